/*
 * Forwards a checkbox click to the node's checkListener, which must be non-null when the click
 * arrives.
 */
package unnamed;

import android.view.View;

final class KnowledgeCheckListener implements View.OnClickListener {
    final CheckableKnowledgeNodeAdapter adapter;

    KnowledgeCheckListener(CheckableKnowledgeNodeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        this.adapter.checkListener.onCheckClick(v);
    }
}
