/*
 * Dialog button listener for the courseware-and-student-error screen: the constructor keeps that
 * activity, and onClick closes whichever dialog it is attached to.
 */
package unnamed;

import android.content.DialogInterface;

import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.CoursewareAndStudentErrorAct;

/**
 * 点击dialog
 */
public final class CoursewareImageDialogCancelListener implements DialogInterface.OnClickListener {
	final CoursewareAndStudentErrorAct activity;

	/**
	 * 构造方法
	 */
	public CoursewareImageDialogCancelListener(CoursewareAndStudentErrorAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Any button only closes the dialog; nothing else changes.
		dialog.dismiss();
	}
}
