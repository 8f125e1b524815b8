/*
 * Opens the question list for a tapped knowledge point on the student error-count screen. It
 * passes the subject id, the knowledge name and id, the student id and the study step id as
 * extras.
 */
package unnamed;

import android.content.Intent;

import com.daltevan.android.threeminuteclassforteacher.model.ErrorQuestionKnowledge;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.CorrectedOrUncorrectQuestionListActivity;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.StudentErrorCountFragment;

public final class ErrorKnowledgeClickListener implements
		KnowledgeClickCallback {

	final StudentErrorCountFragment fragment;

	@Override
	public final void onKnowledgeClick(ErrorQuestionKnowledge knowledge) {
		// The knowledge's id is stored as the fragment's subject ids and also sent as the
		// knowledge id extra.
		StudentErrorCountFragment.setSubjectIds(fragment, "" + knowledge.getKnowledgeId());
		Intent intent = new Intent(fragment.getActivity(),
				CorrectedOrUncorrectQuestionListActivity.class);
		intent.putExtra("KEY_SUBJECT_ID",
				StudentErrorCountFragment.getSubjectId(fragment));
		intent.putExtra("error_question_knowledge_name", knowledge.getName());
		// The knowledge id is sent as a String, while the subject, student and study step ids keep
		// their numeric types, so the receiver must read each with the matching getter.
		intent.putExtra("error_question_knowledge_id",
				String.valueOf(knowledge.getKnowledgeId()));
		intent.putExtra("student_id",
				StudentErrorCountFragment.getStudentId(fragment));
		intent.putExtra("studystep_id",
				StudentErrorCountFragment.getStudyStepId(fragment));
		fragment.startActivity(intent);
	}

	public ErrorKnowledgeClickListener(StudentErrorCountFragment countFragment) {
		fragment = countFragment;
	}
}
