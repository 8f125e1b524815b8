/*
 * Handles a dialog button click by dismissing the dialog, then deleting the shown record off the
 * main thread.
 */
package unnamed;

import android.content.DialogInterface;

import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.ErrorQuestionDetailsAct;

public final class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final ErrorQuestionDetailsAct activity;

    public ConfirmDeleteListener(ErrorQuestionDetailsAct act) {
        activity = act;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The delete result comes back through the activity's handler as code 30 or 31.
        new DeleteRecordThread(this).start();
    }
}
