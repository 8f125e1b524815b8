/*
 * Lets a teacher build an explanation for a student's error question by adding text, one recorded
 * voice clip and pictures, then submit it for upload. The record arrives as the "error_record"
 * extra; initViews shows its picture, description, stem sound and knowledge names. Each added item
 * becomes a MinclassInteractionMessage in interactionMessages, the list taken from the record's
 * teacher solve messages. Recording and playback go through a SoundRecordBinder from
 * SoundRecordAndPlayService, which is bound in onStart and unbound in onStop; one
 * SoundCountDownTimer field drives the time display. Knowledge selection, history, camera, gallery
 * and crop screens report back through onActivityResult by request code.
 */
package com.daltevan.android.threeminuteclassforteacher.ui.correcterrors;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.daltevan.android.common.activity.ImageCropAndRotateAct;
import com.daltevan.android.common.activity.ImagePagerActivity;
import com.daltevan.android.common.annotation.view.ViewInject;
import com.daltevan.android.common.model.InteractionMessage;
import com.daltevan.android.common.model.Knowledge;
import com.daltevan.android.common.model.PageList;
import com.daltevan.android.common.model.User;
import com.daltevan.android.common.widget.AutoWrapLayout;
import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ThreeMinuteClassroomForTeacherApplication;
import com.daltevan.android.threeminuteclassforteacher.model.ErrorQuestionEnhancementRecord;
import com.daltevan.android.threeminuteclassforteacher.model.FamousTeacherClassInformation;
import com.daltevan.android.threeminuteclassforteacher.model.MinclassInteractionMessage;
import com.daltevan.android.threeminuteclassforteacher.service.SoundRecordAndPlayService;
import com.daltevan.android.threeminuteclassforteacher.service.UploadService;
import com.daltevan.android.threeminuteclassforteacher.ui.CheckUserLoginStatusAct;
import com.daltevan.android.threeminuteclassforteacher.widget.MultiDirectionSlidingDrawer;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.DelayedLoadThread;
import unnamed.OnDrawerCloseListener;
import unnamed.OnDrawerOpenListener;
import unnamed.DurationCallback;
import unnamed.ErrorCallback;
import unnamed.ErrorCorrectClickListener;
import unnamed.ErrorCorrectHandler;
import unnamed.ErrorCorrectPickListener;
import unnamed.ErrorExplainFirstChoiceListener;
import unnamed.ErrorExplainFirstDismissListener;
import unnamed.ErrorExplainFirstPlayErrorListener;
import unnamed.ErrorExplainFirstPlaybackProgressListener;
import unnamed.ErrorExplainFirstPlaybackStateListener;
import unnamed.ErrorExplainFirstServiceConnection;
import unnamed.ErrorQuestionManager;
import unnamed.ExitAnswerDialogListener;
import unnamed.ImageLoader;
import unnamed.Logger;
import unnamed.PlaybackStartCallback;
import unnamed.SaveEnhancementRecordRunnable;
import unnamed.SelectedKnowledgeResult;
import unnamed.SoundCountDownTimer;
import unnamed.SoundRecordBinder;
import unnamed.StringUtils2;
import unnamed.SyncEnhancementRecordRunnable;
import unnamed.TeacherDatabase;
import unnamed.ToastUtil;

/**
 * 改错本录讲解第一步（语音、文字、图片随便编辑）.
 */
public class ErrorCorrectExplainFirstActivity extends CheckUserLoginStatusAct
        implements View.OnClickListener, View.OnLongClickListener, OnDrawerOpenListener,
        OnDrawerCloseListener {
    /**
     * Static, so one value is shared by every instance of this screen and outlives any single
     * activity.
     */
    public static boolean sExplainSubmitted;
    /** 标题栏返回按钮布局. */
    @ViewInject(id = R.id.title_back_layer)
    private LinearLayout titleBackLayout;
    /** 知识点标题(前加红色星号). */
    @ViewInject(id = R.id.error_correct_explain_first_search_knowledge_name)
    private TextView searchKnowledgeNameView;
    /** 相关历史讲解按钮. */
    @ViewInject(id = R.id.error_correct_explain_first_relevant_history)
    private Button relevantHistoryButton;
    /** 标题栏左边区域. */
    @ViewInject(id = R.id.title_left_textview)
    private TextView titleLeftView;
    /** 标题栏右边区域. */
    @ViewInject(id = R.id.title_right_textview)
    private TextView titleRightView;
    /** 知识点内容. */
    @ViewInject(id = R.id.error_correct_explain_first_knowledge_content)
    private TextView knowledgeContentView;
    /** 题图描述文字. */
    @ViewInject(id = R.id.record_question_detail_drawer_content_raw_pic_string_tv)
    private TextView rawPicStringView;
    /** 抽屉把手箭头. */
    @ViewInject(id = R.id.record_question_detail_drawer_handle_iv)
    private ImageView handleView;
    /** 题图. */
    @ViewInject(id = R.id.record_question_detail_drawer_content_raw_pic_iv)
    private ImageView rawPicView;
    /** 题目详情抽屉. */
    @ViewInject(id = R.id.record_question_detail_drawer)
    private MultiDirectionSlidingDrawer detailDrawer;
    /** 知识点布局. */
    @ViewInject(id = R.id.error_correct_explain_first_knowledge_layout)
    private LinearLayout knowledgeLayout;
    /** 文字选择按钮. */
    @ViewInject(id = R.id.error_correct_explain_fsecond_text_content)
    private ImageButton textContentButton;
    /** 语音选择按钮. */
    @ViewInject(id = R.id.error_correct_explain_fsecond_sound_button)
    private ImageButton soundButton;
    /** 相机选择按钮. */
    @ViewInject(id = R.id.error_correct_explain_fsecond_camera_button)
    private ImageView cameraButton;
    /** 图片布局. */
    @ViewInject(id = R.id.error_correct_explain_fsecond_pic_layout)
    private AutoWrapLayout picLayout;
    /** 讲解编辑框. */
    @ViewInject(id = R.id.error_correct_explain_fsecond_edit)
    private EditText explainEdit;
    /** 文字布局. */
    @ViewInject(id = R.id.error_correct_explain_fsecond_edittext_layout)
    private LinearLayout editTextLayout;
    /** 语音布局. */
    @ViewInject(id = R.id.error_correct_explain_fsecond_sound_layout)
    private LinearLayout soundLayout;
    /** 语音播放布局. */
    @ViewInject(id = R.id.error_correct_explain_fsecond_sound_play_ll)
    private LinearLayout soundPlayLayout;
    /** 语音播放按钮. */
    @ViewInject(id = R.id.error_correct_explain_fsecond_sound_play_iv)
    private ImageView soundPlayIcon;
    /** 语音播放时间. */
    @ViewInject(id = R.id.error_correct_explain_fsecond_sound_play_time_tv)
    private TextView soundPlayTimeView;
    /** 录音时间太短提示. */
    @ViewInject(id = R.id.error_correct_explain_fsecond_sound_so_short_iv)
    private ImageView soundTooShortIcon;
    /** 题干语音播放布局. */
    @ViewInject(id = R.id.sound_play_ll)
    private LinearLayout playbackLayout;
    /** 题干语音播放按钮. */
    @ViewInject(id = R.id.sound_play_iv)
    private ImageView playbackIcon;
    /** 题干语音播放时间. */
    @ViewInject(id = R.id.sound_play_time_tv)
    private TextView playbackTimeView;
    /** 讲解班级数. */
    @ViewInject(id = R.id.error_correct_explain_first_associate_knowledge_class_count)
    private TextView associateClassCountView;
    private int selectedIndex = -1;
    /** 是否从讲解历史列表中选择的题目 */
    private boolean fromExplainHistory;
    /** 录音保存标志 */
    private boolean soundSaved;
    /** 倒计时标志 */
    private boolean countingDown = true;
    /** 文字编辑框是否显示 */
    private boolean textEditVisible = false;

    /** 服务连接接口 */
    private ServiceConnection soundServiceConnection = new ErrorExplainFirstServiceConnection(this);
    /** 语音播放接口 */
    private PlaybackStartCallback soundPlayListener = new ErrorExplainFirstPlaybackStateListener(this);
    /** 语音录音播放监听方法. */
    public DurationCallback soundStateListener = new ErrorExplainFirstPlaybackProgressListener(
            this);
    /** 录音接口 */
    private ErrorCallback soundRecordListener = new ErrorExplainFirstPlayErrorListener(this);
    /** 语音文件路径 */
    private String soundFilePath;
    /** 题干语音文件路径 */
    private String soundPath;
    /** 讲解用到的本地文件路径集合 */
    private Set<String> pendingFilePaths = new HashSet<String>();

    /** 语音播放界面更新UI Handler */
    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new ErrorCorrectHandler(this);
    /** 语音播放服务器绑定标志 */
    private boolean serviceBound;
    /** 语音播放标志 */
    private boolean soundPlaying = false;
    /** 录音绑定 */
    private SoundRecordBinder soundRecorder;
    /** 录音标志 */
    private boolean recording = false;
    /** 是否正在播放题干语音 */
    private boolean playingExplainSound = false;
    /** 录音动画 */
    private AnimationDrawable recordAnimation;
    /** 录音时间 */
    private TextView recordTimeView;
    /** 录音时间前一个图形 */
    private ImageView recordIconView;
    /** 录音时间弹框 */
    private PopupWindow recordPopup;
    /** 题干语音播放动画 */
    private AnimationDrawable soundPlayAnimation;
    /** 讲解语音播放动画 */
    private AnimationDrawable explainPlayAnimation;
    /** 录音时间计时 */
    private SoundCountDownTimer recordCountdown;
    /** 题干语音时长 */
    private long savedSoundDuration;
    /** 录音时长 */
    private long recordedDuration;
    /** 讲解互动 */
    private List<MinclassInteractionMessage> interactionMessages;
    /** 老师用户信息 */
    private User teacherUser;
    /** 图片异步加载器 */
    private ImageLoader imageLoader;
    /** 图片操作选择框. */
    private AlertDialog pictureDialog;
    /** 拍照/选图的图片路径 */
    private String capturedImagePath;
    /** 数据管理 */
    private ErrorQuestionManager dataManager;
    /** 本地数据库 */
    private TeacherDatabase configManager;
    /**
     * Never assigned in this class; getRecordPageList hands out whatever this field holds.
     */
    private PageList<ErrorQuestionEnhancementRecord> recordPageList;
    /** 讲解历史返回的搜索关键字 */
    private String searchKey;

    /** 错题信息 */
    private ErrorQuestionEnhancementRecord errorRecord;

    /** 资源. */
    private Resources resources;

    /**
     * The static accessors below let code holding an activity reference read or change its private
     * fields. The setters return the value they store, and the mark methods always return true.
     */
    public static TextView getAssociateClassCountView(ErrorCorrectExplainFirstActivity activity) {
        return activity.associateClassCountView;
    }

    /**
     * This path is where the next recording goes, what the explanation play click plays, and what
     * applyRecordedSound puts into the new voice message.
     */
    public static String setSoundFilePath(ErrorCorrectExplainFirstActivity activity, String path) {
        activity.soundFilePath = path;
        return path;
    }

    /**
     * The sound click handlers and prepareSoundRecorder check this binder for null, so until it is
     * set those sound actions do nothing.
     */
    public static SoundRecordBinder setSoundRecorder(ErrorCorrectExplainFirstActivity activity,
                                                     SoundRecordBinder recorder) {
        activity.soundRecorder = recorder;
        return recorder;
    }

    /**
     * Goes through applyRecordedSound, so it adds a type-3 message for the current soundFilePath
     * and disables the record button.
     */
    public static void onSoundRecorded(ErrorCorrectExplainFirstActivity activity, long duration) {
        activity.applyRecordedSound(duration);
    }

    /**
     * 删除一条讲解互动消息及其显示的图片.
     */
    public static void removeMessage(ErrorCorrectExplainFirstActivity activity,
                                     boolean clearImagePath, Object tag) {
        // The captured path is cleared only on request, so a caller can remove a picture message
        // and still keep the path of the latest camera shot.
        if (clearImagePath) {
            activity.capturedImagePath = null;
        }
        // The tag must be a MinclassInteractionMessage, or the cast throws ClassCastException. Its
        // file path leaves pendingFilePaths, so the file is no longer counted among the
        // explanation's local files.
        activity.pendingFilePaths.remove(((MinclassInteractionMessage) tag).getFilePath());
        // Removal uses equals on the list taken from the record in initViews.
        activity.interactionMessages.remove(tag);
        // Views are matched by identity against the tag set in addInteractionView. Only the first
        // match is removed. If no view carries that tag, the layout is left as it is.
        for (int i = 0; i < activity.picLayout.getChildCount(); i++) {
            if (activity.picLayout.getChildAt(i).getTag() == tag) {
                activity.picLayout.removeViewAt(i);
                break;
            }
        }
    }

    /**
     * True means the question-stem sound at soundPath is the one playing. False means the recorded
     * explanation. The flag chooses the duration, animation and time view used by the countdown
     * and reset code.
     */
    public static boolean setPlayingExplainSound(ErrorCorrectExplainFirstActivity activity,
                                                 boolean playing) {
        activity.playingExplainSound = playing;
        return playing;
    }

    public static PageList getRecordPageList(ErrorCorrectExplainFirstActivity activity) {
        return activity.recordPageList;
    }

    /**
     * 给录音绑定设置回调并传入参数.
     */
    public static void prepareSoundRecorder(ErrorCorrectExplainFirstActivity activity, String value) {
        // The three listeners are handed over before startPlaying, so events raised by that call
        // reach this activity's callbacks. With no binder yet, the value is dropped.
        if (activity.soundRecorder != null) {
            activity.soundRecorder.playWithCallbacks(activity.soundStateListener,
                    activity.soundPlayListener, activity.soundRecordListener);
            activity.soundRecorder.startPlaying(value);
        }
    }

    /**
     * 结束录音; 达到最长时长时直接保存录音.
     */
    public static void stopRecording(ErrorCorrectExplainFirstActivity activity,
                                     boolean reachedMaxDuration) {
        // recordAnimation and recordCountdown are used without a null check, so this must only
        // follow a sound-button click, which creates both.
        activity.recordAnimation.stop();
        activity.recordCountdown.cancel();
        // The popup is dismissed only while the activity is not finishing.
        if (activity != null && !activity.isFinishing()) {
            activity.recordPopup.dismiss();
        }
        // The recording flag makes the binder's stopPlaying run once, even if this method is
        // reached twice for one recording.
        if (activity.recording) {
            activity.soundRecorder.stopPlaying();
            Logger.info(activity.getClass(), "stop sound record");
            activity.recording = false;
        }
        // soundSaved stays false until a duration is applied, so the play click refuses the clip
        // in the meantime.
        activity.soundSaved = false;
        // At the limit the fixed 180000 duration is applied at once; it is the same length the
        // recording countdown was started with. In every other case a DelayedLoadThread is started
        // with this activity.
        if (reachedMaxDuration) {
            activity.applyRecordedSound(180000L);
        } else {
            new DelayedLoadThread(activity).start();
        }
    }

    public static ImageView getSoundTooShortIcon(ErrorCorrectExplainFirstActivity activity) {
        return activity.soundTooShortIcon;
    }

    /**
     * Results 2 and 4 both crop into this path, and result 3 adds the picture at this path, so it
     * must be set before the camera or gallery is opened.
     */
    public static String setCapturedImagePath(ErrorCorrectExplainFirstActivity activity,
                                              String path) {
        activity.capturedImagePath = path;
        return path;
    }

    public static PlaybackStartCallback getSoundPlayListener(ErrorCorrectExplainFirstActivity activity) {
        return activity.soundPlayListener;
    }

    public static ErrorCallback getSoundRecordListener(ErrorCorrectExplainFirstActivity activity) {
        return activity.soundRecordListener;
    }

    public static SoundRecordBinder getSoundRecorder(ErrorCorrectExplainFirstActivity activity) {
        return activity.soundRecorder;
    }

    public static String getSoundFilePath(ErrorCorrectExplainFirstActivity activity) {
        return activity.soundFilePath;
    }

    public static long getRecordedDuration(ErrorCorrectExplainFirstActivity activity) {
        return activity.recordedDuration;
    }

    /**
     * Lets the play click accept the clip at soundFilePath; without it the explanation play button
     * does nothing.
     */
    public static boolean markSoundSaved(ErrorCorrectExplainFirstActivity activity) {
        activity.soundSaved = true;
        return true;
    }

    public static boolean markServiceBound(ErrorCorrectExplainFirstActivity activity) {
        activity.serviceBound = true;
        return true;
    }

    public static Handler getUiHandler(ErrorCorrectExplainFirstActivity activity) {
        return activity.uiHandler;
    }

    public static boolean markSoundPlaying(ErrorCorrectExplainFirstActivity activity) {
        activity.soundPlaying = true;
        return true;
    }

    public static boolean isPlayingExplainSound(ErrorCorrectExplainFirstActivity activity) {
        return activity.playingExplainSound;
    }

    public static AnimationDrawable getSoundPlayAnimation(ErrorCorrectExplainFirstActivity activity) {
        return activity.soundPlayAnimation;
    }

    public static AnimationDrawable getExplainPlayAnimation(ErrorCorrectExplainFirstActivity activity) {
        return activity.explainPlayAnimation;
    }

    /**
     * 开始播放计时(题干语音或讲解语音).
     */
    public static void startPlaybackCountdown(ErrorCorrectExplainFirstActivity activity) {
        // The old timer is cancelled first, so only one countdown runs. The length comes from the
        // active sound: a stem of savedSoundDuration 15000 gives a 15000 timer. countingDown
        // starts true and nothing here changes it, so playback passes false while the recording
        // timer passes true.
        if (activity.recordCountdown != null) {
            activity.recordCountdown.cancel();
        }
        activity.recordCountdown = new SoundCountDownTimer(activity,
                activity.playingExplainSound ? activity.savedSoundDuration : activity.recordedDuration,
                !activity.countingDown);
        activity.recordCountdown.start();
    }

    public static ErrorQuestionEnhancementRecord getErrorRecord(ErrorCorrectExplainFirstActivity activity) {
        return activity.errorRecord;
    }

    public static TeacherDatabase getConfigManager(ErrorCorrectExplainFirstActivity activity) {
        return activity.configManager;
    }

    public static TextView getRecordTimeView(ErrorCorrectExplainFirstActivity activity) {
        return activity.recordTimeView;
    }

    public static TextView getPlaybackTimeView(ErrorCorrectExplainFirstActivity activity) {
        return activity.playbackTimeView;
    }

    public static TextView getSoundPlayTimeView(ErrorCorrectExplainFirstActivity activity) {
        return activity.soundPlayTimeView;
    }

    /**
     * resetPlaybackState calls the binder without a null check, so this is only valid once the
     * service connection has supplied soundRecorder.
     */
    public static void stopPlayback(ErrorCorrectExplainFirstActivity activity) {
        activity.resetPlaybackState();
    }

    public static ErrorQuestionManager getDataManager(ErrorCorrectExplainFirstActivity activity) {
        return activity.dataManager;
    }

    public static String getCapturedImagePath(ErrorCorrectExplainFirstActivity activity) {
        return activity.capturedImagePath;
    }

    /**
     * 删除已录制的讲解语音并恢复录音按钮.
     */
    public static void deleteRecordedSound(ErrorCorrectExplainFirstActivity activity) {
        // Playback is stopped before the file is deleted, so the binder is no longer playing the
        // clip being removed.
        if (activity.soundPlaying) {
            activity.resetPlaybackState();
        }
        // The path leaves pendingFilePaths before the file goes away. A missing file is only
        // logged, and the in-memory state is reset anyway.
        if (activity.soundFilePath != null) {
            activity.pendingFilePaths.remove(activity.soundFilePath);
            File file = new File(activity.soundFilePath);
            if (file.exists()) {
                boolean delete = file.delete();
                Logger.info(activity.getClass(), "soundFileDeleteState=" + delete);
            } else {
                Logger.info(activity.getClass(), "sound file not exists,delete failed");
            }
        }
        // An empty path is blank to StringUtils2.isBlank, so the explanation play click stops at
        // its guard until a new recording sets a path.
        activity.recordedDuration = 0L;
        activity.soundFilePath = "";
        // Drops the voice message the record reports as its type-3 teacher solve message. If there
        // is none, nothing is removed.
        activity.interactionMessages.remove(activity.errorRecord.findTeacherSolveMessage(3));
        ImageButton button = activity.soundButton;
        View view = activity.soundPlayLayout;
        // Reverses setVoiceButtonState, so the teacher can record a new clip.
        button.setImageResource(R.drawable.voice);
        button.setEnabled(true);
        button.setFocusable(true);
        view.setVisibility(View.GONE);
    }

    public static void setSoundTimeText(ErrorCorrectExplainFirstActivity activity, String text) {
        activity.soundPlayTimeView.setText(text);
    }

    /**
     * Starts the animation of the sound that begins to play and makes its countdown.
     */
    public static void prepareSoundPlayViews(ErrorCorrectExplainFirstActivity activity) {
        // Picks the same duration and flag as startPlaybackCountdown and starts the matching
        // animation. The new timer is only stored here, not started; callers reach it through
        // getFirstSoundTimer or getSecondSoundTimer.
        if (activity.recordCountdown != null) {
            activity.recordCountdown.cancel();
        }
        activity.recordCountdown = new SoundCountDownTimer(activity,
                activity.playingExplainSound ? activity.savedSoundDuration : activity.recordedDuration,
                !activity.countingDown);
        (activity.playingExplainSound ? activity.soundPlayAnimation
                : activity.explainPlayAnimation).start();
    }

    /**
     * This getter and getSecondSoundTimer both return the one recordCountdown field shared by
     * recording and both kinds of playback.
     */
    public static SoundCountDownTimer getFirstSoundTimer(ErrorCorrectExplainFirstActivity activity) {
        return activity.recordCountdown;
    }

    public static SoundCountDownTimer getSecondSoundTimer(ErrorCorrectExplainFirstActivity activity) {
        return activity.recordCountdown;
    }

    /**
     * Shows the recorded explanation sound again, e.g. after the sound service was bound anew.
     */
    public static void showRecordedSound(ErrorCorrectExplainFirstActivity activity) {
        // Setting soundSaved lets the play click accept the clip. The record button is disabled,
        // the play layout is shown, and the duration already in recordedDuration is displayed.
        activity.soundSaved = true;
        setVoiceButtonState(activity.soundButton, activity.soundPlayLayout);
        activity.soundPlayTimeView.setText(
                SoundRecordAndPlayService.formatDuration(activity.recordedDuration));
    }

    @Override
    public final void initViews(Bundle savedInstanceState) {
        // The content view is set first because the rest of this method uses the injected views.
        setContentView(R.layout.error_correct_explain_first_layout);

        resources = this.getResources();
        teacherUser = ThreeMinuteClassroomForTeacherApplication.getInstance()
                .getTeacher();
        Intent intent = getIntent();
        // The record is required: without this extra, errorRecord is null and the next lines throw
        // NullPointerException.
        errorRecord = (ErrorQuestionEnhancementRecord) intent
                .getParcelableExtra("error_record");

        // The solve class carries only the logged-in teacher's real name.
        FamousTeacherClassInformation xjClass = new FamousTeacherClassInformation();
        xjClass.setTeacherName(ThreeMinuteClassroomForTeacherApplication.getInstance()
                .getTeacher().getRealName());
        errorRecord.setSolveClass(xjClass);
        // If the record has no message list, a new one is created and set on the record, so
        // interactionMessages is never null after this point.
        interactionMessages = errorRecord.getTeacherSolveMessages();

        if (interactionMessages == null) {
            interactionMessages = new ArrayList<MinclassInteractionMessage>();
            errorRecord.setTeacherSolveMessages(interactionMessages);
        }

        // The uploader is a User built only from the record's user id and education phase. It is
        // passed to knowledge selection as "student_user".
        User studentUser = new User();
        studentUser.setUserId(errorRecord.getUserId());
        studentUser.setStudyStep(errorRecord.getEducationPhase());
        errorRecord.setUploader(studentUser);

        imageLoader = ImageLoader.getInstance(this);
        dataManager = ErrorQuestionManager.getInstance();
        configManager = TeacherDatabase.getInstance();

        // Priority 8 is above Thread.NORM_PRIORITY (5) and below MAX_PRIORITY (10). The save runs
        // alongside the rest of this setup.
        Thread saveRecordThread = new Thread(
                new SaveEnhancementRecordRunnable(this));
        saveRecordThread.setPriority(8);
        saveRecordThread.start();

        // The current title text is prefixed with "*", and only the span 0..1 gets the opaque
        // colour 0xffc4272d. For example, "Knowledge" becomes "*Knowledge" with just the star
        // coloured.
        String content = searchKnowledgeNameView.getText().toString();
        content = "*" + content;
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(content);
        ssb.setSpan(new ForegroundColorSpan(0xffc4272d), 0, 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        searchKnowledgeNameView.setText(ssb);

        // Every tap goes to onClick and every long press to onLongClick, both dispatched by view
        // id. Long presses on soundLayout and soundPlayLayout hit the default branch, which asks
        // to delete the voice.
        rawPicView.setOnClickListener(this);
        soundPlayAnimation = (AnimationDrawable) playbackIcon.getBackground();
        explainPlayAnimation = (AnimationDrawable) soundPlayIcon.getBackground();
        playbackLayout.setOnClickListener(this);
        soundPlayLayout.setOnClickListener(this);
        soundPlayLayout.setOnLongClickListener(this);
        detailDrawer.setOnDrawerCloseListener(this);
        detailDrawer.setOnDrawerOpenListener(this);
        knowledgeLayout.setOnClickListener(this);
        titleRightView.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        textContentButton.setOnClickListener(this);
        soundButton.setOnClickListener(this);
        soundPlayLayout.setOnClickListener(this);
        titleBackLayout.setOnClickListener(this);
        relevantHistoryButton.setOnClickListener(this);
        associateClassCountView.setOnClickListener(this);
        soundLayout.setOnLongClickListener(this);

        titleLeftView.setVisibility(View.VISIBLE);
        titleLeftView.setText(R.string.main_uploading_answer);
        titleRightView.setVisibility(View.VISIBLE);
        titleRightView.setText(R.string.sumbit_explain_text);

        // 显示题图
        String picUrl = errorRecord.getPicUrl();
        // The URL is kept as the view's tag because onClick reads it back from there to open the
        // image pager.
        rawPicView.setTag(picUrl);
        imageLoader.display(rawPicView, picUrl,
                R.drawable.default_picture, R.drawable.load_fail_icon);

        // 显示图片描述
        InteractionMessage msgType1 = errorRecord
                .findMessageByType(1);
        // The type-1 message holds the picture description. The text view is only made visible
        // when that text is not blank.
        String picDes = msgType1 == null ? "" : msgType1.getContentText();

        if (!StringUtils2.isBlank(picDes)) {
            rawPicStringView.setText(picDes);
            rawPicStringView.setVisibility(View.VISIBLE);
        }

        // 显示题干语音
        InteractionMessage msgType3 = errorRecord
                .findMessageByType(3);
        // The type-3 message is the question-stem sound. Its path goes to soundPath and its
        // duration to savedSoundDuration, and the stem play layout shows only when the path is
        // non-blank.
        String soundFilePath = msgType3 == null ? "" : msgType3
                .getSoundFilePath();

        if (!StringUtils2.isBlank(soundFilePath)) {
            this.soundPath = soundFilePath;

            savedSoundDuration = msgType3.getSoundDuration();
            String s = SoundRecordAndPlayService.formatDuration(this.savedSoundDuration);
            playbackTimeView.setText(s);

            playbackLayout.setVisibility(View.VISIBLE);
        }

        // 知识点
        String knowledgeNamesStr = errorRecord.getKnowledgeNamesStr();
        // Non-blank names are shown as stored. Otherwise the view keeps its layout text, which
        // addInteractionView and applyRecordedSound compare with the "check knowledge" string to
        // decide whether to open knowledge selection.
        if (!StringUtils2.isBlank(knowledgeNamesStr)) {
            String str = knowledgeNamesStr.replace(",", " ,");
            knowledgeContentView.setText(knowledgeNamesStr);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // 绑定播放/录音服务
        Intent soundIntent = new Intent(this, SoundRecordAndPlayService.class);
        // Binding is paired with onStop. serviceBound is set from bindService, so a stop that
        // comes before the connection still unbinds; soundRecorder is filled in by the connection
        // callback through the static setters.
        serviceBound = bindService(soundIntent, soundServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onStop() {
        // Playback is reset while the binder is still reachable, because resetPlaybackState calls
        // into soundRecorder.
        super.onStop();

        // 如果正在播放录音，则先执行停止播放操作
        if (soundPlaying) {
            resetPlaybackState();
        }

        // 取消绑定播放/录音服务
        if (serviceBound) {
            // Clearing the flag keeps a later onStop from unbinding twice; unbindService on a
            // connection that is no longer bound throws IllegalArgumentException.
            unbindService(soundServiceConnection);
            serviceBound = false;
        }
    }

    @Override
    public void onClick(View v) {
        // Request codes line up with onActivityResult: 15 for knowledge selection, 5 for
        // explanation history, 3 for crop.
        Intent intent;

        switch (v.getId()) {
            case R.id.title_back_layer:// 标题栏返回按钮
                confirmExit();
                break;

            case R.id.error_correct_explain_first_knowledge_layout:// 选择知识点按钮
                // The record's current knowledge ids are passed, and flag 1 marks the source for
                // the selection screen. The result arrives under request 15.
                startSelectKnowledge(this, errorRecord.getSubjectId(),
                        errorRecord.getUploader(), errorRecord.getKnowledgeIds(),
                        1);
                break;

            case R.id.error_correct_explain_first_relevant_history:// 相关历史讲解
                // The stored searchKey goes back to the history screen, so a search returned
                // earlier through request 5 is kept.
                intent = new Intent(this, ErrorCorrectExplainHistoryClassActivity.class);
                intent.putExtra("error_record", (Parcelable) errorRecord);
                intent.putExtra("search_key", searchKey);
                startActivityForResult(intent, 5);
                break;

            case R.id.error_correct_explain_first_associate_knowledge_class_count:// 成功讲解班级数
                // Opens the same history screen without a search key. Its result is handled by the
                // same request-5 branch.
                intent = new Intent(this, ErrorCorrectExplainHistoryClassActivity.class);
                intent.putExtra("error_record", (Parcelable) errorRecord);
                startActivityForResult(intent, 5);
                break;

            case R.id.record_question_detail_drawer_content_raw_pic_iv:// 题图
                // The tag holds the picture URL set in initViews, and the pager opens at index 0
                // of a one-item array.
                String picUrl = (String) v.getTag();
                openImagePager(this, new String[]{picUrl}, 0);
                break;

            case R.id.error_correct_explain_fsecond_text_content:// 编辑文字
                // Toggles the text box. The typed text only becomes a message on submit.
                if (textEditVisible) {
                    editTextLayout.setVisibility(View.GONE);
                    textEditVisible = false;
                } else {
                    editTextLayout.setVisibility(View.VISIBLE);
                    textEditVisible = true;
                }
                break;

            case R.id.error_correct_explain_fsecond_camera_button:// 选择图片来源
                // The two items, camera and gallery, are handled by ErrorCorrectPickListener, and
                // cancel by ErrorExplainFirstDismissListener. The dialog is kept in pictureDialog.
                pictureDialog = new AlertDialog.Builder(new ContextThemeWrapper(this,
                        selectedStyleId))
                        .setIcon(android.R.drawable.ic_dialog_map)
                        .setTitle(
                                R.string.grab_dragon_icon_explain_button_resourse_text)
                        .setNegativeButton(getString(R.string.cancel_text),
                                new ErrorExplainFirstDismissListener(this))
                        .setItems(
                                new CharSequence[]{
                                        resources
                                                .getString(R.string.capture_from_camera_text),
                                        resources
                                                .getString(R.string.capture_from_gallery_text)},
                                new ErrorCorrectPickListener(this)).create();

                pictureDialog.show();
                break;

            case R.id.error_correct_explain_fsecond_sound_button:// 录音按钮
                // 其它录音已经开始，防止重复点击
                if (recording) {
                    break;
                }

                // 录音前初始化文件录音文件路径
                File dir = getExternalFilesDir("/.audio/");
                if (dir != null) {
                    soundFilePath = dir.getPath() + "/"
                            + StringUtils2.buildFileName(ThreeMinuteClassroomForTeacherApplication.getInstance().getTeacher().getUserId());
                }
                // When dir is null, soundFilePath keeps its earlier value. A blank value, or a
                // missing binder, stops here before any popup or timer is created.
                if (soundRecorder == null || StringUtils2.isBlank(soundFilePath)) {
                    break;
                }

                // The recording flag is set right after the path is handed over; stopRecording
                // checks this flag before it calls stopPlaying.
                soundRecorder.setPlayPath(soundFilePath);
                recording = true;

                Logger.info(getClass(), "start record");

                // 开始录音后，显示录音的时间动画等效果
                LayoutInflater inflater = getLayoutInflater();

                // The popup and its icon, animation and time view are rebuilt on every recording.
                // stopRecording and getRecordTimeView use the latest ones.
                View soundLayout1 = inflater.inflate(
                        R.layout.sound_record_popwindow, null);
                recordPopup = new PopupWindow(soundLayout1, LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);

                LinearLayout popSoundLayout = (LinearLayout) soundLayout1
                        .findViewById(R.id.sound_record_popwindow_ll);
                recordIconView = (ImageView) soundLayout1
                        .findViewById(R.id.sound_record_popwindow_iv);

                recordAnimation = (AnimationDrawable) recordIconView
                        .getBackground();
                recordTimeView = (TextView) soundLayout1
                        .findViewById(R.id.sound_record_popwindow_tv);

                // Taps on the popup body go to ErrorCorrectClickListener.
                popSoundLayout
                        .setOnClickListener(new ErrorCorrectClickListener(this));
                // 录音框显示在屏幕中心
                recordPopup.showAtLocation(
                        (View) this.findViewById(R.id.grabdragon_frame_layout),
                        Gravity.CENTER, 0, 0);

                // A running playback timer is cancelled, because recording reuses the same field.
                // The recording countdown is 180000 long, with countingDown passed as true.
                if (recordCountdown != null) {
                    recordCountdown.cancel();
                }
                recordCountdown = new SoundCountDownTimer(this,
                        180000L, countingDown);
                recordCountdown.start();
                recordAnimation.start();
                break;

            case R.id.error_correct_explain_fsecond_sound_play_ll:// 播放语音
                // A second tap while any sound is playing stops it instead of starting this clip.
                if (soundPlaying) {
                    resetPlaybackState();
                    break;
                }

                // The clip plays only with a binder, a non-blank path and soundSaved set, so a
                // clip whose duration has not been applied is refused.
                if (soundRecorder == null || StringUtils2.isBlank(soundFilePath)
                        || !soundSaved) {
                    break;
                }

                // False selects the explanation branch in resetPlaybackState and recordedDuration
                // in the countdown code.
                playingExplainSound = false;
                soundRecorder.startRecording(soundFilePath);
                break;

            case R.id.title_right_textview:// 提交讲解
                Logger.debug(getClass(), errorRecord.toString());
                Logger.debug(getClass(), interactionMessages.toString());
                // 必须选择讲解知识点
                String knownlegeIds = errorRecord.getKnowledgeIdsStr();
                // Knowledge ids are checked through the record's id string, so an empty selection
                // from parseSelectedKnowledge (ids "") is rejected here.
                if (StringUtils2.isBlank(knownlegeIds)) {
                    ToastUtil
                            .show(this,
                                    R.string.correct_explain_no_knowledge_data_text,
                                    Toast.LENGTH_SHORT);
                    break;
                }
                // 必须有讲解语音 (voice messages are type 3)
                InteractionMessage soundMessage = errorRecord
                        .findTeacherSolveMessage(3);
                if (soundMessage == null) {
                    ToastUtil
                            .show(this, R.string.correct_explain_no_audio_text,
                                    Toast.LENGTH_SHORT);
                    break;
                }
                // 将EditText讲解数据化为互动消息
                if (!StringUtils2.isBlank(explainEdit.getText().toString())) {
                    createInteractionMessage(
                            1,
                            null, explainEdit.getText().toString());
                }

                // 开启后台服务执行上传任务以及后续数据更新任务
                Intent uploadEnhanceDataIntent = new Intent(this,
                        UploadService.class);
                uploadEnhanceDataIntent
                        .putExtra("extra_task_type", 3);
                uploadEnhanceDataIntent
                        .putExtra("extra_question_explain",
                                (Parcelable) errorRecord);
                uploadEnhanceDataIntent.putExtra(
                        "extra_question_associateidstr",
                        getString(R.string.upload_explain_tasktitle,
                                Long.valueOf(errorRecord.getErrorRecordId())));
                // The activity stays open after submit. Only the request-6 result with
                // "submit_explain_success" finishes it.
                startService(uploadEnhanceDataIntent);

                // The sync runs on a plain background thread, next to the upload service.
                Thread syncDataThread = new Thread(new SyncEnhancementRecordRunnable(this));
                syncDataThread.start();
                break;

            case R.id.grab_dragon_explain_second_camera_content:// 展示拍摄图片
                // The tag is the message set in addInteractionView, and its local file path is
                // what the pager opens.
                MinclassInteractionMessage msg = (MinclassInteractionMessage) v.getTag();
                openImagePager(this, new String[]{msg.getFilePath()}, 0);
                break;

            case R.id.sound_play_ll:// 播放题干语音
                // A second tap while a sound is playing stops it instead of restarting the stem.
                if (soundPlaying) {
                    resetPlaybackState();
                    break;
                }

                // The stem can only play when initViews found a non-blank stem sound path.
                if (soundRecorder == null || StringUtils2.isBlank(soundPath)) {
                    break;
                }

                // 播放语音
                playingExplainSound = true;
                soundRecorder.startRecording(soundPath);
                break;
        }
    }

    /**
     * 重置语音播放状态
     */
    private void resetPlaybackState() {
        // soundRecorder must be non-null here; this method has no guard of its own.
        soundRecorder.stopRecording();
        soundPlaying = false;

        if (recordCountdown != null) {
            recordCountdown.cancel();
        }

        // The flag tells which of the two clips was playing, so only that icon and time text are
        // reset.
        if (playingExplainSound) {
            // 展示题干语音还原
            soundPlayAnimation.stop();
            // A fresh drawable from student_sound_play_animation_small replaces the icon
            // background and is read back, so the field again refers to the drawable shown on the
            // view.
            soundPlayAnimation = null;
            playbackIcon
                    .setBackgroundDrawable(getResources()
                            .getDrawable(
                                    R.anim.student_sound_play_animation_small));
            soundPlayAnimation = (AnimationDrawable) playbackIcon
                    .getBackground();

            // The time text goes back to the full stem duration, undoing the countdown.
            String time = SoundRecordAndPlayService
                    .formatDuration(this.savedSoundDuration);
            playbackTimeView.setText(time);
        } else {
            // 播放讲解语音还原
            explainPlayAnimation.stop();
            explainPlayAnimation = null;
            soundPlayIcon
                    .setBackgroundDrawable(getResources()
                            .getDrawable(
                                    R.anim.student_sound_play_animation_small));
            explainPlayAnimation = (AnimationDrawable) soundPlayIcon
                    .getBackground();

            // The time text goes back to the full recorded duration.
            String time = SoundRecordAndPlayService
                    .formatDuration(this.recordedDuration);
            soundPlayTimeView.setText(time);
        }
    }

    /**
     * 打开选择知识点界面.
     */
    public static void startSelectKnowledge(Activity activity, int subjectId, User user,
                                            List<Long> knowledgeIds, int fromFlag) {
        // Results come back under request 15. The id list is sent as a Serializable extra, so it
        // must be a serializable List such as ArrayList.
        Intent intent = new Intent(activity, SelectKnowledgeActivity.class);
        intent.putExtra("subject_id", subjectId);
        intent.putExtra("student_user", (Parcelable) user);
        intent.putExtra("knowledgeids", (Serializable) knowledgeIds);
        intent.putExtra("knowlege_from_act_flag", fromFlag);
        activity.startActivityForResult(intent, 15);
    }

    /**
     * 打开一个新的图片查看Activity.
     *
     * @param context 当前的Activity
     * @param images  需要查看的图片数组
     * @param imagePosition
     * 当前查看到哪一个图片数组中的位置
     */
    public static void openImagePager(Context context, String[] images,
                                      int imagePosition) {
        // Started with startActivity, so no result comes back to onActivityResult.
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("pic_urls", images);
        intent.putExtra("image_index",
                imagePosition);
        context.startActivity(intent);
    }

    @Override
    public final void onDrawerOpened() {
        // The handle arrow points up while the drawer is open and down once it closes.
        handleView.setImageResource(R.drawable.toggle_up);
    }

    @Override
    public final void onDrawerClosed() {
        handleView.setImageResource(R.drawable.toggle_down);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is ignored. A cancelled camera or gallery pick therefore
        // never reaches the crop steps.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 15:
                // A null result, meaning the selection was not saved, leaves the record's
                // knowledge fields unchanged. The text view has already been updated by the parse.
                SelectedKnowledgeResult knowledgeResult = parseSelectedKnowledge(data,
                        knowledgeContentView);

                if (knowledgeResult != null) {
                    String knowledgeIdsStr = knowledgeResult.knowledgeIdsStr;
                    String knowledgeNamesStr = knowledgeResult.knowledgeNamesStr;
                    List<Long> knowledgeIds = knowledgeResult.knowledgeIds;
                    List<String> knowledgeNames = knowledgeResult.knowledgeNames;

                    errorRecord.setKnowledgeNamesStr(knowledgeNamesStr);
                    errorRecord.setKnowledgeIdsStr(knowledgeIdsStr);
                    errorRecord.setKnowledgeIds(knowledgeIds);
                    errorRecord.setKnowledgeNames(knowledgeNames);
                }
                break;

            case 5:
                ErrorQuestionEnhancementRecord record = (ErrorQuestionEnhancementRecord) data
                        .getParcelableExtra("error_record");
                // searchKey and fromExplainHistory are taken from the result even when no record
                // comes back.
                searchKey = data
                        .getStringExtra("search_key");
                fromExplainHistory = data.getBooleanExtra(
                        "from_explain_history", false);

                // Without a record, only the flag reset at the end of this case runs.
                if (record != null) {
                    String newKnowledgeNamesStr = null;

                    // 清空图片布局
                    picLayout.removeAllViews();

                    // 显示知识点
                    newKnowledgeNamesStr = record.getKnowledgeNamesStr();
                    if (StringUtils2.isBlank(newKnowledgeNamesStr)) {
                        return;
                    }
                    // Only the returned record gets the " ," form, e.g. "A,B" becomes "A ,B".
                    // errorRecord and the view receive the unchanged string below.
                    record.setKnowledgeNamesStr(newKnowledgeNamesStr.replace(",", " ,"));

                    // The current messages are cleared so the history explanation replaces them.
                    interactionMessages.clear();

                    if (record.getTeacherSolveMessages() != null
                            && record.getTeacherSolveMessages().size() > 0) {
                        // Removes the type-4 message the record reports, and the loop also skips
                        // type 4, so none is shown or copied.
                        record.getTeacherSolveMessages().remove(
                                record.findTeacherSolveMessage(4));
                        for (MinclassInteractionMessage message : record
                                .getTeacherSolveMessages()) {
                            if (message
                                    .getType() == 4) {
                                // 类型4的消息不显示
                            } else if (message
                                    .getType() == 1) {
                                // A type-1 text goes back into the edit box instead of the list;
                                // submit turns it into a message again.
                                editTextLayout.setVisibility(View.VISIBLE);
                                explainEdit.setText(message.getContentText());
                            } else if (message
                                    .getType() == 2) {
                                // Pictures are copied as new type-2 messages with this teacher as
                                // sender, and their paths go into pendingFilePaths.
                                createInteractionMessage(
                                        2,
                                        message.getFilePath(), null);
                            } else if (message
                                    .getType() == 3) {
                                // A voice clip becomes the current explanation sound.
                                // applyRecordedSound adds a new type-3 message, and it opens
                                // knowledge selection only when fromExplainHistory is false.
                                if (message.getSoundFilePath() != null) {
                                    soundFilePath = message.getSoundFilePath();
                                    recordedDuration = message.getSoundDuration();

                                    soundSaved = true;
                                    applyRecordedSound(recordedDuration);
                                }
                            }
                        }
                    }
                    Logger.debug(getClass(), interactionMessages.toString());
                    // Walks the rebuilt list: picture messages of type 2 or 6 with a path get a
                    // thumbnail, and a voice message refreshes the voice controls.
                    for (MinclassInteractionMessage message : interactionMessages) {
                        if (message
                                .getType() == 2
                                || message
                                .getType() == 6) {
                            if (message.getFilePath() != null) {
                                addInteractionView(message);
                            }
                        } else if (message
                                .getType() == 3) {
                            if (message.getSoundFilePath() != null) {
                                setVoiceButtonState(soundButton, soundPlayLayout);
                                final String soundTime = SoundRecordAndPlayService
                                        .formatDuration(recordedDuration);
                                soundPlayTimeView.setText(soundTime);
                            }
                        }
                    }

                    // The id string is split on commas and each piece trimmed, e.g. "12, 34" gives
                    // [12, 34]. A piece that is not a number throws NumberFormatException.
                    String[] knwogeIdsStrTree = record.getKnowledgeIdsStr().split(
                            ",");
                    List<Long> newKnowledgeIds = new ArrayList<Long>();
                    for (int j = 0; j < knwogeIdsStrTree.length; j++) {
                        newKnowledgeIds.add(Long.valueOf(knwogeIdsStrTree[j].trim()));
                    }

                    errorRecord.setKnowledgeIds(newKnowledgeIds);
                    errorRecord.setKnowledgeIdsStr(record.getKnowledgeIdsStr());
                    errorRecord.setKnowledgeNamesStr(newKnowledgeNamesStr);
                    knowledgeContentView.setText(newKnowledgeNamesStr);
                    // Clearing the compound drawables removes the dropdown icon shown while no
                    // knowledge is chosen.
                    knowledgeContentView.setCompoundDrawablesWithIntrinsicBounds(
                            0, 0, 0, 0);
                }
                // Reset so that later pictures or recordings can prompt for knowledge selection
                // again.
                fromExplainHistory = false;
                break;

            case 6:
                // errorRecord is replaced outright by the returned one. If the extra is absent it
                // becomes null, and only the success flag is checked.
                errorRecord = (ErrorQuestionEnhancementRecord) data
                        .getParcelableExtra("error_record");
                if (errorRecord != null) {
                    String knowledgeName = errorRecord.getKnowledgeNamesStr();

                    if (!StringUtils2.isBlank(knowledgeName)) {
                        knowledgeContentView.setText(knowledgeName);
                        knowledgeContentView
                                .setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                                        0);
                    }
                } else {
                    // 讲解提交成功后结束当前页面
                    if (data.getBooleanExtra(
                            "submit_explain_success", false)) {
                        finish();
                    }
                }

                break;

            case 2: // 拍摄相片图片
                // The camera wrote to capturedImagePath. Cropping that file returns under request
                // 3.
                cropImage(capturedImagePath);
                break;

            case 4:// 从相册选择图片后裁剪
                // The gallery URI and the target path both go to the crop screen, which returns
                // under request 3.
                final Uri selectedImageUri = data.getData();
                Intent intent = new Intent(this, ImageCropAndRotateAct.class);
                intent.putExtra("extra_key_selected_image_uri", selectedImageUri);
                intent.putExtra("extra_key_image_path", capturedImagePath);
                startActivityForResult(intent, 3);
                break;

            // The cropped file at capturedImagePath becomes a type-2 message and a thumbnail;
            // addInteractionView may then ask for knowledge selection.
            case 3:// 裁剪完成
                // UI界面显示
                addInteractionView(createInteractionMessage(
                        2,
                        capturedImagePath, null));
                break;
        }
    }

    /**
     * 解析选中知识点结果.
     *
     * @param data  结果
     * @param view  知识点内容显示位置
     * @return 解析结果
     */
    public static SelectedKnowledgeResult parseSelectedKnowledge(Intent data,
                                                                 TextView view) {
        // Returns null unless the selection screen set isSaveSelectKnowledge, so an unsaved
        // selection changes nothing.
        boolean isSaveSelectedKnowledge = data.getBooleanExtra(
                "isSaveSelectKnowledge", false);
        if (isSaveSelectedKnowledge) {
            @SuppressWarnings("unchecked")
            List<Knowledge> currentSelectedKnowledges = (List<Knowledge>) data
                    .getSerializableExtra("currentSelectedKnowledges");
            StringBuffer knowledgeIdsStrBuffer = new StringBuffer();
            StringBuffer knowledgeNamesStrBuffer = new StringBuffer();
            String knowledgeIdsStr = null;
            String knowledgeNamesStr = null;
            List<Long> knowlwdgeIds = new ArrayList<Long>();
            List<String> knowlwdgeNames = new ArrayList<String>();

            if (currentSelectedKnowledges != null
                    && currentSelectedKnowledges.size() > 0) {

                // Each id and name is appended with a trailing comma, and the text is cut at the
                // last comma, e.g. ids 7 and 9 give "7,9," and then "7,9".
                for (Knowledge knowledge : currentSelectedKnowledges) {
                    knowledgeIdsStrBuffer
                            .append(knowledge.getKnowledgeId() + ",");
                    knowledgeNamesStrBuffer.append(knowledge.getKnowledgeName()
                            + ",");

                    knowlwdgeIds.add(knowledge.getKnowledgeId());
                    knowlwdgeNames.add(knowledge.getKnowledgeName());
                }
                knowledgeIdsStr = knowledgeIdsStrBuffer.substring(0,
                        knowledgeIdsStrBuffer.lastIndexOf(","));
                knowledgeNamesStr = knowledgeNamesStrBuffer.substring(0,
                        knowledgeNamesStrBuffer.lastIndexOf(","));

                knowledgeNamesStr.replace(",", " ,");
                // The joined names are shown as they are, and the dropdown icon is removed.
                view.setText(knowledgeNamesStr);
                view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                // With no knowledge chosen, the placeholder text and dropdown icon return, and the
                // result carries empty strings and empty lists.
                view.setText(R.string.grab_dragon_icon_search_knowledge_cheak_text);
                view.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.dropdown_icon, 0);
                knowledgeNamesStr = "";
                knowledgeIdsStr = "";
            }
            return new SelectedKnowledgeResult(knowledgeIdsStr,
                    knowledgeNamesStr, knowlwdgeIds, knowlwdgeNames);
        }
        return null;
    }

    /**
     * 添加交互提示消息显示
     *
     * @param message 接收的交互消息
     */
    private void addInteractionView(MinclassInteractionMessage message) {
        // Margins of 5 are in pixels, as LayoutParams fields always are.
        ImageView imageView = new ImageView(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        lp.leftMargin = 5;
        lp.rightMargin = 5;
        lp.bottomMargin = 5;
        lp.topMargin = 5;
        // Type 2 gets the camera id and every other type the drawing-board id. onLongClick uses
        // that id to pick the delete prompt, and onClick opens the image pager only for the camera
        // id.
        imageView
                .setId(message.getType() == 2 ? R.id.grab_dragon_explain_second_camera_content
                        : R.id.grab_dragon_explain_second_drawing_board_content);
        // 设置InteractionMessage
        imageView.setTag(message);
        imageView.setOnClickListener(this);
        imageView.setOnLongClickListener(this);
        imageLoader.display(imageView, message.getFilePath());
        picLayout.addView(imageView, lp);

        // 尚未选择知识点时(讲解历史同步过来的除外), 弹出选择知识点
        if (getString(R.string.grab_dragon_icon_search_knowledge_cheak_text)
                .equals(knowledgeContentView.getText().toString().trim())
                && !fromExplainHistory) {
            startSelectKnowledge(this, errorRecord.getSubjectId(),
                    errorRecord.getUploader(), errorRecord.getKnowledgeIds(),
                    1);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same confirmation as the title-bar back button instead of
        // finishing at once.
        confirmExit();
    }

    /**
     * 确认退出.
     */
    private void confirmExit() {
        // Only the confirm button acts, through ExitAnswerDialogListener; a null negative listener
        // just closes the dialog.
        new AlertDialog.Builder(new ContextThemeWrapper(this,
                selectedStyleId))
                .setMessage(R.string.alert_dialog_message_str)
                .setPositiveButton(R.string.confirm_text,
                        new ExitAnswerDialogListener(this))
                .setNegativeButton(R.string.cancel_text, null).show();
    }

    /**
     * 设置录音之后显示.
     *
     * @param duration 录音长度
     */
    private void applyRecordedSound(long duration) {
        // soundSaved is set here, so the clip becomes playable.
        recordedDuration = duration;
        soundSaved = true;

        // 添加语音互动消息
        if (!StringUtils2.isBlank(soundFilePath)) {
            MinclassInteractionMessage interactionMessage = new MinclassInteractionMessage();
            interactionMessage.setFilePath(soundFilePath);
            interactionMessage.setFileName(soundFilePath.substring(soundFilePath
                    .lastIndexOf("/") + 1));
            interactionMessage
                    .setType(3);
            interactionMessage.setSoundDuration(duration);
            interactionMessages.add(interactionMessage);
            pendingFilePaths.add(soundFilePath);
        }

        // Disables the record button and shows the play layout with the new duration.
        setVoiceButtonState(soundButton, soundPlayLayout);
        String time = SoundRecordAndPlayService.formatDuration(recordedDuration);
        soundPlayTimeView.setText(time);

        // 尚未选择知识点时(讲解历史同步过来的除外), 弹出选择知识点
        if (getString(R.string.grab_dragon_icon_search_knowledge_cheak_text)
                .equals(knowledgeContentView.getText().toString().trim())
                && !fromExplainHistory) {
            startSelectKnowledge(this, errorRecord.getSubjectId(),
                    errorRecord.getUploader(), errorRecord.getKnowledgeIds(),
                    1);
        }
    }

    /**
     * The record button stays disabled, so only one explanation clip exists, until
     * deleteRecordedSound enables it again.
     */
    private static void setVoiceButtonState(ImageButton soundButton,
                                            View soundLayout) {
        soundButton.setImageResource(R.drawable.voice_disabled);
        soundButton.setEnabled(false);
        soundButton.setFocusable(false);
        soundLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final void cropImage(String filePath) {
        // Request 3 makes the result add the cropped picture, read from capturedImagePath.
        Intent intent = new Intent(this, ImageCropAndRotateAct.class);
        intent.putExtra("extra_key_image_path", filePath);
        startActivityForResult(intent, 3);
    }

    /**
     * 创建一个交互消息.
     *
     * @return 互动消息
     */
    private MinclassInteractionMessage createInteractionMessage(int type, String filePath, String str) {
        // Every message is stamped with the logged-in teacher as sender, the current time, and
        // sync flag 1.
        MinclassInteractionMessage interactionMessage = new MinclassInteractionMessage();
        interactionMessage.setType(type);
        interactionMessage.setSenderName(teacherUser.getRealName());
        interactionMessage.setSendTime(System.currentTimeMillis());
        interactionMessage
                .setSenderId(teacherUser.getUserId());
        interactionMessage.setSyncFlag(1);

        // Type 1 carries only text. Every other type needs a non-null file path, because its name
        // is cut from the path, e.g. "a/b/c" gives "c".
        if (type == 1) {
            interactionMessage.setContentText(str);
        } else {
            pendingFilePaths.add(filePath);
            interactionMessage.setFilePath(filePath);
            interactionMessage.setFileName(filePath.substring(filePath.lastIndexOf("/") + 1));
        }

        // The message is appended to interactionMessages and also returned, so callers can build
        // its view.
        interactionMessages.add(interactionMessage);
        return interactionMessage;
    }

    @Override
    public boolean onLongClick(View v) {
        // The prompt depends on the view id. Any id other than the two picture ids, such as the
        // sound layouts, gets the voice-delete prompt.
        final int deleteMessageStrResId;
        switch (v.getId()) {
            case R.id.grab_dragon_explain_second_drawing_board_content:
                deleteMessageStrResId = R.string.delete_drawing_board_from_explain_sure;
                break;

            case R.id.grab_dragon_explain_second_camera_content:
                deleteMessageStrResId = R.string.delete_camera_from_explain_sure;
                break;

            default:
                deleteMessageStrResId = R.string.delete_voice_from_explain_sure;
        }

        // The view id and tag are captured so the confirm listener knows what to delete after the
        // dialog closes.
        final int removeViewId = v.getId();
        final Object messageTag = v.getTag();
        new AlertDialog.Builder(new ContextThemeWrapper(
                ErrorCorrectExplainFirstActivity.this, selectedStyleId))
                .setMessage(deleteMessageStrResId)
                .setPositiveButton(android.R.string.ok,
                        new ErrorExplainFirstChoiceListener(this,
                                removeViewId, messageTag))
                .setNegativeButton(android.R.string.cancel, null).show();
        // Returning true consumes the long press, so no normal click fires after it.
        return true;
    }

}
