/*
 * Runnable that, when run, has the courseware activity load its thumbnails on the thread that runs
 * it.
 */
package unnamed;

import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.CoursewareAct;

public final class ReloadRunnable implements Runnable {
  final CoursewareAct activity;

  public ReloadRunnable(CoursewareAct activity) {
	this.activity = activity;
  }

  public final void run() {
	  CoursewareAct.invokeLoadThumbnails(activity);
  }
}
