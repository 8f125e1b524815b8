/*
 * Stops the fragment's playback if it is still playing, then always shows the sound-error toast
 * using the fragment's activity as context, mirroring the activity version.
 */
package unnamed;

import android.widget.Toast;

import com.daltevan.android.threeminuteclassforteacher.R;

final class SoundFragmentErrorRunnable implements Runnable {

	final SoundFragmentErrorCallback callback;

	SoundFragmentErrorRunnable(final SoundFragmentErrorCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		if (this.callback.fragment.isPlaying()) {
			this.callback.fragment.stopPlay();
		}
		ToastUtil.show(this.callback.fragment.getActivity(),
				R.string.sound_play_error_text, Toast.LENGTH_SHORT);
	}

}
