/*
 * Manual search screen for similar questions, built on SearchResultAct. initViews takes the lists,
 * subject and knowledge points from the intent and sets up the views. The search button starts a
 * search thread through the helper. That thread calls search, which loads a page under the chosen
 * type, and the page comes back through updateResultView, where messages from older threads are
 * dropped. The type dialog sets typeFilter for the next search. Other clicks and result handling
 * go to SearchResultAct.
 */
package com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.adapter.ManualSearchQuestionAdapter;
import com.daltevan.android.threeminuteclassforteacher.model.CoursewareErrorSimilarQuestion;

import java.util.ArrayList;
import java.util.Map;

import unnamed.EducationFormatter;
import unnamed.FilterOptionClickListener;
import unnamed.ScrollAndSearchHelper;
import unnamed.ScrollSearchListener;
import unnamed.SearchKeywordRunnable;

/**
 * Manual question search, opened from the search results of one wrong question. It searches by a
 * typed keyword and an optional question type, and ticks results as similar questions in the same
 * three lists as SearchResultAct, whose result handling and row clicks it reuses. "Complete"
 * returns the lists; back returns "extra_back" so the search results close as well.
 */
public class ManualSearchAct extends SearchResultAct {

    /**
     * Public so the search helper and runnable can read the keyword.
     */
    public EditText keywordEdit;

    /** Question type to search for, -1 for any type. */
    public int typeFilter = -1;

    private TextView typeText;
    private TextView noDataText;
    private ManualSearchQuestionAdapter adapter;
    /**
     * Both helpers hold this activity and use the static accessors below.
     */
    private ScrollSearchListener searchHelper = new ScrollAndSearchHelper(this);
    private Runnable keywordRunnable = new SearchKeywordRunnable(this);
    /** Only the results of the newest search thread are shown. */
    private long searchThreadId;

    public static TextView getTypeText(ManualSearchAct act) {
        return act.typeText;
    }

    public static Runnable getSearchRunnable(ManualSearchAct act) {
        return act.keywordRunnable;
    }

    /**
     * Called when a thread is started; updateResultView then drops any message carrying an older
     * id.
     */
    public static void setSearchThreadId(ManualSearchAct act, long threadId) {
        act.searchThreadId = threadId;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.manual_search_layout);
        Intent intent = getIntent();
        // Each key must match what the starting screen put in its intent; a missing number falls
        // back to 0 and a missing list to null.
        isFromNew = intent.getBooleanExtra("extra_courseware_is_from_new", false);
        wrongId = intent.getLongExtra("extra_wrong_id", 0);
        studentUserId = intent.getLongExtra("extra_student_userid", 0);
        addedSimilar = intent.getParcelableArrayListExtra("extra_add_similar_list");
        deletedSimilar = intent.getParcelableArrayListExtra("extra_del_similar_list");
        currentSimilar = intent.getParcelableArrayListExtra("extra_current_similar_list");
        // Only the current list gets an empty default; the added and deleted lists stay null when
        // absent.
        if (currentSimilar == null) {
            currentSimilar = new ArrayList<CoursewareErrorSimilarQuestion>();
        }
        subject = intent.getIntExtra("extra_subject", 0);
        kenIds = intent.getStringExtra("extra_ken_ids");
        kenNames = intent.getStringExtra("extra_ken_names");
        educationStep = intent.getIntExtra("extra_student_user_education_step", 0);
        questionType = intent.getIntExtra("extra_question_type", 0);
        // SearchResultAct.onStop cancels the toast made here.
        initSpeech();

        findViewById(R.id.title_back_layer).setOnClickListener(this);
        TextView titleView = (TextView) findViewById(R.id.title_left_textview);
        titleView.setText(R.string.search_similar_question);
        titleView.setVisibility(View.VISIBLE);
        TextView completeView = (TextView) findViewById(R.id.title_right_textview);
        completeView.setText(R.string.complete);
        completeView.setVisibility(View.VISIBLE);
        completeView.setOnClickListener(this);

        keywordEdit = (EditText) findViewById(R.id.manual_search_keyword_et);
        typeText = (TextView) findViewById(R.id.manual_search_type_tv);
        typeText.setOnClickListener(this);
        findViewById(R.id.manual_search_tv).setOnClickListener(this);
        noDataText = (TextView) findViewById(R.id.manual_search_no_data_tv);
        RecyclerView listView = (RecyclerView) findViewById(R.id.manual_search_recyclerview);
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ManualSearchQuestionAdapter(this);
        listView.setAdapter(adapter);
    }

    /** Runs on a search thread: SearchResultAct loads the page and posts it to updateResultView. */
    public void search(int page) {
        // questionType comes from the intent first and is replaced here, so -1 searches all types.
        questionType = typeFilter;
        loadQuestions(page);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.manual_search_tv:
            showLoadingDialog(R.string.loading_text);
            // The loading dialog is closed in updateResultView, and only by the newest thread's
            // message.
            searchHelper.startSearchThread();
            break;
        case R.id.manual_search_type_tv:
            // Options are ordered by the map's key set, with "no restriction" in front; entry i +
            // 1 stands for values[i], which is why the listener gets both arrays.
            Map<Integer, String> types = EducationFormatter.getQuestionTypeMap(subject, educationStep);
            Integer[] values = types.keySet().toArray(new Integer[types.size()]);
            String[] options = new String[values.length + 1];
            options[0] = getString(R.string.no_restriction);
            for (int i = 0; i < values.length; i++) {
                options[i + 1] = types.get(values[i]);
            }
            new AlertDialog.Builder(this).setTitle(R.string.question_type_text)
                    .setItems(options, new FilterOptionClickListener(this, options, types, values)).show();
            break;
        default:
            // Ticking, opening a question, back and complete work as on the search results.
            super.onClick(v);
            break;
        }
    }

    @Override
    public void updateResultView(Message msg) {
        // msg.obj must be the Long id of the thread that loaded the page; results of a superseded
        // search are ignored and leave the dialog open.
        if (((Long) msg.obj).longValue() != searchThreadId) {
            return;
        }
        dismissLoadingDialog();
        // The empty-state text shows whenever the last search found nothing.
        noDataText.setVisibility(questions.isEmpty() ? View.VISIBLE : View.GONE);
        refreshList(-1);
    }

    @Override
    protected void refreshList(int position) {
        // The position is ignored, and the whole list is rebound after every change.
        adapter.setQuestions(questions);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed closes the screen, so the search results
        // can see extra_back and close too.
        Intent intent = new Intent();
        intent.putExtra("extra_back", true);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }
}
