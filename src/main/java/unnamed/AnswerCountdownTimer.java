/*
 * Counts down playback on the details screen. About once per second it writes the remaining time
 * into the activity's current-time view, and it stops the sound when the count reaches zero.
 */
package unnamed;

import android.os.CountDownTimer;

import com.daltevan.android.threeminuteclassforteacher.service.SoundRecordAndPlayService;
import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.ErrorQuestionDetailsAct;

public final class AnswerCountdownTimer extends CountDownTimer {
    final ErrorQuestionDetailsAct activity;

    public AnswerCountdownTimer(ErrorQuestionDetailsAct act, long millisInFuture) {
        // The interval is fixed at 1000 ms, so millisInFuture 5000 gives roughly five ticks.
        super(millisInFuture, 1000);
        activity = act;
    }

    @Override
    public final void onTick(long currentMs) {
        String text = SoundRecordAndPlayService.formatDuration(currentMs);
        ErrorQuestionDetailsAct.getCurrentTimeView(activity).setText(text);
    }

    @Override
    public final void onFinish() {
        // Reaching zero stops the sound through the activity, so playback ends with the timer.
        ErrorQuestionDetailsAct.invokeStopSound(activity);
    }
}
