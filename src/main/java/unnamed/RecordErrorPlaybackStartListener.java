/*
 * When playback starts on the record-error screen, marks the activity as playing, restarts its
 * countdown, starts the sound animation and logs the event, in that order.
 */
package unnamed;

import com.daltevan.android.threeminuteclassforteacher.ui.recorderrors.RecordErrorQuestionActivity;

public final class RecordErrorPlaybackStartListener implements PlaybackStartCallback {
    final RecordErrorQuestionActivity activity;

    public RecordErrorPlaybackStartListener(RecordErrorQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPlaybackStart() {
        RecordErrorQuestionActivity.markPlaying(activity);
        RecordErrorQuestionActivity.restartCountdown(activity);
        RecordErrorQuestionActivity.getSoundAnimation(activity).start();
        Logger.log(RecordErrorQuestionActivity.class, "sound is playing!");
    }
}
