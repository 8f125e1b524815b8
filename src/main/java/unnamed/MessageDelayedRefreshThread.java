/*
 * Plays the activity's current sound after a short pause on a background thread.
 */
package unnamed;

import com.daltevan.android.threeminuteclassforteacher.ui.user.MessageChatingAct;

public final class MessageDelayedRefreshThread extends Thread
{

    public MessageDelayedRefreshThread(MessageChatingAct messagechatingact)
    {
        activity = messagechatingact;
    }

    @Override
    public final void run()
    {
        try
        {
            // The 150 ms wait happens before playback starts. If the thread is interrupted, the
            // stack trace is printed and nothing is played.
            sleep(150L);
            MessageChatingAct.playSound(activity, MessageChatingAct.getSoundPath(activity));
            return;
        }
        catch (InterruptedException interruptedexception)
        {
            interruptedexception.printStackTrace();
        }
    }

    final MessageChatingAct activity;
}
