/*
 * Runs the similar-question search for the note's subject and the given keyword on this new
 * thread. The resulting list is posted as message 27 to the activity's handler, where
 * SimilarQuestionHandler applies it.
 */
package unnamed;

import android.os.Message;

import com.daltevan.android.threeminuteclassforteacher.model.CoursewareErrorSimilarQuestion;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.CoursewareChangeSimilarAct;

import java.util.List;

/**
 * 下载相似题
 */
public final class SimilarQuestionFetchThread extends Thread {
	final CoursewareChangeSimilarAct activity;
	final String keyword;

	/**
	 * 构造方法
	 */
	public SimilarQuestionFetchThread(CoursewareChangeSimilarAct activity, String keyword) {
		super();
		this.activity = activity;
		this.keyword = keyword;
	}

	@Override
	public final void run() {
		List<CoursewareErrorSimilarQuestion> questionList = CoursewareChangeSimilarAct.getErrorQuestionManager(activity).listSimilarQuestions(CoursewareChangeSimilarAct.getClassNote(activity).getSubject(), keyword);
		// The list may be null or empty, and the handler checks for both.
		Message.obtain(CoursewareChangeSimilarAct.getHandler(activity), 27, questionList).sendToTarget();
	}
}
