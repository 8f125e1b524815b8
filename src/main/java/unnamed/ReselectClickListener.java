/*
 * Reopens the adapter's picture view for the question's options. In the last argument to
 * showPictures it passes the adapter's getMaxPictureCount, where OptionClickListener passes the
 * clicked view's tag.
 */
package unnamed;

import android.view.View;

import com.daltevan.android.common.model.ExaminationQuestion;
import com.daltevan.android.threeminuteclassforteacher.adapter.QuestionViewPagerAdapter;

import java.util.List;

public final class ReselectClickListener implements View.OnClickListener {
    final QuestionViewPagerAdapter adapter;
    final List options;
    final ExaminationQuestion question;
    public ReselectClickListener(QuestionViewPagerAdapter adapter, List options, ExaminationQuestion question){
        this.adapter=adapter;
        this.options=options;
        this.question=question;
    }
    @Override
    public final void onClick(View v){
        // Nothing is read from the clicked view, so the same listener instance works on any view
        // it is attached to.
        QuestionViewPagerAdapter.showPictures(
                adapter, options,
                question,
                QuestionViewPagerAdapter.getMaxPictureCount(adapter));
    }
}
