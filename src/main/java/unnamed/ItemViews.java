package unnamed;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltevan.android.threeminuteclassforteacher.adapter.QuestionViewPagerAdapter;

/**
 * The views of one QuestionViewPagerAdapter page, kept as the page's tag.
 */
public final class ItemViews {

    public TextView subjectText;

    public TextView secondaryText;

    public LinearLayout pictureLayout;

    public LinearLayout childLayout;

    public LinearLayout bottomLayout;

    public LinearLayout optionLayout;

    public LinearLayout answerLayout;

    public LinearLayout analysisLookupLayout;

    /** Option views A to E, created on first use and reused on rebinding. */
    public final TextView[] optionViews = new TextView[5];

    final QuestionViewPagerAdapter owner;

    public ItemViews(QuestionViewPagerAdapter owner) {
        this.owner = owner;
    }
}
