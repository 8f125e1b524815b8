package unnamed;

import android.content.DialogInterface;

import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.CoursewareAndStudentErrorAct;

/**
 * 点击dialog
 */
public final class DismissDialogListener3 implements DialogInterface.OnClickListener {
	final CoursewareAndStudentErrorAct activity;

	/**
	 * 构造方法
	 */
	public DismissDialogListener3(CoursewareAndStudentErrorAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Any button only closes the dialog; nothing else changes.
		dialog.dismiss();
	}
}
