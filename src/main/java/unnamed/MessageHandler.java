/*
 * Applies chat list updates on the UI thread for what.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.daltevan.android.threeminuteclassforteacher.ui.user.MessageChatingAct;

public final class MessageHandler extends Handler
{
    public MessageHandler(MessageChatingAct messagechatingact)
    {
        super();
        activity = messagechatingact;
    }

    @Override
    public final void handleMessage(Message message)
    {
        switch (message.what)
        {
        // Every other what value is ignored.
        default:
            return;

        case 22:
            // Any pending load-more state is finished first, so it ends even when the activity is
            // finishing and the list is left unrefreshed.
            if (MessageChatingAct.isLoadingMore(activity))
            {
                MessageChatingAct.finishLoadingMore(activity);
            }
            // This refreshes the list in place without scrolling, so the user's position is kept.
            // The finishing check guards only this case.
            if (activity != null && !activity.isFinishing())
            {
                MessageChatingAct.getMessageAdapter(activity).setMessages(MessageChatingAct.getMessages(activity));
                MessageChatingAct.getMessageAdapter(activity).notifyDataSetChanged();
                return;
            }
            break;

        case 23:
            MessageChatingAct.getMessageAdapter(activity).setMessages(MessageChatingAct.getMessages(activity));
            MessageChatingAct.getMessageAdapter(activity).notifyDataSetChanged();
            // Passing the item count as the selection scrolls the list to its end, where a newly
            // appended message sits.
            MessageChatingAct.getMessageListView(activity).setSelection(MessageChatingAct.getMessageListView(activity).getCount());
            return;

        case 24:
            MessageChatingAct.getLoadingView(activity).setVisibility(View.GONE);
            return;
        }
    }

    final MessageChatingAct activity;
}
