/*
 * Shows a paged list of class notes, merging notes stored locally with pages fetched through
 * ErrorQuestionManager. onResume registers a listener for message type 6 and calls loadPage(1),
 * which sets the loading flag, records pageIndex and runs loadTask on a new thread. The static
 * loadPage(fragment, page) builds the new contents apart from the shown list, then posts to the
 * static uiHandler to copy them into notes and run a CoursewareUpdateRunnable. clearLoading must
 * reset the flag before another load can start, and static accessors let helper classes reach the
 * fields.
 */
package com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.daltevan.android.common.model.PageList;
import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.model.ClassNote;

import java.util.ArrayList;
import java.util.List;

import unnamed.CoursewareItemClickListener;
import unnamed.CoursewareMessageHandler;
import unnamed.CoursewareReloadRunnable;
import unnamed.CoursewareRequestCallback;
import unnamed.CoursewareSelectListener;
import unnamed.CoursewareUpdateRunnable;
import unnamed.ErrorQuestionManager;
import unnamed.DataLoader;
import unnamed.LoadResultCallback;
import unnamed.Logger;
import unnamed.MessageCenter;
import unnamed.MessageListener;
import unnamed.NoteListAdapter;

/**
 * Implements DataLoader so the adapter, which is handed this fragment, can request further pages
 * through loadPage(int).
 */
public class StudentCoursewareListFragment extends Fragment implements DataLoader {
    /**
     * 数据适配器
     */
    private NoteListAdapter adapter;

    /**
     * 笔记数据集合
     */
    private List<ClassNote> notes = new ArrayList<ClassNote>();

    /**
     * 置顶的笔记
     */
    private List<ClassNote> pinnedNotes = new ArrayList<ClassNote>();

    /**
     * 笔记总数
     */
    private int totalCount = 0;

    /**
     * 当前分页号
     */
    private int pageIndex = 1;

    /**
     * 当前的页面是否是暂停了。
     */
    private boolean paused;

    /**
     * 加载分页数据状态的锁定对象
     */
    private Object lock = new Object();

    /**
     * 表示正在加载分页数据的状态标志。
     */
    private boolean loading = false;

    /**
     * 本地的置顶笔记条数
     */
    private int pinnedCount = 0;

    /**
     * 数据管理器
     */
    private ErrorQuestionManager dataManager;

    /**
     * 刷新状态标志。
     */
    private boolean refreshing = false;

    /**
     * 当前页面的父亲容器
     */
    private CoursewareAndStudentErrorAct activity;

    /**
     * 笔记列表控件
     */
    private ListView listView;

    /**
     * 无数据时的提示视图
     */
    private TextView noDataText;

    /**
     * 筛选出笔记的分类ID
     */
    private long classNoteId = 0;

    /**
     * 筛选条件：步骤ID
     */
    private int stepId = 0;

    /**
     * Filter passed as the fourth argument to listClassNotes, after classNoteId and stepId;
     * changed only through setErrorType.
     */
    private int errorType = 0;

    /**
     * 筛选关键字
     */
    private String subjectKey;

    /**
     * 本页面的消息处理器
     */
    private Handler uiHandler2 = new CoursewareMessageHandler(this);

    /**
     * 消息中心.
     */
    private MessageCenter messageCenter;

    /**
     * 消息更新的监听器.
     */
    private MessageListener messageListener = new CoursewareRequestCallback(this);

    /**
     * 当前页面的根视图
     */
    private View rootView;

    /**
     * 数据加载结果的回调
     */
    public LoadResultCallback loadCallback = new CoursewareSelectListener(this);

    /**
     * 数据加载任务
     */
    private Runnable loadTask = new CoursewareReloadRunnable(this);

    /**
     * 处理笔记加载完成后的UI事件的处理器。
     */
    private static Handler uiHandler = new Handler();

    /**
     * 创建笔记本的根视图
     *
     * @param inflater           布局加载器对象
     * @param container          当前的包含本视图的父视图容器对象
     * @param savedInstanceState 如果有上次保存的视图状态的数据对象
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's root is not attached to or sized against
        // container here; the framework attaches the returned view.
        rootView = inflater.inflate(R.layout.courseware_list_fragment_layout, null);
        listView = (ListView) rootView.findViewById(R.id.courseware_list_fragment_listview);
        noDataText = (TextView) rootView.findViewById(R.id.courseware_list_fragment_listview_no_data_text);
        // Both singletons are fetched here because onResume and onPause use messageCenter and the
        // static loadPage uses dataManager right away.
        dataManager = ErrorQuestionManager.getInstance();
        messageCenter = MessageCenter.getInstance(getActivity());
        // The adapter wraps the same notes list object that the UI-thread post later clears and
        // refills, so the list reference must never be replaced, only mutated.
        adapter = new NoteListAdapter(getActivity(), notes, this);
        adapter.setDefaultPageSize();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new CoursewareItemClickListener(this));
        return rootView;
    }

    /**
     * 当前页面的活动创建成功时的调用
     *
     * @param savedInstanceState 上次保存的活动的实例对象
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 每次活动页面回到焦点时请求进行数据的加载。
     *
     */
    @Override
    public void onResume() {
        /**
         * 响应它的的更新事件.
         */
        messageCenter.registerListener(6, messageListener);
        // The cast fails with ClassCastException if the fragment is hosted by any other activity
        // type; the static accessor getHostActivity returns this value.
        activity = (CoursewareAndStudentErrorAct) getActivity();
        if (activity.isSelectedTab(0)) {
            activity.showLoading(R.string.quering_associate_knowledge_class_text);
        }

        // Every return to the foreground reloads from page 1, which rebuilds the list from scratch
        // instead of appending.
        loadPage(1);
        super.onResume();
    }

    /**
     * 清除数据加载中的状态
     *
     * @param instance 本页面的实例对象
     */
    public static void clearLoading(StudentCoursewareListFragment instance) {
        // Writes loading under lock, but loadPage(int) reads it without the lock.
        synchronized (instance.lock) {
            // Once this is false, the next loadPage(int) call may start a new loading thread.
            instance.loading = false;
        }
    }

    /**
     * 加载指定页的笔记，合并本地笔记后在UI线程中刷新列表。
     *
     * @param courseware 本页面的实例对象
     * @param page       页号
     */
    public static void loadPage(StudentCoursewareListFragment courseware, final int page) {
        // Works on a copy so the list the adapter shows is never changed off the UI thread; for
        // pages after 1 the copy keeps the rows already shown and new rows are appended.
        final List<ClassNote> newNotes = new ArrayList<ClassNote>(courseware.notes);
        List<ClassNote> localNotes = null;
        // Local notes are read only for page 1; pinnedCount starts at their number and is reduced
        // below for each one that is pinned.
        if (page == 1) {
            localNotes = courseware.dataManager.listLocalClassNotes();
            courseware.pinnedCount = localNotes.size();
            Logger.debug(courseware.getClass(), "  list  >>>  " + localNotes.size());
        }
        final PageList noteList = courseware.dataManager.listClassNotes(page, courseware.classNoteId, courseware.stepId, courseware.errorType);
        if (noteList != null && noteList.getResultList() != null) {
            if (page == 1) {
                newNotes.clear();
                courseware.pinnedNotes.clear();
                // Local notes with a positive classNoteId become pinned, the rest go first in the
                // list. Example: local ids 5, 0, 7 give pinnedNotes [5, 7], newNotes [note 0] and
                // pinnedCount 3 − 2 = 1.
                if (courseware.pinnedCount > 0) {
                    for (int i = 0; i < localNotes.size(); i++) {
                        if (localNotes.get(i).getClassNoteId() > 0) {
                            courseware.pinnedNotes.add(localNotes.get(i));
                            courseware.pinnedCount--;
                        } else {
                            newNotes.add(localNotes.get(i));
                        }
                    }
                }

                // The total comes from the server only on page 1; later pages keep it.
                courseware.totalCount = noteList.getAllTotalCount();
            }

            if (localNotes != null && !localNotes.isEmpty()) {
                localNotes.clear();
            }

            // pinnedNotes is cleared only on page 1, so its entries still replace matching remote
            // rows on every later page.
            if (courseware.pinnedNotes != null && !courseware.pinnedNotes.isEmpty()) {
                for (int i = 0; i < noteList.getResultList().size(); ++i) {
                    for (int j = 0; j < courseware.pinnedNotes.size(); j++) {
                        // A remote row whose classNoteId matches a pinned note is replaced by the
                        // local note; when both have pages, the local first page takes the remote
                        // creation time, so the row shows local content with the server's
                        // timestamp.
                        if (((ClassNote) noteList.getResultList().get(i)).getClassNoteId() == courseware.pinnedNotes
                                .get(j).getClassNoteId()) {
                            ClassNote local = courseware.pinnedNotes.get(j);
                            ClassNote remote = (ClassNote) noteList.getResultList().get(i);
                            if (local != null && local.getPageCount() > 0 && remote != null
                                    && remote.getPageCount() > 0) {
                                local.getPages().get(0).setCreateTime(remote.getPages().get(0).getCreateTime());
                                courseware.pinnedNotes.set(j, local);

                            }

                            noteList.getResultList().set(i, courseware.pinnedNotes.get(j));
                        }
                    }
                }
            }
            // Remote rows come after the unpinned local notes added above.
            newNotes.addAll(noteList.getResultList());
        } else {
            // With no remote result: page 1 shows only the local notes and counts them, while a
            // later page keeps the rows already shown but sets the total to 0, because localNotes
            // is null there.
            if (page == 1) {
                newNotes.clear();
            }
            if (localNotes != null && !localNotes.isEmpty()) {
                newNotes.addAll(localNotes);
                courseware.totalCount = localNotes.size();
            } else {
                courseware.totalCount = 0;
            }
            courseware.pinnedCount = 0;
        }

        // noteList may be null here; the updater receives it as it is.
        final Runnable updater = new CoursewareUpdateRunnable(courseware, noteList);
        // Copying into the existing list happens inside the post, so the adapter's data only
        // changes on the handler's thread, right before the updater runs.
        final List<ClassNote> shownNotes = courseware.notes;
        // A Handler built with no arguments binds to the looper of the thread that first loads
        // this class; every instance shares it.
        StudentCoursewareListFragment.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                shownNotes.clear();
                shownNotes.addAll(newNotes);
                updater.run();
            }
        });

    }

    /**
     * 当前页面暂停时调用
     *
     */
    @Override
    public void onPause() {
        paused = true;
        // Matches the registration in onResume, so no type 6 messages arrive while the fragment is
        // paused.
        messageCenter.removeListener(6, messageListener);

        super.onPause();
    }

    @Override
    public final void loadPage(final int pageNum) {
        // A new thread is started only while no load is in progress; calls made meanwhile are
        // dropped, not queued.
        if (!loading) {
            loading = true;
            Thread task = new Thread(loadTask);
            // pageIndex is written before start(), so the new thread sees the requested page.
            pageIndex = pageNum;
            task.start();
        }
    }

    /**
     * Each static setter returns the value it assigned.
     */
    public static long setClassNoteId(StudentCoursewareListFragment courseware, long classNoteId) {
        return courseware.classNoteId = classNoteId;
    }

    public static boolean isRefreshing(StudentCoursewareListFragment courseware) {
        return courseware.refreshing;
    }

    public static int setStepId(StudentCoursewareListFragment courseware, int stepId) {
        return courseware.stepId = stepId;
    }

    public static int setErrorType(StudentCoursewareListFragment courseware, int errorType) {
        return courseware.errorType = errorType;
    }

    public static String setSubjectKey(StudentCoursewareListFragment courseware, String label) {
        return courseware.subjectKey = label;
    }

    /**
     * Returns the live list the adapter shows, not a copy.
     */
    public static List<ClassNote> getNotes(StudentCoursewareListFragment courseware) {
        return courseware.notes;
    }

    public static boolean setRefreshing(StudentCoursewareListFragment courseware, boolean value) {
        return courseware.refreshing = value;
    }

    public static NoteListAdapter getAdapter(StudentCoursewareListFragment courseware) {
        return courseware.adapter;
    }

    public static int getPageIndex(StudentCoursewareListFragment courseware) {
        return courseware.pageIndex;
    }

    public static CoursewareAndStudentErrorAct getHostActivity(StudentCoursewareListFragment courseware) {
        return courseware.activity;
    }

    public static int getTotalCount(StudentCoursewareListFragment courseware) {
        return courseware.totalCount;
    }

    public static int getPinnedCount(StudentCoursewareListFragment courseware) {
        return courseware.pinnedCount;
    }

    public static ListView getListView(StudentCoursewareListFragment courseware) {
        return courseware.listView;
    }

    public static TextView getNoDataText(StudentCoursewareListFragment courseware) {
        return courseware.noDataText;
    }

    /**
     * Returns the per-instance uiHandler2, not the shared static uiHandler used by the static
     * loadPage.
     */
    public static Handler getHandler(StudentCoursewareListFragment courseware) {
        return courseware.uiHandler2;
    }

}
