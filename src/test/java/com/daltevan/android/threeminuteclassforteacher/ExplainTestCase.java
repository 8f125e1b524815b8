/*
 * Shared base for the explain tests, in two halves: helpers that drive the app's screens through
 * Robolectric shadows, and helpers that talk to the test server over HTTP to seed and read back
 * questions and explanations. The screen helpers are grabbing from the waiting list, recording
 * voice, adding a gallery picture, ticking knowledge points and submitting. They poll with
 * waitUntil because lists and titles fill only after the data arrives. Every server helper goes
 * through request, which POSTs a form to the base URL of the server field. A typical test seeds
 * data with photographedQuestion or pastExplanation, then walks the screens. It then calls submit
 * to run the upload service in-process, and checks what the server stored with waitForExplanation
 * and message.
 */
package com.daltevan.android.threeminuteclassforteacher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.daltevan.android.common.http.HttpUtil;
import com.daltevan.android.threeminuteclassforteacher.model.ErrorQuestionEnhancementRecord;
import com.daltevan.android.threeminuteclassforteacher.service.UploadService;
import com.daltevan.android.threeminuteclassforteacher.ui.GrabDragonAndRecondAct;
import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.ErrorCorrectExplainFirstActivity;
import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.ErrorQuestionDetailsAct;
import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.GrabDragonIconFragment;
import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.SelectKnowledgeActivity;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import unnamed.ErrorQuestionManager;
import unnamed.SelectableItem;

/** Steps and server look-ups shared by the tests of jobs 8-17 (grab and explain, details, knowledge points). */
public abstract class ExplainTestCase extends AppTestCase {
    /** A 1x1 PNG, the picture a camera or the crop screen would have written. */
    static final byte[] PICTURE = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC");

    /** What the microphone "recorded" into a voice file. */
    static final byte[] VOICE = {'#', '!', 'A', 'M', 'R', '\n', 1, 2, 3};

    /** The grab screen as the home tile opens it, its waiting list loaded from the server. */
    protected GrabDragonIconFragment openWaitingList() throws InterruptedException {
        // Opened with an explicit intent; the list fragment is then looked up in the
        // fragment_layout container, so the activity must have attached it while being created.
        GrabDragonAndRecondAct act = open(GrabDragonAndRecondAct.class, new Intent(app, GrabDragonAndRecondAct.class));
        GrabDragonIconFragment list = (GrabDragonIconFragment) act.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_layout);
        // Returns as soon as the adapter holds at least one row, so a test that needs more rows
        // than one must wait again itself.
        waitUntil("waiting list", () -> GrabDragonIconFragment.getGrabListView(list).getAdapter().getCount() > 0);
        return list;
    }

    /**
     * Builds a fresh row view by asking the adapter directly, with no convertView, so it works
     * even though the ListView was never laid out; clicks on it run whatever listeners the adapter
     * set on that view.
     */
    protected static View row(GrabDragonIconFragment list, int position) {
        ListView view = GrabDragonIconFragment.getGrabListView(list);
        return view.getAdapter().getView(position, null, view);
    }

    /** Taps "answer" on a row of the waiting list; returns the screen the app starts. */
    protected Intent grab(GrabDragonIconFragment list, int position) throws InterruptedException {
        row(list, position).findViewById(R.id.grab_dragon_icon_view_answer).performClick();
        // The start may come only after the click's work finishes, so the test waits for it; the
        // queue is cleared afterwards so the next grab's wait starts from empty.
        waitUntil("grab", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = nextStarted();
        shadowOf(app).clearNextStartedActivities();
        return started;
    }

    /** Records a voice explanation through the popup; the microphone's file is written here. */
    protected void recordVoice(ErrorCorrectExplainFirstActivity screen, int millis) throws Exception {
        // The recorder arrives through a service connection, so the sound button is tapped only
        // once it is there.
        waitUntil("sound service", () -> ErrorCorrectExplainFirstActivity.getSoundRecorder(screen) != null);
        screen.findViewById(R.id.error_correct_explain_fsecond_sound_button).performClick();
        String path = ErrorCorrectExplainFirstActivity.getSoundFilePath(screen);
        // The app only names the file: the test writes the VOICE bytes there itself, since no
        // microphone records anything under Robolectric.
        Files.write(new File(path).toPath(), VOICE);
        // Registers a duration for that file with the shadow media player, so the app's player
        // reports millis as the voice's length, e.g. 4000 for four seconds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(path)), new ShadowMediaPlayer.MediaInfo(millis, 0));
        // Tapping the popup's layout ends the recording.
        popup(screen).findViewById(R.id.sound_record_popwindow_ll).performClick();
        // a deleted voice leaves its time shown, only its row is hidden: both tell of the new one
        waitUntil("voice saved", () -> screen.findViewById(R.id.error_correct_explain_fsecond_sound_play_ll).getVisibility() == View.VISIBLE
                && !text(screen, R.id.error_correct_explain_fsecond_sound_play_time_tv).isEmpty());
    }

    /** Picks a picture from the gallery; the crop screen's output is written here. */
    protected void addGalleryPicture(ErrorCorrectExplainFirstActivity screen) throws Exception {
        // Empties the app's queue of started activities first, so earlier starts do not get in the
        // way of the ones read below.
        shadowOf(app).clearNextStartedActivities();
        screen.findViewById(R.id.error_correct_explain_fsecond_camera_button).performClick();
        // Item 1 of the picture-source dialog is the gallery choice, as the ACTION_PICK check
        // below confirms.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // Answering the pick with a media URI makes the screen start its crop step, whose intent
        // carries the output path in extra_key_image_path.
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        String out = crop.getStringExtra("extra_key_image_path");
        // The picture is written where the crop step was told to put it before the crop result is
        // delivered, so the screen finds a real file.
        Files.write(new File(out).toPath(), PICTURE);
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent());
    }

    /**
     * Opens the knowledge picker with its points shown: the first open of a subject only starts
     * fetching them, so the picker is opened again until they are there.
     */
    protected static SelectKnowledgeActivity openPicker(Intent picker) throws Exception {
        // At most 400 passes of about 25 ms each, so roughly ten seconds plus idling; every tenth
        // pass (i = 0, 10, 20, …) opens a fresh picker, which reads the points the earlier open
        // began fetching.
        SelectKnowledgeActivity screen = null;
        ListView list = null;
        for (int i = 0; i < 400 && (list == null || list.getAdapter().getCount() == 0); i++) {
            if (i % 10 == 0) {
                screen = open(SelectKnowledgeActivity.class, picker);
                list = (ListView) screen.findViewById(R.id.select_knowledges_listview);
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        // The first pass always opens the picker, so list is set even if the loop ran out, and
        // this fails with a message instead of a null pointer.
        assertTrue("no knowledge points", list.getAdapter().getCount() > 0);
        return screen;
    }

    /** Ticks the named points in the picker and saves; returns the picker's result. */
    protected static Intent pickKnowledge(Intent picker, String... names) throws Exception {
        SelectKnowledgeActivity screen = openPicker(picker);
        for (String name : names) {
            tick(screen, name);
        }
        // The title's right text saves the ticks; the picker finishes afterwards, which is what
        // the wait below looks for.
        screen.findViewById(R.id.title_right_textview).performClick();
        waitUntil("picked", screen::isFinishing);
        // The intent the picker passed to setResult before finishing.
        return shadowOf(screen).getResultIntent();
    }

    /** Taps the tick box of a point in the picker's tree. */
    protected static void tick(SelectKnowledgeActivity picker, String name) {
        knowledgeRow(picker, name).findViewById(R.id.knowledge_check_box).performClick();
    }

    /** The row of a point in the picker's tree, its parents' rows opened first. */
    protected static View knowledgeRow(SelectKnowledgeActivity picker, String name) {
        ListView list = (ListView) picker.findViewById(R.id.select_knowledges_listview);
        // Up to four rounds: each scans the visible rows for the name, then expands every
        // collapsed row, so a point down to three levels below a top-level row is reached;
        // anything deeper ends in the AssertionError.
        for (int round = 0; round < 4; round++) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                if (name.equals(((TextView) row.findViewById(R.id.knowledge_point_text_tv)).getText().toString())) {
                    return row;
                }
            }
            // Goes from the bottom up, so children inserted below an expanded row do not shift the
            // positions still to be visited.
            for (int i = list.getAdapter().getCount() - 1; i >= 0; i--) {
                if (!((SelectableItem) list.getAdapter().getItem(i)).expanded) {
                    // A click with a null view still reaches the list's item click listener, which
                    // is relied on to expand the row at that position.
                    list.performItemClick(null, i, i);
                }
            }
        }
        throw new AssertionError("no knowledge point " + name);
    }

    /** A question photographed by the teacher for student 2001, its picture uploaded first. */
    protected long photographedQuestion() throws Exception {
        // Named question.png to match pic_file_name in the JSON below.
        File picture = new File(app.getCacheDir(), "question.png");
        Files.write(picture.toPath(), PICTURE);
        // uploadFile returns the address the server stored the file at; it is sent on as file_url.
        String url = HttpUtil.uploadFile(picture, null);
        String question = "{\"subject_id\":2,\"titletype\":0,\"pic_file_name\":\"question.png\",\"student_questions\":"
                + "[{\"resource_type\":1,\"upload_content_text\":\"Why is my answer wrong?\"}]}";
        // The teacher 1001 files the question for student 2001; the server's JSON reply carries
        // the new question's wrong_id.
        return new JSONObject(post("track/addOrEditErrorQuestion.action", "user_id=1001&owner_id=2001&flag=1&file_url="
                + URLEncoder.encode(url, "UTF-8") + "&error_question_json_str=" + URLEncoder.encode(question, "UTF-8"))).getLong("wrong_id");
    }

    /**
     * An explanation of Pythagorean theorem given earlier to Wang Fang's question, on the server:
     * its voice is uploaded first. Returns the voice's address.
     */
    protected String pastExplanation(String title, String text) throws Exception {
        // A question for owner 2003 is created first, since the explanation is posted against its
        // wrong_id.
        String question = "{\"subject_id\":2,\"titletype\":3,\"allken_ids\":\"107\"}";
        long wrongId = new JSONObject(post("track/addOrEditErrorQuestion.action", "user_id=1001&owner_id=2003&flag=0"
                + "&error_question_json_str=" + URLEncoder.encode(question, "UTF-8"))).getLong("wrong_id");
        File sound = new File(app.getCacheDir(), "past.amr");
        Files.write(sound.toPath(), VOICE);
        String voice = HttpUtil.uploadFile(sound, null);
        // The voice goes in as resource_type 3 with a length of 4000 and the text as resource_type
        // 1; message finds each again by these types.
        JSONObject explanation = new JSONObject().put("title", title).put("teacher_solve_messages", new JSONArray()
                .put(new JSONObject().put("resource_type", 3).put("file_path", voice).put("file_name", "past.amr").put("resource_lenght", 4000))
                .put(new JSONObject().put("resource_type", 1).put("upload_content_text", text)));
        post("masterclass/addOrEditExplain.action", "user_id=1001&subject_id=2&wrong_id=" + wrongId
                + "&teacher_solvemsgs_str=" + URLEncoder.encode(explanation.toString(), "UTF-8"));
        return voice;
    }

    /** The details screen as the student's wrong-question list opens it (entry 3), loaded. */
    protected ErrorQuestionDetailsAct openStudentQuestion(long wrongId) throws Exception {
        // A local record is saved first, because the details screen takes it from the
        // error_question_record extra as a Parcelable.
        ErrorQuestionEnhancementRecord record = ErrorQuestionManager.getInstance().saveRecord(wrongId, 2, 2001, 1001, 0, 0);
        Intent intent = new Intent(app, ErrorQuestionDetailsAct.class)
                .putExtra("error_question_record", (Parcelable) record)
                .putExtra("enter_activity_for", 3)
                .putExtra("subject_id", 2);
        ErrorQuestionDetailsAct details = open(ErrorQuestionDetailsAct.class, intent);
        // The left title is filled once the details have loaded, so an empty title means they are
        // still loading.
        waitUntil("details", () -> !text(details, R.id.title_left_textview).isEmpty());
        return details;
    }

    /** The content of the popup the screen showed last. */
    protected View popup(Activity screen) {
        // Idles the main looper so a popup posted by the last tap is showing before the latest one
        // is taken.
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getLatestPopupWindow().getContentView();
    }

    /**
     * Saves through the title button and runs the upload by hand: the started-service queue is
     * cleared first, so the service found after saving is the one this save started.
     */
    protected void submit(ErrorCorrectExplainFirstActivity screen) throws Exception {
        shadowOf(app).clearStartedServices();
        screen.findViewById(R.id.title_right_textview).performClick();
        waitUntil("saved", screen::isFinishing);
        assertEquals(app.getString(R.string.error_correct_ecplain_save_task_success), ShadowToast.getTextOfLatestToast());
        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals(UploadService.class.getName(), upload.getComponent().getClassName());
        // Robolectric does not run started services, so the test creates UploadService and calls
        // onStartCommand with flags 0 and start id 1 on this thread.
        Robolectric.buildService(UploadService.class, upload).create().startCommand(0, 1);
    }

    /**
     * Polls the server's detail until it lists at least one teacher message; the one-element array
     * lets the lambda hand back the last array it read.
     */
    protected JSONArray waitForExplanation(long wrongId) throws Exception {
        JSONArray[] messages = new JSONArray[1];
        waitUntil("explanation on the server", () -> {
            try {
                messages[0] = detail(wrongId).getJSONArray("teacher_solve_messages");
                return messages[0].length() > 0;
            } catch (Exception e) {
                // Checked exceptions from the server call are wrapped, because the wait's
                // condition cannot throw them.
                throw new RuntimeException(e);
            }
        });
        return messages[0];
    }

    /**
     * Returns the first message of the given resource_type, or null when none matches, e.g. type 3
     * for the voice and type 1 for the text that pastExplanation stores.
     */
    static JSONObject message(JSONArray messages, int type) throws Exception {
        for (int i = 0; i < messages.length(); i++) {
            if (messages.getJSONObject(i).getInt("resource_type") == type) {
                return messages.getJSONObject(i);
            }
        }
        return null;
    }

    /** Every text shown in a view tree. */
    static String texts(View view) {
        // Depth first, a view's own text before its children's, one line each: a layout holding
        // labels A and B gives "A\nB\n".
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) {
            all.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The wrong question as the server holds it for teacher 1001. */
    JSONObject detail(long wrongId) throws Exception {
        return new JSONObject(post("masterclass/getWrongThemeDetail.action", "user_id=1001&wrong_id=" + wrongId));
    }

    static byte[] download(String url) throws Exception {
        // Reads the whole body at the address, e.g. to compare a stored file with VOICE or
        // PICTURE.
        return new URL(url).openStream().readAllBytes();
    }

    String post(String path, String form) throws Exception {
        // Decodes the body as UTF-8; for a status of 400 or more, getInputStream throws, so
        // refused requests are checked with status instead.
        return new String(request(path, form).getInputStream().readAllBytes(), "UTF-8");
    }

    int status(String path, String form) throws Exception {
        return request(path, form).getResponseCode();
    }

    protected HttpURLConnection request(String path, String form) throws Exception {
        // setDoOutput makes HttpURLConnection send a POST; the body is written and closed here,
        // and the exchange completes when the caller reads the status or the body.
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        return c;
    }
}
