/*
 * Turns download callbacks into messages on the activity's handler: what 100 on failure, and what
 * 101 with the percentage in arg1 on progress, which UpdateCheckHandler shows as a toast or a
 * notification update.
 */
package unnamed;

import android.os.Message;

final class DownloadTaskListener implements DownloadCallback {

	final DownloadRunnable task;

	DownloadTaskListener(final DownloadRunnable task) {
		this.task = task;
	}

	@Override
	public final void onDownloadFailed() {
		this.task.activity.handler
				.sendEmptyMessage(100);
	}

	@Override
	public final void onDownloadProgress(final int percent) {
		// keep only the latest progress message queued
		this.task.activity.handler
				.removeMessages(101);
		Message.obtain(this.task.activity.handler,
				101, percent, 0)
				.sendToTarget();
	}

}
