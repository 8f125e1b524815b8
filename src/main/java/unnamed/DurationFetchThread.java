/*
 * Background thread that measures a sound file's length. It stores a new preview MediaPlayer on
 * the service, points it at the file, installs DurationErrorListener and DurationPreparedListener,
 * then calls prepare(). The prepared listener reads the duration and releases the player. Both
 * listeners fetch the player from the service rather than from their argument.
 */
package unnamed;

import android.media.MediaPlayer;
import android.net.Uri;

import com.daltevan.android.threeminuteclassforteacher.service.SoundRecordAndPlayService;

import java.io.IOException;

public final class DurationFetchThread extends Thread {
	final SoundRecordAndPlayService service;
	final String soundFilePath;

	public DurationFetchThread(SoundRecordAndPlayService soundRecordAndPlayService,
			String soundFilePath) {
		this.service = soundRecordAndPlayService;
		this.soundFilePath = soundFilePath;
	}

	@Override
	public final void run() {
		Logger.log(SoundRecordAndPlayService.class, "getDuration");
		SoundRecordAndPlayService.setPreviewPlayer(service, new MediaPlayer());
		try {
			SoundRecordAndPlayService.getPreviewPlayer(service)
					.setDataSource(service.getApplicationContext(),
							Uri.parse(soundFilePath));
			SoundRecordAndPlayService.getPreviewPlayer(service).setOnErrorListener(
					new DurationErrorListener(this));
			SoundRecordAndPlayService.getPreviewPlayer(service).setOnPreparedListener(
					new DurationPreparedListener(this));
			SoundRecordAndPlayService.getPreviewPlayer(service).prepare();
		} catch (IOException e) {
			Logger.log(SoundRecordAndPlayService.class, "tPlayer prepare() failed: soundFilePath=" + soundFilePath);
			// On IOException the error listener is reused to report an unknown I/O error, then the
			// player is released and cleared so no half-set-up instance stays on the service.
			new DurationErrorListener(this).onError(SoundRecordAndPlayService.getPreviewPlayer(service),
					MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
			SoundRecordAndPlayService.getPreviewPlayer(service).release();
			SoundRecordAndPlayService.setPreviewPlayer(service, null);
		}

		super.run();
	}
}
