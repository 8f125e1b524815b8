/*
 * Lets a teacher search the question bank for questions similar to a student's wrong question,
 * starting from a photo, a typed keyword or voice input. initViews reads the wrong question's
 * context and three lists of similar questions (added, deleted, current) from the intent. For a
 * photo, it then shows the picture under a scanning animation and starts OCR recognition on its
 * own thread. Helper listeners, runnables and messageHandler reach private state through the
 * static accessors, and loadQuestions fetches a page, rebuilds each result's checked state and
 * posts MSG_UPDATE_RESULT_VIEW. Checking or unchecking a result edits the three lists, which are
 * handed to ManualSearchAct and returned to the caller by finishWithResult.
 */
package com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.daltevan.android.common.annotation.view.ViewInject;
import com.daltevan.android.common.model.ExaminationQuestion;
import com.daltevan.android.common.model.PageList;
import com.daltevan.android.common.model.User;
import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ThreeMinuteClassroomForTeacherApplication;
import com.daltevan.android.threeminuteclassforteacher.model.CoursewareErrorSimilarQuestion;
import com.daltevan.android.threeminuteclassforteacher.ui.CheckUserLoginStatusAct;
import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.ErrorCorrectExplainFirstActivity;
import com.daltevan.android.threeminuteclassforteacher.widget.MultiDirectionSlidingDrawer;
import com.iflytek.cloud.speech.SpeechListener;
import com.iflytek.cloud.speech.SpeechUser;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.OcrParams;
import unnamed.ImageLoader;
import unnamed.NetworkUtil;
import unnamed.StringUtils2;
import unnamed.QuestionAdapter;
import unnamed.WrongQuestionRepository;
import unnamed.SearchSpeechListener;
import unnamed.SearchRefreshRunnable;
import unnamed.SearchMessageHandler;
import unnamed.SearchRecognizerListener;
import unnamed.OcrRecognizeRunnable;
import unnamed.OnDrawerCloseListener;
import unnamed.OnDrawerOpenListener;

/**
 * Silences the lint warning about handlers holding an activity, since messageHandler is built with
 * a reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class SearchResultAct extends CheckUserLoginStatusAct implements
        View.OnClickListener, OnDrawerCloseListener, OnDrawerOpenListener {

    /**
     * Caps totalCount when page 1 loads: a reported total of 37 is stored as 10, and 0 stays 0.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Message code sent by showProgressDialog with arg1 set to 1, to be handled by messageHandler.
     */
    private static final int HIDE_PROGRESS_DIALOG = 50;
    /**
     * Message code posted at the end of loadQuestions, with the posting thread's id as obj.
     */
    private static final int MSG_UPDATE_RESULT_VIEW = 11;
    /**
     * Also used as the request code when ManualSearchAct is started, so onActivityResult
     * recognizes that reply by this value.
     */
    private static final int MSG_TP_SAVE_CHECK_STATUS = 12;
    @ViewInject(id = R.id.et_search_result_layout_input)
    public EditText searchInput;

    @ViewInject(id = R.id.search_result_manual_search_textview)
    private TextView manualSearchView;

    @ViewInject(id = R.id.btn_search_result_layout_search)
    private LinearLayout searchLayout;

    @ViewInject(id = R.id.tv_search_result_layout_line)
    private View dividerLine;

    @ViewInject(id = R.id.search_result_no_data)
    private TextView noDataView;

    @ViewInject(id = R.id.search_result_listView)
    private ListView resultListView;

    @ViewInject(id = R.id.sound_search_ll)
    private LinearLayout soundSearchLayout;

    /**
     * Search term passed to the repository by loadQuestions; the search button fills it from
     * searchInput. If it is non-empty when initViews runs, the keyword path is taken instead of
     * photo recognition.
     */
    public String keyword;

    @ViewInject(id = R.id.title_back_layer)
    private LinearLayout backLayout;
    @ViewInject(id = R.id.title_left_textview)
    private TextView titleTextView;
    @ViewInject(id = R.id.title_right_textview)
    private TextView completeView;

    /**
     * When true, unchecking a result only removes it from the added and current lists and never
     * records it in deletedSimilar.
     */
    protected boolean isFromNew;
    protected long studentUserId;
    /**
     * A similar-question entry applies to a result here only when its wrong id equals this value.
     */
    protected long wrongId;
    public int subject;
    /**
     * Cleared and refilled in place by every loadQuestions call, so it only holds the latest page
     * of results.
     */
    protected List<ExaminationQuestion> questions = new ArrayList<ExaminationQuestion>();

    /**
     * Static, so every instance shares it. showProgressDialog resets it to 0, it is set only when
     * page 1 loads, and updateResultView treats 0 as no results.
     */
    private static int totalCount;
    private QuestionAdapter questionAdapter;

    // 分页
    private int currentPage = 1;
    /**
     * Written under lock by setLoading.
     */
    private boolean loading = false;
    private Object lock = new Object();
    /**
     * Set when initViews finds a keyword, which makes it start a keyword search instead of photo
     * recognition.
     */
    private boolean hasKeyword = false;

    /**
     * Moves the scan line from the top to 98% of the parent's height and back, repeating until
     * cleared.
     */
    private TranslateAnimation realizeAnimation;

    /**
     * Photo to recognize; when it is empty, initViews finishes the activity without building the
     * screen.
     */
    private String picUrl;
    /**
     * Set through markSearchPending by the helper classes. updateResultView reads it to tear down
     * the scanning view and then clears it.
     */
    private boolean searchPending = false;

    /**
     * Returned to the caller by finishWithResult. A pending photo search that yields results sets
     * it to true; manual, typed and voice searches clear it.
     */
    private boolean isOcrSearch = false;

    /**
     * These initial empty lists are replaced in initViews by the intent's lists, and again in
     * onActivityResult by ManualSearchAct's reply.
     */
    protected ArrayList<CoursewareErrorSimilarQuestion> addedSimilar = new ArrayList<CoursewareErrorSimilarQuestion>();
    protected ArrayList<CoursewareErrorSimilarQuestion> deletedSimilar = new ArrayList<CoursewareErrorSimilarQuestion>();
    /**
     * Similar questions already attached to the wrong question; becomes an empty list when the
     * intent carries none.
     */
    protected ArrayList<CoursewareErrorSimilarQuestion> currentSimilar;

    protected String kenIds;

    protected String kenNames;

    protected int educationStep;

    @ViewInject(id = R.id.search_result_realize_line)
    private View realizeLine;

    @ViewInject(id = R.id.search_result_realize_img)
    private ImageView realizeImage;

    @ViewInject(id = R.id.record_question_detail_drawer)
    private MultiDirectionSlidingDrawer questionDetailDrawer;

    @ViewInject(id = R.id.record_question_detail_drawer_handle_iv)
    private ImageView drawerHandleImage;
    private LinearLayout drawerHandleLayout;
    private OcrParams ocrRecognizer;
    private AlertDialog progressDialog;
    /**
     * Shared with the helpers through getSearchRunnable.
     */
    private Runnable searchRunnable = new SearchRefreshRunnable(this);

    /**
     * Static, so it is resolved once by loadQuestions and then reused by later instances.
     */
    protected static User currentUser;

    /**
     * Overwritten in initViews from the intent, where the default is 0.
     */
    public int questionType = -1;


    /** recognizer dialog */
    private RecognizerDialog recognizerDialog;

    /**
     * Created once in initSpeech and reused for every hint, so a new hint replaces the old one
     * instead of stacking.
     */
    private Toast toast;

    private SpeechListener speechListener = new SearchSpeechListener(this);

    // Accessors used by the helper listeners, runnables and the handler.
    public static int getCurrentPage(SearchResultAct act) {
        return act.currentPage;
    }

    /**
     * Returns the page it stored, so a caller can set and use the page in one expression.
     */
    public static int setCurrentPage(SearchResultAct act, int page) {
        act.currentPage = page;
        return page;
    }

    /**
     * Writes under lock, so the flag is set atomically against other holders of that lock.
     */
    public static void setLoading(SearchResultAct act, boolean loading) {
        synchronized (act.lock) {
            act.loading = loading;
        }
    }

    public static boolean isLoading(SearchResultAct act) {
        return act.loading;
    }

    public static Runnable getSearchRunnable(SearchResultAct act) {
        return act.searchRunnable;
    }

    public static String getPicUrl(SearchResultAct act) {
        return act.picUrl;
    }

    public static OcrParams getOcrRecognizer(SearchResultAct act) {
        return act.ocrRecognizer;
    }

    public static void displayNoResult(SearchResultAct act) {
        act.showNoResult();
    }

    /**
     * Always returns true after marking the search as pending.
     */
    public static boolean markSearchPending(SearchResultAct act) {
        act.searchPending = true;
        return true;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.setContentView(R.layout.search_result_layout);

        Intent intent = getIntent();
        isFromNew = intent.getBooleanExtra(
                "extra_courseware_is_from_new", false);
        wrongId = intent.getLongExtra("extra_wrong_id", 0);
        studentUserId = intent.getLongExtra(
                "extra_student_userid", 0);
        picUrl = intent.getStringExtra("extra_pic_url");

        // getParcelableArrayListExtra returns null when the extra is absent; only currentSimilar
        // gets an empty list as a fallback below.
        addedSimilar = getIntent().getParcelableArrayListExtra(
                "extra_add_similar_list");
        deletedSimilar = getIntent().getParcelableArrayListExtra(
                "extra_del_similar_list");
        currentSimilar = getIntent().getParcelableArrayListExtra(
                "extra_current_similar_list");
        if (currentSimilar == null) {
            currentSimilar = new ArrayList<CoursewareErrorSimilarQuestion>();
        }

        subject = getIntent().getIntExtra("extra_subject", 0);
        kenIds = getIntent().getStringExtra("extra_ken_ids");
        kenNames = getIntent().getStringExtra(
                "extra_ken_names");
        educationStep = getIntent().getIntExtra(
                "extra_student_user_education_step", 0);

        questionType = getIntent().getIntExtra(
                "extra_question_type", 0);

        isOcrSearch = getIntent().getBooleanExtra(
                "is_ocr_realize_search", false);

        // Without a photo URL nothing below runs, including initSpeech, so the toast and adapter
        // are never created.
        if (StringUtils2.isEmpty(picUrl)) {
            super.finish();
        } else {
            initSpeech();
            questionAdapter = new QuestionAdapter(questions, this);
            ocrRecognizer = new OcrParams(this,
                    getString(R.string.ocr_android_key));

            manualSearchView.setOnClickListener(this);

            String text = this.getString(R.string.click_to_manual_search_text);
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
            // Colors and underlines the text after the first full-width comma. If there is no
            // comma, indexOf gives -1, the start becomes 0, and the whole text is styled.
            ssb.setSpan(new ForegroundColorSpan(getResources().getColor(
                    R.color.blue_369)), text.indexOf("，") + 1, text.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            ssb.setSpan(new UnderlineSpan(), text.indexOf("，") + 1,
                    text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            manualSearchView.setText(ssb);
            soundSearchLayout.setOnClickListener(this);
            resultListView.setAdapter(questionAdapter);
            searchLayout.setOnClickListener(this);

            drawerHandleLayout = (LinearLayout) questionDetailDrawer.getHandle();
            drawerHandleLayout.setOnClickListener(null);

            // If input key word that the EditText should display the key word
            if (!StringUtils2.isEmpty(new String[] { keyword })) {
                // Places the cursor after the keyword so more typing appends to it.
                searchInput.setText(keyword);
                searchInput.setSelection(keyword.length());
                hasKeyword = true;
            }

            realizeImage.setOnClickListener(this);
            questionDetailDrawer.setOnDrawerCloseListener(this);
            questionDetailDrawer.setOnDrawerOpenListener(this);

            completeView.setText(R.string.complete);
            completeView.setVisibility(View.VISIBLE);
            titleTextView.setText(R.string.search_similar_question);
            titleTextView.setVisibility(View.VISIBLE);

            backLayout.setOnClickListener(this);
            completeView.setOnClickListener(this);

            // Only the Y delta is non-zero, so the line slides vertically over the photo like a
            // scanner.
            realizeAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT, 0.000f,
                    Animation.RELATIVE_TO_PARENT, 0.000f,
                    Animation.RELATIVE_TO_PARENT, 0.000f,
                    Animation.RELATIVE_TO_PARENT, 0.98f);
            realizeAnimation.setDuration(2000);
            realizeAnimation.setRepeatMode(Animation.REVERSE);
            realizeAnimation.setRepeatCount(Animation.INFINITE);

            // A keyword takes priority over the photo. Because picUrl was already checked as
            // non-empty above, the photo branch is taken whenever there is no keyword.
            if (hasKeyword) {
                showProgressDialog();
                hideKeyboard();
            } else if (!StringUtils2.isEmpty(picUrl)) {
                questionDetailDrawer.open();
                // The complete button stays disabled while recognition runs; showNoResult or a
                // successful update enables it again.
                setSearchButtonEnabled(false);
                ImageLoader.getInstance(this).display(
                        realizeImage, picUrl,
                        R.drawable.default_picture,
                        R.drawable.load_fail_icon);
                // The click handler for realizeImage reads this tag to open the photo in the image
                // pager.
                realizeImage.setTag(picUrl);
                realizeLine.startAnimation(realizeAnimation);
                realizeLine.setVisibility(View.VISIBLE);

                if (NetworkUtil.isNetworkAvailable()) {
                    Thread thread = new Thread(new OcrRecognizeRunnable(this));
                    // Priority 8 is above the default of 5, so recognition is favored over
                    // ordinary threads.
                    thread.setPriority(8);
                    thread.start();
                } else {
                    // With no network, the scanning view is torn down immediately and the no-data
                    // view is shown.
                    showNoResult();
                }
            } else {
                questionDetailDrawer.close();
                completeView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onStop() {

        // Cancels the hint toast and any open recognizer dialog so neither outlives the visible
        // activity.
        toast.cancel();
        if(recognizerDialog!=null){
            recognizerDialog.cancel();
        }
        super.onStop();
    }

    /**
     * Start sound search.
     */
    protected final void startVoiceSearch() {
        // A voice search is no longer an OCR search, so the caller is told isOcrSearch false
        // unless a later photo search succeeds.
        isOcrSearch = false;
        if (recognizerDialog == null) {
            recognizerDialog = new RecognizerDialog(this);
        }
        // Configures the recognizer for dictation with the engine named in resources, at an 8000
        // Hz sample rate.
        recognizerDialog.setParameter("cloud_grammar", null);
        recognizerDialog.setParameter("domain",
                getString(R.string.preference_default_iat_engine));
        recognizerDialog.setParameter("sample_rate", "8000");

        // Empties the input before the dialog opens, so only the newly recognized text ends up in
        // it.
        searchInput.setText(null);
        recognizerDialog.setListener(recognizerListener);
        recognizerDialog.setCancelable(true);
        recognizerDialog.show();
        String hint = getString(R.string.text_iat_begin);
        // The hint toast is shown only when the resource string is non-empty.
        if (!TextUtils.isEmpty(hint)) {
            toast.setText(hint);
            toast.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // For request code 0, hides the dialog-style button with the platform id button2.
            if (requestCode == 0) {
                Button button = (Button) findViewById(android.R.id.button2);
                button.setVisibility(View.GONE);
            }
            // Request code 1 is SimilarQuestionAct, whose result is not used.
            if (requestCode == 1) {

            } else if (requestCode == MSG_TP_SAVE_CHECK_STATUS) {
                // ManualSearchAct asks for a plain back navigation through extra_back; in that
                // case this activity finishes without setting a result here.
                boolean isBack = data.getBooleanExtra("extra_back", false);
                if (isBack) {
                    super.finish();
                } else {
                    // Takes ManualSearchAct's edited lists and passes them straight on to this
                    // activity's caller.
                    addedSimilar = data
                            .getParcelableArrayListExtra("extra_add_similar_list");
                    deletedSimilar = data
                            .getParcelableArrayListExtra("extra_del_similar_list");
                    currentSimilar = data
                            .getParcelableArrayListExtra("extra_current_similar_list");
                    finishWithResult();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns the three similar lists and the OCR flag with RESULT_OK, so the caller can apply the
     * additions and deletions.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra(
                "extra_add_similar_list", addedSimilar);
        intent.putParcelableArrayListExtra(
                "extra_del_similar_list", deletedSimilar);
        intent.putParcelableArrayListExtra(
                "extra_current_similar_list", currentSimilar);
        intent.putExtra("is_ocr_realize_search", isOcrSearch);
        super.setResult(RESULT_OK, intent);
        super.finish();
    }

    /**
     * Despite the name, enables or disables the title's complete view, coloring it green when
     * enabled and gray when disabled.
     */
    private void setSearchButtonEnabled(boolean enabled) {
        completeView.setEnabled(enabled);
        if (enabled) {
            completeView.setTextColor(getResources().getColor(
                    R.color.green_529a04));
        } else {
            completeView.setTextColor(getResources().getColor(
                    R.color.gray_888888));
        }
    }

    /**
     * Logs in to the speech service and creates the recognizer dialog and the toast.
     */
    @SuppressLint("ShowToast")
    protected final void initSpeech() {
        // Logs in to the speech service with the app id from resources; speechListener receives
        // the outcome.
        SpeechUser.getUser().login(
                this,
                null,
                null,
                "appid=" + getString(R.string.app_id),
                speechListener);
        // Created here, and startVoiceSearch recreates it only if it is null.
        recognizerDialog = new RecognizerDialog(this);

        toast = Toast.makeText(SearchResultAct.this, "", Toast.LENGTH_LONG);
    }

    /**
     * Fetches one page of results for the current keyword, subject, question type and knowledge
     * ids, then marks which results are already chosen as similar. It finishes by posting
     * MSG_UPDATE_RESULT_VIEW so messageHandler can update the views.
     */
    public final void loadQuestions(int page) {
        // Falls back to an empty User when the application has no teacher, so getCityCode can
        // still be called below; an empty city code is sent as 0.
        if (currentUser == null) {
            currentUser = ThreeMinuteClassroomForTeacherApplication
                    .getInstance().getTeacher();
            if (currentUser == null) {
                currentUser = new User();
            }
        }
        PageList<ExaminationQuestion> questionsResult = WrongQuestionRepository
                .getInstance().searchTheme(
                        studentUserId,
                        subject,
                        questionType,
                        keyword,
                        page,
                        kenIds,
                        StringUtils2.isEmpty(currentUser.getCityCode()) ? 0
                                : Integer.valueOf(currentUser.getCityCode()),
                        this);

        if (questions != null) {
            questions.clear();
        }
        // Replaces the old page instead of appending to it.
        questions.addAll(questionsResult.getResultList());

        // Removes red highlight markup before any result is displayed.
        for (ExaminationQuestion q : questions) {
            stripFontTags(q);
        }

        // Checked state is built in order: added, then current (only if not already checked), then
        // deleted. Deleted is applied last, so it always wins. A match needs no picture or file (a bank
        // question), the same theme id and the same wrongId.
        for (ExaminationQuestion q : questions) {
            for (CoursewareErrorSimilarQuestion csq : addedSimilar) {
                if (csq.isPicAndFileEmpty()
                        && q.getId() == csq.getThemeId()
                        && csq.getWrongId() == wrongId) {
                    q.setChecked(true);
                }
            }

            for (CoursewareErrorSimilarQuestion csq : currentSimilar) {
                if (!q.isChecked()
                        && csq.isPicAndFileEmpty()
                        && q.getId() == csq.getThemeId()
                        && csq.getWrongId() == wrongId) {
                    q.setChecked(true);
                }
            }
        }

        // Runs only after every result has gone through the added and current passes, so a
        // deletion clears a check set by either one.
        for (ExaminationQuestion q : questions) {
            for (CoursewareErrorSimilarQuestion csq : deletedSimilar) {
                if (csq.isPicAndFileEmpty()
                        && q.getId() == csq.getThemeId()
                        && csq.getWrongId() == wrongId) {
                    q.setChecked(false);
                }
            }
        }

        // The total is recorded only for the first page; later pages keep it. A total of 3 stays
        // 3, and 25 becomes 10.
        if (page == 1) {
            totalCount = questionsResult.getAllTotalCount();
            totalCount = Math.min(totalCount, PAGE_SIZE);
        }

        // Reports the finished load to messageHandler instead of touching views directly.
        Message.obtain(messageHandler, MSG_UPDATE_RESULT_VIEW,
                Thread.currentThread().getId()).sendToTarget();
    }

    /**
     * Removes the red highlight tags from the content and answers. For example, content "a<font
     * color=\"red\">b</font>" becomes "ab"; opening font tags with other colors are left in place.
     */
    public static void stripFontTags(ExaminationQuestion question) {
        String content = question.getContent();
        if (!StringUtils2.isEmpty(content)) {
            content = content.replace("<font color=\"red\">", "");
            content = content.replaceAll("</font>", "");
            question.setContent(content);
        }

        String[] answers = question.getAnswers();
        String[] newAnswers;
        if (answers != null) {
            newAnswers = new String[answers.length];
            for (int i = 0; i < answers.length; i++) {
                String entry = question.getAnswer(i);
                // Empty answers are not copied, so their slots in the new array stay null.
                if (!StringUtils2.isEmpty(entry)) {
                    String value = entry.replace("<font color=\"red\">", "");
                    value = value.replaceAll("</font>", "");
                    newAnswers[i] = value;
                }
            }
            question.setAnswers(newAnswers);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Opens the tapped result on its own page; request code 1 means the reply is ignored.
        case R.id.search_list_item_root:
        case R.id.search_list_question_title: {
            Object tag = v.getTag(R.id.tag_question);
            if (tag instanceof ExaminationQuestion) {
                ExaminationQuestion question = (ExaminationQuestion) tag;
                Intent intent = new Intent(this, SimilarQuestionAct.class);
                intent.putExtra("examination_question",
                        (Parcelable) question);
                intent.putExtra("isCanAddSimilarQuestion", true);
                startActivityForResult(intent, 1);
            }
        }
            break;
        case R.id.search_result_manual_search_textview: {
            // Hands all current selection state to ManualSearchAct, which returns it under request
            // code MSG_TP_SAVE_CHECK_STATUS.
            isOcrSearch = false;
            Intent intent = new Intent(SearchResultAct.this,
                    ManualSearchAct.class);
            intent.putParcelableArrayListExtra(
                    "extra_add_similar_list", addedSimilar);
            intent.putParcelableArrayListExtra(
                    "extra_current_similar_list",
                    currentSimilar);
            intent.putParcelableArrayListExtra(
                    "extra_del_similar_list", deletedSimilar);
            intent.putExtra("extra_ken_ids", kenIds);
            intent.putExtra("extra_ken_names", kenNames);
            intent.putExtra("extra_subject", subject);
            intent.putExtra("extra_student_userid",
                    studentUserId);
            intent.putExtra("extra_wrong_id", wrongId);
            intent.putExtra("extra_courseware_is_from_new",
                    isFromNew);
            intent.putExtra(
                    "extra_student_user_education_step",
                    educationStep);
            intent.putExtra("extra_question_type",
                    questionType);
            startActivityForResult(intent, MSG_TP_SAVE_CHECK_STATUS);
        }
            break;
        case R.id.btn_search_result_layout_search: {
            isOcrSearch = false;
            // Reads the typed keyword, then shows the progress dialog, whose message to
            // messageHandler carries the search on.
            keyword = searchInput.getText().toString();
            showProgressDialog();
            hideKeyboard();
        }
            break;
        case R.id.sound_search_ll:
            startVoiceSearch();
            break;
        case R.id.search_list_add_to_error_questions_layout:
        case R.id.search_list_item_add_to_similar:
            // Toggles whether the tapped result is chosen as similar, keeping the added, current
            // and deleted lists consistent.
            Object tag = v.getTag(R.id.tag_question);
            if (tag instanceof ExaminationQuestion) {
                ExaminationQuestion question = (ExaminationQuestion) tag;
                // Checking adds a new entry to addedSimilar. If the question was deleted earlier,
                // the last matching deletion record gives up its data type and answer picture and
                // is removed.
                if (!question.isChecked()) {
                    question.setChecked(true);
                    CoursewareErrorSimilarQuestion similar = new CoursewareErrorSimilarQuestion();
                    similar.setThemeId(question.getId());
                    similar.setExamQuestion(question);
                    similar.setWrongId(wrongId);
                    similar.setFileName(question.getFileName());
                    addedSimilar.add(similar);
                    CoursewareErrorSimilarQuestion old = null;
                    for (CoursewareErrorSimilarQuestion element : deletedSimilar) {
                        if (question.getId() == element.getThemeId()) {
                            old = element;
                        }
                    }
                    if (old != null) {
                        similar.setDataType(old.getDataType());
                        similar.setAnswerPic(old.getAnswerPic());
                        deletedSimilar.remove(old);
                    }
                } else {
                    // Unchecking builds a deletion record only when isFromNew is false and
                    // deletedSimilar does not already hold this theme id.
                    question.setChecked(false);
                    CoursewareErrorSimilarQuestion similar = null;
                    boolean found = false;
                    if (!isFromNew) {
                        for (CoursewareErrorSimilarQuestion element : deletedSimilar) {
                            if (element.getThemeId() == question.getId()) {
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            similar = new CoursewareErrorSimilarQuestion();
                            similar.setFileName(question.getFileName());
                            similar.setThemeId(question.getId());
                            similar.setExamQuestion(question);
                            similar.setWrongId(wrongId);
                        }
                    }
                    CoursewareErrorSimilarQuestion old = null;
                    found = false;
                    // Removes only the last entry with this theme id; its data type and answer
                    // picture go into the deletion record.
                    for (CoursewareErrorSimilarQuestion element : currentSimilar) {
                        if (element.getThemeId() == question.getId()) {
                            found = true;
                            old = element;
                        }
                    }
                    if (found) {
                        currentSimilar.remove(old);
                        if (similar != null) {
                            similar.setDataType(old.getDataType());
                            similar.setAnswerPic(old.getAnswerPic());
                        }
                    }
                    found = false;
                    old = null;
                    // Checked after currentSimilar, so an added entry's data type and answer
                    // picture override those copied from the current entry. Example: id 7 found in
                    // both lists ends with the added entry's values.
                    for (CoursewareErrorSimilarQuestion element : addedSimilar) {
                        if (element.getThemeId() == question.getId()) {
                            found = true;
                            old = element;
                        }
                    }
                    if (found) {
                        addedSimilar.remove(old);
                        if (similar != null) {
                            similar.setDataType(old.getDataType());
                            similar.setAnswerPic(old.getAnswerPic());
                        }
                    }
                    if (similar != null) {
                        deletedSimilar.add(similar);
                    }
                }
                // Re-binds the whole list; the position tag is read but refreshList redraws every
                // row.
                refreshList((Integer) (v.getTag(R.id.tag_position)));
            }
            break;
        case R.id.title_back_layer:
            this.onBackPressed();
            break;
        case R.id.title_right_textview:
            finishWithResult();
            break;
        case R.id.search_result_realize_img:
            // Opens the photo whose URL was stored as the image's tag in initViews.
            ErrorCorrectExplainFirstActivity.openImagePager(this,
                    new String[] { (String) v.getTag() }, 0);
            break;
        default:
            break;
        }
    }

    /**
     * hide the keyboard.
     */
    protected final void hideKeyboard() {
        // HIDE_NOT_ALWAYS leaves the keyboard open if the user opened it explicitly.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInput.getApplicationWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Hands the current results to the adapter and redraws every row.
     */
    protected void refreshList(int position) {
        questionAdapter.replaceQuestions(questions);
        questionAdapter.notifyDataSetChanged();
    }

    @SuppressLint("InflateParams")
    private void showProgressDialog() {
        // Resets the total so results from an earlier search cannot keep the list visible if the
        // new search finds none.
        totalCount = 0;
        dividerLine.setVisibility(View.GONE);
        if (progressDialog == null) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            View dialogLayout = LayoutInflater.from(this).inflate(
                    R.layout.search_progress_bar_dialog_layout, null);
            // Non-cancelable, so only updateResultView dismisses the dialog, and only after page
            // 1.
            dialogBuilder.setCancelable(false);
            progressDialog = dialogBuilder.create();
            // The custom layout is set after show(), because AlertDialog installs its own content
            // when it is first shown and would replace a view set before then.
            progressDialog.show();
            progressDialog.setContentView(dialogLayout);
        } else {
            progressDialog.show();
        }
        Message.obtain(messageHandler, HIDE_PROGRESS_DIALOG, 1, 0).sendToTarget();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the home button, finishes the activity without a result.
        super.finish();
        return true;
    }

    Handler messageHandler = new SearchMessageHandler(this);

    /**
     * Ends the photo-scanning view and shows the no-data message; the complete button becomes
     * usable so the user can leave with the current lists.
     */
    private void showNoResult() {
        questionDetailDrawer.close();
        realizeLine.clearAnimation();
        realizeLine.setVisibility(View.GONE);
        setSearchButtonEnabled(true);

        resultListView.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
    }

    RecognizerDialogListener recognizerListener = new SearchRecognizerListener(this);

    /**
     * To Turn drawer handle to up.
     */
    @Override
    public final void onDrawerOpened() {
        drawerHandleImage.setImageResource(R.drawable.toggle_up);
    }

    /**
     * To Turn drawer handle to down.
     */
    @Override
    public final void onDrawerClosed() {
        drawerHandleImage.setImageResource(R.drawable.toggle_down);
    }

    /**
     * Switches between the result list and the no-data view, based on totalCount and whether a
     * photo search was pending, then redraws the list.
     */
    public void updateResultView(Message msg) {
        if (totalCount == 0) {
            // A pending photo search with no results also closes the drawer and stops the scan
            // through showNoResult; a normal search only swaps the views.
            if (searchPending) {
                showNoResult();
            } else {
                noDataView.setVisibility(View.VISIBLE);
                resultListView.setVisibility(View.GONE);
            }
        } else {
            // A pending photo search that found results closes the scanning view and marks the
            // search as OCR for the caller.
            if (searchPending) {
                realizeLine.clearAnimation();
                realizeLine.setVisibility(View.GONE);
                questionDetailDrawer.close();
                isOcrSearch = true;
            }
            if (isOcrSearch) {
                // OCR results are not tied to typed text, so the input is emptied.
                searchInput.setText("");
            }
            noDataView.setVisibility(View.GONE);
            resultListView.setVisibility(View.VISIBLE);
            setSearchButtonEnabled(true);
            dividerLine.setVisibility(View.VISIBLE);
        }
        // The dialog is dismissed only for the first page, matching showProgressDialog, which
        // starts a new search from page 1.
        if (currentPage == 1 && progressDialog != null) {
            progressDialog.dismiss();
        }
        searchPending = false;
        refreshList(-1);
    }
}
