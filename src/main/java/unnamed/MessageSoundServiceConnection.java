/*
 * Links the chat screen to the sound record service. When connected, it stores the binder and
 * plays the pending sound path if there is one.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.daltevan.android.threeminuteclassforteacher.ui.user.MessageChatingAct;

public final class MessageSoundServiceConnection
    implements ServiceConnection
{
    public MessageSoundServiceConnection(MessageChatingAct messagechatingact)
    {
        activity = messagechatingact;
    }

    @Override
    public final void onServiceConnected(ComponentName componentname, IBinder ibinder)
    {
        MessageChatingAct.setSoundBinder(activity, (SoundRecordBinder)ibinder);
        // A sound chosen before the service connected is played now, so requests made during
        // binding are not lost.
        if (!StringUtils2.isEmpty(MessageChatingAct.getSoundPath(activity)))
        {
            MessageChatingAct.playSound(activity, MessageChatingAct.getSoundPath(activity));
        }
        MessageChatingAct.onSoundServiceConnected(activity);
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentname)
    {
        // On disconnection it only logs, and the stored binder is left in place.
        Logger.debug(getClass(), "sound_service_accident_stop");
    }

    final MessageChatingAct activity;
}
