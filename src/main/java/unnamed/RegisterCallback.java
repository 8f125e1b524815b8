/*
 * Callback for the phone-availability check on the first registration step. When the result is the
 * string "success", it shows the phone-usable hint if a check was pending and clears the
 * pending-check flag. If a code request was waiting on the check, it cancels that request,
 * re-enables the get-code button and clicks it again. On failure it picks an error hint from the
 * result, marks the phone as needing a fresh check and blanks the stored phone and account.
 */
package unnamed;

import android.app.Activity;

import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ui.user.RegisterStep1Act;

public final class RegisterCallback extends ActivityCallback {

    public RegisterCallback(RegisterStep1Act registerstep1act, Activity activity)
    {
        super(activity);
        this.activity = registerstep1act;
    }

    final RegisterStep1Act activity;
    
    @Override
    public final void onSuccess(Object obj)
    {
    	if(obj instanceof String)
    	{
    		// The dialog stays open while a code request is flagged, because the re-click below
    		// continues that request.
    		if(!RegisterStep1Act.isRequestingCode(activity))
    		{
    			activity.dismissLoadingDialog();
    		}
    		 String s1 = (String)obj;
             if ("success".equals(s1))
             {
                 if (RegisterStep1Act.isNeedCheckPhone(activity))
                     RegisterStep1Act.showHint(RegisterStep1Act.getPhoneHintText(activity), R.string.regist_phone_can_use, true);
                 RegisterStep1Act.setNeedCheckPhone(activity, false);
                 if (RegisterStep1Act.isRequestingCode(activity))
                 {
                     RegisterStep1Act.cancelPendingCodeRequest(activity);
                     RegisterStep1Act.enableGetCodeButton(activity);
                     RegisterStep1Act.getGetCodeButton(activity).performClick();
                 }
             }
    	}
    }
     
    @Override
    public final void onFailure(Object obj)
    {
        activity.dismissLoadingDialog();
        if (RegisterStep1Act.isRequestingCode(activity))
            RegisterStep1Act.cancelPendingCodeRequest(activity);
        int i;
        // Results 3, 4, 5 and -1132 map to the generic failure hint, and -1134 to the already-used
        // hint. Any other non-null result also means already used, and null means failure.
        // Example: "4" gives regist_phone_has_been_fail, while an Integer 7 gives
        // regist_phone_has_been_used.
        if (obj instanceof String && (String.valueOf(3).equals(obj) || String.valueOf(5).equals(obj) || String.valueOf(4).equals(obj) || "-1132".equals(obj) || "-1134".equals(obj)))
        {
            if ("-1134".equals(obj))
                i = R.string.regist_phone_has_been_used;
            else
                i = R.string.regist_phone_has_been_fail;
        } else
        if (obj != null)
            i = R.string.regist_phone_has_been_used;
        else
            i = R.string.regist_phone_has_been_fail;
        RegisterStep1Act.showHint(RegisterStep1Act.getPhoneHintText(activity), i, false);
        // With the check flag set and the stored phone blanked, the next valid blur of the phone
        // field starts a new check.
        RegisterStep1Act.setNeedCheckPhone(activity, true);
        RegisterStep1Act.getRegisterInfo(activity).setPhone("");
        RegisterStep1Act.getRegisterInfo(activity).setAccount("");
        return;
    }
    
}
