/*
 * Plays one sound track at a time through the bound SoundRecordAndPlayService: onStart binds, and
 * onStop stops any playback and unbinds. onSoundPlayClick toggles a track: a track in state 1, the
 * value stopPlay sets, moves to state 2 and starts, while a track in any other state is stopped.
 * Choosing a different track stops the current one first. playerController is not assigned in this
 * class, so until it is set, a click on a stopped track does nothing; subclasses redraw through
 * updatePlayView.
 */
package com.daltevan.android.threeminuteclassforteacher.ui;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.widget.TextView;

import com.daltevan.android.threeminuteclassforteacher.service.SoundRecordAndPlayService;

import unnamed.InteractionMessageListener;
import unnamed.SoundTrack;
import unnamed.Logger;
import unnamed.ErrorCallback;
import unnamed.PlaybackStartCallback;
import unnamed.SoundRecordBinder;
import unnamed.SoundServiceConnection;
import unnamed.SoundStopCallback;
import unnamed.SoundErrorCallback;
import unnamed.SoundListenTimer;

public abstract class SoundPlayBaseAct extends CheckUserLoginStatusAct implements InteractionMessageListener {
    private String currentTrackId = "".intern();
    public SoundTrack currentTrack;
    public SoundRecordBinder playerController;
    private SoundListenTimer progressTimer;
    private  boolean serviceBound = false;
    private long playPosition;

    @Override
    protected void onStart() {
        //绑定Service
        Intent intent = new Intent(this, SoundRecordAndPlayService.class);
        // The bind result is kept so onStop unbinds only a connection that was made.
        serviceBound = bindService(intent, serviceConnection, Service.BIND_AUTO_CREATE);
        super.onStart();
    }

    public static void startProgressTimer(SoundPlayBaseAct act) {
        // The old timer is cancelled so two never run at once.
        if (act.progressTimer != null) {
            act.progressTimer.cancel();
        }
        // The timer runs from playPosition, or for the whole track duration when playPosition is
        // -1. onSoundPlayClick always sets it to -1, so currentTrack must be non-null here.
        act.progressTimer = new SoundListenTimer(act, act.playPosition != -1 ? act.playPosition : act.currentTrack.getSoundDuration());
        act.progressTimer.start();
    }

    public static boolean markServiceBound(SoundPlayBaseAct activity) {
        activity.serviceBound = true;
        return true;
    }

    public static long getPlayPosition(SoundPlayBaseAct activity) {
        return activity.playPosition;
    }

    private ServiceConnection serviceConnection = new SoundServiceConnection(this);

    @Override
    protected void onStop() {
        // Playback is stopped while the controller is still bound.
        if (isPlaying()) {
            stopPlay();
        }

        //解绑服务
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
        super.onStop();
    }

    protected PlaybackStartCallback recordListener = new SoundStopCallback(this);

    public abstract void updatePlayView();

    protected ErrorCallback playCallback = new SoundErrorCallback(this);

    public abstract TextView getPlayTextView();

    /**
     * Needs non-null playerController and currentTrack. It clears the id so the next
     * onSoundPlayClick treats any track as new.
     */
    public final void stopPlay() {
        playerController.stopRecording();
        if (this.progressTimer != null) {
            this.progressTimer.cancel();
        }

        this.currentTrack.setState(1);
        this.currentTrackId = "".intern();
        updatePlayView();

        Logger.debug(getClass(), "stopSoundPlay");
    }

    @Override
    public final void onSoundPlayClick(SoundTrack track) {
        String trackId = track.getId();
        // Trace: while track A plays, clicking A skips both branches and, because A is not in
        // state 1, is stopped below. Clicking B stops A, takes B's id and starts B if it is in
        // state 1. A different object with A's id also counts as a switch.
        if (isPlaying() && (!currentTrackId.equals(trackId) || currentTrack != track)) {
            stopPlay();
            currentTrackId = trackId;
        } else if (!currentTrackId.equals(trackId)) {
            currentTrackId = trackId;
        }

        this.playPosition = -1;
        currentTrack = track;
        if (this.currentTrack.getState() == 1) {
            // Without a controller the click only records the track; its state stays 1 and nothing
            // plays.
            if (this.playerController != null) {
                this.currentTrack.setState(2);
                updatePlayView();
                this.playerController.playWithCallbacks(null, recordListener, playCallback);
                this.playerController.startRecording(this.currentTrackId);
            }
        } else {
            this.stopPlay();
        }
    }

    /**
     * False when no track has been clicked yet; otherwise this is the track's own flag.
     */
    public final boolean isPlaying() {
        return currentTrack != null && currentTrack.isPlaying();
    }
}
