/*
 * Runs on a worker thread to resubmit the current error question with a new type. It builds a
 * question task from the displayed record and sends it through the data manager with a callback.
 * It shows a toast when the network is down or the immediate reply is blank, "fail" or "abort".
 */
package unnamed;

import android.os.Looper;
import android.widget.Toast;

import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.model.QuestionTask;
import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.ErrorQuestionDetailsAct;

final class UploadQuestionRunnable implements Runnable {

  final UnuploadPicChoiceListener listener;

  final int questionType;

  UploadQuestionRunnable(UnuploadPicChoiceListener listener, int questionType) {
    this.listener = listener;
    this.questionType = questionType;
  }

  @Override
  public final void run() {
    // Toasts created on this worker thread need a looper, and Looper.prepare gives the thread one.
    Looper.prepare();
    if (NetworkUtil.isNetworkAvailable()) {
      QuestionTask questionTask = new QuestionTask();
      questionTask.setErrorRecordId(ErrorQuestionDetailsAct.getRecord(this.listener.activity).getErrorRecordId());
      // Only the type comes from the dialog choice. The other fields are copied from the record,
      // and the remark is set to empty.
      questionTask.setTitleType(questionType);
      // The picture and the student's messages stay as they are on the edited question.
      questionTask.setPicUrl(ErrorQuestionDetailsAct.getRecord(this.listener.activity).getPicUrl());
      questionTask.setStudentQuestions(ErrorQuestionDetailsAct.getRecord(this.listener.activity).getStudentQuestions());
      questionTask.setSubjectId(ErrorQuestionDetailsAct.getRecord(this.listener.activity).getSubjectId());
      questionTask.setRemark("");
      // The callback is given this runnable and the activity, so on success it can read the chosen
      // type and update the screen.
      String uploadQuestionTask = ErrorQuestionDetailsAct.getDataManager(listener.activity).addOrEditErrorQuestion(true, questionTask, new UploadQuestionTaskCallback(this, listener.activity), null);
      // A blank, "fail" or "abort" reply shows the failure toast. Any other reply leaves the
      // outcome to the callback.
      if (StringUtils2.isBlank(uploadQuestionTask) || "fail".equals(uploadQuestionTask) || "abort".equals(uploadQuestionTask)) {
        ToastUtil.showToast(listener.activity, R.string.upload_knowledge_is_fail, Toast.LENGTH_SHORT);
      }
    } else {
      ToastUtil.showToast(listener.activity, R.string.promote_no_push_question_data, Toast.LENGTH_SHORT);
    }
  }
}
