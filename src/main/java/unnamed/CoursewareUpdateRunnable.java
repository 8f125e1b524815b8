/*
 * Refreshes the student courseware list on the UI thread after a page load, using the page list
 * just fetched. It closes the host's progress dialog and clears the loading state. It then chooses
 * between the list and the no-data text from the fragment's total and pinned counts. Last, it
 * hands the notes and the pinned-count offset to the adapter.
 */
package unnamed;

import android.view.View;

import com.daltevan.android.common.model.PageList;
import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.StudentCoursewareListFragment;

public final class CoursewareUpdateRunnable implements Runnable {

	final StudentCoursewareListFragment fragment;
	final PageList list;

	@Override
	public final void run() {
		if (StudentCoursewareListFragment.getHostActivity(fragment).isShowing(0))
			StudentCoursewareListFragment.getHostActivity(fragment).dismiss();
		StudentCoursewareListFragment.clearLoading(fragment);
		
		// The no-data view shows only when both counts are 0. A single pinned note keeps the list
		// visible.
		if (StudentCoursewareListFragment.getTotalCount(fragment) == 0
				&& StudentCoursewareListFragment.getPinnedCount(fragment) == 0) {
			
			// The refreshing flag is set to hold network availability, and the text choice below
			// reads it back.
			StudentCoursewareListFragment.setRefreshing(fragment,
					NetworkUtil.isAvailable());
			StudentCoursewareListFragment.getListView(fragment).setVisibility(View.GONE);
			StudentCoursewareListFragment.getNoDataText(fragment).setVisibility(View.VISIBLE);
			// Without a network the no-network text shows. A null page list gives the
			// network-or-server text, and anything else gives the empty-data text.
			if (!StudentCoursewareListFragment.isRefreshing(fragment)) {
				StudentCoursewareListFragment.getNoDataText(fragment).setText(R.string.no_network_text);
			}else if (list == null){
				StudentCoursewareListFragment.getNoDataText(fragment).setText(
						R.string.network_or_server_problem_string);
			}
			else {				
				StudentCoursewareListFragment.getNoDataText(fragment).setText(R.string.empty_data_text);
			}
		} else {
			StudentCoursewareListFragment.getListView(fragment).setVisibility(View.VISIBLE);
			StudentCoursewareListFragment.getNoDataText(fragment).setVisibility(View.GONE);
		}

		// Only page 1 sets the loading position, to the total count. For example, a total of 20
		// puts it at 20, just after rows 0 to 19.
		if (StudentCoursewareListFragment.getPageIndex(fragment) == 1) {
			StudentCoursewareListFragment.getAdapter(fragment).setLoadingPosition(StudentCoursewareListFragment.getTotalCount(fragment));
		}
		// The adapter gets the notes and the pinned count as its header offset before
		// notifyDataSetChanged, so the redraw uses both.
		StudentCoursewareListFragment.getAdapter(fragment).setNotes(StudentCoursewareListFragment.getNotes(fragment));
		StudentCoursewareListFragment.getAdapter(fragment).setHeaderOffset(StudentCoursewareListFragment.getPinnedCount(fragment));
		StudentCoursewareListFragment.getAdapter(fragment).notifyDataSetChanged();
	}

	public CoursewareUpdateRunnable(StudentCoursewareListFragment listFragment, PageList pageList) {
		fragment = listFragment;
		list = pageList;
	}
}
