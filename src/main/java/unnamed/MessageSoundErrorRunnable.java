/*
 * Runs on the main thread after a playback error. It stops any sound still marked as playing and
 * tells the user that playback failed.
 */
package unnamed;

import android.widget.Toast;
import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ui.user.MessageChatingAct;

final class MessageSoundErrorRunnable
    implements Runnable
{

    MessageSoundErrorRunnable(MessageSoundErrorListener messagesounderrorlistener)
    {
        errorListener = messagesounderrorlistener;
    }

    @Override
    public final void run()
    {
        // The stop is only attempted when the activity still reports playing, so the toast also
        // appears when playback already ended.
        if (MessageChatingAct.isSoundPlaying(errorListener.activity))
        {
            MessageChatingAct.stopSound(errorListener.activity);
        }
        ToastUtil.show(errorListener.activity, R.string.sound_play_error_text, Toast.LENGTH_SHORT);
    }

    final MessageSoundErrorListener errorListener;
}
