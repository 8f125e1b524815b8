/*
 * Shows a student's error-question records in a paged list, with a board for queued uploads and a
 * panel for when there is no data. onCreateView wires the views, fetches the singleton managers,
 * and starts a background HandlerThread whose looper backs loadHandler. It then sends message 6
 * for page 1 to taskHandler and registers a connectivity receiver. Scrolling onto the last loaded
 * row at a ten-row boundary sends message 6 again with the next page number. The helper handlers,
 * listeners and runnables built with this fragment reach its private state through the static
 * accessors, and queue work on one shared static Handler. Results from the waiting-upload screen
 * and the detail screen update the pending count or the local records list.
 */
package com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltevan.android.common.model.RequestTask;
import com.daltevan.android.common.model.User;
import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.model.ErrorQuestionEnhancementRecord;
import com.daltevan.android.threeminuteclassforteacher.model.QuestionTask;
import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.ErrorQuestionDetailsAct;

import java.util.ArrayList;
import java.util.List;

import unnamed.ErrorListLoadHandler;
import unnamed.ErrorListSelectListener;
import unnamed.ErrorQuestionManager;
import unnamed.ErrorQuestionRecordAdapter;
import unnamed.LoadResultCallback;
import unnamed.MessageCenter;
import unnamed.MessageListener;
import unnamed.NetworkErrorViewUpdater;
import unnamed.StudentErrorListHandler;
import unnamed.StudentErrorListReceiver;
import unnamed.StudentErrorListRefresher;
import unnamed.StudentErrorTaskListener;
import unnamed.TeacherDatabase;
import unnamed.UploadBarUpdater;
import unnamed.WrongQuestionRepository;

public class StudentErrorListFragment extends Fragment implements OnClickListener, OnScrollListener
{
    private View rootView;
    private ListView listView;

    /**
     * Shared by every instance; new Handler() binds to the looper of the thread that initializes
     * the class, so everything passed to postRunnable runs on that thread.
     */
    private static Handler mainHandler = new Handler();

    private int subjectId;
    private long studentId;
    private String subjectName;

    /**
     * Set once a scroll has requested a further page; helpers read it through isLoadingMore.
     */
    private boolean loadingMore = false;

    private long lectureId;

    private WrongQuestionRepository statsManager;
    private MessageCenter taskManager;

    private ErrorQuestionRecordAdapter adapter;

    // record board layout
    private LinearLayout animationLayout;
    private RelativeLayout unuploadNumLayout;
    private ImageView unuploadImage;
    private TextView unuploadNumText;
    private TextView toUnuploadListText;
    private TextView uploadAllPicText;

    // no data layout
    private LinearLayout noDataLayout;
    private TextView noDataReasonText;
    private TextView noDataRefreshText;

    /**
     * Page sizes are exposed only through getPageSize and getDefaultPageSize; the scroll paging
     * below counts pages of 10 rows instead.
     */
    private int pageSize = 4;
    private int defaultPageSize = 4;
    /**
     * Starts at -1 and is read only through getLastPosition.
     */
    private int lastPosition = -1;
    private String searchKey = "";
    private String classesName;

    /**
     * Total record count, set by the helpers through setTotalCount; onScrollStateChanged stops
     * asking for pages once the last visible row reaches it.
     */
    private int totalCount = 0;
    private int userRole;

    /**
     * The refresh button clears firstLoad and initialLoad before reloading page 1, as does a count
     * returned from the waiting-upload screen for firstLoad.
     */
    private boolean firstLoad = true;
    private boolean loading = false;
    private boolean initialLoad = true;
    private boolean firstRefresh = true;
    private boolean hasUnuploaded = false;
    private boolean pendingRefresh = false;
    private boolean paused = false;

    private ArrayList<QuestionTask> questionTasks = new ArrayList<QuestionTask>();
    /**
     * Backing list for the adapter; deletes and edits coming back from the detail screen change it
     * in place and then hand it to the adapter again.
     */
    private List<ErrorQuestionEnhancementRecord> records = new ArrayList<ErrorQuestionEnhancementRecord>();
    private long classesId = 0;
    private ErrorQuestionManager manager;
    private TeacherDatabase settings;
    private long periodId = 0;
    private CoursewareAndStudentErrorAct hostActivity;
    private ErrorQuestionEnhancementRecord selectedRecord;
    /**
     * Number of queued uploads for this student. countPendingUploads adds to it, a result from
     * WaitUploadAct replaces it, and the post-increment and post-decrement helpers adjust it.
     */
    private int pendingUploadCount = 0;
    private BroadcastReceiver connectivityReceiver;

    /**
     * One thread per fragment instance, started in onCreateView and quit in onDestroy.
     */
    protected HandlerThread taskThread = new HandlerThread("task_thread");

    /**
     * Runs on taskThread's looper, so its messages are handled off the thread that owns
     * mainHandler; it is created again each time the view is built.
     */
    public ErrorListLoadHandler loadHandler;

    /**
     * Copy of the queue-1 tasks taken when the view is created.
     */
    private ArrayList<RequestTask> unuploadTasks = new ArrayList<RequestTask>();
    
    /**
     * Each helper keeps a reference to this fragment and works on it through the static accessors.
     */
    public LoadResultCallback networkListener = new ErrorListSelectListener(this);
    
    Runnable refreshTask = new NetworkErrorViewUpdater(this);
    
    public Runnable reloadTask = new UploadBarUpdater(this);
    
    private Handler taskHandler = new StudentErrorListHandler(this);
    
    private MessageListener uploadListener = new StudentErrorTaskListener(this);

    // counts the queued uploads that belong to this student, then refreshes the upload bar
    public static void countPendingUploads(StudentErrorListFragment fragment)
    {
        // Queue 1 holds the upload tasks; a null list skips counting but still refreshes the bar.
        List<RequestTask> taskList = fragment.taskManager.getTasks(1);
        if (taskList != null)
        {
            for (RequestTask task : taskList)
            {
                // Each match adds one on top of the current count, which is not reset here. For
                // example, a count of 2 plus three matching tasks gives 5.
                if (fragment.studentId == Long.valueOf(task.getStudentId()).longValue())
                {
                    fragment.pendingUploadCount++;
                }
            }
        }
        // Queued on the shared handler, so the upload bar is redrawn on that handler's thread
        // rather than on the caller's.
        postRunnable(fragment.reloadTask);
    }

    // Accessors used by the helper handlers, listeners and runnables
    public static boolean clearFirstRefresh(StudentErrorListFragment f) { return f.firstRefresh = false; }
    public static boolean clearInitialLoad(StudentErrorListFragment f) { return f.initialLoad = false; }
    public static ErrorQuestionRecordAdapter getAdapter(StudentErrorListFragment f) { return f.adapter; }
    public static LinearLayout getAnimationLayout(StudentErrorListFragment f) { return f.animationLayout; }
    public static long getClassesId(StudentErrorListFragment f) { return f.classesId; }
    public static String getCourseName(StudentErrorListFragment f) { return f.classesName; }
    public static int getDefaultPageSize(StudentErrorListFragment f) { return f.defaultPageSize; }
    public static CoursewareAndStudentErrorAct getHostActivity(StudentErrorListFragment f) { return f.hostActivity; }
    public static int getLastPosition(StudentErrorListFragment f) { return f.lastPosition; }
    public static long getLectureId(StudentErrorListFragment f) { return f.lectureId; }
    public static ListView getListView(StudentErrorListFragment f) { return f.listView; }
    public static ErrorQuestionManager getManager(StudentErrorListFragment f) { return f.manager; }
    public static LinearLayout getNoDataLayout(StudentErrorListFragment f) { return f.noDataLayout; }
    public static TextView getNoDataReasonText(StudentErrorListFragment f) { return f.noDataReasonText; }
    public static TextView getNoDataRefreshText(StudentErrorListFragment f) { return f.noDataRefreshText; }
    public static int getPageSize(StudentErrorListFragment f) { return f.pageSize; }
    public static int getPendingUploadCount(StudentErrorListFragment f) { return f.pendingUploadCount; }
    public static long getPeriodId(StudentErrorListFragment f) { return f.periodId; }
    public static ArrayList<QuestionTask> getQuestionTasks(StudentErrorListFragment f) { return f.questionTasks; }
    public static List<ErrorQuestionEnhancementRecord> getRecords(StudentErrorListFragment f) { return f.records; }
    public static String getSearchKey(StudentErrorListFragment f) { return f.searchKey; }
    public static long getStudentId(StudentErrorListFragment f) { return f.studentId; }
    public static int getSubjectId(StudentErrorListFragment f) { return f.subjectId; }
    public static Handler getTaskHandler(StudentErrorListFragment f) { return f.taskHandler; }
    public static MessageCenter getTaskManager(StudentErrorListFragment f) { return f.taskManager; }
    public static int getTotalCount(StudentErrorListFragment f) { return f.totalCount; }
    public static ImageView getUnuploadImage(StudentErrorListFragment f) { return f.unuploadImage; }
    public static RelativeLayout getUnuploadNumLayout(StudentErrorListFragment f) { return f.unuploadNumLayout; }
    public static TextView getUnuploadNumText(StudentErrorListFragment f) { return f.unuploadNumText; }
    public static MessageListener getUploadListener(StudentErrorListFragment f) { return f.uploadListener; }
    public static int getUserRole(StudentErrorListFragment f) { return f.userRole; }
    public static boolean hasUnuploaded(StudentErrorListFragment f) { return f.hasUnuploaded; }
    public static boolean isFirstLoad(StudentErrorListFragment f) { return f.firstLoad; }
    public static boolean isFirstRefresh(StudentErrorListFragment f) { return f.firstRefresh; }
    public static boolean isInitialLoad(StudentErrorListFragment f) { return f.initialLoad; }
    public static boolean isLoading(StudentErrorListFragment f) { return f.loading; }
    public static boolean isLoadingMore(StudentErrorListFragment f) { return f.loadingMore; }
    public static boolean isPendingRefresh(StudentErrorListFragment f) { return f.pendingRefresh; }
    /**
     * These return the count as it was before the change. With a count of 3,
     * postDecrementPendingCount returns 3 and leaves 2.
     */
    public static int postDecrementPendingCount(StudentErrorListFragment f) { return f.pendingUploadCount--; }
    public static int postIncrementPendingCount(StudentErrorListFragment f) { return f.pendingUploadCount++; }
    public static void setFirstLoad(StudentErrorListFragment f, boolean v) { f.firstLoad = v; }
    public static void setHasUnuploaded(StudentErrorListFragment f, boolean v) { f.hasUnuploaded = v; }
    public static void setLectureId(StudentErrorListFragment f, long v) { f.lectureId = v; }
    public static void setLoading(StudentErrorListFragment f, boolean v) { f.loading = v; }
    public static void setPendingRefresh(StudentErrorListFragment f, boolean v) { f.pendingRefresh = v; }
    public static void setStudentId(StudentErrorListFragment f, long v) { f.studentId = v; }
    public static void setSubjectId(StudentErrorListFragment f, int v) { f.subjectId = v; }
    public static void setSubjectName(StudentErrorListFragment f, String v) { f.subjectName = v; }
    public static void setTotalCount(StudentErrorListFragment f, int v) { f.totalCount = v; }
    public static void setUserRole(StudentErrorListFragment f, int v) { f.userRole = v; }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // With a null parent, the inflated root gets no layout params from the container.
        rootView = inflater.inflate(R.layout.error_subject_list_layout, null);
        listView = (ListView) rootView.findViewById(R.id.subjects_lv);
        listView.setOnScrollListener(this);
        manager = ErrorQuestionManager.getInstance();
        settings = TeacherDatabase.getInstance();
        statsManager = WrongQuestionRepository.getInstance();
        taskManager = MessageCenter.getInstance(getActivity());
        // A null result leaves unuploadTasks empty.
        List<RequestTask> unuploadTaskList = taskManager.getTasks(1);

        if (unuploadTaskList != null)
        {
            unuploadTasks.addAll(unuploadTaskList);
        }

        // unuploaded records board
        unuploadNumLayout = (RelativeLayout) rootView.findViewById(R.id.unupload_list_num_rl);
        unuploadNumLayout.setOnClickListener(this);
        unuploadImage = (ImageView) rootView.findViewById(R.id.unupload_img);
        animationLayout = (LinearLayout) rootView.findViewById(R.id.error_subject_list_animation_ll);
        unuploadNumText = (TextView) rootView.findViewById(R.id.unupload_list_num_tv);
        toUnuploadListText = (TextView) rootView.findViewById(R.id.to_unupload_list_tv);
        toUnuploadListText.setOnClickListener(this);
        uploadAllPicText = (TextView) rootView.findViewById(R.id.upload_all_pic_question_tv);
        uploadAllPicText.setOnClickListener(this);
        // no data layout
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.subjects_no_data_ll);
        noDataReasonText = (TextView) rootView.findViewById(R.id.subjects_no_data_reason_tv);
        noDataRefreshText = (TextView) rootView.findViewById(R.id.subjects_no_data_refresh_tv);
        noDataRefreshText.setOnClickListener(this);

        // The adapter is given this fragment, and onClick handles the item image and root ids
        // whose tags carry the record.
        adapter = new ErrorQuestionRecordAdapter(getActivity(), this);
        listView.setAdapter(adapter);

        // The thread must be started first, because HandlerThread.getLooper returns null until the
        // thread is alive. It is started only the first time this view is built.
        if (taskThread.getState() == Thread.State.NEW) {
            taskThread.start();
        }
        loadHandler = new ErrorListLoadHandler(this, taskThread.getLooper());
        // Message 6 carries the page number in arg1; page 1 is the first page, in the same form
        // the refresh button and scroll paging use.
        Message.obtain(taskHandler, 6, 1, 0).sendToTarget();
        connectivityReceiver = new StudentErrorListReceiver(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on the host activity, so it is removed from the same activity in onDestroy.
        getActivity().registerReceiver(connectivityReceiver, filter);

        return rootView;
    }

    public static void postRunnable(Runnable runnable)
    {
        mainHandler.post(runnable);
    }

    @Override
    public void onDestroy()
    {
        if (connectivityReceiver != null)
        {
            getActivity().unregisterReceiver(connectivityReceiver);
        }

        // Stops the task thread's looper, so anything still queued on loadHandler is dropped.
        taskThread.quit();
        // Removes the listener from queue 1, which is the queue passed to loadTasks in
        // onActivityResult.
        MessageCenter.getInstance(getActivity()).removeListener(1, uploadListener);

        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        // The host must be a CoursewareAndStudentErrorAct; any other activity makes this cast
        // throw ClassCastException.
        hostActivity = (CoursewareAndStudentErrorAct) getActivity();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // All three scroll states take the same path, so the check runs whenever the scroll state
        // changes.
        switch (scrollState)
        {
            case OnScrollListener.SCROLL_STATE_IDLE:
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            case OnScrollListener.SCROLL_STATE_FLING:
                int lastVisiblePosition = 0;
                int totalCount = this.totalCount;
                int adapterItemCount = records.size();
                lastVisiblePosition = view.getLastVisiblePosition();

                // Positions are zero-based, and a page is 10 rows. With totalCount 25 and 10
                // records loaded, a last visible row of 9 passes every test, because 10 is below
                // 25, 10 % 10 is 0, and 9 is the last loaded index. The last-index test keeps a
                // request from firing while rows are still off-screen.
                if (lastVisiblePosition + 1 < totalCount
                        && lastVisiblePosition != totalCount
                        && ((lastVisiblePosition + 1) % 10 == 0 || lastVisiblePosition % 10 == 0)
                        && lastVisiblePosition == adapterItemCount - 1)
                {
                    // From the example, 9 / 10 + 2 gives page 2; with 20 rows loaded and row 19
                    // showing, it gives page 3.
                    int currentPage = lastVisiblePosition / 10 + 2;
                    Message.obtain(taskHandler, 6, currentPage, 0).sendToTarget();
                    loadingMore = true;
                }

                break;
            default:
                break;
        }
    }

    /**
     * Paging is decided only in onScrollStateChanged, so per-frame scroll events are ignored.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // Request code 1 is answered by WaitUploadAct's back press, which returns the
            // remaining task count.
            case R.id.unupload_list_num_rl:
                // enter the unuploaded records activity

                Intent i = new Intent(getActivity(), WaitUploadAct.class);
                i.putExtra("student_id", studentId);
                startActivityForResult(i, 1);

                break;
            case R.id.subjects_no_data_refresh_tv:
                // A manual retry clears both first-load flags and then asks for page 1 again.
                initialLoad = false;
                firstLoad = false;
                Message.obtain(taskHandler, 6, 1, 0).sendToTarget();

                break;
            case R.id.error_question_record_item_imageview:
            case R.id.question_list_item_root_layout:
                onItemClicked(v);

                break;
            default:
                break;
        }
    }

    private void onItemClicked(View view)
    {
        // tag is single question object
        ErrorQuestionEnhancementRecord record = (ErrorQuestionEnhancementRecord) view.getTag();
        selectedRecord = record;
        searchKey = "";
        Intent next = new Intent(getActivity(), ErrorQuestionDetailsAct.class);
        // The record gets an owner built from this fragment's student id and role before it is put
        // into the intent; the cast assumes the record is Parcelable.
        User user = new User();
        user.setId(studentId);
        user.setRole(userRole);
        record.setOwner(user);
        next.putExtra("error_question_record", (Parcelable) record);
        next.putExtra("enter_activity_for", 3);
        next.putExtra("is_conquered_list", false);
        next.putExtra("subject_id", this.subjectId);
        next.putExtra("classes_id", classesId);
        // A record without a question id adds an extra flag for the detail screen.
        if (record.getQuestionId() == 0)
        {
            next.putExtra("is_from_question_class_record_act", true);
        }

        // Request code 10 lets onActivityResult apply a delete or an edit to selectedRecord.
        startActivityForResult(next, 10);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Any result other than RESULT_OK leaves the list and the counts unchanged.
        if (resultCode == Activity.RESULT_OK)
        {
            if (requestCode == 1)
            {
                // Reloads queue 1 so that uploadListener hears about the current tasks.
                taskManager.loadTasks(1, uploadListener);
                // -1 means the extra was absent, in which case the count and the bar are left as
                // they were. WaitUploadAct sends the size of its task list, so 3 remaining tasks
                // set the count to 3.
                int unuploadCount = data.getIntExtra("unupload_question_count", -1);
                if (unuploadCount != -1)
                {
                    pendingUploadCount = unuploadCount;
                    loading = false;
                    firstLoad = false;
                    postRunnable(reloadTask);
                }
            }
            else if (requestCode == 3)
            {
                // The refresh runs one second later on the shared handler.
                mainHandler.postDelayed(new StudentErrorListRefresher(this), 1000L);
            }
            else if (requestCode == 10)
            {
                String resultType = data.getStringExtra("pic_question_handle_completed");
                if ("pic_question_delete_completed".equals(resultType))
                {
                    // Removal uses the record's equals, so it depends on selectedRecord matching
                    // an entry in the list.
                    records.remove(selectedRecord);
                    adapter.setRecords(records);
                    adapter.notifyDataSetChanged();
                }
                else if ("pic_question_edit_completed".equals(resultType))
                {
                    ErrorQuestionEnhancementRecord updated = data.getParcelableExtra("error_question_record");
                    if (updated != null)
                    {
                        // If the edited record is no longer in the list, indexOf returns -1 and
                        // the update is dropped.
                        int index = records.indexOf(selectedRecord);
                        if (index != -1)
                        {
                            records.set(index, updated);
                            adapter.setRecords(records);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

}
