/*
 * Counts down playback on the question detail screen, updating the sound time view each second and
 * stopping the sound when it ends.
 */
package unnamed;

import android.os.CountDownTimer;

import com.daltevan.android.threeminuteclassforteacher.service.SoundRecordAndPlayService;
import com.daltevan.android.threeminuteclassforteacher.ui.recorderrors.RecordQuestionDetail;

public final class RecordDetailCountDownTimer extends CountDownTimer {
    final RecordQuestionDetail detail;
    private long totalMillis;

    public RecordDetailCountDownTimer(RecordQuestionDetail detail, long millisInFuture) {
        super(millisInFuture, 1000L);
        this.detail = detail;
        totalMillis = millisInFuture;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // One second is taken off before formatting, so the label runs a second behind; with 5000
        // ms left, 4000 is what gets formatted.
        String s = SoundRecordAndPlayService.formatDuration(millisUntilFinished - 1000L);
        RecordQuestionDetail.getSoundTimeView(detail).setText(s);
    }

    @Override
    public final void onFinish() {
        RecordQuestionDetail.stopSoundFromOuter(detail);
    }
}
