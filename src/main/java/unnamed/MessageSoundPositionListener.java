/*
 * Stores the sound duration on the chat activity when the player reports it.
 */
package unnamed;

import com.daltevan.android.threeminuteclassforteacher.ui.user.MessageChatingAct;

public final class MessageSoundPositionListener
    implements DurationCallback
{
    public MessageSoundPositionListener(MessageChatingAct messagechatingact)
    {
        activity = messagechatingact;
    }

    @Override
    public final void onDurationReady(long l)
    {
        // The value is passed through unchanged, in whatever unit the player reports.
        MessageChatingAct.setSoundDuration(activity, l);
    }

    final MessageChatingAct activity;
}
