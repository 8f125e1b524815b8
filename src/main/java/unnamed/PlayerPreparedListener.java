package unnamed;

import android.media.MediaPlayer;

import com.daltevan.android.threeminuteclassforteacher.service.SoundRecordAndPlayService;

public final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {

    final SoundRecordAndPlayService service;

    public PlayerPreparedListener(SoundRecordAndPlayService soundRecordAndPlayService) {
        this.service = soundRecordAndPlayService;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        // Playback starts only when the current listener's toString matches the service's status
        // text. Otherwise the prepared player stays idle and onPlaybackStart is not called.
        if (service.recordListener != null
                && service.recordListener.toString().equals(
                SoundRecordAndPlayService.getStatusText(service))) {
            SoundRecordAndPlayService.getPlayer(service).start();
            service.recordListener.onPlaybackStart();
        }
    }
}
