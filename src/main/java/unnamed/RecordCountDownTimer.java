/*
 * Countdown for the record-error screen that ticks once a second and runs in one of two modes
 * chosen at construction. In primary mode it writes the remaining time to the countdown view, and
 * when it ends it finishes recording at the limit. Otherwise it writes to the sound duration view
 * and stops playback when it ends.
 */
package unnamed;

import android.os.CountDownTimer;

import com.daltevan.android.threeminuteclassforteacher.service.SoundRecordAndPlayService;
import com.daltevan.android.threeminuteclassforteacher.ui.recorderrors.RecordErrorQuestionActivity;

public final class RecordCountDownTimer extends CountDownTimer {
    final RecordErrorQuestionActivity activity;
    private boolean isPrimary;

    public RecordCountDownTimer(RecordErrorQuestionActivity activity, long millisInFuture, boolean isPrimary) {
        // With a 1000 ms interval, onTick gets the remaining milliseconds about once per second.
        super(millisInFuture, 1000);
        this.activity = activity;
        this.isPrimary = isPrimary;
    }

    @Override
    public final void onFinish() {
        if (isPrimary) {
            RecordErrorQuestionActivity.finishRecordingAtLimit(activity);
        } else {
            RecordErrorQuestionActivity.stopPlayback(activity);
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        if (isPrimary) {
            String s = SoundRecordAndPlayService.formatDuration(millisUntilFinished);
            RecordErrorQuestionActivity.getCountdownView(activity).setText(s);
        } else {
            String s = SoundRecordAndPlayService.formatDuration(millisUntilFinished);
            RecordErrorQuestionActivity.getSoundDurationView(activity).setText(s);
        }
    }
}
