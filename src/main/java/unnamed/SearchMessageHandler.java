/*
 * Drives the paged search on the UI thread. Message 50 starts one background search thread for the
 * page in arg1 unless a load is already running. Message 11 passes a result message to the
 * activity's view update.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.SearchResultAct;

public final class SearchMessageHandler extends Handler {

	final SearchResultAct activity;

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 50:
			if (!SearchResultAct.isLoading(activity)) {
				Thread thread = new Thread(SearchResultAct.getSearchRunnable(activity));
				// The loading flag and page are set before start(), so the runnable reads the new
				// page and any further 50 is dropped until loading clears.
				SearchResultAct.setLoading(activity, true);
				SearchResultAct.setCurrentPage(activity, message.arg1);
				thread.start();
			}
			break;
		case 11:
			activity.updateResultView(message);
			break;
		default:
			break;
		}
	}

	public SearchMessageHandler(SearchResultAct act) {
		super();
		activity = act;
	}
}
