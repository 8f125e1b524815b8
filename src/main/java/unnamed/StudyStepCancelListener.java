package unnamed;

import android.content.DialogInterface;

import com.daltevan.android.threeminuteclassforteacher.ui.user.RegisterStep3Act;

/**
 * Cancel button of a dialog of register step 3: only closes it.
 */
public final class StudyStepCancelListener implements DialogInterface.OnClickListener {
    final RegisterStep3Act activity;

    public StudyStepCancelListener(RegisterStep3Act activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
