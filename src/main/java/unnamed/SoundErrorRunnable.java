/*
 * Runs on the UI thread after a playback error: stops play only if it is still playing, then
 * always shows the sound-error toast.
 */
package unnamed;

import android.widget.Toast;

import com.daltevan.android.threeminuteclassforteacher.R;

final class SoundErrorRunnable implements Runnable {

	final SoundErrorCallback callback;

	SoundErrorRunnable(final SoundErrorCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		if (this.callback.activity.isPlaying()) {
			this.callback.activity.stopPlay();
		}
		ToastUtil.show(this.callback.activity, R.string.sound_play_error_text,
				Toast.LENGTH_SHORT);
	}

}
