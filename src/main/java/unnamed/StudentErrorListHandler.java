/*
 * UI-side controller for StudentErrorListFragment's paging. Message 6 forwards a load request to
 * the fragment's loadHandler as message 5. Message 7 carries the result back, with arg1 as the
 * result code and arg2 as the load type, and updates the list, the no-data layout or a toast. The
 * hasUnuploaded flag is set when a request is sent and cleared when the result arrives, so it
 * guards against overlapping loads. The no-argument Handler constructor binds to the creating
 * thread's Looper.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.StudentErrorListFragment;

public final class StudentErrorListHandler extends Handler
{

    public StudentErrorListHandler(StudentErrorListFragment owner)
    {
        super();
        ref = owner;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        // request a page load on the background handler
        case 6:
            // A load already in flight makes this request a no-op rather than queuing it.
            if (!StudentErrorListFragment.hasUnuploaded(ref)) {
                if (StudentErrorListFragment.getHostActivity(ref).isInState(1))
                {
                    // The loading dialog is shown only when the host activity is in state 1, and
                    // case 7 dismisses it under the same test.
                    StudentErrorListFragment.getHostActivity(ref).showLoadingDialog(R.string.loading_text);
                }
                StudentErrorListFragment.setHasUnuploaded(ref, true);
                Message.obtain(ref.loadHandler, 5, msg.arg1, 0).sendToTarget();
            }
            break;
        // page load finished: arg1 is the result, arg2 the load type
        case 7:
            if (StudentErrorListFragment.getHostActivity(ref).isInState(1)) {
                StudentErrorListFragment.getHostActivity(ref).dismissLoadingDialog();
            }
            StudentErrorListFragment.setHasUnuploaded(ref, false);
            // Result 1 with load type 1, a fresh load, brings the list back into view; other load
            // types only refresh the adapter with the grown record list.
            if (msg.arg1 == 1)
            {
                if (msg.arg2 == 1)
                {
                    StudentErrorListFragment.getListView(ref).setVisibility(View.VISIBLE);
                    StudentErrorListFragment.getNoDataLayout(ref).setVisibility(View.GONE);
                }
                StudentErrorListFragment.getAdapter(ref).setRecords(StudentErrorListFragment.getRecords(ref));
                StudentErrorListFragment.getAdapter(ref).notifyDataSetChanged();
            } else
            if (!StudentErrorListFragment.isPendingRefresh(ref))
            {
                // While loading more, failures keep the list on screen and only show a toast; the
                // null Activity check covers a fragment detached before the result arrived.
                if (!StudentErrorListFragment.isLoadingMore(ref))
                {
                    StudentErrorListFragment.getListView(ref).setVisibility(View.GONE);
                    StudentErrorListFragment.getNoDataLayout(ref).setVisibility(View.VISIBLE);
                    StudentErrorListFragment.getNoDataReasonText(ref).setVisibility(View.VISIBLE);
                    StudentErrorListFragment.getNoDataReasonText(ref).setText(R.string.no_network_text);
                    StudentErrorListFragment.getNoDataRefreshText(ref).setVisibility(View.GONE);
                } else
                if (ref.getActivity() != null)
                {
                    ToastUtil.show(ref.getActivity(), R.string.no_network_text, Toast.LENGTH_SHORT);
                }
            }
            // Result 3 means the total is empty; the refresh hint stays hidden in both modes.
            if (msg.arg1 == 3)
            {
                if (!StudentErrorListFragment.isLoadingMore(ref))
                {
                    StudentErrorListFragment.getListView(ref).setVisibility(View.GONE);
                    StudentErrorListFragment.getNoDataLayout(ref).setVisibility(View.VISIBLE);
                    StudentErrorListFragment.getNoDataReasonText(ref).setVisibility(View.VISIBLE);
                    StudentErrorListFragment.getNoDataReasonText(ref).setText(R.string.empty_data_text);
                    StudentErrorListFragment.getNoDataRefreshText(ref).setVisibility(View.GONE);
                } else
                {
                    if (ref.getActivity() != null)
                    {
                        ToastUtil.show(ref.getActivity(), R.string.empty_data_text, Toast.LENGTH_SHORT);
                    }
                    StudentErrorListFragment.getNoDataRefreshText(ref).setVisibility(View.GONE);
                }
            } else
            if (msg.arg1 == 2)
            {
                // Result 2 is a failed request: the full-screen state shows the same empty-data
                // text as result 3 but also reveals the refresh hint.
                if (!StudentErrorListFragment.isLoadingMore(ref))
                {
                    StudentErrorListFragment.getListView(ref).setVisibility(View.GONE);
                    StudentErrorListFragment.getNoDataLayout(ref).setVisibility(View.VISIBLE);
                    StudentErrorListFragment.getNoDataReasonText(ref).setVisibility(View.VISIBLE);
                    StudentErrorListFragment.getNoDataReasonText(ref).setText(R.string.empty_data_text);
                    StudentErrorListFragment.getNoDataRefreshText(ref).setVisibility(View.VISIBLE);
                } else
                if (ref.getActivity() != null)
                {
                    ToastUtil.show(ref.getActivity(), R.string.empty_data_text, Toast.LENGTH_SHORT);
                }
            }
            break;
        }
    }

    final StudentErrorListFragment ref;
}
