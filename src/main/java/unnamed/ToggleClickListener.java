/*
 * Click handler that ends the activity's recording by calling finishRecording with false, whatever
 * view was clicked.
 */
package unnamed;

import android.view.View;

import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.CoursewareAct;

public final class ToggleClickListener implements View.OnClickListener {
  final CoursewareAct activity;

  public ToggleClickListener(CoursewareAct activity) {
	this.activity = activity;
  }

  public final void onClick(View v) {
	  CoursewareAct.finishRecording(activity, false);
  }
}
