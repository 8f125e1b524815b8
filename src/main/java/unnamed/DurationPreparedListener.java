/*
 * Runs when the preview player is ready: it copies the duration into the service's play position,
 * logs it, passes it to the service's playListener, then releases the player and clears it from
 * the service.
 */
package unnamed;

import android.media.MediaPlayer;

import com.daltevan.android.threeminuteclassforteacher.service.SoundRecordAndPlayService;

final class DurationPreparedListener implements MediaPlayer.OnPreparedListener {
	final DurationFetchThread owner;

	DurationPreparedListener(DurationFetchThread durationFetchThread) {
		this.owner = durationFetchThread;
	}

	@Override
	public final void onPrepared(MediaPlayer mp) {
		SoundRecordAndPlayService.setPlayPosition(this.owner.service,
				SoundRecordAndPlayService.getPreviewPlayer(this.owner.service).getDuration());
		Logger.log(SoundRecordAndPlayService.class,
				"tPlayer.getDuration()="
						+ SoundRecordAndPlayService.getPlayPosition(this.owner.service));
		this.owner.service.playListener.onDurationReady(SoundRecordAndPlayService
				.getPlayPosition(this.owner.service));
		// Release comes after every read, since a released MediaPlayer can no longer report its
		// duration.
		SoundRecordAndPlayService.getPreviewPlayer(this.owner.service).release();
		SoundRecordAndPlayService.setPreviewPlayer(this.owner.service, null);
	}
}
