/*
 * Opens or closes a row of the knowledge list when it is tapped. Any open panel is collapsed
 * first, the row's expanded flag is flipped by its position, and the adapter is told to redraw so
 * the list reflects the new flag.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.SelectKnowledgeActivity;

public final class KnowledgeItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final SelectKnowledgeActivity activity;

    public KnowledgeItemClickListener(SelectKnowledgeActivity selectknowledgeactivity) {
        super();
        activity = selectknowledgeactivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        SelectKnowledgeActivity.collapsePanel(activity);
        SelectableItem knowledgefilteritem = SelectKnowledgeActivity.getAdapter(activity).getItemAt(i);
        knowledgefilteritem.expanded = !knowledgefilteritem.expanded;
        SelectKnowledgeActivity.getAdapter(activity).notifyDataSetChanged();
    }
}
