/*
 * Starts the device check on a background thread, first showing a progress dialog with the check
 * device text.
 */
package unnamed;

import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ui.user.LoginAct;

public final class LoginDeviceCheckThread extends Thread
{
    public LoginDeviceCheckThread(LoginAct loginact)
    {
        super();
        activity = loginact;
    }

    @Override
    public final void run()
    {
        activity.showProgressDialog(R.string.loading_check_device_text);
        // The dialog stays up until something calls dismissProgressDialog, as both callback
        // classes here do on every outcome.
        LoginAct.getTeacherStore(activity).checkDevice(activity.loginCallback, activity);
    }

    final LoginAct activity;
}
