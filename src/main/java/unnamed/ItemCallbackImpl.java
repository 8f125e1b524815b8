package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * Lets each node draw its own row, indented by its depth.
 */
public final class ItemCallbackImpl implements ItemCallback {

    @Override
    public View getView(SelectableItem node, int position, View convertView, ViewGroup parent) {
        return node.getView(position, convertView, parent, node.getLevel());
    }
}
