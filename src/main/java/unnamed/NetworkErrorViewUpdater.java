/*
 * Runnable that switches StudentErrorListFragment to its no-data state for a network or server
 * failure: the list is hidden, the no-data layout is shown and enabled with the network/server
 * problem message, and the refresh hint is hidden.
 */
package unnamed;

import android.view.View;
import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.StudentErrorListFragment;

public final class NetworkErrorViewUpdater
    implements Runnable
{

    public NetworkErrorViewUpdater(StudentErrorListFragment owner)
    {
        ref = owner;
    }

    @Override
    public final void run()
    {
        StudentErrorListFragment.getListView(ref).setVisibility(View.GONE);
        StudentErrorListFragment.getNoDataLayout(ref).setVisibility(View.VISIBLE);
        StudentErrorListFragment.getNoDataLayout(ref).setEnabled(true);
        StudentErrorListFragment.getNoDataReasonText(ref).setVisibility(View.VISIBLE);
        StudentErrorListFragment.getNoDataReasonText(ref).setText(R.string.network_or_server_problem_string);
        StudentErrorListFragment.getNoDataRefreshText(ref).setVisibility(View.GONE);
    }

    final StudentErrorListFragment ref;
}
