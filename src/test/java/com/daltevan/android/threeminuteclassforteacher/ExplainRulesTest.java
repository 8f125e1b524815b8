/*
 * Checks the refusals and limits around grabbing and explaining, using the same ExplainTestCase
 * helpers as the job tests. Each refusal is shown twice: by the toast text, and by something that
 * did not happen, such as no started activity, no started service, no server message or an
 * unchanged server field. Toasts are reset before each action whose toast is awaited, so an older
 * toast with the same text cannot satisfy a check. The knowledge picker is driven through
 * openPicker, tick and knowledgeRow, and its result is read from its result Intent.
 */
package com.daltevan.android.threeminuteclassforteacher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.daltevan.android.common.model.Knowledge;
import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.ErrorCorrectExplainFirstActivity;
import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.ErrorQuestionDetailsAct;
import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.GrabDragonIconFragment;
import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.SelectKnowledgeActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The rules jobs 8-17 rest on: who may grab a question, what an explanation needs, what the knowledge picker returns. */
public class ExplainRulesTest extends ExplainTestCase {

    /**
     * A teacher answers one grabbed question at a time, and a question another teacher has grabbed
     * is refused, from the waiting list as from the question's details.
     */
    @Test
    public void grabIsRefused() throws Exception {
        signIn("teacher", "123456");
        GrabDragonIconFragment list = openWaitingList();
        // Holding one grabbed question is the precondition for the first refusal.
        grab(list, 0);

        // Grabbing a second question while the first is unanswered is refused, and no screen
        // starts.
        tapAnswer(list, 1);
        assertEquals(app.getString(R.string.grab_have_not_answer), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).peekNextStartedActivity());

        // A second teacher is registered on the server so that another account can grab record
        // 3002.
        long other = new JSONObject(post("user/registerUser.action", "mobile=13900000000&password=x&real_name=Other"
                + "&userEducationInfo=" + URLEncoder.encode("[{\"subject_id\":2,\"education_phase\":3}]", "UTF-8"))).getLong("user_id");
        long question = detail(3002).getLong("question_id");
        // The other teacher grabs question 3002 with vie_type=0, and the server answers success.
        assertEquals("success", new JSONObject(post("masterclass/getVieStatus.action",
                "vie_type=0&user_id=" + other + "&question_id=" + question)).getString("status"));
        // The refusal toast now changes to the grab-failed text.
        tapAnswer(list, 1);
        assertEquals(app.getString(R.string.grab_answer_fail_text), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).peekNextStartedActivity());

        row(list, 1).findViewById(R.id.grab_dragon_icon_view_problem).performClick();
        ErrorQuestionDetailsAct details = open(ErrorQuestionDetailsAct.class, nextStarted());
        // The toast is reset after the details screen opens, so the wait below only sees the toast
        // from the answer button.
        ShadowToast.reset();
        details.findViewById(R.id.question_detail_bottom_click_tv).performClick();
        waitUntil("refused", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.grab_answer_fail_text), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).peekNextStartedActivity());
        // Record 3002 keeps the value 2 that the other teacher's grab left, so the refused taps
        // changed nothing on the server.
        assertEquals(2, detail(3002).getInt("is_successful"));
    }

    /**
     * Submitting needs a voice and a knowledge point: text and pictures alone, a deleted voice, or
     * no knowledge point are refused and nothing is uploaded; without a point, a new picture asks
     * for one.
     */
    @Test
    public void explanationNeedsVoiceAndKnowledge() throws Exception {
        signIn("teacher", "123456");
        ErrorCorrectExplainFirstActivity screen = open(ErrorCorrectExplainFirstActivity.class, grab(openWaitingList(), 0));
        // Started services are cleared here, so the check at the end only sees a service started
        // by one of the submits below.
        shadowOf(app).clearStartedServices();
        String noVoice = app.getString(R.string.correct_explain_no_audio_text);

        screen.findViewById(R.id.error_correct_explain_fsecond_text_content).performClick();
        ((TextView) screen.findViewById(R.id.error_correct_explain_fsecond_edit)).setText("Subtract 3 first.");
        addGalleryPicture(screen);
        // Text and a picture without a voice are refused with the no-audio toast.
        screen.findViewById(R.id.title_right_textview).performClick();
        assertEquals(noVoice, ShadowToast.getTextOfLatestToast());

        recordVoice(screen, 3000);
        // A long press on the voice asks whether to delete it. After the deletion is confirmed and
        // the looper idles, the voice row is gone.
        screen.findViewById(R.id.error_correct_explain_fsecond_sound_play_ll).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, screen.findViewById(R.id.error_correct_explain_fsecond_sound_play_ll).getVisibility());
        // The reset matters because the toast expected next has the same text as the previous one.
        ShadowToast.reset();
        screen.findViewById(R.id.title_right_textview).performClick();
        assertEquals(noVoice, ShadowToast.getTextOfLatestToast());

        recordVoice(screen, 3000);
        shadowOf(app).clearNextStartedActivities();
        screen.findViewById(R.id.error_correct_explain_first_knowledge_layout).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        // "Linear equations" starts ticked, so picking it unticks it, and the point label falls
        // back to its prompt text.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, pickKnowledge(picker, "Linear equations"));
        assertEquals(app.getString(R.string.grab_dragon_icon_search_knowledge_cheak_text),
                text(screen, R.id.error_correct_explain_first_knowledge_content));
        screen.findViewById(R.id.title_right_textview).performClick();
        assertEquals(app.getString(R.string.correct_explain_no_knowledge_data_text), ShadowToast.getTextOfLatestToast());

        // After all three refused submits, the screen stays open, no upload service has started
        // and the server holds no messages for record 3001.
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(app).peekNextStartedService());
        assertEquals(0, detail(3001).getJSONArray("teacher_solve_messages").length());
        // Adding a picture while no point is chosen opens the knowledge picker.
        addGalleryPicture(screen);
        assertEquals(SelectKnowledgeActivity.class.getName(),
                shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /**
     * The picker starts with the question's points ticked, offers only points without sub-points,
     * drops a point removed from its selected list, returns the points in the order they were
     * ticked, and refuses to upload an empty selection.
     */
    @Test
    public void knowledgePickerSelection() throws Exception {
        signIn("teacher", "123456");
        ErrorCorrectExplainFirstActivity screen = open(ErrorCorrectExplainFirstActivity.class, grab(openWaitingList(), 0));
        shadowOf(app).clearNextStartedActivities();
        screen.findViewById(R.id.error_correct_explain_first_knowledge_layout).performClick();
        SelectKnowledgeActivity picker = openPicker(shadowOf(screen).getNextStartedActivityForResult().intent);
        // The count starts at 1, the question's own point, which is shown ticked.
        assertEquals(app.getString(R.string.record_konwledge_choose_count, 1), text(picker, R.id.count_textview));
        assertTrue(((CheckBox) knowledgeRow(picker, "Linear equations").findViewById(R.id.knowledge_check_box)).isChecked());
        // "Triangles" has sub-points, so its checkbox is disabled and invisible.
        CheckBox parent = (CheckBox) knowledgeRow(picker, "Triangles").findViewById(R.id.knowledge_check_box);
        assertFalse(parent.isEnabled());
        assertEquals(View.INVISIBLE, parent.getVisibility());

        // Ticking two more points raises the count from 1 to 3.
        tick(picker, "Circles");
        tick(picker, "Rational numbers");
        assertEquals(app.getString(R.string.record_konwledge_choose_count, 3), text(picker, R.id.count_textview));
        picker.findViewById(R.id.edit_title_layout).performClick();
        ViewGroup chips = (ViewGroup) picker.findViewById(R.id.selected_content_layout);
        // The selected area has four children for three points. Child 0 is not a chip, and the
        // chips follow in tick order with "Linear equations" at index 1.
        assertEquals(4, chips.getChildCount());
        assertEquals("Linear equations", ((TextView) chips.getChildAt(1).findViewById(R.id.item_content_textview)).getText().toString());
        // Clicking a chip removes its point and unticks the matching checkbox.
        chips.getChildAt(1).performClick();
        assertFalse(((CheckBox) knowledgeRow(picker, "Linear equations").findViewById(R.id.knowledge_check_box)).isChecked());
        picker.findViewById(R.id.title_right_textview).performClick();
        List<String> returned = new ArrayList<>();
        for (Object point : (List<?>) shadowOf(picker).getResultIntent().getSerializableExtra("currentSelectedKnowledges")) {
            returned.add(((Knowledge) point).getName());
        }
        // The result lists only the remaining points, in the order they were ticked.
        assertEquals(List.of("Circles", "Rational numbers"), returned);

        long wrongId = photographedQuestion();
        ErrorQuestionDetailsAct details = openStudentQuestion(wrongId);
        shadowOf(app).clearNextStartedActivities();
        details.findViewById(R.id.question_view_pager_adapter_question_detail_no_knowledge).performClick();
        // A photographed question has no points, so this picker opens with nothing selected.
        SelectKnowledgeActivity upload = openPicker(shadowOf(details).getNextStartedActivityForResult().intent);
        upload.findViewById(R.id.title_right_textview).performClick();
        // Confirming an empty selection shows a toast, keeps the picker open and leaves allken_ids
        // empty on the server.
        assertEquals(app.getString(R.string.no_knowledge_selected), ShadowToast.getTextOfLatestToast());
        assertFalse(upload.isFinishing());
        assertEquals("", detail(wrongId).getString("allken_ids"));
    }

    /**
     * Resets the toast, taps the answer button of a row and waits for the toast that answers it,
     * because the grab check finishes asynchronously.
     */
    private void tapAnswer(GrabDragonIconFragment list, int position) throws Exception {
        ShadowToast.reset();
        row(list, position).findViewById(R.id.grab_dragon_icon_view_answer).performClick();
        waitUntil("grab answer", () -> ShadowToast.getTextOfLatestToast() != null);
    }
}
