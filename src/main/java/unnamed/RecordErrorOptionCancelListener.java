/*
 * Dialog button listener for the record-error screen that dismisses the dialog whichever button
 * index is passed, leaving the activity's state unchanged.
 */
package unnamed;

import android.content.DialogInterface;

import com.daltevan.android.threeminuteclassforteacher.ui.recorderrors.RecordErrorQuestionActivity;

public final class RecordErrorOptionCancelListener implements DialogInterface.OnClickListener {
    final RecordErrorQuestionActivity activity;

    public RecordErrorOptionCancelListener(RecordErrorQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
