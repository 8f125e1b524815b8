/*
 * Loads the search results for the activity's current page, then clears the loading flag that
 * SearchMessageHandler checks before starting another search.
 */
package unnamed;

import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.SearchResultAct;

public final class SearchRefreshRunnable implements Runnable {

	final SearchResultAct activity;

	@Override
	public final void run() {
		activity.loadQuestions(SearchResultAct
				.getCurrentPage(activity));
		SearchResultAct.setLoading(activity, false);
	}

	public SearchRefreshRunnable(SearchResultAct act) {
		activity = act;
	}
}
