/*
 * Main-thread handler for registration screens that closes the given activity's loading dialog on
 * message 3 and ignores every other message; the focus listener sends 3 after rejecting a phone
 * number.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.daltevan.android.common.activity.GeneralActivityParent;

public final class RegisterHandler extends Handler {
    public RegisterHandler(GeneralActivityParent registerstep1act) {
        super();
        activity = registerstep1act;
    }

    final GeneralActivityParent activity;
    public final void handleMessage(Message message) {
        switch(message.what) {
            default:
                break;

            case 3:
                activity.dismissLoadingDialog();
                break;
        }
    }
}
