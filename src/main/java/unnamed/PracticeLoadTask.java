/*
 * Collects the user's answers for every practice question on a background thread, then closes the
 * answer screen. doInBackground walks activity.questions, skips null entries, and collects each
 * sub-question's answer before its parent's. onPostExecute runs on the UI thread, calls onLoaded
 * and finishes the activity.
 */
package unnamed;

import android.os.AsyncTask;

import com.daltevan.android.common.model.ExaminationQuestion;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.PracticeAnswerAct;

import java.util.Iterator;

public final class PracticeLoadTask extends AsyncTask {

    final PracticeAnswerAct activity;

    @Override
    protected final Object doInBackground(Object params[]) {
        ExaminationQuestion question;
        // activity.questions is read from the worker thread, so it must not change on the UI
        // thread while this task runs.
        for (Iterator iterator = activity.questions.iterator(); iterator.hasNext(); ) {
            question = (ExaminationQuestion) iterator.next();
            if (question != null) {
                Iterator iterator1;
                if (question.getSubQuestions() != null) {
                    for (iterator1 = question.getSubQuestions().iterator(); iterator1.hasNext(); ) {
                        ExaminationQuestion subQuestion = (ExaminationQuestion) iterator1.next();
                        PracticeAnswerAct.collectAnswer(activity, subQuestion);
                    }

                }
                PracticeAnswerAct.collectAnswer(activity, question);
            }
        }

        // The task produces no result, and its work happens through collectAnswer's effects on the
        // activity.
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute((Void) result);
        activity.onLoaded();
        activity.finish();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    public PracticeLoadTask(PracticeAnswerAct act) {
        super();
        activity = act;
    }
}
