/*
 * Receives the recorded audio's duration. A value from 1 to 999 ms is treated as too short: it
 * clears the audio path, shows the play icon and sends message 24 after one second. Any other
 * value, including 0, goes to the record-finished handling.
 */
package unnamed;

import android.view.View;

import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.CoursewareAct;

public final class PlaybackProgressListener implements DurationCallback {
  final CoursewareAct activity;

  public PlaybackProgressListener(CoursewareAct activity) {
	this.activity = activity;
  }

  @Override
  public final void onDurationReady(long position) {
    if (position > 0 && position < 1000) {
      CoursewareAct.setAudioPath(activity, "");
      CoursewareAct.getRecordPlayIcon(activity).setVisibility(View.VISIBLE);
      CoursewareAct.getHandler(activity).sendEmptyMessageDelayed(24, 1000L);
    }
    else {
      CoursewareAct.invokeOnRecordFinished(activity, position);
    }

    return;
  }
}
