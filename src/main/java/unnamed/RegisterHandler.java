package unnamed;

import android.os.Handler;
import android.os.Message;

import com.daltevan.android.threeminuteclassforteacher.ui.user.RegisterStep1Act;

public final class RegisterHandler extends Handler {
    public RegisterHandler(RegisterStep1Act registerstep1act) {
        super();
        activity = registerstep1act;
    }

    final RegisterStep1Act activity;
    public final void handleMessage(Message message) {
        switch(message.what) {
            default:
                break;

            case 3: // '\003'
                activity.dismissLoadingDialog();
                break;
        }
    }
}
