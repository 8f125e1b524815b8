/*
 * Main-thread handler that runs the message-queue screen's load cycle and switches between the
 * list and the empty text. Message 14 starts a fetch unless one is already flagged. It shows a
 * dialog and passes its arg1 to the worker handler as message 11; with no network it shows the
 * empty text instead. Message 13 ends the cycle: it clears the flag and closes the dialog. It then
 * either rebinds the adapter to the records or shows the empty text and hides the list.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ui.user.MessageMainQueueActivity;

public final class QueueMessageHandler extends Handler {

    public QueueMessageHandler(MessageMainQueueActivity messagemainqueueactivity2)
    {
        super();
        activity = messagemainqueueactivity2;
    }

    final MessageMainQueueActivity activity;

    public final void handleMessage(Message message) {
        switch (message.what) {
            case 14:
                // Dropping 14 while a load is flagged prevents parallel fetches; only message 13
                // clears the flag.
                if (MessageMainQueueActivity.isLoadingMessages(activity))
                    break;
                if (NetworkUtil.isNetworkAvailable())
                {
                    activity.showLoadingDialog(R.string.loading_text);
                    MessageMainQueueActivity.setLoadingMessages(activity, true);
                    Message.obtain(activity.workerHandler, 11, message.arg1, 0).sendToTarget();
                } else
                {
                    MessageMainQueueActivity.getEmptyText(activity).setVisibility(View.VISIBLE);
                    MessageMainQueueActivity.getEmptyText(activity).setText(R.string.promote_no_push_question_data);
                    MessageMainQueueActivity.getMessageList(activity).setVisibility(View.GONE);
                }
                break;
                
            case 13:
                MessageMainQueueActivity.setLoadingMessages(activity, false);
                activity.dismissLoadingDialog();
                if (message.arg1 == 1)
                {
                    // arg2 is the arg1 first sent with message 14, echoed back by the worker; only
                    // the value 1 brings the list into view, any other value leaves visibility
                    // unchanged.
                    if (message.arg2 == 1)
                    {
                        MessageMainQueueActivity.getEmptyText(activity).setVisibility(View.GONE);
                        MessageMainQueueActivity.getMessageList(activity).setVisibility(View.VISIBLE);
                    }
                    // The adapter receives the whole accumulated list each time, then redraws.
                    MessageMainQueueActivity.getMessageAdapter(activity).setRecords(MessageMainQueueActivity.getRecords(activity));
                    MessageMainQueueActivity.getMessageAdapter(activity).notifyDataSetChanged();
                } else
                {
                	MessageMainQueueActivity.getEmptyText(activity).setVisibility(View.VISIBLE);
                	MessageMainQueueActivity.getMessageList(activity).setVisibility(View.GONE);
                }
                break;
                
            default:
                break;
        }
    }
}
