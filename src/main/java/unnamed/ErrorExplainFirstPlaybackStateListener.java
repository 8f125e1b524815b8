/*
 * When playback starts, prepares the activity's play views and starts one of two timers chosen by
 * the explain-sound flag. It then marks the sound as playing and logs it.
 */
package unnamed;

import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.ErrorCorrectExplainFirstActivity;

public final class ErrorExplainFirstPlaybackStateListener implements PlaybackStartCallback {

  final ErrorCorrectExplainFirstActivity activity;

  public ErrorExplainFirstPlaybackStateListener(ErrorCorrectExplainFirstActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onPlaybackStart() {
    ErrorCorrectExplainFirstActivity.prepareSoundPlayViews(activity);
    // True starts the first timer and false the second, so the flag must already hold the right
    // value when playback begins.
    if (ErrorCorrectExplainFirstActivity.isPlayingExplainSound(activity)) {
      ErrorCorrectExplainFirstActivity.getFirstSoundTimer(activity).start();
    } else {
      ErrorCorrectExplainFirstActivity.getSecondSoundTimer(activity).start();
    }
    ErrorCorrectExplainFirstActivity.markSoundPlaying(activity);
    Logger.info(ErrorCorrectExplainFirstActivity.class, "sound is playing!");
  }
}
