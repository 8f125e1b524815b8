/*
 * Shows the search screen's no-result state on the main thread after OCR finds no keyword or
 * fails. It reaches the activity through the recognize task.
 */
package unnamed;

import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.SearchResultAct;

final class OcrRetryRunnable implements Runnable {

	final OcrRecognizeRunnable task;

	@Override
	public final void run() {
		SearchResultAct.displayNoResult(task.activity);
	}

	OcrRetryRunnable(OcrRecognizeRunnable recognizeTask) {
		task = recognizeTask;
	}
}
