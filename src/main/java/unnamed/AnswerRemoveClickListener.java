/*
 * Removes one image path, optionText, from the user's answer to a question. When no image path is
 * left, it clears the adapter's selected id and hides the delete view. If the answer also has no
 * text, it reports the selection to the adapter's answerListener. notifyDataSetChanged runs last,
 * after all state changes, so the list is redrawn with the final state.
 */
package unnamed;

import android.view.View;

import com.daltevan.android.common.model.ExaminationQuestion;
import com.daltevan.android.common.model.UserAnswer;
import com.daltevan.android.threeminuteclassforteacher.adapter.QuestionViewPagerAdapter;

public final class AnswerRemoveClickListener implements View.OnClickListener {
    final QuestionViewPagerAdapter adapter;
    final long questionId;
    final String optionText;
    final ExaminationQuestion question;
    public AnswerRemoveClickListener(QuestionViewPagerAdapter adapter, long questionId, String optionText, ExaminationQuestion question){
        this.adapter=adapter;
        this.questionId=questionId;
        this.optionText=optionText;
        this.question=question;
    }
    @Override
    public final void onClick(View v){
        UserAnswer userAnswer = adapter.userAnswers.get(questionId);
        // A path is removed only when a non-empty list exists; List.remove(Object) drops only the
        // first equal entry, so a path stored twice needs two clicks.
        if ((userAnswer != null) && (userAnswer.getImagePaths() != null)
                && (userAnswer.getImagePaths().size() > 0)) {
            userAnswer.getImagePaths().remove(optionText);
        }
        // Example: a list holding just optionText is size 0 after the removal above, so this
        // branch runs.
        if ((userAnswer.getImagePaths() == null)
                || (userAnswer.getImagePaths().size() == 0)) {
            // Setting -1 replaces the question id stored by a long press, so a later long press on
            // any question counts as a new selection.
            QuestionViewPagerAdapter.setSelectedId(adapter, -1L);
            QuestionViewPagerAdapter.getDeleteView(adapter).setVisibility(View.GONE);
            // Both null and an empty string count as no text; only then is the selection change
            // reported.
            if ((userAnswer.getTextContent() == null)|| (userAnswer.getTextContent().equals(""))) {
                adapter.answerListener.onSelectionChanged(
                        question, adapter.selectedIds);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
