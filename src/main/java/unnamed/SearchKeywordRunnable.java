/*
 * Reads the keyword edit's current text into activity.keyword, then calls search(1), so each run
 * searches from the first page with the latest text.
 */
package unnamed;

import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.ManualSearchAct;

public final class SearchKeywordRunnable implements Runnable {

    final ManualSearchAct activity;

    public SearchKeywordRunnable(final ManualSearchAct activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.keyword = activity.keywordEdit.getText().toString();
        activity.search(1);
    }
}
