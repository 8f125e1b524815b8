/*
 * Shows a paged list of one student's error questions, either the mastered set or the unmastered
 * set, optionally narrowed to one knowledge point. initViews reads the filters from the launching
 * intent, wires the list and adapter, starts a background HandlerThread for workerHandler, and
 * posts message 14 with page 1 to uiHandler. The handler classes reach this activity's private
 * state through the static accessors. The public recordList and totalCount are what the scroll
 * listener compares to decide when to ask for the next page. Opening a row goes to the details
 * screen under request 10, and a delete or edit result from there is applied to recordList in
 * place.
 */
package com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.daltevan.android.common.model.User;
import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.model.ErrorQuestionEnhancementRecord;
import com.daltevan.android.threeminuteclassforteacher.ui.SoundPlayBaseAct;
import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.ErrorQuestionDetailsAct;

import java.util.ArrayList;
import java.util.List;

import unnamed.CorrectedListHandler;
import unnamed.CorrectedListLoadHandler;
import unnamed.ErrorQuestionManager;
import unnamed.ErrorQuestionRecordAdapter;
import unnamed.StringUtils2;

/**
 * 已经掌握 未掌握的错题列表
 */
public class CorrectedOrUncorrectQuestionListActivity extends SoundPlayBaseAct implements View.OnClickListener,
        AbsListView.OnScrollListener {

    private ErrorQuestionManager dataManager;
    private TextView noDataView;
    private ListView listView;
    private ErrorQuestionRecordAdapter adapter;

    private String currentPath = "";// 当前页码下调用的服务路径，用以处理后来请求数据完成后的UI刷新
    private long lastRequestTime; // 上次请求错误题数据的时间
    private boolean loadingInProgress = false; // 是否正在加载数据的标志
    private boolean hasMorePages = false; // 是否有分页数据列表标志

    /**
     * Bound to taskThread's looper in initViews, so messages sent to it run off the main thread.
     */
    public CorrectedListLoadHandler workerHandler; // 发起网络请求和响应数据的消息
    private ErrorQuestionEnhancementRecord selectedRecord;// 当前选中项
    private LinearLayout titleBackLayer;
    /**
     * Picks the title when no knowledge id is given; the handlers also read it through
     * getIsCorrected.
     */
    private boolean isCorrected = false;
    private long classesId;
    private long studentId;
    private int subjectId;
    private int titleType;
    private int captureType;
    private long questionId;// 用来保存当前处理的条目id
    private String knowledgeId;
    private String knowledgeName;
    private TextView titleTextView;

    private int currentPage = 1;
    /**
     * The count the scroll listener compares against. It starts at 0, so no next-page request can
     * fire until it is set above the last visible position.
     */
    public int totalCount = 0;
    public List<ErrorQuestionEnhancementRecord> recordList = new ArrayList<ErrorQuestionEnhancementRecord>();

    private int studyStepId;
    // 这个偏移值应用于处理当前已经加载到的总数刚好，与请求下一页数据一致时，多发起一次请求的问题
    private int pageOffset = 1;

    /**
     * Started in initViews and quit in onDestroy; its looper drives workerHandler.
     */
    protected HandlerThread taskThread = new HandlerThread("task_thread");
    /**
     * Created with the field, so it already exists when initViews posts the first request to it.
     */
    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new CorrectedListHandler(this);

    // Accessors used by the list handlers
    public static ErrorQuestionRecordAdapter getAdapter(CorrectedOrUncorrectQuestionListActivity a) { return a.adapter; }
    public static int getCaptureType(CorrectedOrUncorrectQuestionListActivity a) { return a.captureType; }
    public static int getCurrentPage(CorrectedOrUncorrectQuestionListActivity a) { return a.currentPage; }
    public static String getCurrentPath(CorrectedOrUncorrectQuestionListActivity a) { return a.currentPath; }
    public static ErrorQuestionManager getDataManager(CorrectedOrUncorrectQuestionListActivity a) { return a.dataManager; }
    public static boolean getIsCorrected(CorrectedOrUncorrectQuestionListActivity a) { return a.isCorrected; }
    public static String getKnowledgeId(CorrectedOrUncorrectQuestionListActivity a) { return a.knowledgeId; }
    public static long getLastRequestTime(CorrectedOrUncorrectQuestionListActivity a) { return a.lastRequestTime; }
    public static ListView getListView(CorrectedOrUncorrectQuestionListActivity a) { return a.listView; }
    public static TextView getNoDataView(CorrectedOrUncorrectQuestionListActivity a) { return a.noDataView; }
    public static long getQuestionId(CorrectedOrUncorrectQuestionListActivity a) { return a.questionId; }
    public static long getStudentId(CorrectedOrUncorrectQuestionListActivity a) { return a.studentId; }
    public static int getStudyStepId(CorrectedOrUncorrectQuestionListActivity a) { return a.studyStepId; }
    public static int getSubjectId(CorrectedOrUncorrectQuestionListActivity a) { return a.subjectId; }
    public static int getTitleType(CorrectedOrUncorrectQuestionListActivity a) { return a.titleType; }
    public static Handler getUiHandler(CorrectedOrUncorrectQuestionListActivity a) { return a.uiHandler; }
    public static boolean hasMorePages(CorrectedOrUncorrectQuestionListActivity a) { return a.hasMorePages; }
    public static boolean isLoadingInProgress(CorrectedOrUncorrectQuestionListActivity a) { return a.loadingInProgress; }
    public static void setHasMorePages(CorrectedOrUncorrectQuestionListActivity a, boolean v) { a.hasMorePages = v; }
    public static void setLoadingInProgress(CorrectedOrUncorrectQuestionListActivity a, boolean v) { a.loadingInProgress = v; }
    public static void setQuestionId(CorrectedOrUncorrectQuestionListActivity a, long v) { a.questionId = v; }

    @Override
    public final void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.corrected_or_uncorrect_question_list_layout);
        dataManager = ErrorQuestionManager.getInstance();
        Intent intent = getIntent();
        // Missing extras fall back to 0, and capture_type and title_type fall back to -1. These
        // values are only stored here and handed to the handlers through the accessors.
        studentId = intent.getLongExtra("student_id", 0);
        subjectId = intent.getIntExtra("KEY_SUBJECT_ID", 0);
        studyStepId = intent.getIntExtra("studystep_id", 0);

        // 判断是否已经掌握
        isCorrected = intent.getBooleanExtra("is_corrected", false);
        captureType = intent.getIntExtra("capture_type", -1);
        titleType = intent.getIntExtra("title_type", -1);

        knowledgeId = intent.getStringExtra("error_question_knowledge_id");
        knowledgeName = intent.getStringExtra("error_question_knowledge_name");
        titleBackLayer = (LinearLayout) findViewById(R.id.title_back_layer);
        titleBackLayer.setVisibility(View.VISIBLE);
        titleBackLayer.setOnClickListener(this);
        titleTextView = (TextView) findViewById(R.id.title_left_textview);
        titleTextView.setVisibility(View.VISIBLE);
        // With a knowledge id, the knowledge name becomes the title. Otherwise the title says
        // whether this is the mastered or the unmastered list.
        if (!StringUtils2.isEmpty(knowledgeId)) {
            titleTextView.setText(knowledgeName);
        } else {
            if (isCorrected) {
                titleTextView.setText(R.string.error_question_conquered);
            } else {
                titleTextView.setText(R.string.error_question_unconquered);
            }
        }
        noDataView = (TextView) findViewById(R.id.corrected_or_uncorrect_no_data_view);
        noDataView.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.corrected_or_uncorrect_listview);
        adapter = new ErrorQuestionRecordAdapter(this, this);
        listView.setAdapter(adapter);
        // Child views of a row cannot take focus; only the row itself can.
        listView.setDescendantFocusability(ListView.FOCUS_BLOCK_DESCENDANTS);
        listView.setOnScrollListener(this);
        // start() must come before getLooper(): on a thread that has not started, getLooper()
        // returns null, and the worker handler would have no looper.
        taskThread.start();
        workerHandler = new CorrectedListLoadHandler(this, taskThread.getLooper());
        // A message with what 14 and arg1 1 asks for the first page. onScrollStateChanged sends
        // the same message with a higher page number in arg1.
        Message.obtain(uiHandler, 14, 1, 0).sendToTarget();
    }

    @SuppressLint("InlinedApi")
    @Override
    public void onClick(View v) {

        // Clicks come from the title bar, the empty-data view and the row images, whose tag
        // carries the record shown in that row.
        switch (v.getId()) {
        case R.id.error_question_record_item_imageview:
            selectedRecord = (ErrorQuestionEnhancementRecord) v.getTag();
            currentPath = "";
            Intent intent = new Intent(this, ErrorQuestionDetailsAct.class);
            // A User built from this screen's student id and study step id is attached to the
            // record before the record is sent on.
            User user = new User();
            user.setUserId(studentId);
            user.setStudyStepId(studyStepId);
            selectedRecord.setUser(user);
            intent.putExtra("error_question_record", (Parcelable) selectedRecord);
            intent.putExtra("enter_activity_for", 2);
            intent.putExtra("is_conquered_list", false);
            intent.putExtra("subject_id", subjectId);
            intent.putExtra("classes_id", classesId);
            // A record whose head portrait is null or empty is flagged with
            // is_from_question_class_record_act.
            if (selectedRecord.getUserHeadPortrait() == null || "".equals(selectedRecord.getUserHeadPortrait())) {
                intent.putExtra("is_from_question_class_record_act", true);
            }
            // Request code 10 is the one onActivityResult checks.
            startActivityForResult(intent, 10);
            break;
        case R.id.title_back_layer:
            this.onBackPressed();
            break;
        // Tapping the empty-data view retries page 1 with the same message initViews sends.
        case R.id.corrected_or_uncorrect_no_data_view:
            Message.obtain(uiHandler, 14, 1, 0).sendToTarget();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results of request 10 are handled. The returned extra then tells a delete from
        // an edit; any other value changes nothing.
        if (Activity.RESULT_OK == resultCode && 10 == requestCode) {
            String str = data.getStringExtra("pic_question_handle_completed");
            if ("pic_question_delete_completed".equals(str)) { // 删除成功后返回的数据
                // List.remove(Object) drops the first element equal to selectedRecord. The adapter
                // is then given the list again and redraws.
                recordList.remove(selectedRecord);
                adapter.setRecords(recordList);
                adapter.notifyDataSetChanged();
            } else if ("pic_question_edit_completed".equals(str)) { // 编辑成功后返回的数据
                ErrorQuestionEnhancementRecord record1 = data.getParcelableExtra("error_question_record");
                if (null != record1) {
                    // The edited record replaces the old one at the same position. If the old one
                    // is no longer in the list (index -1), the edit is ignored.
                    int index = recordList.indexOf(selectedRecord);
                    if (index != -1) {
                        recordList.set(index, record1);
                        adapter.setRecords(recordList);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Pending messages and callbacks on uiHandler are dropped so none run after destruction.
        // quit() stops the worker looper without handling its queued messages.
        uiHandler.removeCallbacksAndMessages(null);
        taskThread.quit();
        super.onDestroy();
    }

    @Override
    public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // All three known states fall through to the paging check below; only an unknown state
        // returns early.
        switch (scrollState) {
        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: // 滚轮静止的状态
            break;
        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: // 手指拨动滚轮的空闲状态
            break;
        case AbsListView.OnScrollListener.SCROLL_STATE_FLING: // 手指抛动滚轮状态
            break;
        default:
            return;
        }
        int total = totalCount;
        int currSize = recordList.size();
        int last = view.getLastVisiblePosition(); // 拿到当前屏幕时可见列表的最后一条数据的index
        // A next page is requested only when records remain beyond the last visible row, that row
        // ends a block of ten, and it is the last loaded record. Example: with total 25, 10 loaded
        // and last visible 9, 10 < 25 and (9+1) % 10 == 0 hold, and 9 == 10 - 1, so page 2 is
        // requested.
        if (last + 1 < total && last != total) {
            // 或 条件正常情况为 last + 1 % 10 = 0 ; 还加 or (last+pageOffset) % 10
            // == 0是为了处理当前已经加载到的总数刚好，与请求下一页数据数最大一致时，多发起一次请求的问题
            if ((last + 1) % 10 == 0 || (last + pageOffset) % 10 == 0) {
                // This check keeps a boundary row that is not the end of the loaded data from
                // triggering a request. For example, scrolling back to row 9 after 20 records are
                // loaded sends nothing.
                if (last == currSize - 1) {
                    // last / 10 is the zero-based block of that row, so adding 2 gives the
                    // one-based number of the next page: row 19 gives 19 / 10 + 2 = 3.
                    int toLoadPage = last / 10 + 2;
                    Message.obtain(uiHandler, 14, toLoadPage, 0)
                            .sendToTarget();
                }
            }
        }
    }

    @Override
    public final void updatePlayView() {
        // Refreshes every row at once, since getPlayTextView offers no single view to update.
        adapter.notifyDataSetChanged();
    }

    @Override
    public final TextView getPlayTextView() {
        return null;
    }

}
