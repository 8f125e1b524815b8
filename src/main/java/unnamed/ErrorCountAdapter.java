package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a tree as a flat list: the root itself is hidden, its children always show, and the
 * children of every expanded node follow that node. The list is rebuilt on each
 * notifyDataSetChanged, so flipping a node's expanded flag and notifying is enough.
 */
public final class ErrorCountAdapter extends BaseAdapter {

    private SelectableItem rootNode;

    private ItemCallback itemCallback;

    private final List<SelectableItem> visibleNodes = new ArrayList<SelectableItem>();

    public void setItemCallback(ItemCallback itemCallback) {
        this.itemCallback = itemCallback;
    }

    public void setRootNode(SelectableItem rootNode) {
        this.rootNode = rootNode;
    }

    public void setKnowledgeRoot(SelectableItem rootNode) { setRootNode(rootNode); }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void notifyDataChanged() { refresh(); }

    @Override
    public void notifyDataSetChanged() {
        visibleNodes.clear();
        if (rootNode != null) {
            addChildren(rootNode);
        }
        super.notifyDataSetChanged();
    }

    private void addChildren(SelectableItem node) {
        for (SelectableItem child : node.getChildren()) {
            visibleNodes.add(child);
            if (child.expanded) {
                addChildren(child);
            }
        }
    }

    public SelectableItem getItemAt(int position) {
        return visibleNodes.get(position);
    }

    public SelectableItem getNode(int position) { return getItemAt(position); }

    @Override
    public int getCount() {
        return visibleNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return itemCallback.getView(getItemAt(position), position, convertView, parent);
    }
}
