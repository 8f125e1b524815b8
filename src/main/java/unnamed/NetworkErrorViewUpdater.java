package unnamed;

import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.StudentErrorListFragment;

/**
 * Runnable that replaces the list with the no-data panel showing a network or server error
 * message.
 */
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
        // 8 is View.GONE and 0 is View.VISIBLE.
        StudentErrorListFragment.getListView(ref).setVisibility(8);
        StudentErrorListFragment.getNoDataLayout(ref).setVisibility(0);
        StudentErrorListFragment.getNoDataLayout(ref).setEnabled(true);
        StudentErrorListFragment.getNoDataReasonText(ref).setVisibility(0);
        StudentErrorListFragment.getNoDataReasonText(ref).setText(R.string.network_or_server_problem_string);
        StudentErrorListFragment.getNoDataRefreshText(ref).setVisibility(8);
    }

    final StudentErrorListFragment ref;
}
