/*
 * Moves forward one step through a list of child questions. The current index is an Integer tag on
 * the clicked button's parent, shared this way with PreviousChildClickListener. Each click
 * advances the index, keeps it within the last child, and sets both arrow images to show which
 * moves remain. It then passes the chosen child to the adapter's updateIndicator.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.daltevan.android.common.model.ExaminationQuestion;
import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.adapter.QuestionViewPagerAdapter;

public final class NextChildClickListener implements View.OnClickListener {
    final QuestionViewPagerAdapter adapter;
    final java.util.ArrayList childQuestions;
    final android.widget.LinearLayout layout;
    final TextView indicator;
    final boolean enabled;
    public NextChildClickListener(QuestionViewPagerAdapter adapter, java.util.ArrayList childQuestions, android.widget.LinearLayout layout, TextView indicator, boolean enabled){
        this.adapter=(adapter);
        this.childQuestions=(childQuestions);
        this.layout=(layout);
        this.indicator=(indicator);
        this.enabled=(enabled);
    }
    @Override
    public final void onClick(View v){
        // The parent's tag must hold an Integer before the first click; a missing tag or another
        // type makes this line throw.
        int index = ((Integer) ((View) v
                .getParent()).getTag()).intValue();
        index += 1;
        // Example with 3 children: from tag 1 the index becomes 2, the last one, so the next arrow
        // shows its disabled image. From tag 2 it becomes 3, equal to the size, so a toast shows
        // and the index goes back to 2 without changing the arrow.
        if (index == childQuestions.size() - 1) {
            v.setBackgroundResource(R.drawable.view_pager_next_disable);
        } else if (index == childQuestions.size()) {
            ToastUtil.show(QuestionViewPagerAdapter.getContext(adapter), R.string.is_last_child_question_text, Toast.LENGTH_SHORT);
            index = childQuestions.size() - 1;
        } else {
            v.setBackgroundResource(R.drawable.view_pager_next);
        }
        ((View) v.getParent()).setTag(index);
        android.widget.ImageView pre_iv = (android.widget.ImageView) ((View) v.getParent())
                .findViewById(R.id.pre_image_button_iv);
        // After the increment the index is above 0 unless the clamp put it back; for example, with
        // one child it returns to 0 and the back arrow is disabled.
        if (index > 0) {
            pre_iv.setBackgroundResource(R.drawable.view_pager_back);
        } else if (index == 0) {
            pre_iv.setBackgroundResource(R.drawable.view_pager_back_disable);
        }
        // The raw list must contain only ExaminationQuestion objects, or this cast fails for the
        // chosen child.
        adapter.updateIndicator(layout, indicator, childQuestions, (ExaminationQuestion) childQuestions.get(index));
    }
}
