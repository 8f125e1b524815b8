/*
 * Handles search results posted as message 27. It dismisses the progress dialog and copies allken
 * ids and names from results onto already-selected records with the same wrong id. It then
 * rebuilds each record's id list from its comma-separated string and stores the current selection
 * as the original selection.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.daltevan.android.threeminuteclassforteacher.model.CoursewareErrorSimilarQuestion;
import com.daltevan.android.threeminuteclassforteacher.model.ErrorQuestionEnhancementRecord;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.CoursewareChangeSimilarAct;

import java.util.ArrayList;
import java.util.List;

public final class SimilarQuestionHandler extends Handler {
	final CoursewareChangeSimilarAct activity;

	public SimilarQuestionHandler(CoursewareChangeSimilarAct activity) {
		super();
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 27:// 根据关键字搜索相似题
			activity.dismissProgress();

			List<CoursewareErrorSimilarQuestion> tempQuestionList = (List<CoursewareErrorSimilarQuestion>) message.obj;
			// A null or empty result skips only the copy; the id lists below are rebuilt in every
			// case.
			if (tempQuestionList != null && tempQuestionList.size() > 0) {// 重新设置已选题目的状态
				for (ErrorQuestionEnhancementRecord record : CoursewareChangeSimilarAct.getAlreadyList(activity)) {
					for (CoursewareErrorSimilarQuestion tempQuestion : tempQuestionList) {
						// Every matching result is applied in turn, so for duplicate wrong ids the
						// last result wins.
						if (record.getWrongId() == tempQuestion.getWrongId()) {
							record.setAllkenIds(tempQuestion.getAllkenIds());
							record.setAllkenNames(tempQuestion.getAllkenNames());
						}
					}
				}
			}

			// 把逗号分隔的id字符串转为id列表
			for (ErrorQuestionEnhancementRecord record : CoursewareChangeSimilarAct.getAlreadyList(activity)) {
				List<Long> tempIds = new ArrayList<Long>();
				// For example, "3,15" becomes [3, 15], and a null or empty string gives an empty
				// list. A part such as " 15" with a space makes Long.parseLong throw
				// NumberFormatException.
				if ((record.getKenIdsString() != null) && (record.getKenIdsString().length() > 0)) {
					String[] kenIds = record.getKenIdsString().split(",");
					for (String s : kenIds) {
						tempIds.add(Long.parseLong(s));
					}
				}
				record.setKenIdList(tempIds);
				// This stores the current selection as each record's original selection.
				record.setOriginalSelection(record.getSelection());
			}

			CoursewareChangeSimilarAct.getAdapter(activity).notifyDataSetChanged();
			break;
		}
	}
}
