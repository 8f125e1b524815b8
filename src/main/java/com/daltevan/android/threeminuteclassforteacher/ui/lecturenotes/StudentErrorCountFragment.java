/*
 * Shows one student's error-question statistics: a list header with total, conquered and
 * unconquered counts and, below it, a tree of knowledge points. onCreateView builds the views,
 * starts the background HandlerThread once, creates workHandler on its looper and sends message
 * 100 with arg1 2 to messageHandler. showStatistics turns the flat distribution into a tree by
 * parent id and gives its root to the adapter. Header taps open
 * CorrectedOrUncorrectQuestionListActivity, and knowledge-tag or no-data taps send message 4.
 * Static accessors let helper classes read and set the fields.
 */
package com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltevan.android.common.model.User;
import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ThreeMinuteClassroomForTeacherApplication;
import com.daltevan.android.threeminuteclassforteacher.model.ErrorQuestionKnowledge;
import com.daltevan.android.threeminuteclassforteacher.model.ErrorQuestionStatisticalInformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ErrorCountAdapter;
import unnamed.ErrorCountHandler;
import unnamed.ErrorCountSelectListener;
import unnamed.ErrorCountWorkerHandler;
import unnamed.ErrorItemClickListener;
import unnamed.ErrorKnowledgeClickListener;
import unnamed.ErrorQuestionManager;
import unnamed.ItemCallback;
import unnamed.ItemCallbackImpl;
import unnamed.KnowledgeClickCallback;
import unnamed.KnowledgeNodeAdapter;
import unnamed.LoadResultCallback;

public class StudentErrorCountFragment extends Fragment implements View.OnClickListener {
    /**
     * 根视图.
     */
    private View rootView;

    /**
     * 总的错题数显示的视图
     */
    private TextView totalCountView;

    /**
     * 未掌握的错题数展示的视图.
     */
    private TextView unconqueredCountView;

    /**
     * 已掌握的错题数展示的视图.
     */
    private TextView conqueredCountView;

    /**
     * 没有数据.
     */
    private TextView noDataView;

    /**
     * 错题列表的ListView.
     */
    private ListView listView;

    /**
     * 列表的头部分.
     */
    private View headerView;

    /**
     * 顶部未掌握的按钮布局.
     */
    private RelativeLayout unconqueredLayout;

    /**
     * 顶部已掌握的按钮布局
     */
    private RelativeLayout conqueredLayout;

    /**
     * 未掌握的标签.
     */
    private TextView unconqueredTextView;

    /**
     * 已掌握的标签.
     */
    private TextView conqueredTextView;

    /**
     * 错题知识点列表的适配器.
     */
    private ErrorCountAdapter adapter;

    /**
     * 错题的数据管理器.
     */
    private ErrorQuestionManager dataManager;

    /**
     * 上次更新的时间.
     */
    private long lastUpdateTime;

    /**
     * 视图模式
     */
    private int viewMode = 4;

    /**
     * 默认的视图所显示的内容
     */
    private int defaultViewMode = 4;

    /**
     * 当前的科目ID
     */
    private int subjectId;

    /**
     * 当前选择的知识ID.
     */
    private int selectedId = defaultViewMode;

    /**
     * 默认的空文本描述符.
     */
    private String emptyText = "";

    /**
     * 当前选择的文本
     */
    private String selectedText = emptyText;

    /**
     * 当前所显示的模式.
     */
    private int currentMode = -1;

    /**
     * 默认的ID.
     */
    private int invalidId = -1;

    /**
     * 选择变化的标志.
     */
    private boolean selectionChanged;

    /**
     * 用户信息.
     */
    private User user = new User();

    /**
     * 学习步骤的ID.
     */
    private int studyStepId;

    /**
     * 当前的用户ID
     */
    private long currentUserId = ThreeMinuteClassroomForTeacherApplication.getInstance().getTeacher().getUserId();

    /**
     * 学生的ID.
     */
    private long studentId;

    /**
     * 已选择知识点ID的逗号分隔字符串.
     */
    private String subjectIds;

    /**
     * 错题的统计的信息.
     */
    public ErrorQuestionStatisticalInformation statistics = new ErrorQuestionStatisticalInformation();

    /**
     * 当前的父亲视图.
     */
    private CoursewareAndStudentErrorAct activity;

    /**
     * 标志位——当前捕捉的类型.
     */
    private int captureType = -1;

    /**
     * Field initializers run in order and subjectIds has none, so this is null at construction;
     * neither setSubjectIds nor buildSubjectIds changes it afterwards.
     */
    private String initialSubjectIds = subjectIds;


    /**
     * 数据处理的线程.
     */
    protected HandlerThread taskThread = new HandlerThread("task_thread");

    /**
     * 列表条项的回调接口
     */
    private ItemCallback itemCallback = new ItemCallbackImpl();

    /**
     * 知识列表点击时的回调接口
     */
    private KnowledgeClickCallback knowledgeCallback = new ErrorKnowledgeClickListener(this);

    /**
     * 这是更新UI的消息处理对象.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new ErrorCountHandler(this);

    /**
     * 错题相关的键值.
     */
    private String errorKey;

    /**
     * 字典表中已选择的知识点对象
     */
    private Map<String, Long> selectedKnowledgeMap = new HashMap<String, Long>();

    /**
     * 数据处理线程的处理对象.
     */
    public ErrorCountWorkerHandler workHandler;

    /**
     * 数据加载的回调侦听器.
     */
    public LoadResultCallback dataListener = new ErrorCountSelectListener(this);

    /**
     * 知识点列表的条项被点击的事件
     */
    private AdapterView.OnItemClickListener itemClickListener = new ErrorItemClickListener(this);

    /**
     * Builds the header and list, wires the click listeners, makes sure the worker thread runs and
     * then posts message 100 with arg1 2 to messageHandler.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.error_question_count_layout, null);
        dataManager = ErrorQuestionManager.getInstance();
        listView = (ListView) rootView.findViewById(R.id.error_question_count_listview);
        headerView = inflater.inflate(R.layout.correct_question_count_headerview, null);
        totalCountView = (TextView) headerView.findViewById(R.id.total_count_hv_tv);
        unconqueredLayout = (RelativeLayout) headerView.findViewById(R.id.error_question_count_unconquered_hv_rl);
        unconqueredCountView = (TextView) headerView.findViewById(R.id.error_question_count_unconquered_tv);
        unconqueredTextView = (TextView) headerView.findViewById(R.id.error_question_count_unconquered_text_tv);
        conqueredLayout = (RelativeLayout) headerView.findViewById(R.id.error_question_count_conquered_hv_rl);
        conqueredCountView = (TextView) headerView.findViewById(R.id.error_question_count_conquered_tv);
        conqueredTextView = (TextView) headerView.findViewById(R.id.error_question_count_conquered_text_tv);
        unconqueredLayout.setOnClickListener(this);
        conqueredLayout.setOnClickListener(this);
        // The header occupies list position 0, so positions given to the item click listener are
        // shifted by one; it is added before setAdapter because older platform versions only
        // accept headers before an adapter is set.
        listView.addHeaderView(headerView);
        noDataView = (TextView) rootView.findViewById(R.id.error_question_count_no_data_view);
        noDataView.setOnClickListener(this);
        adapter = new ErrorCountAdapter();
        listView.setAdapter(adapter);
        // The adapter is created empty and the knowledge tree is supplied later by showStatistics.
        adapter.setItemCallback(itemCallback);
        listView.setOnItemClickListener(itemClickListener);
        // A thread can be started only once, and taskThread is created together with the fragment,
        // so it is started only the first time this view is built.
        if (taskThread.getState() == Thread.State.NEW) {
            taskThread.start();
        }
        // getLooper waits until the started thread has its looper; a fresh worker handler is made
        // each time the view is rebuilt, but always on the same thread.
        workHandler = new ErrorCountWorkerHandler(this, taskThread.getLooper());
        /**
         * 开始刷新.
         */
        Message.obtain(messageHandler, 100, 2, 0).sendToTarget();

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // activity is only set here, after onCreateView, and showStatistics needs it for
        // getString, so statistics can be shown only after this callback.
        activity = (CoursewareAndStudentErrorAct) getActivity();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Stops the worker looper; because taskThread belongs to this instance and a thread cannot
        // be restarted, workHandler cannot process messages after this.
        taskThread.quit();
        super.onDestroy();
    }

    /**
     * 收集错题知识点的子节点.
     *
     * @param parentId 父节点的数据.
     * @param list     错题知识点列表.
     * @return 错题知识点的集合.
     */
    private List<ErrorQuestionKnowledge> collectChildren(long parentId, List<ErrorQuestionKnowledge> list) {
        // Recursively collects the items whose parentId equals the given id and attaches their own
        // children. Example: A(id 1, parent 0), B(id 2, parent 1), C(id 3, parent 0) with parentId
        // 0 gives [A, C], A's children [B], and null for B and C.
        List<ErrorQuestionKnowledge> children = new ArrayList<ErrorQuestionKnowledge>();
        for (ErrorQuestionKnowledge item : list) {
            // The whole list is scanned again for every node, and the parent links must form a
            // tree, since a cycle would recurse without end.
            if (item.getParentId() == parentId) {
                children.add(item);
                item.setChildKnowledge(collectChildren(item.getKnowledgeId(), list));
            }
        }
        // Returns null rather than an empty list, so leaf items carry null children and callers
        // must check for null.
        if (children.size() == 0) {
            return null;
        }
        return children;
    }

    /**
     * 添加错题知识点的子节点.
     *
     * @param parent 父节点.
     * @param list   子节点的知识集合.
     */
    private void addChildNodes(KnowledgeNodeAdapter parent, List<ErrorQuestionKnowledge> list) {
        // Mirrors the ErrorQuestionKnowledge tree as KnowledgeNodeAdapter nodes, giving every node
        // the same click callback; recursion stops at a null or empty children list.
        for (ErrorQuestionKnowledge item : list) {
            KnowledgeNodeAdapter node = new KnowledgeNodeAdapter(item);
            node.knowledgeClickListener = knowledgeCallback;
            parent.addChild(node);
            List<ErrorQuestionKnowledge> children = item.getChildKnowledge();
            if (children != null && children.size() > 0) {
                addChildNodes(node, children);
            }
        }
    }

    /**
     * 更新顶部的统计信息并刷新知识点列表
     */
    public static void showStatistics(StudentErrorCountFragment instance, ErrorQuestionStatisticalInformation statistics) {
        // The header is made visible only once statistics arrive.
        instance.headerView.setVisibility(View.VISIBLE);
        instance.totalCountView.setText(instance.activity.getString(
                R.string.error_question_count_total, statistics
                        .getErrorTotalNum()));
        int conqueredCount = statistics.getCapturedErrorNum();
        int unconqueredCount = statistics.getUncapturedErrorNum();

        // A zero count takes the label's colors; a non-zero count instead passes its own colors to
        // the label. The conquered and unconquered branches follow the same rule.
        if (conqueredCount == 0) {
            instance.conqueredCountView.setText("" + conqueredCount);
            instance.conqueredCountView
                    .setTextColor(instance.conqueredTextView.getTextColors());
        } else {
            instance.conqueredCountView.setText("" + conqueredCount);
            instance.conqueredTextView.setTextColor(instance.conqueredCountView
                    .getTextColors());
        }
        if (unconqueredCount == 0) {
            instance.unconqueredCountView.setText("" + unconqueredCount);
            instance.unconqueredCountView
                    .setTextColor(instance.unconqueredTextView.getTextColors());
        } else {
            instance.unconqueredCountView.setText("" + unconqueredCount);
            instance.unconqueredTextView
                    .setTextColor(instance.unconqueredCountView.getTextColors());
        }
        // Top-level knowledge points are those with parentId 0.
        List<ErrorQuestionKnowledge> list = instance.collectChildren(
                0, statistics.getErrorDistribution());
        // The root wraps no item and is expanded so its children show as the first visible rows;
        // without any knowledge points it stays empty.
        KnowledgeNodeAdapter root = new KnowledgeNodeAdapter(null);
        // 没有任何知识点时只显示空的根节点
        if (list != null) {
            instance.addChildNodes(root, list);
        }
        root.expanded = true;
        instance.adapter.setKnowledgeRoot(root);
        instance.adapter.refresh();
    }

    public static long setStudentId(StudentErrorCountFragment instance, long studentId) {
        return instance.studentId = studentId;
    }

    public static int setSubjectId(StudentErrorCountFragment instance, int subjectId) {
        return instance.subjectId = subjectId;
    }

    public static String setSubjectIds(StudentErrorCountFragment instance, String subjectIds) {
        return instance.subjectIds = subjectIds;
    }

    public static User getUser(StudentErrorCountFragment instance) {
        return instance.user;
    }

    public static boolean isSelectionChanged(StudentErrorCountFragment instance) {
        return instance.selectionChanged;
    }

    public static long getCurrentUserId(StudentErrorCountFragment instance) {
        return instance.currentUserId;
    }

    public static boolean setSelectionChanged(StudentErrorCountFragment instance, boolean selectionChanged) {
        return instance.selectionChanged = selectionChanged;
    }

    public static String setErrorKey(StudentErrorCountFragment instance, String key) {
        return instance.errorKey = key;
    }

    /**
     * Joins the selected knowledge ids with commas and drops the trailing comma; with a null or
     * empty map the result is "". Example: {"A": 12, "B": 7} gives "12,7" or "7,12", following
     * HashMap iteration order, not selection order.
     */
    public static void buildSubjectIds(StudentErrorCountFragment instance) {
        if (instance.selectedKnowledgeMap != null && instance.selectedKnowledgeMap.size() > 0) {
            StringBuffer buffer = new StringBuffer();
            for (Map.Entry<String, Long> entry : instance.selectedKnowledgeMap.entrySet()) {
                buffer.append(entry.getValue() + ",");
            }
            String bufferString = buffer.toString();
            instance.subjectIds = bufferString.substring(0, bufferString.length() - 1);
        } else {
            instance.subjectIds = "";
        }
    }

    public static ErrorQuestionManager getDataManager(StudentErrorCountFragment instance) {
        return instance.dataManager;
    }


    /**
     * Returns currentMode, which starts at -1 and is not reassigned in the shown code; the
     * viewMode field is read through getFilterMode.
     */
    public static int getViewMode(StudentErrorCountFragment instance) {
        return instance.currentMode;
    }

    public static int getStudyStepId(StudentErrorCountFragment instance) {
        return instance.studyStepId;
    }

    public static int setStudyStepId(StudentErrorCountFragment instance, int stepId) {
        return instance.studyStepId = stepId;
    }

    public static long getStudentId(StudentErrorCountFragment instance) {
        return instance.studentId;
    }

    public static ErrorCountAdapter getAdapter(StudentErrorCountFragment instance) {
        return instance.adapter;
    }

    public static ListView getListView(StudentErrorCountFragment instance) {
        return instance.listView;
    }

    public static TextView getNoDataView(StudentErrorCountFragment instance) {
        return instance.noDataView;
    }

    /**
     * 获得宿主活动
     */
    public static CoursewareAndStudentErrorAct getHostActivity(StudentErrorCountFragment instance) {
        return instance.activity;
    }


    public static Handler getMessageHandler(StudentErrorCountFragment instance) {
        return instance.messageHandler;
    }

    public static long getLastUpdateTime(StudentErrorCountFragment instance) {
        return instance.lastUpdateTime;
    }

    public static String getSelectedText(StudentErrorCountFragment instance) {
        return instance.selectedText;
    }

    /**
     * Starts at defaultViewMode's value, 4, because that field is initialized first.
     */
    public static int getSelectedId(StudentErrorCountFragment instance) {
        return instance.selectedId;
    }

    public static String getInitialSubjectIds(StudentErrorCountFragment instance) {
        return instance.initialSubjectIds;
    }

    public static int getFilterMode(StudentErrorCountFragment instance) {
        return instance.viewMode;
    }

    /**
     * 获取subjectId
     */
    public static int getSubjectId(StudentErrorCountFragment instance) {
        return instance.subjectId;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.error_question_count_unconquered_hv_rl:
                // Opens the list only when there are unconquered questions; captureType 0 and
                // is_corrected false mark the unconquered list, and the same extras keys are used
                // in the conquered branch.
                if (statistics.getUncapturedErrorNum() != 0) {
                    captureType = 0;
                    Intent intent = new Intent(getActivity(), CorrectedOrUncorrectQuestionListActivity.class);
                    intent.putExtra("KEY_SUBJECT_ID", subjectId);
                    intent.putExtra("capture_type", captureType);
                    intent.putExtra("studystep_id", studyStepId);
                    intent.putExtra("is_corrected", false);
                    intent.putExtra("student_id", studentId);
                    startActivity(intent);
                }
                break;
            case R.id.error_question_count_conquered_hv_rl:
                if (statistics.getCapturedErrorNum() != 0) {
                    // captureType 1 with is_corrected true marks the conquered list; captureType
                    // is also kept in the field.
                    captureType = 1;
                    Intent intent2 = new Intent(getActivity(), CorrectedOrUncorrectQuestionListActivity.class);
                    intent2.putExtra("capture_type", captureType);
                    intent2.putExtra("KEY_SUBJECT_ID", subjectId);
                    intent2.putExtra("studystep_id", studyStepId);
                    intent2.putExtra("is_corrected", true);
                    intent2.putExtra("student_id", studentId);
                    startActivity(intent2);
                }
                break;
            case R.id.error_questions_list_item_knowledge:
                // The tag's text is the key under which the knowledge id is stored in
                // selectedKnowledgeMap.
                String text = ((TextView) v).getText().toString();
                selectedKnowledgeMap.remove(text);
                // Removing the last selected knowledge point returns viewMode to 4, the default
                // mode.
                if (selectedKnowledgeMap.isEmpty()) {
                    viewMode = 4;
                }
                // Message 4 with arg1 1 goes to messageHandler, and a tap on the no-data view
                // below sends the same message.
                Message.obtain(messageHandler, 4, 1, 0).sendToTarget();
                break;
            case R.id.error_question_count_no_data_view:
                Message.obtain(messageHandler, 4, 1, 0).sendToTarget();
                break;
            default:
                break;
        }
    }

}
