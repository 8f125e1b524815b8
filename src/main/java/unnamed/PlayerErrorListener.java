/*
 * Reports an error from the service's main player, with the path this listener was made for,
 * through reportPlayerError.
 */
package unnamed;

import android.media.MediaPlayer;

import com.daltevan.android.threeminuteclassforteacher.service.SoundRecordAndPlayService;

public final class PlayerErrorListener implements MediaPlayer.OnErrorListener {
	final SoundRecordAndPlayService service;
	final String soundFilePath;

	public PlayerErrorListener(SoundRecordAndPlayService soundRecordAndPlayService,
			String soundFilePath) {
		this.service = soundRecordAndPlayService;
		this.soundFilePath = soundFilePath;
	}

	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		// The player reported is fetched from the service, not taken from mp, so it is whichever
		// instance the service holds when the error arrives.
		SoundRecordAndPlayService.reportPlayerError(service,
				SoundRecordAndPlayService.getPlayer(service), "mPlayer onError: soundFilePath="
								+ soundFilePath);
		return false;
	}
}
