/*
 * Error listener for DurationFetchThread's preview player; it hands the service's preview player
 * and the owner's file path to reportPlayerError.
 */
package unnamed;

import android.media.MediaPlayer;

import com.daltevan.android.threeminuteclassforteacher.service.SoundRecordAndPlayService;

final class DurationErrorListener implements MediaPlayer.OnErrorListener {
	final DurationFetchThread owner;

	DurationErrorListener(DurationFetchThread durationFetchThread) {
		this.owner = durationFetchThread;
	}

	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		SoundRecordAndPlayService.reportPlayerError(owner.service,
				SoundRecordAndPlayService.getPreviewPlayer(owner.service),
				"tPlayer onError: soundFilePath="
						+ this.owner.soundFilePath);
		// Returning false marks the error unhandled, so MediaPlayer then calls its
		// OnCompletionListener.
		return false;
	}
}
