/*
 * Turns upload requests that arrive as intents into RequestTask objects queued on MessageCenter.
 * onCreate fetches the shared MessageCenter and registers an UploadResponseParserFactory on it
 * before the IntentService worker starts. onHandleIntent then reads the "extra_task_type" code. It
 * either asks the MessageCenter to restart, retry or resend stored tasks, or builds a new task
 * from the intent's extras. Building a task means gathering string fields, serializing model
 * objects to JSON with JsonParser, and attaching at most one file: a single local file as is, or a
 * zip archive of the collected files. When zipping fails for an explanation record or a class
 * note, the task is dropped and a notification is posted instead.
 */
package com.daltevan.android.threeminuteclassforteacher.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.daltevan.android.common.http.Parameter;
import com.daltevan.android.common.model.Knowledge;
import com.daltevan.android.common.model.RequestTask;
import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ThreeMinuteClassroomForTeacherApplication;
import com.daltevan.android.threeminuteclassforteacher.model.ClassNote;
import com.daltevan.android.threeminuteclassforteacher.model.ClassNotePage;
import com.daltevan.android.threeminuteclassforteacher.model.CoursewareErrorSimilarQuestion;
import com.daltevan.android.threeminuteclassforteacher.model.ErrorQuestionEnhancementRecord;
import com.daltevan.android.threeminuteclassforteacher.model.MinclassInteractionMessage;
import com.daltevan.android.threeminuteclassforteacher.model.QuestionTask;
import com.daltevan.android.threeminuteclassforteacher.ui.GrabDragonAndRecondAct;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.CoursewareAndStudentErrorAct;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.ClassNoteUploadTask;
import unnamed.JsonParser;
import unnamed.Logger;
import unnamed.MessageCenter;
import unnamed.ResponseParserFactory;
import unnamed.StringUtils2;
import unnamed.UploadResponseParserFactory;
import unnamed.UrlUtil;
import unnamed.ZipUtil;

/**
 * Each intent is handled on the IntentService worker thread, one at a time, so the branches of
 * onHandleIntent never run concurrently within one service instance.
 */
public class UploadService extends IntentService {
    /**
     * Assigned in onCreate and used by every branch of onHandleIntent, so it is null until the
     * service has been created.
     */
    private MessageCenter uploadManager;
    /**
     * Created by the field initializer when the service object is constructed, but only registered
     * with the MessageCenter in onCreate.
     */
    ResponseParserFactory uploadListener = new UploadResponseParserFactory(this);

    /**
     * The system instantiates services through a no-argument constructor; the name passed to
     * IntentService is used for its worker thread.
     */
    public UploadService() {
        super("UploadService");
    }

    @Override
    public void onCreate() {
        // The listener is added before super.onCreate(), where IntentService starts its worker
        // thread, so it is in place before the first intent is handled.
        uploadManager = MessageCenter.getInstance(this);
        uploadManager.addListener(uploadListener);
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing extra yields 0, which falls into the first branch and only logs. Codes other
        // than 0, 1, 3, 4, 5, 6, 9 and 10 match no branch and are ignored silently.
        int taskType = intent.getIntExtra("extra_task_type", 0);
        if (taskType == 0) {
            Logger.debug(UploadService.class, "taskType=" + taskType);
        } else if (taskType == 10) {
            // Code 10 restarts stored tasks and then retries those of types 6, 4 and 5, in that
            // order; code 9 retries only type 6, the class note uploads.
            uploadManager.restartTasks();
            uploadManager.retryTasks(6);
            uploadManager.retryTasks(4);
            uploadManager.retryTasks(5);
        } else if (taskType == 9) {
            uploadManager.retryTasks(6);
        } else if (taskType == 1) {
            // ownerId is 0 when the extra is missing; it becomes both a request field and the
            // task's identifying string.
            long ownerId = intent.getLongExtra("owner_id", 0L);
            QuestionTask errorQuestionTask = (QuestionTask) intent.getSerializableExtra("extra_question_task");
            String reSendTask = intent.getStringExtra("extra_re_send_task");
            // A non-empty resend key takes priority: the stored task is resent and any
            // QuestionTask in the same intent is ignored.
            if (!StringUtils2.isEmpty(reSendTask)) {
                uploadManager.resendTask(taskType, reSendTask);
            } else if (errorQuestionTask != null) {

                Parameter params = new Parameter();
                HashMap<String, String> stringsParams = new HashMap<String, String>();
                Set<String> filesList = new HashSet<String>();
                long userId = ThreeMinuteClassroomForTeacherApplication.getInstance().getCurrentUserId();

                // flag is sent to the server as 1 when the question's file lies under this app's
                // external files directory and a file is attached, and as 0 otherwise.
                int flag = 0;

                // Example: with the external files directory at /ext/files and getFilePath()
                // returning /ext/files/q.jpg, the path is added and flag becomes 1; a path
                // elsewhere leaves the set empty, flag at 0 and filesDir null.
                String tempDirPath = getExternalFilesDir("").getAbsolutePath();
                if (errorQuestionTask.getFilePath().startsWith(tempDirPath)) {
                    filesList.add(errorQuestionTask.getFilePath());
                    flag = 1;
                }

                File filesDir = null;
                if (!filesList.isEmpty()) {
                    try {
                        // The set holds at most one path in this branch, so that file is used
                        // directly without zipping; the zip branch would name the archive from
                        // ownerId and the current time in milliseconds.
                        if (filesList.size() > 1) {
                            filesDir = new File(AppConstants.TEMP_DIR_PATH + ownerId + "_" + System.currentTimeMillis() + ".zip");
                            ZipUtil.zip(filesList, filesDir);
                        } else {
                            filesDir = new File(filesList.iterator().next());
                        }
                    } catch (FileNotFoundException e) {
                        Logger.error(getClass(), null, e);
                    } catch (IOException e) {
                        Logger.error(getClass(), null, e);
                    }
                }

                // All values travel as strings, and the question itself is serialized whole to
                // JSON under error_question_json_str.
                stringsParams.put("user_id", Long.toString(userId));
                stringsParams.put("owner_id", Long.toString(ownerId));
                stringsParams.put("flag", Integer.toString(flag));
                stringsParams.put("error_question_json_str",
                        JsonParser.toJson(QuestionTask.class, errorQuestionTask).toString());

                // The Parameter passed here is empty. The fields go in stringsParams, the file
                // under the key file_url and ownerId as the identifying string. filesDir is null
                // when no local file was found.
                RequestTask task = RequestTask.createWithFiles(errorQuestionTask.getClass().getSimpleName(),
                        "track/addOrEditErrorQuestion.action", params, taskType, "file_url", String.valueOf(ownerId),
                        stringsParams, filesDir);
                uploadManager.addTask(task);
            }
        } else if (taskType == 3) {
            ErrorQuestionEnhancementRecord record = (ErrorQuestionEnhancementRecord) intent
                    .getParcelableExtra("extra_question_explain");
            String associateIdStr = intent.getStringExtra("extra_question_associateidstr");
            // Three cases. With neither a record nor an id, it only logs. With an id alone, the
            // stored task with that id is resent. With a record, a new upload is built and
            // associateIdStr, possibly null, becomes the task name.
            if (record == null && StringUtils2.isEmpty(associateIdStr)) {
                Logger.debug(UploadService.class, "record = " + record);
            } else if (record == null && !StringUtils2.isEmpty(associateIdStr)) {
                uploadManager.resendTask(taskType, associateIdStr);
                Logger.debug(UploadService.class, "associateIdStr != null=" + associateIdStr);
            } else if (record != null) {
                List<MinclassInteractionMessage> messageList = record.getMessages();
                Set<String> filesList = new HashSet<String>();
                if (messageList != null) {
                    for (MinclassInteractionMessage message : messageList) {
                        // Only message types 6, 2 and 3 carry files. A path is collected only if
                        // its UrlUtil URL form starts with file:, and the HashSet drops duplicate
                        // paths.
                        if (message.getType() == 6
                                || message.getType() == 2
                                || message.getType() == 3) {
                            if (!StringUtils2.isEmpty(message.getFilePath())
                                    && UrlUtil.toUrl(message.getFilePath()).startsWith("file:")) {
                                filesList.add(message.getFilePath());
                            }
                        }
                    }
                }
                File compressedFile = null;
                if (!filesList.isEmpty()) {
                    // Archives go into an uploadFile folder under the external files directory,
                    // which is created on first use. Each is named from the current user id and
                    // the time in milliseconds, for example 42_<millis>.zip.
                    File tempDir = getExternalFilesDir("./uploadFile/");
                    if (!tempDir.exists()) {
                        tempDir.mkdirs();
                    }
                    String realPath = ThreeMinuteClassroomForTeacherApplication.getInstance().getCurrentUserId() + "_"
                            + System.currentTimeMillis() + ".zip";
                    try {
                        compressedFile = new File(tempDir, realPath);
                        ZipUtil.zip(filesList, compressedFile);
                    } catch (FileNotFoundException e) {
                        Logger.error(getClass(), null, e);
                        // On a zip failure the record is not queued at all; a notification that
                        // opens the answer screen is posted instead.
                        showSendAnswerNotification();
                        return;
                    } catch (IOException e) {
                        Logger.error(getClass(), null, e);
                        showSendAnswerNotification();
                        return;
                    }
                }

                JSONObject jsonRoot = new JSONObject();
                ArrayList<MinclassInteractionMessage> messages = new ArrayList<MinclassInteractionMessage>();
                // Messages are copied before their paths are cleared below, so setFilePath acts on
                // the objects returned by copy() rather than on those in the record's list. If any
                // copy fails, the method returns without queuing and without a notification.
                try {
                    if (messageList != null) {
                        for (MinclassInteractionMessage message : messageList) {
                            messages.add(message.copy());
                        }
                    }
                } catch (CloneNotSupportedException e1) {
                    e1.printStackTrace();
                    return;
                }
                // A type-5 message holding the record's content text is appended after all the
                // copied messages, so it is the last entry in the JSON array.
                MinclassInteractionMessage titleMessage = new MinclassInteractionMessage();
                titleMessage.setType(5);
                titleMessage.setContent(record.getContent());
                messages.add(titleMessage);
                Parameter params = new Parameter();
                HashMap<String, String> stringsParams = new HashMap<String, String>();
                long userId = ThreeMinuteClassroomForTeacherApplication.getInstance().getCurrentUserId();
                stringsParams.put("wrong_id", Long.toString(record.getWrongId()));
                String tempDirPath = getExternalFilesDir("").getAbsolutePath();
                JSONArray messagesJsonArray = new JSONArray();
                for (MinclassInteractionMessage message : messages) {
                    // The test here is a prefix match on the external files directory, not the
                    // file: URL test used when collecting files, so only paths under that
                    // directory are cleared.
                    if (message.getType() == 3
                            || message.getType() == 2
                            || message.getType() == 6) {
                        // local files are sent in the zip, so their paths are cleared
                        if (message.getFilePath() != null && message.getFilePath().startsWith(tempDirPath)) {
                            message.setFilePath(null);
                        }
                    }

                    // Each message is serialized through JsonParser.toJsonSelective with two fixed
                    // key lists, and the results form the teacher_solve_messages array.
                    messagesJsonArray.put(JsonParser.toJsonSelective(MinclassInteractionMessage.class, message,
                            new String[] { "homework_info", "upload_content_text", "file_name", "file_path",
                                    "resource_lenght", "resource_type" }, new String[] { "themes", "theme_id",
                                    "childThemeVOS", "indexno", "theme_system", "parentid", "titletype" }));

                }

                // A JSONException is only logged, so the request still goes out with whatever
                // jsonRoot held by then; getQuestionInfo() must be non-null for the title.
                try {
                    jsonRoot.put("teacher_solve_messages", messagesJsonArray);
                    jsonRoot.put("title", record.getQuestionInfo().getTitle());
                } catch (JSONException e) {
                    Logger.error(getClass(), "", e);
                }

                if (!StringUtils2.isEmpty("")) {
                    stringsParams.put("file_url", "");
                }
                stringsParams.put("user_id", Long.toString(userId));
                stringsParams.put("subject_id", Integer.toString(record.getSubjectId()));
                stringsParams.put("question_id", Long.toString(record.getQuestionId()));
                stringsParams.put("teacher_solvemsgs_str", jsonRoot.toString());

                // wrongId is the identifying string. compressedFile is null when no local files
                // were collected and is otherwise attached under file_url.
                RequestTask task = RequestTask.createWithFiles(associateIdStr, "masterclass/addOrEditExplain.action", params,
                        taskType, "file_url", String.valueOf(record.getWrongId()), stringsParams, compressedFile);
                uploadManager.addTask(task);
            }
        } else if (taskType == 6) {
            ClassNote classNote = (ClassNote) intent.getSerializableExtra("extra_question_lecturenotes");
            if (classNote == null) {
                Logger.debug(UploadService.class, "classNote = " + classNote);
            } else {
                List<CoursewareErrorSimilarQuestion> coursewareErrorSimilarQuestionList = classNote.getQuestions();
                Set<String> filesList = new HashSet<String>();
                List<CoursewareErrorSimilarQuestion> coursewareErrorList = new ArrayList<CoursewareErrorSimilarQuestion>();
                // 分类处理
                if (coursewareErrorSimilarQuestionList != null) {
                    // A question with a picture is reduced to its wrong id and file name, and its
                    // picture path is queued for the zip. Any other question keeps its wrong id,
                    // theme id and theme system. Example: two questions, one with a picPath, give
                    // one file to zip and a two-entry question list.
                    for (CoursewareErrorSimilarQuestion coursewareErrorSimilarQuestion : coursewareErrorSimilarQuestionList) {
                        if (!StringUtils2.isEmpty(coursewareErrorSimilarQuestion.getPicPath())) {
                            filesList.add(coursewareErrorSimilarQuestion.getPicPath());
                            coursewareErrorList.add(new CoursewareErrorSimilarQuestion(coursewareErrorSimilarQuestion
                                    .getWrongId(), coursewareErrorSimilarQuestion.getFileName()));
                        } else {
                            coursewareErrorList.add(new CoursewareErrorSimilarQuestion(coursewareErrorSimilarQuestion
                                    .getWrongId(), coursewareErrorSimilarQuestion.getThemeId(), coursewareErrorSimilarQuestion.getThemeSystem()));
                        }
                    }
                }
                // The note's question list is replaced by these reduced entries before
                // serialization. This altered note is also what showDeleteWrongNotification
                // receives if zipping fails.
                classNote.setQuestions(coursewareErrorList);

                File compressedFile = null;
                if (!filesList.isEmpty()) {
                    File tempDir = getExternalFilesDir("./uploadFile/");
                    if (!tempDir.exists()) {
                        tempDir.mkdirs();
                    }
                    String realPath = ThreeMinuteClassroomForTeacherApplication.getInstance().getCurrentUserId() + "_"
                            + System.currentTimeMillis() + ".zip";
                    try {
                        compressedFile = new File(tempDir, realPath);
                        ZipUtil.zip(filesList, compressedFile);
                    } catch (FileNotFoundException e) {
                        Logger.error(getClass(), null, e);
                        // A failed zip drops the upload; instead a ClassNoteUploadTask is started
                        // and a notification is posted for this note.
                        showDeleteWrongNotification(classNote);
                        return;
                    } catch (IOException e) {
                        Logger.error(getClass(), null, e);
                        showDeleteWrongNotification(classNote);
                        return;
                    }
                }

                Parameter params = new Parameter();
                HashMap<String, String> stringsParams = new HashMap<String, String>();
                long userId = ThreeMinuteClassroomForTeacherApplication.getInstance().getCurrentUserId();
                // The note is serialized with two fixed key lists, and the resulting JSON is sent
                // under wrongThemeCoursewareJsonValue.
                JSONObject jsonRoot = JsonParser.toJsonSelective(ClassNote.class,
                        classNote, new String[] { "courseware_id", "courseware_version_id", "courseware_name",
                                "education_phase", "student_id", "subject_id", "wrongtheme_add", "wrongtheme_del",
                                "resembletheme_add", "resembletheme_del", "serial_num", "kens_upd" }, new String[] {
                                "wrong_id", "file_name", "pic_path", "wrong_id", "theme_id", "allken_ids",
                                "theme_system" });
                if (!StringUtils2.isEmpty("")) {
                    stringsParams.put("zip_file_path", "");
                }
                stringsParams.put("user_id", Long.toString(userId));
                stringsParams.put("wrongThemeCoursewareJsonValue", jsonRoot.toString());

                // The courseware name names the task, the archive goes under zip_file_path and the
                // note's database id is the identifying string.
                RequestTask task = RequestTask.createWithFiles(classNote.getCoursewareName(),
                        "courseware/addOrUpdateWrongThemeCourseware.action", params, taskType, "zip_file_path",
                        String.valueOf(classNote.getDbId()), stringsParams, compressedFile);
                uploadManager.addTask(task);
            }
        } else if (taskType == 4) {
            // The caller supplies the complete map of string parameters; it is passed unchanged as
            // the task's string parameters.
            HashMap<String, String> strsParams = (HashMap<String, String>) intent
                    .getSerializableExtra("extra_strings_params");
            if (strsParams != null) {

                // The file key and the sixth argument to createWithFiles are chosen here. With a
                // non-empty file_path_add, the key is file_path_add and the argument is that path.
                // Otherwise the key stays null and the argument is the file_ids_del value.
                // Example: file_path_add "" and file_ids_del "7,9" give key null, argument "7,9"
                // and no file.
                String filesKeyName = null;
                String filesPath = strsParams.get("file_path_add");
                String delKeyName = strsParams.get("file_ids_del");
                boolean doesFilesEmpty = StringUtils2.isEmpty(filesPath);
                if (!doesFilesEmpty) {
                    filesKeyName = "file_path_add";
                    delKeyName = filesPath;
                }

                Parameter params = new Parameter();
                Set<String> filslist = new HashSet<String>();
                long userId = ThreeMinuteClassroomForTeacherApplication.getInstance().getCurrentUserId();
                File file = null;
                if (!doesFilesEmpty) {
                    String tmpDirPath = getExternalFilesDir("").getAbsolutePath();
                    // Only a path under the external files directory is attached; the set then
                    // holds that one path, which is used directly.
                    if (filesPath.startsWith(tmpDirPath)) {
                        filslist.add(filesPath);
                    }

                    if (!filslist.isEmpty()) {
                        try {
                            if (filslist.size() > 1) {
                                file = new File(AppConstants.TEMP_DIR_PATH, userId + "_" + System.currentTimeMillis()
                                        + ".zip");
                                ZipUtil.zip(filslist, file);
                            } else {
                                file = new File(filslist.iterator().next());
                            }
                        } catch (FileNotFoundException e) {
                            Logger.error(getClass(), null, e);
                        } catch (IOException e) {
                            Logger.error(getClass(), null, e);
                        }
                    }
                }

                RequestTask task = RequestTask.createWithFiles(ClassNotePage.class.getSimpleName(),
                        "courseware/updateWrongThemeCoursewarePic.action", params, taskType, filesKeyName, delKeyName,
                        strsParams, file);
                uploadManager.addTask(task);
            }
        } else if (taskType == 5) {
            // 向服务器请求提交的知识点修改
            long coursewareId = intent.getLongExtra("courseware_id", 0L);
            long coursewareVersionId = intent.getLongExtra("courseware_version_id", 0L);
            long wrongId = intent.getLongExtra("wrong_id", 0L);
            int subjectId = intent.getIntExtra("subject_id", 0);
            String knowledgeIdsStr = intent.getStringExtra("extra_knowledge_Ids_Str");
            String knowledgeNamesStr = intent.getStringExtra("extra_knowledge_names_str");

            // Unlike the other uploads, this one carries no file and sends every field through the
            // Parameter object. Missing extras become 0 or null. ken_origin_id repeats
            // coursewareId next to the fixed origin type 3.
            Parameter parameter = new Parameter();
            parameter.put("courseware_id", Long.toString(coursewareId));
            parameter.put("courseware_version_id", Long.toString(coursewareVersionId));
            parameter.put("subject_id", Integer.toString(subjectId));
            parameter.put("ken_origin_type", Integer.toString(3));
            parameter.put("ken_origin_id", Long.toString(coursewareId));
            parameter.put("allken_ids", knowledgeIdsStr);
            parameter.put("wrong_id", Long.toString(wrongId));

            // knowledgeNamesStr is passed as the task's last argument rather than as a request
            // field.
            RequestTask task = RequestTask.create(1, Knowledge.class.getSimpleName(),
                    "wrong/updateWrongThemeKens.action", parameter, taskType, null, knowledgeNamesStr);
            uploadManager.addTask(task);
        }
    }

    /**
     * Runs a ClassNoteUploadTask on a separate thread. It then posts a notification that opens the
     * courseware error screen with this note as an extra.
     */
    private void showDeleteWrongNotification(ClassNote classNote) {
        new Thread(new ClassNoteUploadTask(this, classNote)).start();

        Intent intent = new Intent(this, CoursewareAndStudentErrorAct.class);
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a service context
        // rather than from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra_courseware_choose_errors", classNote);
        // Both helpers use request code 0, but their intents target different activities, so their
        // PendingIntents stay distinct. FLAG_UPDATE_CURRENT makes a repeat for the same activity
        // replace the stored extras with the latest note.
        PendingIntent viewIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // A fixed notification id means a later failure of the same kind replaces the earlier
        // notification instead of adding another.
        showNotification(classNote.getCoursewareName(), getString(R.string.file_wrong_and_del), viewIntent,
                R.id.file_wrong_and_del_for_courseware);
    }

    /**
     * Notification for a failed explanation upload. It carries no data about the record and only
     * opens GrabDragonAndRecondAct.
     */
    private void showSendAnswerNotification() {
        Intent intent = new Intent(this, GrabDragonAndRecondAct.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent viewIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        showNotification(getString(R.string.main_uploading_answer), getString(R.string.file_wrong_and_del), viewIntent,
                R.id.file_wrong_and_del_for_send_answer);
    }

    /**
     * Builds and posts a notification that is stamped with the current time, is dismissed when
     * tapped and uses the default sound, vibration and lights.
     */
    private void showNotification(String title, String message, PendingIntent viewIntent, int notificationId) {
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);
        builder.setContentTitle(title);
        builder.setContentText(message);
        builder.setContentIntent(viewIntent);
        builder.setDefaults(Notification.DEFAULT_ALL);
        nm.notify(notificationId, builder.build());
    }
}
