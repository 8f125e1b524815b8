/*
 * Fragment listing error-question records that teachers can grab, merging records kept in the
 * local database with pages from the server, plus a popup showing upload progress. onCreateView
 * builds the record adapter over records and the upload adapter over uploadTasks.
 * onActivityCreated gets the MessageCenter, starts a task-list loader thread, restores saved
 * records, reads preferences and the user id, then shows a loading dialog and calls loadPage(1).
 * loadPage, guarded by lock and isLoading, runs loadRunnable on a new thread. The static
 * loadRecords fetches a page and posts its changes to records through the static handler, then
 * posts a ListUpdateRunnable after them. isGrabbing blocks a second grab until clearGrabbing
 * resets it.
 */
package com.daltevan.android.threeminuteclassforteacher.ui.correcterrors;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.daltevan.android.common.activity.GeneralActivityParent;
import com.daltevan.android.common.model.PageList;
import com.daltevan.android.common.model.RequestTask;
import com.daltevan.android.common.model.User;
import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ThreeMinuteClassroomForTeacherApplication;
import com.daltevan.android.threeminuteclassforteacher.model.ErrorQuestionEnhancementRecord;
import com.daltevan.android.threeminuteclassforteacher.ui.SoundPlayBaseFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppState;
import unnamed.DataLoader;
import unnamed.ErrorQuestionManager;
import unnamed.FragmentRefreshRunnable;
import unnamed.GrabDragonAdapter;
import unnamed.GrabDragonHandler;
import unnamed.GrabResultThread;
import unnamed.GrabTaskCallback;
import unnamed.KnowledgeCallback;
import unnamed.KnowledgeClassCallback;
import unnamed.ListUpdateRunnable;
import unnamed.Logger;
import unnamed.MessageCenter;
import unnamed.MessageListener;
import unnamed.ReUploadClickListener;
import unnamed.TaskListLoader;
import unnamed.TeacherDatabase;
import unnamed.ToastUtil;
import unnamed.UploadProgressAdapter;
import unnamed.UploadRetryCallback;

/**
 * 
 * 简 述：抢龙图标界面
 * 
 */
public class GrabDragonIconFragment extends SoundPlayBaseFragment implements View.OnClickListener, DataLoader {
    /**
     * A static Handler tied to the looper of the thread that first initializes the class; every
     * post made by loadRecords goes through it.
     */
    private static Handler handler = new Handler();
    
    /**
     * Built over records in onCreateView, with its offset set from localCount at that moment.
     */
    private GrabDragonAdapter grabAdapter;
    
    private ErrorQuestionManager dataManager;
    
    /**
     * Filled on the first page with the local records followed by server rows; later pages are
     * appended.
     */
    private ArrayList<ErrorQuestionEnhancementRecord> records = new ArrayList<ErrorQuestionEnhancementRecord>();
    
    /**
     * Number of local database records read for page 1; they sit at the front of records.
     */
    private int localCount = 0;
    
    /**
     * This field is never read or written in this class.
     */
    protected int pageLimit = 0;
    
    private int totalCount;
    
    private ListView grabListView;
    
    private View rootView;
    
    private long userId;
    
    private SharedPreferences preferences;
    
    /**
     * Row index from the tapped view's tag. loadRecords uses it when a load returns no page and
     * actionType is 1 or 2.
     */
    private int selectedPosition;
    
    private TextView noDataView;
    
    /**
     * Server request time for the user, read from preferences on page 1 and sent with every page
     * request.
     */
    private long lastRequestTime;
    
    /**
     * Set when a grab thread starts and cleared only through clearGrabbing, so answer taps are
     * ignored while a grab is pending.
     */
    private boolean isGrabbing = false;
    
    private GeneralActivityParent parentActivity;
    
    /**
     * Set by loadPage before its thread starts; loadRecords treats a value of 1 as a first-page
     * load.
     */
    private int pageIndex = 1;
    
    private boolean isLoading = false;
    
    private Object lock = new Object();
    
    /**
     * Read by loadRecords when a load returns no page: 2 removes the selected row, 1 resets its
     * grab flag to 0, and the value is then set back to 0.
     */
    private int actionType = 0;
    
    private TextView uploadSizeView;
    
    private MessageCenter uploadManager;
    
    /**
     * Shared by reference with the upload adapter and copied into it again each time the popup
     * opens.
     */
    private List<RequestTask> uploadTasks = new ArrayList<RequestTask>();
    
    private ListView uploadListView;
    
    private PopupWindow uploadPopup;
    
    private ImageButton uploadButton;
    
    private View uploadPanelView;
    
    private LinearLayout uploadBackground;
    
    private UploadProgressAdapter uploadAdapter;
    
    /**
     * Public callbacks built with this fragment, so other classes can pass them on; the upload
     * adapter receives adapterListener.
     */
    public KnowledgeCallback taskListener = new KnowledgeClassCallback(this);
    
    public UploadRetryCallback adapterListener = new ReUploadClickListener(this);
    
    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new GrabDragonHandler(this);
    
    /**
     * Removed from the MessageCenter under type 3 in onDestroy.
     */
    private MessageListener messageListener = new GrabTaskCallback(this);
    
    /**
     * Static setters store the value and return it; getters read fields of the fragment passed in.
     */
    public static int setActionType(GrabDragonIconFragment fragment, int actionType) {
        fragment.actionType = actionType;
        return actionType;
    }
    
    public static GeneralActivityParent setParentActivity(GrabDragonIconFragment fragment,
            GeneralActivityParent parentActivity) {
        fragment.parentActivity = parentActivity;
        return parentActivity;
    }
    
    public static ErrorQuestionManager setDataManager(GrabDragonIconFragment fragment,
            ErrorQuestionManager dataManager) {
        fragment.dataManager = dataManager;
        return dataManager;
    }
    
    public static void loadTaskList(GrabDragonIconFragment fragment) {
        fragment.loadData();
    }
    
    public static ArrayList getRecords(GrabDragonIconFragment fragment) {
        return fragment.records;
    }
    
    /**
     * Only page 1 reads the local database and the last request time. Every page is requested with
     * lastRequestTime, and a successful response saves its new request time. Example: 3 local
     * records and a first page of 10 rows with a total of 25 give records of 3 local plus 10
     * server rows, localCount 3 and totalCount 25.
     */
    public static void loadRecords(GrabDragonIconFragment fragment, int page) {
        List localRecords = null;
        if (page == 1) {
            localRecords = TeacherDatabase.getInstance().listErrorRecords();
            fragment.localCount = localRecords.size();
            Logger.info(fragment.getClass(), localRecords.toString() + localRecords.size());
            // The key includes the user id, so each user keeps a separate last request time,
            // defaulting to 0.
            fragment.lastRequestTime = fragment.preferences.getLong("grab_last_request_time_" + fragment.userId, 0L);
        }
        PageList pageList = fragment.dataManager.getRecordPage(page, fragment.lastRequestTime);
        if (pageList != null && pageList.getResultList() != null) {
            // First-page status comes from pageIndex, which loadPage set to the requested page
            // before starting the thread.
            final boolean firstPage = fragment.pageIndex == 1;
            final List pageLocalRecords = localRecords;
            final PageList resultPage = pageList;
            final GrabDragonIconFragment target = fragment;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (firstPage) {
                        target.records.clear();
                        target.records.addAll(pageLocalRecords);
                        target.totalCount = resultPage.getAllTotalCount();
                    }
                    // Clearing the local list after its elements were copied into records does not
                    // remove them from records.
                    if (pageLocalRecords != null) {
                        pageLocalRecords.clear();
                    }
                    target.records.addAll(resultPage.getResultList());
                }
            });
            // commit writes the preference synchronously on this background thread, so the next
            // page 1 request uses the saved time.
            SharedPreferences.Editor editor = fragment.preferences.edit();
            editor.putLong("grab_last_request_time_" + fragment.userId, pageList.getRequestTime());
            editor.commit();
        } else {
            final GrabDragonIconFragment target = fragment;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // With an empty list, actionType is reset first so no index is used on it.
                    if (target.records.size() == 0) {
                        target.actionType = 0;
                    }
                    if (target.actionType == 2) {
                        target.records.remove(target.selectedPosition);
                    } else if (target.actionType == 1) {
                        target.records.get(target.selectedPosition).setGrabFlag(0);
                    }
                    target.actionType = 0;
                }
            });
        }
        // Posted after the merge runnable to the same handler, so it runs after records has been
        // updated, even when pageList is null.
        ListUpdateRunnable updateRunnable = new ListUpdateRunnable(fragment, pageList);
        handler.post(updateRunnable);
    }
    
    public static ErrorQuestionManager getDataManager(GrabDragonIconFragment fragment) {
        return fragment.dataManager;
    }
    
    public static GeneralActivityParent getParentActivity(GrabDragonIconFragment fragment) {
        return fragment.parentActivity;
    }
    
    /**
     * Always returns false, matching the value it stores.
     */
    public static boolean clearGrabbing(GrabDragonIconFragment fragment) {
        fragment.isGrabbing = false;
        return false;
    }
    
    public static List getUploadTasks(GrabDragonIconFragment fragment) {
        return fragment.uploadTasks;
    }
    
    public static TextView getUploadSizeView(GrabDragonIconFragment fragment) {
        return fragment.uploadSizeView;
    }
    
    public static UploadProgressAdapter getUploadAdapter(GrabDragonIconFragment fragment) {
        return fragment.uploadAdapter;
    }
    
    public static PopupWindow getUploadPopup(GrabDragonIconFragment fragment) {
        return fragment.uploadPopup;
    }
    
    public static Handler getUiHandler(GrabDragonIconFragment fragment) {
        return fragment.uiHandler;
    }
    
    public static MessageListener getMessageListener(GrabDragonIconFragment fragment) {
        return fragment.messageListener;
    }
    
    public static MessageCenter getUploadManager(GrabDragonIconFragment fragment) {
        return fragment.uploadManager;
    }
    
    public static int getPageIndex(GrabDragonIconFragment fragment) {
        return fragment.pageIndex;
    }
    
    /**
     * Clears isLoading under the same lock that loadPage checks, so the next loadPage can start a
     * thread.
     */
    public static void finishLoading(GrabDragonIconFragment fragment) {
        synchronized (fragment.lock) {
            fragment.isLoading = false;
        }
    }
    
    public static int getTotalCount(GrabDragonIconFragment fragment) {
        return fragment.totalCount;
    }
    
    public static int getLocalCount(GrabDragonIconFragment fragment) {
        return fragment.localCount;
    }
    
    public static TextView getNoDataView(GrabDragonIconFragment fragment) {
        return fragment.noDataView;
    }
    
    public static int getActionType(GrabDragonIconFragment fragment) {
        return fragment.actionType;
    }
    
    public static ListView getGrabListView(GrabDragonIconFragment fragment) {
        return fragment.grabListView;
    }
    
    public static GrabDragonAdapter getGrabAdapter(GrabDragonIconFragment fragment) {
        return fragment.grabAdapter;
    }
    
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 加载视图
        rootView = inflater.inflate(R.layout.grab_dragon_icon_listview_layout, null);
        
        // 获取数据管理器
        dataManager = ErrorQuestionManager.getInstance();
        
        grabListView = (ListView) rootView.findViewById(R.id.grab_icon_listview_id);
        noDataView = (TextView) rootView.findViewById(R.id.grab_icon_listview_no_data_text);
        uploadSizeView = (TextView) rootView.findViewById(R.id.dialog_upload_size_button);
        uploadButton = (ImageButton) rootView.findViewById(R.id.dialog_click_button);
        uploadButton.setOnClickListener(this);
        
        grabAdapter = new GrabDragonAdapter(records, this, this, this);
        // localCount is the value at view creation, before any page 1 load in this fragment
        // instance.
        grabAdapter.setOffset(localCount);
        grabAdapter.setDefaultPageSize();
        grabListView.setAdapter(grabAdapter);
        
        // The upload panel is inflated once and reused by every popup created in onClick.
        uploadPanelView = inflater.inflate(R.layout.upload_progressbar_listview_layout, null);
        uploadListView = (ListView) uploadPanelView.findViewById(R.id.upload_progressbar_listview_id);
        uploadBackground = (LinearLayout) uploadPanelView.findViewById(R.id.upload_progress_background_ll);
        uploadBackground.setOnClickListener(this);
        
        uploadAdapter = new UploadProgressAdapter(getActivity(), uploadTasks, adapterListener);
        uploadListView.setAdapter(uploadAdapter);
        return rootView;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        uploadManager = MessageCenter.getInstance(getActivity());
        // The task-list loader starts before the saved records are restored and before the
        // preferences and user id are read.
        loadData();
        ArrayList<ErrorQuestionEnhancementRecord> taskTemp = null;
        if (savedInstanceState != null) {
            taskTemp = savedInstanceState.getParcelableArrayList("grab_to_save_datas");
        }
        if (taskTemp != null && taskTemp.size() > 0) {
            // Saved records are used only when the saved list is non-empty; records is then
            // replaced by the list read back from the bundle.
            records = savedInstanceState.getParcelableArrayList("grab_to_save_datas");
        }
        preferences = getActivity().getSharedPreferences("three_minute_classroom_app_config",
                Context.MODE_PRIVATE);
        userId = ThreeMinuteClassroomForTeacherApplication.getInstance().getCurrentUserId();
        // The host activity must be a GeneralActivityParent, otherwise this cast throws
        // ClassCastException.
        parentActivity = (GeneralActivityParent) getActivity();
        parentActivity.showLoadingDialog(R.string.quering_associate_knowledge_class_text);
        // The preferences and user id are set just above, so loadRecords can build the per-user
        // key on page 1.
        loadPage(1);
    }
    
    @Override
    public final void updatePlayView() {
        grabAdapter.notifyDataSetChanged();
    }
    
    @Override
    public final TextView getPlayTextView() {
        return grabAdapter.getTipTextView();
    }
    
    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
        
        // 上传进度条背景点击事件
            case R.id.upload_progress_background_ll:
                // The background belongs to the panel that only appears inside the popup, so
                // uploadPopup is set whenever this click arrives.
                uploadPopup.dismiss();
                break;
            
            // 上传进度栏
            case R.id.dialog_click_button:
                // With no upload tasks nothing opens. Otherwise a new full-screen popup is created
                // each time, with a background drawable, outside touch and focus enabled.
                if (!uploadTasks.isEmpty()) {
                    uploadAdapter.replaceTasks(uploadTasks);
                    uploadAdapter.notifyDataSetChanged();
                    uploadPopup = new PopupWindow(uploadPanelView, ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    uploadPopup.setBackgroundDrawable(new BitmapDrawable());
                    uploadPopup.setOutsideTouchable(true);
                    uploadPopup.setFocusable(true);
                    uploadPopup.update();
                    uploadPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                }
                break;
            
            // 查看图片
            case R.id.grab_dragon_icon_view_problem_imageview:
                ErrorQuestionEnhancementRecord viewRecord = (ErrorQuestionEnhancementRecord) view.getTag();
                // Opens the image pager with a single URL, the record's image.
                ErrorQuestionDetailsAct.openImagePager(getActivity(), new String[] {viewRecord.getImageUrl()});
                break;
            
            // 查看题目
            case R.id.grab_dragon_icon_view_problem:
                ErrorQuestionEnhancementRecord record = (ErrorQuestionEnhancementRecord) view.getTag();
                // The position is saved so a later load can remove or reset this row; the uploader
                // is rebuilt as a User from the record's uploader id and study step.
                selectedPosition = (Integer) view.getTag(R.id.selected_view);
                User user = new User();
                user.setUserId(record.getUploaderId());
                user.setStudyStep(record.getUploaderStudyStep());
                record.setUploader(user);
                intent = new Intent(getActivity(), ErrorQuestionDetailsAct.class);
                intent.putExtra("error_question_record", (Parcelable) record);
                intent.putExtra("enter_activity_for", 1);
                intent.putExtra("is_successful", record.getSuccessState());
                intent.putExtra("is_conquered_list", false);
                intent.putExtra("subject_id", record.getSubjectId());
                break;
            
            // 答疑 or 讲题
            case R.id.grab_dragon_icon_view_answer:
                if (!isGrabbing) {
                    selectedPosition = (Integer) view.getTag(R.id.selected_view);
                    ErrorQuestionEnhancementRecord ErRecord = (ErrorQuestionEnhancementRecord) view
                            .getTag(R.id.tag_to_icon);
                    // Success state 2 shows a toast that the grab came too late. State 1 opens the
                    // first-explanation screen and sets AppState.explainSource and the static
                    // submitted flag. Any other state starts a grab.
                    if (ErRecord.getSuccessState() == 2) {
                        ToastUtil.show(parentActivity, R.string.grab_have_to_be_late, Toast.LENGTH_SHORT);
                    } else if (ErRecord.getSuccessState() == 1) {
                        Intent explainIntent = new Intent(parentActivity, ErrorCorrectExplainFirstActivity.class);
                        explainIntent.putExtra("error_record", (Parcelable) ErRecord);
                        parentActivity.startActivity(explainIntent);
                        AppState.explainSource = 1;
                        ErrorCorrectExplainFirstActivity.sExplainSubmitted = true;
                    } else {
                        parentActivity.showLoadingDialog(R.string.grab_answering_text);
                        isGrabbing = true;
                        Thread thread = new GrabResultThread(this, ErRecord);
                        // The grab thread runs at MAX_PRIORITY - 2, which is 8, after the loading
                        // dialog is shown and isGrabbing is set.
                        thread.setPriority(Thread.MAX_PRIORITY - 2);
                        thread.start();
                    }
                }
                break;
            
            default:
                break;
        }
        // Only the view-problem case sets intent, and the parent activity starts it.
        if (intent != null) {
            parentActivity.startActivity(intent);
        }
    }
    
    private void loadData() {
        // Each call starts a new thread for TaskListLoader; loadTaskList is the static entry that
        // other classes use.
        new Thread(new TaskListLoader(this)).start();
    }

    @Override
    public void onDestroy() {
        // Unregisters messageListener for message type 3 before the fragment is destroyed.
        MessageCenter.getInstance(getActivity()).removeListener(3, messageListener);
        super.onDestroy();
    }
    
    @Override
    public final void loadPage(int page) {
        // The check and the set happen together under lock, so two calls cannot both start a load.
        // pageIndex is set before start so the load thread sees the requested page.
        synchronized (lock) {
            // 当没有处于正在加载的状态
            if (!isLoading) {
                isLoading = true;
                // 准备数据用的线程引发接下来的操作
                Thread thread = new Thread(loadRunnable);
                pageIndex = page;
                thread.start();
            }
        }
    }
    
    /**
     * Created once with the field initializers and shared by every load thread.
     */
    private Runnable loadRunnable = new FragmentRefreshRunnable(this);
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved under the same key that onActivityCreated reads back.
        outState.putParcelableArrayList("grab_to_save_datas", records);
        super.onSaveInstanceState(outState);
    }
    
}
