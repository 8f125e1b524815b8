package unnamed;

import android.content.DialogInterface;

import com.daltevan.android.threeminuteclassforteacher.ui.user.RegisterStep3Act;

/**
 * Drops a dismissed dialog of register step 3, so that the next showDialog builds it afresh.
 */
public final class RegisterDialogDismissListener implements DialogInterface.OnDismissListener {
    final RegisterStep3Act activity;
    final int id;

    public RegisterDialogDismissListener(RegisterStep3Act activity, int id) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.removeDialog(id);
    }
}
