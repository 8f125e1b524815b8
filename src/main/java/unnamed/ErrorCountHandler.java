/*
 * Handles messages on the UI thread for the student error-count screen and works with
 * ErrorCountWorkerHandler. Messages 4 and 100 start a statistics load by sending message 1 to the
 * fragment's work handler. The selection-changed flag guards them, so only one load runs at a
 * time. The worker replies with 102, which clears the flag, closes the progress dialog and shows
 * the statistics or the no-data view. Message 3 clears the flag without showing data, and message
 * 6 shows a server-error toast.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.StudentErrorCountFragment;

public final class ErrorCountHandler extends Handler {

	final StudentErrorCountFragment fragment;

	@Override
	public final void handleMessage(Message message) {		
		switch (message.what) {
		case 3:
			StudentErrorCountFragment.setSelectionChanged(fragment, false);
			if (StudentErrorCountFragment.getHostActivity(fragment).isShowing(2))
				StudentErrorCountFragment.getHostActivity(fragment).dismiss();
			break;
		case 6:
			// The server-error text is formatted with an empty string as its argument.
			ToastUtil.showText(fragment.getActivity(), fragment.getString(
							R.string.server_return_exception_text,
							""));
			break;

		case 102:
			StudentErrorCountFragment.setSelectionChanged(fragment, false);
			if (StudentErrorCountFragment.getHostActivity(fragment).isShowing(2))
				StudentErrorCountFragment.getHostActivity(fragment).dismiss();
			// statistics is written by the worker thread before it sends 102. A null result hides
			// the list and shows the no-data view.
			if (fragment.statistics != null) {
				StudentErrorCountFragment.getNoDataView(fragment).setVisibility(View.GONE);
				StudentErrorCountFragment.getListView(fragment).setVisibility(View.VISIBLE);
				StudentErrorCountFragment.showStatistics(
						fragment,
						fragment.statistics);
			} else {
				StudentErrorCountFragment.getListView(fragment).setVisibility(View.GONE);
				StudentErrorCountFragment.getNoDataView(fragment).setVisibility(View.VISIBLE);
			}
			break;
		case 4:
			// Message 4 rebuilds the subject ids before the load, while 100 reuses the current
			// ones. A request that arrives while the flag is set is dropped, not queued.
			if (!StudentErrorCountFragment.isSelectionChanged(fragment)) {
				StudentErrorCountFragment.buildSubjectIds(fragment);
				StudentErrorCountFragment.setSelectionChanged(fragment, true);
				// arg1 passes through to the worker, which returns it as arg2 of message 102.
				Message.obtain(fragment.workHandler, 1,
						message.arg1, 0).sendToTarget();
			}
			break;
		case 100:
			if (!StudentErrorCountFragment
					.isSelectionChanged(fragment)) {
				StudentErrorCountFragment.setSelectionChanged(fragment, true);
				Message.obtain(fragment.workHandler, 1,
						message.arg1, 0).sendToTarget();
			}
			break;
		default:
			break;
		}
	}

	public ErrorCountHandler(StudentErrorCountFragment countFragment) {
		super();
		fragment = countFragment;
	}
}
