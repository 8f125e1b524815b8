/*
 * Copies a selection result into the error-list fragment by position. The long becomes the student
 * id, the first int the subject id, the second int the user role and the string the subject name.
 */
package unnamed;

import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.StudentErrorListFragment;

public final class ErrorListSelectListener implements LoadResultCallback {

	final StudentErrorListFragment fragment;

	@Override
	public final void onResult(long studentId, int subjectId, int studyId, String subjectName) {
		StudentErrorListFragment.setStudentId(fragment, studentId);
		StudentErrorListFragment.setSubjectId(fragment, subjectId);
		StudentErrorListFragment.setUserRole(fragment, studyId);
		StudentErrorListFragment.setSubjectName(fragment,subjectName);
	}

	public ErrorListSelectListener(StudentErrorListFragment listFragment) {
		fragment = listFragment;
	}
}
