/*
 * Broadcast receiver that reads incoming SMS messages and fills in the registration code. For each
 * message whose body contains the app's signature string resource, it asks the activity to parse a
 * code. When a code is found, it focuses and fills the code field, hides the get-code button and
 * enables the next button.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.view.View;

import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ui.user.RegisterStep1Act;

public final class SmsReceiver extends BroadcastReceiver {

    public SmsReceiver(RegisterStep1Act registerstep1act)
    {
        super();
        activity = registerstep1act;
    }

    final RegisterStep1Act activity;

    public final void onReceive(Context context, Intent intent)
    {
        // The "pdus" extra holds one raw byte array per message part; each part is decoded and
        // checked on its own.
        Object pdus[] = (Object[])intent.getExtras().get("pdus");
        android.telephony.SmsMessage messages[] = new android.telephony.SmsMessage[pdus.length];
        for (int i = 0; i < pdus.length; i++)
        {
            messages[i] = SmsMessage.createFromPdu((byte[])pdus[i]);
            String body = messages[i].getMessageBody();
            String signature = activity.getString(R.string.beijing_icloud_text);
            if (!StringUtils2.isEmpty(body) && body.contains(signature))
            {
                String code = RegisterStep1Act.parseValidateCode(activity, body);
                if (!TextUtils.isEmpty(code))
                {
                    // Focus moves to the code field before its text is set, and the next button is
                    // enabled directly here.
                    RegisterStep1Act.getValidateCodeEdit(activity).requestFocus();
                    RegisterStep1Act.getValidateCodeEdit(activity).setText(code);
                    RegisterStep1Act.getGetCodeButton(activity).setVisibility(View.GONE);
                    RegisterStep1Act.getNextButton(activity).setEnabled(true);
                }
            }
        }

    }
}
