/*
 * Reads the GrabDragonNine value from the activity's config manager off the UI thread, then posts
 * a DragonShowRunnable carrying the result, which may be null, to the UI thread for display.
 */
package unnamed;

import com.daltevan.android.common.activity.GeneralActivityParent;
import com.daltevan.android.threeminuteclassforteacher.model.GrabDragonNine;
import com.daltevan.android.threeminuteclassforteacher.ui.TeacherMainActivity;

public final class DragonLoadThread extends Thread {

	final TeacherMainActivity activity;

	public DragonLoadThread(final TeacherMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		final GrabDragonNine nine =
				TeacherMainActivity.getConfigManager(this.activity).getGrabDragonNine();
		GeneralActivityParent.postToUi(new DragonShowRunnable(this, nine));
	}

}
