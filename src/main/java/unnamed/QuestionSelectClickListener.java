/*
 * On click, resets the stored question and passes its id to the adapter's questionListener.
 */
package unnamed;

import android.view.View;

import com.daltevan.android.common.model.ExaminationQuestion;
import com.daltevan.android.threeminuteclassforteacher.adapter.QuestionViewPagerAdapter;

public final class QuestionSelectClickListener implements View.OnClickListener {
    final QuestionViewPagerAdapter adapter;
    final ExaminationQuestion question;
    public QuestionSelectClickListener(QuestionViewPagerAdapter adapter, ExaminationQuestion question){
        this.adapter=adapter;
        this.question=question;
    }
    @Override
    public final void onClick(View v){
        // The listener is read from the adapter at click time, so a listener set on the adapter
        // after this object was built is still the one called.
        OnQuestionSelectListener listener = adapter.questionListener;
        // The id is read before reset is called, so the listener gets the value held at the moment
        // of the click.
        long questionId = question.getQuestionId();
        question.reset();
        listener.onSelect(questionId);
    }
}
