/*
 * Background thread that waits 150 ms and then starts playback of the activity's current audio
 * path; an interrupt during the wait skips playback and prints the stack trace.
 */
package unnamed;

import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.CoursewareAct;

public final class DelayedRefreshThread extends Thread {
  final CoursewareAct activity;

  public DelayedRefreshThread(CoursewareAct activity) {
	this.activity = activity;
  }

  public final void run() {
    try {
      sleep(150L);
      CoursewareAct.startPlayback(activity, CoursewareAct.getAudioPath(activity));
    }
    catch (InterruptedException interruptedException) {
      interruptedException.printStackTrace();
    }
  }
}
