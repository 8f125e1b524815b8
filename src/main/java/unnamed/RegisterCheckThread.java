/*
 * Thread that marks the registration activity as requesting a code, then asks the user service for
 * an SMS code for the stored phone, reporting through the activity's SMS-code listener.
 */
package unnamed;

import com.daltevan.android.threeminuteclassforteacher.ui.user.RegisterStep1Act;

public final class RegisterCheckThread extends Thread {
    public RegisterCheckThread(RegisterStep1Act registerstep1act) {
        super();
        activity = registerstep1act;
    }

    final RegisterStep1Act activity;
    public final void run() {
        RegisterStep1Act.setRequestingCode(activity, true);
        RegisterStep1Act.getUserService(activity).getMobileIdentifyingCode(RegisterStep1Act.getRegisterInfo(activity).getPhone(), activity.smsCodeListener);
    }
}
