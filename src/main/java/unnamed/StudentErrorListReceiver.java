/*
 * Broadcast receiver for StudentErrorListFragment. The first broadcast while the first-refresh
 * flag is set only clears the flag. Later broadcasts post the fragment's reload task only while
 * uploads are pending.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.StudentErrorListFragment;

public final class StudentErrorListReceiver extends BroadcastReceiver {

    public StudentErrorListReceiver(StudentErrorListFragment owner) {
        ref = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (StudentErrorListFragment.isFirstRefresh(ref))
        {
            StudentErrorListFragment.clearFirstRefresh(ref);
            return;
        }
        if (StudentErrorListFragment.getPendingUploadCount(ref) != 0)
        {
            // UploadBarUpdater reads these two flags; false values make it show or hide the bar
            // without animating.
            StudentErrorListFragment.setFirstLoad(ref, false);
            StudentErrorListFragment.setLoading(ref, false);
            StudentErrorListFragment.postRunnable(ref.reloadTask);
        }
    }

    final StudentErrorListFragment ref;
}
