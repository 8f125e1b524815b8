/*
 * Handles the reply to an SMS verification code request on the find-password screen. Both outcomes
 * dismiss the progress dialog and clear the activity's requesting-code flag. Failure only shows a
 * toast. Success stores a String result as the SMS code in the register info, then creates and
 * starts a new countdown timer.
 */
package unnamed;

import android.app.Activity;
import android.widget.Toast;

import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ui.user.FindUserPasswordAct;

public final class FindPasswordCallback extends ActivityCallback {
    final FindUserPasswordAct activity;

    public FindPasswordCallback(FindUserPasswordAct act, Activity host) {
        super(host);
        activity = act;
    }

    @Override
    public final void onFailure(Object result) {
        activity.dismissProgress();
        FindUserPasswordAct.setRequestingCode(activity, false);
        ToastUtil.showToast(activity, R.string.get_sms_validate_code_fail_text, Toast.LENGTH_SHORT);
    }

    @Override
    public final void onSuccess(Object result) {
        activity.dismissProgress();
        FindUserPasswordAct.setRequestingCode(activity, false);
        // A result that is not a String still starts the countdown but leaves the stored code
        // unchanged.
        if (result instanceof String) {
            FindUserPasswordAct.getRegisterInfo(activity).setSmsCode((String)result);
        }
        // The timer is stored on the activity first, so start is called on the same instance the
        // activity holds.
        FindUserPasswordAct.setSmsCodeCallback(activity, new FindUserPasswordCountDownTimer(activity));
        FindUserPasswordAct.getSmsCodeCallback(activity).start();
    }
}
