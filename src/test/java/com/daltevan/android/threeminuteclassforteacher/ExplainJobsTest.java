/*
 * Drives the teacher app's grab-and-explain screens end to end under Robolectric, checking both
 * what each screen shows and what the server reports through helpers such as detail,
 * waitForExplanation and download. Every test signs in as the same teacher and starts from the
 * waiting list of student questions. When a click starts an activity, nothing launches by itself:
 * the test takes the started Intent and opens the target activity with open. Results come back
 * through receiveResult. Network loading and uploads finish asynchronously, so the tests poll with
 * waitUntil, and they idle the main looper to flush dialogs and posted work.
 */
package com.daltevan.android.threeminuteclassforteacher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daltevan.android.common.activity.ImagePagerActivity;
import com.daltevan.android.threeminuteclassforteacher.ui.GrabDragonAndRecondAct;
import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.ErrorAnswerHistoriesActivity;
import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.ErrorCorrectExplainFirstActivity;
import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.ErrorCorrectExplainHistoryClassActivity;
import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.ErrorQuestionDetailsAct;
import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.GrabDragonIconFragment;
import com.daltevan.android.threeminuteclassforteacher.ui.recorderrors.RecordErrorQuestionActivity;
import com.daltevan.android.threeminuteclassforteacher.ui.recorderrors.RecordMainFragment;
import com.daltevan.android.threeminuteclassforteacher.ui.recorderrors.RecordQuestionDetail;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import unnamed.TeacherDatabase;

/** Grab and explain students' questions, question details, knowledge points, my answers. */
public class ExplainJobsTest extends ExplainTestCase {

    /** The teacher grabs the newest waiting question and lands on its explanation screen. */
    @Test
    public void grabFromWaitingList() throws Exception {
        signIn("teacher", "123456");
        GrabDragonIconFragment list = openWaitingList();
        // Row 0 of the waiting list is Li Lei's question, stored as record 3001, and row 1 is
        // record 3002, as the explanation ids awaited later in this class show.
        TextView student = (TextView) row(list, 0).findViewById(R.id.grab_dragon_icon_view_username);
        assertEquals("Li Lei", student.getText().toString());

        // grab returns the Intent that the tap started, so the test can check where it points
        // without having entered the screen yet.
        Intent explain = grab(list, 0);
        assertEquals(ErrorCorrectExplainFirstActivity.class.getName(), explain.getComponent().getClassName());
        // The toast is the app's side of the grab, and is_successful of 1 on record 3001 is the
        // server's side of the same grab.
        assertEquals(app.getString(R.string.grab_answer_sucess_text), ShadowToast.getTextOfLatestToast());
        assertEquals(1, detail(3001).getInt("is_successful"));
        // reopened, the list holds the grabbed question once, from the teacher's own copy
        open(ErrorCorrectExplainFirstActivity.class, explain);
        // Opening the screen writes the grabbed question to TeacherDatabase, which is filled
        // asynchronously, so the test polls until exactly one record is there.
        waitUntil("local copy", () -> TeacherDatabase.getInstance().listErrorRecords().size() == 1);
        // Two rows means the list still has the two waiting questions, with no extra row for the
        // locally stored copy of the grabbed one.
        assertEquals(2, GrabDragonIconFragment.getRecords(openWaitingList()).size());
    }

    /** Voice, text and a gallery picture on a grabbed question, submitted and uploaded. */
    @Test
    public void explainAndSubmit() throws Exception {
        signIn("teacher", "123456");
        // The Intent from grab goes straight to open, so the screen receives the same extras that
        // the real tap would pass.
        ErrorCorrectExplainFirstActivity screen = open(ErrorCorrectExplainFirstActivity.class, grab(openWaitingList(), 0));
        assertEquals("Linear equations", text(screen, R.id.error_correct_explain_first_knowledge_content));
        // The recording lasts 5000 ms, and the label shows whole seconds with a double prime: 5000
        // / 1000 gives "5″".
        recordVoice(screen, 5000);
        assertEquals("5″", text(screen, R.id.error_correct_explain_fsecond_sound_play_time_tv));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.error_correct_explain_fsecond_sound_layout).getVisibility());
        // The text area is tapped before text is set, the same order a user follows, so the edit
        // field is in place when the text is written.
        screen.findViewById(R.id.error_correct_explain_fsecond_text_content).performClick();
        ((TextView) screen.findViewById(R.id.error_correct_explain_fsecond_edit)).setText("Subtract 3 first.");
        // The picture added here is the PICTURE bytes that are compared again after upload.
        addGalleryPicture(screen);
        // a tap on the picture opens it in the image pager, loaded from its file (1x1, not the 48x48 placeholder)
        screen.findViewById(R.id.grab_dragon_explain_second_camera_content).performClick();
        // Tapping the thumbnail starts ImagePagerActivity, and nextStarted hands over its Intent
        // to open.
        ImagePagerActivity pager = open(ImagePagerActivity.class, nextStarted());
        // The pager is the first child of the content view. The bitmap is decoded asynchronously,
        // so the width check polls instead of asserting once.
        ViewPager pages = (ViewPager) ((ViewGroup) pager.findViewById(android.R.id.content)).getChildAt(0);
        waitUntil("picture in the pager", () -> ((ImageView) pages.getChildAt(0)).getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) ((ImageView) pages.getChildAt(0)).getDrawable()).getBitmap().getWidth() == 1);

        submit(screen);
        // The server's message array is read by index: 1 holds the text, 2 the picture and 3 the
        // voice.
        JSONArray explanation = waitForExplanation(3001);
        assertEquals("Subtract 3 first.", message(explanation, 1).getString("upload_content_text"));
        // The stored voice length is in milliseconds and must equal the 5000 ms that were
        // recorded.
        assertEquals(5000, message(explanation, 3).getLong("resource_lenght"));
        // Downloading from each file_path and comparing raw bytes shows that the voice and the
        // picture reached the server unchanged.
        assertArrayEquals(VOICE, download(message(explanation, 3).getString("file_path")));
        assertArrayEquals(PICTURE, download(message(explanation, 2).getString("file_path")));
    }

    /** Back on the explanation screen, confirmed: the question goes back to the waiting list. */
    @Test
    public void giveUp() throws Exception {
        signIn("teacher", "123456");
        ErrorCorrectExplainFirstActivity screen = open(ErrorCorrectExplainFirstActivity.class, grab(openWaitingList(), 0));
        // The test waits for the local copy first, so the empty check at the end proves that
        // giving up removed it, rather than that it was never written.
        waitUntil("local copy", () -> TeacherDatabase.getInstance().listErrorRecords().size() == 1);

        // The back button asks for confirmation, and the positive button accepts giving up.
        screen.findViewById(R.id.title_back_layer).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Giving up ends in a server call, so the test waits for the screen to finish before
        // reading the server.
        waitUntil("given up", screen::isFinishing);
        // is_successful returns to 0, which puts record 3001 back among the questions that can be
        // grabbed.
        assertEquals(0, detail(3001).getInt("is_successful"));
        assertTrue(TeacherDatabase.getInstance().listErrorRecords().isEmpty());
    }

    /** A past explanation of the same knowledge point, found by keyword, is reused and submitted. */
    @Test
    public void reusePastExplanation() throws Exception {
        signIn("teacher", "123456");
        // Only the first past explanation has "Ladder" in its title, and its voice path is kept so
        // it can be matched against the submitted one.
        String voice = pastExplanation("Ladder against a wall", "Use a^2 + b^2 = c^2.");
        pastExplanation("Right triangle sides", "Square both legs.");
        // Row 1 is record 3002, whose knowledge point matches both past explanations.
        ErrorCorrectExplainFirstActivity screen = open(ErrorCorrectExplainFirstActivity.class, grab(openWaitingList(), 1));
        // Clearing the started activities makes the next getNextStartedActivityForResult return
        // the history search opened by the click below.
        shadowOf(app).clearNextStartedActivities();
        screen.findViewById(R.id.error_correct_explain_first_relevant_history).performClick();
        Intent search = shadowOf(screen).getNextStartedActivityForResult().intent;
        ErrorCorrectExplainHistoryClassActivity history = open(ErrorCorrectExplainHistoryClassActivity.class, search);
        ListView found = (ListView) history.findViewById(R.id.error_correct_explain_history_class_listView);
        // Before any keyword is entered, both past explanations are listed.
        waitUntil("history", () -> found.getAdapter().getCount() == 2);
        history.findViewById(R.id.error_correct_explain_history_class_msc).performClick();
        // The dictation dialog's text is set directly and confirmed. Idling the main looper lets
        // the confirmed text reach the search field.
        AlertDialog dictation = (AlertDialog) ShadowDialog.getLatestDialog();
        editText(dictation.getWindow().getDecorView()).setText("Ladder");
        dictation.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Ladder", ((TextView) history.findViewById(R.id.error_correct_explain_history_class_edit)).getText().toString());
        history.findViewById(R.id.error_correct_explain_history_class_search).performClick();
        // Searching for "Ladder" narrows the list from 2 rows to 1, the "Ladder against a wall"
        // explanation.
        waitUntil("search result", () -> found.getAdapter().getCount() == 1);
        // getView builds row 0 so that its "use this class" button can be clicked. The click sets
        // a result and finishes the history screen.
        found.getAdapter().getView(0, null, found).findViewById(R.id.error_explain_class_item_use_this_class).performClick();
        assertTrue(history.isFinishing());

        // Robolectric does not pass results between activities, so the history result is handed to
        // the explanation screen by hand.
        shadowOf(screen).receiveResult(search, Activity.RESULT_OK, shadowOf(history).getResultIntent());
        // The knowledge point, the 4″ voice and the text all come from the reused explanation, not
        // from anything recorded on this screen.
        assertEquals("Pythagorean theorem", text(screen, R.id.error_correct_explain_first_knowledge_content));
        assertEquals("4″", text(screen, R.id.error_correct_explain_fsecond_sound_play_time_tv));
        assertEquals("Use a^2 + b^2 = c^2.", text(screen, R.id.error_correct_explain_fsecond_edit));
        submit(screen);
        JSONArray reused = waitForExplanation(3002);
        // The submitted voice has the same file_path as the past explanation, so the existing file
        // is reused by path.
        assertEquals(voice, message(reused, 3).getString("file_path"));
        assertEquals("Use a^2 + b^2 = c^2.", message(reused, 1).getString("upload_content_text"));
    }

    /** "View problem" on the waiting list shows the student's question with its knowledge point. */
    @Test
    public void questionDetails() throws Exception {
        signIn("teacher", "123456");
        GrabDragonIconFragment list = openWaitingList();
        // "View problem" starts the details activity without grabbing the question.
        row(list, 0).findViewById(R.id.grab_dragon_icon_view_problem).performClick();
        ErrorQuestionDetailsAct details = open(ErrorQuestionDetailsAct.class, nextStarted());
        ViewPager pager = (ViewPager) details.findViewById(R.id.question_detail_viewpager);
        // The pager gets its adapter only after the details have loaded, so the test polls for it.
        waitUntil("details", () -> pager.getAdapter() != null);

        assertEquals("Li Lei", text(details, R.id.title_left_textview));
        // Entered from the waiting list, the bottom button offers to answer the question.
        assertEquals(app.getString(R.string.grab_dragon_icon_answer_btn), text(details, R.id.question_detail_bottom_click_tv));
        // Idling lets the pager build its pages. texts collects their text, and that text doubles
        // as the failure message of the checks below.
        ShadowLooper.idleMainLooper();
        String shown = texts(pager);
        assertTrue(shown, shown.contains("Solve 2x + 3 = 11."));
        assertTrue(shown, shown.contains("Linear equations"));
    }

    /** A photographed question gets its type, a knowledge point and an edit saved to the server. */
    @Test
    public void editPhotographedQuestion() throws Exception {
        signIn("teacher", "123456");
        // photographedQuestion creates a question with no knowledge point and returns its wrong
        // id, which is used for both the screen and the server lookups.
        long wrongId = photographedQuestion();
        ErrorQuestionDetailsAct details = openStudentQuestion(wrongId);
        assertEquals("Why is my answer wrong?", text(details, R.id.question_detail_comment_layout));

        details.findViewById(R.id.question_type_content_textview).performClick();
        // Choosing item 0 saves the type. Once it is saved, the type field is disabled, which is
        // what the wait watches for.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitUntil("type saved", () -> !details.findViewById(R.id.question_type_content_textview).isEnabled());
        int type = detail(wrongId).getInt("titletype");
        // A positive titletype shows that the server stored the chosen type.
        assertTrue(type > 0);

        shadowOf(app).clearNextStartedActivities();
        details.findViewById(R.id.question_view_pager_adapter_question_detail_no_knowledge).performClick();
        Intent picker = shadowOf(details).getNextStartedActivityForResult().intent;
        // The server already holds "108" before receiveResult is called, so the picker saves the
        // point itself. The result only updates the label.
        Intent picked = pickKnowledge(picker, "Circles");
        assertEquals("108", detail(wrongId).getString("allken_ids"));
        shadowOf(details).receiveResult(picker, Activity.RESULT_OK, picked);
        assertEquals("Circles", text(details, R.id.question_view_pager_adapter_question_detail_no_knowledge));

        shadowOf(app).clearNextStartedActivities();
        details.findViewById(R.id.title_right_first_image_button).performClick();
        // The more menu of a photographed question shows an edit entry.
        View edit = popup(details).findViewById(R.id.edit_question);
        assertEquals(View.VISIBLE, edit.getVisibility());
        edit.performClick();
        Intent editing = shadowOf(details).getNextStartedActivityForResult().intent;
        RecordErrorQuestionActivity editor = open(RecordErrorQuestionActivity.class, editing);
        assertEquals("Circles", text(editor, R.id.knowledge_content_textview));
        // Tapping the subject before one is chosen only shows a prompt, whose title is checked and
        // then dismissed.
        editor.findViewById(R.id.suject_suject_content_layout).performClick();
        assertEquals(app.getString(R.string.please_first_select_subject_text), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        editor.findViewById(R.id.questiont_type_content_layout).performClick();
        // Item 1 differs from the item 0 picked on the details screen, so a changed titletype
        // proves the edit reached the server.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        editor.findViewById(R.id.title_right_textview).performClick();
        waitUntil("edit saved", editor::isFinishing);
        assertNotEquals(type, detail(wrongId).getInt("titletype"));
        // The edit keeps knowledge point 108, which the editor had shown.
        assertEquals("108", detail(wrongId).getString("allken_ids"));
        shadowOf(details).receiveResult(editing, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        // The details screen passes the outcome to its own caller through the
        // pic_question_handle_completed extra.
        assertEquals("pic_question_edit_completed", shadowOf(details).getResultIntent().getStringExtra("pic_question_handle_completed"));
    }

    /** "Delete" in the more menu, confirmed: the server drops the question. */
    @Test
    public void deleteQuestion() throws Exception {
        signIn("teacher", "123456");
        long wrongId = photographedQuestion();
        ErrorQuestionDetailsAct details = openStudentQuestion(wrongId);
        details.findViewById(R.id.title_right_first_image_button).performClick();
        popup(details).findViewById(R.id.delete_question).performClick();
        // On this dialog, the negative button is the one that confirms deletion.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil("deleted", details::isFinishing);
        assertEquals("pic_question_delete_completed", shadowOf(details).getResultIntent().getStringExtra("pic_question_handle_completed"));
        // After deletion, the server answers the detail request for this wrong id with 404.
        assertEquals(404, status("masterclass/getWrongThemeDetail.action", "user_id=1001&wrong_id=" + wrongId));
    }

    /** "Student answers" in the more menu lists what the student sent with the question. */
    @Test
    public void studentAnswerHistory() throws Exception {
        signIn("teacher", "123456");
        GrabDragonIconFragment list = openWaitingList();
        row(list, 0).findViewById(R.id.grab_dragon_icon_view_problem).performClick();
        ErrorQuestionDetailsAct details = open(ErrorQuestionDetailsAct.class, nextStarted());
        waitUntil("details", () -> ((ViewPager) details.findViewById(R.id.question_detail_viewpager)).getAdapter() != null);
        details.findViewById(R.id.title_right_first_image_button).performClick();
        // "Student answers" sits in the same more menu as edit and delete.
        popup(details).findViewById(R.id.student_answers).performClick();

        ErrorAnswerHistoriesActivity answers = open(ErrorAnswerHistoriesActivity.class, nextStarted());
        ListView rows = (ListView) answers.findViewById(R.id.error_answer_hostories_listview);
        // The student sent one answer with this question, and it loads asynchronously.
        waitUntil("answers", () -> rows.getAdapter().getCount() == 1);
        assertEquals("I got x = 7, where is my mistake?",
                ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.user_upload_text_tv)).getText().toString());
    }

    /** The knowledge picker of the explanation screen replaces the question's points. */
    @Test
    public void pickKnowledgePoints() throws Exception {
        signIn("teacher", "123456");
        ErrorCorrectExplainFirstActivity screen = open(ErrorCorrectExplainFirstActivity.class, grab(openWaitingList(), 0));
        shadowOf(app).clearNextStartedActivities();
        screen.findViewById(R.id.error_correct_explain_first_knowledge_layout).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The picker opens with "Linear equations" already ticked, so naming it again unticks it.
        // That leaves the other two points, whose ids 102 and 104 are joined by a comma in the
        // order they were picked.
        Intent picked = pickKnowledge(picker, "Linear equations", "Rational numbers", "Quadratic equations");
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, picked);
        assertEquals("Rational numbers,Quadratic equations", text(screen, R.id.error_correct_explain_first_knowledge_content));
        assertEquals("102,104", ErrorCorrectExplainFirstActivity.getErrorRecord(screen).getKnowledgeIdsStr());
    }

    /** My answered questions list the explanation; the explanation view replays my voice. */
    @Test
    public void myAnswersAndReplay() throws Exception {
        signIn("teacher", "123456");
        GrabDragonIconFragment list = openWaitingList();
        ErrorCorrectExplainFirstActivity screen = open(ErrorCorrectExplainFirstActivity.class, grab(list, 0));
        recordVoice(screen, 5000);
        screen.findViewById(R.id.error_correct_explain_fsecond_text_content).performClick();
        ((TextView) screen.findViewById(R.id.error_correct_explain_fsecond_edit)).setText("Subtract 3 first.");
        submit(screen);
        // The uploaded voice path is kept, because the replay below needs media info registered
        // for that exact source.
        String voice = message(waitForExplanation(3001), 3).getString("file_path");

        GrabDragonAndRecondAct host = (GrabDragonAndRecondAct) list.getActivity();
        // The title button switches the host to the answered-questions fragment. Idling lets the
        // fragment transaction commit before the fragment is looked up.
        host.findViewById(R.id.title_right_first_image_button).performClick();
        ShadowLooper.idleMainLooper();
        RecordMainFragment answered = (RecordMainFragment) host.getSupportFragmentManager().findFragmentById(R.id.fragment_layout);
        ListView rows = RecordMainFragment.getListView(answered);
        waitUntil("answered list", () -> rows.getAdapter().getCount() == 1);
        shadowOf(app).clearNextStartedActivities();
        // Clicking row 0 starts the details screen with enter_activity_for set to 2.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        Intent question = nextStarted();
        assertEquals(2, question.getIntExtra("enter_activity_for", 0));
        ErrorQuestionDetailsAct details = open(ErrorQuestionDetailsAct.class, question);
        waitUntil("details", () -> "Li Lei".equals(text(details, R.id.title_left_textview)));
        // Opened from the answered list, the details screen hides its answer button.
        assertEquals(View.GONE, details.findViewById(R.id.question_detail_bottom_click_tv).getVisibility());

        // The explanation view is opened directly with the first answered record passed as a
        // Parcelable extra.
        Intent view = new Intent(app, RecordQuestionDetail.class)
                .putExtra("intent_to_record_question_fragment", (Parcelable) RecordMainFragment.getRecords(answered).get(0));
        RecordQuestionDetail explanation = open(RecordQuestionDetail.class, view);
        TextView time = (TextView) explanation.findViewById(R.id.sound_play_time_tv);
        waitUntil("my explanation", () -> "5″".equals(time.getText().toString()));
        assertEquals("Subtract 3 first.", text(explanation, R.id.record_question_detail_explain_text_tv));
        // ShadowMediaPlayer plays only sources it knows about. This one is 5000 ms long with no
        // preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(voice)), new ShadowMediaPlayer.MediaInfo(5000, 0));
        explanation.findViewById(R.id.sound_play_ll).performClick();
        // Two seconds of looper time after pressing play, the label shows "2″", so it counts up
        // the time played.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("2″", time.getText().toString());
        // At 6 seconds the 5000 ms clip has ended, and the label shows its full length of "5″"
        // again.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals("5″", time.getText().toString());
    }
}
