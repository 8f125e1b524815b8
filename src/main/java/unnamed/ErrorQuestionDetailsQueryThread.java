/*
 * Runs the record-currency query for the current question off the UI thread with mode 0. It
 * reports the outcome to the activity's handler as a message.
 */
package unnamed;

import android.os.Message;

import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.ErrorQuestionDetailsAct;

public final class ErrorQuestionDetailsQueryThread extends Thread {

  final ErrorQuestionDetailsAct activity;

  public ErrorQuestionDetailsQueryThread(ErrorQuestionDetailsAct activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    String submitResult = ErrorQuestionDetailsAct.getClassroomManager(activity).getRecordCurrency(ErrorQuestionDetailsAct.getRecord(activity).getQuestionId(), 0);
    // "success" sends message 23. "fail", "-1000" and "-1002" send message 24 with arg1 set to 3,
    // 1 and 2 respectively. Any other reply, including null, sends no message at all.
    if ("success".equals(submitResult)) {
      Message.obtain(ErrorQuestionDetailsAct.getUiHandler(activity), 23).sendToTarget();
    } else if ("fail".equals(submitResult)) {
      Message.obtain(ErrorQuestionDetailsAct.getUiHandler(activity), 24, 3, 0).sendToTarget();
    } else if ("-1000".equals(submitResult)) {
      Message.obtain(ErrorQuestionDetailsAct.getUiHandler(activity), 24, 1, 0).sendToTarget();
    } else if ("-1002".equals(submitResult)) {
      Message.obtain(ErrorQuestionDetailsAct.getUiHandler(activity), 24, 2, 0).sendToTarget();
    }
  }
}
