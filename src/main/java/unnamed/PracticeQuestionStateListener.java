/*
 * Updates the practice selection state after a question's answer is removed. The question's answer
 * is dropped from activity.userAnswers. For a question with sub-questions, its id is removed from
 * the given set only when no unskipped sub-question still has an answer. The pager redraws on
 * every path except the early return.
 */
package unnamed;

import com.daltevan.android.common.model.ExaminationQuestion;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.PracticeAnswerAct;

import java.util.Iterator;
import java.util.Set;

public final class PracticeQuestionStateListener
    implements QuestionSelectionCallback {

    final PracticeAnswerAct activity;

    @Override
    public final void onSelectionChanged(ExaminationQuestion question, Set set) {
        activity.userAnswers.remove(Long.valueOf(question.getId()));
        if (question != null && question.hasSubQuestions()) {
            ExaminationQuestion question1;
            // a parent stays selected while any of its counted sub-questions still has an answer
            for (Iterator iterator = (question.getSubQuestions()).iterator(); iterator.hasNext(); ) {
                question1 = (ExaminationQuestion) iterator.next();
                // Example: sub-questions A (skipped but answered) and B (unanswered) leave no
                // counted answer, so the parent's id is removed from the set.
                if (!question1.isSkipped() && activity.userAnswers.containsKey(Long.valueOf(question1.getId())))
                    return;
            }

            set.remove(Long.valueOf(question.getId()));
            activity.pagerAdapter.notifyDataSetChanged();
        } else {
            activity.pagerAdapter.notifyDataSetChanged();
        }
    }

    public PracticeQuestionStateListener(PracticeAnswerAct act) {
        activity = act;
    }
}
