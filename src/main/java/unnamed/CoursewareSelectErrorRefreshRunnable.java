/*
 * Reloads the record list by calling queryRecords with the activity's current page index, so the
 * same page is queried again.
 */
package unnamed;

import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.CoursewareSelectErrorAct;

public final class CoursewareSelectErrorRefreshRunnable implements Runnable {

    final CoursewareSelectErrorAct act;

    public CoursewareSelectErrorRefreshRunnable(CoursewareSelectErrorAct act) {
        this.act = act;
    }

    @Override
    public final void run() {
        CoursewareSelectErrorAct.queryRecords(act, CoursewareSelectErrorAct.getPageIndex(act));
    }

}
