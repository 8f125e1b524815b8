/*
 * Applies the result of a page load to the grab screen's views. It ends the loading state and
 * chooses between the no-data view and the list. It then hands the fragment's records, local
 * offset and, for page 1, the total count to the adapter before redrawing. The page list passed in
 * is used only to tell a failed first load apart from an empty one.
 */
package unnamed;

import android.view.View;

import com.daltevan.android.common.model.PageList;
import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.GrabDragonIconFragment;

/**
 *更新列表线程类
 */
public final class ListUpdateRunnable implements Runnable {

    final PageList pageList;
    final GrabDragonIconFragment fragment;

    public ListUpdateRunnable(GrabDragonIconFragment grabdragoniconfragment, PageList pagelist) {
        super();
        fragment = grabdragoniconfragment;
        pageList = pagelist;
    }

    @Override
    public final void run() {
        // Ends the loading progress and releases the loading lock before any view changes.
        GrabDragonIconFragment.getParentActivity(fragment).dismissProgress();
        GrabDragonIconFragment.finishLoading(fragment);
        // Empty means no remote total and no local count. The text is chosen in order: no network
        // first, then a null page list with action type 0 read as a network or server problem, and
        // otherwise plain empty data.
        if (GrabDragonIconFragment.getTotalCount(fragment) == 0 && GrabDragonIconFragment.getLocalCount(fragment) == 0) {
            GrabDragonIconFragment.getNoDataView(fragment).setVisibility(View.VISIBLE);
            if (!NetworkUtil.isAvailable())
                GrabDragonIconFragment.getNoDataView(fragment).setText(R.string.no_network_text);
            else
            if (pageList == null && GrabDragonIconFragment.getActionType(fragment) == 0)
                GrabDragonIconFragment.getNoDataView(fragment).setText(R.string.network_or_server_problem_string);
            else
                GrabDragonIconFragment.getNoDataView(fragment).setText(R.string.empty_data_text);
            GrabDragonIconFragment.getGrabListView(fragment).setVisibility(View.GONE);
        } else {
            GrabDragonIconFragment.getNoDataView(fragment).setVisibility(View.GONE);
            GrabDragonIconFragment.getGrabListView(fragment).setVisibility(View.VISIBLE);
        }
        // The adapter's total count is updated only when the first page is loaded.
        if (GrabDragonIconFragment.getPageIndex(fragment) == 1)
            GrabDragonIconFragment.getGrabAdapter(fragment).setTotalCount(GrabDragonIconFragment.getTotalCount(fragment));
        GrabDragonIconFragment.getGrabAdapter(fragment).setRecords(GrabDragonIconFragment.getRecords(fragment));
        GrabDragonIconFragment.getGrabAdapter(fragment).setOffset(GrabDragonIconFragment.getLocalCount(fragment));
        GrabDragonIconFragment.getGrabAdapter(fragment).notifyDataSetChanged();
    }
}
