/*
 * Writes the loaded dragon count into the main screen's text view on the UI thread and sets its
 * colour.
 */
package unnamed;

import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.model.GrabDragonNine;
import com.daltevan.android.threeminuteclassforteacher.ui.TeacherMainActivity;

final class DragonShowRunnable implements Runnable {

	final DragonLoadThread loader;
	final GrabDragonNine nine;

	DragonShowRunnable(final DragonLoadThread loader, final GrabDragonNine nine) {
		this.loader = loader;
		this.nine = nine;
	}

	@Override
	public final void run() {
		// A null result falls back to the count the activity already holds, prefixed with one
		// space.
		if (this.nine != null) {
			TeacherMainActivity.getDragonNumText(this.loader.activity)
					.setText(String.valueOf(this.nine.getEarnings()));
		} else {
			TeacherMainActivity.getDragonNumText(this.loader.activity)
					.setText(
							" " + TeacherMainActivity.getDragonNum(this.loader.activity));
		}
		// The colour is applied after either branch.
		TeacherMainActivity.getDragonNumText(this.loader.activity).setTextColor(
				this.loader.activity.getResources().getColor(
						R.color.mian_share_and_dragon_color));
	}

}
