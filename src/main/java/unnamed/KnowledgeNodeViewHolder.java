/*
 * Holds one knowledge row's icon, label, count area and dividers; it is filled once at inflation
 * and kept in the row's tag for reuse.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class KnowledgeNodeViewHolder {

    ImageView iconView;
    TextView labelText;

    LinearLayout countLayout;
    TextView countText;

    View topDivider;
    View bottomDivider;

    final KnowledgeNodeAdapter adapter;

    KnowledgeNodeViewHolder(KnowledgeNodeAdapter adapter) {
        this.adapter = adapter;
    }

}
