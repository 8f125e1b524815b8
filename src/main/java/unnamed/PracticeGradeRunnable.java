/*
 * Passes the activity's courseware, version, index, student, subject and current question to
 * dataManager.answerSimilarQuestions. It posts the boolean result as message 1 to the activity's
 * result handler.
 */
package unnamed;

import android.os.Message;

import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.PracticeAnswerAct;

public final class PracticeGradeRunnable implements Runnable {

    final PracticeAnswerAct activity;

    public PracticeGradeRunnable(final PracticeAnswerAct activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        boolean hasResult = activity.dataManager.answerSimilarQuestions(
                activity.coursewareId, activity.coursewareVersionId, activity.indexNum, activity.studentId, activity.subjectId, activity.currentQuestion
        );

        // The result is boxed into msg.obj, and PracticeResultHandler unboxes it under code 1.
        Message.obtain(PracticeAnswerAct.getResultHandler(activity), 1, hasResult).sendToTarget();
    }
}
