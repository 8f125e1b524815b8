package com.daltevan.android.threeminuteclassforteacher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.daltevan.android.common.model.Knowledge;
import com.daltevan.android.threeminuteclassforteacher.model.ClassNote;
import com.daltevan.android.threeminuteclassforteacher.model.StudentErrorRecognitionInfo;
import com.daltevan.android.threeminuteclassforteacher.service.UploadService;
import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.SelectKnowledgeActivity;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.CoursewareAct;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.CoursewareAndStudentErrorAct;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.CoursewareChangeSimilarAct;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.CoursewareRecommendPrintAct;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.CoursewareSelectErrorAct;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.CoursewareSelectStudentAct;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.PracticeAnswerAct;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import unnamed.ImageTextList;
import unnamed.MessageCenter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * A student's coursewares, presenting and annotating one, its similar
 * questions; then the rules they rest on: a courseware locked while uploading or after class, the
 * upload queue holding a page, the list merging local and server pages.
 */
public class CoursewareJobsTest extends AppTestCase {

    @Before
    public void signInTeacher() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        signIn("teacher", "123456");
    }

    /** Among the students' tiles the teacher picks Li Lei's and gets his tabs, his two new errors counted. */
    @Test
    public void chooseStudent() throws Exception {
        CoursewareSelectStudentAct select = open(CoursewareSelectStudentAct.class, new Intent(app, CoursewareSelectStudentAct.class));
        Intent tile = tileOf(select, 2001);
        GridView grid = (GridView) select.findViewById(R.id.lecture_note_choose_student_gridview);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(text(grid.getAdapter().getView(i, null, grid), R.id.lecture_notes_student_choose_item_name_textView));
        }
        assertEquals(Arrays.asList("Li Lei", "Han Meimei", "Wang Fang"), names);
        CoursewareAndStudentErrorAct tabs = open(CoursewareAndStudentErrorAct.class, tile);
        assertEquals("Li Lei", text(tabs, R.id.title_left_textview));
        waitUntil("new errors badge", () -> tabs.findViewById(R.id.courseware_records_list_conquered_error_count).getVisibility() == View.VISIBLE);
        assertEquals("2", text(tabs, R.id.courseware_records_list_conquered_error_count));
    }

    /** The student's coursewares are listed; a tap opens the courseware. */
    @Test
    public void studentCoursewares() throws Exception {
        long id = saveCourseware("Fractions", 3001);
        ListView list = coursewareList(openStudent(2001));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Fractions", rowText(list, 0, R.id.lecture_notes_main_item_name_text));
        assertEquals(app.getString(R.string.not_upload), rowText(list, 0, R.id.lecture_notes_main_item_status_text));
        list.performItemClick(null, 0, 0);
        Intent open = startedScreen(CoursewareAct.class);
        assertEquals(id, ((ClassNote) open.getSerializableExtra("extra_courseware")).getClassNoteId());
    }

    /** Cover, the error's pages and the add page; ending and restarting the class. */
    @Test
    public void presentCourseware() throws Exception {
        long id = saveCourseware("Fractions", 3001);
        CoursewareAct screen = openCourseware(2001);
        ViewPager pager = (ViewPager) screen.findViewById(R.id.class_note_vp);
        assertEquals(5, pager.getAdapter().getCount());
        assertTrue(text(page(screen, 0), R.id.lecture_fragment_summary_course_name_tv).endsWith("Fractions"));
        assertNotNull(page(screen, 4).findViewById(R.id.lecture_add_error_question));
        // one thumbnail for each block (cover, the error, the add page), each in its own slot
        ImageTextList thumbnails = CoursewareAct.getThumbnailAdapter(screen);
        assertEquals(3, thumbnails.getCount());
        for (int i = 0; i < 3; i++) {
            assertNotNull("thumbnail " + i, thumbnails.getItem(i));
        }

        assertEquals(app.getString(R.string.class_over), text(screen, R.id.title_right_textview));
        screen.findViewById(R.id.title_right_textview).performClick();
        waitUntil("class ended", () -> app.getString(R.string.lecture_start).equals(text(screen, R.id.title_right_textview)));
        assertEquals(3, courseware(id).getInt("courseware_status"));
        assertEquals(4, pager.getAdapter().getCount());

        screen.findViewById(R.id.title_right_textview).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("class restarted", () -> app.getString(R.string.class_over).equals(text(screen, R.id.title_right_textview)));
        assertEquals(2, courseware(id).getInt("courseware_status"));
        assertEquals(5, pager.getAdapter().getCount());
    }

    /**
     * The student's answer photo on the explanation page, a voice explanation (then deleted)
     * and the knowledge points on the knowledge page, each kept by the server through the upload queue.
     */
    @Test
    public void annotatePages() throws Exception {
        long id = saveCourseware("Fractions", 3001);
        CoursewareAct screen = openCourseware(2001);

        answerPhoto(screen, page(screen, 2));
        upload(screen);
        waitFor("answer photo on the server", () -> !serverPage(id, 3).optString("answer_pic_url").isEmpty());
        View answerPage = page(screen, 2);
        waitUntil("answer photo shown", () -> answerPage.findViewById(R.id.class_note_page_type_question_answer_iv).getVisibility() == View.VISIBLE);
        // the queue's listener gives the page the photo's id once the reply is read; the voice's
        // upload below must not start before, the listener holds one task at a time
        waitUntil("photo id on the page", () -> CoursewareAct.getCourseware(screen).getPages().get(2).getAnswerPicId() != 0);

        View knowledge = page(screen, 3);
        recordVoice(screen, knowledge, 5000);
        upload(screen);
        waitFor("voice on the server", () -> serverPage(id, 4).optLong("question_audio_length") == 5000);
        // the queue's listener gives the page the voice's id once the reply is read
        waitUntil("voice id on the page", () -> CoursewareAct.getCourseware(screen).getPages().get(3).getQuestionAudioId() != 0);
        assertEquals("5″", text(knowledge, R.id.sound_play_time_tv));
        knowledge.findViewById(R.id.class_note_page_type_question_sound).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("voice deleted", () -> serverPage(id, 4).optString("question_audio_url").isEmpty());
        waitUntil("record button back", () -> knowledge.findViewById(R.id.class_note_page_type_question_audio_imgbtn).getVisibility() == View.VISIBLE);

        knowledge.findViewById(R.id.class_note_page_type_question_answer_knowledge).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(SelectKnowledgeActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, picked(104, "Quadratic equations"));
        assertEquals("Quadratic equations", text(knowledge, R.id.class_note_page_type_question_answer_knowledge));
        upload(screen);
        waitFor("knowledge on the server", () -> "104".equals(serverPage(id, 4).optString("allken_ids")));
    }

    /**
     * Saving a new courseware for Li Lei shows the print page; once the upload queue has
     * sent it, "show detail" opens the courseware the server now holds.
     */
    @Test
    public void printNewCourseware() throws Exception {
        CoursewareRecommendPrintAct print = open(CoursewareRecommendPrintAct.class, saveNewCourseware(openStudent(2001)));
        String name = text(print, R.id.lecture_recommonded_print_title);
        assertTrue(name.startsWith(app.getString(R.string.class_note_name)));
        assertTrue(text(print, R.id.lecture_recommonded_print_recommonded_address).contains("www."));
        upload(print);
        waitUntil("uploaded", () -> CoursewareRecommendPrintAct.getCourseware(print).getClassNoteId() > 0);
        long id = CoursewareRecommendPrintAct.getCourseware(print).getClassNoteId();
        assertEquals(name, courseware(id).getString("courseware_name"));

        print.findViewById(R.id.lecture_recommonded_show_detail_btn).performClick();
        CoursewareAct screen = showCourseware(startedScreen(CoursewareAct.class));
        assertEquals(app.getString(R.string.class_over), text(screen, R.id.title_right_textview));
        assertTrue(text(page(screen, 0), R.id.lecture_fragment_summary_course_name_tv).endsWith(name));
    }

    /** The student practises the similar choice question; his answer is saved on the page. */
    @Test
    public void practiseSimilarQuestion() throws Exception {
        long id = saveCourseware("Fractions", 3001, 5001);
        CoursewareAct screen = openCourseware(2001);
        TextView question = (TextView) page(screen, 4).findViewById(R.id.class_note_page_type_question_similar_tilte_content_tv);
        assertTrue(question.getText().toString().startsWith("Which number is the opposite of -3?"));
        question.performClick();
        Intent practice = shadowOf(screen).getNextStartedActivityForResult().intent;
        PracticeAnswerAct answer = Robolectric.buildActivity(PracticeAnswerAct.class, practice).setup().visible().get();
        findText(answer.getWindow().getDecorView(), "B ").performClick();
        answer.findViewById(R.id.title_right_textview).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("answer saved", () -> answer.resultSaved);
        JSONObject saved = serverPage(id, 5).getJSONArray("student_answers").getJSONObject(0);
        assertEquals("B", saved.getString("stu_answer"));
        assertEquals(1, saved.getInt("isright"));

        answer.findViewById(R.id.title_back_layer).performClick();
        waitUntil("practice closed", answer::isFinishing);
        shadowOf(screen).receiveResult(practice, shadowOf(answer).getResultCode(), shadowOf(answer).getResultIntent());
        question.performClick();
        assertTrue(shadowOf(screen).getNextStartedActivityForResult().intent.getBooleanExtra("is_analysis", false));
    }

    /** The similar question the student got wrong goes into his wrong-question book. */
    @Test
    public void addSimilarQuestionToWrongBook() throws Exception {
        long id = saveCourseware("Fractions", 3001, 5004);
        CoursewareAct screen = openCourseware(2001);
        Button add = (Button) page(screen, 4).findViewById(R.id.class_note_page_type_add_similar_to_error_question);
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        waitUntil("added", () -> !add.isEnabled());
        assertEquals(app.getString(R.string.added_to_error_question), add.getText().toString());
        assertTrue(serverPage(id, 5).getBoolean("is_addwrongtheme"));
    }

    /**
     * "Change": the courseware's error comes to the change screen under its own id; a
     * knowledge point picked there shows on its row, and a gallery photo added as its similar
     * question is kept by the server.
     */
    @Test
    public void changeCourseware() throws Exception {
        long id = saveCourseware("Fractions", 3001, 5001);
        openCourseware(2001).findViewById(R.id.title_second_right_textview).performClick();
        CoursewareChangeSimilarAct change = open(CoursewareChangeSimilarAct.class, startedScreen(CoursewareChangeSimilarAct.class));
        assertEquals(3001, CoursewareChangeSimilarAct.getAlreadyList(change).get(0).getId());
        assertEquals(5001, CoursewareChangeSimilarAct.getAlreadyList(change).get(0).getSimilarError().get(0).getThemeId());
        ListView chosen = (ListView) change.findViewById(R.id.lecture_note_change_similar_listview_id);
        chosen.getAdapter().getView(0, null, chosen).findViewById(R.id.lecture_notes_edit_error_question_item_saytest).performClick();
        shadowOf(change).receiveResult(shadowOf(change).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                picked(108, "Circles"));
        assertEquals("Circles", rowText(chosen, 0, R.id.lecture_notes_edit_error_question_item_update_knoladge));

        chosen.getAdapter().getView(0, null, chosen).findViewById(R.id.lecture_notes_edit_error_question_item_new_smilar).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        Intent gallery = shadowOf(change).getNextStartedActivityForResult().intent;
        shadowOf(change).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/7")));
        Intent crop = shadowOf(change).getNextStartedActivityForResult().intent;
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", new File(crop.getStringExtra("extra_key_image_path")));
        shadowOf(change).receiveResult(crop, Activity.RESULT_OK, new Intent());
        change.findViewById(R.id.lecture_note_change_similar_bottom_click_tv).performClick();
        upload(change);
        waitFor("changes sent", () -> "18,30,31,32,33,33".equals(courseware(id).getString("eachPageType")));
        assertTrue(serverPage(id, 6).getString("question_pic_url").startsWith(server.getBaseUrl()));
        assertEquals("108", serverPage(id, 4).optString("allken_ids"));
    }

    // ------------------------------------------------------------------ rules the jobs rest on

    /**
     * A courseware whose changes are still in the upload queue (status 5, 4 for a new one) is
     * listed as uploading and refuses recording and changing; once the queue has sent it, it is
     * back in class and takes a recording.
     */
    @Test
    public void lockedWhileUploading() throws Exception {
        long id = saveCourseware("Fractions", 3001);
        setServerStatus(id, 2);
        saveChanges(openCourseware(2001));
        ListView list = coursewareList(openStudent(2001));
        assertEquals(app.getString(R.string.is_uploading), rowText(list, 0, R.id.lecture_notes_main_item_status_text));

        list.performItemClick(null, 0, 0);
        CoursewareAct screen = showCourseware(startedScreen(CoursewareAct.class));
        assertEquals(app.getString(R.string.upload_data_progress_num, 0), text(screen, R.id.title_right_textview));
        View knowledge = page(screen, 3);
        knowledge.findViewById(R.id.class_note_page_type_question_audio_imgbtn).performClick();
        assertEquals(app.getString(R.string.lecture_is_uploadding_now), ShadowToast.getTextOfLatestToast());
        assertNull(CoursewareAct.getRecordStatusText(screen));
        screen.findViewById(R.id.title_second_right_textview).performClick();
        assertNull(shadowOf(app).peekNextStartedActivity());

        upload(screen);
        waitUntil("back in class", () -> app.getString(R.string.class_over).equals(text(screen, R.id.title_right_textview)));
        knowledge.findViewById(R.id.class_note_page_type_question_audio_imgbtn).performClick();
        assertNotNull(CoursewareAct.getRecordStatusText(screen));
    }

    /** Changes saved during a class leave it going: the print page's "show detail" opens it in class. */
    @Test
    public void changesDuringClassKeepItGoing() throws Exception {
        long id = saveCourseware("Fractions", 3001);
        setServerStatus(id, 2);
        CoursewareRecommendPrintAct print = open(CoursewareRecommendPrintAct.class, saveChanges(openCourseware(2001)));
        upload(print);
        waitUntil("uploaded", () -> CoursewareRecommendPrintAct.getCourseware(print).getStatus() != 5);
        print.findViewById(R.id.lecture_recommonded_show_detail_btn).performClick();
        CoursewareAct screen = showCourseware(startedScreen(CoursewareAct.class));
        assertEquals(app.getString(R.string.class_over), text(screen, R.id.title_right_textview));
    }

    /** After the class has ended, the pages take no recording, photo, knowledge point or practice. */
    @Test
    public void endedClassLocksEditing() throws Exception {
        saveCourseware("Fractions", 3001, 5001);
        CoursewareAct screen = openCourseware(2001);
        screen.findViewById(R.id.title_right_textview).performClick();
        waitUntil("class ended", () -> app.getString(R.string.lecture_start).equals(text(screen, R.id.title_right_textview)));
        assertEquals(View.GONE, screen.findViewById(R.id.title_second_right_textview).getVisibility());

        View knowledge = page(screen, 3);
        knowledge.findViewById(R.id.class_note_page_type_question_audio_imgbtn).performClick();
        knowledge.findViewById(R.id.class_note_page_type_question_answer_knowledge).performClick();
        page(screen, 2).findViewById(R.id.class_note_page_type_question_no_answer_ll).performClick();
        page(screen, 4).findViewById(R.id.class_note_page_type_question_similar_tilte_content_tv).performClick();
        assertNull(CoursewareAct.getRecordStatusText(screen));
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
    }

    /**
     * While a page's answer photo or knowledge points wait in the upload queue (here for want of a
     * network), deleting that photo and picking the points again are refused; once the queue has
     * sent them, the photo can be deleted.
     */
    @Test
    public void queuedUploadsHoldTheirPage() throws Exception {
        long id = saveCourseware("Fractions", 3001);
        CoursewareAct screen = openCourseware(2001);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);

        answerPhoto(screen, page(screen, 2));
        upload(screen);
        View knowledge = page(screen, 3);
        knowledge.findViewById(R.id.class_note_page_type_question_answer_knowledge).performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                picked(104, "Quadratic equations"));
        upload(screen);
        // both sent and failed: a retry skips a task the queue is still sending
        waitUntil("both queued", () -> MessageCenter.getInstance(app).getTasks(4).size() == 1
                && MessageCenter.getInstance(app).getTasks(5).size() == 1
                && MessageCenter.getInstance(app).getTasks(4).get(0).getTaskStatus() == 4
                && MessageCenter.getInstance(app).getTasks(5).get(0).getTaskStatus() == 4);

        page(screen, 2).findViewById(R.id.class_note_page_type_question_answer_iv).performLongClick();
        assertEquals(app.getString(R.string.picture_uncomplete_add_text), dialogMessage());
        knowledge.findViewById(R.id.class_note_page_type_question_answer_knowledge).performClick();
        assertEquals(app.getString(R.string.knowledge_uncomplete_text), dialogMessage());
        assertNull(shadowOf(screen).getNextStartedActivityForResult());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        Robolectric.buildService(UploadService.class, new Intent(app, UploadService.class).putExtra("extra_task_type", 10))
                .create().startCommand(0, 1);
        waitFor("photo and points sent", () -> !serverPage(id, 3).optString("answer_pic_url").isEmpty()
                && "104".equals(serverPage(id, 4).optString("allken_ids")));
        waitUntil("photo id on the page", () -> CoursewareAct.getCourseware(screen).getPages().get(2).getAnswerPicId() != 0);
        page(screen, 2).findViewById(R.id.class_note_page_type_question_answer_iv).performLongClick();
        assertEquals(app.getString(R.string.will_delete_select), dialogMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("photo deleted", () -> serverPage(id, 3).optString("answer_pic_url").isEmpty());
    }

    /**
     * The list's first page puts the courseware saved here but not yet sent ahead of the server's
     * page, shows a courseware being re-sent by its local copy, and the next page is appended when
     * the list reaches its end.
     */
    @Test
    public void listMergesLocalAndServerPages() throws Exception {
        for (int i = 1; i <= 11; i++) {
            saveCourseware("Courseware " + i, 3001);
        }
        saveChanges(openCourseware(2001));
        saveNewCourseware(openStudent(2001));

        ListView list = coursewareList(openStudent(2001));
        assertEquals(11, list.getAdapter().getCount());
        assertTrue(rowText(list, 0, R.id.lecture_notes_main_item_name_text).startsWith(app.getString(R.string.class_note_name)));
        assertEquals(app.getString(R.string.is_uploading), rowText(list, 0, R.id.lecture_notes_main_item_status_text));
        assertEquals("Courseware 11", rowText(list, 1, R.id.lecture_notes_main_item_name_text));
        assertEquals(app.getString(R.string.is_uploading), rowText(list, 1, R.id.lecture_notes_main_item_status_text));
        assertEquals("Courseware 3", rowText(list, 9, R.id.lecture_notes_main_item_name_text));

        // the last row of a full page shows "loading" and asks for the next page
        assertEquals(app.getString(R.string.loading_datas_text), rowText(list, 10, R.id.loading_data_item_text));
        waitUntil("next page", () -> list.getAdapter().getCount() == 12);
        assertEquals("Courseware 2", rowText(list, 10, R.id.lecture_notes_main_item_name_text));
        assertEquals("Courseware 1", rowText(list, 11, R.id.lecture_notes_main_item_name_text));
    }

    /** A student without coursewares gets "no data"; one made meanwhile is listed when the tab returns. */
    @Test
    public void emptyListThenReloaded() throws Exception {
        CoursewareSelectStudentAct select = open(CoursewareSelectStudentAct.class, new Intent(app, CoursewareSelectStudentAct.class));
        ActivityController<CoursewareAndStudentErrorAct> tabs =
                Robolectric.buildActivity(CoursewareAndStudentErrorAct.class, tileOf(select, 2002)).setup();
        TextView empty = (TextView) tabs.get().findViewById(R.id.courseware_list_fragment_listview_no_data_text);
        waitUntil("no coursewares", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.empty_data_text), empty.getText().toString());

        saveCourseware(2002, "Angles", 3002);
        tabs.pause().resume();
        ListView list = coursewareList(tabs.get());
        assertEquals("Angles", rowText(list, 0, R.id.lecture_notes_main_item_name_text));

        // tabs left for good no longer take the courseware upload reports
        tabs.pause().stop().destroy();
        Field listeners = MessageCenter.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        assertNull(((Map<?, ?>) listeners.get(MessageCenter.getInstance(app))).get(6));
    }

    // ------------------------------------------------------------------ helpers

    /** From the student grid, taps the student's maths tile; returns the student's tabs. */
    CoursewareAndStudentErrorAct openStudent(long studentId) throws Exception {
        CoursewareSelectStudentAct select = open(CoursewareSelectStudentAct.class, new Intent(app, CoursewareSelectStudentAct.class));
        return open(CoursewareAndStudentErrorAct.class, tileOf(select, studentId));
    }

    /** Taps the student's maths tile on the student grid; returns the screen it starts. */
    Intent tileOf(CoursewareSelectStudentAct select, long studentId) throws Exception {
        GridView grid = (GridView) select.findViewById(R.id.lecture_note_choose_student_gridview);
        waitUntil("students", () -> grid.getVisibility() == View.VISIBLE && grid.getAdapter().getCount() > 0);
        List<?> students = CoursewareSelectStudentAct.getStudents(select);
        for (int i = 0; i < students.size(); i++) {
            StudentErrorRecognitionInfo s = (StudentErrorRecognitionInfo) students.get(i);
            if (s.getUserId() == studentId && s.getSubjectId() == 2) {
                grid.performItemClick(null, i, i);
                return startedScreen(CoursewareAndStudentErrorAct.class);
            }
        }
        throw new AssertionError("no tile for student " + studentId);
    }

    /** The tabs' courseware list once loaded. */
    static ListView coursewareList(CoursewareAndStudentErrorAct tabs) throws Exception {
        ListView list = (ListView) tabs.findViewById(R.id.courseware_list_fragment_listview);
        waitUntil("coursewares", () -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() > 0);
        return list;
    }

    /** Opens the student's newest courseware from the list and waits for its pages. */
    CoursewareAct openCourseware(long studentId) throws Exception {
        ListView list = coursewareList(openStudent(studentId));
        list.performItemClick(null, 0, 0);
        return showCourseware(startedScreen(CoursewareAct.class));
    }

    /** Shows the courseware screen the app started and waits for its pages. */
    CoursewareAct showCourseware(Intent intent) throws Exception {
        CoursewareAct screen = Robolectric.buildActivity(CoursewareAct.class, intent).setup().visible().get();
        // the screen starts loading its pages 100 ms after it is shown
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        waitUntil("pages", () -> CoursewareAct.getPendingAudioPages(screen).isEmpty());
        shadowOf(app).clearNextStartedActivities();
        return screen;
    }

    /** From the tabs, "new one": the student's first error, saved; returns the print page the save starts. */
    Intent saveNewCourseware(CoursewareAndStudentErrorAct tabs) throws Exception {
        tabs.findViewById(R.id.title_right_textview).performClick();
        CoursewareSelectErrorAct errors = open(CoursewareSelectErrorAct.class, startedScreen(CoursewareSelectErrorAct.class));
        ListView list = (ListView) errors.findViewById(R.id.lecture_question_class_record_listview_id);
        waitUntil("errors", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        list.getAdapter().getView(0, null, list).findViewById(R.id.lecture_question_class_record_item_add_to_lecture).performClick();
        errors.findViewById(R.id.lecture_question_class_record_bottom_click_tv).performClick();
        return saveInChangeScreen();
    }

    /** "Change" on the courseware, saved as it is; returns the print page the save starts. */
    Intent saveChanges(CoursewareAct screen) throws Exception {
        screen.findViewById(R.id.title_second_right_textview).performClick();
        return saveInChangeScreen();
    }

    private Intent saveInChangeScreen() throws Exception {
        CoursewareChangeSimilarAct change = open(CoursewareChangeSimilarAct.class, startedScreen(CoursewareChangeSimilarAct.class));
        change.findViewById(R.id.lecture_note_change_similar_bottom_click_tv).performClick();
        return startedScreen(CoursewareRecommendPrintAct.class);
    }

    /** The content of the courseware's page at index, shown in the pager. */
    static View page(CoursewareAct screen, int index) throws Exception {
        ((ViewPager) screen.findViewById(R.id.class_note_vp)).setCurrentItem(index);
        waitUntil("page " + index, () -> CoursewareAct.getPagerAdapter(screen).getItem(index).getView() != null);
        return CoursewareAct.getPagerAdapter(screen).getItem(index).getView();
    }

    /** Records a voice on the page through the record popup; the microphone's file is written here. */
    static void recordVoice(CoursewareAct screen, View page, int millis) throws Exception {
        page.findViewById(R.id.class_note_page_type_question_audio_imgbtn).performClick();
        String path = CoursewareAct.getAudioPath(screen);
        Files.write(new File(path).toPath(), new byte[] {'#', '!', 'A', 'M', 'R', '\n', 1, 2, 3});
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(screen, Uri.parse(path)), new ShadowMediaPlayer.MediaInfo(millis, 0));
        CoursewareAct.getRecordStatusText(screen).getRootView().findViewById(R.id.sound_record_popwindow_ll).performClick();
        waitUntil("voice recorded", () -> page.findViewById(R.id.class_note_page_type_question_sound).getVisibility() == View.VISIBLE);
    }

    /** Photographs the student's answer on the page: the camera's and the crop screen's results. */
    static void answerPhoto(CoursewareAct screen, View page) throws Exception {
        Intent camera = tapCamera(screen, page.findViewById(R.id.class_note_page_type_question_no_answer_ll));
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", new File(crop.getStringExtra("extra_key_image_path")));
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent());
    }

    /** The knowledge picker's result: the point chosen and saved. */
    static Intent picked(long id, String name) {
        Knowledge point = new Knowledge();
        point.setKnowledgeId(id);
        point.setName(name);
        return new Intent().putExtra("isSaveSelectKnowledge", true)
                .putExtra("currentSelectedKnowledges", new ArrayList<>(Arrays.asList(point)));
    }

    /**
     * Taps a control that takes a photo; returns the camera's intent. Robolectric cannot start the
     * camera with a file:// output (it fails after logging the start), so tests return its result.
     */
    static Intent tapCamera(Activity screen, View control) {
        try {
            control.performClick();
        } catch (NullPointerException e) {
            // MediaStore.scanFile of the output uri, which Robolectric's content resolver does not answer
        }
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        return camera;
    }

    /** Runs the upload service for the last upload the screen asked for. */
    void upload(Activity screen) {
        Intent upload = null;
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            int type = i.getIntExtra("extra_task_type", 0);
            if (UploadService.class.getName().equals(i.getComponent().getClassName()) && type != 0 && type != 9 && type != 10) {
                upload = i;
            }
        }
        assertNotNull("an upload", upload);
        Robolectric.buildService(UploadService.class, upload).create().startCommand(0, 1);
    }

    interface Check {
        boolean holds() throws Exception;
    }

    /** Waits until the check holds, the main looper running. */
    static void waitFor(String what, Check check) throws InterruptedException {
        AppTestCase.waitUntil(what, () -> {
            try {
                return check.holds();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    /** The next screen the app started, skipping others, which must be of the given type. */
    Intent startedScreen(Class<? extends Activity> type) {
        for (Intent i = nextStarted(); i != null; i = nextStarted()) {
            if (type.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " started");
    }

    /** The first view under root showing the text. */
    static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The message of the dialog shown last. */
    static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static String rowText(ListView list, int position, int id) {
        return text(list.getAdapter().getView(position, null, list), id);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Saves a maths courseware for Li Lei on the server, as the upload of a new one does; returns its id. */
    long saveCourseware(String name, long wrongId, long... similarThemes) throws Exception {
        return saveCourseware(2001, name, wrongId, similarThemes);
    }

    long saveCourseware(long student, String name, long wrongId, long... similarThemes) throws Exception {
        JSONObject json = new JSONObject().put("courseware_id", 0).put("courseware_name", name).put("education_phase", 3)
                .put("student_id", student).put("subject_id", 2).put("serial_num", 1)
                .put("wrongtheme_add", new JSONArray().put(new JSONObject().put("wrong_id", wrongId)));
        JSONArray similars = new JSONArray();
        for (long theme : similarThemes) {
            similars.put(new JSONObject().put("wrong_id", wrongId).put("theme_id", theme).put("theme_system", 1));
        }
        json.put("resembletheme_add", similars);
        return new JSONObject(post("courseware/addOrUpdateWrongThemeCourseware.action",
                "user_id", "1001", "wrongThemeCoursewareJsonValue", json.toString())).getLong("courseware_id");
    }

    /** Sets the courseware's class status on the server, as starting or ending the class does. */
    void setServerStatus(long id, int status) throws Exception {
        assertTrue(post("courseware/updateWrongThemeCoursewareStatus.action", "user_id", "1001", "courseware_id", "" + id,
                "courseware_status", "" + status).contains("success"));
    }

    /** The courseware as the server lists it. */
    JSONObject courseware(long id) throws Exception {
        JSONArray list = new JSONObject(post("minclass/getMyCoursewareList.action", "user_id", "1001", "student_id", "2001"))
                .getJSONArray("resultList");
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getLong("courseware_id") == id) {
                return list.getJSONObject(i);
            }
        }
        throw new AssertionError("no courseware " + id);
    }

    /** Page index (1-based) of the courseware as the server holds it. */
    JSONObject serverPage(long id, int index) throws Exception {
        return new JSONObject(post("minclass/getCoursewarePageDetail.action", "user_id", "1001", "courseware_id", "" + id,
                "index_num", "" + index));
    }

    String post(String path, String... pairs) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            form.append(i > 0 ? "&" : "").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        return new String(c.getInputStream().readAllBytes(), "UTF-8");
    }
}
