/*
 * Dialog button handler whose click only closes the dialog that raised it and leaves the activity
 * untouched.
 */
package unnamed;

import android.content.DialogInterface;

import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.ErrorCorrectExplainFirstActivity;

public final class ErrorExplainFirstDismissListener implements DialogInterface.OnClickListener {

  final ErrorCorrectExplainFirstActivity activity;

  public ErrorExplainFirstDismissListener(final ErrorCorrectExplainFirstActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(final DialogInterface dialog, final int which) {
    // Dismissing through the passed dialog lets one listener instance serve any dialog.
    dialog.dismiss();
  }
}
