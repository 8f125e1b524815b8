/*
 * Shows one classroom-practice question in a ViewPager, with a header (sequence label, red heart,
 * rating) and an analysis text, and returns answers to the caller on back press. initViews reads
 * the question and flags from the launching Intent and wraps that one question in a list. It then
 * finds the title and header views and calls setupViewPager, which builds the adapter, loads
 * student answers keyed by question id in analysis mode, and draws the header. Page changes and
 * drawer opening redraw the header or analysis. Subclasses supply onQuestionChanged and
 * onAdapterReady; onAdapterReady runs once the pager has its adapter and current item.
 */
package com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.RatingBar;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.daltevan.android.common.model.ExaminationQuestion;
import com.daltevan.android.common.model.UserAnswer;
import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.adapter.QuestionViewPagerAdapter;
import com.daltevan.android.threeminuteclassforteacher.ui.CheckUserLoginStatusAct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ErrorQuestionManager;
import unnamed.HtmlFormatter;
import unnamed.HtmlTagHandler;
import unnamed.HtmlImageSpanFactory;
import unnamed.PracticeDetailBackListener;
import unnamed.PracticeDetailClickListener;
import unnamed.StringUtils2;

/**
 * 课堂练习---》题目
 */
public abstract class PracticeDetailActivity extends CheckUserLoginStatusAct implements ViewPager.OnPageChangeListener,
        SlidingDrawer.OnDrawerCloseListener, SlidingDrawer.OnDrawerOpenListener {
    protected Context context;

    /**
     * isExample only picks the left title text; isAnalysis puts the adapter in student-answer
     * mode, loads studentAnswers and allows the heart and rating to show.
     */
    protected boolean isExample;
    protected boolean isAnalysis;

    public ExaminationQuestion question;
    public int indexNum;
    public List<ExaminationQuestion> questions;
    /**
     * Keyed by question id; looked up for the header on every page change and read by
     * onBackPressed to build the result list.
     */
    public HashMap<Long, UserAnswer> userAnswers;

    public long coursewareId;
    public long coursewareVersionId;
    public int subjectId;
    public long studentId;

    public ExaminationQuestion currentQuestion;
    /**
     * Set to 0 in initViews, where questions holds only the Intent question.
     */
    protected int currentIndex;

    protected TextView analysisView;
    protected RatingBar ratingBar;

    protected ViewPager questionPager;
    public QuestionViewPagerAdapter pagerAdapter;

    protected long startTime;
    public long endTime;

    protected TextView sequenceView;
    protected View redHeartView;

    protected View teacherRecommendLayer;

    protected View backLayer;
    private TextView leftTitleView;
    protected TextView rightTitleView;
    /**
     * Overwritten in initViews by the Intent extra, so this empty list only stands until then.
     */
    protected ArrayList<UserAnswer> studentAnswers = new ArrayList<UserAnswer>();

    public ErrorQuestionManager dataManager;

    /**
     * Only onBackPressed reads this, to decide whether the result Intent carries an answer list.
     */
    public boolean shouldReturnAnswers;

    View.OnClickListener backClickListener = new PracticeDetailClickListener(this);

    @Override
    public void initViews(Bundle savedInstanceState) {
        context = this;
        setContentView(R.layout.practice_detail);

        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        dataManager = ErrorQuestionManager.getInstance();

        Intent intent = getIntent();
        question = intent.getParcelableExtra("classroommessage");
        isExample = intent.getBooleanExtra("is_example", false);
        isAnalysis = intent.getBooleanExtra("is_analysis", false);
        coursewareId = intent.getLongExtra("courseware_id", 0);
        coursewareVersionId = intent.getLongExtra("courseware_version_id", 0);
        subjectId = intent.getIntExtra("subject_id", 0);
        studentId = intent.getLongExtra("student_id", 0);
        indexNum = intent.getIntExtra("index_num", 0);
        // Same extra key that onBackPressed uses for the result, so answers travel in and out
        // under one name.
        studentAnswers = intent.getParcelableArrayListExtra("extra_key_class_note_student_answer");
        currentIndex = 0;
        questions = new ArrayList<ExaminationQuestion>();
        // The pager therefore has exactly one page, the question from the Intent.
        questions.add(question);

        backLayer = findViewById(R.id.title_back_layer);
        backLayer.setVisibility(View.VISIBLE);
        backLayer.setOnClickListener(new PracticeDetailBackListener(this));

        leftTitleView = (TextView) findViewById(R.id.title_left_textview);
        leftTitleView.setVisibility(View.VISIBLE);

        rightTitleView = (TextView) findViewById(R.id.title_right_textview);
        rightTitleView.setText(getString(R.string.homeosemy_question_title_string));

        redHeartView = findViewById(R.id.question_red_heart);
        ratingBar = (RatingBar) findViewById(R.id.question_rating);

        sequenceView = (TextView) findViewById(R.id.question_sequence);
        teacherRecommendLayer = findViewById(R.id.question_teacher_recommend_layer);
        questionPager = (ViewPager) findViewById(R.id.question_viewpager);

        leftTitleView.setText(isExample ? R.string.homeosemy_question_title_string : R.string.conquer_train_text);

        questionPager.setOnPageChangeListener(this);

        // Outside analysis mode this stays empty, so header lookups give null and the heart and
        // rating stay hidden.
        userAnswers = new HashMap<Long, UserAnswer>();

        // Must run after the views above are found, since it writes the header views and sets the
        // pager adapter.
        setupViewPager();
    }

    private void setupViewPager() {
        currentQuestion = questions.get(currentIndex);
        pagerAdapter = new QuestionViewPagerAdapter(context, questions, isAnalysis, 103);

        if (isAnalysis) {
            // A later student answer with the same question id replaces an earlier one.
            userAnswers = new HashMap<Long, UserAnswer>();
            for (UserAnswer answer : studentAnswers) {
                userAnswers.put(answer.getQuestionId(), answer);
            }
            pagerAdapter.setStudentAnswerMode();
        }

        // Filtering runs before the adapter and header get the map, so both see the reduced set.
        filterAnsweredMap();
        // Passes null when the current question has no answer; the header then hides heart and
        // rating.
        updateQuestionHeader(currentIndex, userAnswers.get(currentQuestion.getId()));

        pagerAdapter.setUserAnswers(userAnswers);

        questionPager.setAdapter(pagerAdapter);
        questionPager.setCurrentItem(currentIndex);

        // Subclass hook, called only after the adapter is set and the current item selected.
        onAdapterReady();
    }

    /**
     * Keeps answers that have any content: images, non-blank text, options, a non-blank comment, a
     * mark, a score above 0 or a nonzero rating. If none qualify, the original map is kept instead
     * of an empty one.
     */
    private void filterAnsweredMap() {
        HashMap<Long, UserAnswer> map = new HashMap<Long, UserAnswer>();
        for (Map.Entry<Long, UserAnswer> entry : userAnswers.entrySet()) {
            UserAnswer answer = entry.getValue();
            if (answer.getAnswerImages() != null && answer.getAnswerImages().size() > 0
                    || !StringUtils2.isAllBlank(answer.getAnswer()) || answer.getAnswerOptions() != null
                    && answer.getAnswerOptions().size() > 0 || !StringUtils2.isAllBlank(answer.getComment())
                    || answer.isMarked() || answer.getScore() > 0
                    || answer.getRating() != 0) {
                map.put(entry.getKey(), entry.getValue());
            }
        }
        if (map.size() > 0)
            userAnswers = map;
    }

    private void updateAnalysisView() {
        analysisView = (TextView) findViewById(R.id.tv_queston_detail_answer_analysis);

        // For a big question the analysis joins each sub-question's as "sequence.analysis<br>"; a
        // sub-question with sequence 2 and analysis "x" adds "2.x<br>", and blank analyses are
        // skipped.
        if (currentQuestion.getSubQuestions() != null && currentQuestion.getSubQuestions().size() > 0
                && currentQuestion.isBigQuestion()) {
            // 大题的分析是所有的小题分析组合起来
            ArrayList<ExaminationQuestion> examinationQuestions = currentQuestion.getSubQuestions();
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < examinationQuestions.size(); i++) {
                ExaminationQuestion question = examinationQuestions.get(i);
                int index = question.getSequence();
                if (question.getAnalysis() != null && !question.getAnalysis().trim().equals("")) {
                    builder.append(index + "." + question.getAnalysis()).append("<br>");
                }
            }
            // When every sub-analysis was blank the view is cleared instead of formatting an empty
            // string.
            if (!builder.toString().equals("")) {
                analysisView.setText(HtmlFormatter.format(builder.toString(), HtmlImageSpanFactory.create(analysisView,
                        builder.toString(), R.drawable.download_image_error_break), new HtmlTagHandler(), 0));
            } else {
                analysisView.setText("");
            }
        } else if (currentQuestion.getAnalysis() != null && !currentQuestion.getAnalysis().trim().equals("")) {
            // The same formatting path as the joined text, applied to the single question's own
            // analysis.
            Spanned span = HtmlFormatter.format(currentQuestion.getAnalysis(), HtmlImageSpanFactory.create(analysisView,
                    currentQuestion.getAnalysis(), R.drawable.download_image_error_break), new HtmlTagHandler(), 0);
            analysisView.setText(span);
        } else {
            analysisView.setText("");
        }
    }

    /**
     * Redraws analysis, sequence label, heart and rating for a page; index arrives 0-based from
     * the pager.
     */
    private void updateQuestionHeader(int index, UserAnswer userAnswer) {
        updateAnalysisView();

        // Converted to 1-based for display.
        index = index + 1;

        // With one question, as built here, the sequence label is hidden.
        if (questions != null && questions.size() > 1) {
            sequenceView.setVisibility(View.VISIBLE);
            // For index 0 of 3 this gives "1/3": the first span covers "1/" (digits plus the
            // slash) at 60 px, the rest "3" at 40 px.
            String numericString = index + "/" + questions.size();
            SpannableStringBuilder numericSpan = new SpannableStringBuilder();
            numericSpan.append(numericString);
            numericSpan.setSpan(new AbsoluteSizeSpan(60), 0, ("" + index).length() + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            numericSpan.setSpan(new AbsoluteSizeSpan(40), ("" + index).length() + 1, numericString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sequenceView.setText(numericSpan);
        } else {
            sequenceView.setVisibility(View.GONE);
        }

        // The heart shows only in analysis mode, for a plain non-optional question whose answer is
        // marked.
        if (isAnalysis && currentQuestion.isBigQuestion() == false && currentQuestion.isOptional() == false) {
            // 若是分析界面，且当前题目不是大题，且不是选做题
            boolean isRedHeartVisibility = false;
            if (userAnswer != null && userAnswer.isMarked()) {
                isRedHeartVisibility = true;
            }
            if (isRedHeartVisibility) {
                redHeartView.setVisibility(View.VISIBLE);
            } else {
                redHeartView.setVisibility(View.GONE);
            }
        } else {
            redHeartView.setVisibility(View.GONE);
        }

        // 若是分析界面，且当前题目不是选做题，才显示星级评分。
        if (isAnalysis && (currentQuestion.isOptional() == false) && userAnswer != null && userAnswer.getRating() > 0) {
            ratingBar.setVisibility(View.VISIBLE);
            ratingBar.setRating(userAnswer.getRating());
        } else {
            ratingBar.setVisibility(View.GONE);
        }

    }

    public static void doNothing() {

    }

    /**
     * Not called anywhere in this class; left for subclasses.
     */
    public abstract void onQuestionChanged();

    @Override
    public void onPageSelected(int position) {
        // position indexes the same list the adapter was built from.
        currentQuestion = questions.get(position);
        this.updateQuestionHeader(position, userAnswers.get(currentQuestion.getId()));

        if (pagerAdapter != null) {
            // Runs after the header refresh on every page change.
            pagerAdapter.clearSubjectiveViews();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onDrawerOpened() {
        // 打开答案解析
        updateAnalysisView();
    }

    @Override
    public void onDrawerClosed() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the question is saved here; initViews reads its state from the Intent, not from
        // this bundle.
        outState.putParcelable("classroommessage", question);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        if (pagerAdapter != null) {
            // Lets the adapter release its picture cache before the activity is destroyed.
            pagerAdapter.clearPictureCache();
        }
        super.onDestroy();
    }

    /**
     * Package-private, so implementing subclasses sit in this package.
     */
    abstract void onAdapterReady();

    @Override
    public void onBackPressed() {
        // 自定义返回到上一个Activity的逻辑
        Intent backData = new Intent();
        // When false, the result is RESULT_OK with an Intent that carries no extras.
        if (shouldReturnAnswers) {
            ArrayList<UserAnswer> userAnswers2 = new ArrayList<UserAnswer>();
            // Copies only id, answer text, correctness and sequence; images, options, comment,
            // mark and rating are dropped.
            if (userAnswers != null && userAnswers.size() > 0) {
                for (long id : userAnswers.keySet()) {
                    UserAnswer answer = userAnswers.get(id);
                    UserAnswer answer2 = new UserAnswer();
                    answer2.setQuestionId(id);

                    if (answer != null) {
                        answer2.setAnswer(answer.getAnswer());
                        answer2.setCorrect(answer.getCorrect());
                        answer2.setSequence(answer.getSequence());
                    }

                    userAnswers2.add(answer2);
                }
            } else if (question != null) {
                if (question.hasSubQuestions()) {
                    if (question.getSubQuestions() != null && question.getSubQuestions().size() > 0) {
                        for (ExaminationQuestion subQuestion : question.getSubQuestions()) {
                            UserAnswer answer = new UserAnswer();
                            // Null answers become "", so the equals check below has a string to
                            // compare; this changes the sub-question objects themselves.
                            if (subQuestion.getAnswer() == null) {
                                subQuestion.setAnswer("");
                            }
                            if (subQuestion.getUserAnswer() == null) {
                                subQuestion.setUserAnswer("");
                            }

                            answer.setQuestionId(subQuestion.getId());
                            answer.setAnswer(subQuestion.getUserAnswer());
                            // A sub-question counts as correct whenever both strings match, so
                            // empty key and empty user answer give 1.
                            answer.setCorrect(subQuestion.getAnswer().equals(subQuestion.getUserAnswer()) ? 1 : 0);
                            answer.setSequence(subQuestion.getSequence());

                            userAnswers2.add(answer);
                        }
                    }
                } else {
                    UserAnswer answer = new UserAnswer();
                    if (question.getAnswer() == null) {
                        question.setAnswer("");
                    }
                    if (question.getUserAnswer() == null) {
                        question.setUserAnswer("");
                    }

                    answer.setQuestionId(question.getId());
                    answer.setAnswer(question.getUserAnswer());
                    // Unlike sub-questions, an empty user answer always scores 0, even if the key
                    // is also "".
                    answer.setCorrect((question.getUserAnswer().equals("")
                            || !question.getAnswer().equals(question.getUserAnswer())) ? 0 : 1);
                    answer.setSequence(question.getSequence());

                    userAnswers2.add(answer);
                }

            }
            backData.putParcelableArrayListExtra("extra_key_class_note_student_answer", userAnswers2);
        }
        // The result must be set before super.onBackPressed finishes the activity, or the caller
        // would not receive it.
        this.setResult(RESULT_OK, backData);
        super.onBackPressed();
    }
}
