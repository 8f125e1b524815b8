/*
 * Fetches the error-answer histories on a background thread using the activity's subject, wrong,
 * question and owner ids. It stores the result in the activity, then posts an
 * ErrorHistoryShowRunnable to display it.
 */
package unnamed;

import com.daltevan.android.common.activity.GeneralActivityParent;
import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.ErrorAnswerHistoriesActivity;

import java.util.ArrayList;

public final class ErrorHistoryLoadThread extends Thread {

	final ErrorAnswerHistoriesActivity activity;

	public ErrorHistoryLoadThread(final ErrorAnswerHistoriesActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		ErrorAnswerHistoriesActivity.setHistories(this.activity,
				ErrorAnswerHistoriesActivity.getDataManager(this.activity).listErrorHistories(
						ErrorAnswerHistoriesActivity.getSubjectId(this.activity),
						ErrorAnswerHistoriesActivity.getWrongId(this.activity),
						ErrorAnswerHistoriesActivity.getQuestionId(this.activity),
						ErrorAnswerHistoriesActivity.getOwnerId(this.activity)));
		// A null result is replaced by an empty list and no show runnable is posted, so the
		// adapter is not refreshed; dismissLoadingDialog is called directly from this background
		// thread.
		if (ErrorAnswerHistoriesActivity.getHistories(this.activity) == null) {
			this.activity.dismissLoadingDialog();
			ErrorAnswerHistoriesActivity.setHistories(this.activity,
					new ArrayList());
		} else {
			GeneralActivityParent.postToUi(new ErrorHistoryShowRunnable(this));
		}
	}

}
