/*
 * Handles the outcome of the login request. Success opens the teacher main screen only when the
 * result is a Teacher. Failure first runs the base class's handleFailure. Known string codes then
 * choose a specific toast, and any other string falls back to the generic login failure message.
 */
package unnamed;

import android.app.Activity;
import android.widget.Toast;

import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.model.Teacher;
import com.daltevan.android.threeminuteclassforteacher.ui.TeacherMainActivity;
import com.daltevan.android.threeminuteclassforteacher.ui.user.LoginAct;

public final class LoginSuccessCallback extends ActivityCallback
{
    public LoginSuccessCallback(LoginAct loginact, Activity activity1)
    {
        super(activity1);
        activity = loginact;
    }

    @Override
    public final void onSuccess(Object obj)
    {
        activity.dismissProgressDialog();
        // A success value that is not a Teacher closes the dialog and does nothing else.
        if (obj instanceof Teacher)
        {
            LoginAct.openActivity(activity, TeacherMainActivity.class);
        }
    }

    @Override
    public final void onFailure(Object obj)
    {
        activity.dismissProgressDialog();
        // Generic failure handling runs before the code mapping, so a failure that is not a string
        // gets only that handling and no toast.
        handleFailure(obj);
        if (obj instanceof String)
        {
            obj = (String)obj;
            // "-1001" and "-1002" share the server busy message. The username and password errors
            // each have their own message.
            if ("-1001".equals(obj) || "-1002".equals(obj))
            {
                ToastUtil.show(activity, R.string.sever_busy, Toast.LENGTH_SHORT);
                return;
            }
            if ("-1100".equals(obj))
            {
                ToastUtil.show(activity, R.string.username_error, Toast.LENGTH_SHORT);
                return;
            }
            if ("-1101".equals(obj))
            {
                ToastUtil.show(activity, R.string.password_error, Toast.LENGTH_SHORT);
                return;
            }
            if ("-1400".equals(obj))
            {
                ToastUtil.show(activity, R.string.user_error, Toast.LENGTH_SHORT);
                return;
            } else
            {
                // Unknown string codes, such as "-9999", show the generic login failure message.
                ToastUtil.show(activity, R.string.login_fail, Toast.LENGTH_SHORT);
                return;
            }
        } else
        {
            return;
        }
    }

    final LoginAct activity;
}
