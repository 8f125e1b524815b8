/*
 * Builds the list row for one knowledge-tree node. It inflates or reuses a row and caches its
 * widgets in a KnowledgeNodeHolder. It then sets the dividers, expand icon, indentation, title
 * width and checkbox from the layout argument, the node's Knowledge data and its level. Checkbox
 * clicks go through KnowledgeCheckListener to the public checkListener, which must be set before
 * any click, and the checkbox tag carries the Knowledge so the callback can find it.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltevan.android.common.model.Knowledge;
import com.daltevan.android.threeminuteclassforteacher.R;

/**
 * 知识节点构造器
 */
@SuppressLint("InflateParams")
public final class CheckableKnowledgeNodeAdapter extends SelectableItem {
    /**
     * Supplies the title, parent id, children and checked flag shown in the row.
     */
    private Knowledge knowledge;
    /**
     * 知识层次
     */
    private int level = 1;

    /**
     * Level 0 keeps a checkbox on every node; any other level hides it on nodes that have
     * children.
     */
    public CheckableKnowledgeNodeAdapter(Knowledge knowledge, int level) {
        this.knowledge = knowledge;
        this.level = level;
    }

    /**
     * 选择框点击的监听器{@link KnowledgeCheckCallback}，用来监听用户的选中动作
     */
    public KnowledgeCheckCallback checkListener;

    /**
     * The layout argument picks the icon set by its parity, scales the icon's left margin and
     * narrows the title text.
     */
    @SuppressLint({"NewApi", "InlinedApi"})
    @Override
    public final View getView(int position, View convertView,
                                     ViewGroup parent, int layout) {
        KnowledgeNodeHolder nodeHolder;
        // A fresh row has its widgets looked up once and stored as the view tag; a recycled row
        // reads them back.
        if (null == convertView) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_teachers_or_knowledges_node_item, null);
            nodeHolder = new KnowledgeNodeHolder(this);
            nodeHolder.iconImage = (ImageView) convertView.findViewById(R.id.img_node_icon);
            nodeHolder.titleText = (TextView) convertView.findViewById(R.id.knowledge_point_text_tv);
            nodeHolder.checkBox = (CheckBox) convertView.findViewById(R.id.knowledge_check_box);
            nodeHolder.topDivider = convertView.findViewById(R.id.knowledge_count_number_divider_top_v);
            nodeHolder.bottomDivider = convertView.findViewById(R.id.knowledge_count_number_divider_bottom_v);
            nodeHolder.checkBox.setOnClickListener(new KnowledgeCheckListener(this));
            convertView.setTag(nodeHolder);
        } else {
            nodeHolder = (KnowledgeNodeHolder) convertView.getTag();
        }

        // With layout 1 the top divider is hidden only on the first row; other layouts never show
        // it.
        if (layout == 1) {
            nodeHolder.topDivider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        } else {
            nodeHolder.topDivider.setVisibility(View.GONE);
        }
        // The bottom divider shows only when the parent has exactly position + 2 children, e.g.
        // position 3 under a parent with 5 children.
        nodeHolder.bottomDivider.setVisibility(getParentNode().getChildCount() == (position + 2) ? View.VISIBLE : View.GONE);

        // Leaves keep resource 0, which clears the icon background; odd layouts use
        // expanded/collapsed, even ones arrow2/arrow1.
        int resource = 0;
        if (isLeaf() == false) {
            if (expanded) {
                if (layout % 2 != 0) {
                    resource = R.drawable.expanded;
                } else {
                    resource = R.drawable.arrow2;
                }
            } else {
                if (layout % 2 != 0) {
                    resource = R.drawable.collapsed;
                } else {
                    resource = R.drawable.arrow1;
                }
            }
        }
        nodeHolder.iconImage.setBackgroundResource(resource);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) nodeHolder.iconImage.getLayoutParams();
        // Indent is 20 per layout step, raised to 30 for nodes whose parent id is not 0, so layout
        // 2 gives 40 or 60.
        params.leftMargin = layout * 20;
        if (0L != this.knowledge.getParentId()) {
            params.leftMargin = layout * 30;
        }
        LinearLayout.LayoutParams textLayoutParams = (LinearLayout.LayoutParams) nodeHolder.titleText.getLayoutParams();

        // Title width shrinks by 20 per step from 580: layout 3 gives 520, and layout 29 or more
        // falls back to 10.
        int width = 580 - (20 * layout);
        textLayoutParams.width = width <= 0 ? 10 : width;
        textLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        nodeHolder.titleText.setLayoutParams(textLayoutParams);
        nodeHolder.titleText.setText(this.knowledge.getName());

        // 如果想要用户只选择最底层级，则在最底层显示checkbox，上层不显示
        if (0 != level && (null != this.knowledge.getChildren() && 0 != this.knowledge
                .getChildren().size())) {
            nodeHolder.checkBox.setVisibility(View.INVISIBLE);
            nodeHolder.checkBox.setEnabled(false);
        } else {
            nodeHolder.checkBox.setVisibility(View.VISIBLE);
            nodeHolder.checkBox.setEnabled(true);

            if (this.knowledge.isChecked()) {
                nodeHolder.checkBox.setChecked(true);
            } else {
                nodeHolder.checkBox.setChecked(false);
            }
            // Stores the Knowledge on the checkbox so KnowledgeCheckCallback.onCheckClick can read
            // it from the clicked view.
            nodeHolder.checkBox.setTag(this.knowledge);
        }

        return convertView;
    }
}
