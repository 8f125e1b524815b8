/*
 * Lets a teacher pick error-question records to attach to a class note, paging them in from
 * ErrorQuestionManager on a worker thread. loadPage claims the shared loading flag under the lock
 * and starts loadRunnable; queryRecords fetches the page, restores each record's chosen state from
 * the selection lists and posts the result back to the main thread, and finishLoading releases the
 * flag. Taps on list rows move records between alreadyRecords, addRecords and deleteRecords and
 * keep errorCount in step. The lists travel to and from the similar-question screen (request 101),
 * while requests 15 and 16 change the query filters and reload from page 1.
 */
package com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daltevan.android.common.annotation.view.ViewInject;
import com.daltevan.android.common.model.PageList;
import com.daltevan.android.common.model.User;
import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ThreeMinuteClassroomForTeacherApplication;
import com.daltevan.android.threeminuteclassforteacher.model.ClassNote;
import com.daltevan.android.threeminuteclassforteacher.model.CoursewareErrorSimilarQuestion;
import com.daltevan.android.threeminuteclassforteacher.model.ErrorQuestionEnhancementRecord;
import com.daltevan.android.threeminuteclassforteacher.ui.SoundPlayBaseAct;
import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.ErrorQuestionDetailsAct;
import com.daltevan.android.threeminuteclassforteacher.ui.errorrecognition.ErrorRecognitionCountActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.CoursewareSelectErrorFirstFocusListener;
import unnamed.CoursewareSelectErrorHandler;
import unnamed.CoursewareSelectErrorRefreshRunnable;
import unnamed.CoursewareSelectErrorSecondFocusListener;
import unnamed.CoursewareSelectErrorUpdateRunnable;
import unnamed.ErrorDateRangeCancelListener;
import unnamed.ErrorDateRangeConfirmListener;
import unnamed.CoursewareSelectErrorAdapter;
import unnamed.ErrorQuestionManager;
import unnamed.DataLoader;
import unnamed.Logger;

/**
 * The static methods below give code outside the class reach into its private state; each setter
 * returns the value it stored.
 */
public class CoursewareSelectErrorAct extends SoundPlayBaseAct
  implements View.OnClickListener, DatePicker.OnDateChangedListener, DataLoader
{
  /**
   * Parses only; the date-range dialog writes its own unpadded year-month-day text.
   */
  private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
  @ViewInject(id=R.id.lecture_question_class_record_listview_id)
  private ListView listView;
  @ViewInject(id=R.id.lecture_question_class_record_listview_no_data_text)
  private TextView noDataText;
  @ViewInject(id=R.id.lecture_question_class_record_bottom_click_tv)
  private TextView bottomClickText;
  @ViewInject(id=R.id.title_right_first_image_button)
  private ImageButton rightImageButton;
  @ViewInject(id=R.id.title_back_view_id)
  private ImageView backButton;
  @ViewInject(id=R.id.title_left_textview)
  private TextView titleText;
  private PopupWindow popupWindow;
  private AlertDialog dialog;
  private DatePicker datePicker;
  private EditText startTimeEditor;
  private EditText endTimeEditor;
  private Calendar calendar;
  private long startTime = 0L;

  private long endTime = 0L;
  private long selectedClassId = 0L;
  private long currentClassId = 0L;

  /**
   * Filter choices returned by the filter screen; only the values are used, joined into
   * conditionIds.
   */
  private Map<String, Long> conditionMap = new HashMap();
  private int subjectId = 0;

  /**
   * Sent unchanged to listHelpHistory; changed only by the filter screen's result.
   */
  private int explainedState = 0;
  private CoursewareSelectErrorAdapter recordAdapter;
  /**
   * The list handed to the adapter; queryRecords appends to it and clears it when page 1 is
   * queried.
   */
  private List<ErrorQuestionEnhancementRecord> records = new ArrayList();

  /**
   * Records already in the class note; a record whose id is here is shown as added and its content
   * is copied onto fresh page results.
   */
  private ArrayList<ErrorQuestionEnhancementRecord> alreadyRecords = new ArrayList();

  /**
   * Records newly chosen on this screen; entries are matched by id, not by object.
   */
  private ArrayList<ErrorQuestionEnhancementRecord> addRecords = new ArrayList();

  /**
   * Records the user removed; never filled while isFromNew is true.
   */
  private ArrayList<ErrorQuestionEnhancementRecord> deleteRecords = new ArrayList();

  private ArrayList<CoursewareErrorSimilarQuestion> addSimilarQuestions = new ArrayList();

  private ArrayList<CoursewareErrorSimilarQuestion> deleteSimilarQuestions = new ArrayList();
  private ErrorQuestionManager recordManager = null;
  private int pageCount;
  /**
   * Starts at 0 and is sent with every query; after page 1 arrives it holds the page's anchor
   * time, so later pages are asked relative to it.
   */
  private long totalCount = 0L;
  private int pageIndex = 0;
  /**
   * Guarded by lock: set by loadPage, cleared by finishLoading, so at most one worker thread loads
   * at a time.
   */
  private boolean loading = false;
  private Object lock = new Object();
  private long userId = 0L;
  private int studyStep = 0;
  /**
   * Which editor the date picker writes to: 0 none, 1 start, 2 end.
   */
  private int dateTarget = 0;
  private String conditionIds;
  private int wrongType = 0;
  /**
   * -1 until the counts screen returns a capture type.
   */
  private int questionType = -1;
  private int explainFlag = 0;
  private int queryMode = 0;

  private String timeDimension;
  private boolean isFromNew;
  private boolean isFromAct;
  private ClassNote classNote = null;

  private int errorCount = 0;

  /**
   * Set when a record's details are opened.
   */
  private ErrorQuestionEnhancementRecord currentRecord = null;
  private String pageTitle = null;

  @SuppressLint("HandlerLeak")
  private Handler refreshHandler = new CoursewareSelectErrorHandler(this);

  private Runnable loadRunnable = new CoursewareSelectErrorRefreshRunnable(this);

  public static long setStartTime(CoursewareSelectErrorAct act, long startTime) {
    act.startTime = startTime;
    return startTime;
  }

  public static String setTimeDimension(CoursewareSelectErrorAct act, String timeDimension) {
    act.timeDimension = timeDimension;
    return timeDimension;
  }

  public static Calendar setCalendar(CoursewareSelectErrorAct act, Calendar calendar) {
    act.calendar = calendar;
    return calendar;
  }

  /**
   * Returns the live list, not a copy, so callers see and change what the adapter draws.
   */
  public static List getRecords(CoursewareSelectErrorAct act) {
    return act.records;
  }

  // Runs on the loading thread: fetches one page and carries the current selection state over to it.
  public static void queryRecords(CoursewareSelectErrorAct act, int page) {
    // The query uses the pageIndex field, which loadPage sets before starting the thread, rather
    // than the page argument.
    PageList<ErrorQuestionEnhancementRecord> pageList = act.recordManager.listHelpHistory(act.userId, act.subjectId,
        act.wrongType, act.questionType, act.conditionIds, act.explainFlag, act.timeDimension, act.pageIndex,
        act.currentClassId, act.queryMode, act.selectedClassId, act.studyStep, act.totalCount, act.explainedState);
    if (pageList != null && pageList.getList() != null) {
      if (act.pageIndex == 1) {
        act.records.clear();
      }
      ArrayList<ErrorQuestionEnhancementRecord> newRecords = pageList.getList();
      // Matching is by id: a fresh record whose id is in alreadyRecords gets the kept content, its
      // saved explain fields and the added mark; the addRecords pass then skips it because it is
      // already added.
      for (ErrorQuestionEnhancementRecord record : newRecords) {
        for (ErrorQuestionEnhancementRecord record2 : act.alreadyRecords) {
          if (record.getId() == record2.getId()) {
            record.setSimilarQuestions(record2.getSimilarQuestions());
            record.setLectureContent(record2.getLectureContent());
            record.setExplainText(record2.getExplainText());
            record.setExplainImage(record2.getExplainImage());
            record.setExplainVoice(record2.getExplainVoice());
            record.setExplainDuration(record2.getExplainDuration());
            record.setLectureImage(record2.getLectureImage());
            record.setLectureVoice(record2.getLectureVoice());
            record.setSavedExplainText(record2.getExplainText());
            record.setSavedExplainImage(record2.getExplainImage());
            record.setSavedExplainVoice(record2.getExplainVoice());
            record.setSavedExplainDuration(record2.getExplainDuration());
            record.setAdded(true);
            record.setSelectedSimilarState(record2.getSelectedSimilarState());
          }
        }
        for (ErrorQuestionEnhancementRecord record2 : act.addRecords) {
          if (!record.isAdded() && record.getId() == record2.getId()) {
            record.setSimilarQuestions(record2.getSimilarQuestions());
            record.setLectureContent(record2.getLectureContent());
            record.setExplainText(record2.getExplainText());
            record.setExplainImage(record2.getExplainImage());
            record.setExplainVoice(record2.getExplainVoice());
            record.setExplainDuration(record2.getExplainDuration());
            record.setLectureImage(record2.getLectureImage());
            record.setLectureVoice(record2.getLectureVoice());
            record.setSavedExplainText(record2.getExplainText());
            record.setSavedExplainImage(record2.getExplainImage());
            record.setSavedExplainVoice(record2.getExplainVoice());
            record.setSavedExplainDuration(record2.getExplainDuration());
            record.setAdded(true);
            record.setSelectedSimilarState(record2.getSelectedSimilarState());
          }
        }
      }
      // Appended after the merge, so the adapter only ever sees already restored records.
      act.records.addAll(newRecords);
      // Runs over all loaded pages, not just the new one; deleted records get their kept content
      // back but their added mark is left as it is.
      for (ErrorQuestionEnhancementRecord record : act.records) {
        if (act.deleteRecords != null) {
          for (ErrorQuestionEnhancementRecord record2 : act.deleteRecords) {
            if (record.getId() == record2.getId()) {
              record.setSimilarQuestions(record2.getSimilarQuestions());
              record.setLectureContent(record2.getLectureContent());
              record.setExplainText(record2.getExplainText());
              record.setExplainImage(record2.getExplainImage());
              record.setExplainVoice(record2.getExplainVoice());
              record.setExplainDuration(record2.getExplainDuration());
              record.setLectureImage(record2.getLectureImage());
              record.setLectureVoice(record2.getLectureVoice());
              record.setSavedExplainText(record2.getExplainText());
              record.setSavedExplainImage(record2.getExplainImage());
              record.setSavedExplainVoice(record2.getExplainVoice());
              record.setSavedExplainDuration(record2.getExplainDuration());
              record.setSelectedSimilarState(record2.getSelectedSimilarState());
            }
          }
        }
      }
      // The total and the anchor time (sent with later pages) come only from page 1. On a null
      // page or null list nothing above runs, yet the update is still posted with that null result.
      if (page == 1) {
        act.pageCount = pageList.getPageCount();
        act.totalCount = pageList.getAnchorTime();
      }
    }
    // Posted even when pageList is null, so the main thread always learns the load has ended.
    postToMainThread(new CoursewareSelectErrorUpdateRunnable(act, pageList));
  }

  public static int setDateTarget(CoursewareSelectErrorAct act, int dateTarget) {
    act.dateTarget = dateTarget;
    return dateTarget;
  }

  public static long setEndTime(CoursewareSelectErrorAct act, long endTime) {
    act.endTime = endTime;
    return endTime;
  }

  public static CoursewareSelectErrorAdapter getRecordAdapter(CoursewareSelectErrorAct act) {
    return act.recordAdapter;
  }

  /**
   * The count is shown in both states; with errorCount 0 the button is greyed and cannot be
   * tapped, with 1 or more it turns green and opens the similar-question screen.
   */
  public static void updateBottomButton(CoursewareSelectErrorAct act) {
    if (act.errorCount > 0) {
      act.bottomClickText.setEnabled(true);
      act.bottomClickText.setTextColor(act.getResources().getColor(R.color.green_62b00e));
      act.bottomClickText.setText(act.getString(R.string.lecture_edit_error_question_count, Integer.valueOf(act.errorCount)));
    } else {
      act.bottomClickText.setEnabled(false);
      act.bottomClickText.setTextColor(act.getResources().getColor(R.color.gray_666666));
      act.bottomClickText.setText(act.getString(R.string.lecture_edit_error_question_count, Integer.valueOf(act.errorCount)));
    }
  }

  public static int getPageIndex(CoursewareSelectErrorAct act) {
    return act.pageIndex;
  }

  /**
   * Pairs with loadPage; until this runs every further loadPage call is dropped.
   */
  public static void finishLoading(CoursewareSelectErrorAct act) {
    synchronized (act.lock) {
      act.loading = false;
    }
  }

  public static int getPageCount(CoursewareSelectErrorAct act) {
    return act.pageCount;
  }

  public static TextView getNoDataText(CoursewareSelectErrorAct act) {
    return act.noDataText;
  }

  public static TextView getBottomClickText(CoursewareSelectErrorAct act) {
    return act.bottomClickText;
  }

  public static ListView getListView(CoursewareSelectErrorAct act) {
    return act.listView;
  }

  public static EditText getStartTimeEditor(CoursewareSelectErrorAct act) {
    return act.startTimeEditor;
  }

  public static EditText getEndTimeEditor(CoursewareSelectErrorAct act) {
    return act.endTimeEditor;
  }

  public static long getStartTime(CoursewareSelectErrorAct act) {
    return act.startTime;
  }

  public static long getEndTime(CoursewareSelectErrorAct act) {
    return act.endTime;
  }

  @Override
  public final void initViews(Bundle savedInstanceState)
  {
    Intent intent = getIntent();
    // When opened from the similar-question screen the selection lists come from the intent;
    // otherwise the note's own error records start as the already-added set.
    this.classNote = ((ClassNote)intent.getSerializableExtra("extra_courseware_choose_errors"));
    this.isFromNew = intent.getBooleanExtra("extra_courseware_is_from_new", false);
    this.isFromAct = intent.getBooleanExtra("extra_courseware_is_from_act", false);
    if (this.isFromAct) {
      this.addSimilarQuestions = intent.getParcelableArrayListExtra("extra_add_similar_list");
      this.deleteSimilarQuestions = intent.getParcelableArrayListExtra("extra_del_similar_list");

      this.deleteRecords = intent.getParcelableArrayListExtra("extra_del_list");
      this.alreadyRecords = intent.getParcelableArrayListExtra("extra_already_list");
      // Only this list gets an empty fallback, because its size is read straight away.
      if (this.alreadyRecords == null) {
        this.alreadyRecords = new ArrayList();
      }
      this.addRecords = intent.getParcelableArrayListExtra("extra_add_list");
      // The count starts from the records already in the note, so the bottom button reflects them
      // before any toggle.
      this.errorCount = this.alreadyRecords.size();
    } else {
      this.alreadyRecords = this.classNote.getErrorRecords();
      this.errorCount = this.alreadyRecords.size();
    }
    this.currentClassId = ThreeMinuteClassroomForTeacherApplication.getInstance().getCurrentClassId();
    // User, study step, student name and subject are all taken from the note's first page.
    if (this.classNote != null) {
      this.userId = this.classNote.getPages().get(0).getUserId();
      this.studyStep = this.classNote.getPages().get(0).getStudyStep();
      this.pageTitle = this.classNote.getPages().get(0).getStudentName();
      this.subjectId = this.classNote.getPages().get(0).getSubjectId();
    }
    // Query defaults before any filter is chosen; explainFlag 4 is also what an empty filter map
    // falls back to.
    this.conditionIds = "";
    this.explainFlag = 4;
    this.wrongType = 1;

    // The injected views are touched only after the layout is set.
    setContentView(R.layout.lecture_question_class_record_layout);
    this.calendar = Calendar.getInstance();

    this.titleText.setText(R.string.lecture_choose_error);
    this.titleText.setVisibility(View.VISIBLE);
    this.titleText.setOnClickListener(this);
    this.backButton.setVisibility(View.VISIBLE);
    this.backButton.setOnClickListener(this);
    this.bottomClickText.setOnClickListener(this);

    this.rightImageButton.setImageResource(R.drawable.more_mobile);
    this.rightImageButton.setVisibility(View.VISIBLE);
    this.rightImageButton.setOnClickListener(this);

    // The adapter gets this.records itself, so refreshing the adapter is enough to show new pages
    // or changed marks.
    this.recordAdapter = new CoursewareSelectErrorAdapter(this, this.records, this, this, this);
    this.recordAdapter.setDefaultPageSize();

    this.listView.setAdapter(this.recordAdapter);

    this.recordManager = ErrorQuestionManager.getInstance();

    // The first load goes through loadPage so it shares the loading guard.
    if (this.records.isEmpty()) {
      showLoadingDialog(R.string.quering_associate_knowledge_class_text);
      loadPage(1);
    }
  }

  @Override
  public final void loadPage(int currentPageIndex) {
    Logger.debug(getClass(), "currentPageIndex:" + currentPageIndex);
    boolean idle;
    // Test-and-set under the lock: if a load is running the call is dropped, not queued, and
    // pageIndex stays as it was; loadPage(2) during the page-1 load does nothing.
    synchronized (this.lock) {
      idle = !this.loading;
      this.loading = true;
    }
    if (idle) {
      Thread thread = new Thread(this.loadRunnable);
      // Set before start so the worker reads the new page number.
      this.pageIndex = currentPageIndex;
      thread.start();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    if (Activity.RESULT_OK == resultCode) {
      if (requestCode == 101) {
        // A saved note ends this screen too; otherwise the returned lists replace the local ones.
        boolean booleanExtra = data.getBooleanExtra("extra_courseware_is_save_note_success", false);
        if (booleanExtra)
          finish();
        else {
          this.isFromNew = data.getBooleanExtra("extra_courseware_is_from_new", false);
          this.addSimilarQuestions = data.getParcelableArrayListExtra("extra_add_similar_list");
          this.deleteSimilarQuestions = data.getParcelableArrayListExtra("extra_del_similar_list");
          this.classNote = ((ClassNote)data.getSerializableExtra("extra_courseware_choose_errors"));
          this.deleteRecords = data.getParcelableArrayListExtra("extra_del_list");
          this.alreadyRecords = data.getParcelableArrayListExtra("extra_already_list");
          ArrayList parcelableArrayListExtra = data.getParcelableArrayListExtra("extra_add_list");
          // The count is reset to the size of the returned already-added list.
          this.errorCount = this.alreadyRecords.size();
          // Each loaded record is first unmarked, then marked again only if its id is in the
          // returned already-added list.
          for (ErrorQuestionEnhancementRecord record : this.records) {
            record.setAdded(false);
            for (ErrorQuestionEnhancementRecord record2 : this.alreadyRecords) {
              if (record.getId() == record2.getId()) {
                record.setAdded(true);
              }
            }
          }
          // The add list is rebuilt from the instances held in records where loaded; returned copies
          // are kept for the rest.
          // Later toggles then change the same objects the adapter draws.
          this.addRecords.clear();
          for ( ErrorQuestionEnhancementRecord record : this.records) {
            if (parcelableArrayListExtra != null) {
              for ( ErrorQuestionEnhancementRecord record2 : (ArrayList<ErrorQuestionEnhancementRecord>)parcelableArrayListExtra) {
                if (record.getId() == record2.getId()) {
                  record.setAdded(true);
                  record.setSelectedSimilarState(record2.getSelectedSimilarState());
                  this.addRecords.add(record);
                }
              }
            }
          }
          // Returned entries with no loaded counterpart are kept as they came back, so choices on
          // pages not yet loaded survive.
          if (parcelableArrayListExtra != null) {
            for ( ErrorQuestionEnhancementRecord record2 : (ArrayList<ErrorQuestionEnhancementRecord>)parcelableArrayListExtra) {
              boolean found = false;
              for ( ErrorQuestionEnhancementRecord record : this.addRecords) {
                if (record.getId() == record2.getId()) {
                  found = true;
                }
              }
              if (!found) {
                this.addRecords.add(record2);
              }
            }
          }
          // Same refresh message as after a row toggle.
          this.refreshHandler.sendEmptyMessage(1);
        }
      }
      else if (15 == requestCode) {
        this.timeDimension = data.getStringExtra("question_class_record_act_time_dimension");
        this.explainedState = data.getIntExtra("question_class_record_act_is_exlained", 0);
        this.conditionMap = ((Map)data.getSerializableExtra("question_class_record_act_condition_id_map"));
        this.explainFlag = data.getIntExtra("flag", 4);
        Logger.info(CoursewareSelectErrorAct.class, "wrongType=" + this.wrongType);
        Logger.info(CoursewareSelectErrorAct.class, "timeDimension=" + this.timeDimension);
        // With no conditions chosen the flag goes back to the default 4 whatever the screen
        // returned.
        if ((null == this.conditionMap) || (this.conditionMap.size() == 0))
          this.explainFlag = 4;
        else {
          buildConditionIds();
        }
        showLoadingDialog(R.string.quering_associate_knowledge_class_text);
        // A filter change always restarts from page 1, which clears records in queryRecords.
        loadPage(1);
      }
      else if (16 == requestCode) {
        // The counts screen hands back a capture type, or a tapped knowledge point's id.
        this.questionType = data.getIntExtra("question_class_record_act_capture", -1);
        if (data.hasExtra("question_class_record_act_condition_id")) {
          this.conditionIds = data.getStringExtra("question_class_record_act_condition_id");
          // A specific knowledge point switches the flag to 1; without that extra the previous
          // conditionIds and flag stay.
          this.explainFlag = 1;
        }
        showLoadingDialog(R.string.quering_associate_knowledge_class_text);
        loadPage(1);
      }
    }
  }

  private void buildConditionIds() {
    // Joins the map's values with commas and drops the trailing one: values 3 and 9 give "3,9", in
    // the map's iteration order; an empty or null map gives "".
    if ((this.conditionMap != null) && (this.conditionMap.size() > 0)) {
      StringBuffer localStringBuffer = new StringBuffer();
      for (Map.Entry localEntry : this.conditionMap.entrySet())
        localStringBuffer.append(localEntry.getValue() + ",");
      this.conditionIds = localStringBuffer.substring(0, localStringBuffer.length() - 1);
    } else {
      this.conditionIds = "";
    }
  }

  @Override
  @SuppressLint({"NewApi"})
  public void onClick(View v)
  {
    ErrorQuestionEnhancementRecord record = null;
    switch (v.getId()) {
    case R.id.list_dialog_dialogbutton_day:
      // Each preset period dismisses the popup, stores the period's display string as the time
      // dimension and reloads from page 1.
      this.popupWindow.dismiss();
      this.timeDimension = getString(R.string.condition_today);
      showLoadingDialog(R.string.quering_associate_knowledge_class_text);
      loadPage(1);
      this.popupWindow = null;
      break;
    case R.id.list_dialog_dialogbutton_month:
      this.popupWindow.dismiss();
      this.timeDimension = getString(R.string.condition_month);
      showLoadingDialog(R.string.quering_associate_knowledge_class_text);
      loadPage(1);
      this.popupWindow = null;
      break;
    case R.id.list_dialog_dialogbutton_week:
      this.popupWindow.dismiss();
      this.timeDimension = getString(R.string.condition_week);
      showLoadingDialog(R.string.quering_associate_knowledge_class_text);
      loadPage(1);
      this.popupWindow = null;
      break;
    case R.id.list_dialog_dialogbutton_free_time_limit:
      this.popupWindow.dismiss();
      // Start is targeted while the dialog is built, then reset to 0, so picker changes reach
      // neither editor until one is tapped.
      this.dateTarget = 1;
      View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_choose_free_time_datapicker, null);
      this.startTimeEditor = (EditText)dialogView.findViewById(R.id.dialog_choose_start_time_editor);
      this.endTimeEditor = (EditText)dialogView.findViewById(R.id.dialog_choose_end_time_editor);
      this.startTimeEditor.setOnClickListener(this);
      this.endTimeEditor.setOnClickListener(this);
      this.datePicker = (DatePicker)dialogView.findViewById(R.id.dialog_datePicker);
      // Calendar fields 1, 2 and 5 are year, month and day of month; the month is zero-based,
      // hence the +1 in the text, and no value is zero-padded.
      this.datePicker.init(this.calendar.get(1), this.calendar.get(2), this.calendar.get(5), this);
      String date = this.calendar.get(1) + "-" + (this.calendar.get(2) + 1) + "-" + this.calendar.get(5);
      this.startTimeEditor.setText(date);
      this.endTimeEditor.setText(date);
      this.startTimeEditor.setOnFocusChangeListener(new CoursewareSelectErrorFirstFocusListener(this));
      this.endTimeEditor.setOnFocusChangeListener(new CoursewareSelectErrorSecondFocusListener(this));
      this.dialog = new AlertDialog.Builder(this)
          .setTitle(R.string.free_time_choose_start_and_end_time)
          .setView(dialogView)
          .setNegativeButton(R.string.cancel_text, new ErrorDateRangeCancelListener(this))
          .setPositiveButton(R.string.confirm_text, new ErrorDateRangeConfirmListener(this)).create();
      this.dateTarget = 0;
      this.dialog.show();
      // Stops picking days after today on API 11 and above.
      if (Build.VERSION.SDK_INT >= 11) {
        this.datePicker.setMaxDate(System.currentTimeMillis());
      }
      this.popupWindow = null;
      break;
    case R.id.title_right_first_image_button:
      // Opens the filter screen with the current filters; its answer arrives as request 15.
      Intent intent = new Intent(this, ErrorQuestionSelectLatitude.class);
      intent.putExtra("question_class_record_act_subject_id", this.subjectId);
      intent.putExtra("question_class_record_act_study_step", this.studyStep);
      intent.putExtra("question_class_record_act_is_exlained", this.explainedState);
      intent.putExtra("question_class_record_act_time_dimension", this.timeDimension);
      intent.putExtra("question_class_record_act_user_id", this.userId);
      intent.putExtra("question_class_record_act_condition_id", this.conditionIds);
      startActivityForResult(intent, 15);
      overridePendingTransition(R.anim.abc_slide_in_bottom, R.anim.abc_slide_out_top);
      break;
    case R.id.title_back_view_id:
      onBackPressed();
      break;
    case R.id.title_left_textview:
      // The statistics screen returns the capture type to list: 0 unmastered, 1 mastered.
      Intent countIntent = new Intent(this, ErrorRecognitionCountActivity.class);
      countIntent.putExtra("question_class_record_act_user_id", this.userId);
      countIntent.putExtra("question_class_record_act_classes_id", this.selectedClassId);
      countIntent.putExtra("question_class_record_act_subject_id", this.subjectId);
      countIntent.putExtra("question_class_record_act_student_name", this.pageTitle);
      countIntent.putExtra("question_class_record_act_study_step", this.studyStep);
      startActivityForResult(countIntent, 16);
      break;
    case R.id.dialog_choose_start_time_editor:
      // Tapping an editor makes it the picker's target and highlights it; onDateChanged uses the
      // same colors and titles.
      this.dateTarget = 1;
      this.startTimeEditor.setTextColor(-65536);
      this.endTimeEditor.setTextColor(-16777216);
      this.dialog.setTitle(R.string.free_time_choose_start_time);
      break;
    case R.id.dialog_choose_end_time_editor:
      this.dateTarget = 2;
      this.startTimeEditor.setTextColor(-16777216);
      this.endTimeEditor.setTextColor(-65536);
      this.dialog.setTitle(R.string.free_time_choose_end_time);
      break;
    case R.id.lecture_question_class_record_item_add_to_lecture:
      record = (ErrorQuestionEnhancementRecord)v.getTag();
      // Adding marks the record, appends the same object the adapter holds and drops any pending
      // delete with the same id.
      if (!record.isAdded()) {
        record.setAdded(true);
        this.addRecords.add(record);
        this.errorCount += 1;
        ErrorQuestionEnhancementRecord record2 = null;
        for (ErrorQuestionEnhancementRecord record3 : this.deleteRecords) {
          if (record3.getId() == record.getId()) {
            record2 = record3;
          }
        }
        if (record2 != null)
          this.deleteRecords.remove(record2);
      }
      else {
        record.setAdded(false);
        // Removing adds the record to the delete list only for an existing note, then clears it
        // from the already-added and added lists by id.
        if ((!this.isFromNew) && (!this.deleteRecords.contains(record)))
          this.deleteRecords.add(record);
        this.errorCount -= 1;
        ErrorQuestionEnhancementRecord record3 = null;
        for (ErrorQuestionEnhancementRecord record4 : this.alreadyRecords) {
          if (record4.getId() == record.getId()) {
            record3 = record4;
          }
        }
        if (record3 != null)
          this.alreadyRecords.remove(record3);
        ErrorQuestionEnhancementRecord record2 = null;
        for ( ErrorQuestionEnhancementRecord record5 : this.addRecords) {
          if (record5.getId() == record.getId()) {
            record2 = record5;
          }
        }
        if (record2 != null)
          this.addRecords.remove(record2);
        List localList;
        // Its similar questions are queued for deletion when editing an existing note, and are in
        // every case taken off the pending-add list.
        if (((localList = record.getSimilarQuestions()) != null) && (!localList.isEmpty()) && 
          (!this.isFromNew)) {
          this.deleteSimilarQuestions.addAll(localList);
        }

        if (localList != null)
          this.addSimilarQuestions.removeAll(localList);
      }
      // Sent after both branches so the row and bottom button redraw.
      this.refreshHandler.sendEmptyMessage(1);
      break;
    case R.id.lecture_question_class_record_item_problem_imageview:
      record = (ErrorQuestionEnhancementRecord)v.getTag();
      this.currentRecord = record;
      // Any later load sends an empty time dimension.
      this.timeDimension = "";
      Intent localIntent = new Intent(this, ErrorQuestionDetailsAct.class);
      User localUser = new User();
      localUser.setUserId(this.userId);
      localUser.setStudyStep(this.studyStep);
      // The details screen gets a user built from this screen's user id and study step.
      record.setUser(localUser);
      localIntent.putExtra("error_question_record", (Parcelable)record);
      localIntent.putExtra("enter_activity_for", 2);
      localIntent.putExtra("is_conquered_list", false);
      localIntent.putExtra("subject_id", this.subjectId);
      localIntent.putExtra("classes_id", this.selectedClassId);
      localIntent.putExtra("extra_key_is_from_select_error", true);
      // This extra is added only when the record has no source info.
      if ((record.getSourceInfo() == null) || ("".equals(record.getSourceInfo())))
        localIntent.putExtra("is_from_question_class_record_act", true);
      startActivity(localIntent);
      break;
    case R.id.lecture_question_class_record_bottom_click_tv:
      // Hands every selection list to the similar-question screen; its answer comes back under
      // request 101.
      this.timeDimension = "";
      Intent intent2 = new Intent(this, CoursewareChangeSimilarAct.class);
      intent2.putParcelableArrayListExtra("extra_already_list", this.alreadyRecords);
      intent2.putParcelableArrayListExtra("extra_add_list", this.addRecords);
      intent2.putParcelableArrayListExtra("extra_del_list", this.deleteRecords);
      intent2.putParcelableArrayListExtra("extra_add_similar_list", this.addSimilarQuestions);
      intent2.putParcelableArrayListExtra("extra_del_similar_list", this.deleteSimilarQuestions);
      intent2.putExtra("extra_courseware_choose_errors", this.classNote);
      intent2.putExtra("extra_courseware_is_from_new", this.isFromNew);
      intent2.putExtra("extra_courseware_is_from_act", this.isFromAct);
      startActivityForResult(intent2, 101);
    }
  }

  /**
   * On a parse failure the stack trace is printed and the current time is returned instead.
   */
  public static long parseDate(String date) {
    Calendar instance = Calendar.getInstance();
    try {
      instance.setTime(DATE_FORMAT.parse(date));
    } catch (ParseException e) {
      e.printStackTrace();
    }
    return instance.getTimeInMillis();
  }

  @Override
  public final void updatePlayView() {
    this.recordAdapter.notifyDataSetChanged();
  }

  @Override
  public final TextView getPlayTextView() {
    // The adapter's header view shows the playback state.
    return this.recordAdapter.getHeaderView();
  }

  @Override
  public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth)
  {
    // The calendar always follows the picker, so the next dialog opens on the last picked day.
    this.calendar.set(1, year);
    this.calendar.set(2, monthOfYear);
    this.calendar.set(5, dayOfMonth);
    String date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
    // With dateTarget 0 neither editor changes; only the calendar does.
    if (this.dateTarget == 1) {
      this.startTimeEditor.setTextColor(-65536);
      this.endTimeEditor.setTextColor(-16777216);
      this.startTimeEditor.setText(date);
      this.dialog.setTitle(R.string.free_time_choose_start_time);
    } else if (this.dateTarget == 2) {
      this.startTimeEditor.setTextColor(-16777216);
      this.endTimeEditor.setTextColor(-65536);
      this.endTimeEditor.setText(date);
      this.dialog.setTitle(R.string.free_time_choose_end_time);
    }
  }
}
