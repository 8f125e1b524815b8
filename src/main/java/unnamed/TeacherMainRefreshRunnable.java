/*
 * Clears the main activity's pending-exit state through TeacherMainActivity.clearExitPending; it
 * holds no other state.
 */
package unnamed;

import com.daltevan.android.threeminuteclassforteacher.ui.TeacherMainActivity;

public final class TeacherMainRefreshRunnable implements Runnable {

	final TeacherMainActivity activity;

	public TeacherMainRefreshRunnable(final TeacherMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		TeacherMainActivity.clearExitPending(this.activity);
	}

}
