/*
 * Background thread that sets the find-password screen's requesting-code flag and then asks the
 * SMS code helper for a code for the registered phone number. The reply goes to the activity's
 * mActivityCallback.
 */
package unnamed;

import com.daltevan.android.threeminuteclassforteacher.ui.user.FindUserPasswordAct;

public final class FindPasswordSubmitThread extends Thread {
    final FindUserPasswordAct activity;

    public FindPasswordSubmitThread(FindUserPasswordAct activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The flag is set before the request starts, so it is already true if the reply comes back
        // quickly.
        FindUserPasswordAct.setRequestingCode(activity, true);
        FindUserPasswordAct.getSmsCodeTimer(activity).getMobileIdentifyingCode(FindUserPasswordAct.getRegisterInfo(activity).getPhoneNumber(), activity.mActivityCallback);
    }
}
