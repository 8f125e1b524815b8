/*
 * RecyclerView adapter listing search-result questions. Each row's add button shows "remove" or
 * "add" styling from the question's isAdded flag, and the rest of the row is filled by one shared
 * QuestionUIBuilder, which also holds the click listener attached to the button, title and row.
 * Header and load-more rows use empty plain holders.
 */
package com.daltevan.android.threeminuteclassforteacher.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltevan.android.common.model.ExaminationQuestion;
import com.daltevan.android.threeminuteclassforteacher.R;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.Logger;

public class ManualSearchQuestionAdapter extends UltimateViewAdapter {
  private Context context;
  private List<ExaminationQuestion> questions = new ArrayList<>();
  private QuestionUIBuilder uiBuilder = new QuestionUIBuilder();

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup) {
    // Captured from the first parent so onBindViewHolder can read colours from resources.
    if (context == null) {
      context = viewGroup.getContext();
    }
    View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_list_item_layout, viewGroup, false);
    QuestionUIBuilder.Holder vh = new QuestionUIBuilder.Holder(uiBuilder, itemView);
    Logger.log(getClass(), "onCreateViewHolder()   vh:" + vh);
    return vh;
  }

  public ManualSearchQuestionAdapter(final View.OnClickListener onClickListener) {
    super();
    // The builder attaches this listener to each bound row's button, title and whole view.
    uiBuilder.clickListener = onClickListener;
    questions.addAll(questions);
  }

  public final void setQuestions(List<ExaminationQuestion> questions) {
    this.questions.clear();
    // Copies the list; the caller must notify the adapter of the change.
    this.questions.addAll(questions);
  }

  @Override
  public final int getAdapterItemCount() {
    return questions == null ? 0 : questions.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof QuestionUIBuilder.Holder) {
      // With a header, adapter positions are shifted up by one, so with 5 questions positions 1 to
      // 5 hold data and 6 returns; without one, 0 to 4 hold data and 5 returns.
      if (customHeaderView == null ? position >= getAdapterItemCount() : position > getAdapterItemCount()) {
        return;
      }
      // Past the guard only the second branch can apply, so index is position, or position - 1
      // with a header (position 3 reads questions[2]).
      int index = (customHeaderView == null ? position >= getAdapterItemCount() : position > getAdapterItemCount())
          ? position : (customHeaderView == null ? position : position - 1);
      ExaminationQuestion question = questions.get(index);
      QuestionUIBuilder.Holder vh = (QuestionUIBuilder.Holder) holder;
      if (question.isAdded()) {
        vh.addButton.setTextColor(context.getResources().getColor(R.color.white));
        vh.addButton.setText(R.string.remove);
        vh.addButton.setBackgroundResource(R.drawable.login_button_bg_n);
      } else {
        vh.addButton.setTextColor(context.getResources().getColor(R.color.green_529a04));
        vh.addButton.setText(R.string.add);
        vh.addButton.setBackgroundResource(R.drawable.button_bg_n);
      }
      // Passes the adapter position, not index, so the stored position tag includes the header
      // offset.
      uiBuilder.bindQuestion(question, vh, position);
    }
  }

  /** Holder of the header and load-more views. */
  @Override
  public RecyclerView.ViewHolder getViewHolder(View view) {
    return new RecyclerView.ViewHolder(view) {
    };
  }

  /** No sticky headers. */
  @Override
  public long generateHeaderId(int position) {
    return -1;
  }

  @Override
  public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
    // The header is an empty View with no content.
    return getViewHolder(new View(viewGroup.getContext()));
  }

  @Override
  public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
  }
}
