/*
 * Shows a teacher's recorded answer to an error question: the raw picture in a sliding drawer, the
 * explanation text and images, one audio clip and knowledge tags. initViews reads the record from
 * the intent, wires the views, starts a background HandlerThread whose looper drives taskHandler,
 * and posts message 14 to uiHandler. Static accessors let helper classes such as the handlers, the
 * service connection, the playback listeners and the timer read and change this activity's private
 * state. showExplainContent fills the views from the record stored by setRecord. Audio goes
 * through SoundRecordAndPlayService, which is bound in onStart; the binder is stored through
 * setPlayer, and onDestroy unbinds only after markUnbindPending.
 */
package com.daltevan.android.threeminuteclassforteacher.ui.recorderrors;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltevan.android.common.model.InteractionMessage;
import com.daltevan.android.common.widget.AutoWrapLayout;
import com.daltevan.android.common.widget.ImageViewWithLoadProgress;
import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.model.ErrorQuestionEnhancementRecord;
import com.daltevan.android.threeminuteclassforteacher.model.MinclassInteractionMessage;
import com.daltevan.android.threeminuteclassforteacher.service.SoundRecordAndPlayService;
import com.daltevan.android.threeminuteclassforteacher.ui.CheckUserLoginStatusAct;
import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.ErrorCorrectExplainFirstActivity;
import com.daltevan.android.threeminuteclassforteacher.widget.MultiDirectionSlidingDrawer;

import java.util.ArrayList;
import java.util.List;

import unnamed.ErrorCallback;
import unnamed.ErrorQuestionManager;
import unnamed.ExplainClickListener;
import unnamed.ImageLoader;
import unnamed.Logger;
import unnamed.OnDrawerCloseListener;
import unnamed.OnDrawerOpenListener;
import unnamed.PlaybackStartCallback;
import unnamed.RecordDetailCountDownTimer;
import unnamed.RecordDetailHandler;
import unnamed.RecordDetailLoadHandler;
import unnamed.RecordPlaybackErrorListener;
import unnamed.RecordPlaybackStartListener;
import unnamed.RecordServiceConnection;
import unnamed.SoundRecordBinder;
import unnamed.StringUtils2;

/**
 * 答案详解
 */
public class RecordQuestionDetail extends CheckUserLoginStatusAct implements
        View.OnClickListener, OnDrawerCloseListener, OnDrawerOpenListener {

    /**
     * Runs on taskThread's looper and is created in initViews only after that thread has started;
     * it is public so outside helper classes can post work to it.
     */
    public RecordDetailLoadHandler taskHandler;

    /**
     * Started once in initViews and quit in onDestroy; its looper exists only after start, which
     * is why start comes before the handler is built.
     */
    protected HandlerThread taskThread = new HandlerThread("task_thread");

    /** handle layer control down up **/
    private MultiDirectionSlidingDrawer contentDrawer;

    private ImageView drawerHandleView;

    private ImageView rawPicView;

    private LinearLayout titleBackLayer;

    private TextView titleTextView;

    /** explain images **/
    LinearLayout explainImagesLayout;

    /** explain text **/
    TextView explainTextView;

    /** image loader **/
    private ImageLoader imageLoader;

    /** sounds url **/
    private String soundUrl;

    private long soundDuration;

    /** sound stop or start **/
    private LinearLayout soundPlayLayout;

    private ImageView soundPlayIcon;

    private TextView soundTimeView;

    /** knowledge tag **/
    AutoWrapLayout knowledgeTagLayout;

    /**
     * Starts as an empty record and is replaced through setRecord; showExplainContent reads only
     * this field, not record.
     */
    private ErrorQuestionEnhancementRecord question = new ErrorQuestionEnhancementRecord();

    protected int mode = 0;

    /**
     * Null until setPlayer stores the service binder; while it is null, the play branch of onClick
     * does nothing.
     */
    private SoundRecordBinder player;

    /**
     * Written and read only through setPlaying and isPlaying.
     */
    private boolean playing = false;

    /** service bind **/
    private ServiceConnection serviceConnection = new RecordServiceConnection(
            this);

    /**
     * Passed to the player together with playerListener each time playback starts, so that start
     * and error events reach this activity.
     */
    private PlaybackStartCallback playerCallback = new RecordPlaybackStartListener(
            this);

    private ErrorCallback playerListener = new RecordPlaybackErrorListener(this);

    private ErrorQuestionManager recordManager;

    /** current answer details **/
    private ErrorQuestionEnhancementRecord record;
    private int recordType = 0;

    /** sound control animation **/
    private AnimationDrawable soundAnimation;

    /**
     * Copied from soundUrl on the tap that starts playback; it is the URL handed to the player.
     */
    private String currentSoundUrl = "";

    /**
     * onDestroy calls unbindService only when this is true, and it becomes true only through
     * markUnbindPending.
     */
    private boolean unbindPending = false;

    /**
     * True from the tap that starts playback until stopSound, so the same button toggles between
     * play and stop.
     */
    private boolean soundStarted = false;

    /**
     * Created during field initialisation, so it is bound to the main thread's looper.
     */
    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new RecordDetailHandler(this);

    /**
     * Replaced by restartProgressTimer and cancelled by stopSound; it stays null until the first
     * restart.
     */
    private RecordDetailCountDownTimer progressTimer;

    @Override
    public final void initViews(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.record_question_detail_layout);
        // The record arrives as a Parcelable extra, and its type is cached in recordType for
        // getRecordType.
        record = getIntent().getParcelableExtra(
                "intent_to_record_question_fragment");
        this.recordType = record.getRecordType();

        // handle back
        titleBackLayer = (LinearLayout) findViewById(R.id.title_back_layer);
        titleBackLayer.setOnClickListener(this);

        // handle title
        titleTextView = (TextView) findViewById(R.id.title_left_textview);

        // top handle draw view
        contentDrawer = (MultiDirectionSlidingDrawer) findViewById(R.id.record_question_detail_drawer);
        drawerHandleView = (ImageView) findViewById(R.id.record_question_detail_drawer_handle_iv);
        rawPicView = (ImageView) findViewById(R.id.record_question_detail_drawer_content_raw_pic_iv);
        rawPicView.setOnClickListener(this);

        contentDrawer.setOnDrawerCloseListener(this);
        contentDrawer.setOnDrawerOpenListener(this);

        // explain text, images, sound
        explainImagesLayout = (LinearLayout) findViewById(R.id.record_question_detail_explain_images_ll);
        explainTextView = (TextView) findViewById(R.id.record_question_detail_explain_text_tv);

        // sound
        soundPlayLayout = (LinearLayout) findViewById(R.id.sound_play_ll);
        soundPlayLayout.setOnClickListener(this);
        soundPlayIcon = (ImageView) findViewById(R.id.sound_play_iv);
        // The icon's background drawable must be an AnimationDrawable, or this cast throws.
        soundAnimation = (AnimationDrawable) soundPlayIcon.getBackground();
        soundTimeView = (TextView) findViewById(R.id.sound_play_time_tv);

        // knowledge
        knowledgeTagLayout = (AutoWrapLayout) findViewById(R.id.record_question_detail_kownledge_al);

        // fill data
        titleTextView.setVisibility(View.VISIBLE);
        titleTextView.setText(R.string.my_answer_text);
        if (record != null) {
            imageLoader = ImageLoader.getInstance(this);
            String rawPicUrl = record.getPicUrl();
            imageLoader.setDisplayMode(rawPicView, 2);
            if (!StringUtils2.isBlank(new String[] { rawPicUrl })) {
                imageLoader.display(rawPicView, rawPicUrl);
                // The tag holds the URL that onClick reads back to open the image pager; a blank
                // URL leaves the view empty and untagged.
                rawPicView.setTag(rawPicUrl);
            }
        }
        recordManager = ErrorQuestionManager.getInstance();
        // The thread must be running before getLooper is used on the next line.
        taskThread.start();
        // start task
        taskHandler = new RecordDetailLoadHandler(this, taskThread.getLooper());
        // Posts message 14 with arg1 set to 1, so the next step runs in RecordDetailHandler after
        // initViews returns.
        Message.obtain(uiHandler, 14, 1, 0).sendToTarget();

    }

    @Override
    protected void onStart() {
        Intent intent = new Intent(this, SoundRecordAndPlayService.class);
        // The service is bound on every onStart with BIND_AUTO_CREATE; the only unbind is in
        // onDestroy.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped first, while the player binder is still connected, and only then is
        // the service unbound.
        if (soundStarted) {
            stopSound();
        }
        if (unbindPending) {
            unbindService(serviceConnection);
            unbindPending = false;
        }
        // Ends the background looper so no further taskHandler messages are processed.
        taskThread.quit();
        super.onDestroy();
    }

    // handle
    @Override
    public final void onDrawerClosed() {
        // A closed drawer shows the up toggle, and onDrawerOpened switches it to the down toggle.
        drawerHandleView.setImageResource(R.drawable.toggle_up);

    }

    @Override
    public final void onDrawerOpened() {
        drawerHandleView.setImageResource(R.drawable.toggle_down);
    }

    @Override
    // ui handle child view
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_back_layer:
            onBackPressed();
            break;
        case R.id.record_question_detail_drawer_content_raw_pic_iv:
            // Opens the pager with a one-element URL array at index 0.
            ErrorCorrectExplainFirstActivity.openImagePager(this,
                    new String[] { (String) v.getTag() }, 0);
            break;
        // sound control here
        case R.id.sound_play_ll:
            // If the player is not bound yet or there is no audio URL, soundStarted stays false
            // and the next tap tries again.
            if (!soundStarted) {
                currentSoundUrl = soundUrl;
                if (player != null && !StringUtils2.isEmpty(currentSoundUrl)) {
                    // The callbacks are registered before playback starts so the start and error
                    // events are not missed.
                    player.playWithCallbacks(null, playerCallback,
                            playerListener);
                    player.startRecording(currentSoundUrl);
                    soundStarted = true;
                }
            } else {
                stopSound();
            }
            break;
        default:
            break;

        }

    }

    /**
     * Stops the player, resets the play icon, cancels the progress timer and puts the full clip
     * length back into the time label.
     */
    private void stopSound() {
        player.stopRecording();
        // restore animation
        soundAnimation.stop();
        soundAnimation = null;
        // Setting a fresh drawable makes the next play start from the first frame of the
        // animation.
        soundPlayIcon.setBackgroundDrawable(getResources().getDrawable(R.anim.student_sound_play_animation_small));
        // The reference is fetched again because the background was just replaced; the old object
        // is no longer shown.
        soundAnimation = (AnimationDrawable) soundPlayIcon.getBackground();
        soundStarted = false;
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        // Puts the full duration back, replacing any countdown text the timer had shown.
        soundTimeView.setText(SoundRecordAndPlayService.formatDuration(soundDuration));
        Logger.info(RecordQuestionDetail.class, "sound is stoped!");

    }

    /**
     * These static accessors give helper classes access to private fields; each setter returns the
     * value it has just stored.
     */
    public static ErrorQuestionEnhancementRecord setRecord(
            RecordQuestionDetail UI, ErrorQuestionEnhancementRecord record) {
        UI.question = record;
        return UI.question;
    }

    public static SoundRecordBinder setPlayer(RecordQuestionDetail UI,
            SoundRecordBinder player) {
        UI.player = player;
        return UI.player;
    }

    public static boolean markUnbindPending(RecordQuestionDetail UI) {
        UI.unbindPending = true;
        return UI.unbindPending;
    }

    public static boolean setPlaying(RecordQuestionDetail UI, boolean playing) {
        UI.playing = playing;
        return UI.playing;
        
    }

    public static AnimationDrawable getDrawable2(RecordQuestionDetail UI) {
        return UI.soundAnimation;
    }

    public static boolean markSoundStarted(RecordQuestionDetail UI) {
        UI.soundStarted = true;
        return UI.soundStarted;
    }

    /**
     * Cancels any running timer and counts soundDuration plus 500, so a duration of 12000 gives a
     * 12500 timer.
     */
    public static void restartProgressTimer(RecordQuestionDetail UI) {
        if (UI.progressTimer != null) {
            UI.progressTimer.cancel();
        }
        UI.progressTimer = new RecordDetailCountDownTimer(UI, UI.soundDuration + 500);
        UI.progressTimer.start();
    }

    public static boolean isSoundStarted(RecordQuestionDetail UI) {
                return UI.soundStarted;
    }

    public static void stopSoundFromOuter(RecordQuestionDetail UI) {
        UI.stopSound();
    }

    public static ErrorQuestionEnhancementRecord getRecord(RecordQuestionDetail UI) {
        return UI.record;
    }

    public static int getRecordType(RecordQuestionDetail UI) {
        return UI.recordType;
    }

    public static ErrorQuestionManager getPlayerManager(RecordQuestionDetail UI) {
        return UI.recordManager;
    }

    public static Handler getUiHandler(RecordQuestionDetail UI) {
        return UI.uiHandler;
    }

    public static boolean isPlaying(RecordQuestionDetail UI) {

        return UI.playing;
        
    }

    /**
     * Walks the teacher messages by resource type. For text and audio the last message of each
     * type wins, knowledge text becomes tag views, and photos and whiteboards are gathered and
     * then shown as images.
     */
    public static void showExplainContent(RecordQuestionDetail UI) {
        Logger.debug(RecordQuestionDetail.class, UI.question.toString());
        if (UI.question != null && UI.question.getTeacherSolveMessages() != null
                && UI.question.getTeacherSolveMessages().size() > 0) {
            // teacher's answer explain output to ui
            List<InteractionMessage> photoMsgs = new ArrayList<InteractionMessage>();
            List<String> photoList = new ArrayList<String>();
            List<InteractionMessage> whiteboardMsgs = new ArrayList<InteractionMessage>();
            List<String> whiteboardList = new ArrayList<String>();
            for (MinclassInteractionMessage msg : UI.question.getTeacherSolveMessages()) {
                // resource types: 1 text, 3 audio, 2 whiteboard, 5 knowledge, 6 photo
                if (msg.getResourceType() == 1) {
                    UI.explainTextView.setVisibility(View.VISIBLE);
                    UI.explainTextView.setText(msg.getContentText());
                } else if (msg.getResourceType() == 3) {
                    // The audio clip's path and length are kept for onClick and stopSound, and the
                    // sound button is made visible.
                    UI.soundUrl = msg.getFilePath();
                    UI.soundDuration = msg.getResourceLength();
                    UI.soundPlayLayout.setVisibility(View.VISIBLE);
                    String timeText = SoundRecordAndPlayService.formatDuration(UI.soundDuration);
                    UI.soundTimeView.setText(timeText);
                } else if (msg.getResourceType() == 2) {
                    whiteboardMsgs.add(msg);
                    whiteboardList.add(msg.getFilePath());
                } else if (msg.getResourceType() == 5) {
                    String knowledgeText = msg.getContentText();
                    // Tags are split on commas and trimmed, so "a, b ,c" gives three tags; an
                    // empty text gives one empty tag view.
                    String[] knowledgeTags = knowledgeText.split(",");
                    for (String tag : knowledgeTags) {
                        TextView tabTextView = new TextView(UI);
                        tabTextView.setTextColor(UI.getResources().getColor(R.color.black));
                        tabTextView.setText(tag.trim());
                        tabTextView.setTextSize(18);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.rightMargin = 10;
                        UI.knowledgeTagLayout.addView(tabTextView, params);

                    }
                } else if (msg.getResourceType() == 6) {
                    photoMsgs.add(msg);
                    photoList.add(msg.getFilePath());
                }
            }

            // Photos come first and whiteboards after them. With two photos and one whiteboard the
            // URL list is [p1, p2, w1], and the whiteboard opens at index 2.
            photoMsgs.addAll(whiteboardMsgs);
            photoList.addAll(whiteboardList);
            if (photoMsgs.size() > 0) {
                for (int i = 0; i < photoMsgs.size(); i++) {
                    InteractionMessage msg = photoMsgs.get(i);
                    UI.explainImagesLayout.setVisibility(View.VISIBLE);
                    ImageViewWithLoadProgress imageView = new ImageViewWithLoadProgress(
                            UI);
                    String picurl = msg.getFilePath();
                    String[] urls = photoList.toArray(new String[photoList.size()]);
                    // Each image gets the full URL list and its own index, so the pager opens on
                    // the image that was tapped.
                    imageView.setOnClickListener(
                            new ExplainClickListener(UI, urls, i));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.topMargin = 10;
                    UI.explainImagesLayout.addView(imageView, params);
                    // Shows the default picture while the image loads and the failure icon if
                    // loading fails.
                    UI.imageLoader.displayWithPlaceholders(imageView, picurl,
                            R.drawable.default_picture,
                            R.drawable.load_fail_icon);
                }
            }
        }
    }

    public static TextView getSoundTimeView(RecordQuestionDetail UI) {
        return UI.soundTimeView;
    }

}
