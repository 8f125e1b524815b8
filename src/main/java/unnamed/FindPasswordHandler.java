/*
 * Main-thread handler for the find-password screen that dismisses the progress dialog on message 3
 * and ignores every other code.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.daltevan.android.threeminuteclassforteacher.ui.user.FindUserPasswordAct;

public final class FindPasswordHandler extends Handler {
    final FindUserPasswordAct activity;

    /**
     * The no-argument Handler constructor binds it to the looper of the thread that creates it.
     */
    public FindPasswordHandler(FindUserPasswordAct activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 3: {
                activity.dismissProgress();
                break;
            }
        }
    }
}
