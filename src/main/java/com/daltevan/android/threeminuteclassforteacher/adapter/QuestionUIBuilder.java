/*
 * bindQuestion tags the add button, title and row with the position and question, sets the source
 * text and an HTML-formatted title, shows lettered option lines only for question types 1, 2 and
 * 13 with non-empty options text, and rebuilds the knowledge tag buttons. Each Holder caches up to
 * five option TextViews and three knowledge buttons, which are detached with removeAllViews and
 * re-added on every bind so recycled rows show only the current question.
 */
package com.daltevan.android.threeminuteclassforteacher.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;
import android.text.method.ScrollingMovementMethod;
import android.widget.RelativeLayout;

import com.daltevan.android.common.model.ExaminationQuestion;
import com.daltevan.android.common.model.Knowledge;
import com.daltevan.android.threeminuteclassforteacher.R;

import java.util.List;

import unnamed.HtmlFormatter;
import unnamed.HtmlTagHandler;
import unnamed.HtmlImageSpanFactory;
import unnamed.StringUtils2;

/**
 * Fills a Holder from an ExaminationQuestion. One instance is shared by all
 * holders of an adapter, and its context is set by the first holder built.
 */
public final class QuestionUIBuilder {
    /**
     * Set by the adapter before binding; a null listener clears click handling on bound views.
     */
    public View.OnClickListener clickListener;
    /**
     * Null until the first Holder is constructed, and bindQuestion, bindSelectors and
     * bindKnowledgeTags all read it.
     */
    Context context;

    public final void bindQuestion(ExaminationQuestion examinationQuestion, Holder holder, int i) {
        bindTag(holder.addButton, examinationQuestion, i, this.clickListener);
        bindTag(holder.titleView, examinationQuestion, i, this.clickListener);
        bindTag(holder.itemView, examinationQuestion, i, this.clickListener);
        holder.sourceView.setText(examinationQuestion.getSource());
        // A truncated question gets the ellipsis string appended to its content.
        String title = examinationQuestion.isTruncated() ? examinationQuestion.getContent() + this.context.getString(R.string.crosshead_ellipsis_text) : examinationQuestion.getContent();
        holder.titleView.clearComposingText();
        // The same title string feeds both the formatter and the image span factory, so any images
        // it references render inside the title.
        holder.titleView.setText(HtmlFormatter.format(title, HtmlImageSpanFactory.create(holder.titleView, title, R.drawable.download_image_error_break), new HtmlTagHandler(), 0));
        if (examinationQuestion.getQuestionType() == 2 || examinationQuestion.getQuestionType() == 1 || examinationQuestion.getQuestionType() == 13) {
            if (StringUtils2.isEmpty(examinationQuestion.getOptionsText())) {
                holder.selectorsLayout.setVisibility(View.GONE);
            } else {
                // The holder is recycled, so the previous question's options must be detached
                // before adding the new ones.
                holder.selectorsLayout.removeAllViews();
                bindSelectors(examinationQuestion, holder);
                holder.selectorsLayout.setVisibility(View.VISIBLE);
            }
        } else {
            holder.selectorsLayout.setVisibility(View.GONE);
        }
        bindKnowledgeTags(examinationQuestion, holder);
    }

    @SuppressLint("InflateParams")
    private void bindKnowledgeTags(ExaminationQuestion examinationQuestion, Holder holder) {
        // Detaching first lets cached buttons be added again below without already having a
        // parent.
        holder.knowledgesLayout.removeAllViews();
        List<Knowledge> knowledges = examinationQuestion.getKnowledges();
        if (knowledges != null) {
            int index = 0;
            for (Knowledge knowledge : knowledges) {
                // Entries named with the literal string "null" are skipped and do not advance
                // index.
                if (!"null".equals(knowledge.getName())) {
                    Button button;
                    // Only the first three shown tags use cached buttons; with five tags, indexes
                    // 3 and 4 get freshly inflated buttons on every bind.
                    if (index <= 2) {
                        button = holder.knowledgeButtons[index];
                    } else {
                        button = null;
                    }
                    if (button == null) {
                        // Inflated without a parent; layout params are supplied when it is added
                        // below.
                        button = (Button) LayoutInflater.from(this.context).inflate(R.layout.mistake_knowledge_tag, null);
                        if (index < 3) {
                            holder.knowledgeButtons[index] = button;
                        }
                    }
                    button.setText(knowledge.getName());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // LayoutParams margins are in pixels, not dp.
                    layoutParams.leftMargin = 4;
                    holder.knowledgesLayout.addView(button, layoutParams);
                    index++;
                }
            }
        }
    }

    private void bindSelectors(ExaminationQuestion examinationQuestion, Holder holder) {
        // Five option slots; empty ones are skipped but keep their letter, so if option 1 is empty
        // the lines read A then C.
        for (int i = 0; i < 5; i++) {
            String option = examinationQuestion.getOption(i);
            if (!StringUtils2.isEmpty(option)) {
                // Options are labelled A, B, C, ...
                String text = ((char) (i + 65)) + " . " + option;
                TextView textView = holder.optionViews[i];
                // Created once per slot and reused on later binds after removeAllViews detached
                // it.
                if (textView == null) {
                    textView = new TextView(this.context);
                    textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    textView.setTextColor(-14671840);
                    textView.setTextSize(14.0f);
                    holder.optionViews[i] = textView;
                }
                textView.setText(HtmlFormatter.format(text, HtmlImageSpanFactory.create(null, text, R.drawable.download_image_error_break, 4), new HtmlTagHandler(), 4), TextView.BufferType.SPANNABLE);
                holder.selectorsLayout.addView(textView);
            }
        }
    }

    /**
     * Stored under resource-id keys so the click listener can read the position and question back
     * from whichever view was clicked.
     */
    private static void bindTag(View view, ExaminationQuestion question, int i, View.OnClickListener onClickListener) {
        view.setTag(R.id.tag_position, Integer.valueOf(i));
        view.setTag(R.id.tag_question, question);
        view.setOnClickListener(onClickListener);
    }

    /**
     * Holds one row's views plus the option and knowledge caches that bindQuestion reuses.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        final QuestionUIBuilder builder;
        TextView[] optionViews = new TextView[5];
        Button[] knowledgeButtons = new Button[3];
        View itemView;
        TextView sourceView;
        RelativeLayout addLayout;
        public Button addButton;
        TextView titleView;

        LinearLayout selectorsLayout;
        LinearLayout knowledgesLayout;
        TextView createTimeView;

        public Holder(final QuestionUIBuilder builder, final View itemView) {
            super(itemView);
            this.builder = builder;
            this.itemView = itemView;

            // The first Holder built supplies the context shared by every later bind.
            if (builder.context == null) {
                builder.context = itemView.getContext();
            }
            sourceView = (TextView) itemView.findViewById(R.id.search_list_question_source);
            addLayout = (RelativeLayout) itemView.findViewById(R.id.search_list_add_to_error_questions_layout);
            addButton = (Button) itemView.findViewById(R.id.search_list_item_add_to_similar);
            titleView = (TextView) itemView.findViewById(R.id.search_list_question_title);
            // Lets a long title scroll inside its own view.
            titleView.setMovementMethod(ScrollingMovementMethod.getInstance());
            selectorsLayout = (LinearLayout) itemView.findViewById(R.id.search_list_question_selectors);
            knowledgesLayout = (LinearLayout) itemView.findViewById(R.id.search_list_question_kownledges);
            createTimeView = (TextView) itemView.findViewById(R.id.search_list_question_create_time);
        }
    }
}
