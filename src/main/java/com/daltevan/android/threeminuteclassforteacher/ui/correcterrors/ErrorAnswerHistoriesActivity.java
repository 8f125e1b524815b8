/*
 * Shows the answer records of one error question. initViews reads the subject id, error-record id,
 * owner id and a parcelable question from the launching Intent, then binds an adapter built from
 * that question. If the subject or error-record id is missing it shows a toast and finishes;
 * otherwise it shows a loading dialog and starts an ErrorHistoryLoadThread built with this
 * activity. The static accessors take the activity as an argument, so code outside the class can
 * read the ids, manager and adapter and store a loaded history list.
 */
package com.daltevan.android.threeminuteclassforteacher.ui.correcterrors;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.daltevan.android.common.model.ExaminationQuestion;
import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.model.ErrorHistory;
import com.daltevan.android.threeminuteclassforteacher.ui.CheckUserLoginStatusAct;

import java.util.List;

import unnamed.ErrorHistoryAdapter;
import unnamed.ErrorHistoryLoadThread;
import unnamed.ErrorQuestionManager;
import unnamed.ToastUtil;

/**
 * 
 * 简 述：查看回答记录详情
 */
public class ErrorAnswerHistoriesActivity extends CheckUserLoginStatusAct implements View.OnClickListener {
    
    // 当前题目科目
    private int subjectId;
    
    // 错题记录ID
    private long wrongId;
    
    // 题目ID
    private long questionId;
    
    // 当前题目归属人ID
    private long ownerId;
    
    /**
     * Taken from the ErrorQuestionManager singleton in initViews, so it is null until initViews
     * runs.
     */
    private ErrorQuestionManager dataManager;
    
    // 回答记录列表
    private List<ErrorHistory> histories = null;
    
    /**
     * Bound to an adapter in initViews before the id check, so the list exists even when the
     * activity finishes at once.
     */
    private ListView listView;
    
    // 回答记录适配器
    private ErrorHistoryAdapter adapter;
    
    /**
     * Static accessors like this one read private fields of the instance passed in, since they
     * cannot use this.
     */
    public static int getSubjectId(ErrorAnswerHistoriesActivity activity) {
        return activity.subjectId;
    }
    
    /**
     * Stores the given raw list as the history list and returns that same reference, so a caller
     * can assign and use it in one expression.
     */
    public static List setHistories(ErrorAnswerHistoriesActivity activity, List histories) {
        activity.histories = histories;
        return histories;
    }
    
    public static long getWrongId(ErrorAnswerHistoriesActivity activity) {
        return activity.wrongId;
    }
    
    public static long getQuestionId(ErrorAnswerHistoriesActivity activity) {
        return activity.questionId;
    }
    
    public static long getOwnerId(ErrorAnswerHistoriesActivity activity) {
        return activity.ownerId;
    }
    
    public static ErrorQuestionManager getDataManager(ErrorAnswerHistoriesActivity activity) {
        return activity.dataManager;
    }
    
    public static List getHistories(ErrorAnswerHistoriesActivity activity) {
        return activity.histories;
    }
    
    public static ErrorHistoryAdapter getAdapter(ErrorAnswerHistoriesActivity activity) {
        return activity.adapter;
    }
    
    @Override
    public final void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.error_answer_history_layout);
        listView = (ListView) findViewById(R.id.error_answer_hostories_listview);
        
        LinearLayout backLayer = (LinearLayout) findViewById(R.id.title_back_layer);
        backLayer.setVisibility(View.VISIBLE);
        backLayer.setOnClickListener(this);
        
        // 设置标题
        TextView title = (TextView) findViewById(R.id.title_left_textview);
        title.setVisibility(View.VISIBLE);
        title.setText(R.string.error_answer_histories);
        
        Intent intent = getIntent();
        // Every extra defaults to 0 when absent, and the check further down treats a 0 subject or
        // error-record id as a failed launch.
        subjectId = intent.getIntExtra("subject_id", 0);
        wrongId = intent.getLongExtra("wrong_id", 0);
        ownerId = intent.getLongExtra("error_record_owner_id", 0);
        ExaminationQuestion question = intent.getParcelableExtra("question");
        // The question extra is required here: its id and the adapter both come from it.
        questionId = question.getQuestionId();
        
        // The adapter is created from the question alone and attached right away; the history list
        // is held separately in histories.
        adapter = new ErrorHistoryAdapter(question);
        listView.setAdapter(adapter);
        dataManager = ErrorQuestionManager.getInstance();
        
        // 判断是否是异常错误
        if (subjectId == 0 || wrongId == 0) {
            // After the toast, finish is followed by return, so no loading dialog or thread is
            // started for an invalid launch.
            ToastUtil.show(this, R.string.unknow_error_get_data_fail, Toast.LENGTH_SHORT);
            finish();
            return;
        }
        
        // 显示加载提示框
        showLoadingDialog(R.string.loading_text);
        // The thread is marked daemon and given priority 9, one below Thread.MAX_PRIORITY (10), so
        // the load is favoured over normal-priority threads.
        Thread thread = new ErrorHistoryLoadThread(this);
        thread.setDaemon(true);
        thread.setPriority(9);
        thread.start();
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        
        // 返回
            case R.id.title_back_layer:
                // The title back area behaves the same as the system back key.
                onBackPressed();
                break;
            default:
                break;
        }
    }
    
}
