/*
 * Updates the record list fragment on the UI thread after a page fetch. It dismisses the progress
 * dialog, clears the loading state and picks either the list or an empty message. It then rebinds
 * the adapter to the fragment's records. The PageList passed in is only checked for null, to
 * choose the empty text.
 */
package unnamed;

import android.view.View;

import com.daltevan.android.common.model.PageList;
import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ui.recorderrors.RecordMainFragment;

public final class RecordListUpdateRunnable implements Runnable {
    final RecordMainFragment fragment;
    final PageList list;

    public RecordListUpdateRunnable(RecordMainFragment fragment, PageList list) {
        this.fragment = fragment;
        this.list = list;
    }

    @Override
    public final void run() {
        RecordMainFragment.getParentActivity(fragment).dismissProgress();
        RecordMainFragment.clearLoading(fragment);
        // With zero total pages, the empty text gives the reason in order: no network first, then
        // a null list as a network or server problem, then plain empty data.
        if (RecordMainFragment.getTotalPageCount(fragment) == 0) {
            RecordMainFragment.getEmptyTextView(fragment).setVisibility(View.VISIBLE);
            if (!NetworkUtil.isConnected()) {
                RecordMainFragment.getEmptyTextView(fragment).setText(R.string.no_network_text);
            } else if (list == null) {
                RecordMainFragment.getEmptyTextView(fragment).setText(R.string.network_or_server_problem_string);
            } else {
                RecordMainFragment.getEmptyTextView(fragment).setText(R.string.empty_data_text);
            }
            RecordMainFragment.getListView(fragment).setVisibility(View.GONE);
        } else {
            RecordMainFragment.getEmptyTextView(fragment).setVisibility(View.GONE);
            RecordMainFragment.getListView(fragment).setVisibility(View.VISIBLE);
        }
        // Only a page 1 load sets the adapter's stop position to the total page count; later pages
        // keep the earlier value.
        if (RecordMainFragment.getRequestedPage(fragment) == 1) {
            RecordMainFragment.getAdapter(fragment).setStopPosition(RecordMainFragment.getTotalPageCount(fragment));
        }
        // The adapter is rebound every time, even while the empty view is showing.
        RecordMainFragment.getAdapter(fragment).setRecords(RecordMainFragment.getRecords(fragment));
        RecordMainFragment.getAdapter(fragment).notifyDataSetChanged();
    }
}
