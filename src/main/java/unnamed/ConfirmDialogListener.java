/*
 * Dialog button handler that, whichever button is pressed, asks the courseware activity to start
 * its status change; the button index is ignored.
 */
package unnamed;

import android.content.DialogInterface;

import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.CoursewareAct;

public final class ConfirmDialogListener implements DialogInterface.OnClickListener {
  final CoursewareAct activity;

  public ConfirmDialogListener(CoursewareAct activity2) {
	activity = activity2;
  }

  public final void onClick(DialogInterface dialog, int which) {
	  activity.startChangeStatus();
    return;
  }
}
