package com.daltevan.android.threeminuteclassforteacher.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltevan.android.threeminuteclassforteacher.R;

/**
 * Caches the child views of search_list_item_layout. The option TextViews and knowledge Buttons
 * are created lazily by QuestionUIBuilder and kept for reuse.
 */
public class QuestionUIBuilder$Holder extends RecyclerView.ViewHolder {
    final QuestionUIBuilder builder;
    /**
     * The length 5 must cover the option loop in bindSelectors().
     */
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

    public QuestionUIBuilder$Holder(final QuestionUIBuilder builder, final View itemView) {
        super(itemView);
        this.builder = builder;
        this.itemView = itemView;

        // The first holder built gives the shared builder its context, which bindQuestion() needs
        // for strings and inflation.
        if (builder.context == null) {
            builder.context = itemView.getContext();
        }
        sourceView = (TextView) itemView.findViewById(R.id.search_list_question_source);
        addLayout = (RelativeLayout) itemView.findViewById(R.id.search_list_add_to_error_questions_layout);
        addButton = (Button) itemView.findViewById(R.id.search_list_item_add_to_similar);
        titleView = (TextView) itemView.findViewById(R.id.search_list_question_title);
        // This lets a long title scroll inside its view.
        titleView.setMovementMethod(ScrollingMovementMethod.getInstance());
        selectorsLayout = (LinearLayout) itemView.findViewById(R.id.search_list_question_selectors);
        knowledgesLayout = (LinearLayout) itemView.findViewById(R.id.search_list_question_kownledges);
        createTimeView = (TextView) itemView.findViewById(R.id.search_list_question_create_time);
    }
}
