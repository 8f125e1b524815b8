/*
 * Moves back one step through child questions. The current index is the same Integer tag on the
 * button's parent that the forward listener uses. Each click keeps the index at 0 or above,
 * showing a toast at the first child. It updates the back and next arrow images, logs the new
 * index and list size, and hands the chosen child to updateIndicator.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.daltevan.android.common.model.ExaminationQuestion;
import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.adapter.QuestionViewPagerAdapter;

import java.util.ArrayList;

public final class PreviousChildClickListener implements View.OnClickListener {
    final QuestionViewPagerAdapter adapter;
    final ArrayList childQuestions;
    final android.widget.LinearLayout layout;
    final TextView indicator;
    final boolean enabled;
    public PreviousChildClickListener(QuestionViewPagerAdapter adapter, ArrayList childQuestions, android.widget.LinearLayout layout, TextView indicator, boolean enabled){
        this.adapter=(adapter);
        this.childQuestions=(childQuestions);
        this.layout=(layout);
        this.indicator=(indicator);
        this.enabled=(enabled);
    }
    @Override
    public final void onClick(View v){
        int index = ((Integer) ((View) v
                .getParent()).getTag()).intValue();
        // Example with 3 children: from tag 2 the index becomes 1 and the back arrow stays
        // enabled. From 1 it becomes 0 and the back arrow is disabled. From 0 it becomes -1, so a
        // toast shows and the index returns to 0 without changing the arrow.
        index -= 1;
        if (index == 0) {
            v.setBackgroundResource(R.drawable.view_pager_back_disable);
        } else if (index < 0) {
            ToastUtil.show(QuestionViewPagerAdapter.getContext(adapter), R.string.is_first_child_question_text, Toast.LENGTH_SHORT);
            index = 0;
        } else {
            v.setBackgroundResource(R.drawable.view_pager_back);
        }
        ((View) v.getParent()).setTag(index);
        android.widget.ImageView next_iv = (android.widget.ImageView) ((View) v
                .getParent()).findViewById(R.id.next_image_button_iv);
        // After a step back the index is below the last position, so the next arrow is enabled.
        // The disabled branch is reached only with a single child, where the clamped index 0
        // equals size - 1.
        if (index < childQuestions.size() - 1) {
            next_iv.setBackgroundResource(R.drawable.view_pager_next);
        } else if (index == childQuestions.size() - 1) {
            next_iv.setBackgroundResource(R.drawable.view_pager_next_disable);
        }
        Logger.debug(QuestionViewPagerAdapter.class, "index="+index+",childQuestionsList.size()="+childQuestions.size());
        // The index is at least 0 here, so an empty list makes get throw; each element must be an
        // ExaminationQuestion for the cast.
        adapter.updateIndicator(layout, indicator, childQuestions, (ExaminationQuestion) childQuestions.get(index));
    }
}
