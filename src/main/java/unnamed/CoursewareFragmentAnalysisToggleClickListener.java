/*
 * Toggles the analysis section of a question item on click. The arrow image and the content layout
 * are looked up inside the clicked view, so the listener must be set on a view that contains both
 * ids.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.daltevan.android.common.model.ExaminationQuestion;
import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.CoursewareFragment;

public final class CoursewareFragmentAnalysisToggleClickListener implements
        View.OnClickListener {

    final CoursewareFragment fragment;
    final ExaminationQuestion question;

    public CoursewareFragmentAnalysisToggleClickListener(CoursewareFragment fragment,
            ExaminationQuestion question) {
        this.fragment = fragment;
        this.question = question;
    }

    @Override
    public final void onClick(final View view) {
        final ImageView imageView = (ImageView) view
                .findViewById(R.id.analysis_lookup_answer_iv);
        final LinearLayout contentLayout = (LinearLayout) view
                .findViewById(R.id.analysis_lookup_answer_content_ll);
        // isShown is false when any ancestor is hidden, so a hidden parent counts as collapsed
        // here. The content is refilled through fillQuestionAnalysis on every expand, not only
        // once.
        if (contentLayout.isShown()) {
            imageView.setBackgroundResource(R.drawable.zsd_arrow);
            contentLayout.setVisibility(View.GONE);
        } else {
            CoursewareFragment.fillQuestionAnalysis(fragment, question, contentLayout);
            imageView.setBackgroundResource(R.drawable.zsd_arrow_up);
            contentLayout.setVisibility(View.VISIBLE);
        }
    }
}
