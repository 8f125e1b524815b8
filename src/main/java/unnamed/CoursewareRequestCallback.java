/*
 * Tracks a courseware upload request. When its status becomes 3, it forwards the request result to
 * the fragment's handler as message 10, which CoursewareMessageHandler applies. The task field is
 * set by onTaskStart or onTaskUpdate, so one of them must run before the status change or task is
 * null.
 */
package unnamed;

import android.os.Message;

import com.daltevan.android.common.model.RequestTask;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.StudentCoursewareListFragment;

public final class CoursewareRequestCallback implements MessageListener {
	
	/**
	 * Holds the latest task seen. Each start or update callback replaces it.
	 */
	RequestTask task;
	final StudentCoursewareListFragment fragment;

	@Override
	public final void onProgressChanged(int i) {
	}

	@Override
	public final void onTaskStatusChanged(int i) {
		// Status 3 sends the response as message 10 once for each note whose local id equals the
		// task key, with that note's index in arg1.
		if (i == 3) {
			for (int j = 0; j < StudentCoursewareListFragment.getNotes(fragment).size(); j++) {
				if (StudentCoursewareListFragment.getNotes(fragment).get(j).getLocalId() == Long
						.valueOf(task.getAssociateIdStr())) {
					Message.obtain(StudentCoursewareListFragment.getHandler(fragment), 10, j, 0,
							task.getRequestResult()).sendToTarget();
				}
			}
		}
	}

	@Override
	public final void onTaskUpdate(RequestTask requestTask) {
		task = requestTask;
	}

	@Override
	public final void onTaskStart(RequestTask requestTask) {
		task = requestTask;
	}

	public CoursewareRequestCallback(StudentCoursewareListFragment listFragment) {
		fragment = listFragment;
	}
}
