/*
 * Runs the error-count statistics query on the looper it was given. Message 1 queries with the
 * fragment's current filters, user and last update time and writes the result to
 * fragment.statistics. It then sends 102 to the fragment's message handler, which reads that field
 * to update the screen.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.StudentErrorCountFragment;

public final class ErrorCountWorkerHandler extends Handler {

	final StudentErrorCountFragment fragment;

	@Override
	public final void handleMessage(Message message) {

		switch (message.what) {
		case 1:
			// Cleared before the query, so no earlier result remains in the field while the query
			// runs.
			fragment.statistics = null;
			int dataHaveLoadedNotifier = message.arg1;
			fragment.statistics = StudentErrorCountFragment.getDataManager(fragment)
					.getClassNoteStatisticalInformation(StudentErrorCountFragment.getSubjectId(fragment), StudentErrorCountFragment.getSelectedId(fragment),
							StudentErrorCountFragment.getViewMode(fragment),
							StudentErrorCountFragment.getInitialSubjectIds(fragment),
							StudentErrorCountFragment.getFilterMode(fragment),
							StudentErrorCountFragment.getSelectedText(fragment),
							StudentErrorCountFragment.getUser(fragment), StudentErrorCountFragment.getLastUpdateTime(fragment));
			// The request's arg1 goes back as arg2 of the reply, and the reply's arg1 is always 0.
			Message.obtain(StudentErrorCountFragment.getMessageHandler(fragment),
					102, 0, dataHaveLoadedNotifier).sendToTarget();
			break;
		default:
			break;
		}
	}

	public ErrorCountWorkerHandler(StudentErrorCountFragment countFragment,
			Looper looper) {
		super(looper);
		fragment = countFragment;
	}
}
