/*
 * Toggles one knowledge checkbox on the select-knowledge screen. It keeps the activity's selected
 * list, count label, title color and save button in step with the toggle. The knowledge is carried
 * as the view's tag, and the clicked view must itself be a CheckBox. A new pick is refused once
 * ten items are already chosen, while unchecking is always allowed.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.daltevan.android.common.model.Knowledge;
import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.SelectKnowledgeActivity;

/**
 * 选择知识点checkbox选择监听类
 */
public final class KnowledgeCheckClickListener implements KnowledgeCheckCallback {

    final SelectKnowledgeActivity activity;

    /**
     * 选择知识点checkbox选择监听构造函数
     *
     * @param activity 选择知识点界面
     */
    public KnowledgeCheckClickListener(SelectKnowledgeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onCheckClick(View view) {
        SelectKnowledgeActivity.collapsePanel(activity);
        Knowledge errorQuestionKnowledge = (Knowledge) view.getTag();
        Logger.debug(getClass(), "errorQuestionKnowledge.getName() = " + errorQuestionKnowledge.getName());
        Logger.debug(getClass(), "errorQuestionKnowledge.isChecked() = " + errorQuestionKnowledge.isChecked());
        // The model's flag decides the new state; both the box and the model are set from its
        // negation below.
        boolean checked = errorQuestionKnowledge.isChecked();
        CheckBox checkBox = (CheckBox) view;
        // With ten already chosen, a new pick is undone by clearing the box and the model stays
        // unchecked. For example, an eleventh tap leaves the list at ten.
        if (!checked && SelectKnowledgeActivity.getSelectedKnowledges(activity).size() == 10) {
            ToastUtil.show(activity, R.string.knowledge_the_max_count_is_five, Toast.LENGTH_SHORT);
            checkBox.setChecked(false);
        } else {
            checkBox.setChecked(!checked);
            errorQuestionKnowledge.setChecked(!checked);
            if (!checked) {
                // Removing before adding keeps a single entry for this knowledge even if it was
                // already in the list.
                if (SelectKnowledgeActivity.getSelectedKnowledges(activity).contains(errorQuestionKnowledge))
                    SelectKnowledgeActivity.getSelectedKnowledges(activity).remove(errorQuestionKnowledge);
                SelectKnowledgeActivity.getSelectedKnowledges(activity).add(errorQuestionKnowledge);
            } else {
                SelectKnowledgeActivity.getSelectedKnowledges(activity).remove(errorQuestionKnowledge);
            }
            SelectKnowledgeActivity.getCountTextView(activity).setText(activity.getResources().getString(R.string.record_konwledge_choose_count, new Object[] {
                    Integer.valueOf(SelectKnowledgeActivity.getSelectedKnowledges(activity).size())
            }));
            // A non-empty selection passes green to the title; an empty one gives the count text
            // the cannot-submit color instead.
            if (SelectKnowledgeActivity.getSelectedKnowledges(activity).size() > 0)
                SelectKnowledgeActivity.unfocusTitle(activity, R.color.green_529a04);
            else
                SelectKnowledgeActivity.applyCountTextColor(activity, R.color.record_question_task_can_not_submit_color);
            SelectKnowledgeActivity.updateSaveButtonColor(activity);
        }
    }
}
