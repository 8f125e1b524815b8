/*
 * Stores a selection result in the error-count fragment and prepares its user object for the next
 * query. Parameters are applied by position: the long becomes the student id, the first int the
 * subject id, the second int the study step id and the string the error key.
 */
package unnamed;

import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.StudentErrorCountFragment;

public final class ErrorCountSelectListener implements LoadResultCallback {

	final StudentErrorCountFragment fragment;

	@Override
	public final void onResult(long studentId, int subjectId, int studyId,
			String subjectKey) {
		StudentErrorCountFragment.setStudentId(fragment, studentId);
		StudentErrorCountFragment.setSubjectId(fragment, subjectId);
		StudentErrorCountFragment.setStudyStepId(fragment, studyId);
		StudentErrorCountFragment.setErrorKey(fragment, subjectKey);

		// A positive student id selects that student. An id of 0 or below falls back to the
		// current user's id, so the user object always gets an id.
		if (StudentErrorCountFragment.getStudentId(fragment) > 0) {
			StudentErrorCountFragment.getUser(fragment).setUserId(
					StudentErrorCountFragment.getStudentId(fragment));
		} else {
			StudentErrorCountFragment.getUser(fragment).setUserId(
					StudentErrorCountFragment.getCurrentUserId(fragment));
		}

		StudentErrorCountFragment.getUser(fragment).setStudyStepId(
				StudentErrorCountFragment.getStudyStepId(fragment));
	}

	public ErrorCountSelectListener(StudentErrorCountFragment countFragment) {
		fragment = countFragment;
	}
}
