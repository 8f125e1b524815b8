/*
 * Robolectric tests drive the teacher app's error-book screens against a backend server: picking a
 * student, listing and counting their wrong questions, choosing errors for a courseware, attaching
 * similar questions by photo or by search, and recording an error from a gallery photo. Each test
 * signs in, reaches the student's CoursewareAndStudentErrorAct through student(), clicks views,
 * and hands activity results back by hand with receiveResult. It then checks both the rendered
 * rows and what the server returns over HTTP. Started services are only recorded by the shadow
 * application, so upload() picks the queued UploadService intent of a given task type and runs it
 * in the test.
 */
package com.daltevan.android.threeminuteclassforteacher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.daltevan.android.threeminuteclassforteacher.model.StudentErrorRecognitionInfo;
import com.daltevan.android.threeminuteclassforteacher.service.UploadService;
import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.ErrorQuestionDetailsAct;
import com.daltevan.android.threeminuteclassforteacher.ui.errorrecognition.ErrorRecognitionCountActivity;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.CorrectedOrUncorrectQuestionListActivity;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.CoursewareAndStudentErrorAct;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.CoursewareChangeSimilarAct;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.CoursewareRecommendPrintAct;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.CoursewareSelectErrorAct;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.CoursewareSelectStudentAct;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.SearchResultAct;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.StudentErrorCountFragment;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.StudentErrorListFragment;
import com.daltevan.android.threeminuteclassforteacher.ui.recorderrors.CropImageAct;
import com.daltevan.android.threeminuteclassforteacher.ui.user.ImageCropAndRotateActNew;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;
import unnamed.ImageLoader;

/** Coursewares from a student's errors, similar questions, the student's error book. */
public class ErrorBookJobsTest extends AppTestCase {

    /** The student's wrong questions, newest first; a tap opens the editable detail. */
    @Test
    public void studentErrorList() throws Exception {
        signIn("teacher", "123456");
        // Student 2001 in subject 2; the count of 2 below expects exactly two stored errors for
        // this pair before any test adds one.
        CoursewareAndStudentErrorAct host = student(2001, 2);
        // The tab is switched before the fragment lookup; fragment() fails the test when no
        // attached fragment has the requested class.
        host.findViewById(R.id.courseware_records_list_conquered_radiobutton).performClick();
        StudentErrorListFragment list = fragment(host, StudentErrorListFragment.class);
        ListView view = (ListView) list.getView().findViewById(R.id.subjects_lv);
        // The rows arrive after the screen opens, so the count is awaited instead of read at once.
        waitUntil("error list", () -> view.getAdapter().getCount() == 2);
        // Row 0 holds the equation and row 1 the median question, which is the newest-first order
        // the test relies on.
        assertEquals("Solve 2x + 3 = 11.", rowText(view, 0, R.id.question_list_item_title));
        assertEquals("The median of 3, 9, 4, 7, 5 is", rowText(view, 1, R.id.question_list_item_title));

        // row() builds a fresh view from the adapter, so the click reaches the listener the
        // adapter attached to that new view.
        row(view, 0).findViewById(R.id.question_list_item_root_layout).performClick();
        Intent detail = nextStarted();
        assertEquals(ErrorQuestionDetailsAct.class.getName(), detail.getComponent().getClassName());
        // The extra is read with a default of 0, so a missing extra fails against the expected 3.
        assertEquals(3, detail.getIntExtra("enter_activity_for", 0));
    }

    /** Counts by knowledge point; a point's count and the unmastered box open their lists. */
    @Test
    public void statisticsByKnowledgePoint() throws Exception {
        signIn("teacher", "123456");
        CoursewareAndStudentErrorAct host = student(2001, 2);
        host.findViewById(R.id.courseware_question_count_radiobutton).performClick();
        ListView tree = (ListView) fragment(host, StudentErrorCountFragment.class).getView()
                .findViewById(R.id.error_question_count_listview);
        // Position 0 is the summary header and knowledge rows follow it, so more than one row
        // means at least one knowledge point has loaded.
        waitUntil("statistics", () -> tree.getAdapter().getCount() > 1);
        // Header totals: 2 errors, both unmastered and none mastered.
        assertEquals(app.getString(R.string.error_question_count_total, 2), rowText(tree, 0, R.id.total_count_hv_tv));
        assertEquals("2", rowText(tree, 0, R.id.error_question_count_unconquered_tv));
        assertEquals("0", rowText(tree, 0, R.id.error_question_count_conquered_tv));
        // knowledgeRow() skips the header and fails if no row carries this label.
        View statistics = knowledgeRow(tree, "Statistics");
        assertEquals("1", ((TextView) statistics.findViewById(R.id.knowledge_count_number_tv)).getText().toString());

        statistics.findViewById(R.id.knowledge_count_number_tv_ll).performClick();
        // list() asserts the started screen is the question-list activity before opening it.
        ListView byPoint = list(nextStarted());
        waitUntil("errors of the point", () -> byPoint.getAdapter().getCount() == 1);
        // Only the median question sits under this knowledge point.
        assertEquals("The median of 3, 9, 4, 7, 5 is", rowText(byPoint, 0, R.id.question_list_item_title));

        // The header's unmastered box lists both errors, since neither is mastered.
        row(tree, 0).findViewById(R.id.error_question_count_unconquered_hv_rl).performClick();
        ListView unmastered = list(nextStarted());
        waitUntil("unmastered errors", () -> unmastered.getAdapter().getCount() == 2);
    }

    /** The counts screen, opened from the error selection, hands the unmastered filter back to it. */
    @Test
    public void errorRecognitionCounts() throws Exception {
        signIn("teacher", "123456");
        CoursewareSelectErrorAct select = selectErrors(student(2001, 2), 2);
        select.findViewById(R.id.title_left_textview).performClick();
        // Keeping the IntentForResult lets the counts screen's result be handed back later under
        // the same request intent.
        ShadowActivity.IntentForResult counts = shadowOf(select).getNextStartedActivityForResult();
        ErrorRecognitionCountActivity screen = open(ErrorRecognitionCountActivity.class, counts.intent);
        assertEquals("Li Lei", text(screen.getWindow().getDecorView(), R.id.title_left_textview));
        ListView tree = (ListView) screen.findViewById(R.id.error_question_count_listview);
        waitUntil("counts", () -> tree.getAdapter().getCount() > 1);
        View header = row(tree, 0);
        // Both errors count as system questions and none as picture questions.
        assertEquals(app.getString(R.string.error_question_count_total, 2), text(header, R.id.total_count_hv_tv));
        assertEquals(app.getString(R.string.error_question_count_system, 2), text(header, R.id.error_question_count_system_tv));
        assertEquals(app.getString(R.string.error_question_count_picture, 0), text(header, R.id.error_question_count_picture_tv));

        header.findViewById(R.id.error_question_count_unconquered_hv_rl).performClick();
        assertTrue(screen.isFinishing());
        // The default of -1 makes a missing extra fail, since the expected value is 0.
        assertEquals(0, shadowOf(screen).getResultIntent().getIntExtra("question_class_record_act_capture", -1));
        // Results are not passed between activities here by themselves, so the counts screen's
        // result intent is fed to the selection screen by hand.
        shadowOf(select).receiveResult(counts.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        ListView errors = (ListView) select.findViewById(R.id.lecture_question_class_record_listview_id);
        // The filtered list still holds 2 rows because both errors are unmastered.
        waitUntil("filtered errors", () -> errors.getAdapter().getCount() == 2);
    }

    /** Two errors offered, one added, a photo similar question, saved and uploaded to the server. */
    @Test
    public void buildCoursewareFromErrors() throws Exception {
        signIn("teacher", "123456");
        CoursewareSelectErrorAct select = selectErrors(student(2001, 2), 2);
        ListView errors = (ListView) select.findViewById(R.id.lecture_question_class_record_listview_id);
        row(errors, 0).findViewById(R.id.lecture_question_class_record_item_add_to_lecture).performClick();
        // Runs the main-thread work posted by the click before the row's text is read.
        ShadowLooper.idleMainLooper();
        // After adding, the same button offers removal, and the bottom bar counts 1 chosen error.
        assertEquals(app.getString(R.string.lecture_remove_error_question),
                rowText(errors, 0, R.id.lecture_question_class_record_item_add_to_lecture));
        TextView bottom = (TextView) select.findViewById(R.id.lecture_question_class_record_bottom_click_tv);
        assertEquals(app.getString(R.string.lecture_edit_error_question_count, 1), bottom.getText().toString());

        bottom.performClick();
        CoursewareChangeSimilarAct change = open(CoursewareChangeSimilarAct.class,
                shadowOf(select).getNextStartedActivityForResult().intent);
        ListView chosen = (ListView) change.findViewById(R.id.lecture_note_change_similar_listview_id);
        // Only the one error added on the selection screen reaches this list.
        assertEquals(1, chosen.getAdapter().getCount());
        row(chosen, 0).findViewById(R.id.lecture_notes_edit_error_question_item_new_smilar).performClick();
        // Dialog item 2 leads to a gallery pick, as the ACTION_PICK check confirms.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        Intent gallery = shadowOf(change).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(change).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/7")));
        // No crop screen runs in this test, so the picture is written straight to the path the
        // crop request names.
        Intent crop = shadowOf(change).getNextStartedActivityForResult().intent;
        writePicture(crop.getStringExtra("extra_key_image_path"), "7");
        // The result intent is empty; the screen is left to read the picture from the path it
        // chose itself.
        shadowOf(change).receiveResult(crop, Activity.RESULT_OK, new Intent());

        // Clearing the queue drops services started earlier, so upload(6) sees only what the save
        // queues.
        shadowOf(app).clearStartedServices();
        change.findViewById(R.id.lecture_note_change_similar_bottom_click_tv).performClick();
        assertTrue(change.isFinishing());
        // Saving finishes this screen and opens the print-recommendation screen.
        assertEquals(CoursewareRecommendPrintAct.class.getName(), nextStarted().getComponent().getClassName());
        upload(6);
        JSONObject courseware = waitForCourseware(2001);
        // The page-type list is compared as one literal string, so order and separators must match
        // exactly.
        assertEquals("18,30,31,32,33", courseware.getString("eachPageType"));
        JSONObject question = new JSONObject(post("minclass/getCoursewarePageDetail.action",
                "user_id=1001&index_num=2&courseware_id=" + courseware.getLong("courseware_id")));
        // Page index 2 refers to the chosen error, wrong question 3001.
        assertEquals(3001, question.getLong("wrong_id"));
        JSONObject similar = new JSONObject(post("minclass/getCoursewarePageDetail.action",
                "user_id=1001&index_num=5&courseware_id=" + courseware.getLong("courseware_id")));
        // The similar question's picture URL points at the test server, so the photo was uploaded
        // and not left as a local path.
        assertTrue(similar.getString("question_pic_url").startsWith(server.getBaseUrl()));
    }

    /** A gallery photo cropped on the error tab waits in the upload bar, then reaches the server. */
    @Test
    public void recordErrorByPhoto() throws Exception {
        signIn("teacher", "123456");
        CoursewareAndStudentErrorAct host = student(2001, 2);
        photograph(host, "median");
        // Advances the main looper by one second so delayed UI updates after the crop run before
        // the upload bar is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View list = fragment(host, StudentErrorListFragment.class).getView();
        assertEquals(View.VISIBLE, list.findViewById(R.id.unupload_list_num_rl).getVisibility());
        assertEquals(app.getString(R.string.unupload_pic_questions_text, 1), text(list, R.id.unupload_list_num_tv));

        upload(1);
        // Two stored errors plus the photo make three once the upload lands.
        waitUntil("photo question on the server", () -> wrongQuestions(2001).length() == 3);
        // Index 0 is the newest entry, which is the photo just uploaded.
        JSONObject photo = wrongQuestions(2001).getJSONObject(0);
        assertEquals(2, photo.getInt("subject_id"));
        assertTrue(photo.getString("pic_path").startsWith(server.getBaseUrl()));
        // The bar hides only after the upload finishes, so it is awaited rather than checked once.
        waitUntil("upload bar gone", () -> list.findViewById(R.id.unupload_list_num_rl).getVisibility() == View.GONE);
    }

    /**
     * The search option on a photographed error crops its picture, OCR reads the word, the
     * bank question found is ticked and becomes the error's similar question.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void searchSimilarByPhoto() throws Exception {
        // NATIVE graphics mode makes bitmaps hold real pixels, so the word drawn by writePicture
        // can be read back by OCR.
        signIn("teacher", "123456");
        CoursewareAndStudentErrorAct host = student(2001, 2);
        photograph(host, "median");
        upload(1);
        waitUntil("photo question on the server", () -> wrongQuestions(2001).length() == 3);
        // The server path of the photo is also the key the wait below looks up in ImageLoader's
        // disk cache.
        String picture = wrongQuestions(2001).getJSONObject(0).getString("pic_path");

        host.findViewById(R.id.courseware_records_list_unconquered_radiobutton).performClick();
        // With the photo added, the selection offers 3 errors, and row 0 is the newest one, the
        // photo.
        CoursewareSelectErrorAct select = selectErrors(host, 3);
        ListView errors = (ListView) select.findViewById(R.id.lecture_question_class_record_listview_id);
        View photoRow = row(errors, 0);
        assertEquals(View.VISIBLE, photoRow.findViewById(R.id.lecture_question_class_record_item_center_pic_question).getVisibility());
        photoRow.findViewById(R.id.lecture_question_class_record_item_add_to_lecture).performClick();
        select.findViewById(R.id.lecture_question_class_record_bottom_click_tv).performClick();
        CoursewareChangeSimilarAct change = open(CoursewareChangeSimilarAct.class,
                shadowOf(select).getNextStartedActivityForResult().intent);
        ListView chosen = (ListView) change.findViewById(R.id.lecture_note_change_similar_listview_id);
        // The row is built once, result unused, before the wait for the error picture to reach
        // ImageLoader's disk cache.
        row(chosen, 0);
        waitUntil("error picture loaded", () -> ImageLoader.getInstance(app).getDiskBitmap(picture) != null);

        row(chosen, 0).findViewById(R.id.lecture_notes_edit_error_question_item_new_smilar).performClick();
        // Item 0 leads to the crop-and-rotate screen; unlike the gallery path, this crop screen is
        // really opened and its save clicked.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult crop = shadowOf(change).getNextStartedActivityForResult();
        ImageCropAndRotateActNew cropScreen = open(ImageCropAndRotateActNew.class, crop.intent);
        cropScreen.findViewById(R.id.crop_image_save_to_tv).performClick();
        shadowOf(change).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropScreen).getResultIntent());

        // The crop result makes the screen start the search, which is opened from that request.
        ShadowActivity.IntentForResult search = shadowOf(change).getNextStartedActivityForResult();
        SearchResultAct results = open(SearchResultAct.class, search.intent);
        ListView found = (ListView) results.findViewById(R.id.search_result_listView);
        // the first result list is filled by the search thread while the adapter still shares it:
        // the list view's own count is set when the screen shows the results
        waitUntil("OCR search", () -> found.getAdapter().getCount() > 0 && found.getCount() > 0);
        // The keyword must equal the word drawn on the photo, "median".
        assertEquals("median", results.keyword);
        // Exactly one bank question matches the keyword.
        assertEquals(1, found.getAdapter().getCount());
        row(found, 0).findViewById(R.id.search_list_item_add_to_similar).performClick();
        results.findViewById(R.id.title_right_textview).performClick();
        // The search screen's result goes back to the change screen under the search request
        // intent.
        shadowOf(change).receiveResult(search.intent, Activity.RESULT_OK, shadowOf(results).getResultIntent());

        // A fresh row view is built to read the updated similar-question text.
        View similar = row(chosen, 0).findViewById(R.id.lecture_notes_edit_error_question_item_similar_text);
        assertEquals("The median of 3, 9, 4, 7, 5 is", ((TextView) similar).getText().toString());
    }

    // ------------------------------------------------------------------ helpers

    /**
     * The camera button of the error tab, the gallery item, a picked photo showing the text, and
     * the crop screen's save; leaves the crop screen's result with the host.
     */
    void photograph(CoursewareAndStudentErrorAct host, String text) throws Exception {
        // The conquered tab is selected so the camera button on the title bar belongs to the error
        // list.
        host.findViewById(R.id.courseware_records_list_conquered_radiobutton).performClick();
        host.findViewById(R.id.title_right_first_image_button).performClick();
        // Dialog item 1 leads to the gallery pick checked below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent gallery = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        File photo = new File(app.getCacheDir(), "gallery.jpg");
        writePicture(photo.getPath(), text);
        Uri picked = Uri.parse("content://media/external/images/media/12");
        // Each time the resolver opens the picked URI, it gets a new stream over the file written
        // above; the checked exception is wrapped because the supplier cannot throw it.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(picked, () -> {
            try {
                return new FileInputStream(photo);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // Clearing the queue makes the wait below depend only on the service started by the crop
        // save.
        shadowOf(app).clearStartedServices();
        shadowOf(host).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult crop = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(CropImageAct.class.getName(), crop.intent.getComponent().getClassName());
        CropImageAct screen = open(CropImageAct.class, crop.intent);
        screen.findViewById(R.id.crop_image_save_to_tv).performClick();
        assertTrue(screen.isFinishing());
        // The crop save queues the upload service; the test waits for it before handing the crop
        // result to the host.
        waitUntil("upload started", () -> shadowOf(app).peekNextStartedService() != null);
        shadowOf(host).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
    }

    /** The student's wrong questions as the server holds them, newest first. */
    JSONArray wrongQuestions(long studentId) {
        try {
            // The subject is fixed at 2, matching the student() calls in these tests.
            return new JSONObject(post("wrong/getWrongThemeList.action", "subject_id=2&user_id=" + studentId))
                    .getJSONArray("resultList");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** "New one" on the coursewares tab: the error selection with the student's errors loaded. */
    static CoursewareSelectErrorAct selectErrors(CoursewareAndStudentErrorAct host, int count) throws Exception {
        host.findViewById(R.id.title_right_textview).performClick();
        // started() takes the screen the title button just started.
        CoursewareSelectErrorAct select = open(CoursewareSelectErrorAct.class, started());
        ListView errors = (ListView) select.findViewById(R.id.lecture_question_class_record_listview_id);
        // Waits for the exact count, so extra or missing errors keep the wait from ending.
        waitUntil("errors to choose", () -> errors.getAdapter().getCount() == count);
        return select;
    }

    /** Opens the list screen the app started and returns its list. */
    static ListView list(Intent started) {
        assertEquals(CorrectedOrUncorrectQuestionListActivity.class.getName(), started.getComponent().getClassName());
        // Returns the list of the newly opened screen; rows may still be loading, so callers await
        // the count.
        return (ListView) open(CorrectedOrUncorrectQuestionListActivity.class, started).findViewById(R.id.corrected_or_uncorrect_listview);
    }

    /**
     * Returns the first knowledge row whose label equals the name, scanning from position 1 to
     * skip the header; fail() throws, so the trailing return null only satisfies the compiler.
     */
    static View knowledgeRow(ListView tree, String name) {
        for (int i = 1; i < tree.getAdapter().getCount(); i++) {
            View row = row(tree, i);
            if (name.equals(text(row, R.id.knowledge_point_text_tv))) {
                return row;
            }
        }
        fail("no knowledge row " + name);
        return null;
    }

    /** A JPEG photo showing the text in large letters, as the camera or crop screen would leave it. */
    static void writePicture(String path, String text) throws Exception {
        // A 600 by 600 white bitmap with black 80-pixel text centered horizontally at x 300,
        // baseline y 330.
        Bitmap bitmap = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(80);
        paint.setTextAlign(Paint.Align.CENTER);
        new Canvas(bitmap).drawText(text, 300, 330, paint);
        // Parent folders are created first; a path with no parent directory would make
        // getParentFile() null and throw here.
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            // JPEG at quality 95; try-with-resources closes the stream even if compression fails.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
    }

    /** Runs the upload the app queued with UploadService. */
    void upload(int type) {
        Intent upload = shadowOf(app).getNextStartedService();
        // Drains the started-service queue until the type matches; skipped intents are consumed
        // and cannot be found by a later call.
        while (upload != null && upload.getIntExtra("extra_task_type", 0) != type) {
            upload = shadowOf(app).getNextStartedService();
        }
        assertNotNull("no upload of type " + type, upload);
        // Calls the service's onStartCommand directly with flags 0 and start id 1.
        Robolectric.buildService(UploadService.class, upload).create().startCommand(0, 1);
    }

    JSONObject waitForCourseware(long studentId) throws Exception {
        // A one-element array lets the lambda store the list, since captured locals must be
        // effectively final.
        JSONArray[] list = new JSONArray[1];
        waitUntil("courseware on the server", () -> {
            try {
                list[0] = new JSONObject(post("minclass/getMyCoursewareList.action", "user_id=1001&subject_id=2&student_id=" + studentId))
                        .getJSONArray("resultList");
                return list[0].length() > 0;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // The first entry is returned; with one student and one saved courseware it is the one
        // just built.
        return list[0].getJSONObject(0);
    }

    String post(String path, String form) throws Exception {
        // Delegates to the static form using this test's server.
        return post(server, path, form);
    }

    static String post(BackendServer server, String path, String form) throws Exception {
        // The form is sent as given, with no encoding here, so callers pass values that need none.
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        // Enabling output turns the request into a POST with the form as body.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        // getInputStream throws on an HTTP error status, so server failures surface as exceptions;
        // the body is decoded as UTF-8.
        return new String(c.getInputStream().readAllBytes(), "UTF-8");
    }

    static String text(View parent, int id) {
        // Throws ClassCastException if the view with this id is not a TextView.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Picks the student (and subject) on the choose-student grid, as the teacher does from the main screen. */
    static CoursewareAndStudentErrorAct student(long userId, int subjectId) throws Exception {
        // Static, so the application comes from RuntimeEnvironment instead of the test's field.
        Application app = RuntimeEnvironment.getApplication();
        CoursewareSelectStudentAct choose = open(CoursewareSelectStudentAct.class, new Intent(app, CoursewareSelectStudentAct.class));
        GridView grid = (GridView) choose.findViewById(R.id.lecture_note_choose_student_gridview);
        waitUntil("students", () -> grid.getAdapter().getCount() > 0);
        // Rows are matched on user and subject id; the grid position equals the list index used
        // for the click.
        List<?> students = CoursewareSelectStudentAct.getStudents(choose);
        for (int i = 0; i < students.size(); i++) {
            StudentErrorRecognitionInfo info = (StudentErrorRecognitionInfo) students.get(i);
            if (info.getUserId() == userId && info.getSubjectId() == subjectId) {
                // The item click passes no view, with position and id both set to the index.
                grid.performItemClick(null, i, i);
                return open(CoursewareAndStudentErrorAct.class, started());
            }
        }
        // Reached only when no student matches; fail() throws, so the null return only satisfies
        // the compiler.
        fail("no student " + userId);
        return null;
    }

    /** The screen the app started last. */
    static Intent started() {
        // Takes the next recorded started activity off the queue, or null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static <T extends Fragment> T fragment(CoursewareAndStudentErrorAct host, Class<T> type) {
        // Returns the first attached fragment of the requested class.
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        fail("no " + type.getSimpleName());
        return null;
    }

    static View row(ListView list, int position) {
        // A null convertView makes the adapter build a new view on every call, so clicks and reads
        // act on that view and not on one already on screen.
        return list.getAdapter().getView(position, null, list);
    }

    static String rowText(ListView list, int position, int id) {
        // Throws ClassCastException if the view with this id in the row is not a TextView.
        return text(row(list, position), id);
    }
}
