/*
 * Shows the sound-play-error toast on the activity held by an ErrorQuestionPlaybackErrorListener,
 * which posts this runnable one second after a playback error.
 */
package unnamed;

import android.widget.Toast;
import com.daltevan.android.threeminuteclassforteacher.R;

final class PlaybackErrorToastRunnable implements Runnable {
    final ErrorQuestionPlaybackErrorListener listener;

    PlaybackErrorToastRunnable(ErrorQuestionPlaybackErrorListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        ToastUtil.showToast(listener.activity, R.string.sound_play_error_text, Toast.LENGTH_SHORT);
    }
}
