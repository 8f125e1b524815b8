/*
 * Implements ScrollSearchListener for ManualSearchAct. isAtTop reports whether a view cannot
 * scroll further up. startSearchThread runs the activity's search runnable on a new thread whose
 * id is recorded on the activity.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.widget.AbsListView;

import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.ManualSearchAct;

public final class ScrollAndSearchHelper implements ScrollSearchListener {

    final ManualSearchAct activity;

    public ScrollAndSearchHelper(final ManualSearchAct activity) {
        this.activity = activity;
    }

    @Override
    public final boolean isAtTop(View view) {
        boolean isTop;
        // Before API 14 canScrollVertically is unavailable. A list then counts as scrolled when
        // its first visible position is past 0 or its first child sits above the top padding;
        // other views use scrollY.
        if (Build.VERSION.SDK_INT < 14) {
            if (view instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) view;
                isTop = absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView
                        .getChildAt(0)
                        .getTop() < absListView.getPaddingTop());
            } else {
                isTop = view.getScrollY() > 0;
            }
        } else {
            isTop = view.canScrollVertically(-1);
        }
        // The local flag means "scrolled away from the top", so it is negated; before API 14 an
        // empty list counts as being at the top.
        return !isTop;
    }

    @Override
    public final void startSearchThread() {
        Thread thread = new Thread(ManualSearchAct.getSearchRunnable(activity));
        // The id is stored before start, so it is already set when the runnable begins.
        ManualSearchAct.setSearchThreadId(activity, thread.getId());
        // NORM_PRIORITY is 5, giving priority 8, below MAX_PRIORITY of 10.
        thread.setPriority(Thread.NORM_PRIORITY + 3);
        thread.start();
    }
}
