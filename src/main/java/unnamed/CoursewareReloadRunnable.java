/*
 * When run, reloads the student courseware list at the fragment's current page index, so the page
 * already shown is fetched again rather than the next one.
 */
package unnamed;

import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.StudentCoursewareListFragment;

public final class CoursewareReloadRunnable implements Runnable {

	final StudentCoursewareListFragment fragment;

	@Override
	public final void run() {
		StudentCoursewareListFragment.loadPage(fragment, StudentCoursewareListFragment.getPageIndex(fragment));
	}

	public CoursewareReloadRunnable(StudentCoursewareListFragment listFragment) {
		fragment = listFragment;
	}
}
