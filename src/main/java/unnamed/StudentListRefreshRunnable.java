/*
 * Runs on the main thread after LoadStudentErrorsRunnable. It hides the loading dialog and shows
 * either the student grid or a no-data text giving the reason. It then hands the student list to
 * the adapter. The raw result list is used only to choose that text.
 */
package unnamed;

import android.view.View;

import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.CoursewareSelectStudentAct;

import java.util.List;

final class StudentListRefreshRunnable implements Runnable {

    final LoadStudentErrorsRunnable outer;
    final List list;

    StudentListRefreshRunnable(final LoadStudentErrorsRunnable loadStudentErrorsRunnable, final List errors) {
        outer = loadStudentErrorsRunnable;
        list = errors;
    }

    @Override
    public final void run() {
        outer.studentActivity.dismissLoadingDialog();
        // Emptiness is judged from the filtered student list, so a result with no matching class
        // type shows the empty-data text, and a failed fetch that left earlier students in place
        // still shows the grid.
        if (CoursewareSelectStudentAct.getStudents(outer.studentActivity).isEmpty()) {
            CoursewareSelectStudentAct.getNoDataText(outer.studentActivity).setVisibility(View.VISIBLE);
            // Text order: no network first, then a null result means a network or server problem,
            // and a non-null result means there is simply no data.
            if (!NetworkUtil.isAvailable()) {
                CoursewareSelectStudentAct.getNoDataText(outer.studentActivity).setText(R.string.no_network_text);
            } else {
                if (list == null) {
                    CoursewareSelectStudentAct.getNoDataText(outer.studentActivity).setText(R.string.network_or_server_problem_string);
                } else {
                    CoursewareSelectStudentAct.getNoDataText(outer.studentActivity).setText(R.string.empty_data_text);
                }
            }
            CoursewareSelectStudentAct.getStudentGridView(outer.studentActivity).setVisibility(View.GONE);
        } else {
            CoursewareSelectStudentAct.getStudentGridView(outer.studentActivity).setVisibility(View.VISIBLE);
            CoursewareSelectStudentAct.getNoDataText(outer.studentActivity).setVisibility(View.GONE);
        }
        // The adapter is refreshed in both branches so it always reflects the current list.
        CoursewareSelectStudentAct.getStudentAdapter(outer.studentActivity).setStudents(CoursewareSelectStudentAct.getStudents(outer.studentActivity));
        CoursewareSelectStudentAct.getStudentAdapter(outer.studentActivity).notifyDataSetChanged();
    }
}
