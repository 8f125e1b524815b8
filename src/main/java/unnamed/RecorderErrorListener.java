/*
 * Recorder error listener that logs the sound file path it was made for and resets the service's
 * recorder.
 */
package unnamed;

import android.media.MediaRecorder;

import com.daltevan.android.threeminuteclassforteacher.service.SoundRecordAndPlayService;

public final class RecorderErrorListener implements MediaRecorder.OnErrorListener {
	final SoundRecordAndPlayService service;
	final String soundFilePath;

	public RecorderErrorListener(SoundRecordAndPlayService soundRecordAndPlayService,
			String soundFilePath) {
		this.service = soundRecordAndPlayService;
		this.soundFilePath = soundFilePath;
	}

	@Override
	public final void onError(MediaRecorder mr, int what, int extra) {
		Logger.log(
						SoundRecordAndPlayService.class,
						"mRecorder onError: soundFilePath="
								+ soundFilePath);

		// reset acts on the service's recorder, not mr; a reset MediaRecorder is idle and must be
		// configured again before it can record.
		SoundRecordAndPlayService.getRecorder(service).reset();
	}
}
