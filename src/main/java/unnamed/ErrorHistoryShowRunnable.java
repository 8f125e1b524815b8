/*
 * Runs on the UI thread after a successful load: hides the loading dialog, hands the stored
 * histories to the adapter and calls notifyDataSetChanged so the list redraws.
 */
package unnamed;

import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.ErrorAnswerHistoriesActivity;

final class ErrorHistoryShowRunnable implements Runnable {

	final ErrorHistoryLoadThread task;

	ErrorHistoryShowRunnable(final ErrorHistoryLoadThread task) {
		this.task = task;
	}

	@Override
	public final void run() {
		this.task.activity.dismissLoadingDialog();
		ErrorAnswerHistoriesActivity.getAdapter(this.task.activity).setHistories(
				ErrorAnswerHistoriesActivity.getHistories(this.task.activity));
		ErrorAnswerHistoriesActivity.getAdapter(this.task.activity)
				.notifyDataSetChanged();
	}

}
