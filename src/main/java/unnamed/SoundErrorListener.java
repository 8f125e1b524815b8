/*
 * Playback error callback for the courseware activity that only writes a debug log line; it
 * changes no activity state and stops nothing.
 */
package unnamed;

import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.ErrorCorrectExplainFirstActivity;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.CoursewareAct;

public final class SoundErrorListener implements ErrorCallback {
  final CoursewareAct activity;

  public SoundErrorListener(CoursewareAct activity) {
	this.activity = activity;
  }

  @Override
  public final void onError() {
    Logger.debug(ErrorCorrectExplainFirstActivity.class, "sound play error");

    return;
  }
}
