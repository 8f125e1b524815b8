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
        Object aobj[] = (Object[])intent.getExtras().get("pdus");
        android.telephony.SmsMessage asmsmessage[] = new android.telephony.SmsMessage[aobj.length];
        for (int i = 0; i < aobj.length; i++)
        {
            asmsmessage[i] = SmsMessage.createFromPdu((byte[])aobj[i]);
            String s = asmsmessage[i].getMessageBody();
            String s1 = activity.getString(R.string.beijing_icloud_text);
            if (!StringUtils2.isEmpty(s) && s.contains(s1))
            {
                String s2 = RegisterStep1Act.parseValidateCode(activity, s);
                if (!TextUtils.isEmpty(s2))
                {
                    RegisterStep1Act.getValidateCodeEdit(activity).requestFocus();
                    RegisterStep1Act.getValidateCodeEdit(activity).setText(s2);
                    RegisterStep1Act.getGetCodeButton(activity).setVisibility(View.GONE);
                    RegisterStep1Act.getNextButton(activity).setEnabled(true);
                }
            }
        }

    }
}
