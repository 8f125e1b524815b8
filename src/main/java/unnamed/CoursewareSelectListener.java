/*
 * Copies a selection result into the courseware list fragment's filter state by position. The long
 * becomes the class note id, the first int the error type, the second int the step id and the
 * string the subject key.
 */
package unnamed;

import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.StudentCoursewareListFragment;

public final class CoursewareSelectListener implements LoadResultCallback {

	final StudentCoursewareListFragment fragment;

	@Override
	public final void onResult(long notesId, int position, int courseId,
			String status) {
		StudentCoursewareListFragment.setClassNoteId(fragment, notesId);
		StudentCoursewareListFragment.setErrorType(fragment, position);
		StudentCoursewareListFragment.setStepId(fragment, courseId);
		StudentCoursewareListFragment.setSubjectKey(fragment, status);
	}

	public CoursewareSelectListener(StudentCoursewareListFragment listFragment) {
		fragment = listFragment;
	}
}
