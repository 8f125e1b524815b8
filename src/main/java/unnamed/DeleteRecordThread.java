/*
 * Deletes the activity's current record by its id on a worker thread and reports the outcome to
 * the activity's UI handler.
 */
package unnamed;

import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.ErrorQuestionDetailsAct;

final class DeleteRecordThread extends Thread {
    final ConfirmDeleteListener listener;

    DeleteRecordThread(ConfirmDeleteListener listener1) {
        listener = listener1;
    }

    @Override
    public final void run() {
        // A true return from deleteClassNote sends 30, which makes the handler return a result and
        // finish.
        if (ErrorQuestionDetailsAct.getClassroomManager(listener.activity).deleteClassNote(ErrorQuestionDetailsAct.getRecord(listener.activity).getId())) {
            ErrorQuestionDetailsAct.getUiHandler(listener.activity).sendEmptyMessage(30);
            return;
        }
        // A false return sends 31, which only shows a failure toast.
        ErrorQuestionDetailsAct.getUiHandler(listener.activity).sendEmptyMessage(31);
    }
}
