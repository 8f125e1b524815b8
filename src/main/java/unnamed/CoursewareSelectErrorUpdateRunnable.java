/*
 * Applies a finished record query to the select-error screen: it hides the progress, ends loading,
 * then shows either the list with its bottom text or a no-data message, and finally rebinds the
 * adapter. The list passed in only decides which empty message appears; the rows come from the
 * activity's records.
 */
package unnamed;

import android.view.View;

import com.daltevan.android.common.model.PageList;
import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.CoursewareSelectErrorAct;

public final class CoursewareSelectErrorUpdateRunnable implements Runnable {

    final CoursewareSelectErrorAct act;
    final PageList list;

    public CoursewareSelectErrorUpdateRunnable(CoursewareSelectErrorAct act, PageList list) {
        this.act = act;
        this.list = list;
    }

    @Override
    public final void run() {
        act.dismissProgress();
        CoursewareSelectErrorAct.finishLoading(act);
        // With a page count of 0 the message is chosen in order: no network first, then a null
        // list as a network or server problem, and otherwise an empty-data text.
        if (CoursewareSelectErrorAct.getPageCount(act) == 0) {
            CoursewareSelectErrorAct.getNoDataText(act).setVisibility(View.VISIBLE);
            if (!NetworkUtil.isNetworkAvailable()) {
                CoursewareSelectErrorAct.getNoDataText(act).setText(
                        R.string.no_network_text);
            } else {
                if (list == null) {
                    CoursewareSelectErrorAct.getNoDataText(act).setText(
                            R.string.network_or_server_problem_string);
                } else {
                    CoursewareSelectErrorAct.getNoDataText(act).setText(
                            R.string.empty_data_text);
                }
            }
            CoursewareSelectErrorAct.getBottomClickText(act).setVisibility(View.GONE);
            CoursewareSelectErrorAct.getListView(act).setVisibility(View.GONE);
        } else {
            CoursewareSelectErrorAct.getBottomClickText(act).setVisibility(View.VISIBLE);
            CoursewareSelectErrorAct.getNoDataText(act).setVisibility(View.GONE);
            CoursewareSelectErrorAct.getListView(act).setVisibility(View.VISIBLE);
        }
        // Only page 1 sets the adapter's end position, and it sets it to the page count.
        if (CoursewareSelectErrorAct.getPageIndex(act) == 1) {
            CoursewareSelectErrorAct.getRecordAdapter(act).setEndPosition(CoursewareSelectErrorAct.getPageCount(act));
        }
        // Rebinding runs in both branches, after visibility is settled.
        CoursewareSelectErrorAct.getRecordAdapter(act).replaceRecords(CoursewareSelectErrorAct.getRecords(act));
        CoursewareSelectErrorAct.getRecordAdapter(act).notifyDataSetChanged();
        CoursewareSelectErrorAct.updateBottomButton(act);
    }

}
