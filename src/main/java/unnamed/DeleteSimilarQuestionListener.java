/*
 * Confirming the dialog deletes one similar question from its record and from the activity's add
 * list. For an existing note, the question is also recorded in the delete list, and the adapter is
 * then refreshed.
 */
package unnamed;

import android.content.DialogInterface;

import com.daltevan.android.threeminuteclassforteacher.model.CoursewareErrorSimilarQuestion;
import com.daltevan.android.threeminuteclassforteacher.model.ErrorQuestionEnhancementRecord;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.CoursewareChangeSimilarAct;

/**
 * 点击dialog
 */
public final class DeleteSimilarQuestionListener implements DialogInterface.OnClickListener {
	final CoursewareChangeSimilarAct activity;
	final Object question;
	final Object record;

	/**
	 * 构造方法
	 */
	public DeleteSimilarQuestionListener(CoursewareChangeSimilarAct activity, Object question, Object record) {
		this.activity = activity;
		this.question = question;
		this.record = record;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// question must be a CoursewareErrorSimilarQuestion and record an
		// ErrorQuestionEnhancementRecord; otherwise a ClassCastException is thrown.
		CoursewareErrorSimilarQuestion op = (CoursewareErrorSimilarQuestion) question;

		// 删除对应错题-错题记录
		ErrorQuestionEnhancementRecord record0 = (ErrorQuestionEnhancementRecord) record;
		// The record's list is matched by theme id alone, and only the first match is removed. The
		// break keeps the loop from reading indices that shifted after the removal.
		for (int index = 0; index < record0.getSimilarQuestions().size(); index++) {
			if (record0.getSimilarQuestions().get(index).getThemeId() == op.getThemeId()) {
				record0.getSimilarQuestions().remove(index);
				break;
			}
		}

		// 删除对应错题-相关题
		for (int index = 0; index < CoursewareChangeSimilarAct.getAddSimilarList(activity).size(); index++) {
			// The add list needs both the wrong id and the theme id to match, and again only the
			// first match is removed.
			if (CoursewareChangeSimilarAct.getAddSimilarList(activity).get(index).getWrongId() == op.getWrongId() && CoursewareChangeSimilarAct.getAddSimilarList(activity).get(index).getThemeId() == op.getThemeId()) {
				CoursewareChangeSimilarAct.getAddSimilarList(activity).remove(index);
				break;
			}
		}
		// For an existing note the question is recorded as removed even when neither loop found a
		// match.
		if (!CoursewareChangeSimilarAct.isFromNew(activity)) {
			CoursewareChangeSimilarAct.getDelSimilarList(activity).add((CoursewareErrorSimilarQuestion) question);
		}

		// This refreshes the list once both removals are done.
		CoursewareChangeSimilarAct.getAdapter(activity).notifyDataSetChanged();
	}
}
