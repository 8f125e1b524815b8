/*
 * Hosts three swipeable tabs for one student taken from the incoming class note: a courseware
 * list, an error question list and an error count view. initViews reads the note, builds the three
 * fragments into a ViewPager, and hands each one the same four values from the note's first page.
 * It then starts the upload service and a background message-count thread. Tab state lives in
 * selectedTab, which changes in onClick and through setSelectedTab and is read through
 * isSelectedTab and its aliases. The title bar shows a new-note action on tab 0 and a camera
 * button on tab 1. The camera path runs through capture or gallery, then cropping, and
 * onActivityResult also forwards each OK result to the error list fragment.
 */
package com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltevan.android.common.annotation.view.ViewInject;
import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ThreeMinuteClassroomForTeacherApplication;
import com.daltevan.android.threeminuteclassforteacher.adapter.RecordFragmentPagerAdapter;
import com.daltevan.android.threeminuteclassforteacher.model.ClassNote;
import com.daltevan.android.threeminuteclassforteacher.model.QuestionTask;
import com.daltevan.android.threeminuteclassforteacher.service.UploadService;
import com.daltevan.android.threeminuteclassforteacher.ui.CheckUserLoginStatusAct;
import com.daltevan.android.threeminuteclassforteacher.ui.recorderrors.CropImageAct;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppState;
import unnamed.CoursewareImageDialogListener;
import unnamed.CoursewarePageChangeListener;
import unnamed.CoursewareImageDialogCancelListener;
import unnamed.ErrorQuestionManager;
import unnamed.MessageCountLoader;

/**
 * 课件、学生错题及错题统计的分页界面
 */
public class CoursewareAndStudentErrorAct extends CheckUserLoginStatusAct implements View.OnClickListener {
    @ViewInject(id = R.id.courseware_records_list_viewpager)
    private ViewPager viewPager;
    @ViewInject(id = R.id.title_right_textview)
    private TextView rightTextView;
    @ViewInject(id = R.id.title_right_first_image_button)
    private ImageButton rightImageButton;
    @ViewInject(id = R.id.title_back_layer)
    private LinearLayout titleBackLayer;
    @ViewInject(id = R.id.title_left_textview)
    private TextView titleTextView;

    @ViewInject(id = R.id.courseware_records_list_unconquered_rl)
    private RelativeLayout unconqueredLayout;
    @ViewInject(id = R.id.courseware_records_list_conquered_rl)
    private RelativeLayout conqueredLayout;

    @ViewInject(id = R.id.courseware_question_count_rl)
    private RelativeLayout questionCountLayout;

    @ViewInject(id = R.id.courseware_records_list_unconquered_radiobutton)
    private RadioButton unconqueredRadio;
    @ViewInject(id = R.id.courseware_records_list_conquered_radiobutton)
    private RadioButton conqueredRadio;
    @ViewInject(id = R.id.courseware_question_count_radiobutton)
    private RadioButton questionCountRadio;

    @ViewInject(id = R.id.courseware_records_list_conquered_error_count)
    private TextView conqueredErrorCountView;

    /**
     * The three pages, in pager order 0, 1 and 2, which match the selectedTab values.
     */
    private StudentCoursewareListFragment coursewareListFragment;
    private StudentErrorListFragment errorListFragment;
    private StudentErrorCountFragment errorCountFragment;
    private SharedPreferences preferences;

    /**
     * The pager shows the pages in the order they are added to this list.
     */
    private List<Fragment> fragments;
    private AlertDialog selectDialog;
    /**
     * Set when the camera dialog opens, and passed to the crop screen for both camera results
     * (request 2) and gallery results (request 4).
     */
    private String imagePath;
    /**
     * Read from the launching intent and read again after cropping. It is passed on to the select
     * and crop screens.
     */
    private ClassNote classNote;
    private int pageType;

    private int pageSubjectId;
    private String pageTitle;

    private long courseId;
    private int tabIndex = 0;

    /**
     * True when i equals the tab last chosen in onClick or set through setSelectedTab. Values 0 to
     * 2 match the pager pages.
     */
    public final boolean isSelectedTab(int i) {
        return i == selectedTab;
    }

    // The tab fragments' helpers ask with these names.
    public final boolean isShowing(int i) { return isSelectedTab(i); }
    public final boolean isInState(int i) { return isSelectedTab(i); }

    public final int getCurrentTab() {
        return selectedTab;
    }

    // Accessors used by the helper classes of this activity
    public static TextView getConqueredErrorCountView(CoursewareAndStudentErrorAct act) {
        return act.conqueredErrorCountView;
    }

    public static RadioButton getUnconqueredRadio(CoursewareAndStudentErrorAct act) {
        return act.unconqueredRadio;
    }

    public static RadioButton getConqueredRadio(CoursewareAndStudentErrorAct act) {
        return act.conqueredRadio;
    }

    public static RadioButton getQuestionCountRadio(CoursewareAndStudentErrorAct act) {
        return act.questionCountRadio;
    }

    public static TextView getRightTextView(CoursewareAndStudentErrorAct act) {
        return act.rightTextView;
    }

    public static ImageButton getRightImageButton(CoursewareAndStudentErrorAct act) {
        return act.rightImageButton;
    }

    /**
     * Writes selectedTab from outside without touching the radio buttons or the pager.
     */
    public static void setSelectedTab(CoursewareAndStudentErrorAct act, int tab) {
        act.selectedTab = tab;
    }

    public static String getImagePath(CoursewareAndStudentErrorAct act) {
        return act.imagePath;
    }

    public static ErrorQuestionManager getDataManager(CoursewareAndStudentErrorAct act) {
        return act.dataManager;
    }

    public static SharedPreferences getPreferences(CoursewareAndStudentErrorAct act) {
        return act.preferences;
    }

    public static long getUserId(CoursewareAndStudentErrorAct act) {
        return act.userId;
    }

    public static long getCourseId(CoursewareAndStudentErrorAct act) {
        return act.courseId;
    }

    public static int getPageType(CoursewareAndStudentErrorAct act) {
        return act.pageType;
    }

    public static int getPageSubjectId(CoursewareAndStudentErrorAct act) {
        return act.pageSubjectId;
    }

    private int pageSize = 10;
    private long userId;
    private LayoutInflater inflater;
    /**
     * Starts at 0, matching the pager page set in initViews.
     */
    private int selectedTab = 0;
    private ErrorQuestionManager dataManager;

    @ViewInject(id = R.id.courseware_records_list_radiogroup)
    private RadioGroup tabRadioGroup;

    @Override
    public final void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.courseware_main_viewpager);
        Intent intent = getIntent();
        // Must run first, because the title and the fragment values below come from the note.
        loadNoteData(intent);
        dataManager = ErrorQuestionManager.getInstance();
        // A private preferences file, exposed to the helper classes through getPreferences.
        preferences = getSharedPreferences("three_minute_classroom_app_config", Activity.MODE_PRIVATE);
        // The user id of the logged-in teacher held by the application.
        userId = ThreeMinuteClassroomForTeacherApplication.getInstance().getTeacher().getUserId();

        tabRadioGroup = (RadioGroup) findViewById(R.id.courseware_records_list_radiogroup);

        unconqueredRadio.setOnClickListener(this);
        conqueredRadio.setOnClickListener(this);
        questionCountRadio.setOnClickListener(this);

        unconqueredLayout.setOnClickListener(this);
        conqueredLayout.setOnClickListener(this);
        questionCountLayout.setOnClickListener(this);
        rightTextView.setText(this.getString(R.string.lecture_new_one));
        rightTextView.setVisibility(View.GONE);
        rightImageButton.setImageResource(R.drawable.errorscamera);
        rightImageButton.setVisibility(View.GONE);
        titleBackLayer.setVisibility(View.VISIBLE);
        titleBackLayer.setOnClickListener(this);
        titleTextView.setVisibility(View.VISIBLE);
        titleTextView.setText(pageTitle);

        rightTextView.setOnClickListener(this);
        rightImageButton.setOnClickListener(this);

        fragments = new ArrayList<Fragment>();

        coursewareListFragment = new StudentCoursewareListFragment();
        errorListFragment = new StudentErrorListFragment();
        errorCountFragment = new StudentErrorCountFragment();
        fragments.add(coursewareListFragment);
        fragments.add(errorListFragment);
        fragments.add(errorCountFragment);

        viewPager.setAdapter(new RecordFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        // With three pages, a limit of 2 keeps every page alive from any position, so no fragment
        // is destroyed while swiping.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0);
        // Leaves the title bar in its tab 0 state, the same as the tab 0 case in onClick: new-note
        // text shown, camera button hidden.
        rightTextView.setVisibility(View.VISIBLE);
        rightImageButton.setVisibility(View.GONE);

        // Each fragment gets courseId, pageType, pageSubjectId and pageTitle, in that order,
        // through its own callback field.
        coursewareListFragment.loadCallback.onResult(courseId, pageType, pageSubjectId, pageTitle);
        errorListFragment.networkListener.onResult(courseId, pageType, pageSubjectId, pageTitle);
        errorCountFragment.dataListener.onResult(courseId, pageType, pageSubjectId, pageTitle);
        viewPager.setOnPageChangeListener(new CoursewarePageChangeListener(this));
        inflater = LayoutInflater.from(this);
        // UploadService is started with extra_task_type 10.
        Intent service = new Intent(this, UploadService.class);
        service.putExtra("extra_task_type", 10);
        startService(service);
        // Message counts load on a separate thread at priority 8, above Thread.NORM_PRIORITY (5),
        // rather than on the UI thread.
        Thread messageCountThread = new Thread(new MessageCountLoader(this));
        messageCountThread.setPriority(8);
        messageCountThread.start();
    }

    @Override
    protected void onDestroy() {
        // Dismissing a dialog that is still showing before the window goes away avoids a
        // leaked-window error.
        if (selectDialog != null && selectDialog.isShowing()) {
            selectDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 从上一个界面接收必须的数据
     *
     * @param intent
     */
    private void loadNoteData(Intent intent) {
        classNote = (ClassNote) intent.getSerializableExtra("extra_courseware_choose_errors");
        // Requires the extra to be present and to hold at least one page. Every field comes from
        // page 0, so a missing extra or an empty page list throws.
        // pageType holds the subject and pageSubjectId the education phase: the tab fragments and
        // the new-error count request take them in that order.
        courseId = classNote.getPages().get(0).getStudentId();
        pageSubjectId = classNote.getPages().get(0).getEducationPhase();
        pageTitle = classNote.getPages().get(0).getStudentName();
        pageType = classNote.getPages().get(0).getSubjectId();
    }

    @Override
    public void onClick(View v) {
        // A tab's layout and its radio button share one case, so tapping either selects the same
        // tab. Each tab case sets selectedTab, the title-bar buttons, all three radio checks and
        // the pager page together.
        switch (v.getId()) {
        case R.id.courseware_records_list_unconquered_rl:
        case R.id.courseware_records_list_unconquered_radiobutton:

            selectedTab = 0;
            rightTextView.setVisibility(View.VISIBLE);
            rightImageButton.setVisibility(View.GONE);
            unconqueredRadio.setChecked(true);
            conqueredRadio.setChecked(false);
            questionCountRadio.setChecked(false);
            viewPager.setCurrentItem(0);
            break;

        case R.id.courseware_records_list_conquered_rl:
        case R.id.courseware_records_list_conquered_radiobutton:

            selectedTab = 1;
            // Opening tab 1 clears and hides the count badge on it.
            conqueredErrorCountView.setText("");
            conqueredErrorCountView.setVisibility(View.GONE);
            rightTextView.setVisibility(View.GONE);
            rightImageButton.setVisibility(View.VISIBLE);
            unconqueredRadio.setChecked(false);
            conqueredRadio.setChecked(true);
            questionCountRadio.setChecked(false);
            viewPager.setCurrentItem(1);
            break;
        case R.id.courseware_question_count_rl:
        case R.id.courseware_question_count_radiobutton:

            selectedTab = 2;
            rightTextView.setVisibility(View.GONE);
            rightImageButton.setVisibility(View.GONE);
            unconqueredRadio.setChecked(false);
            conqueredRadio.setChecked(false);
            questionCountRadio.setChecked(true);
            viewPager.setCurrentItem(2);
            break;
        case R.id.title_back_layer:
            this.onBackPressed();
            break;
        case R.id.title_right_first_image_button:
            // A second tap while the dialog is open does nothing, so only one chooser exists at a
            // time.
            if (selectDialog != null && selectDialog.isShowing()) {
                return;
            }
            QuestionTask task = new QuestionTask();
            // The path is fixed before the choice is made, so the later capture and crop steps get
            // the same path.
            imagePath = getImageCachePath();

            // The two items are camera and gallery, handled by CoursewareImageDialogListener; the
            // cancel button goes to CoursewareImageDialogCancelListener.
            selectDialog = new AlertDialog.Builder(new ContextThemeWrapper(this, dialogThemeId))
                    .setIcon(android.R.drawable.ic_dialog_map).setTitle(this.getString(R.string.capture_from_resource))
                    .setNegativeButton(this.getString(R.string.cancel_text), new CoursewareImageDialogCancelListener(this))
                    .setItems(new CharSequence[] {
                            this.getString(R.string.capture_from_camera_text),
                            this.getString(R.string.capture_from_gallery_text) },
                            new CoursewareImageDialogListener(this)).create();
            selectDialog.show();
            break;
        case R.id.title_right_textview:
            // The note is reset before its first page is renumbered.
            classNote.reset();
            // Page 0's note index grows by the pending new-note count, which is then set to zero.
            // Example: newNoteCount 2 and noteIndex 3 give 5, and the page name becomes the
            // class_note_name string followed by 5.
            int size = AppState.newNoteCount + classNote.getPages().get(0).getNoteIndex();
            classNote.getPages().get(0).setNoteIndex(size);
            classNote.getPages().get(0).setName(getString(R.string.class_note_name) + size);
            AppState.newNoteCount = 0;
            Intent it = new Intent(this, CoursewareSelectErrorAct.class);
            it.putExtra("extra_courseware_choose_errors", classNote);
            // Marks this entry to the select screen as a new note.
            it.putExtra("extra_courseware_is_from_new", true);
            startActivity(it);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results return here, before anything else, including the forwarding to the
        // fragment at the end.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Requests 2 and 4 both go to the crop screen as request 3, and request 4 also passes the
        // Uri of the selected image taken from data.
        if (requestCode == 2) {
            Intent it = new Intent(this, CropImageAct.class);
            it.putExtra("extra_key_image_path", imagePath);
            it.putExtra("extra_courseware_choose_errors", classNote);
            startActivityForResult(it, 3);
        } else if (requestCode == 4) {
            Uri imageUri = data.getData();
            Intent it = new Intent(this, CropImageAct.class);
            it.putExtra("extra_key_selected_image_uri", imageUri);
            it.putExtra("extra_key_image_path", imagePath);
            it.putExtra("extra_courseware_choose_errors", classNote);
            startActivityForResult(it, 3);
        } else if (requestCode == 3) {
            // After cropping, the note is read again from the original launching intent. This sets
            // courseId, pageType, pageSubjectId and pageTitle from its first page once more.
            loadNoteData(getIntent());
        }
        // Every OK result, whatever its request code, is also passed on to the error list
        // fragment.
        errorListFragment.onActivityResult(requestCode, resultCode, data);
    }

}
