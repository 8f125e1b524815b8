/*
 * Closes the dialog that was clicked and does nothing else, so whichever button was pressed is
 * dropped.
 */
package unnamed;

import android.content.DialogInterface;

import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.ErrorQuestionDetailsAct;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    final ErrorQuestionDetailsAct activity;

    public DismissDialogListener(ErrorQuestionDetailsAct act) {
        activity = act;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
