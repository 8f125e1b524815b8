/*
 * Handles the result of the device check made before login. Both outcomes close the progress
 * dialog and set the registering flag. On failure, only three known string codes lead to a toast.
 */
package unnamed;

import android.app.Activity;
import android.widget.Toast;

import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ui.user.LoginAct;

public final class LoginDeviceCheckCallback extends ActivityCallback
{
    public LoginDeviceCheckCallback(LoginAct loginact, Activity activity1)
    {
        super(activity1);
        activity = loginact;
    }

    @Override
    public final void onSuccess(Object obj)
    {
        activity.dismissProgressDialog();
        // Success sets the flag to true and failure sets it to false, so the flag mirrors the last
        // check result.
        LoginAct.setRegistering(activity, true);
    }

    @Override
    public final void onFailure(Object obj)
    {
        activity.dismissProgressDialog();
        LoginAct.setRegistering(activity, false);
        if (obj instanceof String)
        {
            // The server exception text is formatted with the device check failure text as its
            // argument.
            if ("-1001".equals(obj))
            {
                ToastUtil.showText(activity, activity.getString(R.string.server_return_exception_text, new Object[] {
                    activity.getString(R.string.check_device_fail_text)
                }));
                return;
            }
            // Any other failure code, or a non-string failure value, leaves the user without a
            // message.
            if ("-1000".equals(obj) || "-1200".equals(obj))
            {
                ToastUtil.show(activity, R.string.device_already_useed_text, Toast.LENGTH_SHORT);
                return;
            }
        }
    }

    final LoginAct activity;
}
