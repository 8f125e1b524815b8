/*
 * Shows one wrong-question conversation and lets the teacher reply with text, dictation or a
 * held-button voice recording. Messages live in a synchronized list that LoadRecordsTask fills and
 * sendMessage appends to. Each send runs on its own thread, and list changes reach the UI as empty
 * messages posted to MessageHandler. Two bound services are used: the sound service records and
 * plays audio through callbacks, and each push from the push service reloads the whole list.
 * Recording runs prepareRecord, then startRecordTimer, and ends in stopRecord or cancelRecord,
 * which both tear down through finishRecord; most state is reached through static accessors that
 * take the activity as an argument.
 */
package com.daltevan.android.threeminuteclassforteacher.ui.user;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daltevan.android.common.model.InteractionMessage;
import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ThreeMinuteClassroomForTeacherApplication;
import com.daltevan.android.threeminuteclassforteacher.model.ErrorQuestionEnhancementRecord;
import com.daltevan.android.threeminuteclassforteacher.model.PushMessage;
import com.daltevan.android.threeminuteclassforteacher.service.PushMessageService;
import com.daltevan.android.threeminuteclassforteacher.service.SoundRecordAndPlayService;
import com.daltevan.android.threeminuteclassforteacher.ui.CheckUserLoginStatusAct;
import com.iflytek.cloud.speech.SpeechUser;
import com.iflytek.cloud.ui.RecognizerDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.BackClickListener;
import unnamed.ChatInputTouchListener;
import unnamed.DurationCallback;
import unnamed.ErrorCallback;
import unnamed.ErrorQuestionManager;
import unnamed.InteractionMessageListener;
import unnamed.LoadRecordsTask;
import unnamed.Logger;
import unnamed.MessageChatAdapter;
import unnamed.MessageDelayedRefreshThread;
import unnamed.MessageHandler;
import unnamed.MessageInputWatcher;
import unnamed.MessagePushServiceConnection;
import unnamed.MessageRecognizerListener;
import unnamed.MessageSendRunnable;
import unnamed.MessageSoundErrorListener;
import unnamed.MessageSoundPositionListener;
import unnamed.MessageSoundServiceConnection;
import unnamed.MessageSoundStartListener;
import unnamed.MessageSpeechListener;
import unnamed.PlaybackStartCallback;
import unnamed.PushListener;
import unnamed.PushMessageBinder;
import unnamed.MessageSoundCountDownTimer;
import unnamed.SoundRecordBinder;
import unnamed.SoundTrack;
import unnamed.VoiceTalkTouchListener;

/**
 * Chat about one wrong question with its student: the teacher's explanation, then the student's
 * follow-up messages and the teacher's replies (typed, dictated or recorded while the talk button
 * is held). Opened from MessageMainQueueActivity with the record in "error_question_record".
 */
public class MessageChatingAct extends CheckUserLoginStatusAct
        implements PushListener, InteractionMessageListener, View.OnClickListener {

    /** Longest voice message, in ms. */
    private static final long MAX_RECORD_TIME = 60000L;

    /**
     * Read from the "error_question_record" intent extra; its error record id is what both
     * getChatPartner and getRecordId return.
     */
    private ErrorQuestionEnhancementRecord record;
    private ErrorQuestionManager recordManager;
    /** 1 asks the server for the teacher's explanation messages too. */
    private int recordType = 1;
    /** Written by the send and load threads. */
    private List<InteractionMessage> messages = Collections.synchronizedList(new ArrayList<InteractionMessage>());
    /**
     * Created in initViews and returned unchanged by both getMessageAdapter and getChatAdapter.
     */
    private MessageChatAdapter messageAdapter;
    /**
     * Built with this activity; sendHandlerMessage posts empty messages to it with codes 22 (a
     * resend), 23 (a new message added) and 24 (loading finished).
     */
    private Handler messageHandler = new MessageHandler(this);

    private ListView messageListView;
    private View loadingView;
    private EditText messageInput;
    private View recordButton;
    private View sendButton;
    private View recordPanel;
    private TextView talkButton;
    private TextView recordTimeText;
    private TextView playTimeText;
    private PopupWindow recordDialog;
    private TextView recordDialogText;
    private RecognizerDialog recognizerDialog;

    /**
     * Both connections are created with the activity, bound in initViews and unbound in onDestroy.
     */
    private ServiceConnection soundConnection = new MessageSoundServiceConnection(this);
    private ServiceConnection pushConnection = new MessagePushServiceConnection(this);
    /**
     * Hold what bindService returned, so onDestroy unbinds only a connection whose bind succeeded.
     */
    private boolean soundBound;
    private boolean pushBound;
    /**
     * Null until the connections hand them in through setSoundBinder and setPushBinder; every use
     * of soundBinder checks for null first.
     */
    private SoundRecordBinder soundBinder;
    private PushMessageBinder pushBinder;
    /**
     * These three callbacks are registered again with the sound binder each time playSound starts
     * a track.
     */
    private PlaybackStartCallback soundStartListener = new MessageSoundStartListener(this);
    private DurationCallback soundPositionListener = new MessageSoundPositionListener(this);
    private ErrorCallback soundErrorListener = new MessageSoundErrorListener(this);

    /**
     * Id of the track playing or about to play; onSoundPlayClick compares a tapped track with it,
     * and stopPlaying clears it.
     */
    private String soundPath;
    /**
     * Length handed to createPlaybackTask as the countdown time of the playback timer.
     */
    private long soundDuration;
    /**
     * Set by markSoundPlaying and cleared only by stopPlaying.
     */
    private boolean soundPlaying;
    private CountDownTimer playbackTask;
    /**
     * True from startRecordTimer until finishRecord; onDestroy uses it to cancel a recording still
     * running.
     */
    private boolean recording;
    /**
     * Set by prepareRecord and stays null when the app has no external files folder.
     */
    private String recordFilePath;
    /**
     * stopRecord subtracts this from the current time: started at 10000 ms and stopped at 13500 ms
     * gives a 3500 ms message.
     */
    private long recordStartTime;
    private CountDownTimer recordTimer;
    /**
     * Only stored and read through setTouchStartY and getTouchStartY.
     */
    private float touchStartY;
    private boolean resendMode;
    /**
     * Taken from indexOf, so it is -1 when the message is no longer in the list; clearResendMode
     * resets only the flag, not this position.
     */
    private Integer resendPosition;
    /**
     * While true, onPushMessage ignores pushes; setLoading(false) also posts code 24.
     */
    private boolean loading;
    /** Set while the list is loaded again after a push. */
    private boolean loadingMore;

    @Override
    public void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.message_chating_layout);
        record = getIntent().getParcelableExtra("error_question_record");
        recordManager = ErrorQuestionManager.getInstance(this);

        findViewById(R.id.title_back_layer).setOnClickListener(new BackClickListener(this));
        TextView titleText = (TextView) findViewById(R.id.title_left_textview);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(R.string.message_title_text);
        loadingView = findViewById(R.id.message_chating_loading);
        messageListView = (ListView) findViewById(R.id.message_chating_listview);
        messageAdapter = new MessageChatAdapter(this);
        messageListView.setAdapter(messageAdapter);
        messageListView.setOnTouchListener(new ChatInputTouchListener(this));
        playTimeText = (TextView) findViewById(R.id.message_chating_play_time);
        messageInput = (EditText) findViewById(R.id.message_chating_input);
        messageInput.addTextChangedListener(new MessageInputWatcher(this));
        recordButton = findViewById(R.id.message_chating_record_btn);
        recordButton.setOnClickListener(this);
        sendButton = findViewById(R.id.message_chating_send_btn);
        sendButton.setOnClickListener(this);
        recordPanel = findViewById(R.id.message_chating_record_panel);
        recordTimeText = (TextView) findViewById(R.id.message_chating_record_time);
        talkButton = (TextView) findViewById(R.id.message_chating_talk_btn);
        talkButton.setOnTouchListener(new VoiceTalkTouchListener(this));
        findViewById(R.id.message_chating_dictation_btn).setOnClickListener(this);

        // bindService returns whether the bind took place, and that result is what onDestroy
        // checks before unbinding.
        soundBound = bindService(new Intent(this, SoundRecordAndPlayService.class), soundConnection, BIND_AUTO_CREATE);
        pushBound = bindService(new Intent(this, PushMessageService.class), pushConnection, BIND_AUTO_CREATE);
        // Logs in to the iFlytek speech service with the app id from resources, reporting to
        // MessageSpeechListener.
        SpeechUser.getUser().login(this, null, null, "appid=" + getString(R.string.app_id), new MessageSpeechListener(this));
        // First load of the conversation; pushes start later loads through onPushMessage.
        new LoadRecordsTask(this).execute();
    }

    @Override
    protected void onDestroy() {
        // Recording and playback both go through soundBinder, so they are stopped before the sound
        // service is unbound; cancelling also deletes the half-made recording.
        if (recording) {
            cancelRecord(this);
        }
        if (soundPlaying) {
            stopPlaying(this);
        }
        if (soundBound) {
            unbindService(soundConnection);
        }
        // Detaches the activity as the push listener before the push connection is unbound.
        if (pushBinder != null) {
            pushBinder.setMessageListener(null);
        }
        if (pushBound) {
            unbindService(pushConnection);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_chating_record_btn:
                hideSoftInput(this);
                // Toggles the record panel between shown and gone; the keyboard is hidden first so
                // both are not open together.
                recordPanel.setVisibility(recordPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.message_chating_send_btn:
                // The text is trimmed first, so input of only spaces sends nothing and stays in
                // the field.
                String text = messageInput.getText().toString().trim();
                if (text.length() > 0) {
                    InteractionMessage message = new InteractionMessage();
                    // Resource type 1 marks text; stopRecord uses 3 for voice.
                    message.setResourceType(1);
                    message.setContentText(text);
                    messageInput.setText(null);
                    sendMessage(message);
                }
                break;
            case R.id.message_chating_dictation_btn:
                // The recognizer dialog is built on the first tap and reused afterwards.
                if (recognizerDialog == null) {
                    recognizerDialog = new RecognizerDialog(this);
                    recognizerDialog.setListener(new MessageRecognizerListener(this));
                }
                recognizerDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * A new message from the student: the conversation is loaded again.
     */
    @Override
    public void onPushMessage(PushMessage message) {
        // A push that arrives during a load is dropped rather than starting a second load.
        if (!loading) {
            loadingMore = true;
            // The list is emptied so the reload starts from nothing; loadingMore marks this load
            // as one caused by a push.
            messages.clear();
            new LoadRecordsTask(this).execute();
        }
    }

    /**
     * A tap on a voice message plays it, or stops it when it is the one playing.
     */
    @Override
    public void onSoundPlayClick(SoundTrack track) {
        // Worked out before stopPlaying, which clears soundPath; a second tap on the playing track
        // then only stops it, while a tap on another track stops the first and starts the new one,
        // and a track with a null id is never treated as the same.
        boolean same = track.getId() != null && track.getId().equals(soundPath);
        if (soundPlaying) {
            stopPlaying(this);
        }
        if (!same) {
            soundPath = track.getId();
            soundDuration = track.getSoundDuration();
            // gives the released player time to go before the next one starts
            new MessageDelayedRefreshThread(this).start();
        }
    }

    /**
     * Sends a failed message again; it keeps its place in the list.
     */
    public final void resendMessage(InteractionMessage message) {
        // indexOf uses equals on the list, giving -1 when the message is missing.
        resendPosition = messages.indexOf(message);
        resendMode = true;
        // Status 1 is the same status a fresh send gets in sendMessage.
        message.setSendStatus(1);
        sendHandlerMessage(this, 22);
        new Thread(new MessageSendRunnable(this, message)).start();
    }

    /**
     * Shared by text and voice sends: it stamps the time and the current user, adds the message
     * before posting code 23 so the handler already sees it, then sends on a new thread.
     */
    private void sendMessage(InteractionMessage message) {
        message.setCreateTime(System.currentTimeMillis());
        message.setSenderId(ThreeMinuteClassroomForTeacherApplication.getInstance().getCurrentUserId());
        message.setSendStatus(1);
        messages.add(message);
        sendHandlerMessage(this, 23);
        new Thread(new MessageSendRunnable(this, message)).start();
    }

    /**
     * Shared teardown of stopRecord and cancelRecord; the timer is cancelled so it cannot end a
     * recording that is already over.
     */
    private void finishRecord() {
        recording = false;
        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
        }
        if (soundBinder != null) {
            // the binder's name for stopping the recorder
            soundBinder.stopPlaying();
        }
        // The dialog is only built by showRecordingDialog, so it can still be null here.
        if (recordDialog != null) {
            recordDialog.dismiss();
        }
        recordTimeText.setVisibility(View.GONE);
    }

    /**
     * Each pair of accessors below that reads the same field returns the same object or value.
     */
    public static MessageChatAdapter getMessageAdapter(MessageChatingAct act) { return act.messageAdapter; }
    public static MessageChatAdapter getChatAdapter(MessageChatingAct act) { return act.messageAdapter; }
    public static List<InteractionMessage> getMessages(MessageChatingAct act) { return act.messages; }
    public static List<InteractionMessage> getMessageList(MessageChatingAct act) { return act.messages; }
    public static ListView getMessageListView(MessageChatingAct act) { return act.messageListView; }
    public static View getLoadingView(MessageChatingAct act) { return act.loadingView; }
    public static EditText getMessageInput(MessageChatingAct act) { return act.messageInput; }
    public static View getRecordButton(MessageChatingAct act) { return act.recordButton; }
    public static View getSendButton(MessageChatingAct act) { return act.sendButton; }
    public static View getRecordPanel(MessageChatingAct act) { return act.recordPanel; }
    public static TextView getTalkButton(MessageChatingAct act) { return act.talkButton; }
    public static TextView getRecordDialogText(MessageChatingAct act) { return act.recordDialogText; }
    public static TextView getRecordTimeText(MessageChatingAct act) { return act.recordTimeText; }
    public static TextView getPlayTimeText(MessageChatingAct act) { return act.playTimeText; }
    public static ErrorQuestionManager getMessageSender(MessageChatingAct act) { return act.recordManager; }
    public static ErrorQuestionManager getRecordManager(MessageChatingAct act) { return act.recordManager; }
    public static long getChatPartner(MessageChatingAct act) { return act.record.getErrorRecordId(); }
    public static long getRecordId(MessageChatingAct act) { return act.record.getErrorRecordId(); }
    public static int getRecordType(MessageChatingAct act) { return act.recordType; }
    public static boolean shouldShowSolveMessages(MessageChatingAct act) { return act.recordType == 1; }
    /**
     * May be -1 when resendMessage did not find the message.
     */
    public static Integer getResendPosition(MessageChatingAct act) { return act.resendPosition; }
    public static boolean isResendMode(MessageChatingAct act) { return act.resendMode; }
    public static void clearResendMode(MessageChatingAct act) { act.resendMode = false; }
    public static boolean isLoading(MessageChatingAct act) { return act.loading; }
    public static boolean isLoadingMore(MessageChatingAct act) { return act.loadingMore; }
    public static void finishLoadingMore(MessageChatingAct act) { act.loadingMore = false; }
    /**
     * Posts an empty message, so the handler gets only the code.
     */
    public static void sendHandlerMessage(MessageChatingAct act, int what) { act.messageHandler.sendEmptyMessage(what); }

    /**
     * The flag is changed before code 24 is posted, so the handler already sees loading as false.
     */
    public static void setLoading(MessageChatingAct act, boolean loading) {
        act.loading = loading;
        if (!loading) {
            sendHandlerMessage(act, 24);
        }
    }

    public static void setSoundBinder(MessageChatingAct act, SoundRecordBinder binder) { act.soundBinder = binder; }
    public static SoundRecordBinder getSoundService(MessageChatingAct act) { return act.soundBinder; }
    public static void setPushBinder(MessageChatingAct act, PushMessageBinder binder) { act.pushBinder = binder; }
    public static PushMessageBinder getPushBinder(MessageChatingAct act) { return act.pushBinder; }

    /** Recording needs the service, so the talk button works from now on. */
    public static void onSoundServiceConnected(MessageChatingAct act) {
        act.talkButton.setEnabled(true);
    }

    /**
     * Only writes a debug log line.
     */
    public static void onPushServiceConnected(MessageChatingAct act) {
        Logger.debug(MessageChatingAct.class, "push service connected");
    }

    public static String getSoundPath(MessageChatingAct act) { return act.soundPath; }
    public static void setSoundDuration(MessageChatingAct act, long duration) { act.soundDuration = duration; }
    public static boolean isPlaying(MessageChatingAct act) { return act.soundPlaying; }
    public static boolean isSoundPlaying(MessageChatingAct act) { return act.soundPlaying; }
    /**
     * Builds the playback countdown from soundDuration, with false where startRecordTimer passes
     * true; the timer is returned unstarted.
     */
    public static CountDownTimer createPlaybackTask(MessageChatingAct act) { return new MessageSoundCountDownTimer(act, act.soundDuration, false); }
    public static void setPlaybackTask(MessageChatingAct act, CountDownTimer task) { act.playbackTask = task; }
    public static CountDownTimer getPlaybackTask(MessageChatingAct act) { return act.playbackTask; }

    /**
     * Without the service yet, the path waits and the service connection plays it.
     */
    public static void playSound(MessageChatingAct act, String path) {
        if (act.soundBinder != null) {
            // The callbacks are registered before the track starts so the start callback can reach
            // this activity.
            act.soundBinder.playWithCallbacks(act.soundPositionListener, act.soundStartListener, act.soundErrorListener);
            // the binder's name for playing
            act.soundBinder.startRecording(path);
        }
    }

    /**
     * Counterpart of stopPlaying, which clears the flag and hides the play time again.
     */
    public static void markSoundPlaying(MessageChatingAct act) {
        act.soundPlaying = true;
        act.playTimeText.setVisibility(View.VISIBLE);
    }

    /**
     * Every step checks for null first, so a call with nothing playing only resets the fields and
     * hides the play time.
     */
    public static void stopPlaying(MessageChatingAct act) {
        if (act.playbackTask != null) {
            act.playbackTask.cancel();
            act.playbackTask = null;
        }
        if (act.soundBinder != null) {
            // the binder's name for releasing the player
            act.soundBinder.stopRecording();
        }
        act.soundPlaying = false;
        act.soundPath = null;
        act.playTimeText.setVisibility(View.GONE);
    }

    /**
     * Does exactly what stopPlaying does.
     */
    public static void stopSound(MessageChatingAct act) {
        stopPlaying(act);
    }

    public static boolean isRecording(MessageChatingAct act) { return act.recording; }
    public static String getRecordFilePath(MessageChatingAct act) { return act.recordFilePath; }
    public static float getTouchStartY(MessageChatingAct act) { return act.touchStartY; }
    public static void setTouchStartY(MessageChatingAct act, float y) { act.touchStartY = y; }

    /** Picks the file of the next recording; null when there is no external storage. */
    public static void prepareRecord(MessageChatingAct act) {
        File dir = act.getExternalFilesDir("sound");
        // The name is the current time in ms plus ".amr": at 123456 ms it is "123456.amr" in the
        // app's "sound" external files folder.
        act.recordFilePath = dir == null ? null : new File(dir, System.currentTimeMillis() + ".amr").getAbsolutePath();
    }

    /**
     * Starts a countdown of MAX_RECORD_TIME, 60000 ms, and shows the record time text until
     * finishRecord hides it.
     */
    public static void startRecordTimer(MessageChatingAct act) {
        act.recording = true;
        act.recordStartTime = System.currentTimeMillis();
        act.recordTimeText.setVisibility(View.VISIBLE);
        act.recordTimer = new MessageSoundCountDownTimer(act, MAX_RECORD_TIME, true).start();
    }

    /**
     * The popup is inflated once and reused; its text is reset on each show, then it is centred
     * over the list.
     */
    public static void showRecordingDialog(MessageChatingAct act) {
        if (act.recordDialog == null) {
            View view = act.getLayoutInflater().inflate(R.layout.sound_record_popwindow, null);
            act.recordDialogText = (TextView) view.findViewById(R.id.sound_record_popwindow_tv);
            act.recordDialog = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        act.recordDialogText.setText(R.string.release_btn_talk_for_send);
        act.recordDialog.showAtLocation(act.messageListView, Gravity.CENTER, 0, 0);
    }

    /**
     * Ends the recording (the finger is lifted, or the longest time is reached) and sends it.
     */
    public static void stopRecord(MessageChatingAct act, boolean reachedLimit) {
        // Measured before finishRecord so the teardown time is not counted in the message length.
        long duration = System.currentTimeMillis() - act.recordStartTime;
        act.finishRecord();
        // Only when the time limit ends the recording is the talk button text set back to its
        // press-to-record prompt.
        if (reachedLimit) {
            act.talkButton.setText(R.string.press_btn_talk_for_record);
        }
        // A voice message is sent only when the file exists; without the file nothing is sent.
        if (new File(act.recordFilePath).exists()) {
            InteractionMessage message = new InteractionMessage();
            message.setResourceType(3);
            message.setFilePath(act.recordFilePath);
            message.init();
            // The measured length is set after init.
            message.setResourceLength(duration);
            act.sendMessage(message);
        }
    }

    /**
     * Tears down as stopRecord does, then deletes the file instead of sending it; a failed delete
     * is ignored.
     */
    public static void cancelRecord(MessageChatingAct act) {
        act.finishRecord();
        new File(act.recordFilePath).delete();
    }

    /**
     * Hides the keyboard through the input field's window token.
     */
    public static void hideSoftInput(MessageChatingAct act) {
        InputMethodManager imm = (InputMethodManager) act.getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(act.messageInput.getWindowToken(), 0);
    }
}
