/*
 * Fragment counterpart of the activity player: it binds SoundRecordAndPlayService through its host
 * activity in onStart, and stops playback and unbinds in onStop. Clicks toggle a track between
 * state 1, which stopPlay sets, and state 2, and stop the current track first when a different one
 * is chosen. playerController, which this class never assigns, receives the stop and error
 * callbacks built from this fragment. startProgressTimer runs a SoundFragmentListenTimer over the
 * playing track.
 */
package com.daltevan.android.threeminuteclassforteacher.ui;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.daltevan.android.threeminuteclassforteacher.service.SoundRecordAndPlayService;

import unnamed.InteractionMessageListener;
import unnamed.SoundTrack;
import unnamed.Logger;
import unnamed.ErrorCallback;
import unnamed.PlaybackStartCallback;
import unnamed.SoundRecordBinder;
import unnamed.SoundFragmentServiceConnection;
import unnamed.SoundFragmentStopCallback;
import unnamed.SoundFragmentErrorCallback;
import unnamed.SoundFragmentListenTimer;

public abstract class SoundPlayBaseFragment extends Fragment implements InteractionMessageListener {
    private String currentTrackId = "".intern();
    public SoundTrack currentTrack;
    public SoundRecordBinder playerController;
    private SoundFragmentListenTimer progressTimer;
    private boolean serviceBound = false;
    private long playPosition;
    /**
     * Created when the class is initialized, on that thread's Looper, and shared by every instance
     * of every subclass.
     */
    private static Handler uiHandler = new Handler();

    public static Handler getUiHandler() {
        return uiHandler;
    }

    @Override
    public void onStart() {
        Intent intent = new Intent(getActivity(), SoundRecordAndPlayService.class);
        // Binding goes through the host activity, so the fragment must be attached here and in
        // onStop; the result decides whether onStop unbinds.
        serviceBound = getActivity().bindService(intent, serviceConnection, Service.BIND_AUTO_CREATE);
        super.onStart();
    }

    public static void startProgressTimer(SoundPlayBaseFragment fragment) {
        if (fragment.progressTimer != null) {
            fragment.progressTimer.cancel();
        }
        // Cancelling first keeps one timer per fragment. When playPosition is -1, as every click
        // sets it, currentTrack supplies the duration and must be non-null.
        fragment.progressTimer = new
                SoundFragmentListenTimer(fragment, fragment.playPosition != -1 ? fragment.playPosition : fragment.currentTrack.getSoundDuration());
        fragment.progressTimer.start();
    }

    public static boolean markServiceBound(SoundPlayBaseFragment fragment) {
        fragment.serviceBound = true;
        return true;
    }

    public static long getPlayPosition(SoundPlayBaseFragment fragment) {
        return fragment.playPosition;
    }

    private ServiceConnection serviceConnection = new SoundFragmentServiceConnection(this);

    @Override
    public void onStop() {
        // Playback stops before unbinding, while the controller is still reachable.
        if (isPlaying()) {
            stopPlay();
        }

        //解绑服务
        if (serviceBound) {
            getActivity().unbindService(serviceConnection);
            serviceBound = false;
        }
        super.onStop();
    }

    protected PlaybackStartCallback recordListener = new SoundFragmentStopCallback(this);

    public abstract void updatePlayView();

    protected ErrorCallback playCallback = new SoundFragmentErrorCallback(this);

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
        // Switching to a different id, or to another object with the same id, stops the current
        // track first. Clicking the playing track itself falls through to the stop branch below,
        // which gives the toggle.
        if (isPlaying() && (!currentTrackId.equals(trackId) || currentTrack != track)) {
            stopPlay();
            currentTrackId = trackId;
        } else if (!currentTrackId.equals(trackId)) {
            currentTrackId = trackId;
        }

        this.playPosition = -1;
        currentTrack = track;
        if (this.currentTrack.getState() == 1) {
            // With a null controller, a click on a stopped track does nothing except remember the
            // track.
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

    public final boolean isPlaying() {
        return currentTrack != null && currentTrack.isPlaying();
    }
}
