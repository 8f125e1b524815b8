/*
 * Handles a long press on a question row. Outside analysis mode, it stores this question's id as
 * the adapter's selected id and redraws the adapter. In analysis mode, it only shows the
 * can_not_be_delete_or_edit string as a short toast.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.adapter.QuestionViewPagerAdapter;

public final class LongPressSelectListener implements View.OnLongClickListener {
    final QuestionViewPagerAdapter adapter;
    final long questionId;
    public LongPressSelectListener(QuestionViewPagerAdapter adapter, long questionId){
        this.adapter=adapter;
        this.questionId=questionId;
    }
    @Override
    public final boolean onLongClick(View v){
        if (!QuestionViewPagerAdapter.getAnalysisMode(adapter)) {
            // The redraw is skipped when this question is already selected, so repeated long
            // presses on it cause no extra refresh.
            if (QuestionViewPagerAdapter.getSelectedId(adapter) != questionId) {
                QuestionViewPagerAdapter.setSelectedId(adapter , questionId);
                adapter.notifyDataSetChanged();
            }
        } else {
            ToastUtil.show(QuestionViewPagerAdapter.getContext(adapter), R.string.can_not_be_delete_or_edit, Toast.LENGTH_SHORT);
        }
        // Returning true consumes the long press in both modes, so no click is delivered after it.
        return true;
    }
}
