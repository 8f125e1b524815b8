/*
 * Runnable that raises StudentErrorListFragment's pending upload count through
 * postIncrementPendingCount and then posts the fragment's reload task.
 */
package unnamed;

import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.StudentErrorListFragment;

public final class StudentErrorListRefresher
    implements Runnable
{

    public StudentErrorListRefresher(StudentErrorListFragment owner)
    {
        ref = owner;
    }

    @Override
    public final void run()
    {
        StudentErrorListFragment.postIncrementPendingCount(ref);
        StudentErrorListFragment.postRunnable(ref.reloadTask);
    }

    final StudentErrorListFragment ref;
}
