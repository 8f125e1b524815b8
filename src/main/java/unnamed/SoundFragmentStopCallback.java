/*
 * Runs when fragment playback starts: starts the progress timer, sets the current track's state to
 * 3 and redraws the play view, in that order.
 */
package unnamed;

import com.daltevan.android.threeminuteclassforteacher.ui.SoundPlayBaseFragment;

public final class SoundFragmentStopCallback implements PlaybackStartCallback {

	final SoundPlayBaseFragment fragment;

	public SoundFragmentStopCallback(final SoundPlayBaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onPlaybackStart() {
		SoundPlayBaseFragment.startProgressTimer(this.fragment);
		this.fragment.currentTrack.setState(3);
		this.fragment.updatePlayView();
	}

}
