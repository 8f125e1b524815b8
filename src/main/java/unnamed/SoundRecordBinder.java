/*
 * Binder exposing the service's record and play controls to bound clients; each method makes one
 * call on SoundRecordAndPlayService. Several method names differ from the call they make:
 * setPlayPath calls startRecording, stopPlaying calls stopRecording, startRecording calls
 * startPlaying and stopRecording calls resetPlayer, so choose a method by the call it makes.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Binder;

import com.daltevan.android.threeminuteclassforteacher.service.SoundRecordAndPlayService;

import java.text.SimpleDateFormat;

/**
 * 录播Service的Binder.
 */
public final class SoundRecordBinder extends Binder {
    final SoundRecordAndPlayService service;
	@SuppressLint("SimpleDateFormat")
    private SimpleDateFormat timeFormat = new SimpleDateFormat("mm′ss″");

    public SoundRecordBinder(SoundRecordAndPlayService recordAndPlayService) {
        this.service = recordAndPlayService;
    }

    /**
     * Only this method and startRecording pass the path through StringUtils2.nonBlank; setPlayPath
     * hands it on as given.
     */
    public final void startPlaying(String soundFilePath) {
        SoundRecordAndPlayService.startPlaybackThread(service, StringUtils2.nonBlank(soundFilePath));
	}

    public final void setPlayPath(String soundFilePath) {
        SoundRecordAndPlayService.startRecording(service, soundFilePath);
	}

    public final void stopPlaying() {
        SoundRecordAndPlayService.stopRecording(service);
	}

    public final void startRecording(String soundFilePath) {
        SoundRecordAndPlayService.startPlaying(service, StringUtils2.nonBlank(soundFilePath));
	}
	
    public final void stopRecording() {
        SoundRecordAndPlayService.resetPlayer(service);
	}

	/**
	 * 设置录播回调
	 */
    public final void playWithCallbacks(DurationCallback callback, PlaybackStartCallback playbackStartCallback, ErrorCallback errorCallback) {
        service.setListeners(callback, playbackStartCallback, errorCallback);
	}
}
