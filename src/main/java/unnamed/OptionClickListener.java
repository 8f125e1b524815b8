/*
 * Opens the adapter's picture view for a question's options. It passes the clicked view's Integer
 * tag as the last argument to showPictures.
 */
package unnamed;

import android.view.View;

import com.daltevan.android.common.model.ExaminationQuestion;
import com.daltevan.android.threeminuteclassforteacher.adapter.QuestionViewPagerAdapter;

public final class OptionClickListener implements View.OnClickListener {
    final QuestionViewPagerAdapter adapter;
    final java.util.List options;
    final ExaminationQuestion question;
    public OptionClickListener(QuestionViewPagerAdapter adapter, java.util.List options, ExaminationQuestion question){
       this.adapter=adapter;
       this.options=options;
       this.question=question;
    }
    @Override
    public final void onClick(View v){
        // The clicked view must carry an Integer tag. With no tag, unboxing throws a
        // NullPointerException; with another type, the cast throws a ClassCastException.
        QuestionViewPagerAdapter.showPictures(adapter, options, question, ((java.lang.Integer) v.getTag()).intValue());
    }
}
