/*
 * Confirm button of the exit-answer dialog: shows a progress dialog, then starts ExitAnswerThread
 * to do the query in the background.
 */
package unnamed;

import android.content.DialogInterface;

import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.ErrorCorrectExplainFirstActivity;

public final class ExitAnswerDialogListener implements DialogInterface.OnClickListener {

  final ErrorCorrectExplainFirstActivity activity;

  public ExitAnswerDialogListener(ErrorCorrectExplainFirstActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    activity.showProgressDialog(R.string.exit_answer_text);
    Thread thread = new ExitAnswerThread(this);
    // Priority 8 sits between Thread.NORM_PRIORITY (5) and Thread.MAX_PRIORITY (10).
    thread.setPriority(8);
    thread.start();
  }
}
