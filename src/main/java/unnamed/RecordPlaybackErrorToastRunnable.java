/*
 * Runs on the UI thread after a playback error on the detail screen. It stops the sound only if it
 * was marked as started, then always shows the sound-play-error toast.
 */
package unnamed;

import android.widget.Toast;
import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ui.recorderrors.RecordQuestionDetail;

final class RecordPlaybackErrorToastRunnable implements Runnable {
    final RecordPlaybackErrorListener owner;

    RecordPlaybackErrorToastRunnable(RecordPlaybackErrorListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // The started mark is set by RecordPlaybackStartListener, so playback that never began is
        // not stopped.
        if (RecordQuestionDetail.isSoundStarted(owner.detail)) {
            RecordQuestionDetail.stopSoundFromOuter(owner.detail);
        }
        ToastUtil.showToast(owner.detail, R.string.sound_play_error_text, Toast.LENGTH_SHORT);
    }
}
