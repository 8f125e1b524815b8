/*
 * Main-thread handler that runs the record screen's load cycle in two messages. Message 14 starts
 * a load: it drops the request if one is already flagged as running. Otherwise it shows a loading
 * dialog, sets the activity's loading flag and forwards message 11 with the same arg1 to the
 * activity's worker handler. Message 13 is the reply: it clears the flag and closes the dialog.
 * When arg1 is 1 it fills four text views from the record the worker stored on the activity; any
 * other value shows a toast.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ui.user.MyDragonIconActivity;

public final class DragonIconHandler extends Handler {

    public DragonIconHandler(MyDragonIconActivity mydragoniconactivity2)
    {
        super();
        activity = mydragoniconactivity2;
    }

    final MyDragonIconActivity activity;

    public final void handleMessage(Message message) {
        switch (message.what) {
            case 14:
                // The loading flag stops repeated 14 messages from queuing a second fetch; only
                // message 13 resets it.
                if (MyDragonIconActivity.isLoading(activity))
                    break;
                // With no network the flag is never set, so a later 14 can still start a load.
                if (NetworkUtil.isNetworkAvailable())
                {
                    activity.showLoadingDialog(R.string.loading_text);
                    MyDragonIconActivity.setLoading(activity, true);
                    Message.obtain(activity.workerHandler, 11, message.arg1, 0).sendToTarget();
                } else
                {
                    ToastUtil.show(activity, R.string.promote_no_push_question_data, Toast.LENGTH_SHORT);
                }
                break;

            case 13:
                MyDragonIconActivity.setLoading(activity, false);
                activity.dismissLoadingDialog();
                if (message.arg1 == 1)
                {
                	Logger.info(MyDragonIconActivity.class, " GrabDragonNine=" + MyDragonIconActivity.getDragonRecord(activity).toString());
                	// Only today's count gets a unit suffix from resources; the other three counts
                	// are shown as bare numbers.
                	MyDragonIconActivity.getTodayMoneyText(activity).setText(String.valueOf(MyDragonIconActivity.getDragonRecord(activity).getTodayCoin()) + activity.getString(R.string.my_dragon_icon_view_dragon_coin));
                	MyDragonIconActivity.getAllCoinText(activity).setText(String.valueOf(MyDragonIconActivity.getDragonRecord(activity).getTotalCoin()));
                	MyDragonIconActivity.getErrorQuestionCoinText(activity).setText(String.valueOf(MyDragonIconActivity.getDragonRecord(activity).getErrorQuestionCoin()));
                	MyDragonIconActivity.getSystemCleanCoinText(activity).setText(String.valueOf(MyDragonIconActivity.getDragonRecord(activity).getSystemCleanCoin()));
                } else
                {
   
                    ToastUtil.show(activity, R.string.promote_no_push_no_question_data_show_text, Toast.LENGTH_SHORT);
                }
                break;
                
            default:
                break;
        }
    }
}
