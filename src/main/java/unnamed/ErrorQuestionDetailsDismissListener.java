/*
 * Dialog button handler for the question details screen whose click only closes the dialog itself.
 */
package unnamed;

import android.content.DialogInterface;

import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.ErrorQuestionDetailsAct;

public final class ErrorQuestionDetailsDismissListener implements DialogInterface.OnClickListener {

  final ErrorQuestionDetailsAct activity;

  public ErrorQuestionDetailsDismissListener(final ErrorQuestionDetailsAct activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // The button index is ignored, so any button wired to this listener just closes the dialog.
    dialog.dismiss();
  }
}
