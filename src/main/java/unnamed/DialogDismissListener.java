/*
 * Dialog button listener whose only action is to dismiss the dialog it is attached to, whichever
 * button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.daltevan.android.threeminuteclassforteacher.ui.recorderrors.CropImageAct;

public final class DialogDismissListener implements DialogInterface.OnClickListener {

    public DialogDismissListener(CropImageAct activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }

    final CropImageAct activity;
}
