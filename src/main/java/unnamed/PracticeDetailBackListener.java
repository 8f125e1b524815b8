/*
 * Sends a click to the practice detail activity's onBackPressed, so the control behaves like the
 * system back key.
 */
package unnamed;

import android.view.View;

import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.PracticeDetailActivity;

public final class PracticeDetailBackListener implements android.view.View.OnClickListener {

	final PracticeDetailActivity activity;

	@Override
	public final void onClick(View view) {
		activity.onBackPressed();
	}

	public PracticeDetailBackListener(PracticeDetailActivity detailActivity) {
		activity = detailActivity;
	}
}
