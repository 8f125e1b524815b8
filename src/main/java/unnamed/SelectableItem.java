package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a tree shown by ErrorCountAdapter. Each node draws its own row.
 */
public abstract class SelectableItem {

    /** Marks the invisible top node. */
    public boolean root;

    /** Children are shown while expanded. */
    public boolean expanded;

    public boolean selected;

    private SelectableItem parentNode;

    private final List<SelectableItem> children = new ArrayList<SelectableItem>();

    public void addChild(SelectableItem child) {
        child.parentNode = this;
        children.add(child);
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    public SelectableItem getParentNode() {
        return parentNode;
    }

    public int getChildCount() {
        return children.size();
    }

    List<SelectableItem> getChildren() {
        return children;
    }

    /** 0 for the top node, 1 for its children, and so on. */
    public int getLevel() {
        return parentNode == null ? 0 : parentNode.getLevel() + 1;
    }

    /** The row of this node; level is its depth, which the row indents by. */
    public abstract View getView(int position, View convertView, ViewGroup parent, int level);
}
