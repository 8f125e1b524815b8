/*
 * Broadcast receiver for the find-password screen that reads incoming SMS and fills in the
 * verification code. It acts only when the username field holds a mobile number. It checks each
 * message body for a marker string from resources and has the activity extract the code. When a
 * code is found, it fills the code field, hides the code text view and enables the send button.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.view.View;

import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ui.user.FindUserPasswordAct;

public final class SmsCodeReceiver extends BroadcastReceiver {
    final FindUserPasswordAct activity;

    public SmsCodeReceiver(FindUserPasswordAct act) {
        super();
        activity = act;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String username = FindUserPasswordAct.getUsernameEdit(activity).getText().toString();
        // The code is only read from SMS when the username is a mobile number
        if (!StringUtils2.isAnyBlank(new String[] {username}) && (StringUtils2.isMobile(username) ? 1 : (StringUtils2.isEmail(username) ? 2 : 0)) == 1) {
            // The intent is expected to be an SMS broadcast whose extras hold a pdus array, with
            // one raw PDU per entry.
            Object[] pdus = (Object[])intent.getExtras().get("pdus");
            for (Object pdu: pdus) {
                byte[] smsData = (byte[])pdu;
                SmsMessage sms = SmsMessage.createFromPdu(smsData);
                String content = sms.getMessageBody();
                String compareStr = activity.getString(R.string.beijing_icloud_text);
                // Bodies without the marker are skipped, so unrelated SMS leave the form
                // untouched; each part of a multi-part message is checked on its own.
                if (!StringUtils2.isBlank(content) && content.contains(compareStr)) {
                    String code = FindUserPasswordAct.extractSmsCode(activity, content);
                    // An empty extraction changes nothing. If several parts match, the last code
                    // found is the one left in the field.
                    if (!TextUtils.isEmpty(code)) {
                        FindUserPasswordAct.getIdentifyingCodeEdit(activity).setText(code);
                        FindUserPasswordAct.getSmsCodeTextView(activity).setVisibility(View.GONE);
                        FindUserPasswordAct.getSendButton(activity).setEnabled(true);
                    }
                }
            }
        }
    }
}
