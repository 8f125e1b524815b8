/*
 * View click listener that stops the error-correction screen's recording, passing false as
 * stopRecording's second argument; it keeps no state beyond the activity reference.
 */
package unnamed;

import android.view.View;

import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.ErrorCorrectExplainFirstActivity;

public final class ErrorCorrectClickListener implements View.OnClickListener {

	final ErrorCorrectExplainFirstActivity activity;

	public ErrorCorrectClickListener(
			final ErrorCorrectExplainFirstActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		ErrorCorrectExplainFirstActivity.stopRecording(this.activity, false);
	}

}
