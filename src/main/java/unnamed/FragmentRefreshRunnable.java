/*
 * Posted work that reloads the fragment's records for the page index the fragment currently holds,
 * so a refresh repeats the same page instead of moving on.
 */
package unnamed;

import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.GrabDragonIconFragment;

/**
 * 页面刷新线程类
 */
public final class FragmentRefreshRunnable implements Runnable{

    final GrabDragonIconFragment fragment;

    public FragmentRefreshRunnable(GrabDragonIconFragment grabdragoniconfragment) {
        super();
        fragment = grabdragoniconfragment;
    }

    @Override
    public final void run() {
        GrabDragonIconFragment.loadRecords(fragment, GrabDragonIconFragment.getPageIndex(fragment));
    }
}
