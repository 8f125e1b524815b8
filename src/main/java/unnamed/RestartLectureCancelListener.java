/*
 * Keeps the courseware screen for a dialog button that only closes the dialog and starts nothing.
 */
package unnamed;

import android.content.DialogInterface;

import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.CoursewareAct;

public final class RestartLectureCancelListener implements DialogInterface.OnClickListener {
final CoursewareAct activity;

public RestartLectureCancelListener(CoursewareAct activity) {
	this.activity = activity;
}

/**
 * Only dismisses the dialog, whichever button was pressed.
 */
public final void onClick(DialogInterface dialog, int which) {
	dialog.dismiss();
}
}
