/*
 * Starts the playback progress task when a sound actually begins playing, and marks the activity
 * as playing.
 */
package unnamed;

import com.daltevan.android.threeminuteclassforteacher.ui.user.MessageChatingAct;

public final class MessageSoundStartListener
    implements PlaybackStartCallback
{
    public MessageSoundStartListener(MessageChatingAct messagechatingact)
    {
        activity = messagechatingact;
    }

    @Override
    public final void onPlaybackStart()
    {
        // A new task is created and started for each playback, replacing the reference to any
        // earlier task.
        MessageChatingAct.setPlaybackTask(activity, MessageChatingAct.createPlaybackTask(activity));
        MessageChatingAct.getPlaybackTask(activity).start();
        // The playing mark is set only after the task has started, and this is the flag that the
        // error runnable checks before stopping sound.
        MessageChatingAct.markSoundPlaying(activity);
        Logger.debug(MessageChatingAct.class, "sound is playing!");
    }

    final MessageChatingAct activity;
}
