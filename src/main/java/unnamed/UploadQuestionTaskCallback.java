/*
 * Completes the question-type upload. On a Long result it closes the progress dialog, stores the
 * new type on the screen and the record, redisplays it and sets the result data. A failure only
 * closes the dialog.
 */
package unnamed;

import android.app.Activity;

import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.ErrorQuestionDetailsAct;

final class UploadQuestionTaskCallback extends ActivityCallback {

  final UploadQuestionRunnable runnable;

  UploadQuestionTaskCallback(UploadQuestionRunnable uploadQuestionRunnable, Activity activity) {
    super(activity);
    this.runnable = uploadQuestionRunnable;
  }

  @Override
  public final void onSuccess(Object obj) {
    // A non-Long success object does nothing, not even close the progress dialog.
    if (obj instanceof Long) {
      runnable.listener.activity.dismissProgressDialog();
      ErrorQuestionDetailsAct.setQuestionType(runnable.listener.activity, runnable.questionType);
      ErrorQuestionDetailsAct.getRecord(runnable.listener.activity).setTitleType(runnable.questionType);
      // The redisplay reads the record's getQuestionType after setTitleType on the line above has
      // changed the record.
      ErrorQuestionDetailsAct.setQuestionTypeAndShow(runnable.listener.activity, ErrorQuestionDetailsAct.getRecord(runnable.listener.activity).getQuestionType());
      ErrorQuestionDetailsAct.setResultData(runnable.listener.activity);
    }
  }

  @Override
  public final void onFailure(Object obj) {
    runnable.listener.activity.dismissProgressDialog();
  }
}
