/*
 * Shows the paged list of wrong-question records. loadPage starts one background thread at a time
 * running loadTask. fetchPage loads a page from ErrorQuestionManager on the calling thread, then
 * posts to the handler a merge into records followed by a RecordListUpdateRunnable. The loading
 * flag, guarded by lock, stays set until clearLoading releases it, so page requests made meanwhile
 * are dropped rather than queued. onActivityCreated shows a progress dialog and asks for page 1.
 */
package com.daltevan.android.threeminuteclassforteacher.ui.recorderrors;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.daltevan.android.common.activity.GeneralActivityParent;
import com.daltevan.android.common.model.PageList;
import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.model.ErrorQuestionEnhancementRecord;

import java.util.ArrayList;
import java.util.List;

import unnamed.Logger;
import unnamed.DataLoader;
import unnamed.RecordListAdapter;
import unnamed.ErrorQuestionManager;
import unnamed.RecordItemClickListener;
import unnamed.RecordRefreshRunnable;
import unnamed.RecordListUpdateRunnable;

/**
 * 
 * 在线录题首页
 */
@SuppressLint("NewApi")
public class RecordMainFragment extends Fragment implements DataLoader {
	private List<ErrorQuestionEnhancementRecord> records = new ArrayList<ErrorQuestionEnhancementRecord>();
	private GeneralActivityParent parentActivity;
	private TextView emptyTextView;
	private ListView listView;
	private RecordListAdapter adapter;
	private ErrorQuestionManager pageLoader;
	/**
	 * Bound to the looper of the thread that initializes this class, and shared by every fragment
	 * instance.
	 */
	private static Handler uiHandler = new Handler();
	protected int currentPage = 0;
	/**
	 * Page of the load in flight; 1 means a refresh, so the merge clears the old rows first.
	 */
	private int requestedPage = 1;
	/**
	 * Taken from getAllTotalCount, and only when page 1 is fetched.
	 */
	private int totalPageCount;
	private boolean loading = false;
	private Object lock = new Object();
	private Runnable loadTask = new RecordRefreshRunnable(this);

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle args) {
		View fragmentView = inflater.inflate(R.layout.record_listview_layout, null);
		listView = (ListView) fragmentView.findViewById(R.id.record_listview_viewpager_list);
		emptyTextView = (TextView) fragmentView.findViewById(R.id.record_listview_viewpager_list_none_text);
		adapter = new RecordListAdapter(getActivity(), records, this);
		adapter.setDefaultPageSize();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new RecordItemClickListener(this));
		pageLoader = ErrorQuestionManager.getInstance();
		return fragmentView;
	}

	@Override
	public final void loadPage(int pageIndex) {
		Logger.log(getClass(), "currentPageIndex:" + pageIndex);
		// requestedPage is set under the lock, before the thread starts, so the runnable sees the
		// page it was started for.
		synchronized (lock) {
			if (!loading) {
				loading = true;
				Thread backgroundThread = new Thread(loadTask);
				requestedPage = pageIndex;
				backgroundThread.start();
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle args) {
		super.onActivityCreated(args);
		parentActivity = (GeneralActivityParent) getActivity();
		parentActivity.showProgressDialog(R.string.quering_associate_knowledge_class_text);
		loadPage(1);
	}

	/**
	 * The merge runs on the handler's thread, so records is changed there and not on the loading
	 * thread. The update runnable runs even when the result or its list is null, so the screen can
	 * still finish the load.
	 */
	public static void fetchPage(final RecordMainFragment fragment, final int pageIndex) {
		final PageList<ErrorQuestionEnhancementRecord> pageResult = fragment.pageLoader.listRecords(pageIndex);
		final Runnable updateTask = new RecordListUpdateRunnable(fragment, pageResult);
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				if (pageResult != null && pageResult.getResultList() != null) {
					if (fragment.requestedPage == 1) {
						fragment.records.clear();
					}
					fragment.records.addAll(pageResult.getResultList());
					if (pageIndex == 1) {
						fragment.totalPageCount = pageResult.getAllTotalCount();
					}
				}
				updateTask.run();
			}
		});
	}

	public static List getRecords(RecordMainFragment fragment) {
		return fragment.records;
	}

	public static int getRequestedPage(RecordMainFragment fragment) {
		return fragment.requestedPage;
	}

	public static GeneralActivityParent getParentActivity(RecordMainFragment fragment) {
		return fragment.parentActivity;
	}

	/**
	 * Takes the same lock as loadPage so a new load cannot start halfway through the reset.
	 */
	public static void clearLoading(RecordMainFragment fragment) {
		synchronized (fragment.lock) {
			fragment.loading = false;
		}
	}

	public static int getTotalPageCount(RecordMainFragment fragment) {
		return fragment.totalPageCount;
	}

	public static TextView getEmptyTextView(RecordMainFragment fragment) {
		return fragment.emptyTextView;
	}

	public static ListView getListView(RecordMainFragment fragment) {
		return fragment.listView;
	}

	public static RecordListAdapter getAdapter(RecordMainFragment fragment) {
		return fragment.adapter;
	}
}
