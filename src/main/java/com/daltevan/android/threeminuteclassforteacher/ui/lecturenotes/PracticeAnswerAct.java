package com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.daltevan.android.common.model.ExaminationQuestion;
import com.daltevan.android.common.model.UserAnswer;
import com.daltevan.android.threeminuteclassforteacher.R;

import java.io.File;

import unnamed.PracticeAnswerConfirmListener;
import unnamed.PracticeGradeRunnable;
import unnamed.PracticeLoadTask;
import unnamed.PracticeQuestionStateListener;
import unnamed.PracticeResultHandler;
import unnamed.PracticeTimeListener;
import unnamed.StringUtils2;
import unnamed.SubmitAnswerClickListener;

/**
 * 课件同类题练习：the student answers the similar question of a courseware page. "Submit" shows
 * the result, and once confirmed the answer is saved on the courseware page. Opened with student
 * answers, the screen only shows them.
 */
public class PracticeAnswerAct extends PracticeDetailActivity {

    /** Set once the server has stored the submitted answer. */
    public boolean resultSaved;
    /** Id of the question whose answer photo is being taken. */
    public long selectedId;
    private String answerImagePath;

    private View.OnClickListener submitListener = new SubmitAnswerClickListener(this);
    private Handler resultHandler = new PracticeResultHandler(this);

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        shouldReturnAnswers = getIntent().getBooleanExtra("view_all", false);
        startTime = System.currentTimeMillis();
    }

    @Override
    void onAdapterReady() {
        pagerAdapter.setListeners(new PracticeTimeListener(this), new PracticeQuestionStateListener(this));
        if (!isAnalysis) {
            rightTitleView.setText(R.string.sumbit_explain_text);
            rightTitleView.setVisibility(View.VISIBLE);
            rightTitleView.setOnClickListener(backClickListener);
        }
    }

    /**
     * The title's submit text was clicked.
     */
    @Override
    public void onQuestionChanged() {
        submitListener.onClick(rightTitleView);
    }

    @Override
    public void onBackPressed() {
        if (isAnalysis) {
            super.onBackPressed();
        } else {
            // The typed answers are collected first; onLoaded then returns them.
            new PracticeLoadTask(this).execute();
        }
    }

    /**
     * The answers are collected: return them and close.
     */
    public void onLoaded() {
        super.onBackPressed();
    }

    public void showQuestion(ExaminationQuestion question) {
        int index = questions.indexOf(question);
        if (index >= 0) {
            questionPager.setCurrentItem(index);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2: the answer photo asked for by startAnswer.
        if (requestCode == 2 && resultCode == RESULT_OK && answerImagePath != null) {
            UserAnswer answer = userAnswers.get(selectedId);
            if (answer == null) {
                answer = new UserAnswer();
                answer.setQuestionId(selectedId);
                userAnswers.put(selectedId, answer);
            }
            answer.getImagePaths().add(answerImagePath);
            pagerAdapter.getSelectedIds().add(selectedId);
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A typed answer of a question that is not a choice becomes its answer, as sent to the server.
     */
    public static void collectAnswer(PracticeAnswerAct act, ExaminationQuestion question) {
        if (!question.isChoiceQuestion() && !StringUtils2.isBlank(question.getAnswerText())) {
            question.setUserAnswer(question.getAnswerText());
        }
    }

    public static UserAnswer createUserAnswer(ExaminationQuestion question) {
        UserAnswer answer = new UserAnswer();
        answer.setQuestionId(question.getQuestionId());
        answer.setSequence(question.getSequence());
        return answer;
    }

    /**
     * After the result is shown, the submit text goes away and the teacher confirms the saving.
     */
    public static void updateSubmitState(PracticeAnswerAct act) {
        act.rightTitleView.setVisibility(View.GONE);
        new AlertDialog.Builder(act).setTitle(R.string.warm_prompt_text).setMessage(R.string.save_text)
                .setPositiveButton(R.string.confirm_text, new PracticeAnswerConfirmListener(act)).create().show();
    }

    /**
     * Saves the answer of the current question on the courseware page, off the UI thread.
     */
    public static void submit(PracticeAnswerAct act) {
        for (ExaminationQuestion question : act.questions) {
            if (question.hasSubQuestions()) {
                for (ExaminationQuestion subQuestion : question.getSubQuestions()) {
                    collectAnswer(act, subQuestion);
                }
            }
            collectAnswer(act, question);
        }
        new Thread(new PracticeGradeRunnable(act)).start();
    }

    /**
     * Takes the answer photo of the selected question into a file named by key.
     */
    public static void startAnswer(PracticeAnswerAct act, String key) {
        File dir = act.getExternalFilesDir(".image/");
        if (dir != null) {
            act.answerImagePath = dir.getPath() + "/" + key + ".jpg";
            act.takePhoto(act.answerImagePath);
        }
    }

    public static ExaminationQuestion nextQuestion(PracticeAnswerAct act) {
        return act.currentQuestion;
    }

    public static Handler getResultHandler(PracticeAnswerAct act) {
        return act.resultHandler;
    }
}
