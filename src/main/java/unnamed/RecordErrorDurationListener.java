/*
 * Takes a recording's measured duration on the record-error screen and either hands it to the
 * activity or throws the recording away when it is too short.
 */
package unnamed;

import android.view.View;

import com.daltevan.android.threeminuteclassforteacher.ui.recorderrors.RecordErrorQuestionActivity;

public final class RecordErrorDurationListener implements DurationCallback {
    final RecordErrorQuestionActivity activity;

    public RecordErrorDurationListener(RecordErrorQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDurationReady(long duration) {
        // Only durations from 1 to 999 ms are rejected. For example, 500 clears the sound path,
        // while 0, a negative value or 1000 all go to handleSoundDuration.
        if (duration <= 0 || duration >= 1000) {
            RecordErrorQuestionActivity.handleSoundDuration(activity, duration);
        } else {
            // Recordings shorter than a second are dropped and a tip is shown briefly
            RecordErrorQuestionActivity.setSoundPath(activity, "");
            RecordErrorQuestionActivity.getRecordIndicator(activity).setVisibility(View.VISIBLE);
            RecordErrorQuestionActivity.getHandler(activity).sendEmptyMessageDelayed(24, 1000);
        }
    }
}
