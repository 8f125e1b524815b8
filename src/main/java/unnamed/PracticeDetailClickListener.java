/*
 * Handles clicks in the practice detail activity. Only the title_right_textview view calls
 * onQuestionChanged; any other view id does nothing.
 */
package unnamed;

import android.view.View;

import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.PracticeDetailActivity;

public final class PracticeDetailClickListener implements android.view.View.OnClickListener {

	final PracticeDetailActivity activity;

	@Override
	public final void onClick(View view) {
		 switch (view.getId()) {
		 case R.id.title_right_textview:
			 activity.onQuestionChanged();
		 default:
			 return;
		 }
	}

	public PracticeDetailClickListener(PracticeDetailActivity detailActivity) {
		activity = detailActivity;
	}
}
