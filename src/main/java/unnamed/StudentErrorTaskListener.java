/*
 * Upload task listener for StudentErrorListFragment. Only status 3 acts: it decrements the pending
 * upload count and posts the reload task. Start and update callbacks just record the latest task,
 * and progress is ignored.
 */
package unnamed;

import com.daltevan.android.common.model.RequestTask;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.StudentErrorListFragment;

public final class StudentErrorTaskListener
    implements MessageListener
{

    public StudentErrorTaskListener(StudentErrorListFragment owner)
    {
        ref = owner;
    }

    @Override
    public final void onProgressChanged(int taskStatus)
    {
    }

    @Override
    public final void onTaskStatusChanged(int taskStatus)
    {
        if (taskStatus == 3)
        {
            StudentErrorListFragment.postDecrementPendingCount(ref);
            // If the count reads 0 here, the loading flag makes UploadBarUpdater slide the bar out
            // instead of hiding it at once.
            if (StudentErrorListFragment.getPendingUploadCount(ref) == 0) {
                StudentErrorListFragment.setLoading(ref, true);
            }
            StudentErrorListFragment.postRunnable(ref.reloadTask);
        }
    }

    @Override
    public final void onTaskStart(RequestTask task)
    {
        this.task = task;
    }

    @Override
    public final void onTaskUpdate(RequestTask task)
    {
        this.task = task;
    }

    final StudentErrorListFragment ref;
    private RequestTask task;
}
