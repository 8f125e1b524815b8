/*
 * Fetches again whatever page number the record list fragment last stored as requested, which is
 * not necessarily page 1.
 */
package unnamed;

import com.daltevan.android.threeminuteclassforteacher.ui.recorderrors.RecordMainFragment;

public final class RecordRefreshRunnable implements Runnable {
    final RecordMainFragment fragment;

    public RecordRefreshRunnable(RecordMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        RecordMainFragment.fetchPage(fragment, RecordMainFragment.getRequestedPage(fragment));
    }
}
