/*
 * Starts answering the question picked in the practice pager. It clears a visible picture-delete
 * selection and records the chosen id. It then opens a new answer keyed by the answer prefix plus
 * a unique suffix and shows the next question.
 */
package unnamed;

import android.view.View;

import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.PracticeAnswerAct;

public final class PracticeTimeListener
    implements OnQuestionSelectListener {

    final PracticeAnswerAct activity;

    @Override
    public final void onSelect(long time) {
        // The picture selection is reset only when a delete view exists and is visible.
        if (activity.pagerAdapter.getCurrentDeleteView() != null && activity.pagerAdapter.getCurrentDeleteView().getVisibility() == View.VISIBLE)
            activity.pagerAdapter.resetSelection();
        activity.selectedId = time;
        PracticeAnswerAct.startAnswer(activity, AppConstants.ANSWER_PREFIX + StringUtils2.uniqueSuffix());
        activity.showQuestion(PracticeAnswerAct.nextQuestion(activity));
    }

    public PracticeTimeListener(PracticeAnswerAct act) {
        activity = act;
    }
}
