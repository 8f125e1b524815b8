/*
 * Wraps the server's HTTP actions for the teacher app: login, registration, mobile and device
 * checks, wrong-question lists, details and statistics, interaction messages, favourites,
 * courseware pages and question search. Each method builds a request from a Parameter, a
 * BasicNameValuePair list or a string map, posts it to a relative action URL through HttpUtil, and
 * passes a callback object that writes its outcome into a holder the method created, such as a
 * StringBuffer, list, PageList or record. Most query methods read that holder as soon as the post
 * call returns, and turn a marker string ("true" or "success") into the result or into null.
 * Upload methods first send local files with HttpUtil.uploadFile and then post the URL the server
 * returned. One shared instance comes from getInstance, and addOrEditErrorQuestion reports
 * cancellation through the aborted flag.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.daltevan.android.common.activity.GeneralActivityParent;
import com.daltevan.android.common.context.LosApp;
import com.daltevan.android.common.http.HttpUtil;
import com.daltevan.android.common.http.Parameter;
import com.daltevan.android.common.model.ExaminationQuestion;
import com.daltevan.android.common.model.InteractionMessage;
import com.daltevan.android.common.model.PageList;
import com.daltevan.android.threeminuteclassforteacher.ThreeMinuteClassroomForTeacherApplication;
import com.daltevan.android.threeminuteclassforteacher.model.ClassNote;
import com.daltevan.android.threeminuteclassforteacher.model.ClassNotePage;
import com.daltevan.android.threeminuteclassforteacher.model.CoursewareErrorSimilarQuestion;
import com.daltevan.android.threeminuteclassforteacher.model.ErrorHistory;
import com.daltevan.android.threeminuteclassforteacher.model.ErrorQuestionEnhancementRecord;
import com.daltevan.android.threeminuteclassforteacher.model.ErrorQuestionKnowledge;
import com.daltevan.android.threeminuteclassforteacher.model.ErrorQuestionStatisticalInformation;
import com.daltevan.android.threeminuteclassforteacher.model.GrabDragonNine;
import com.daltevan.android.threeminuteclassforteacher.model.MessageCount;
import com.daltevan.android.threeminuteclassforteacher.model.QuestionTask;
import com.daltevan.android.threeminuteclassforteacher.model.RegisterInfo;
import com.daltevan.android.threeminuteclassforteacher.model.StudentErrorRecognitionInfo;
import com.daltevan.android.threeminuteclassforteacher.model.TeachSubject;
import com.daltevan.android.threeminuteclassforteacher.model.Teacher;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no per-request state in fields. Every call builds its own parameters and result holders,
 * so one call's results never mix with another's; addOrEditErrorQuestion's use of aborted is the
 * one exception.
 */
public class WrongQuestionRepository extends BaseManager {

    /**
     * Set lazily by getInstance. The field is public, so code elsewhere can also assign it
     * directly and replace the shared instance.
     */
    public static WrongQuestionRepository instance;

    protected final Integer defaultType = 3;

    TeacherDatabase userManager = TeacherDatabase.getInstance();

    // 单例
    protected WrongQuestionRepository() {
    }

    /**
     * The check and the creation both run under the class lock, so two threads calling this at the
     * same time get the same instance and not two separate ones.
     */
    public synchronized static WrongQuestionRepository getInstance() {
        if (null == WrongQuestionRepository.instance) {
            WrongQuestionRepository.instance = new WrongQuestionRepository();
        }
        return WrongQuestionRepository.instance;
    }

    /**
     * 老师登录
     * @param callingActivity    调用的activity
     * @param oppositeEnd        为 true 时先对密码加盐加密
     */
    public void loginTeacher(final String originalAuthentication,
            final String authentication, final ActivityCallback callingActivity, final Context context,
            final boolean oppositeEnd, final int authenticationType) {
        // Builds a plain name/value list for postForm instead of a Parameter, so exactly the four
        // fields added below are sent, and user_id is not among them.
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        String encryptedPasswordViaStringBuilder;
        // When oppositeEnd is true, the fixed prefix string is put in front of the raw secret and
        // the result goes through StringUtils2.encrypt, as registerUser does. When it is false,
        // the value is sent exactly as the caller passed it.
        if(oppositeEnd) {
            encryptedPasswordViaStringBuilder = StringUtils2.encrypt(("PASSWORD_SALT_PLACEHOLDER" + authentication).toString());
        } else {
            encryptedPasswordViaStringBuilder = authentication;
        }
        // The login identifier always goes under the "email" key, whatever form
        // originalAuthentication takes.
        params.add(new BasicNameValuePair("email", originalAuthentication));
        params.add(new BasicNameValuePair("origin_terminal", ThreeMinuteClassroomForTeacherApplication
                .getInstance().getOriginTerminal().toString()));
        params.add(new BasicNameValuePair("password", encryptedPasswordViaStringBuilder));
        params.add(new BasicNameValuePair("device_code", NetworkUtil
                .getDeviceCode(context)));
        // Handed to the callback but never read here after the post, so the login outcome reaches
        // the caller only through callingActivity.
        final StringBuffer loginPrompt = new StringBuffer();
        String url = "user/loginTeacher.action";
        // The callback gets the password value that was actually sent, together with the
        // identifier and authenticationType. Any later handling of a successful login therefore
        // starts from the same processed value the server checked.
        com.daltevan.android.common.http.HttpUtil.postForm(url, params,
                //login callback
                new TeacherCreateCallback(this,callingActivity, loginPrompt, encryptedPasswordViaStringBuilder,
                        originalAuthentication, authenticationType));
    }

    public void getUserInfo(final ActivityCallback callingActivity) {
        final Activity activity = callingActivity.getActivity();
        // The application must already hold a Teacher; a null here fails at the next line, before
        // any request is made.
        Teacher user = ThreeMinuteClassroomForTeacherApplication
                .getInstance().getTeacher();
        String token = user.getUsername();
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("origin_terminal", ThreeMinuteClassroomForTeacherApplication
                .getInstance().getOriginTerminal().toString()));
        params.add(new BasicNameValuePair("user_id", Long.toString(user
                .getUserId())));
        params.add(new BasicNameValuePair("device_code", NetworkUtil
                .getDeviceCode(activity)));

        // The password, expiry count, status and password length are read before the request and
        // handed to TeacherUpdateCallback. The callback then has the locally held values beside
        // whatever the server returns.
        String password = user.getPassword();
        int expireTime = user.getExpiredTimes();
        int loginStatus = user.getStatus();
        int passwordSize = user.getPasswordLength();
        String url = "/userinfo/getUserInfo.action";
        com.daltevan.android.common.http.HttpUtil.postForm(url, params,
                new TeacherUpdateCallback(this, callingActivity,
                        token, password, passwordSize, expireTime,
                        loginStatus));
    }

    /**
     * 用户注册
     * @param registerInfo
     * @param callingActivity
     */
    public void registerUser(RegisterInfo registerInfo, final ActivityCallback callingActivity) {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        // Uses the same prefix-then-encrypt step as loginTeacher with oppositeEnd true. A password
        // registered here therefore matches a later login that asks for the same processing.
        String encryptedPasswordViaMD5 = StringUtils2.encrypt(
                ("PASSWORD_SALT_PLACEHOLDER" + registerInfo.getPassword()).toString());

		params.add(new BasicNameValuePair("mobile", registerInfo.getMobile()));
		params.add(new BasicNameValuePair("real_name", registerInfo.getRealName()));
		params.add(new BasicNameValuePair("city_code", registerInfo.getCityCode()));
		params.add(new BasicNameValuePair("invite_code", registerInfo.getInvitationCode()));
		// The user type is fixed at 10 for every registration made through this method.
		params.add(new BasicNameValuePair("user_type", String.valueOf(10)));

        params.add(new BasicNameValuePair("origin_terminal", ThreeMinuteClassroomForTeacherApplication
            .getInstance().getOriginTerminal().toString()));
        params.add(new BasicNameValuePair("password", encryptedPasswordViaMD5));
		params.add(new BasicNameValuePair("device_code", NetworkUtil
				.getDeviceCode(callingActivity.getActivity())));
		// The teacher's subject list is sent as one JSON text field built with the TeachSubject
		// mapping, not as separate form fields.
		String userEducationInfo = JsonParser.toJson(TeachSubject.class, registerInfo.getTeacherInfos()).toString();
		params.add(new BasicNameValuePair("userEducationInfo", userEducationInfo));

        String url = "user/registerUser.action";
        // The callback receives the encrypted password and the full RegisterInfo, so it can work
        // with what was registered without asking the caller again.
        com.daltevan.android.common.http.HttpUtil.postForm(url, params, new TeacherRegistrationCallback(this, callingActivity,
				encryptedPasswordViaMD5, registerInfo));
    }

    /**
     * 根据邮箱取用户密码
     * @return 密码
     */
    public String getPasswordByEmail(String email, Activity activity) {
        final StringBuffer passwordContainer = new StringBuffer();
        Parameter parameter = new Parameter();
        parameter.put("email", email);
        String url = "user/getPasswdByEmail.action";
        // Removes origin_terminal and user_id so that neither goes to the server with this
        // request, whatever a new Parameter already holds.
        parameter.removeParameter("origin_terminal");
        parameter.removeParameter("user_id");

        HttpUtil.post(url, parameter, new ActivityResultAppender(this,activity, passwordContainer));
        // Returns only what ActivityResultAppender appended before HttpUtil.post returned. If
        // nothing was appended, the result is the empty string, not null.
        return passwordContainer.toString();
    }

    /**
     * 根据手机获取验证码
     * @param mobile             手机号
     * @param callingActivity    调用的activity
     */
    public void getMobileIdentifyingCode(String mobile,
            final ActivityCallback callingActivity) {
        Parameter parameter = new Parameter();
        parameter.put("mobile", mobile);
        // Only user_id is removed here, so unlike getPasswordByEmail this request still carries
        // origin_terminal if the Parameter holds it.
        parameter.removeParameter("user_id");
        ResponseCallback callback = new IdentifyingCodeParser(this, callingActivity);
        // The callback's callingActivity field is assigned directly as well as being passed to the
        // constructor.
        callback.callingActivity = callingActivity;
        String url = "user/getMobileIdentifyingCode.action";

        HttpUtil.post(url, parameter, callback);
    }

    /**
     * 处理 cid 与用户的映射
     * @param cid
     * @param isBinding 为 true 时 mapping_operation 传 0，否则传 1
     */
    public boolean processCidMapping(String cid, boolean isBinding) {
        Parameter parameter = new Parameter();
        parameter.put("cid", cid);
        // The flag is inverted: isBinding true sends mapping_operation 0, and false sends 1.
        parameter.put("mapping_operation", isBinding ? 0 : 1);
        final StringBuffer resultSb = new StringBuffer();
        String url = "masterclass/processCidAndUserIdMapping.action";

        HttpUtil.post(url, parameter, new JsonStatusExtractor(this, resultSb));
        // True only when the callback wrote exactly "success". An empty buffer or any other text
        // gives false.
        return "success".equals(resultSb.toString());
    }

    /**
     * 注册验证 判断手机号是否可用
     * @param mobile             手机号
     * @param callingActivity    调用的activity
     */
    public void checkMobileAvailable(String mobile,
            final ActivityCallback callingActivity) {
        Parameter parameter = new Parameter();
        parameter.put("mobile", mobile);
        parameter.removeParameter("user_id");
        // Same request shape as getMobileIdentifyingCode (mobile with user_id removed); only the
        // action and the callback differ.
        ResponseCallback callback = new PlusOneSuccessMapper(this, callingActivity);
        callback.callingActivity = callingActivity;
        String url = "user/checkMobileIsAvailable.action";

        HttpUtil.post(url, parameter, callback);
    }

    /**
     * 注册验证 判断设备是否可用
     * @param callingActivity
     */
    public String checkDevice(final ActivityCallback callingActivity, Context context) {
        Parameter parameter = new Parameter();
        // The only field this method adds is the device code taken from the given context.
        parameter.setDeviceCode(context);
        final StringBuffer prompt = new StringBuffer();
        String url = "user/checkDevice.action";

        HttpUtil.post(url, parameter, new ResponseBufferAppender(this, callingActivity, prompt));
        // The caller receives the raw text the callback appended. The empty string means nothing
        // was written before post returned.
        return prompt.toString();
    }

    /**
     * 错题列表查询
     * @param user_id        老师id
     * @param subject_id    学科编号
     * @param wrong_type    错题类型
     * @param titletype        题目类型
     * @param condition_id    筛选条件id
     * @param flag            点击方式
     * @param timeDimension    时间维度
     * @param currentPage    请求页数
     * @param solveStatus    解决状态
     * @return 错题列表，失败时为 null
     */
    final PageList<ErrorQuestionEnhancementRecord> getWrongThemeList(long user_id,
            int subject_id, int wrong_type, int titletype,
            int capture, String condition_id, int flag, String timeDimension, int currentPage,  long teacherId, int solveStatus,
            int request_source, long classesId, int educationPhase, long anchorTime, int isExplained) {
        Parameter parameter = new Parameter();
        parameter.put("user_id", user_id);
        parameter.put("capture", capture);
        parameter.put("subject_id", subject_id);
        parameter.put("wrong_type", wrong_type);
        parameter.put("titletype", titletype);
        parameter.put("condition_id", condition_id);
        parameter.put("flag", flag);
        parameter.put("time_dimension", timeDimension);
        parameter.put("solve_status", solveStatus);
        parameter.put("is_explained", isExplained);

        // The optional filters below are added only when they carry a value. classesId, teacherId
        // and educationPhase must be above 0, while request_source must only be non-zero; for
        // example request_source -1 is still sent, but classesId 0 is left out.
        if (0<classesId) {
            parameter.put("classes_id", classesId);
        }

        if (request_source!=0) {
            parameter.put("request_source", request_source);
        }

        if(teacherId > 0 ){
            parameter.put("teacher_id", teacherId);
        }

        if (educationPhase > 0) {
            parameter.put("education_phase", educationPhase);
        }
        // time_dimension is put a second time with the same value as the earlier put.
        parameter.put("time_dimension", timeDimension);
        parameter.put("anchor_time", anchorTime);
        parameter.setCurrentPage(currentPage);
        final StringBuffer prompt = new StringBuffer();

        String url = "wrong/getWrongThemeList.action";
        // Pages hold 10 records. currentPage, set just above, chooses which page is returned.
        parameter.setPageSize(10);
        final PageList<ErrorQuestionEnhancementRecord> questionList = new PageList<ErrorQuestionEnhancementRecord>();
        HttpUtil.post(url, parameter, new ErrorRecordCallback(this, prompt, questionList));
        // The PageList is returned only when ErrorRecordCallback wrote "true" (Boolean.TRUE's
        // string form). Any other text, including empty, gives null even if the list was partly
        // filled.
        return Boolean.TRUE.toString().equals(prompt.toString())?questionList:null;
    }

    /**
     * 添加或编辑错题
     * @param addOrEdit_status 为 true 时编辑（带上 wrong_id）
     * @param wrong_theme_info 错题信息
     * @return 服务端返回结果，失败为 "fail"，中止为 "abort"
     */
    public String addOrEditErrorQuestion(boolean addOrEdit_status, QuestionTask wrong_theme_info,
            final ActivityCallback callingActivity,
            final UploadProgressListener listener) {
        // Clears the flag at the start so a cancel from an earlier upload does not turn this
        // call's result into "abort". It is checked again after each step that can fail.
        aborted = false;
        // A null task fails at once, before any file is touched or any request is sent.
        if(null == wrong_theme_info) {
            return "fail";
        }

        Parameter parameter = new Parameter();
        HashMap<String, String> entry = new HashMap<String, String>();
        HashMap<String, File> file = new HashMap<String, File>();
        StringBuffer prompt = new StringBuffer();
        Set<String> filePaths = new HashSet<String>();
        long currentUserId = ThreeMinuteClassroomForTeacherApplication.getInstance().getCurrentUserId();
        long userId = wrong_theme_info.getUserId();
        // flag is a bit set built below: 8 when editing, 1 when the picture is uploaded, 2 when
        // the voice file is uploaded, 4 when getHomeosemyQuestionId is non-zero. For example, an
        // edit that uploads only a new picture sends 8|1 = 9.
        int flag = 0;
        if(addOrEdit_status) {
            entry.put("wrong_id",
                    Long.toString(wrong_theme_info.getWrongId()));
            flag |= 8;
        }

        // Only files under this activity's external files directory are uploaded. Paths outside
        // it, for example ones already pointing elsewhere, are left as they are and set no bit in
        // the flag.
        String externalDir = callingActivity.getActivity().getExternalFilesDir("").getAbsolutePath();

        // getPicPath must not be null, since startsWith is called on it without a check.
        if (wrong_theme_info.getPicPath().startsWith(externalDir)) {
            filePaths.add(wrong_theme_info.getPicPath());
            flag |= 1;
        }
        // Only the interaction message fetched with type 3 is looked at for a voice file. A
        // missing message or a null path is skipped without error.
        InteractionMessage wrongThemeInstructions = wrong_theme_info.getInteractionMessage(3);
        if (null != wrongThemeInstructions) {
            String voiceFilePath = wrongThemeInstructions.getFilePath();
            if (null!=voiceFilePath) {
                if (voiceFilePath.startsWith(externalDir)) {
                    filePaths.add(voiceFilePath);
                    flag |= 2;
                }
            }
        }
        if (0!=wrong_theme_info.getHomeosemyQuestionId()) {
            flag |= 4;
        }

        // Because filePaths is a Set, a picture and voice path that are the same string give one
        // upload, yet flag still gets both bits 1 and 2.
        if(!filePaths.isEmpty()) {
            try {
                File targetFile;
                // 多个文件先打包成 zip 再上传
                if (filePaths.size()>1) {
                    // Two or more files are packed into one zip under tempDir, named with the
                    // owner id and the current time in milliseconds, for example
                    // 42_1700000000000.zip. One file is uploaded as it is.
                    String zipPath = AppConstants.tempDir
                            + userId
                            + "_"
                            + System.currentTimeMillis()
                            + ".zip";
                    targetFile = new File(zipPath);
                    ZipUtil.zip(filePaths, targetFile);
                } else {
                    targetFile = new File(filePaths.iterator().next());
                }
                String result = HttpUtil
                        .uploadFile(targetFile, listener);
                // Only the temporary zip is deleted after upload. The single-file case points at
                // the user's own file, which is kept.
                if (filePaths.size()>1) {
                    targetFile.delete();
                }
                // These three strings are the failure results of uploadFile. Any other result is
                // taken as the uploaded file's server URL and stored as file_url.
                if ("0".equals(result) || "fail_nonexistence".equals(result)
                        || "fail_net_no_good".equals(result)) {
                    // A cancelled upload reports "abort" instead of "fail", so the caller can tell
                    // a user cancel from an error.
                    return aborted?"abort":"fail";
                }
                entry.put("file_url", result);

            } catch (FileNotFoundException e) {
                Logger.error(getClass(), null, e);
                return aborted?"abort":"fail";
            } catch (IOException e) {
                Logger.error(getClass(), null, e);
                return aborted?"abort":"fail";
            }
        }
        entry.put("user_id", Long.toString(currentUserId));
        entry.put("owner_id", Long.toString(userId));
        entry.put("flag", Integer.toString(flag));
        // The whole task is sent as one JSON string. flag and file_url tell the server which parts
        // were newly uploaded.
        entry.put("error_question_json_str", JsonParser.toJson(QuestionTask.class, wrong_theme_info).toString());
        Logger.debug(getClass(), "entry of post is:" + entry);

        String url = "track/addOrEditErrorQuestion.action";
        // The file map stays empty, since all files went up earlier through uploadFile; only the
        // text entries are posted here.
        HttpUtil.postWithFiles(url, parameter, entry, file,
                new WrongIdCallback(this, callingActivity, prompt),
                true);
        // aborted is read again after the post, so a cancel that happens during the request wins
        // over the server's reply in prompt.
        return aborted?"abort":prompt.toString();
    }

    /**
     * 根据错题ID取后续交互消息
     * @param wrong_id             错题id
     * @param is_need_return_t_s_m 是否需要返回老师学生消息
     * @return ErrorQuestionEnhancementRecord，失败时为 null
     */
    final ErrorQuestionEnhancementRecord getSubsequentMessages(long wrong_id, int is_need_return_t_s_m) {
        final ErrorQuestionEnhancementRecord record = new ErrorQuestionEnhancementRecord();
        Parameter parameter = new Parameter();
        // wrong_id goes as a decimal string; is_need_return_t_s_m is passed on as it is.
        parameter.put("wrong_id", Long.toString(wrong_id));
        parameter.put("is_need_return_t_s_m", is_need_return_t_s_m);
        final StringBuffer prompt = new StringBuffer();

        String url = "wrong/getErrorQuestionSubsequentInteractionMessages.action";
        // The callback fills the record created above in place, using is_need_return_t_s_m to
        // decide what it reads. The record is returned only if the callback also wrote "true".
        HttpUtil.post(url, parameter, new RecordUpdateCallback(this, prompt, is_need_return_t_s_m, record));
        return Boolean.TRUE.toString().equals(prompt.toString())?record:null;
    }

    /**
     * 发送交互消息，资源类型为 2 或 3 时先上传文件
     */
    final boolean postInteractionMessage(long wrongId,
            InteractionMessage message) {
        boolean result = false;
        // A wrongId of 0 or less, or a null message, returns false without any network call.
        if(0>=wrongId || null==message) {
            return result;
        }
        Parameter parameter = new Parameter();
        HashMap<String, String> entry = new HashMap<String, String>();
        StringBuffer prompt = new StringBuffer();
        // Resource types 2 and 3 carry a local file, which is uploaded first without a progress
        // listener. A failed upload returns false before the message is posted.
        if(3 == message.getResourceType() || 2 == message.getResourceType()) {
            // getFilePath must not be null here, since File's constructor throws on a null path.
            File targetFile = new File(message.getFilePath());
            String result1 = HttpUtil.uploadFile(targetFile, null);
            if ("0".equals(result1) || "fail_nonexistence".equals(result1)
                    || "fail_net_no_good".equals(result1)) {
                return result;
            }
            entry.put("file_url", result1);
        }
        // The user id comes from LosApp, not from the teacher application instance used elsewhere
        // in this class.
        entry.put("user_id", Long.toString(LosApp.getInstance().getCurrentUserId()));
        entry.put("wrong_id", Long.toString(wrongId));
        // Only the four named fields of the message are put in the JSON. Other message fields are
        // not sent, and the server's file_url entry stands in for the local path.
        entry.put("message_json_str", JsonParser.toJsonWithFields(InteractionMessage.class,
                message, new String[]{"upload_content_text", "file_name", "resource_type", "resource_lenght"}).toString());
        Logger.debug(getClass(), "entry of post is:" + entry);
        String url = "wrong/postInteractionMessageToServer.action";
        HttpUtil.postEntries(url, parameter, entry, null,
                new SendStatusCallback(this, prompt));

        // True only when SendStatusCallback wrote exactly "success".
        result = "success".equals(prompt.toString());
        return result;
    }

    /**
     * 添加收藏
     */
    final boolean addFavourable(long id) {
        StringBuffer result = new StringBuffer();
        Parameter params = new Parameter();
        params.put("course_id", id);
        HttpUtil.post("minclass/addFavourable.action", params, new ResultCallback(this, result));
        // False for every outcome other than the exact "success" marker, empty buffer included.
        return "success".equals(result.toString());
    }

    /**
     * 待解答问题列表
     */
    final PageList<ErrorQuestionEnhancementRecord> getWaitingAnsweredQuestionList(int currentPage,
            long last_time) {
        Parameter params = new Parameter();
        params.setCurrentPage(currentPage);
        // Pages of 10 records. last_time is passed through as given, with no check on its value.
        params.setPageSize(10);
        params.put("last_time", last_time);
        PageList<ErrorQuestionEnhancementRecord> records = new PageList<ErrorQuestionEnhancementRecord>();
        StringBuffer prompt = new StringBuffer();
        Log.d("YAaa", "getWaitingAnsweredQuestionList>>>" + params.toString());
        String url = "masterclass/getWaitingAnsweredQuestionList.action";
        HttpUtil.post(url, params, new ErrorRecordPageCallback(this, prompt, records));

        // Returns null unless the callback wrote "success". A partly filled PageList is thrown
        // away in that case.
        return "success".equals(prompt.toString()) ? records : null;
    }

    /**
     * 已解答问题列表
     */
    final PageList<ErrorQuestionEnhancementRecord> getAnsweredQuestionList(int currentPage) {
        Parameter params = new Parameter();
        params.setPageSize(10);
        params.setCurrentPage(currentPage);
        Logger.debug(WrongQuestionRepository.class, "getAnsweredQuestionList>>>" + params.toString());
        PageList<ErrorQuestionEnhancementRecord> recordses = new PageList<ErrorQuestionEnhancementRecord>();
        StringBuffer prompt = new StringBuffer();
        String url = "masterclass/getAnsweredQuestionList.action";
        // Same "success" rule as getWaitingAnsweredQuestionList. This list request carries only
        // the paging fields.
        HttpUtil.post(url, params, new ErrorRecordMergeCallback(this, prompt, recordses));

        return "success".equals(prompt.toString()) ? recordses : null;
    }

    /**
     * 错题详情
     * @param wrongId     错题的id
     * @param subject_id  学科id
     * @param studentId   学生id
     * @param teacherId   教师Id
     * @param classesId   班级Id
     * @param courseId    课程id
     */
    final ErrorQuestionEnhancementRecord getWrongThemeDetail(long wrongId, int subject_id, long studentId,
            long teacherId, long classesId, long courseId) {
        Parameter params = new Parameter();
        params.put("wrong_id", wrongId);
        params.put("subject_id", subject_id);
        params.put("student_id", studentId);
        params.put("course_id", courseId);
        params.put("teacher_id", teacherId);

        // classes_id is added only for positive ids, while student, teacher and course ids are
        // always sent, even when 0.
        if (0<classesId) {
            params.put("classes_id", classesId);
        }

        Logger.debug(WrongQuestionRepository.class, "getWrongThemeDetail>>>" + params.toString());
        List<ErrorQuestionEnhancementRecord> records = new ArrayList<ErrorQuestionEnhancementRecord>();
        String url = "masterclass/getWrongThemeDetail.action";
        HttpUtil.post(url, params, new ErrorQuestionRecordCollector(this, records));
        // Only the first collected record is returned. Later ones are ignored, and an empty list,
        // whether from an error or no data, gives null.
        return records.isEmpty()?null:records.get(0);
    }

    /**
     * 微课详情
     * @param wrongId    错题的id
     * @param courseId   课程id
     * @param subjectId  学科id
     */
    final ErrorQuestionEnhancementRecord getMinClassDetail(long wrongId, long courseId, int subjectId) {
        Parameter params = new Parameter();
        params.put("course_id", courseId);
        params.put("subject_id", subjectId);
        // list_type is always 4 for this request, and the result follows the same
        // first-record-or-null rule as getWrongThemeDetail.
        params.put("list_type", 4);
        params.put("wrong_id", wrongId);
        Logger.debug(WrongQuestionRepository.class, "getErrorQuestionSubsequentInteractionMessages>>>" + params.toString());
        List<ErrorQuestionEnhancementRecord> records = new ArrayList<ErrorQuestionEnhancementRecord>();
        String url = "minclass/getMinClassDetail.action";
        HttpUtil.post(url, params, new ErrorQuestionRecordAccumulator(this, records));

        return records.isEmpty() ? null : records.get(0);
    }

    /**
     * 获取用户的货币数量
     */
    final GrabDragonNine getMyCurrency() {
        Parameter params = new Parameter();
        // currency_id is fixed at 100, so this always asks for that single currency. The first
        // collected entry is returned, or null when none arrived.
        params.put("currency_id", 100);
        Logger.debug(WrongQuestionRepository.class, "getMyCurrency>>>" + params.toString());
        List<GrabDragonNine> records = new ArrayList<GrabDragonNine>();
        String url = "masterclass/getMyCurrency.action";
        HttpUtil.post(url, params, new GrabDragonNineCollector(this, records));
        return records.isEmpty() ? null : records.get(0);
    }

    /**
     * 查询 vie 状态
     *
     * @param questionId
     * @param vieType
     */
    final String getVieStatus(long questionId, int vieType) {
        Parameter params = new Parameter();
        params.put("question_id", questionId);
        params.put("vie_type", vieType);
        final StringBuffer prompt = new StringBuffer();
        String url = "masterclass/getVieStatus.action";
        HttpUtil.post(url, params, new StatusResultParser(this, prompt));
        // Returns the status text exactly as StatusResultParser appended it. Callers must handle
        // the empty string when nothing was written.
        return prompt.toString();
    }

    /**
     * 历史微课列表
     *
     * @param word           筛选条件
     * @param courseName     课程名称
     */
    public PageList<ErrorQuestionEnhancementRecord> getCourseHistoryList(int subjectId, int educationPhase,
            int currentPage, String word, String courseName) {
        Parameter params = new Parameter();
        // Pages here hold 5 records, not the 10 used by the other list requests in this class.
        params.setPageSize(5);
        params.put("subject_id", subjectId);
        params.put("education_phase", educationPhase);
        params.setCurrentPage(currentPage);
        // The filter word goes under condition_id and the course name under title.
        params.put("condition_id", word);
        params.put("title", courseName);
        PageList<ErrorQuestionEnhancementRecord> pageRecords = new PageList<ErrorQuestionEnhancementRecord>();
        StringBuffer prompt = new StringBuffer();
        String url = "masterclass/getCourseHisList.action";
        HttpUtil.post(url, params, new PageListMerger(this, pageRecords, prompt));

        return "success".equals(prompt.toString()) ? pageRecords : null;
    }

    /**
     * 被学生提问列表
     */
    final List<ErrorQuestionEnhancementRecord> getNewAskedList() {
        Parameter params = new Parameter();
        Logger.debug(WrongQuestionRepository.class, "getNewAskedList>>>" + params.toString());
        List<ErrorQuestionEnhancementRecord> records = new ArrayList<ErrorQuestionEnhancementRecord>();
        String url = "masterclass/getNewAskedList.action";
        HttpUtil.post(url, params, new ErrorQuestionListCollector(this, records));

        // An empty list gives null, so a request with no results and a failed request look the
        // same to the caller.
        return records.isEmpty() ? null : records;
    }

    /**
     * 获取各种待办
     *
     * @param lastTime
     * @param student_id     大于 0 时才带上学生、学科和学段
     */
    final MessageCount getUserNewWarnInfo(long lastTime, long student_id, int subject_id, int educationPhase) {
        Parameter params = new Parameter();
        params.put("last_time", lastTime);

        // Student, subject and education phase are sent only together and only when student_id is
        // above 0. With 0 the counts are asked for with last_time alone.
        if (0<student_id) {
            params.put("student_id", student_id);
            params.put("subject_id", subject_id);
            params.put("education_phase", educationPhase);
        }

        Logger.debug(WrongQuestionRepository.class, "getUserNewWarnInfo>>>" + params.toString());
        List<MessageCount> counts = new ArrayList<MessageCount>();
        String url = "masterclass/getUserNewWarnInfo.action";
        HttpUtil.post(url, params, new MessageCountCollector(this, counts));
        // Returns the first MessageCount collected, or null when the callback added none.
        return counts.isEmpty() ? null : counts.get(0);
    }

    /**
     * 获取学生错题识别信息
     */
    public List<StudentErrorRecognitionInfo> getStudentErrorQuestions() {
        Parameter params = new Parameter();
        List<StudentErrorRecognitionInfo> signRecognitions = new ArrayList<StudentErrorRecognitionInfo>();
        StringBuffer prompt = new StringBuffer();
        String url = "masterclass/getStudentErrorQuestions.action";
        HttpUtil.post(url, params, new StudentErrorRecognitionCollector(this, prompt, signRecognitions));

        // The list is returned only when the callback wrote "success"; otherwise the result is
        // null.
        return "success".equals(prompt.toString()) ? signRecognitions : null;
    }

    /**
     * 更新学生错题的知识点
     * @param wrongThemeId 错题id
     * @param subjectId 学科id
     * @param allkenIds 所有知识点ID集合
     */
    final boolean updateWrongThemeKens(long wrongThemeId,  int subjectId, String allkenIds) {
        boolean result = false;
        // Ids of 0 or less return false without a request. Both ids go as decimal strings, and
        // allkenIds is sent unchanged.
        if (0>=wrongThemeId) {
            return result;
        }
        Parameter params = new Parameter();
        params.put("wrong_id", Long.toString(wrongThemeId));
        params.put("subject_id", Integer.toString(subjectId));
        params.put("allken_ids", allkenIds);
        StringBuffer prompt = new StringBuffer();
        String url = "wrong/updateWrongThemeKens.action";
        HttpUtil.post(url, params, new JsonSuccessStatusParser(this, prompt));
        result = "success".equals(prompt.toString());

        return result;
    }

    /**
     * 再学一遍课件展示
     * @param wrongId 错题ID
     * @param indexNum 翻页标示
     * @param coursewareId 课件ID
     * @param coursewareVersionId 课件版本
     * @param studentId 学生ID
     */
    final ClassNotePage getStudentWrongThemeCoursewareList(long wrongId, int indexNum, long coursewareId,
            long coursewareVersionId, long studentId) {
        final ClassNotePage record = new ClassNotePage();
        Parameter params = new Parameter();
        params.put("wrong_id", wrongId);
        params.put("index_num", indexNum);
        params.put("courseware_id", coursewareId);
        params.put("courseware_version_id", coursewareVersionId);
        params.put("student_id", studentId);
        final StringBuffer prompt = new StringBuffer();
        String url = "courseware/getStudentWrongThemeCoursewareList.action";
        HttpUtil.post(url, params, new ClassNotePageCopier(this, prompt,
                record));
        // ClassNotePageCopier fills the page object created above in place. That object is
        // returned only when the marker is "true".
        return Boolean.TRUE.toString().equals(prompt.toString())?record:null;
    }

    /**
     * 删除错题
     * @param wrongId 错题ID
     */
    final boolean deleteUnsolvedErrorQuestion(long wrongId) {
        boolean status = false;
        // Ids of 0 or less are rejected locally. Only an exact "success" counts as deleted.
        if (0>=wrongId) {
            return status;
        }

        Parameter params = new Parameter();
        params.put("wrong_id", Long.toString(wrongId));
        StringBuffer result = new StringBuffer();
        String url = "wrong/deleteUnsolvedErrorQuestion.action";
        HttpUtil.post(url, params, new SendStatusParser(this, result));
        status = "success".equals(result.toString());

        return status;
    }

    /**
     * 某道错题的历次做题记录
     * @param subjectId 学科ID
     * @param wrongId     错题id
     * @param themeId   题目id
     * @param studentId 学生id，不为 0 时才传
     */
    final List<ErrorHistory> getErrorThemeHistories(int subjectId, long wrongId, long themeId, long studentId) {
        Parameter params = new Parameter();
        params.put("subject_id", subjectId);
        params.put("wrong_id", wrongId);
        params.put("theme_id", themeId);
        // student_id is left out only when it is exactly 0, so a negative id is still sent.
        if (0 != studentId) {
            params.put("student_id", studentId);
        }
        List<ErrorHistory> records = new ArrayList<ErrorHistory>();
        String url = "wrong/getErrorThemeHistories.action";
        HttpUtil.post(url, params, new ErrorHistoryCollector(this, records));
        // Empty results give null rather than an empty list.
        return records.isEmpty()?null:records;
    }

    /**
     * 获取错题统计信息
     * @param userId         老师id
     * @param subjectId      学科编号
     * @param wrong_type     错题类型
     * @param titletype     题目类型
     * @param condition_id  筛选条件id
     * @param flag          点击方式
     * @param timeDimension  时间维度
     * @return 统计信息，无返回内容时为 null
     */
    final ErrorQuestionStatisticalInformation getErrorQuestionStatisticalInformation(long userId,  int subjectId,
            int wrong_type, int titletype, String condition_id,
            int flag, String timeDimension, long classesId, int educationPhase) {
        Parameter params = new Parameter();
        params.put("user_id", userId);
        params.put("subject_id", subjectId);
        params.put("time_dimension", timeDimension);
        params.put("wrong_type", wrong_type);
        params.put("titletype", titletype);
        params.put("condition_id", condition_id);
        params.put("flag", flag);
        if (0<classesId) {
            params.put("classes_id", classesId);
        }

        if (educationPhase > 0) {
            params.put("education_phase", educationPhase);
        }

        final StringBuffer prompt = new StringBuffer();
        String url = "wrong/getErrorQuestionStatisticalInformation.action";
        // PassThroughAppender keeps the response text unparsed, and it is turned into an object
        // below.
        HttpUtil.post(url, params, new PassThroughAppender(this, prompt));

        String promptString = prompt.toString();
        // No text at all gives null without trying to parse.
        if(promptString.length() == 0) {
            return null;
        }
        // The parser's result may be null; in that case null is returned and the loop is skipped.
        ErrorQuestionStatisticalInformation errorQuestionStatistics = JsonParser.fromJson(ErrorQuestionStatisticalInformation.class, promptString);
        if (null != errorQuestionStatistics) {
            List<ErrorQuestionKnowledge> knowledgeErrorList = errorQuestionStatistics.getErrorDistribution();
            if (null != knowledgeErrorList) {
                // Each knowledge entry in the error distribution is given the subjectId of this
                // request, so every entry carries its subject when handled later on its own.
                for (ErrorQuestionKnowledge errorQuestionKnowledge : knowledgeErrorList) {
                    errorQuestionKnowledge.setSubjectId(subjectId);
                }
            }
        }
        return errorQuestionStatistics;
    }

    /**
     * 再学一遍课件列表
     *
     * @param currentPage 当前页数
     * @param studentId   当前学生id
     * @param grade       当前年级
     * @param subjectId 学科id
     */
    public PageList<ClassNote> getMyCoursewareList(int currentPage, long studentId, int grade, int subjectId) {
        PageList<ClassNote> records = new PageList<ClassNote>();
        Parameter params = new Parameter();
        params.setSubjectId(subjectId);
        params.setPageSize(10);
        params.put("student_id", studentId);
        // The grade argument goes under education_phase, while the grade field itself is always
        // sent as 0.
        params.put("education_phase", grade);
        // The page number goes under currentpage_num through put, not through setCurrentPage as
        // the other paged requests do.
        params.put("currentpage_num", currentPage);
        params.put("grade", 0);

        StringBuffer prompt = new StringBuffer();
        String url = "minclass/getMyCoursewareList.action";
        HttpUtil.post(url, params, new ClassNoteListMerger(this, prompt, records));

        // The PageList is returned only when the callback wrote "true".
        return Boolean.TRUE.toString().equals(prompt.toString()) ? records : null;
    }

    /**
     * 再学一遍课件详情
     *
     * @param coursewareId        课件ID
     * @param coursewareVersionId 课件版本ID
     * @param index_num           翻页标示
     */
    final ClassNotePage getCoursewarePageDetail(long coursewareId, long coursewareVersionId, int index_num) {
        ClassNotePage classNote = new ClassNotePage();
        Parameter params = new Parameter();
        params.put("courseware_id", coursewareId);
        params.put("courseware_version_id", coursewareVersionId);
        params.put("index_num", index_num);
        // course_type is always 4 for this request, and the page object is returned only on a
        // "true" marker.
        params.put("course_type", 4);
        StringBuffer prompt = new StringBuffer();
        String url = "minclass/getCoursewarePageDetail.action";
        HttpUtil.post(url, params, new ClassNotePageMerger(this, prompt, classNote));
        return Boolean.TRUE.toString().equals(prompt.toString()) ? classNote : null;
    }


    /**
     * 编辑课件添加图片
     *
     * @param entry
     * @return 服务端返回结果，失败为 "fail"
     */
    final String updateWrongThemeCoursewarePic(HashMap<String, String> entry) {
        // A null map returns "fail" at once. An entry with no file_path_add is still posted as it
        // stands.
        if (null == entry) {
            return "fail";
        }

        String file_path_add = entry.get("file_path_add");
        boolean isFilePathsEmpty = StringUtils2.isBlank(file_path_add);
        Parameter parameter = new Parameter();
        HashMap<String, File> file = new HashMap<String, File>();
        Set<String> filePaths = new HashSet<String>();
        long currentUserId = ThreeMinuteClassroomForTeacherApplication
                .getInstance().getCurrentUserId();

        // Only a path under the application's external files directory is uploaded. A blank path,
        // or one outside that directory, is posted unchanged in file_path_add.
        if (!isFilePathsEmpty) {
            String externalDir = ThreeMinuteClassroomForTeacherApplication.getInstance().getExternalFilesDir("").getAbsolutePath();
            if (file_path_add.startsWith(externalDir)) {
                filePaths.add(file_path_add);
            }
            if (!filePaths.isEmpty()) {
                try {
                    File targetFile;
                    if (filePaths.size() > 1) {
                        String zipPath = AppConstants.tempDir + currentUserId
                                + "_" + System.currentTimeMillis() + ".zip";
                        targetFile = new File(zipPath);
                        ZipUtil.zip(filePaths, targetFile);
                    } else {
                        targetFile = new File(filePaths.iterator().next());
                    }

                    // Uploads with no progress listener. The same three failure strings as in
                    // addOrEditErrorQuestion make this return "fail".
                    String result = HttpUtil.uploadFile(targetFile, null);
                    if ("0".equals(result) || "fail_nonexistence".equals(result) || "fail_net_no_good".equals(result)) {
                        return "fail";
                    }
                    // Writes into the caller's map: after a successful upload, the caller's entry
                    // holds the server result in place of the local path.
                    entry.put("file_path_add", result);
                } catch (FileNotFoundException e) {
                    Logger.error(getClass(), null, e);
                    return "fail";
                } catch (IOException e) {
                    Logger.error(getClass(), null, e);
                    return "fail";
                }
            }
        }

        Logger.debug(getClass(), "entry of post is:" + entry);
        StringBuffer statusContainer = new StringBuffer();
        String url = "courseware/updateWrongThemeCoursewarePic.action";
        HttpUtil.postWithFiles(url, parameter, entry, file,
                new StatusResultAppender(this, statusContainer), true);

        // Returns whatever StatusResultAppender appended, which is empty when nothing was written
        // before post returned.
        return statusContainer.toString();

    }


    /**
     * 更新再学一遍课件状态
     *
     * @param studentId      大于 0 时才传
     * @param coursewareId
     * @param coursewareVersionId
     * @param status
     */
    final boolean updateWrongThemeCoursewareStatus(long studentId, long coursewareId, long coursewareVersionId,
            int status) {
        // Built as a name/value list, so origin_terminal and user_id are added by hand from the
        // application instance.
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        long userId = ThreeMinuteClassroomForTeacherApplication.getInstance().getCurrentUserId();
        params.add(new BasicNameValuePair("origin_terminal", ThreeMinuteClassroomForTeacherApplication.getInstance().getOriginTerminal().toString()));
        params.add(new BasicNameValuePair("user_id", Long.toString(userId)));
        // student_id is sent only for ids above 0.
        if (0 < studentId) {
            params.add(new BasicNameValuePair("student_id", Long.toString(studentId)));
        }
        params.add(new BasicNameValuePair("courseware_id", Long.toString(coursewareId)));
        params.add(new BasicNameValuePair("courseware_version_id", Long.toString(coursewareVersionId)));
        params.add(new BasicNameValuePair("courseware_status", Integer.toString(status)));

        Logger.debug(WrongQuestionRepository.class, "params=" + params);
        StringBuffer prompt = new StringBuffer();

        HttpUtil.postForm("courseware/updateWrongThemeCoursewareStatus.action", params, new SuccessContainsChecker(this, prompt));

        // True only on an exact "success" marker.
        return "success".toString().equals(prompt.toString());
    }

    /**
     * @param themeId         题目id
     * @param studentId       学生id
     * @param subjectId       学科id
     * @param allKenIds       所有知识点ID集合
     * @param coursewareId    课件id
     * @param theme_system    题库
     * @param wrongThemeType  错题类型
     * @return 返回 true 成功 返回 false 添加失败
     */
    final boolean addWrongTheme(long themeId, long studentId, int subjectId, String allKenIds, long coursewareId, int theme_system, int wrongThemeType) {
        // Every field is always sent, including zero ids, and allKenIds goes unchanged even when
        // null or empty.
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        long userId = ThreeMinuteClassroomForTeacherApplication.getInstance().getCurrentUserId();
        params.add(new BasicNameValuePair("origin_terminal", ThreeMinuteClassroomForTeacherApplication.getInstance().getOriginTerminal().toString()));
        params.add(new BasicNameValuePair("user_id", Long.toString(userId)));
        params.add(new BasicNameValuePair("theme_id", Long.toString(themeId)));
        params.add(new BasicNameValuePair("student_id", Long.toString(studentId)));
        params.add(new BasicNameValuePair("subject_id", Integer.toString(subjectId)));
        params.add(new BasicNameValuePair("allken_ids", allKenIds));
        params.add(new BasicNameValuePair("courseware_id", Long.toString(coursewareId)));
        params.add(new BasicNameValuePair("theme_system", Integer.toString(theme_system)));
        params.add(new BasicNameValuePair("wrongtheme_type", Integer.toString(wrongThemeType)));

        Logger.debug(WrongQuestionRepository.class, "params=" + params.toString());
        StringBuffer prompt = new StringBuffer();

        HttpUtil.postForm("courseware/addWrongTheme.action", params, new ClassNotePageChecker(this, prompt));

        // Unlike the status update above, success here is the "true" marker, not "success".
        return Boolean.TRUE.toString().equals(prompt.toString());
    }

    /**
     * 课件页面详细 学生作答题目提交接口
     *
     * @param coursewareId        课件ID
     * @param coursewareVersionId 课件版本ID
     * @param index_num           翻页标示
     * @param student_id          学生id
     * @param subjectId           学科id
     */
    final boolean submitCoursewareSimilar(long coursewareId, long coursewareVersionId, int index_num,
            long student_id, int subjectId, ExaminationQuestion wrongRecord) {
        Parameter params = new Parameter();
        long userId = ThreeMinuteClassroomForTeacherApplication.getInstance().getCurrentUserId();

        HashMap<String, String> entry = new HashMap<String, String>();
        entry.put("user_id", Long.toString(userId));
        entry.put("courseware_id", Long.toString(coursewareId));
        entry.put("courseware_version_id", Long.toString(coursewareVersionId));
        entry.put("index_num", Integer.toString(index_num));
        entry.put("student_id", Long.toString(student_id));
        // subject_id is widened to long only for its string form; the value sent is the same as
        // the int.
        entry.put("subject_id", Long.toString(subjectId));

        // Builds {"answers":[...]} with one element holding the question's listed fields. If the
        // JSON work throws, the error is logged and answer_json_str is sent as whatever answerJson
        // holds by then, for example "{}" when the failure happens before "answers" is put.
        JSONObject answerJson = new JSONObject();
        JSONArray choices = new JSONArray();
        try {
            choices.put(JsonParser.toJsonWithFields(ExaminationQuestion.class, wrongRecord, new String[]{"theme_id", "stu_answer", "result", "titletype", "objective", "theme_system", "childThemeVOS"}));
            answerJson.put("answers", choices);
        } catch (JSONException e) {
            Logger.warn(getClass(), "" + e.getMessage());
            e.printStackTrace();
        }
        entry.put("answer_json_str", answerJson.toString());
        Logger.debug(WrongQuestionRepository.class, "entry of post is:" + entry.toString());

        StringBuffer prompt = new StringBuffer();
        String url = "courseware/submitCoursewareSimilar.action";

        // Only the entry map is posted. The Parameter stays empty of fields added here, and no
        // files are sent.
        HttpUtil.postEntries(url, params, entry, null,
                new ClassNotePageValidator(this, prompt));
        // True only when ClassNotePageValidator wrote "true".
        return Boolean.TRUE.toString().equals(prompt.toString());
    }

    /**
     * 课件页 错题知识点
     *
     * @param subject_id 学科ID
     * @param wrong_ids  错题id
     */
    final List<CoursewareErrorSimilarQuestion> getWrongThemesKenList(int subject_id, String wrong_ids) {
        Parameter params = new Parameter();
        params.setSubjectId(subject_id);
        // wrong_ids is sent as the caller's single string, unchanged.
        params.put("wrong_ids", wrong_ids);

        List<CoursewareErrorSimilarQuestion> candidateSimilarQuestions = new ArrayList<CoursewareErrorSimilarQuestion>();
        StringBuffer prompt = new StringBuffer();

        String url = "wrong/getWrongThemesKenList.action";
        HttpUtil.post(url, params, new CoursewareSimilarQuestionCollector(this, prompt, candidateSimilarQuestions));
        // Candidate questions are returned only on a "true" marker; otherwise the result is null.
        return Boolean.TRUE.toString().equals(prompt.toString()) ? candidateSimilarQuestions : null;
    }


    /**
     * 搜题
     * @param currentUserId    当前老师id
     * @param subjectId        学科id
     * @param titleType        题目类型
     * @param title            关键字
     * @param currentPage      页码，不为 0 时才分页
     * @param ken_ids          知识点id
     * @param areaId           地区id
     */
    public PageList<ExaminationQuestion> searchTheme(long currentUserId, int subjectId, int titleType, String title,
            int currentPage, String ken_ids, int areaId, GeneralActivityParent connection) {
        Parameter parameter = new Parameter();
        parameter.setSubjectId(subjectId);
        parameter.put("user_id", currentUserId);
        parameter.put("titletype", titleType);
        parameter.put("title", title);
        // year is always sent as 0; areaid and titletype are sent whatever their values.
        parameter.put("year", 0);
        parameter.put("areaid", areaId);
        // ken_ids is left out entirely when blank, not sent empty.
        if (!StringUtils2.isBlank(ken_ids)) {
            parameter.put("ken_ids", ken_ids);
        }
        // A currentPage of 0 sends no paging fields at all. Any other value asks for that page
        // with 10 items.
        if (0 != currentPage) {
            parameter.setCurrentPage(currentPage);
            parameter.setPageSize(10);
        }
        Class<ExaminationQuestion> questionClass = ExaminationQuestion.class;
        final PageList<ExaminationQuestion> questionsList = new PageList<ExaminationQuestion>();

        HttpUtil.post("theme/search.action", parameter, new SearchThemeCallback(this, connection,
                questionClass, questionsList));

        // The PageList is always returned, never null, holding whatever SearchThemeCallback added
        // before post returned, so a failed search shows up as an empty list.
        return questionsList;
    }
}
