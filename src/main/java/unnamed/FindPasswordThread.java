/*
 * Background thread that calls getPasswordByEmail on the activity's SMS code helper with the given
 * username. It posts the returned string to the UI thread, where FindPasswordResultRunnable also
 * reads resetType.
 */
package unnamed;

import com.daltevan.android.common.activity.GeneralActivityParent;
import com.daltevan.android.threeminuteclassforteacher.ui.user.FindUserPasswordAct;

public final class FindPasswordThread extends Thread {
    final FindUserPasswordAct activity;
    final String username;
    final int resetType;

    public FindPasswordThread(FindUserPasswordAct activity, String username, int resetType) {
        super();
        this.activity = activity;
        this.username = username;
        this.resetType = resetType;
    }

    @Override
    public final void run() {
        // The result is passed on unchecked, so null or unexpected values reach the runnable's
        // generic branch.
        String result = FindUserPasswordAct.getSmsCodeTimer(activity).getPasswordByEmail(username, activity);
        GeneralActivityParent.postToUi(new FindPasswordResultRunnable(this, result));
    }
}
