package unnamed;

import android.content.DialogInterface;

import com.daltevan.android.threeminuteclassforteacher.model.CoursewareErrorSimilarQuestion;
import com.daltevan.android.threeminuteclassforteacher.model.ErrorQuestionEnhancementRecord;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.CoursewareChangeSimilarAct;

/**
 * 点击dialog
 */
public final class DeleteQuestionFromRecordListener implements DialogInterface.OnClickListener {
	final CoursewareChangeSimilarAct activity;
	final Object record;
	final Object question;

	/**
	 * 构造方法
	 */
	public DeleteQuestionFromRecordListener(CoursewareChangeSimilarAct activity, Object record, Object question) {
		this.activity = activity;
		this.record = record;
		this.question = question;
	}

	/**
	 * Removes the question, by equals, from the record's list and the selected list. For an existing
	 * note it is also added to the removed list.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		((ErrorQuestionEnhancementRecord) record).getSimilarQuestions().remove(question);

		CoursewareChangeSimilarAct.getAddSimilarList(activity).remove(question);
		if (!CoursewareChangeSimilarAct.isFromNew(activity)) {
			CoursewareChangeSimilarAct.getDelSimilarList(activity).add((CoursewareErrorSimilarQuestion) question);
		}

		CoursewareChangeSimilarAct.getAdapter(activity).notifyDataSetChanged();
	}
}
