/*
 * Robolectric tests that drive the teacher app's error-book screens (error selection, its filter,
 * the counts screens and the question search) by tapping views as a user would. Robolectric starts
 * no activity on its own, so each test opens the next screen from the intent the current one
 * started and hands that screen's result intent back with receiveResult, in the order a device
 * would deliver it. Loads that finish on other threads are awaited with waitUntil conditions, not
 * fixed delays. The static helpers below wrap the round trips that recur: opening the filter and
 * returning its result, picking a date, reaching the knowledge page, reading the listed ids and
 * turning a day into epoch millis.
 */
package com.daltevan.android.threeminuteclassforteacher;

import static com.daltevan.android.threeminuteclassforteacher.ErrorBookJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.daltevan.android.threeminuteclassforteacher.model.CoursewareErrorSimilarQuestion;
import com.daltevan.android.threeminuteclassforteacher.model.ErrorQuestionEnhancementRecord;
import com.daltevan.android.threeminuteclassforteacher.ui.errorrecognition.ErrorRecognitionCountActivity;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.CoursewareAndStudentErrorAct;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.CoursewareChangeSimilarAct;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.CoursewareSelectErrorAct;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.ErrorQuestionSelectLatitude;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.ManualSearchAct;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.SearchResultAct;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.StudentErrorCountFragment;

import java.io.File;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The rules jobs 26, 27, 35 and 36 rest on: date ranges, filters, mastered lists, search modes. */
public class ErrorBookRulesTest extends AppTestCase {

    /**
     * The filter's time page: "today" as the server dates it, a picked start/end range (end day
     * included), the pickers' refusals, the range shown again on reopening, a past range with nothing.
     */
    @Test
    public void dateRanges() throws Exception {
        signIn("teacher", "123456");
        CoursewareSelectErrorAct select = selectErrors(student(2001, 2), 2);
        ListView errors = (ListView) select.findViewById(R.id.lecture_question_class_record_listview_id);
        LocalDate today = LocalDate.now();
        // Local midnight of today in the default zone, the same conversion the expected range
        // strings below use, so the counts and the strings agree.
        long midnight = millis(today);
        int fromToday = 0;
        JSONArray all = wrongs(2001);
        for (int i = 0; i < all.length(); i++) {
            // The expected "today" count is derived from the server's own records rather than
            // fixed: each wrong whose create_time is at or after midnight adds one, so three
            // records created yesterday, today and today give 2.
            fromToday += all.getJSONObject(i).getLong("create_time") >= midnight ? 1 : 0;
        }

        ErrorQuestionSelectLatitude filter = filter(select);
        filter.findViewById(R.id.select_today_ll).performClick();
        assertEquals("today", complete(select, filter).getStringExtra("question_class_record_act_time_dimension"));
        // The lambda below needs an effectively final value, and fromToday is reassigned in the
        // loop, so it is copied first.
        int expected = fromToday;
        waitUntil("today's errors", () -> errors.getAdapter().getCount() == expected);

        filter = filter(select);
        filter.findViewById(R.id.select_time_end_tv).performClick();
        // The toast is shown through the main looper, so it is idled before the latest toast is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.please_choose_start_time_text), ShadowToast.getTextOfLatestToast());
        pick(filter, R.id.select_time_start_tv, today.minusDays(3));
        pick(filter, R.id.select_time_end_tv, today);
        // Picking an explicit range clears the "today" choice, so its tick icon is hidden.
        assertEquals(View.GONE, filter.findViewById(R.id.select_today_iv).getVisibility());
        // The end day is included by ending the range at the next midnight: start today-3 and end
        // today give midnight of today-3, a comma, then midnight of tomorrow, so errors created
        // late today still fall inside.
        assertEquals(millis(today.minusDays(3)) + "," + millis(today.plusDays(1)),
                complete(select, filter).getStringExtra("question_class_record_act_time_dimension"));
        waitUntil("errors of the last days", () -> errors.getAdapter().getCount() == 2);

        filter = filter(select);
        // Reopening the filter shows the last range again, written as LocalDate.toString gives it
        // (yyyy-MM-dd).
        assertEquals(today.minusDays(3).toString(), ((TextView) filter.findViewById(R.id.select_time_start_tv)).getText().toString());
        assertEquals(today.toString(), ((TextView) filter.findViewById(R.id.select_time_end_tv)).getText().toString());
        // An end of today-4 lies before the kept start of today-3, so the picker refuses it with a
        // toast.
        pick(filter, R.id.select_time_end_tv, today.minusDays(4));
        assertEquals(app.getString(R.string.search_by_self_dialog_toast_text), ShadowToast.getTextOfLatestToast());
        // A start of tomorrow lies after the kept end of today and is refused with a different
        // toast.
        pick(filter, R.id.select_time_start_tv, today.plusDays(1));
        assertEquals(app.getString(R.string.please_choose_new_start_time_text), ShadowToast.getTextOfLatestToast());
        // A valid range ten to five days back, in which the student has no errors, so the list
        // empties and the no-data text shows.
        pick(filter, R.id.select_time_start_tv, today.minusDays(10));
        pick(filter, R.id.select_time_end_tv, today.minusDays(5));
        complete(select, filter);
        waitUntil("no errors then", () -> errors.getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, select.findViewById(R.id.lecture_question_class_record_listview_no_data_text).getVisibility());
    }

    /**
     * The chosen errors reach the change screen once each on a second visit, the screens' lists
     * parcelled between them as on a device.
     */
    @Test
    public void chosenErrorsListedOnce() throws Exception {
        signIn("teacher", "123456");
        CoursewareSelectErrorAct select = selectErrors(student(2001, 2), 2);
        ListView errors = (ListView) select.findViewById(R.id.lecture_question_class_record_listview_id);
        // Both listed errors are marked for the lecture before the bottom button opens the change
        // screen for a result.
        row(errors, 0).findViewById(R.id.lecture_question_class_record_item_add_to_lecture).performClick();
        row(errors, 1).findViewById(R.id.lecture_question_class_record_item_add_to_lecture).performClick();
        select.findViewById(R.id.lecture_question_class_record_bottom_click_tv).performClick();
        Intent toChange = shadowOf(select).getNextStartedActivityForResult().intent;
        // The intent is parcelled first, so the change screen receives freshly unmarshalled lists,
        // not the same objects the selection screen holds.
        CoursewareChangeSimilarAct change = open(CoursewareChangeSimilarAct.class, parcelled(toChange));
        change.onBackPressed();
        // Back on the change screen sets its result; that result, also parcelled, is handed to the
        // selection screen as the answer to the request it started.
        shadowOf(select).receiveResult(toChange, Activity.RESULT_OK, parcelled(shadowOf(change).getResultIntent()));

        select.findViewById(R.id.lecture_question_class_record_bottom_click_tv).performClick();
        change = open(CoursewareChangeSimilarAct.class, parcelled(shadowOf(select).getNextStartedActivityForResult().intent));
        // After the round trip the two chosen errors appear twice over in neither list: the second
        // visit still lists exactly 2, not 4.
        assertEquals(2, CoursewareChangeSimilarAct.getAlreadyList(change).size());
    }

    /**
     * Copies an intent through a Parcel, as crossing processes would, so extras that do not
     * survive writeToParcel and createFromParcel show up in the tests.
     */
    static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Writing leaves the position at the end of the data; without rewinding, the read would
        // start past it.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // Custom Parcelable extras are unmarshalled lazily on first read, and the app's model
        // classes need the app's class loader to be found.
        copy.setExtrasClassLoader(CoursewareChangeSimilarAct.class.getClassLoader());
        return copy;
    }

    /** Picture/system type and a knowledge point on the filter; a knowledge point tapped on the counts screen. */
    @Test
    public void typeAndKnowledgeFilters() throws Exception {
        signIn("teacher", "123456");
        CoursewareSelectErrorAct select = selectErrors(student(2001, 2), 2);
        ListView errors = (ListView) select.findViewById(R.id.lecture_question_class_record_listview_id);

        ErrorQuestionSelectLatitude filter = filter(select);
        filter.findViewById(R.id.select_pic_question_ll).performClick();
        complete(select, filter);
        // None of this student's errors were photographed, so the picture type lists nothing.
        waitUntil("no photographed errors", () -> errors.getAdapter().getCount() == 0);
        filter = filter(select);
        filter.findViewById(R.id.select_system_question_ll).performClick();
        // Picture and system type are exclusive: choosing system clears the picture tick.
        assertEquals(View.GONE, filter.findViewById(R.id.select_pic_question_iv).getVisibility());
        complete(select, filter);
        waitUntil("bank errors", () -> errors.getAdapter().getCount() == 2);

        filter = filter(select);
        ListView points = knowledgePage(filter);
        knowledgeRow(points, "Statistics").findViewById(R.id.knowledge_check_box).performClick();
        complete(select, filter);
        // Only error 3003 belongs to the Statistics point.
        waitUntil("errors of the point", () -> ids(select).equals(List.of(3003L)));

        select.findViewById(R.id.title_left_textview).performClick();
        // The title's left button opens the counts screen for a result; its intent is taken so the
        // result can be delivered back against it.
        ShadowActivity.IntentForResult counts = shadowOf(select).getNextStartedActivityForResult();
        ErrorRecognitionCountActivity screen = open(ErrorRecognitionCountActivity.class, counts.intent);
        ListView tree = (ListView) screen.findViewById(R.id.error_question_count_listview);
        waitUntil("counts", () -> tree.getAdapter().getCount() > 1);
        // Tapping a knowledge point's count sets the counts screen's result, which the selection
        // screen then applies as its filter.
        knowledgeRow(tree, "Numbers and algebra").findViewById(R.id.knowledge_count_number_tv_ll).performClick();
        shadowOf(select).receiveResult(counts.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        waitUntil("errors of the tapped point", () -> ids(select).equals(List.of(3001L)));
    }

    /** A mastered error (as the student's app marks it) is counted and listed apart, on both counts screens. */
    @Test
    public void masteredAndUnmasteredLists() throws Exception {
        // Error 3003 is marked mastered on the server the way the student's app would, before
        // signing in, so every screen the teacher opens loads it already mastered.
        post(server, "track/addOrEditErrorQuestion.action", "user_id=2001&flag=8&wrong_id=3003&error_question_json_str={\"capture\":1}");
        signIn("teacher", "123456");
        CoursewareAndStudentErrorAct host = student(2001, 2);
        // The radio button switches the host to the counts fragment whose tree is read below.
        host.findViewById(R.id.courseware_question_count_radiobutton).performClick();
        ListView tree = (ListView) fragment(host, StudentErrorCountFragment.class).getView()
                .findViewById(R.id.error_question_count_listview);
        waitUntil("statistics", () -> tree.getAdapter().getCount() > 1);
        // With 3003 mastered and 3001 not, the first row counts one of each.
        assertEquals("1", rowText(tree, 0, R.id.error_question_count_conquered_tv));
        assertEquals("1", rowText(tree, 0, R.id.error_question_count_unconquered_tv));
        row(tree, 0).findViewById(R.id.error_question_count_conquered_hv_rl).performClick();
        // The mastered count opens a question list that must show only the mastered error.
        ListView mastered = list(nextStarted());
        waitUntil("mastered", () -> mastered.getAdapter().getCount() == 1);
        assertEquals("The median of 3, 9, 4, 7, 5 is", rowText(mastered, 0, R.id.question_list_item_title));
        row(tree, 0).findViewById(R.id.error_question_count_unconquered_hv_rl).performClick();
        ListView unmastered = list(nextStarted());
        waitUntil("unmastered", () -> unmastered.getAdapter().getCount() == 1);
        assertEquals("Solve 2x + 3 = 11.", rowText(unmastered, 0, R.id.question_list_item_title));

        // The unmastered-records tab is chosen before the selection screen is opened from the
        // host.
        host.findViewById(R.id.courseware_records_list_unconquered_radiobutton).performClick();
        CoursewareSelectErrorAct select = selectErrors(host, 2);
        select.findViewById(R.id.title_left_textview).performClick();
        ShadowActivity.IntentForResult counts = shadowOf(select).getNextStartedActivityForResult();
        ErrorRecognitionCountActivity screen = open(ErrorRecognitionCountActivity.class, counts.intent);
        ListView header = (ListView) screen.findViewById(R.id.error_question_count_listview);
        waitUntil("counts", () -> header.getAdapter().getCount() > 1);
        row(header, 0).findViewById(R.id.error_question_count_conquered_hv_rl).performClick();
        // Tapping the mastered count puts capture 1 in the result, the same value the server call
        // above used to mark mastery.
        assertEquals(1, shadowOf(screen).getResultIntent().getIntExtra("question_class_record_act_capture", -1));
        shadowOf(select).receiveResult(counts.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        // Delivering that result narrows the selection to the mastered error only.
        waitUntil("mastered errors to choose", () -> ids(select).equals(List.of(3003L)));
    }

    /** The counts screen of a student with no errors in the subject: zero totals and an empty tree. */
    @Test
    public void countsWithoutErrors() throws Exception {
        signIn("teacher", "123456");
        // The counts screen is opened directly with the extras it reads, for student 2003 in
        // subject 3, who has no errors there.
        Intent intent = new Intent(app, ErrorRecognitionCountActivity.class)
                .putExtra("question_class_record_act_user_id", 2003L)
                .putExtra("question_class_record_act_subject_id", 3)
                .putExtra("question_class_record_act_student_name", "Wang Fang")
                .putExtra("question_class_record_act_study_step", 3);
        ErrorRecognitionCountActivity screen = open(ErrorRecognitionCountActivity.class, intent);
        ListView tree = (ListView) screen.findViewById(R.id.error_question_count_listview);
        // The total text must read as the format string filled with 0.
        waitUntil("counts", () -> rowText(tree, 0, R.id.total_count_hv_tv).equals(app.getString(R.string.error_question_count_total, 0)));
        // The tree holds only its first row, with no knowledge points under it.
        assertEquals(1, tree.getAdapter().getCount());
        row(tree, 0).findViewById(R.id.error_question_count_unconquered_hv_rl).performClick();
        // Tapping a zero unmastered count on this screen does not finish it.
        assertFalse(screen.isFinishing());
    }

    /**
     * The search screen as the courseware editor opens it: a picture OCR reads nothing from (the
     * no-result view), a voice search, then a manual search whose pick comes back as a similar question.
     */
    @Test
    public void voiceAndManualSearch() throws Exception {
        signIn("teacher", "123456");
        // An image file in the app's external files directory stands as the picture the search
        // screen starts from.
        File picture = new File(app.getExternalFilesDir(".image/"), "blank.jpg");
        writePicture(picture.getPath(), "");
        // Empty add and delete lists are passed, as the courseware editor passes them, for the
        // search to fill.
        Intent intent = new Intent(app, SearchResultAct.class)
                .putExtra("extra_pic_url", picture.getPath())
                .putParcelableArrayListExtra("extra_add_similar_list", new ArrayList<CoursewareErrorSimilarQuestion>())
                .putParcelableArrayListExtra("extra_del_similar_list", new ArrayList<CoursewareErrorSimilarQuestion>())
                .putExtra("extra_subject", 2)
                .putExtra("extra_student_userid", 2001L)
                .putExtra("extra_wrong_id", 3001L)
                .putExtra("extra_student_user_education_step", 3)
                .putExtra("extra_courseware_is_from_new", true);
        SearchResultAct search = open(SearchResultAct.class, intent);
        View noResult = search.findViewById(R.id.search_result_no_data);
        // OCR finding nothing on the picture shows the no-result view.
        waitUntil("OCR found nothing", () -> noResult.getVisibility() == View.VISIBLE);

        search.findViewById(R.id.sound_search_ll).performClick();
        // The voice button opens a dialog; the test types into its text field in place of speech
        // and confirms.
        AlertDialog speech = (AlertDialog) ShadowDialog.getLatestDialog();
        editText(speech.getWindow().getDecorView()).setText("hypotenuse");
        speech.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the dialog's confirmation copy the text into the search input.
        ShadowLooper.idleMainLooper();
        assertEquals("hypotenuse", search.searchInput.getText().toString());
        search.findViewById(R.id.btn_search_result_layout_search).performClick();
        ListView found = (ListView) search.findViewById(R.id.search_result_listView);
        // the list view's own count is set when the screen shows the results (see ErrorBookJobsTest)
        waitUntil("voice search", () -> found.getAdapter().getCount() == 1 && found.getCount() == 1);
        assertTrue(text(row(found, 0), R.id.search_list_question_title).startsWith("A right triangle"));

        search.findViewById(R.id.search_result_manual_search_textview).performClick();
        ShadowActivity.IntentForResult manual = shadowOf(search).getNextStartedActivityForResult();
        ManualSearchAct screen = open(ManualSearchAct.class, manual.intent);
        screen.keywordEdit.setText("2x + 3");
        screen.findViewById(R.id.manual_search_tv).performClick();
        RecyclerView results = (RecyclerView) screen.findViewById(R.id.manual_search_recyclerview);
        waitUntil("manual search", () -> results.getAdapter().getItemCount() == 1);
        // A RecyclerView creates no child views until it is measured and laid out, and nothing
        // lays it out here, so getChildAt(0) would otherwise be null.
        results.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        results.layout(0, 0, 720, 1280);
        results.getChildAt(0).findViewById(R.id.search_list_item_add_to_similar).performClick();
        // The title's right button confirms the picks and sets the manual screen's result.
        screen.findViewById(R.id.title_right_textview).performClick();
        shadowOf(search).receiveResult(manual.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());

        // The returned pick makes the search screen finish at once with its own result.
        assertTrue(search.isFinishing());
        ArrayList<CoursewareErrorSimilarQuestion> added = shadowOf(search).getResultIntent()
                .getParcelableArrayListExtra("extra_add_similar_list");
        assertEquals(1, added.size());
        // The added question carries theme 5003 from the search and wrong 3001 from the extras the
        // screen was opened with.
        assertEquals(5003, added.get(0).getThemeId());
        assertEquals(3001, added.get(0).getWrongId());
    }

    // ------------------------------------------------------------------ helpers

    /** The filter screen the "more" button opens, shown, so its pages are laid out. */
    static ErrorQuestionSelectLatitude filter(CoursewareSelectErrorAct select) {
        select.findViewById(R.id.title_right_first_image_button).performClick();
        // The request is only peeked, so complete can later take the same request and answer it.
        Intent intent = shadowOf(select).peekNextStartedActivityForResult().intent;
        // setup creates, starts and resumes the activity, and visible attaches its window so its
        // pages are laid out; idling then runs work posted during start.
        ErrorQuestionSelectLatitude filter = Robolectric.buildActivity(ErrorQuestionSelectLatitude.class, intent)
                .setup().visible().get();
        ShadowLooper.idleMainLooper();
        return filter;
    }

    /** "Complete" on the filter; its result goes back to the selection screen, which reloads. */
    static Intent complete(CoursewareSelectErrorAct select, ErrorQuestionSelectLatitude filter) {
        filter.findViewById(R.id.title_right_textview).performClick();
        Intent result = shadowOf(filter).getResultIntent();
        // Taking the request peeked in filter consumes it, so the next filter call sees the next
        // request, and receiveResult needs the intent that started the screen.
        ShadowActivity.IntentForResult request = shadowOf(select).getNextStartedActivityForResult();
        shadowOf(select).receiveResult(request.intent, Activity.RESULT_OK, result);
        return result;
    }

    /** Taps a date field and sets the date in the picker it opens. */
    static void pick(ErrorQuestionSelectLatitude filter, int field, LocalDate day) {
        filter.findViewById(field).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0 and LocalDate months from 1, so March (3) is passed as 2.
        dialog.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling delivers the picker's callback, so the field text and any refusal toast are in
        // place on return.
        ShadowLooper.idleMainLooper();
    }

    /** The knowledge page; a first open may still be fetching the points, so it is opened again. */
    static ListView knowledgePage(ErrorQuestionSelectLatitude filter) throws Exception {
        // Up to 800 tries, each idling the looper for 100 ms and sleeping 25 ms of real time,
        // about 20 seconds of real time in all.
        for (int i = 0; i < 800; i++) {
            // Every 40 tries, about one second of real time, the knowledge page is left and
            // entered again, restarting a fetch that may not have finished.
            if (i % 40 == 0) {
                filter.findViewById(R.id.error_records_list_latitude_unconquered_radiobutton).performClick();
                filter.findViewById(R.id.error_question_latitude_count_radiobutton).performClick();
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            ListView points = (ListView) filter.findViewById(R.id.select_knowledges_listview);
            // The page counts as loaded only once it has more than one row.
            if (points != null && points.getAdapter().getCount() > 1) {
                return points;
            }
            Thread.sleep(25);
        }
        // fail throws, so the return after it is never reached; it is there because the method
        // must return a value.
        fail("no knowledge points");
        return null;
    }

    /**
     * The errors the selection lists, read from its rows: the screen's own record list is refilled
     * by the loading thread while the test looks.
     */
    static List<Long> ids(CoursewareSelectErrorAct select) {
        ListView errors = (ListView) select.findViewById(R.id.lecture_question_class_record_listview_id);
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < errors.getAdapter().getCount(); i++) {
            // The add button's tag holds the record the row shows; a tag of any other type would
            // fail the cast.
            Object record = row(errors, i).findViewById(R.id.lecture_question_class_record_item_add_to_lecture).getTag();
            ids.add(((ErrorQuestionEnhancementRecord) record).getId());
        }
        return ids;
    }

    /**
     * The student's subject-2 wrong list, fetched straight from the server, gives the expected
     * counts independently of the screens.
     */
    JSONArray wrongs(long studentId) throws Exception {
        return new org.json.JSONObject(post(server, "wrong/getWrongThemeList.action", "subject_id=2&user_id=" + studentId))
                .getJSONArray("resultList");
    }

    static long millis(LocalDate day) {
        // Midnight at the start of the day in the system default zone, e.g. today-3 becomes the
        // epoch millisecond at which that day begins locally.
        return day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }
}
