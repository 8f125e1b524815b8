/*
 * On a sound playback error in the record-error screen, logs the failure and then shows a toast
 * one second later on the UI thread through PlaybackErrorToastRunnable.
 */
package unnamed;

import com.daltevan.android.common.activity.GeneralActivityParent;
import com.daltevan.android.threeminuteclassforteacher.ui.recorderrors.RecordErrorQuestionActivity;

public final class ErrorQuestionPlaybackErrorListener implements ErrorCallback {
    final RecordErrorQuestionActivity activity;

    public ErrorQuestionPlaybackErrorListener(RecordErrorQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError() {
        Logger.log(RecordErrorQuestionActivity.class, "sound play error");
        // The runnable reads the activity back through this listener, so the activity field has to
        // stay set.
        GeneralActivityParent.postToUiDelayed(new PlaybackErrorToastRunnable(this), 1000L);
    }
}
