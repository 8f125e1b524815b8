package unnamed;

import android.content.DialogInterface;

import com.daltevan.android.threeminuteclassforteacher.ui.user.RegisterStep3Act;

/**
 * OK of "change the study step?" on register step 3: the step asked about is taken.
 */
public final class StudyStepConfirmListener implements DialogInterface.OnClickListener {
    final RegisterStep3Act activity;

    public StudyStepConfirmListener(RegisterStep3Act activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        RegisterStep3Act.setSelectedEducationStepId(activity, RegisterStep3Act.getPendingEducationStepId(activity));
        RegisterStep3Act.updateSubjectList(activity);
        dialog.dismiss();
    }
}
