/*
 * Supplies rows for a list of examination questions. getView reuses or inflates a row and keeps
 * its widgets in a QuestionUIBuilder.Holder. It styles the add button as add or remove from the
 * question's added flag, then hands the rest to the shared QuestionUIBuilder, whose clickListener
 * is the listener given to the constructor. Each row fades in over 1.2 s the first time a position
 * beyond any earlier one is drawn, and FadeInListener toggles the row's visibility around the
 * animation.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;

import com.daltevan.android.common.model.ExaminationQuestion;
import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.adapter.QuestionUIBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for a list of examination questions.
 */
public final class QuestionAdapter extends BaseAdapter {
    /**
     * 存储试题列表
     */
    private List<ExaminationQuestion> questions;

    /**
     * 存储试题界面构建器
     */
    private QuestionUIBuilder uiBuilder;

    /**
     * 存储Context
     */
    private Context context;

    // 已播放淡入动画的最大位置
    private int animatedCount = -1;

    /**
     * The list is kept by reference, so additions by the caller show up in getCount.
     */
    public QuestionAdapter(List<ExaminationQuestion> questions, View.OnClickListener addListener) {
        this.questions = questions;
        uiBuilder = new QuestionUIBuilder();
        uiBuilder.clickListener = addListener;
    }

    /**
     * Keeps a shallow clone, so later edits to the caller's list don't reach the adapter; the
     * argument must be an ArrayList or the cast fails.
     */
    public final void replaceQuestions(List<ExaminationQuestion> questions) {
        this.questions = (ArrayList<ExaminationQuestion>) ((ArrayList<ExaminationQuestion>) questions).clone();
    }

    @Override
    public final int getCount() {
        return questions.size();
    }

    @Override
    public final Object getItem(int position) {
        return questions.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are positions, so they change when the list is replaced.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ExaminationQuestion question = questions.get(position);
        View itemView = convertView;
        // The context comes from the first parent seen and is reused for colors in later calls.
        if (context == null) {
            context = parent.getContext();
        }
        QuestionUIBuilder.Holder holder;
        // A recycled view without a tag is treated like no view and inflated afresh.
        if (itemView == null || (null == itemView.getTag())) {
            itemView = LayoutInflater.from(context).inflate(R.layout.search_list_item_layout, null);
            holder = new QuestionUIBuilder.Holder(uiBuilder, itemView);
            itemView.setTag(holder);
        } else {
            holder = (QuestionUIBuilder.Holder) itemView.getTag();
        }
        if (question.isAdded()) {
            holder.addButton.setTextColor(context.getResources().getColor(R.color.white));
            holder.addButton.setText(R.string.remove);
            holder.addButton.setBackgroundResource(R.drawable.login_button_bg_n);
        } else {
            holder.addButton.setTextColor(context.getResources().getColor(R.color.green_529a04));
            holder.addButton.setText(R.string.add);
            holder.addButton.setBackgroundResource(R.drawable.button_bg_n);
        }
        uiBuilder.bindQuestion(question, holder, position);
        // animatedCount records the furthest faded row, so each row fades in once and scrolling
        // back does not replay it.
        if (animatedCount < position) {
            // Example: the first pass draws positions 0 to 5 and sets animatedCount to 5;
            // scrolling back to 2 skips the fade, and reaching 6 fades it in.
            Animation animation;
            AlphaAnimation aa = new AlphaAnimation(0, 1);
            animation = aa;
            animation.setDuration(1200);
            itemView.setAnimation(animation);
            animation.setAnimationListener(new FadeInListener(this, itemView));
            animatedCount = position;
        }

        return itemView;
    }
}
