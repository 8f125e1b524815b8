/*
 * Queries record currency for the current error record with mode 1. On success it counts the
 * record in the local database and then reports the outcome to the activity's handler.
 */
package unnamed;

import android.os.Message;

import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.ErrorCorrectExplainFirstActivity;

final class ExitAnswerThread extends Thread {

  final ExitAnswerDialogListener listener;

  ExitAnswerThread(ExitAnswerDialogListener listener) {
    this.listener = listener;
  }

  @Override
  public final void run() {
    String submitResult = ErrorCorrectExplainFirstActivity.getDataManager(listener.activity).getRecordCurrency(ErrorCorrectExplainFirstActivity.getErrorRecord(listener.activity).getQuestionId(), 1);
    // Message 5 carries arg1 1 for "success", sent only after the database count, and arg1 0 for
    // "fail". Any other reply sends no message.
    if ("success".equals(submitResult)) {
      TeacherDatabase.getInstance().countErrorRecord(ErrorCorrectExplainFirstActivity.getErrorRecord(listener.activity).getErrorRecordId());
      Message.obtain(ErrorCorrectExplainFirstActivity.getUiHandler(listener.activity), 5, 1, 0).sendToTarget();
    } else if ("fail".equals(submitResult)) {
      Message.obtain(ErrorCorrectExplainFirstActivity.getUiHandler(listener.activity), 5, 0, 0).sendToTarget();
    }
  }
}
