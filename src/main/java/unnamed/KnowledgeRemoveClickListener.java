/*
 * Removes one chosen knowledge when its view in the selected area is tapped. The view leaves the
 * layout, the knowledge is unchecked and dropped from the selected list, and then the count label
 * and save button are refreshed.
 */
package unnamed;

import android.view.View;

import com.daltevan.android.common.model.Knowledge;
import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.SelectKnowledgeActivity;

public final class KnowledgeRemoveClickListener implements android.view.View.OnClickListener {

    final SelectKnowledgeActivity activity;
    final Knowledge knowledge;

    public KnowledgeRemoveClickListener(SelectKnowledgeActivity selectknowledgeactivity, Knowledge knowledge1) {
        super();
        activity = selectknowledgeactivity;
        knowledge = knowledge1;
    }

    @Override
    public final void onClick(View view) {
        SelectKnowledgeActivity.getSelectedContentLayout(activity).removeView(view);
        SelectKnowledgeActivity.getSelectedKnowledges(activity).remove(knowledge);
        knowledge.setChecked(false);
        SelectKnowledgeActivity.getSelectedKnowledges(activity).remove(knowledge);
        // When only one child remains in the layout, the no-content hint is shown. Message 0 is
        // then sent after 500 ms, and the handler uses it to grey the title, collapse the panel
        // and hide that hint again.
        if (SelectKnowledgeActivity.getSelectedContentLayout(activity).getChildCount() == 1) {
            SelectKnowledgeActivity.getNoContentTextView(activity).setVisibility(View.VISIBLE);
            SelectKnowledgeActivity.getHandler(activity).sendEmptyMessageDelayed(0, 500L);
        }
        SelectKnowledgeActivity.getCountTextView(activity).setText(activity.getResources().getString(R.string.record_konwledge_choose_count, new Object[] {
                Integer.valueOf(SelectKnowledgeActivity.getSelectedKnowledges(activity).size())
        }));
        SelectKnowledgeActivity.updateSaveButtonColor(activity);
    }
}
