/*
 * When playback starts on the detail screen, starts the animation drawable, marks the sound as
 * started, restarts the progress timer and then logs. RecordPlaybackErrorToastRunnable checks that
 * started mark before it stops the sound.
 */
package unnamed;

import com.daltevan.android.threeminuteclassforteacher.ui.recorderrors.RecordQuestionDetail;

public final class RecordPlaybackStartListener implements PlaybackStartCallback {
    final RecordQuestionDetail detail;

    public RecordPlaybackStartListener(RecordQuestionDetail detail) {
        this.detail = detail;
    }

    @Override
    public final void onPlaybackStart() {
        RecordQuestionDetail.getDrawable2(detail).start();
        RecordQuestionDetail.markSoundStarted(detail);
        RecordQuestionDetail.restartProgressTimer(detail);
        Logger.log(RecordQuestionDetail.class, "sound is playing!");
    }
}
