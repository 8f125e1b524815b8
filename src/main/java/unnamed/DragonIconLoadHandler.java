/*
 * Handler on a caller-given Looper that performs the fetch step for the record screen. On message
 * 11 it asks the activity's message manager for the record and stores the result on the activity,
 * null included. It then posts message 13 to the activity's handler with arg1 set to 1 when a
 * record came back and 0 when it is null.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.daltevan.android.threeminuteclassforteacher.ui.user.MyDragonIconActivity;

public final class DragonIconLoadHandler extends Handler {

    public DragonIconLoadHandler(MyDragonIconActivity mydragoniconactivity1, Looper looper1)
    {
        super(looper1);
        activity = mydragoniconactivity1;
    }

    final MyDragonIconActivity activity;

    public final void handleMessage(Message message) {
        switch (message.what) {
            case 11:
                MyDragonIconActivity.setDragonRecord(activity, MyDragonIconActivity.getMessageManager(activity).getGrabDragonNine());
                boolean flag = false;
                if (MyDragonIconActivity.getDragonRecord(activity) != null)
                {
                    flag = true;
                }
                Message.obtain(MyDragonIconActivity.getHandler(activity), 13, ((flag) ? 1 : 0), 0).sendToTarget();
                break;
        }
    }
}
