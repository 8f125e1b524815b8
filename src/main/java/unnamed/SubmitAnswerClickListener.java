/*
 * On the submit click, switches the practice pager into analysis and reviewed mode. It copies each
 * non-choice question's typed answer into the activity's userAnswers map, keyed by question id. It
 * then refreshes the pager and the submit state. A question with sub-questions is saved one
 * sub-question at a time, never as a whole.
 */
package unnamed;

import android.view.View;

import com.daltevan.android.common.model.ExaminationQuestion;
import com.daltevan.android.common.model.UserAnswer;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.PracticeAnswerAct;

public final class SubmitAnswerClickListener implements View.OnClickListener {

    final PracticeAnswerAct activity;

    public SubmitAnswerClickListener(final PracticeAnswerAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // This guard makes submit a one-time action: once the adapter is in analysis mode, later
        // clicks do nothing.
        if (!activity.pagerAdapter.isAnalysisMode()) {
            activity.pagerAdapter.setAnalysisMode();
            activity.pagerAdapter.setReviewed();
            PracticeAnswerAct.doNothing();
            for (final ExaminationQuestion questionTemp : activity.questions) {
                if (questionTemp.hasSubQuestions()) {
                    for (final ExaminationQuestion subQuestion : questionTemp.getSubQuestions()) {
                        saveAnswer(subQuestion);
                    }
                } else {
                    saveAnswer(questionTemp);
                }
            }
            // The pager is refreshed only after all answers are saved, so the pages redraw in
            // analysis mode with stored answers.
            activity.pagerAdapter.notifyDataSetChanged();
            PracticeAnswerAct.updateSubmitState(activity);
            Logger.info(getClass(), "examinationQuestion answer = " + activity.currentQuestion.getAnswerText());
        }
    }

    private void saveAnswer(final ExaminationQuestion subQuestion) {
        // Choice questions and blank text answers are skipped and leave any earlier entry
        // untouched.
        if (!subQuestion.isChoiceQuestion() && !StringUtils2.isBlank(new String[]{subQuestion.getAnswerText()})) {
            UserAnswer answerTemp = activity.userAnswers.get(subQuestion.getQuestionId());
            // An existing entry is reused and updated, otherwise the activity creates one; put
            // writes it back in both cases.
            if (answerTemp == null) {
                answerTemp = PracticeAnswerAct.createUserAnswer(subQuestion);
            }
            answerTemp.setTextContent(subQuestion.getAnswerText());
            activity.userAnswers.put(subQuestion.getQuestionId(), answerTemp);
        }
    }
}
