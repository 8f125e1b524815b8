/*
 * On a worker thread, marks the favour as sent and checks whether the manager holds a record for
 * the praise info's id. It then posts 17 if it does and 18 if not.
 */
package unnamed;

import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.ErrorQuestionDetailsAct;

public final class QueryAnswerThread extends Thread {
    final ErrorQuestionDetailsAct activity;

    public QueryAnswerThread(ErrorQuestionDetailsAct act) {
        activity = act;
    }

    @Override
    public final void run() {
        ErrorQuestionDetailsAct.markFavourSent(activity);
        // With no praise info the id falls back to 0, so the lookup still runs, for id 0.
        long questionId = ErrorQuestionDetailsAct.getPraiseInfo(activity) == null ? 0 : ErrorQuestionDetailsAct.getPraiseInfo(activity).getCourseId();
        if (ErrorQuestionDetailsAct.getClassroomManager(activity).hasRecord(questionId)) {
            ErrorQuestionDetailsAct.getUiHandler(activity).obtainMessage(17).sendToTarget();
        } else {
            ErrorQuestionDetailsAct.getUiHandler(activity).obtainMessage(18).sendToTarget();
        }
    }
}
