/*
 * Handles the reply to the step 3 registration request. Both outcomes first close the loading
 * dialog. A Teacher result returns RESULT_OK with the success flag, and a failure goes to the base
 * handler and then to a toast.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.model.Teacher;
import com.daltevan.android.threeminuteclassforteacher.ui.user.RegisterStep3Act;

/**
 * Result of the registration. The new teacher is already saved and current (see
 * TeacherRegistrationCallback); success goes back through steps 2 and 1 to LoginAct.
 */
public final class RegisterResultCallback extends ActivityCallback {
    final RegisterStep3Act activity;

    public RegisterResultCallback(RegisterStep3Act act, Activity host) {
        super(host);
        activity = act;
    }

    @Override
    public final void onSuccess(Object result) {
        activity.dismissLoadingDialog();
        // A success whose result is not a Teacher leaves the screen open with no message.
        if (result instanceof Teacher) {
            Intent intent = new Intent();
            intent.putExtra("regist_success_status", true);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    @Override
    public final void onFailure(Object result) {
        activity.dismissLoadingDialog();
        handleFailure(result);
        // Only the string "-1134" picks the phone-in-use message, and any other result, null
        // included, gets the generic failure toast.
        if ("-1134".equals(result)) {
            ToastUtil.show(activity, R.string.regist_phone_has_been_used, Toast.LENGTH_SHORT);
        } else {
            ToastUtil.show(activity, R.string.register_fail_text, Toast.LENGTH_SHORT);
        }
    }
}
