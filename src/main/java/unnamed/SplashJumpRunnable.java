/*
 * Leaves the splash screen: starts the login activity in a new task with custom transition
 * animations, then finishes the splash one second later through a SplashFinishRunnable.
 */
package unnamed;

import android.content.Intent;

import com.daltevan.android.common.activity.GeneralActivityParent;
import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ui.SplashActivity;
import com.daltevan.android.threeminuteclassforteacher.ui.user.LoginAct;

public final class SplashJumpRunnable implements Runnable {

	final SplashActivity activity;

	public SplashJumpRunnable(final SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		final Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setClass(this.activity.getApplication(),
				LoginAct.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.activity.startActivity(intent);
		// overridePendingTransition has to follow startActivity directly so that it applies to
		// this launch.
		this.activity.overridePendingTransition(R.anim.activity_in,
				R.anim.splash_out);
		GeneralActivityParent.postToUiDelayed(new SplashFinishRunnable(this), 1000);
	}

}
