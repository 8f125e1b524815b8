/*
 * Handles the two items of the image dialog. Item 0 takes a photo into the activity's image path,
 * and item 1 opens the system image picker with request code 4. Both first store the current tab
 * as the selected tab.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.CoursewareAndStudentErrorAct;

/**
 * 课件图片dialog监听
 * 
 */
public final class CoursewareImageDialogListener implements DialogInterface.OnClickListener {
	final CoursewareAndStudentErrorAct activity;

	/**
	 * 构造方法
	 */
	public CoursewareImageDialogListener(CoursewareAndStudentErrorAct activity) {
		this.activity = activity;
	}

	/**
	 * onclick回调方法
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			CoursewareAndStudentErrorAct.setSelectedTab(activity, activity.getCurrentTab());
			// A photo is taken only when the image path is not empty, but the tab has already been
			// stored either way.
			if (!StringUtils2.isAnyEmpty(new String[] { CoursewareAndStudentErrorAct.getImagePath(activity) })) {
				activity.takePhoto(CoursewareAndStudentErrorAct.getImagePath(activity));
			}
			break;
		case 1:
			CoursewareAndStudentErrorAct.setSelectedTab(activity, activity.getCurrentTab());
			Intent intentImage = new Intent(Intent.ACTION_PICK);// 选择图片的Action
			intentImage.setType("image/*");// 选择的是图片
			// Request code 4 is the value the activity's onActivityResult receives for the picked
			// image.
			activity.startActivityForResult(intentImage, 4);
			break;
		default:
			break;
		}
	}
}
