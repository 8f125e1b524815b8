/*
 * Lists historical explanation records for the knowledge point of one error record, in pages, with
 * a search box that can be filled by typing or by voice dictation. initViews reads the source
 * record and an optional prefetched page from the Intent, and loads page 1 only when nothing was
 * prefetched. loadPage starts a thread for searchRunnable, guarded by isLoading. The static
 * loadRecords runs the search on the thread that calls it, then posts a step that appends the page
 * to records unless a newer search has begun. Choosing a record either returns it at once as the
 * activity result or first asks for confirmation, depending on whether the source record already
 * has teacher explanations.
 */
package com.daltevan.android.threeminuteclassforteacher.ui.correcterrors;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.daltevan.android.common.annotation.view.ViewInject;
import com.daltevan.android.common.model.PageList;
import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.model.ErrorQuestionEnhancementRecord;
import com.daltevan.android.threeminuteclassforteacher.ui.CheckUserLoginStatusAct;
import com.daltevan.android.threeminuteclassforteacher.ui.recorderrors.RecordQuestionDetail;
import com.iflytek.cloud.speech.SpeechListener;
import com.iflytek.cloud.speech.SpeechUser;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.DataLoader;
import unnamed.ErrorExplainHistoryAdapter;
import unnamed.ErrorQuestionManager;
import unnamed.HistoryClassSpeechListener;
import unnamed.HistoryLoadRunnable;
import unnamed.HistoryRecognizerDialogListener;
import unnamed.HistoryRefreshRunnable;
import unnamed.HistorySelectClickListener;
import unnamed.Logger;

/**
 * 简 述：历史知识点列表界面
 */
public class ErrorCorrectExplainHistoryClassActivity extends CheckUserLoginStatusAct implements View.OnClickListener,
        DataLoader {
    
    /**
     * The ViewInject fields are bound by id from the layout set in initViews; initViews uses them
     * only after setContentView.
     */
    @ViewInject(id = R.id.title_left_textview)
    private TextView titleView;
    
    @ViewInject(id = R.id.error_correct_explain_history_class_result_no_data)
    private TextView noDataView;
    
    @ViewInject(id = R.id.error_correct_explain_history_class_result_amount)
    private TextView amountView;
    
    @ViewInject(id = R.id.title_back_layer)
    private LinearLayout backLayer;
    
    @ViewInject(id = R.id.error_correct_explain_history_class_search)
    private ImageView searchButton;
    
    @ViewInject(id = R.id.error_correct_explain_history_class_msc)
    private ImageView mscButton;
    
    @ViewInject(id = R.id.error_correct_explain_history_class_edit)
    private EditText searchEdit;
    
    @ViewInject(id = R.id.error_correct_explain_history_class_listView)
    private ListView listView;
    
    /**
     * This field is never read or written in this class.
     */
    protected int pageOffset = 0;
    
    /**
     * Backs the adapter by reference, so clearing or appending to it changes what the list shows
     * once the adapter is refreshed.
     */
    private List<ErrorQuestionEnhancementRecord> records = new ArrayList<ErrorQuestionEnhancementRecord>();
    
    /**
     * Written only under lock through setLoading; it is set before a load thread starts and
     * cleared when a load ends or is discarded.
     */
    private boolean isLoading = false;
    
    private Object lock = new Object();
    
    /**
     * Raised each time a new search begins. A page whose request began under an older value is
     * not added to records.
     */
    private volatile int searchGeneration = 0;
    
    /**
     * Value of searchGeneration when the most recent request was started.
     */
    private int requestGeneration = 0;
    
    /**
     * Holds the page most recently requested through loadPage.
     */
    private int currentPage = 1;
    
    /**
     * Set from the prefetched page or from a page 1 response, and reset to 0 when a new search
     * starts.
     */
    private int totalCount;
    
    private ErrorQuestionManager dataManager;
    
    // 语音听写对象
    private RecognizerDialog recognizerDialog;
    
    // 提示框
    private Toast toast;
    
    private ErrorExplainHistoryAdapter adapter;
    
    /**
     * The record being explained. Its subject, knowledge point and grade scope every search, and
     * it is required: initViews finishes the activity when it is missing.
     */
    private ErrorQuestionEnhancementRecord errorRecord;
    
    public static EditText getSearchEdit(ErrorCorrectExplainHistoryClassActivity activity) {
        return activity.searchEdit;
    }
    
    /**
     * Captures requestGeneration on the calling thread before the blocking search, so the later
     * check compares the generation that was current when this request started. The knowledge id
     * falls back to 0L when the record has no question, and the search text is trimmed.
     */
    public static void loadRecords(ErrorCorrectExplainHistoryClassActivity activity, int page) {
        final int generation = activity.requestGeneration;
        final ErrorCorrectExplainHistoryClassActivity target = activity;
        final int requestedPage = page;
        final PageList<ErrorQuestionEnhancementRecord> list = activity.dataManager.searchHistoryClasses(
                activity.errorRecord.getSubjectId(),
                activity.errorRecord.getQuestion() == null ? 0L : activity.errorRecord.getQuestion().getKnowledgeId(), page,
                activity.errorRecord.getGradeId(), activity.searchEdit.getText().toString().trim());
        postOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (generation != target.searchGeneration) {
                    // A search began while this page loaded, and loadPage dropped it: this page is
                    // discarded and page 1 of the new search is loaded.
                    target.setLoading(false);
                    target.loadPage(1);
                    return;
                }
                // A null page or null result list appends nothing, but HistoryRefreshRunnable
                // still runs with that list.
                if (list != null && list.getResultList() != null) {
                    target.records.addAll(list.getResultList());
                    // Only page 1 sets totalCount, so later pages do not change the count.
                    // Example: page 1 with a total of 37 sets totalCount to 37, and page 2 appends
                    // its rows and leaves 37.
                    if (requestedPage == 1) {
                        target.totalCount = list.getAllTotalCount();
                    }
                }
                new HistoryRefreshRunnable(target, list).run();
            }
        });
    }
    
    public static int getCurrentPage(ErrorCorrectExplainHistoryClassActivity activity) {
        return activity.currentPage;
    }
    
    public static void finishLoading(ErrorCorrectExplainHistoryClassActivity activity) {
        activity.setLoading(false);
    }
    
    public static int getTotalCount(ErrorCorrectExplainHistoryClassActivity activity) {
        return activity.totalCount;
    }
    
    public static TextView getNoDataView(ErrorCorrectExplainHistoryClassActivity activity) {
        return activity.noDataView;
    }
    
    public static ListView getListView(ErrorCorrectExplainHistoryClassActivity activity) {
        return activity.listView;
    }
    
    public static ErrorExplainHistoryAdapter getAdapter(ErrorCorrectExplainHistoryClassActivity activity) {
        return activity.adapter;
    }
    
    public static List getRecords(ErrorCorrectExplainHistoryClassActivity activity) {
        return activity.records;
    }
    
    @Override
    public final void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.error_correct_explain_history_class_layout);
        errorRecord = getIntent().getParcelableExtra("error_record");
        // The unchecked cast trusts the Intent to carry a PageList of enhancement records under
        // this key.
        PageList<ErrorQuestionEnhancementRecord> tempList = (PageList<ErrorQuestionEnhancementRecord>) getIntent()
                .getSerializableExtra("pagelist_error_record");
        // A prefetched page fills records and totalCount before the error-record check, so the
        // first screen can appear without a request.
        if (tempList != null) {
            totalCount = tempList.getAllTotalCount();
            records.addAll(tempList.getResultList());
        }
        // Without a source record the activity finishes before any listener, adapter or speech
        // login is set up.
        if (errorRecord == null) {
            finish();
            return;
        }
        dataManager = ErrorQuestionManager.getInstance();
        adapter = new ErrorExplainHistoryAdapter(records, this, this);
        adapter.setDefaultPageSize();
        // One Toast is kept and its text replaced, so repeated messages update a single toast;
        // onStop cancels it.
        toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(R.string.grab_dragon_icon_explain_first_history_text);
        backLayer.setOnClickListener(this);
        mscButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        listView.setAdapter(adapter);
        // speechListener is a field initializer, so it already exists at this point even though it
        // is declared further down the class.
        SpeechUser.getUser().login(this, null, null, "appid=" + getString(R.string.app_id), speechListener);
        // Only an empty list triggers a load. With a prefetched page, currentPage stays at its
        // default of 1 and no request is made.
        if (records.isEmpty()) {
            showLoadingDialog(R.string.quering_associate_knowledge_class_text);
            loadPage(1);
        }
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        
        // 语音识别
            case R.id.error_correct_explain_history_class_msc:
                // 初始化对象
                if (recognizerDialog == null) {
                    recognizerDialog = new RecognizerDialog(this);
                }
                // The dialog is reused across clicks, but its parameters are set again on each
                // press: no cloud grammar, the engine domain from resources, and a sample rate of
                // 8000.
                recognizerDialog.setParameter("cloud_grammar", null);
                recognizerDialog.setParameter("domain", getString(R.string.preference_default_iat_engine));
                // 设置采样率
                recognizerDialog.setParameter("sample_rate", "8000");
                // The box is emptied before dictation begins, so the search text comes only from
                // the recognizer listener.
                searchEdit.setText(null);
                recognizerDialog.setListener(recognizerListener);
                recognizerDialog.setCancelable(true);
                recognizerDialog.show();
                String text = getString(R.string.text_iat_begin);
                // The start hint is shown only when the resource string is not empty.
                if (!TextUtils.isEmpty(text)) {
                    toast.setText(text);
                    toast.show();
                }
                // 记录日志
                Logger.debug(ErrorCorrectExplainHistoryClassActivity.class, " pass voice to word ");
                break;
            
            // 点击搜索按钮
            case R.id.error_correct_explain_history_class_search:
                // 清空列表后重新查询
                searchGeneration++;
                // searchGeneration is raised before the list is cleared, so a page still loading
                // is discarded when it arrives. If that load still holds isLoading, the
                // loadPage(1) below is ignored, and the discarded result reloads page 1 instead.
                // Example: page 2 starts at generation 0, a search raises it to 1, and page 2
                // comes back with 0 != 1, so it is dropped and page 1 is requested under
                // generation 1.
                if (records != null) {
                    records.clear();
                }
                totalCount = 0;
                amountView.setVisibility(View.GONE);
                showLoadingDialog(R.string.quering_associate_knowledge_class_text);
                loadPage(1);
                // Hides the soft keyboard after a search so the results are not covered.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchEdit.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            
            // 点击查看详情
            case R.id.error_explain_class_item_record_image:
                // The item view carries its record as the tag, which is passed on as a
                // Serializable extra.
                ErrorQuestionEnhancementRecord erqer = (ErrorQuestionEnhancementRecord) view.getTag();
                Intent intent = new Intent(this, RecordQuestionDetail.class);
                intent.putExtra("intent_to_record_question_fragment", (Serializable) erqer);
                startActivity(intent);
                break;
            
            // 使用该历史讲解
            case R.id.error_explain_class_item_use_this_class:
                // 原始记录尚无讲解时直接返回所选记录
                if (errorRecord.findTeacherSolveMessage(3) == null
                        && errorRecord.findTeacherSolveMessage(1) == null
                        && errorRecord.findTeacherSolveMessage(2) == null
                        & errorRecord.findTeacherSolveMessage(4) == null) {
                    // The result carries the chosen record, a from_explain_history flag of true,
                    // and the untrimmed search text, then the activity closes with RESULT_OK.
                    Intent useHisIntent = new Intent();
                    useHisIntent.putExtra("error_record", (Parcelable) (ErrorQuestionEnhancementRecord) view.getTag());
                    useHisIntent.putExtra("from_explain_history", true);
                    useHisIntent.putExtra("search_key", searchEdit.getText().toString());
                    setResult(RESULT_OK, useHisIntent);
                    finish();
                    
                } else {
                    // When an explanation already exists, a confirmation dialog is shown instead.
                    // Its positive button hands the clicked view to HistorySelectClickListener,
                    // and cancel only closes the dialog.
                    new AlertDialog.Builder(new ContextThemeWrapper(this, dialogTheme))
                            .setMessage(R.string.alert_dialog_use_history_message)
                            .setPositiveButton(R.string.continue_to_use_text, new HistorySelectClickListener(this, view))
                            .setNegativeButton(R.string.cancel_text, null).show();
                }
                break;
            
            // 点击返回按钮
            case R.id.title_back_layer:
                onBackPressed();
                break;
            
            default:
                break;
        }
    }
    
    @Override
    protected void onStop() {
        // Stopping cancels the toast and any open recognizer dialog so neither remains after the
        // activity leaves the screen.
        toast.cancel();
        if (recognizerDialog != null) {
            recognizerDialog.cancel();
        }
        super.onStop();
    }
    
    private SpeechListener speechListener = new HistoryClassSpeechListener(this);
    
    /**
     * Shows totalCount in the amount label and makes the label visible; a new search hides it
     * again.
     */
    public final void showResultCount() {
        amountView.setVisibility(View.VISIBLE);
        amountView.setText(getString(R.string.search_result_label, totalCount));
    }
    
    /**
     * The lock makes each write to isLoading happen under one monitor.
     */
    private void setLoading(boolean loading) {
        synchronized (lock) {
            isLoading = loading;
        }
    }
    
    /**
     * 语音识别对话框监听
     */
    RecognizerDialogListener recognizerListener = new HistoryRecognizerDialogListener(this);
    
    /**
     * One runnable is shared by every load; loadPage wraps it in a new Thread each time.
     */
    private Runnable searchRunnable = new HistoryLoadRunnable(this);
    
    @Override
    public final void loadPage(int puage) {
        // The parameter puage is the page number to load.
        Logger.debug(getClass(), "currentPageIndex:" + puage);
        if (!isLoading) {
            // 准备数据用的线程引发接下来的操作
            Thread thread = new Thread(searchRunnable);
            // isLoading is set before the thread starts so a second call is ignored until the load
            // ends. requestGeneration is captured here so loadRecords can tell whether a search
            // started in the meantime.
            setLoading(true);
            currentPage = puage;
            requestGeneration = searchGeneration;
            thread.start();
        }
    }
    
}
