/*
 * Counts down a recording or a playback on the chat screen, ticking once a second. Each tick
 * writes the remaining time, formatted by the sound service, into the record or the play time
 * text. At the end the timer stops recording or playing. The flag given at construction picks one
 * of the two for the timer's whole life.
 */
package unnamed;

import android.os.CountDownTimer;

import com.daltevan.android.threeminuteclassforteacher.service.SoundRecordAndPlayService;
import com.daltevan.android.threeminuteclassforteacher.ui.user.MessageChatingAct;

public final class MessageSoundCountDownTimer extends CountDownTimer {

    public MessageSoundCountDownTimer(MessageChatingAct activity, long l, boolean flag)
    {
        // l is the total length in milliseconds, and ticks come every 1000 ms.
        super(l, 1000L);
        this.activity = activity;
        recording = flag;
    }

    final MessageChatingAct activity;
    private boolean recording;
    public final void onFinish() {
        if (recording)
            MessageChatingAct.stopRecord(activity, true);
        else
            MessageChatingAct.stopPlaying(activity);
    }

    public final void onTick(long l) {
        if (recording)
        {
            String s = SoundRecordAndPlayService.formatDuration(l);
            MessageChatingAct.getRecordTimeText(activity).setText(s);
        } else
        {
            String s1 = SoundRecordAndPlayService.formatDuration(l);
            MessageChatingAct.getPlayTimeText(activity).setText(s1);
        }
    }
}
