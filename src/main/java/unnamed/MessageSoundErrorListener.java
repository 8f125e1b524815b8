/*
 * Reacts to a sound playback error by logging it and scheduling MessageSoundErrorRunnable on the
 * main thread.
 */
package unnamed;

import com.daltevan.android.common.activity.GeneralActivityParent;
import com.daltevan.android.threeminuteclassforteacher.ui.user.MessageChatingAct;

public final class MessageSoundErrorListener
    implements ErrorCallback
{
    public MessageSoundErrorListener(MessageChatingAct messagechatingact)
    {
        activity = messagechatingact;
    }

    @Override
    public final void onError()
    {
        Logger.debug(getClass(), "sound play error");
        MessageSoundErrorRunnable messagesounderrorrunnable = new MessageSoundErrorRunnable(this);
        // The stop and the toast run 1000 ms later on the main thread, because this callback may
        // arrive on another thread.
        GeneralActivityParent.runOnMainThreadDelayed(messagesounderrorrunnable, 1000L);
    }

    final MessageChatingAct activity;
}
