/*
 * List dialog handler that stores the chosen name and shows a progress dialog. It then starts a
 * background upload with the type id at the same index.
 */
package unnamed;

import android.content.DialogInterface;

import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.ErrorQuestionDetailsAct;

public final class UnuploadPicChoiceListener implements DialogInterface.OnClickListener {

  final ErrorQuestionDetailsAct activity;

  final StringBuffer selectedName;

  final String[] names;

  final Integer[] typeIds;

  public UnuploadPicChoiceListener(ErrorQuestionDetailsAct activity, StringBuffer stringBuffer, String[] strArr, Integer[] numArr) {
    this.activity = activity;
    this.selectedName = stringBuffer;
    this.names = strArr;
    this.typeIds = numArr;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    dialogInterface.dismiss();
    // The shared buffer is emptied and refilled rather than replaced, so its creator sees the
    // pick: choosing index 2 leaves exactly names[2]. names and typeIds must be parallel arrays at
    // least as long as the shown list.
    this.selectedName.delete(0, this.selectedName.length());
    this.selectedName.append(this.names[i]);
    int intValue = this.typeIds[i].intValue();
    activity.showProgressDialog(R.string.unupload_pic_questions_running_text);
    new Thread(new UploadQuestionRunnable(this, intValue)).start();
  }
}
