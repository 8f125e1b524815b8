/*
 * Handler on a caller-given Looper that performs the fetch step for the message queue screen. On
 * message 11 it lists all records from the activity's message manager and appends them to the
 * activity's record list when the result is not null. It logs the outcome and replies with message
 * 13 to the activity's handler. In that reply arg1 is 1 for a non-null list and 0 otherwise, and
 * arg2 carries the original arg1 back.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.daltevan.android.threeminuteclassforteacher.model.ErrorQuestionEnhancementRecord;
import com.daltevan.android.threeminuteclassforteacher.ui.user.MessageMainQueueActivity;

import java.util.List;

public final class QueueLoadHandler extends Handler {

    public QueueLoadHandler(MessageMainQueueActivity messagemainqueueactivity1, Looper looper1)
    {
        super(looper1);
        activity = messagemainqueueactivity1;
    }

    final MessageMainQueueActivity activity;

    public final void handleMessage(Message message) {
        switch (message.what) {
            case 11:
                int i = message.arg1;
                List<ErrorQuestionEnhancementRecord> tempList = MessageMainQueueActivity.getMessageManager(activity).listAllRecords();
                Logger.debug(MessageMainQueueActivity.class, " tempList >>>" + (tempList == null) + "tempList==" + tempList);
                boolean flag = false;
                if (tempList != null)
                {
                    flag = true;
                    MessageMainQueueActivity.getRecords(activity).addAll(tempList);
                }
                // An empty but non-null list still counts as success, so the reply rebinds the
                // adapter instead of showing the empty text.
                Message.obtain(MessageMainQueueActivity.getHandler(activity), 13, ((flag) ? 1 : 0), i).sendToTarget();
                break;
                
            default:
                break;
        }
    }
}
