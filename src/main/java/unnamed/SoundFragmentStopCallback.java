package unnamed;

import com.daltevan.android.threeminuteclassforteacher.ui.SoundPlayBaseFragment;

public final class SoundFragmentStopCallback implements PlaybackStartCallback {

	final SoundPlayBaseFragment fragment;

	public SoundFragmentStopCallback(final SoundPlayBaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onPlaybackStarted() {
		SoundPlayBaseFragment.startProgressTimer(this.fragment);
		this.fragment.currentTrack.setPlayState(3);
		this.fragment.updatePlayView();
	}

}
