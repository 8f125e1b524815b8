/*
 * Shows or hides an answer-analysis panel inside the clicked view. If the panel is visible, it is
 * hidden and its arrow is reset. If it is hidden, it is filled through the adapter's
 * bindAnalysisText for the stored question and then shown with the up arrow. The listener keeps no
 * toggle state; the panel's visibility on each click decides the direction.
 */
package unnamed;

import android.view.View;

import com.daltevan.android.common.model.ExaminationQuestion;
import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.adapter.QuestionViewPagerAdapter;

public final class AnalysisToggleClickListener implements View.OnClickListener {
    final QuestionViewPagerAdapter adapter;
    final ExaminationQuestion question;
    public AnalysisToggleClickListener(QuestionViewPagerAdapter adapter, ExaminationQuestion question){
        this.adapter=adapter;
        this.question=question;
    }
    @Override
    public final void onClick(View v){
        // Both child views are looked up under the clicked view v, so the listener must be
        // attached to a container that holds them both.
        android.widget.ImageView lookup = (android.widget.ImageView) v
                .findViewById(R.id.analysis_lookup_answer_iv);
        android.widget.LinearLayout answerContent = (android.widget.LinearLayout) v
                .findViewById(R.id.analysis_lookup_answer_content_ll);
        // isShown is also false when an ancestor is hidden, so in that case the click takes the
        // show branch.
        if (answerContent.isShown()) {
            lookup.setBackgroundResource(R.drawable.zsd_arrow);
            answerContent.setVisibility(View.GONE);
        } else {
            // Text is bound before the panel is made visible, on every opening, so it reflects the
            // question's state at that click.
            adapter.bindAnalysisText(question, answerContent);
            lookup.setBackgroundResource(R.drawable.zsd_arrow_up);
            answerContent.setVisibility(View.VISIBLE);
        }
    }
}
