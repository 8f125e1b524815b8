package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * Builds the row of a tree node for ErrorCountAdapter.
 */
public interface ItemCallback {

    View getView(SelectableItem node, int position, View convertView, ViewGroup parent);
}
