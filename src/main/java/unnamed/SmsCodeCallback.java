/*
 * Callback for the SMS-code request on the first registration step. Both outcomes close the dialog
 * and clear the requesting flag. Failure shows a toast. Success stores a String result as the
 * expected validation code and starts a new countdown timer kept on the activity.
 */
package unnamed;

import android.app.Activity;
import android.widget.Toast;

import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ui.user.RegisterStep1Act;

public final class SmsCodeCallback extends ActivityCallback {
    public SmsCodeCallback(RegisterStep1Act registerstep1act, Activity activity) {
        super(activity);
        this.activity = registerstep1act;
    }

    final RegisterStep1Act activity;
    @Override
    public final void onFailure(Object obj) {
        activity.dismissLoadingDialog();
        RegisterStep1Act.setRequestingCode(activity, false);
        ToastUtil.show(activity, R.string.get_sms_validate_code_fail_text, Toast.LENGTH_SHORT);
    }

    @Override
    public final void onSuccess(Object obj) {
        activity.dismissLoadingDialog();
        RegisterStep1Act.setRequestingCode(activity, false);
        if (obj instanceof String)
        {
            String s = (String)obj;
            RegisterStep1Act.getRegisterInfo(activity).setValidateCode(s);
        }
        // A fresh timer is created and started on every success, even when the result was not a
        // String.
        RegisterStep1Act.setCountDownTimer(activity, new SmsCountDownTimer(activity));
        RegisterStep1Act.getCountDownTimer(activity).start();
    }
}
