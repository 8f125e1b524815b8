/*
 * Runs several app features end to end under Robolectric against the test backend. Push payloads
 * arrive as broadcasts and become notifications; a follow-up is answered in the chat; a failed
 * upload waits in the queue and is sent again. The test also covers the sound service's binder,
 * the developer broadcasts for host and logging, and opening question details from another app.
 * Each test builds the services it needs with Robolectric controllers and runs them by hand,
 * taking the intents the app started with lastStartedService. Network state is faked through the
 * connectivity shadow. The log switches are static, so restoreLogSwitches puts them back after
 * every test.
 */
package com.daltevan.android.threeminuteclassforteacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.PowerManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daltevan.android.common.model.ErrorQuestionRecord;
import com.daltevan.android.common.model.InteractionMessage;
import com.daltevan.android.threeminuteclassforteacher.model.QuestionTask;
import com.daltevan.android.threeminuteclassforteacher.service.PushMessageService;
import com.daltevan.android.threeminuteclassforteacher.service.SoundRecordAndPlayService;
import com.daltevan.android.threeminuteclassforteacher.service.UploadService;
import com.daltevan.android.threeminuteclassforteacher.ui.GrabDragonAndRecondAct;
import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.ErrorQuestionDetailsAct;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.WaitUploadAct;
import com.daltevan.android.threeminuteclassforteacher.ui.user.MessageChatingAct;
import com.daltevan.android.threeminuteclassforteacher.ui.user.MessageMainQueueActivity;
import com.daltevan.android.threeminuteclassforteacher.ui.user.MessagePushForHead;
import com.daltevan.android.threeminuteclassforteacher.ui.user.MyDragonIconActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;

import backend.BackendServer;
import unnamed.AppConstants;
import unnamed.MessageCenter;
import unnamed.SoundRecordBinder;

/** Push messages, follow-up chat, upload queue, sound, developer broadcasts, other apps. */
public class MessagesJobsTest extends AppTestCase {

    /**
     * The broadcast test changes these static flags and they outlive a test, so the normal log is
     * reset to off and the error log to on.
     */
    @After
    public void restoreLogSwitches() {
        AppConstants.normalLogEnabled = false;
        AppConstants.errorLogEnabled = true;
    }

    /** A push arrives as the SDK's broadcast and its notification opens the screen of its type (2: follow-ups). */
    @Test
    public void pushOfEachKindOpensItsScreen() throws Exception {
        signIn("teacher", "123456");
        // One service instance is built and fed every push in turn by push, which passes the push
        // type as the start id.
        ServiceController<PushMessageService> service = Robolectric.buildService(PushMessageService.class).create();
        push(service, 1, "{\"student_id\":2001,\"student_name\":\"Li Lei\"}");
        push(service, 2, "{}");
        push(service, 3, "{\"dragon_money_value\":5}");
        push(service, 9, "{\"title\":\"Holiday\",\"create_time\":1500000000000,\"content_text\":\"<b>No classes</b> on Monday\"}");
        // Two complaints with different wrong_ids: each notification's id is the base id plus its
        // wrong_id, so both stay side by side, as the lookup with 3001 below relies on.
        push(service, 11, "{\"wrong_id\":3001,\"subject_id\":2,\"user_id\":2001,\"complain_reason\":\"Too short\"}");
        push(service, 11, "{\"wrong_id\":3002,\"subject_id\":2,\"user_id\":2001,\"complain_reason\":\"Unclear\"}");

        // Each notification's content PendingIntent holds the intent it would start; screenOf
        // reads it back without firing it.
        assertEquals(GrabDragonAndRecondAct.class.getName(), screenOf(R.id.notify_teacher_new_error_to_correct).getComponent().getClassName());
        assertEquals(MessageMainQueueActivity.class.getName(), screenOf(R.id.notify_new_asked_message).getComponent().getClassName());
        assertEquals(MyDragonIconActivity.class.getName(), screenOf(R.id.notify_newly_delete_dragon_money).getComponent().getClassName());
        Intent complaint = screenOf(R.id.append_content_detail_sure_title + 3001);
        assertEquals(ErrorQuestionDetailsAct.class.getName(), complaint.getComponent().getClassName());
        assertTrue(complaint.getBooleanExtra("push_message", false));
        // each complaint's notification keeps its own question
        assertEquals(3001, ((ErrorQuestionRecord) complaint.getParcelableExtra("error_question_record")).getErrorRecordId());
        // Opening the notification's intent must load the pager for question 3001 rather than
        // close the screen.
        ErrorQuestionDetailsAct details = open(ErrorQuestionDetailsAct.class, complaint);
        waitUntil("question 3001", () -> ((ViewPager) details.findViewById(R.id.question_detail_viewpager)).getAdapter() != null);
        assertFalse(details.isFinishing());
        MessagePushForHead head = open(MessagePushForHead.class, screenOf(R.id.notify_new_message_text));
        assertEquals("Holiday", ((TextView) head.findViewById(R.id.push_title_text)).getText().toString());
        // The HTML in content_text is rendered, so only its words remain: "<b>No classes</b> on
        // Monday" shows as "No classes on Monday".
        assertEquals("No classes on Monday", ((TextView) head.findViewById(R.id.push_content_text)).getText().toString());
    }

    /** The follow-up queue opens the chat, which shows the student's message and sends the reply. */
    @Test
    public void followUpIsAnsweredInTheChat() throws Exception {
        signIn("teacher", "123456");
        MessageMainQueueActivity queue = open(MessageMainQueueActivity.class, new Intent().putExtra("clear_type", 1));
        // The test server holds one follow-up for this teacher, so exactly one row is awaited.
        waitUntil("the queue", () -> MessageMainQueueActivity.getMessageAdapter(queue).getCount() == 1);
        MessageMainQueueActivity.getMessageAdapter(queue).getView(0, null, MessageMainQueueActivity.getMessageList(queue))
                .findViewById(R.id.message_list_item_rl).performClick();
        // Tapping the row starts the chat; this intent is reused below to open the same
        // conversation a second time.
        Intent chatIntent = nextStarted();
        assertEquals(MessageChatingAct.class.getName(), chatIntent.getComponent().getClassName());

        MessageChatingAct chat = open(MessageChatingAct.class, chatIntent);
        // The screen's own list, read only after the wait below has filled it.
        List<InteractionMessage> messages = MessageChatingAct.getMessages(chat);
        waitUntil("the follow-up", () -> MessageChatingAct.getMessageAdapter(chat).getCount() == 1);
        assertEquals("Can you explain it once more?", messages.get(0).getContentText());
        // the reply is dictated: the words reach the input box, then it is sent
        chat.findViewById(R.id.message_chating_dictation_btn).performClick();
        // The dictation dialog is the latest one shown; editText finds its input in the decor
        // view.
        AlertDialog dictation = (AlertDialog) ShadowDialog.getLatestDialog();
        editText(dictation.getWindow().getDecorView()).setText("Look at step two.");
        dictation.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the positive button's handler put the words into the chat's input box.
        ShadowLooper.idleMainLooper();
        assertEquals("Look at step two.", ((EditText) chat.findViewById(R.id.message_chating_input)).getText().toString());
        chat.findViewById(R.id.message_chating_send_btn).performClick();
        // the sending thread takes the reply out of the screen's list and puts it back: the chat's
        // rows, which only the main thread changes, are read instead
        waitUntil("the reply", () -> MessageChatingAct.getMessageAdapter(chat).getCount() == 2
                && MessageChatingAct.getMessageAdapter(chat).getItem(1).getSendStatus() == 3);

        // the server holds the reply: the conversation opened again shows it
        MessageChatingAct again = open(MessageChatingAct.class, chatIntent);
        // A new activity loads the conversation from the server again, so two rows here show the
        // reply was stored, not only shown.
        waitUntil("the conversation", () -> MessageChatingAct.getMessageAdapter(again).getCount() == 2);
        assertEquals("Look at step two.", MessageChatingAct.getMessages(again).get(1).getContentText());
    }

    /** A photo question that failed to upload waits in the student's list and is sent again by hand. */
    @Test
    public void failedUploadIsSentAgainFromTheWaitingList() throws Exception {
        signIn("teacher", "123456");
        // The picture lives in the app's external files dir, and its absolute path becomes the
        // task's picUrl.
        File picture = new File(app.getExternalFilesDir(""), "question.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[] {1, 2, 3});
        }
        QuestionTask question = new QuestionTask();
        question.setSubjectId(2);
        question.setPicUrl(picture.getAbsolutePath());
        // The network is turned off before the upload so that it fails; upload runs the service on
        // this thread.
        setNetwork(app, false);
        upload(new Intent().putExtra("extra_task_type", 1).putExtra("owner_id", 2001L)
                .putExtra("extra_question_task", (Serializable) question));
        MessageCenter center = MessageCenter.getInstance(app);
        waitUntil("the failure", () -> center.getTasks(1).get(0).getTaskStatus() == 4);

        // The network comes back before the waiting list opens, and the resend control must be
        // enabled in that state.
        setNetwork(app, true);
        WaitUploadAct waiting = open(WaitUploadAct.class, new Intent().putExtra("student_id", 2001L));
        waitUntil("the waiting list", () -> WaitUploadAct.getAdapter(waiting).getCount() == 1);
        View resend = WaitUploadAct.getAdapter(waiting).getView(0, null, WaitUploadAct.getListView(waiting))
                .findViewById(R.id.upload_list_item_tv);
        assertTrue(resend.isEnabled());
        resend.performClick();
        // The resend tap starts UploadService; its intent is taken from the started-service queue
        // and run in place.
        upload(lastStartedService(app, UploadService.class));
        waitUntil("the upload", () -> WaitUploadAct.getUploadOverLayout(waiting).getVisibility() == View.VISIBLE);
        // A successful resend removes the task, so the list for type 1 is empty.
        assertTrue(center.getTasks(1).isEmpty());
    }

    /** The service's binder records from the microphone, reads a file's length and plays it. */
    @Test
    public void soundIsRecordedAndPlayedThroughTheBinder() throws Exception {
        // The service is created but never started; onBind hands back the binder, which the test
        // calls directly, as a bound screen would.
        SoundRecordAndPlayService service = Robolectric.buildService(SoundRecordAndPlayService.class).create().get();
        SoundRecordBinder binder = (SoundRecordBinder) service.onBind(new Intent(app, SoundRecordAndPlayService.class));
        String path = new File(app.getExternalFilesDir("sound"), "answer.amr").getAbsolutePath();

        // the binder's names are swapped: setPlayPath records, stopPlaying stops the recorder
        binder.setPlayPath(path);
        // getRecorder exposes the service's recorder so its shadow state can be checked.
        ShadowMediaRecorder recorder = shadowOf(SoundRecordAndPlayService.getRecorder(service));
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        assertEquals(MediaRecorder.AudioSource.MIC, recorder.getAudioSource());
        assertEquals(path, recorder.getOutputPath());
        // The latest wake lock is the one taken while recording; it must be released once
        // recording stops.
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());
        binder.stopPlaying();
        // Stopping also drops the service's reference to the recorder.
        assertNull(SoundRecordAndPlayService.getRecorder(service));
        assertFalse(wakeLock.isHeld());

        // Registers a 4000 ms length for the file so the shadow player can prepare it and report
        // that duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(path)), new ShadowMediaPlayer.MediaInfo(4000, 0));
        List<Long> durations = new ArrayList<>();
        boolean[] started = {false};
        // Three callbacks: the first collects reported lengths, the second sets started, and the
        // third adds -1 so any call to it would show in the list.
        binder.playWithCallbacks(durations::add, () -> started[0] = true, () -> durations.add(-1L));
        binder.startPlaying(path);
        waitUntil("the length", () -> !durations.isEmpty());
        // The first reported length is exactly the registered 4000.
        assertEquals(Long.valueOf(4000), durations.get(0));
        // startRecording plays, stopRecording releases the player
        binder.startRecording(path);
        waitUntil("the playback", () -> started[0]);
        assertTrue(SoundRecordAndPlayService.getPlayer(service).isPlaying());
        assertTrue(wakeLock.isHeld());
        binder.stopRecording();
        // As with the recorder, releasing the player clears the service's reference and lets go of
        // the wake lock.
        assertNull(SoundRecordAndPlayService.getPlayer(service));
        assertFalse(wakeLock.isHeld());
    }

    /** The developer broadcasts point the app at another server and switch its logs on and off. */
    @Test
    public void developerBroadcastsSwitchTheHostAndTheLogs() throws Exception {
        // A second server is started, and the field now points at it so later sign-in and helpers
        // use it.
        BackendServer other = BackendServer.start(0);
        server.stop();
        server = other;
        String url = other.getBaseUrl();
        // The base URL ends in '/', as the request paths rely on; it is sent without that slash,
        // and getHostUrl must return it with the slash back.
        app.sendBroadcast(new Intent("com.daltevan.android.intent.ACTION_SWITCH_HOST_URL")
                .putExtra("DATA_INTENT_HOST_URL", url.substring(0, url.length() - 1)));
        ShadowLooper.idleMainLooper();
        assertEquals(url, app.getHostUrl());
        // Signing in against the new server shows the app's requests now go there.
        assertEquals(1001, signIn("teacher", "123456").getUserId());

        Intent logs = new Intent("com.daltevan.android.intent.ACTION_OPEN_LOG_PRINT");
        // new Intent(logs) copies the action, so the extras stay off the plain logs intent reused
        // below.
        app.sendBroadcast(new Intent(logs).putExtra("DATA_INTENT_OPEN_NORMAL_LOG", true).putExtra("DATA_INTENT_OPEN_ERROR_LOG", true));
        ShadowLooper.idleMainLooper();
        assertTrue(AppConstants.errorLogEnabled);
        ShadowLog.clear();
        // the app logs each action it receives while the normal log is on; this one turns both off
        app.sendBroadcast(logs);
        ShadowLooper.idleMainLooper();
        // The plain action carries no extras, so both flags go to false; its log lines appear
        // because the normal log was still on when it arrived.
        assertFalse(ShadowLog.getLogsForTag("ThreeMinuteClassroomForTeacherApplication").isEmpty());
        assertFalse(AppConstants.errorLogEnabled);
        ShadowLog.clear();
        app.sendBroadcast(logs);
        ShadowLooper.idleMainLooper();
        // With the normal log now off, the same broadcast leaves nothing under the app's tag.
        assertTrue(ShadowLog.getLogsForTag("ThreeMinuteClassroomForTeacherApplication").isEmpty());
    }

    /** Another app opens a student's wrong question, whose details then come from the server. */
    @Test
    public void anotherAppOpensAWrongQuestion() throws Exception {
        signIn("teacher", "123456");
        ComponentName details = new ComponentName(app, ErrorQuestionDetailsAct.class);
        // The details activity must be exported in the manifest for another app to start it.
        assertTrue(app.getPackageManager().getActivityInfo(details, 0).exported);
        ErrorQuestionRecord record = new ErrorQuestionRecord();
        record.setErrorRecordId(3001);
        record.setSubjectId(2);
        // An outside caller supplies the record with from_app, user_id and subject_id; the title
        // then shows the student's name fetched from the server.
        ErrorQuestionDetailsAct act = open(ErrorQuestionDetailsAct.class, new Intent().setComponent(details)
                .putExtra("from_app", "PadClassroom").putExtra("user_id", 2001L).putExtra("subject_id", 2)
                .putExtra("error_question_record", (Parcelable) record));
        TextView title = (TextView) act.findViewById(R.id.title_left_textview);
        waitUntil("the question", () -> "Li Lei".equals(title.getText().toString()));
        assertFalse(act.isFinishing());
        // opened with no question at all, it says so and closes
        assertTrue(open(ErrorQuestionDetailsAct.class, new Intent().setComponent(details)).isFinishing());
    }

    /**
     * Builds the extras of a push broadcast: action 10001, task and message ids made from the
     * type, and the payload as UTF-8 JSON holding message_type and message_content.
     */
    private void push(ServiceController<PushMessageService> service, int type, String content) throws Exception {
        Bundle extras = new Bundle();
        extras.putInt("action", 10001);
        extras.putString("taskid", "task-" + type);
        extras.putString("messageid", "message-" + type);
        extras.putByteArray("payload", new JSONObject().put("message_type", type).put("message_content", content)
                .toString().getBytes("UTF-8"));
        app.sendBroadcast(new Intent("com.igexin.sdk.action.placeholder_push_app_id").setPackage(app.getPackageName())
                .putExtras(extras));
        // Idling delivers the broadcast, so the receiver has started PushMessageService before its
        // intent is looked up.
        ShadowLooper.idleMainLooper();
        // The started intent is run on the shared controller, with the push type as start id.
        service.withIntent(lastStartedService(app, PushMessageService.class)).startCommand(0, type);
    }

    /** The screen the notification of that id opens. */
    private Intent screenOf(int notificationId) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // getSavedIntent gives the intent inside the PendingIntent without sending it.
        return shadowOf(shadowOf(manager).getNotification(notificationId).contentIntent).getSavedIntent();
    }

    /**
     * Runs UploadService's onHandleIntent for this intent on the test thread, so it returns only
     * after the upload attempt.
     */
    static void upload(Intent intent) {
        Robolectric.buildIntentService(UploadService.class, intent).create().handleIntent();
    }

    /** The last service of that class the app started; the queue of started services is emptied. */
    static Intent lastStartedService(Application app, Class<?> type) {
        Intent last = null;
        // Drains the whole queue and keeps the last match, so earlier starts of the same service
        // are skipped and the intents of other services are thrown away.
        for (Intent intent = shadowOf(app).getNextStartedService(); intent != null; intent = shadowOf(app).getNextStartedService()) {
            if (type.getName().equals(intent.getComponent().getClassName())) {
                last = intent;
            }
        }
        assertNotNull("no " + type.getSimpleName() + " started", last);
        return last;
    }

    /**
     * The active network and the mobile entry get the same info, so code asking either way sees
     * one state.
     */
    static void setNetwork(Application app, boolean connected) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(info);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info);
    }
}
