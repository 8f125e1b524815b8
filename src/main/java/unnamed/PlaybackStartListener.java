/*
 * When playback starts, restarts the activity's countdown, starts the current animation and marks
 * the activity as playing, in that order, then logs it.
 */
package unnamed;

import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.ErrorQuestionDetailsAct;

public final class PlaybackStartListener implements PlaybackStartCallback {
    final ErrorQuestionDetailsAct activity;

    public PlaybackStartListener(ErrorQuestionDetailsAct act) {
        activity = act;
    }

    @Override
    public final void onPlaybackStart() {
        ErrorQuestionDetailsAct.restartPlaybackTimer(activity);
        ErrorQuestionDetailsAct.getCurrentAnim(activity).start();
        ErrorQuestionDetailsAct.markPlaying(activity);
        Logger.debug(ErrorQuestionDetailsAct.class, "sound is playing!");
    }
}
