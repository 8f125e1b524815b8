/*
 * Expands or collapses a knowledge-tree row on ErrorQuestionSelectLatitude when it is tapped. It
 * flips the expanded flag of the adapter node at that position and refreshes the list.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.ErrorQuestionSelectLatitude;

public final class LatitudeKnowledgeItemClickListener implements AdapterView.OnItemClickListener {

    final ErrorQuestionSelectLatitude latitude;

    public LatitudeKnowledgeItemClickListener(final ErrorQuestionSelectLatitude latitude) {
        this.latitude = latitude;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final SelectableItem knowledgeItem = ErrorQuestionSelectLatitude.getKnowledgeAdapter(latitude).getNode(position);
        knowledgeItem.expanded = !knowledgeItem.expanded;
        // Without this notify the list would not redraw with the new expanded flag.
        ErrorQuestionSelectLatitude.getKnowledgeAdapter(latitude).notifyDataSetChanged();
    }
    
}
