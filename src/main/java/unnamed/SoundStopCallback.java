/*
 * On playback start, starts the activity's progress timer, sets the current track's state to 3 and
 * refreshes the play view.
 */
package unnamed;

import com.daltevan.android.threeminuteclassforteacher.ui.SoundPlayBaseAct;

public final class SoundStopCallback implements PlaybackStartCallback {

	final SoundPlayBaseAct activity;

	public SoundStopCallback(final SoundPlayBaseAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onPlaybackStart() {
		SoundPlayBaseAct.startProgressTimer(this.activity);
		this.activity.currentTrack.setState(3);
		this.activity.updatePlayView();
	}

}
