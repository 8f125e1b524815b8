/*
 * Sends one chat message, then puts it back into the activity's list with its final send status
 * and asks the handler to refresh the list. A resent message goes back to its saved position and
 * gets handler message 22. A new message is appended at the end and gets handler message 23, which
 * also scrolls to the bottom.
 */
package unnamed;

import com.daltevan.android.common.model.InteractionMessage;
import com.daltevan.android.threeminuteclassforteacher.ui.user.MessageChatingAct;

public final class MessageSendRunnable
    implements Runnable
{

    public MessageSendRunnable(MessageChatingAct messagechatingact, InteractionMessage interactionmessage)
    {
        activity = messagechatingact;
        message = interactionmessage;
    }

    @Override
    public final void run()
    {
        // Messages with resource type 3 wait 300 ms before sending, and an interruption only
        // prints the trace and then sends anyway.
        if (message.getResourceType() == 3)
        {
            try
            {
                Thread.sleep(300L);
            }
            catch (InterruptedException interruptedexception)
            {
                interruptedexception.printStackTrace();
            }
        }
        boolean flag = MessageChatingAct.getMessageSender(activity).sendInteractionMessage(MessageChatingAct.getChatPartner(activity), message);
        // The message is removed before being re-added, so it never appears twice and always ends
        // up with its new status.
        MessageChatingAct.getMessages(activity).remove(message);
        if (flag)
        {
            message.setSendStatus(3);
        } else
        {
            message.setSendStatus(2);
        }
        if (MessageChatingAct.isResendMode(activity))
        {
            MessageChatingAct.clearResendMode(activity);
            // Resend mode is cleared before the insert, so the next send appends normally. For
            // example, with a resend position of 4 the message returns to index 4 and later items
            // shift down.
            MessageChatingAct.getMessages(activity).add(MessageChatingAct.getResendPosition(activity).intValue(), message);
            MessageChatingAct.sendHandlerMessage(activity, 22);
            return;
        } else
        {
            MessageChatingAct.getMessages(activity).add(message);
            MessageChatingAct.sendHandlerMessage(activity, 23);
            return;
        }
    }

    final MessageChatingAct activity;
    final InteractionMessage message;
}
