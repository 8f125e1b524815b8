/*
 * Listens to speech service completion for the chat screen and shows a toast when it ends with an
 * error. Data and event callbacks are ignored.
 */
package unnamed;

import android.os.Bundle;

import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ui.user.MessageChatingAct;
import com.iflytek.cloud.speech.SpeechError;
import com.iflytek.cloud.speech.SpeechListener;

public final class MessageSpeechListener
    implements SpeechListener
{
    public MessageSpeechListener(MessageChatingAct messagechatingact)
    {
        activity = messagechatingact;
    }

    @Override
    public final void onCompleted(SpeechError speecherror)
    {
        // A null error means the work completed normally, and no message is shown.
        if (speecherror != null)
        {
            // The message shown is the text_login_fail string.
            ToastUtil.showText(activity, activity.getString(R.string.text_login_fail));
        }
    }

    @Override
    public final void onData(byte abyte0[])
    {
    }

    @Override
    public final void onEvent(int i, Bundle bundle)
    {
    }

    final MessageChatingAct activity;
}
