/*
 * Shows a teacher one student's wrong-question record, which is either a photographed question (no
 * structured question attached) or a structured examination question with the student's recorded
 * answers. initViews reads the intent extras into fields, inflates the layout and binds the views,
 * then starts a background LoadRecordThread while a progress dialog is shown. The static accessors
 * let helper classes such as the threads, the handler and the listeners read and change this
 * activity's private state, and triggerRefresh lets them rebuild the screen through refreshViews.
 * One student recording and one teacher recording share a single set of "current" playback fields
 * and play through a bound SoundRecordAndPlayService. Edits made in child screens, such as
 * knowledge selection and question editing, come back through onActivityResult and are passed on
 * to the caller by setEditResult.
 */
package com.daltevan.android.threeminuteclassforteacher.ui.correcterrors;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.daltevan.android.common.activity.ImagePagerActivity;
import com.daltevan.android.common.model.ErrorQuestionRecord;
import com.daltevan.android.common.model.ExaminationQuestion;
import com.daltevan.android.common.model.InteractionMessage;
import com.daltevan.android.common.model.Knowledge;
import com.daltevan.android.common.model.User;
import com.daltevan.android.common.model.UserAnswer;
import com.daltevan.android.common.widget.AutoWrapLayout;
import com.daltevan.android.common.widget.ImageViewWithLoadProgress;
import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ThreeMinuteClassroomForTeacherApplication;
import com.daltevan.android.threeminuteclassforteacher.adapter.QuestionViewPagerAdapter;
import com.daltevan.android.threeminuteclassforteacher.model.ClassNote;
import com.daltevan.android.threeminuteclassforteacher.model.ErrorHistory;
import com.daltevan.android.threeminuteclassforteacher.model.ErrorQuestionEnhancementRecord;
import com.daltevan.android.threeminuteclassforteacher.model.FamousTeacherClassInformation;
import com.daltevan.android.threeminuteclassforteacher.model.MinclassInteractionMessage;
import com.daltevan.android.threeminuteclassforteacher.model.OneToOneInfo;
import com.daltevan.android.threeminuteclassforteacher.service.SoundRecordAndPlayService;
import com.daltevan.android.threeminuteclassforteacher.ui.CheckUserLoginStatusAct;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.CoursewareAct;
import com.daltevan.android.threeminuteclassforteacher.ui.recorderrors.RecordErrorQuestionActivity;
import com.daltevan.android.threeminuteclassforteacher.ui.recorderrors.RecordQuestionDetail;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.AnswerCountdownTimer;
import unnamed.AppState;
import unnamed.ConfirmDeleteListener;
import unnamed.DismissDialogListener;
import unnamed.ErrorCallback;
import unnamed.ErrorDetailsHandler;
import unnamed.ErrorQuestionDetailsDismissListener;
import unnamed.ErrorQuestionDetailsQueryThread;
import unnamed.ErrorQuestionDetailsServiceConnection;
import unnamed.ErrorQuestionManager;
import unnamed.RecordListAdapter;
import unnamed.EducationFormatter;
import unnamed.ImageLoader;
import unnamed.LoadRecordThread;
import unnamed.Logger;
import unnamed.ErrorQuestionDetailsImageClickListener;
import unnamed.PlaybackStartCallback;
import unnamed.PlaybackStartListener;
import unnamed.QueryAnswerThread;
import unnamed.SoundPlayErrorListener;
import unnamed.SoundRecordBinder;
import unnamed.StringUtils2;
import unnamed.ToastUtil;
import unnamed.UnuploadPicChoiceListener;
import unnamed.WrongQuestionRepository;

/**
 *  this is error question detail page, include image question and normal question
 *
 */
@SuppressLint("HandlerLeak")
public class ErrorQuestionDetailsAct extends CheckUserLoginStatusAct implements View.OnClickListener {

    private LinearLayout titleBackLayout, detailLayout;
    private TextView titleTextView, bottomClickView, captureView, reviewTimesView;
    private ImageButton moreButton;
    private View bottomLineMiddle, bottomLine;

    /**
     * Both managers are process-wide instances fetched in initViews; helper classes reach them
     * through getDataManager and getClassroomManager.
     */
    private WrongQuestionRepository dataManager;
    private ErrorQuestionManager classroomManager;

    /**
     * The record on screen. It stays null when the intent carries none, and then initViews and
     * onNewIntent show a toast and finish.
     */
    private ErrorQuestionEnhancementRecord errorRecord;

    /**
     * The histories are copied from the record once per intent, gated by needLoadHistory;
     * onNewIntent sets the flag back to true so a new record brings in its own histories.
     */
    private ArrayList<ErrorHistory> histories;
    /**
     * The first history, or an empty ErrorHistory when there are none, so that refreshViews can
     * call getStudentAnswers on it without a null check.
     */
    private ErrorHistory history;
    private boolean needLoadHistory = true;

    private TextView commentView;

    private ImageLoader imageLoader;

    /**
     * Static and shared by every instance of this screen; initCalendar creates the format once and
     * formatTime switches its pattern on each call.
     */
    private static SimpleDateFormat dateFormat;
    /**
     * Holds today's date at midnight after initCalendar; formatTime compares against it.
     */
    private static Calendar calendar;

    private List<Knowledge> knowledges = new ArrayList<Knowledge>();

    /**
     * These panel flags are computed in initViews and refreshViews: showPicPanel is cleared for
     * image questions, and the other two are combined with isOwnRecord.
     */
    private boolean showPicPanel = true;
    private boolean showAnswerPanel = true;
    private boolean showReviewPanel = true;

    /**
     * The single-choice question-type dialog built by showQuestionTypeDialog.
     */
    private AlertDialog typeDialog;

    private TextView subjectNameView;
    private TextView questionTypeView;
    private TextView questionTypeContentView;

    private TextView labelNameView; //包含：标记栏（显示试题的标记）
    private TextView createTimeView; // 日期
    private LinearLayout knowledgesLayout; // 包含：知识点栏。显示错题对应的知识点
    private TextView noKnowledgeView; // 知识点提示，点击可选择知识点

    private LinearLayout explainBottomLine;
    private RelativeLayout requestExplainLayout;

    private LinearLayout oneToOneLayout;

    // 老师批改的信息，包括老师的评论、语音、图片等
    private TextView correctionTitleView,
            correctionComplainView,
            correctionCommentView,      // evaluation
            correctionTimeView;
    private LinearLayout correctionReplyLayout;
    private LinearLayout correctionImagesLayout;

    /**
     * A null value marks a photographed question, and refreshViews sets isImageQuestion from this.
     */
    private ExaminationQuestion question; // 错题本里的那道题
    private boolean isImageQuestion = false;
    private ViewPager questionPager;

    /**
     * Set when a grab request starts and cleared through clearGrabbing, so repeated taps on the
     * bottom button start no second request while one is running.
     */
    private boolean isGrabbing = false; // 记录是否已经开始抢答了

    /**
     * The two states of the "more" popup, toggled by taps on the top-right button.
     */
    private static final int POPUPSTATE_CLOSE = 0;
    private static final int POPUPSTATE_OPEN = 1;

    private long teacherId;

    private User studentUser; // 错题所属学生
    private Intent resultIntent;
    /**
     * fromSelectError blocks editing, deleting, type selection and knowledge selection in onClick.
     */
    private boolean fromPush, fromSelectError = false;
    private String titleString;

    /**
     * Starts closed; only the top-right button case in onClick changes it.
     */
    private int popupState = POPUPSTATE_CLOSE;

    protected PopupWindow popupWindow;

    /**
     * subjectId can change after an edit comes back with request code 101, while initialSubjectId
     * keeps the value first read from the intent.
     */
    private int subjectId;
    private int initialSubjectId;

    private LinearLayout imageQuestionLayout;

    private ScrollView scrollView;

    private ImageView questionImageView;

    private RelativeLayout secondTitleLayout;

    /**
     * userId is the student who owns the record; it comes from the push extra or from the record's
     * uploader.
     */
    private long recordOwnerId, wrongId, userId;
    private int enterActivityFor;
    /**
     * readIntentExtras recomputes this from recordOwnerId and userId.
     */
    boolean isOwnRecord = true;

    /**
     * Read from the classes_id extra, with 0 when the extra is absent.
     */
    private long classesId; // 课堂或课程的ID
    private int isSuccessful;   //  1:可继续解答，2:已被抢先，其他:可抢答
    private List<MinclassInteractionMessage> interactionMessages;
    private boolean hasTeacherMessages = false;
    private boolean favourSent = false;

    private int questionType = 0;

    private boolean fromClassRecord = false;
    private boolean fromQuestionClassRecord = false;

    private long courseId; // 课程编号

    /**
     * Handler for messages posted back by the helper threads; it is exposed through getUiHandler.
     */
    private Handler uiHandler = new ErrorDetailsHandler(this);

    private boolean isConquered; // 点击的是猜你能掌握的错题

    // 播放录音 service
    private SoundRecordBinder soundPlayer;

    /**
     * Mirrors the result of bindService in onStart, so onStop unbinds only when binding succeeded.
     */
    private boolean serviceBound = false;

    private ServiceConnection serviceConnection = new ErrorQuestionDetailsServiceConnection(this);
    /**
     * Set through markPlaying and cleared only by stopSound; togglePlayback reads it to decide
     * between starting and stopping.
     */
    private boolean isPlaying = false;
    private ErrorCallback recordListener = new SoundPlayErrorListener(this);

    private LinearLayout studentSoundLayout;
    private ImageView studentSoundIcon;
    private AnimationDrawable studentSoundAnim;
    private TextView studentSoundTimeView;
    private long studentSoundDuration;
    private String studentSoundPath;

    private LinearLayout teacherSoundLayout;
    private ImageView teacherSoundIcon;
    private AnimationDrawable teacherSoundAnim;
    private TextView teacherSoundTimeView;
    private String teacherSoundPath;
    private long teacherSoundDuration;
    /**
     * The current fields point at whichever of the student or teacher recordings was last chosen;
     * startPlayback fills them and stopSound reads them.
     */
    private AnimationDrawable currentAnim;
    private TextView currentTimeView;
    private long currentDuration;
    private String currentPath;
    private int playingType = 0; // 1:学生录音 2:老师录音
    private int playingState = 0; // 0:未播放 1:正在播放学生录音 2:正在播放老师录音
    private PlaybackStartCallback soundListener = new PlaybackStartListener(this);
    private ImageView praiseImageView;
    private FamousTeacherClassInformation praiseInfo;
    /**
     * Countdown for the recording now playing; it is replaced on each start and cancelled in
     * stopSound.
     */
    private AnswerCountdownTimer playbackTimer;

    /*
     * Static accessors for the helper classes (threads, handler, listeners) of this screen.
     */
    public static ErrorQuestionManager getClassroomManager(ErrorQuestionDetailsAct act) {
        // Helper classes reach the private fields of this screen only through these static
        // accessors, each taking the activity instance explicitly.
        return act.classroomManager;
    }

    public static WrongQuestionRepository getDataManager(ErrorQuestionDetailsAct act) {
        return act.dataManager;
    }

    public static ErrorQuestionEnhancementRecord getRecord(ErrorQuestionDetailsAct act) {
        return act.errorRecord;
    }

    public static Handler getUiHandler(ErrorQuestionDetailsAct act) {
        return act.uiHandler;
    }

    public static long getWrongId(ErrorQuestionDetailsAct act) {
        return act.wrongId;
    }

    public static int getInitialSubjectId(ErrorQuestionDetailsAct act) {
        return act.initialSubjectId;
    }

    public static long getUserId(ErrorQuestionDetailsAct act) {
        return act.userId;
    }

    public static long getTeacherId(ErrorQuestionDetailsAct act) {
        return act.teacherId;
    }

    public static long getClassesId(ErrorQuestionDetailsAct act) {
        return act.classesId;
    }

    public static long getCourseId(ErrorQuestionDetailsAct act) {
        return act.courseId;
    }

    public static boolean isFromPush(ErrorQuestionDetailsAct act) {
        return act.fromPush;
    }

    public static boolean isFromQuestionClassRecord(ErrorQuestionDetailsAct act) {
        return act.fromQuestionClassRecord;
    }

    public static void triggerRefresh(ErrorQuestionDetailsAct act) {
        // Rebuilds every panel from errorRecord; findViews must have run first, or the view fields
        // are null.
        act.refreshViews();
    }

    public static void clearGrabbing(ErrorQuestionDetailsAct act) {
        // Lets the next tap on the bottom button start a new grab request.
        act.isGrabbing = false;
    }

    public static Intent getResultIntent(ErrorQuestionDetailsAct act) {
        return act.resultIntent;
    }

    public static void setResultIntent(ErrorQuestionDetailsAct act, Intent intent) {
        // Stores the intent that the helper classes prepare as the result for the caller.
        act.resultIntent = intent;
    }

    public static FamousTeacherClassInformation getPraiseInfo(ErrorQuestionDetailsAct act) {
        return act.praiseInfo;
    }

    public static void markFavourSent(ErrorQuestionDetailsAct act) {
        // After this call, a tap on the favour button starts no further QueryAnswerThread.
        act.favourSent = true;
    }

    public static void setQuestionType(ErrorQuestionDetailsAct act, int questionType) {
        act.questionType = questionType;
    }

    public static void setQuestionTypeAndShow(ErrorQuestionDetailsAct act, int titleType) {
        // Updates the question-type label; showQuestionType disables the label once the type is
        // valid.
        act.showQuestionType(titleType);
    }

    public static void setResultData(ErrorQuestionDetailsAct act) {
        // Publishes the current record as RESULT_OK data, the same way a local edit does.
        act.setEditResult();
    }

    public static SoundRecordBinder getSoundPlayer(ErrorQuestionDetailsAct act) {
        return act.soundPlayer;
    }

    public static void setSoundBinder(ErrorQuestionDetailsAct act, SoundRecordBinder binder) {
        // The connection object passes the service binder in through this setter; startPlayback
        // does nothing while it is null.
        act.soundPlayer = binder;
    }

    public static PlaybackStartCallback getPlaybackStartCallback(ErrorQuestionDetailsAct act) {
        return act.soundListener;
    }

    public static ErrorCallback getErrorCallback(ErrorQuestionDetailsAct act) {
        return act.recordListener;
    }

    public static void onSoundServiceConnected(ErrorQuestionDetailsAct act) {
        // Marks the service as bound so that onStop unbinds it.
        act.serviceBound = true;
    }

    public static AnimationDrawable getCurrentAnim(ErrorQuestionDetailsAct act) {
        return act.currentAnim;
    }

    public static TextView getCurrentTimeView(ErrorQuestionDetailsAct act) {
        return act.currentTimeView;
    }

    public static void markPlaying(ErrorQuestionDetailsAct act) {
        // Called from outside once playback has started; togglePlayback relies on it, because
        // startPlayback does not set it.
        act.isPlaying = true;
    }

    public static void invokeStopSound(ErrorQuestionDetailsAct act) {
        act.stopSound();
    }

    /**
     * Counts down the length of the sound that has just started to play.
     */
    public static void restartPlaybackTimer(ErrorQuestionDetailsAct act) {
        // Any earlier countdown is cancelled first, so two timers never write to the time views at
        // once.
        if (act.playbackTimer != null) {
            act.playbackTimer.cancel();
        }
        // The timer takes currentDuration, so startPlayback must already have set the current
        // fields for the recording being played.
        act.playbackTimer = new AnswerCountdownTimer(act, act.currentDuration);
        act.playbackTimer.start();
    }

    @Override
    public final void initViews(final Bundle savedInstanceState) {
        // Fetches the shared managers and the teacher id before reading the extras, so helper
        // threads started below can use them.
        imageLoader = ImageLoader.getInstance(this);

        dataManager = WrongQuestionRepository.getInstance();
        classroomManager = ErrorQuestionManager.getInstance();
        teacherId = ThreeMinuteClassroomForTeacherApplication.getInstance().getTeacher().getUserId();

        // The extras must be read before findViews, which picks the bottom button's text and
        // visibility from enterActivityFor, isSuccessful and fromPush.
        readIntentExtras(getIntent());

        initContentView();

        findViews();

        // Without a record there is nothing to show, so the screen reports the failure and closes.
        if (errorRecord == null) {
            ToastUtil.show(this, R.string.get_error_record_detail_data_fail_text, Toast.LENGTH_LONG);

            finish();
        } else {
            // Records opened from the conquered list never show the answer panel.
            showAnswerPanel = !isConquered;
            List<String> knowledgeNames = errorRecord.getKnowledgeNames();
            // The answer panel also needs a structured question and at least one knowledge name; a
            // photographed question or an empty knowledge list hides it.
            if (errorRecord.getErrorExaminationQuestion() == null
                    || knowledgeNames == null
                    || knowledgeNames.isEmpty()) {
                showAnswerPanel = false;
            }

            showProgressDialog(R.string.loading_text);
            // The record is loaded off the main thread. As a daemon thread it does not keep the
            // process alive, and its priority is one below the maximum, which is 9.
            Thread queryHistory = new LoadRecordThread(this);
            queryHistory.setDaemon(true);
            queryHistory.setPriority(Thread.MAX_PRIORITY - 1);
            queryHistory.start();
        }
    }

    @Override
    protected void onStart() {
        // Binds in onStart and unbinds in onStop, so the sound service is held only while the
        // screen is visible.
        Intent bindService = new Intent(this, SoundRecordAndPlayService.class);
        serviceBound = bindService(bindService, serviceConnection, Context.BIND_AUTO_CREATE);

        super.onStart();
    }

    @Override
    protected void onPause() {
        // Closes the popup when the screen loses focus, so it is not left attached to a paused
        // window.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }

        super.onPause();
    }

    @Override
    protected void onStop() {
        // Playback is stopped while soundPlayer is still usable, because stopSound calls into it.
        if (isPlaying) {
            stopSound();
        }
        if (soundPlayer != null) {
            // The binder gets null for all three callback arguments before the connection is
            // released.
            soundPlayer.playWithCallbacks(null, null, null);
        }
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Only the histories and the student survive recreation; the record itself is read again
        // from the intent.
        outState.putParcelableArrayList("save_historys", histories);
        outState.putParcelable("student_user", studentUser);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // These values are restored here, after initViews has already run for the recreated
            // activity.
            histories = savedInstanceState.getParcelableArrayList("save_historys");
            studentUser = (User) savedInstanceState.getParcelable("student_user");
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    private void setEditResult() {
        // Each edit replaces the result intent, so the caller always receives the latest state of
        // the record together with a completion marker.
        resultIntent = new Intent();
        resultIntent.putExtra("pic_question_handle_completed", "pic_question_edit_completed");
        resultIntent.putExtra("error_question_record", (Parcelable) errorRecord);
        setResult(RESULT_OK, resultIntent);
    }

    private void readIntentExtras(final Intent intent) {
        // enterActivityFor picks the bottom button's behaviour: 1 for answering during class, 2 or
        // 3 for hiding the button.
        enterActivityFor = intent.getIntExtra("enter_activity_for", 0);
        String fromApp = intent.getStringExtra("from_app");
        subjectId = intent.getIntExtra("subject_id", 0);

        fromPush = intent.getBooleanExtra("push_message", false);
        classesId = intent.getLongExtra("classes_id", 0l);
        isSuccessful = intent.getIntExtra("is_successful", 0);

        fromClassRecord = intent.getBooleanExtra("is_from_class_record_activity", false);
        fromQuestionClassRecord = intent.getBooleanExtra("is_from_question_class_record_act", false);

        titleString = intent.getStringExtra("extra_key_is_title_string");
        fromSelectError = intent.getBooleanExtra("extra_key_is_from_select_error", false);

        // The original subject is kept before any edit can change subjectId.
        initialSubjectId = subjectId;

        // For these two source apps the record arrives as a plain ErrorQuestionRecord. It is
        // copied into an enhancement record, and an owner User holding only the user_id extra is
        // attached as the uploader.
        if ("PadClassroom".equals(fromApp) || "CloudNote".equals(fromApp)) {
            recordOwnerId = intent.getLongExtra("user_id", 0l);
            ErrorQuestionRecord simpleRecord = (ErrorQuestionRecord) intent.getParcelableExtra("error_question_record");

            errorRecord = new ErrorQuestionEnhancementRecord();
            ErrorQuestionEnhancementRecord.copyFields(simpleRecord, errorRecord);
            // copyFields carries no uploader; the question's owner comes as user_id
            User owner = new User();
            owner.setUserId(recordOwnerId);
            errorRecord.setUploader(owner);

        } else {
            // Other callers send the enhancement record directly and can mark it as coming from
            // the conquered list.
            errorRecord = (ErrorQuestionEnhancementRecord) intent.getParcelableExtra("error_question_record");
            isConquered = intent.getBooleanExtra("is_conquered_list", false);
        }

        // Leaves the ids unset; callers detect this through the null record and finish.
        if (errorRecord == null) {
            return;
        }

        studentUser = errorRecord.getUploader();

        // A push supplies the owner id as an int extra; otherwise the uploader on the record
        // supplies it.
        if (fromPush) {
            userId = intent.getIntExtra("user_id", 0);
        } else {
            userId = studentUser.getUserId();
        }

        recordOwnerId = userId;

        isOwnRecord = recordOwnerId == userId;

        // wrongId identifies the record in child screens and in helper threads.
        wrongId = errorRecord.getErrorRecordId();

        // A push supplies the course id; otherwise it comes from the record's solve class, and is
        // 0 when there is none.
        courseId = fromPush ?
                intent.getLongExtra("course_id", 0l) :
                errorRecord.getSolveClass() == null ?
                        0l :
                        errorRecord.getSolveClass().getCourseId();    // 课程ID
    }

    private void initContentView() {
        // This replaces the whole view tree, so every view field has to be looked up again by
        // findViews, as onNewIntent does.
        setContentView(R.layout.question_detail_layout);

        detailLayout = (LinearLayout) findViewById(R.id.question_detail_layout_ll);
        // refreshViews can move this second title bar out of detailLayout into the image-question
        // layout.
        secondTitleLayout = (RelativeLayout) findViewById(R.id.question_detail_scecond_title_rl);
    }

    private void findViews() {
        // Binds every view and click listener. It must run after readIntentExtras and before
        // refreshViews.
        titleBackLayout = (LinearLayout) findViewById(R.id.title_back_layer);
        titleBackLayout.setVisibility(View.VISIBLE);
        titleBackLayout.setOnClickListener(this);

        titleTextView = (TextView) findViewById(R.id.title_left_textview);
        titleTextView.setVisibility(View.VISIBLE);
        titleTextView.setText("");

        // 功能按钮
        moreButton = (ImageButton) findViewById(R.id.title_right_first_image_button);
        moreButton.setImageResource(R.drawable.more_mobile);
        moreButton.setVisibility(View.VISIBLE);
        moreButton.setOnClickListener(this);

        // 抓拍
        captureView = (TextView) findViewById(R.id.capture);

        // 复习次数
        reviewTimesView = (TextView) findViewById(R.id.review_times);

        bottomClickView = (TextView) findViewById(R.id.question_detail_bottom_click_tv);

        // Mode 1 has three states taken from isSuccessful: 1 continues the answer, 2 shows greyed
        // "taken first" text, and any other value offers a grab. Modes 2 and 3 hide the button,
        // and other modes hide it only for push entries.
        if (enterActivityFor == 1) {
            // 在此错题处可继续回答课堂上的题目
            if (isSuccessful == 1) {
                bottomClickView.setText(R.string.continue_to_answer);
            } else {
                if (isSuccessful == 2) {
                    bottomClickView.setText(R.string.has_been_vies_to_answer_first);
                    bottomClickView.setTextColor(getResources().getColor(R.color.record_detail_exercise_timedate_color));
                } else {
                    // 在此错题处可抢答课堂上的题目
                    bottomClickView.setText(R.string.grab_dragon_icon_answer_btn);
                }
            }
        } else if (enterActivityFor == 2 || enterActivityFor == 3) {
            bottomClickView.setVisibility(View.GONE);
        } else {
            if (fromPush) {
                bottomClickView.setVisibility(View.GONE);
            }
        }

        // The listener is set in every mode; onClick itself ignores the button unless
        // enterActivityFor is 1.
        bottomClickView.setOnClickListener(this);

        labelNameView = (TextView) findViewById(R.id.question_view_pager_adapter_question_detail_lable_name);
        subjectNameView = (TextView) findViewById(R.id.question_detail_subject_name_text);
        questionTypeView = (TextView) findViewById(R.id.question_detail_question_type_text);
        createTimeView = (TextView) findViewById(R.id.question_detail_create_time);
        knowledgesLayout = (LinearLayout) findViewById(R.id.question_view_pager_adapter_question_detail_kownledges_layout);
        questionTypeContentView = (TextView) findViewById(R.id.question_type_content_textview);
        questionTypeContentView.setOnClickListener(this);

        noKnowledgeView = (TextView) findViewById(R.id.question_view_pager_adapter_question_detail_no_knowledge);
        noKnowledgeView.setOnClickListener(this);

        questionPager = (ViewPager) findViewById(R.id.question_detail_viewpager);

        imageQuestionLayout = (LinearLayout) findViewById(R.id.image_question_detail_ll);
        questionImageView = (ImageView) findViewById(R.id.question_detail_imageview);
        questionImageView.setOnClickListener(this);

        scrollView = (ScrollView) findViewById(R.id.pic_question_layout_sv);

        // 学生录音
        studentSoundLayout = (LinearLayout) findViewById(R.id.student_sound_play_ll);
        studentSoundLayout.setOnClickListener(this);
        studentSoundIcon = (ImageView) findViewById(R.id.student_sound_play_iv);
        // The animation is the icon's background; stopSound swaps in fresh drawables and reads
        // these fields again.
        studentSoundAnim = (AnimationDrawable) studentSoundIcon.getBackground();
        studentSoundTimeView = (TextView) findViewById(R.id.student_sound_play_time_tv);
        // teacher corrections
        correctionReplyLayout = (LinearLayout) findViewById(R.id.question_detail_teacher_correction_reply_ll);
        correctionImagesLayout = (LinearLayout) findViewById(R.id.question_detail_teacher_correction_images_ll);
        correctionTitleView = (TextView) findViewById(R.id.question_detail_teacher_correction_title);
        correctionComplainView = (TextView) findViewById(R.id.question_detail_teacher_correction_complain);
        correctionCommentView = (TextView) findViewById(R.id.question_detail_teacher_correction_comment);
        correctionTimeView = (TextView) findViewById(R.id.question_detail_teacher_correction_time_text);

        teacherSoundLayout = (LinearLayout) findViewById(R.id.teacher_sound_play_ll);
        teacherSoundLayout.setOnClickListener(this);
        teacherSoundIcon = (ImageView) findViewById(R.id.teacher_sound_play_iv);
        // Same set-up as the student icon; startPlayback copies whichever pair matches
        // playingType.
        teacherSoundAnim = (AnimationDrawable) teacherSoundIcon.getBackground();
        teacherSoundTimeView = (TextView) findViewById(R.id.teacher_sound_play_time_tv);

        // 点赞标志
        praiseImageView = (ImageView) findViewById(R.id.question_detail_prise_imageview);

        bottomLineMiddle = findViewById(R.id.teacher_correct_message_bottom_line_middle);
        bottomLine = findViewById(R.id.teacher_correct_message_bottom_line);

        commentView = (TextView) findViewById(R.id.question_detail_comment_layout);

        requestExplainLayout = (RelativeLayout) findViewById(R.id.request_teacher_explain_rl);
        explainBottomLine = (LinearLayout) findViewById(R.id.request_teacher_explain_bottom_line);
        requestExplainLayout.setOnClickListener(this);

        // 一对一答疑信息
        oneToOneLayout = (LinearLayout) findViewById(R.id.one_to_one_explain_rl);
    }

    // 根据用户对组件的操作，进行相应的操作
    @Override
    public void onClick(final View view) {
        // A single listener serves the whole screen, including the popup buttons and the
        // one-to-one rows that are inflated later, so dispatch is by view id.
        View popupView;
        Intent intent;
        switch (view.getId()) {

            // 一对一信息
            case R.id.one_to_one_infos_item_layout_ll:
                // refreshViews stores the OneToOneInfo as the row's tag.
                OneToOneInfo oneToOneInfo = (OneToOneInfo) view.getTag();
                ClassNote classNote = new ClassNote();
                classNote.initDefaults();
                classNote.setNoteId(oneToOneInfo.getNoteId());
                classNote.setTitle(oneToOneInfo.getNoteTitle());
                classNote.setCoursewareUrl(oneToOneInfo.getCoursewareUrl());

                intent = new Intent(this, CoursewareAct.class);
                intent.putExtra("extra_courseware", classNote);
                intent.putExtra("wrong_id", wrongId);
                intent.putExtra("user_id", userId);
                startActivity(intent);
                break;

            case R.id.edit_question:
                // Editing passes a copy of the record that carries the current subjectId; the
                // result returns with request code 101.
                if (!fromSelectError) {
                    ErrorQuestionRecord copyRecord = errorRecord.copy();
                    copyRecord.setSubjectId(subjectId);
                    intent = new Intent(this, RecordErrorQuestionActivity.class);
                    intent.putExtra("is_image_crop_act", false);
                    intent.putExtra("from_app", "ErrorQuestions");
                    intent.putExtra("capture", errorRecord.getCapture());
                    intent.putExtra("review_times", errorRecord.getReviewTimes());
                    intent.putExtra("courseware_pages_count", errorRecord.getCoursewarePagesCount());
                    intent.putExtra("student_user", (Parcelable) studentUser);
                    intent.putExtra("error_question_record", (Parcelable) copyRecord);
                    startActivityForResult(intent, 101);
                }
                break;

            case R.id.delete_question:
                if (!fromSelectError) {
                    // The positive button carries the cancel label with a dismiss listener, and
                    // the negative button carries the confirm label with the delete listener.
                    AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, appTheme));
                    builder.setTitle(R.string.warm_prompt_text)
                            .setMessage(R.string.will_delete_select)
                            .setPositiveButton(R.string.cancel_text, new DismissDialogListener(this))
                            .setNegativeButton(R.string.confirm_text, new ConfirmDeleteListener(this));
                    builder.create().show();
                }
                break;

            case R.id.student_answers:
                intent = new Intent(this, ErrorAnswerHistoriesActivity.class);
                intent.putExtra("wrong_id", errorRecord.getErrorRecordId());
                // An empty ExaminationQuestion is passed alongside the record id and its owner.
                intent.putExtra("question", (Parcelable) new ExaminationQuestion());
                intent.putExtra("error_record_owner_id", recordOwnerId);
                intent.putExtra("subject_id", subjectId);
                startActivity(intent);
                break;

            // 查看更清晰的错题图片
            case R.id.question_detail_imageview:
                // The tag is the question image URL stored in refreshViews, so the viewer opens
                // that single image.
                openImagePager(this, new String[] { (String) view.getTag() });
                break;

            // 学生录音
            case R.id.student_sound_play_ll:
                // playingType names the recording the tap asks for; togglePlayback compares it
                // with playingState.
                playingType = 1;
                togglePlayback();
                break;

            // 老师录音
            case R.id.teacher_sound_play_ll:
                playingType = 2;
                togglePlayback();
                break;

            // 老师回复详情
            case R.id.teacher_corrected_reply_button_ll:
                intent = new Intent(this, RecordQuestionDetail.class);
                intent.putExtra("intent_to_record_question_fragment", (Parcelable) errorRecord);
                startActivity(intent);
                break;

            // 为老师赞一下的按钮
            case R.id.question_detail_favour_tv:
                // Only the first tap sends a request; markFavourSent blocks any later ones.
                if (!favourSent) {
                    new QueryAnswerThread(this).start();
                }
                break;

            case R.id.question_detail_bottom_click_tv:
                // Acts only in mode 1 while no grab is running. A status of 2 only reports that
                // someone else was faster, 1 opens the explanation screen after resetting its
                // static flags, and any other value starts a grab request under a progress dialog.
                if (enterActivityFor == 1 && !isGrabbing) {
                    if (isSuccessful == 2) {
                        ToastUtil.show(this, R.string.grab_have_to_be_late, Toast.LENGTH_SHORT);
                    } else if (isSuccessful == 1) {
                        // 补充老师错题答疑信息
                        intent = new Intent(this, ErrorCorrectExplainFirstActivity.class);
                        intent.putExtra("error_record", (Parcelable) errorRecord);
                        AppState.nextToActivity = 1;
                        ErrorCorrectExplainFirstActivity.sExplainSubmitted = false;
                        startActivity(intent);
                    } else {
                        // 抢答的线程
                        showProgressDialog(R.string.grab_answering_text);
                        // Set before the thread starts, so a second tap during the request is
                        // ignored.
                        isGrabbing = true;
                        new ErrorQuestionDetailsQueryThread(this).start();
                    }
                }
                break;

            case R.id.question_type_content_textview:
                if (!fromSelectError) {
                    // The list of question types depends on the student's study step, and the
                    // default step is used when none is set.
                    int ss = studentUser.getStudyStep();
                    // 未设置学段时使用默认学段
                    if (ss == 0) {
                        ss = 4;
                    }
                    Map<Integer, String> qtMap = EducationFormatter.getQuestionTypes(subjectId, ss);

                    // The dialog opens only when the subject and step have at least one question
                    // type.
                    if (qtMap != null && !qtMap.isEmpty()) {
                        showQuestionTypeDialog(qtMap);
                    }
                }
                break;

            case R.id.question_view_pager_adapter_question_detail_no_knowledge:
                if (!fromSelectError) {
                    // The knowledge picker gets the record's ids; its result returns with request
                    // code 16.
                    intent = new Intent(this, SelectKnowledgeActivity.class);
                    intent.putExtra("is_need_upload", true);
                    intent.putExtra("subject_id", errorRecord.getSubjectId());
                    intent.putExtra("error_question_id", errorRecord.getErrorRecordId());
                    intent.putExtra("student_user", (Parcelable) studentUser);
                    intent.putExtra("knowledgeids", (Serializable) errorRecord.getKnowledgeIds());
                    intent.putExtra("knowlege_from_act_flag", 1);
                    startActivityForResult(intent, 16);
                }
                break;

            // 返回按钮
            case R.id.title_back_layer:
                onBackPressed();
                break;

            // 右上角更多按钮
            case R.id.title_right_first_image_button:
                // The popup is built once and reused. The same tap both opens it and, while it is
                // open, closes it.
                switch (popupState) {
                    case POPUPSTATE_CLOSE:
                        if (popupWindow == null) {

                            popupView = getLayoutInflater().inflate(R.layout.operation_dialog_box, null);
                            Button editQuestionButton = (Button) popupView.findViewById(R.id.edit_question);
                            Button deleteQuestionButton = (Button) popupView.findViewById(R.id.delete_question);
                            Button studentAnswersButton = (Button) popupView.findViewById(R.id.student_answers);

                            editQuestionButton.setOnClickListener(this);
                            deleteQuestionButton.setOnClickListener(this);
                            studentAnswersButton.setOnClickListener(this);

                            // Edit and delete show only for photographed questions outside modes 1
                            // and 2.
                            if (!isImageQuestion
                                    || enterActivityFor == 1
                                    || enterActivityFor == 2) {
                                editQuestionButton.setVisibility(View.GONE);
                                deleteQuestionButton.setVisibility(View.GONE);
                            }


                            popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                            popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.white));
                            popupWindow.setOutsideTouchable(true);
                        }
                        // Drops the popup under the more button, offset 1 pixel right and 1 pixel
                        // up.
                        popupWindow.showAsDropDown(moreButton, 1, -1);
                        popupWindow.update();
                        popupState = POPUPSTATE_OPEN;
                        break;
                    case POPUPSTATE_OPEN:
                        popupWindow.dismiss();
                        popupState = POPUPSTATE_CLOSE;
                        break;
                }
                break;

        }

    }

    private void togglePlayback() {
        // If nothing is playing, the chosen recording starts. A tap on the recording already
        // playing stops it, and a tap on the other one stops the current sound and starts the new
        // one. For example, with the student sound playing (state 1), a tap on the teacher sound
        // (type 2) stops and then starts.
        if (!isPlaying) {
            startPlayback();
        } else if (playingState == 0 || playingState == playingType) {
            stopSound();
        } else {
            stopSound();
            startPlayback();
        }
    }

    private void startPlayback() {
        // The chosen recording's animation, label, path and duration are copied into the current
        // fields that stopSound and the timer use.
        if (playingType == 1) {
            currentAnim = studentSoundAnim;
            currentTimeView = studentSoundTimeView;
            currentPath = studentSoundPath;
            currentDuration = studentSoundDuration;
        } else if (playingType == 2) {
            currentAnim = teacherSoundAnim;
            currentTimeView = teacherSoundTimeView;
            currentPath = teacherSoundPath;
            currentDuration = teacherSoundDuration;
        }
        // Without a bound service or a path this does nothing, and playingState stays unchanged.
        if (soundPlayer != null && !StringUtils2.isEmpty(currentPath)) {
            soundPlayer.startRecording(currentPath);
            playingState = playingType == 1 ? 1 : 2;
        }
    }

    private void stopSound() {
        // Assumes a bound player and a current animation, which togglePlayback only reaches while
        // isPlaying is set.
        soundPlayer.stopRecording();
        currentAnim.stop();
        currentAnim = null;
        // Both icons get fresh drawables so that the next playback starts its animation from the
        // first frame. The animation fields are read again because startPlayback copies them from
        // here.
        studentSoundIcon.setBackgroundDrawable(getResources().getDrawable(R.anim.student_sound_play_animation_small));
        studentSoundAnim = (AnimationDrawable) studentSoundIcon.getBackground();
        teacherSoundIcon.setBackgroundDrawable(getResources().getDrawable(R.anim.student_sound_play_animation_small));
        teacherSoundAnim = (AnimationDrawable) teacherSoundIcon.getBackground();
        isPlaying = false;
        playingState = 0;
        if (playbackTimer != null) {
            playbackTimer.cancel();
        }
        // The stopped recording's label goes back to its full length, which the countdown may have
        // changed.
        String durationText = SoundRecordAndPlayService.formatDuration(currentDuration);
        currentTimeView.setText(durationText);
        Logger.debug(ErrorQuestionDetailsAct.class, "sound is stoped!");
    }

    // 根据获取的数据刷新此页面数据
    private void refreshViews() {
        // The title extra wins when it is present and non-empty; otherwise the student's user name
        // is shown.
        titleTextView.setText(titleString != null && !"".equals(titleString) ? titleString : errorRecord.getUserName());
        subjectNameView.setText(EducationFormatter.getSubjectName(subjectId));

        showReviewPanel = errorRecord.isHavePushQuestion();

        question = errorRecord.getErrorExaminationQuestion();

        // Photographed questions carry no structured question, and this one flag steers every
        // branch below.
        isImageQuestion = (question == null);

        // After the first refresh the histories stay as they are, so later refreshes do not reload
        // them from the record.
        if (needLoadHistory) {
            histories = errorRecord.getErrorHistories();
            needLoadHistory = false;
        }

        if (histories == null || histories.isEmpty()) {
            history = new ErrorHistory();
        } else {
            history = histories.get(0);
        }

        interactionMessages = errorRecord.getTeacherSolveMessages();
        hasTeacherMessages = interactionMessages != null && interactionMessages.size() > 0;

        // 拍照题的老师回复
        if (isImageQuestion
                && hasTeacherMessages) {

            // Teacher replies are shown only for photographed questions that have teacher
            // messages. The explanation request row is hidden in both branches.
            correctionReplyLayout.setVisibility(View.VISIBLE);
            explainBottomLine.setVisibility(View.GONE);
            requestExplainLayout.setVisibility(View.GONE);

            List<InteractionMessage> typeSixMessages = new ArrayList<InteractionMessage>();
            List<String> typeSixThumbnailUrls = new ArrayList<String>();

            List<InteractionMessage> typeTwoMessages = new ArrayList<InteractionMessage>();
            List<String> typeTwoThumbnailUrls = new ArrayList<String>();

            // The solve class supplies the praise icon and the complaint text; a complaint status
            // of 2 shows the reason after a fixed prefix.
            praiseInfo = errorRecord.getSolveClass();
            if (praiseInfo != null) {
                showPraiseIcon(praiseImageView, praiseInfo);
                if (praiseInfo.getComplainStatus() == 2) {
                    correctionComplainView.setVisibility(View.VISIBLE);
                    correctionComplainView.setText(getString(R.string.record_detail_complain) + praiseInfo.getComplainReason());
                } else {
                    correctionComplainView.setVisibility(View.GONE);
                }
            }

            correctionTitleView.setText(R.string.teacher_solve_information_my);
            // The reply time is the create time of the first teacher message.
            correctionTimeView.setText(formatTime(interactionMessages.get(0).getCreateTime()));

            // Messages are sorted by resource type: 3 is the sound, 1 the comment text, and 2 and
            // 6 are images. When several messages share type 3 or 1, the last one sets the sound
            // or the text.
            for (InteractionMessage interactionMessage : interactionMessages) {
                if (interactionMessage.getResourceType() == 3) {
                    teacherSoundPath = interactionMessage.getFilePath();
                    if (!StringUtils2.isEmpty(teacherSoundPath)) {
                        teacherSoundLayout.setVisibility(View.VISIBLE);
                        teacherSoundDuration = interactionMessage.getResourceLength();
                        String durationText = SoundRecordAndPlayService.formatDuration(teacherSoundDuration);
                        teacherSoundTimeView.setText(durationText);
                    }
                } else if (interactionMessage.getResourceType() == 1) {
                    correctionCommentView.setVisibility(View.VISIBLE);
                    correctionCommentView.setText(interactionMessage.getContentText());
                } else if (interactionMessage.getResourceType() == 2) {
                    typeTwoMessages.add(interactionMessage);
                    typeTwoThumbnailUrls.add(interactionMessage.getFilePath());
                } else if (interactionMessage.getResourceType() == 6) {
                    typeSixMessages.add(interactionMessage);
                    typeSixThumbnailUrls.add(interactionMessage.getFilePath());
                }
            }
            // 将所有图片放在一起
            typeSixMessages.addAll(typeTwoMessages);
            // Type-6 images come first, then type-2 images, so the URL order matches the index
            // each thumbnail passes to the viewer.
            typeSixThumbnailUrls.addAll(typeTwoThumbnailUrls);

            if (typeSixMessages.size() > 0) {
                // Every thumbnail gets the full URL array and its own index. For example, two
                // type-6 images and one type-2 image give three URLs, and the third thumbnail
                // opens the viewer at index 2.
                for (int i=0; i<typeSixMessages.size(); i++) {
                    InteractionMessage correctionMessage = typeSixMessages.get(i);
                    correctionImagesLayout.setVisibility(View.VISIBLE);
                    ImageViewWithLoadProgress correctionImage = new ImageViewWithLoadProgress(this);
                    String correctionImgethumPath = correctionMessage.getFilePath();
                    String[] urls = new String[typeSixThumbnailUrls.size()];
                    typeSixThumbnailUrls.toArray(urls);
                    correctionImage.setOnClickListener(new ErrorQuestionDetailsImageClickListener(this, urls, i));
                    LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    params.topMargin = 10;
                    correctionImagesLayout.addView(correctionImage, params);
                    imageLoader.displayImage(correctionImage, correctionImgethumPath, R.drawable.default_picture, R.drawable.load_fail_icon);
                }
            }

            bottomLine.setVisibility(View.VISIBLE);
        } else {
            correctionReplyLayout.setVisibility(View.GONE);
            explainBottomLine.setVisibility(View.GONE);
            requestExplainLayout.setVisibility(View.GONE);
        }

        // 时间
        initCalendar();
        // initCalendar runs first, so "today" is measured from the current midnight before any
        // time is formatted.
        createTimeView.setText(formatTime(errorRecord.getCreateTime()));

        // init runs before the knowledge names are read, matching the order onActivityResult uses
        // after it sets the name string.
        errorRecord.init();
        List<String> knowledgeNames = errorRecord.getKnowledgeNames();
        fillKnowledgeTags(knowledgeNames, knowledgesLayout, noKnowledgeView);

        if (isImageQuestion) {
            // For photographed questions the label shows the question uid, and the type comes from
            // the record's title type.
            labelNameView.setText(errorRecord.getErrorQuestionUid());

            showPicPanel = false;
            questionType = errorRecord.getTitleType();

            // The question pager is swapped for the scrolling image layout, and the image URL is
            // kept as the view's tag for the viewer.
            questionPager.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            imageQuestionLayout.setVisibility(View.VISIBLE);
            bottomLineMiddle.setVisibility(View.VISIBLE);

            String imageUrl = errorRecord.getPicUrl();
            questionImageView.setTag(imageUrl);
            imageLoader.displayImage(questionImageView, imageUrl, R.drawable.default_picture, R.drawable.load_fail_icon);

            commentView.setVisibility(View.GONE);
            studentSoundLayout.setVisibility(View.GONE);

            // The student's own messages supply the comment (type 1) and the recording (type 3); a
            // null list counts as empty.
            ArrayList<InteractionMessage> interactionMessages = (ArrayList<InteractionMessage>) errorRecord.getStudentQuestions();
            if (interactionMessages == null) {
                interactionMessages = new ArrayList<InteractionMessage>();
            }

            for (InteractionMessage interactionMessage : interactionMessages) {
                if (interactionMessage.getResourceType() == 1) {
                    String content = interactionMessage.getContentText();
                    if (!StringUtils2.isEmpty(content)) {
                        commentView.setVisibility(View.VISIBLE);
                        commentView.setText(content);
                    }
                } else if (interactionMessage.getResourceType() == 3) {
                    studentSoundPath = interactionMessage.getFilePath();
                    if (!StringUtils2.isEmpty(studentSoundPath)) {
                        studentSoundLayout.setVisibility(View.VISIBLE);
                        studentSoundDuration = interactionMessage.getResourceLength();
                        String durationText = SoundRecordAndPlayService.formatDuration(studentSoundDuration);
                        studentSoundTimeView.setText(durationText);
                    }
                }
            }

            // 一对一答疑信息
            List<OneToOneInfo> infos = errorRecord.getOneToOneInfos();
            // Each one-to-one entry becomes a tappable row that carries its info as the tag, which
            // onClick reads to open the courseware.
            if (infos != null && infos.size() > 0) {
                oneToOneLayout.setVisibility(View.VISIBLE);
                LinearLayout layout;
                for (OneToOneInfo info : infos) {
                    layout = (LinearLayout) getLayoutInflater().inflate(R.layout.one_to_one_infos_item_layout, null);
                    TextView createTimeTv = (TextView) layout.findViewById(R.id.question_detail_create_time_two);
                    layout.setTag(info);
                    layout.setOnClickListener(this);
                    createTimeTv.setText(formatTime(info.getModifyLastTime()));
                    oneToOneLayout.addView(layout);
                }
            }


            // 抓拍
            boolean iscapture = errorRecord.getCapture() == 1;
            if (iscapture) {
                captureView.setText(R.string.ok_question_text);
            } else {
                captureView.setText(R.string.un_question_text);
            }

            int reviewTimes = errorRecord.getReviewTimes();
            // The review count is hidden at zero, so a record never reviewed shows no counter.
            if (reviewTimes > 0) {
                reviewTimesView.setVisibility(View.VISIBLE);
                reviewTimesView.setText(getString(R.string.ok_review_text, reviewTimes + ""));
            } else {
                reviewTimesView.setVisibility(View.GONE);
            }

            showQuestionType(errorRecord.getTitleType());
            showKnowledgeText(errorRecord.getKnowledgeNamesStr());
        }

        else {
            // Structured question: a single-page pager shows the question with its answers hidden,
            // and a footer shows the label, the type and the knowledge names.
            questionType = question.getQuestionTypeNum();

            List<ExaminationQuestion> questions = new ArrayList<ExaminationQuestion>();
            questions.add(question);

            QuestionViewPagerAdapter adapter = new QuestionViewPagerAdapter(this, questions, true, 105);
            adapter.enableHideAnswers();
            if (fromClassRecord) {
                errorRecord.getErrorHistories();
            }

            Map<Long, UserAnswer> userAnswers = new HashMap<Long, UserAnswer>();
            // Answers come from the first history. For a question with children, each child gets
            // the answer whose child number equals its own number, keyed by the child's question
            // id; for example, child 2 takes the answer with child number 2. A question without
            // children takes only the first answer.
            List<UserAnswer> answers = history.getStudentAnswers();
            if (question.hasChildQuestions()) {
                for (ExaminationQuestion child : question.getChildQuestions()) {
                    if (answers != null) {
                        for (UserAnswer answer : answers) {
                            if (answer.getChildNumber() == child.getNumber()) {
                                userAnswers.put(child.getQuestionId(), answer);
                            }
                        }
                    }
                }
            } else {
                if (answers != null && !answers.isEmpty()) {
                    userAnswers.put(question.getQuestionId(), answers.get(0));
                }
            }
            adapter.setUserAnswers(userAnswers);

            View linearLayout = getLayoutInflater().inflate(R.layout.question_view_pager_adapter_question_detail_bottom_layout, null);
            TextView lableNameTextView = (TextView) linearLayout.findViewById(R.id.question_view_pager_adapter_question_detail_lable_name);
            lableNameTextView.setText(errorRecord.getErrorExaminationQuestion().getLabelName());

            TextView knowledgNoTextView = (TextView) linearLayout.findViewById(R.id.question_view_pager_adapter_question_detail_no_knowledge);
            TextView questionQuestionTypeTextView = (TextView) linearLayout.findViewById(R.id.question_type_content_textview);
            // Type numbers of 0 or below, and 99, show the "no question type" text.
            questionQuestionTypeTextView.setText(questionType > 0 && questionType != 99 ?
                    EducationFormatter.getQuestionTypeName(questionType) :
                    getString(R.string.no_question_type));

            AutoWrapLayout knowledgeAutoLayout = (AutoWrapLayout) linearLayout.findViewById(R.id.question_view_pager_adapter_question_detail_kownledges_layout);

            if (knowledgeNames != null && knowledgeNames.size() > 0) {
                knowledgNoTextView.setVisibility(View.GONE);
                TextView textView;
                LayoutParams params;
                for (String knowlege : knowledgeNames) {
                    // Names stored as the literal text "null" are skipped.
                    if (!"null".equals(knowlege)) {
                        textView = new TextView(this);
                        textView.setTextSize(18);
                        textView.setTextColor(getResources().getColor(R.color.knowledge_button_color_text_normal));
                        textView.setText(knowlege);
                        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        params.rightMargin = 10;
                        knowledgeAutoLayout.addView(textView, params);
                    }
                }
            } else {
                knowledgNoTextView.setVisibility(View.VISIBLE);
            }

            adapter.setFooterView(linearLayout);
            questionPager.setAdapter(adapter);
        }

        // Type 99 is logged and shown as having no type.
        if (questionType == 99) {
            Logger.warn(ErrorQuestionDetailsAct.class, "questionTypeNum=" + questionType);
        }

        questionTypeView.setText(questionType > 0 && questionType != 99?
                EducationFormatter.getQuestionTypeName(questionType) :
                getString(R.string.no_question_type));

        // Both panels also require the record to be the student's own.
        showAnswerPanel = isOwnRecord && showAnswerPanel;
        showReviewPanel = isOwnRecord && showReviewPanel;

        if (isImageQuestion) {
            // The second title bar is moved to the top of the image layout only once; the lookup
            // finds it already there on later refreshes.
            if (imageQuestionLayout.findViewById(R.id.question_detail_scecond_title_rl) == null) {
                secondTitleLayout.setPadding(0, 0, 0, 0);
                detailLayout.removeView(secondTitleLayout);
                imageQuestionLayout.addView(secondTitleLayout, 0);
            }
        }
    }

    /**
     * Favour count has priority over the general count, and that over the dislike count. A
     * favourable record with all three counts at zero is shown without its image being changed.
     */
    public static void showPraiseIcon(ImageView praiseImageView1, FamousTeacherClassInformation praiseInfo1) {
        if (praiseInfo1.isFavourable()) {
            praiseImageView1.setVisibility(View.VISIBLE);
            if (praiseInfo1.getFavourableTimes() > 0) {
                praiseImageView1.setImageBitmap(RecordListAdapter.shrinkBitmap(BitmapFactory.decodeResource(praiseImageView1.getResources(), R.drawable.zan_disable)));
            } else if (praiseInfo1.getGeneralTimes() > 0) {
                praiseImageView1.setImageBitmap(RecordListAdapter.shrinkBitmap(BitmapFactory.decodeResource(praiseImageView1.getResources(), R.drawable.yban_disable)));
            } else if (praiseInfo1.getDislikeTimes() > 0) {
                praiseImageView1.setImageBitmap(RecordListAdapter.shrinkBitmap(BitmapFactory.decodeResource(praiseImageView1.getResources(), R.drawable.cai_disable)));
            }
        } else {
            praiseImageView1.setVisibility(View.GONE);
        }
    }

    // 将 calendar 置为今天零点，用于判断时间是否为今天
    private static void initCalendar() {
        // The format object is created only on the first call in the process, while the calendar
        // is rebuilt on every call with its hour, AM/PM, minute and second cleared.
        if (calendar == null) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        }
        calendar = Calendar.getInstance();
        calendar.clear(Calendar.HOUR);
        calendar.clear(Calendar.HOUR_OF_DAY);
        calendar.clear(Calendar.AM_PM);
        calendar.clear(Calendar.MINUTE);
        calendar.clear(Calendar.SECOND);
    }

    /**
     * Times after today's midnight are shown as hours and minutes, and older ones with the full
     * date. For example, 09:30 today gives "09:30", and the same time yesterday gives the date
     * followed by "09:30".
     */
    public static String formatTime(final long time) {
        if (calendar == null) {
            initCalendar();
        }
        Date date = new Date(time);
        Date today = calendar.getTime();
        if (today.before(date)) {
            dateFormat.applyPattern("HH:mm");
        } else {
            dateFormat.applyPattern("yyyy-MM-dd HH:mm");
        }
        return dateFormat.format(date);
    }

    /**
     * The layout is cleared first, so repeated calls replace the tags instead of adding to them.
     * With no names, the prompt is shown with a dropdown icon whose bounds are 3 pixels wider and
     * 10 pixels taller than its natural size.
     */
    private void fillKnowledgeTags(List<String> knowledgeNames, LinearLayout layout_, View noKnowledgeView_) {
        layout_.removeAllViews();
        if (knowledgeNames != null && knowledgeNames.size() > 0) {
            noKnowledgeView_.setVisibility(View.GONE);
            TextView textView;
            LayoutParams params;
            for (String knowlege : knowledgeNames) {
                if (!"null".equals(knowlege)) {
                    textView = (TextView) LayoutInflater.from(layout_.getContext()).inflate(R.layout.error_queston_mistake_knowledge_tag, null);
                    textView.setText(knowlege);
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    params.rightMargin = 10;
                    layout_.addView(textView, params);
                }
            }
        } else {
            noKnowledgeView_.setVisibility(View.VISIBLE);
            Drawable drawableRight = getResources().getDrawable(R.drawable.dropdown_icon);
            drawableRight.setBounds(0, 0, drawableRight.getIntrinsicWidth() + 3, drawableRight.getIntrinsicHeight() + 10);
            ((TextView) noKnowledgeView_).setCompoundDrawables(null, null, drawableRight, null);
            ((TextView) noKnowledgeView_).setText(R.string.please_chose_text);
            noKnowledgeView_.setEnabled(true);
        }
    }

    /**
     * A null text returns just the teacher label, a text that already contains it is returned
     * unchanged, and otherwise the label is appended; for example, "X" becomes "X" followed by the
     * label.
     */
    public static String appendTeacherText(Context context, String text) {
        if (text == null) {
            return  (String) context.getText(R.string.teacher_text);
        }
        if (text.contains(context.getText(R.string.teacher_text))) {
            return text;
        }
        return text + context.getText(R.string.teacher_text);
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        // A new intent rebuilds the whole screen. The record from the intent is shown directly
        // through refreshViews, with no background load.
        readIntentExtras(intent);
        needLoadHistory = true;

        initContentView();

        findViews();

        if (errorRecord == null) {
            ToastUtil.show(this, R.string.get_error_record_detail_data_fail_text, Toast.LENGTH_LONG);
            finish();
        } else {
            refreshViews();
            // The superclass only sees the intent when a record was present.
            super.onNewIntent(intent);
        }
    }

    /**
     * Opens the image viewer at the first URL.
     */
    public static void openImagePager(final Context context, final String[] urls) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("pic_urls", urls);
        intent.putExtra("image_index", 0);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case 16:
                    // Knowledge picker result: ids and names are joined with commas, and the
                    // trailing comma is cut off. For example, ids 3 and 7 give "3,7". An empty
                    // selection leaves both strings empty and shows the prompt again.
                    boolean isSave = data.getBooleanExtra("isSaveSelectKnowledge", false);
                    if (isSave) {
                        knowledges = (List<Knowledge>) data.getSerializableExtra("currentSelectedKnowledges");
                        String knowledgeStr = "";
                        String knowledgeNameStr = "";
                        StringBuffer knowledgeIds = new StringBuffer();
                        StringBuffer knowledgeNames = new StringBuffer();
                        List<Long> knowledgeIdList = new ArrayList<Long>();
                        List<String> knowledgeNameList = new ArrayList<String>();
                        if (knowledges != null && knowledges.size() > 0) {
                            for (Knowledge knowledge : knowledges) {
                                knowledgeIds.append(knowledge.getKnowledgeId() + ",");
                                knowledgeNames.append(knowledge.getKnowledgeName() + ",");
                                knowledgeIdList.add(Long.valueOf(knowledge.getKnowledgeId()));
                                knowledgeNameList.add(knowledge.getKnowledgeName());
                            }
                            knowledgeStr = knowledgeIds.substring(0, knowledgeIds.lastIndexOf(","));
                            knowledgeNameStr = knowledgeNames.substring(0, knowledgeNames.lastIndexOf(","));
                            knowledgeNameStr.replace(",", " ,");

                            noKnowledgeView.setText(knowledgeNameStr);
                            noKnowledgeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        } else {
                            noKnowledgeView.setText(R.string.grab_dragon_icon_search_knowledge_cheak_text);
                            noKnowledgeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.dropdown_icon, 0);
                        }

                        // The record keeps both the string and the list forms, then the updated
                        // record becomes the result for the caller.
                        errorRecord.setKnowledgeNamesStr(knowledgeNameStr);
                        errorRecord.setKnowledgeIdsStr(knowledgeStr);
                        errorRecord.setKnowledgeIds(knowledgeIdList);
                        errorRecord.setKnowledgeNames(knowledgeNameList);
                        setEditResult();
                    }
                    break;
                case 101:
                    ErrorQuestionRecord record = (ErrorQuestionRecord) data.getParcelableExtra("error_question_record");
                    // The edited record replaces the one on screen, but its correct status, uid
                    // and histories are carried over from the old one.
                    int status = errorRecord.getCorrectStatus();
                    String uid = errorRecord.getErrorQuestionUid();
                    errorRecord = new ErrorQuestionEnhancementRecord();
                    ErrorQuestionEnhancementRecord.copyFields(record, errorRecord);
                    errorRecord.setErrorHistories(histories);
                    errorRecord.setErrorQuestionUid(uid);
                    subjectId = record.getSubjectId();
                    int itemCount = data.getIntExtra("courseware_pages_count", 0);
                    errorRecord.setCoursewarePagesCount(itemCount);
                    errorRecord.setCorrectStatus(status);

                    // When the edit leaves no knowledge names, they are taken from the record's
                    // attached question, if it has one, and init runs again.
                    if (StringUtils2.isEmpty(errorRecord.getKnowledgeNamesStr())) {
                        ExaminationQuestion question = record.getHomeosemyQuestion();
                        if (question != null) {
                            errorRecord.setKnowledgeNamesStr(question.getKnowledgeNamesStr());
                            errorRecord.setKnowledgeIdsStr(question.getKnowledgeIdsStr());
                            errorRecord.init();
                        }

                    }

                    // Only the type label and the knowledge tags are redrawn here, not the whole
                    // screen.
                    showQuestionType(errorRecord.getTitleType());
                    fillKnowledgeTags(errorRecord.getKnowledgeNames(), knowledgesLayout, noKnowledgeView);
                    setEditResult();
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * show question type dialog
     *
     * @param qtMap
     */
    private void showQuestionTypeDialog(Map<Integer, String> qtMap) {
        // The names and numbers come from values() and keySet() of one map, so index i in both
        // arrays refers to the same type.
        int position = -1;
        String[] qtNames = new String[qtMap.size()];
        Integer[] qtNumbers = new Integer[qtMap.size()];

        int titleType = errorRecord.getTitleType();
        StringBuffer questionTypeNumber = new StringBuffer();

        qtMap.values().toArray(qtNames);// 题型文字列表
        qtMap.keySet().toArray(qtNumbers);// 题型值列表

        // 查看是否有当前题型
        if (titleType != -1 && titleType != 0) {
            // The walk stops at the match, or ends at the last index, which the check below resets
            // to -1. For example, keys [1, 2, 5] and title type 2 give 1, while title type 9 gives
            // -1. A title type of 0 or -1 leaves no item preselected.
            for (int number : qtNumbers) {
                position++;
                if (number == titleType) {
                    break;
                }
            }
            if (position >= 0 && qtNumbers[position] != titleType) {
                position = -1;
            }
        }

        // The listener receives the name and number arrays and the buffer meant to take the
        // selected type number.
        UnuploadPicChoiceListener listener = new UnuploadPicChoiceListener(this, questionTypeNumber, qtNames, qtNumbers);

        typeDialog  = new AlertDialog.Builder(new ContextThemeWrapper(this, appTheme))
                .setIcon(android.R.drawable.ic_dialog_map)
                .setTitle(R.string.please_first_select_type_text)
                .setNegativeButton(getString(R.string.cancel_text), new ErrorQuestionDetailsDismissListener(this))
                .setSingleChoiceItems(qtNames, position, listener)
                .create();
        typeDialog.show();
    }

    /**
     * show saved question type
     *
     * @param titleType
     */
    private void showQuestionType(final int titleType) {
        // A valid type is shown plainly and locked; otherwise the prompt with a dropdown is shown
        // and stays tappable.
        boolean isTitleTypeAvailable = (titleType > 0 && titleType != 99);
        if (isTitleTypeAvailable) {
            questionTypeContentView.setCompoundDrawables(null, null, null, null);
            questionTypeContentView.setText(EducationFormatter.getQuestionTypeName(titleType));
            questionTypeContentView.setEnabled(false);
        } else {
            Drawable drawableRight = getResources().getDrawable(R.drawable.dropdown_icon);
            drawableRight.setBounds(0, 0, drawableRight.getIntrinsicWidth() + 3, drawableRight.getIntrinsicHeight() + 10);
            questionTypeContentView.setCompoundDrawables(null, null, drawableRight, null);
            questionTypeContentView.setText(R.string.please_chose_text);
            questionTypeContentView.setEnabled(true);
        }
    }

    /**
     * show saved knowledges
     *
     * @param knowledges
     */
    private void showKnowledgeText(final String knowledges) {
        // A comma-separated string is shown with spaces between the names, so "a,b" becomes "a b",
        // and the label is then disabled. An empty string brings back the tappable prompt.
        if (!StringUtils2.isEmpty(knowledges)) {
            String[] knowledgeList = knowledges.split(",");
            StringBuffer textBuffer = new StringBuffer();
            for (String knowledge : knowledgeList) {
                textBuffer.append(knowledge + " ");
            }
            String knowledgeText = textBuffer.toString().trim();
            noKnowledgeView.setCompoundDrawables(null, null, null, null);
            noKnowledgeView.setText(knowledgeText);
            noKnowledgeView.setEnabled(false);
        } else {
            Drawable drawableRight = getResources().getDrawable(R.drawable.dropdown_icon);
            drawableRight.setBounds(0, 0, drawableRight.getIntrinsicWidth() + 3, drawableRight.getIntrinsicHeight() + 10);
            noKnowledgeView.setCompoundDrawables(null, null, drawableRight, null);
            noKnowledgeView.setText(R.string.please_chose_text);
            noKnowledgeView.setEnabled(true);
        }
    }

}
