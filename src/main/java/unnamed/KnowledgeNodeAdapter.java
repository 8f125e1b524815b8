/*
 * Renders one knowledge-tree node as a row: an expand icon indented by the node's level, the node
 * name in a width that shrinks with depth, and its underlined error-question count. The level
 * arrives as type. The expanded state, the leaf test and the parent node come from SelectableItem.
 * Clicking the count passes the node to knowledgeClickListener, but only when the count is
 * nonzero.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.model.ErrorQuestionKnowledge;

@SuppressLint("InflateParams")
public final class KnowledgeNodeAdapter extends SelectableItem {

    /**
     * Set from outside; clicks are dropped while it is null.
     */
    public KnowledgeClickCallback knowledgeClickListener;

    private ErrorQuestionKnowledge knowledge;

    private Context context;

    public KnowledgeNodeAdapter(ErrorQuestionKnowledge knowledge) {
        this.knowledge = knowledge;
    }

    @SuppressLint({ "NewApi", "InlinedApi" })
    @Override
    public View getView(int position, View convertView, ViewGroup parent, int type) {
        View view;
        KnowledgeNodeViewHolder viewHolder;
        // Refreshed on every bind and used for colour lookups.
        context = parent.getContext();
        if (convertView == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.error_question_count_node_item, null);
            viewHolder = new KnowledgeNodeViewHolder(this);
            viewHolder.iconView = (ImageView) view.findViewById(R.id.img_node_icon);
            viewHolder.labelText = (TextView) view.findViewById(R.id.knowledge_point_text_tv);

            viewHolder.countLayout = (LinearLayout) view.findViewById(R.id.knowledge_count_number_tv_ll);
            viewHolder.countLayout.setOnClickListener(nodeClickListener);
            viewHolder.countText = (TextView) view.findViewById(R.id.knowledge_count_number_tv);
            viewHolder.topDivider = view.findViewById(R.id.knowledge_count_number_divider_top_v);
            viewHolder.bottomDivider = view.findViewById(R.id.knowledge_count_number_divider_bottom_v);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (KnowledgeNodeViewHolder) view.getTag();
        }

        // The top divider shows only at level 1. The bottom divider shows only when the parent's
        // child count equals position + 2, so a parent with five children shows it at position 3.
        viewHolder.topDivider.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        viewHolder.bottomDivider.setVisibility(getParentNode().getChildCount() == position + 2 ? View.VISIBLE
                : View.GONE);

        int icon = 0;
        // Leaves use icon 0, which clears the background. Even levels use arrow images and odd
        // levels use expanded/collapsed images.
        if (!isLeaf()) {
            if (expanded) {
                icon = type % 2 == 0 ? R.drawable.arrow2 : R.drawable.expanded;
            } else {
                icon = type % 2 == 0 ? R.drawable.arrow1 : R.drawable.collapsed;
            }
        }

        viewHolder.iconView.setBackgroundResource(icon);
        int scale = 1;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) viewHolder.iconView.getLayoutParams();
        // Indent is 20 px per level, or 30 px per level for nodes with a nonzero parent id; level
        // 2 gives 40 or 60.
        lp.leftMargin = scale * type * 20;
        if (knowledge.getParentId() != 0l) {
            lp.leftMargin = scale * type * 30;
        }
        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) viewHolder.labelText.getLayoutParams();

        // Label width shrinks by 20 per level from 580 and is floored at 10 once it is not
        // positive: level 3 gives 520, and level 29 gives 0 and so 10.
        int v = 580 - type * scale * 20;
        lp2.width = v > 0 ? v : 10;
        lp2.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        viewHolder.labelText.setLayoutParams(lp2);
        viewHolder.labelText.setText(knowledge.getName());

        // 设置错题数目
        int count = knowledge.getErrorQuestionNum();
        viewHolder.countText.setText(Html.fromHtml("<u>" + count + "</u>"));
        // The click listener reads the node back from this tag.
        viewHolder.countLayout.setTag(knowledge);

        if (count > 0) {
            viewHolder.countText.setTextColor(context.getResources().getColor(R.color.green_529a04));
        } else {
            viewHolder.countText.setTextColor(context.getResources().getColor(R.color.gray_666666));
        }
        return view;
    }

    private View.OnClickListener nodeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ErrorQuestionKnowledge knowledge = (ErrorQuestionKnowledge) v.getTag();
            // Zero-count nodes and a missing callback end the click here.
            if (knowledge.getErrorQuestionNum() == 0 || knowledgeClickListener == null) {
                return;
            }
            knowledgeClickListener.onKnowledgeClick(knowledge);
        }
    };
}
