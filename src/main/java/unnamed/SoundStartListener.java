/*
 * When sound playback starts, marks the activity's audio as playing, starts its play animation and
 * then its play countdown, and logs a debug line.
 */
package unnamed;

import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.ErrorCorrectExplainFirstActivity;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.CoursewareAct;

public final class SoundStartListener implements PlaybackStartCallback {
  final CoursewareAct activity;

  public SoundStartListener(CoursewareAct activity) {
	this.activity = activity;
  }

  @Override
  public final void onPlaybackStart() {
    CoursewareAct.markAudioPlaying(activity);
    CoursewareAct.getPlayAnimation(activity).start();
    CoursewareAct.startPlayCountdown(activity);
    Logger.debug(ErrorCorrectExplainFirstActivity.class, "sound is playing!");

    return;
  }
}
