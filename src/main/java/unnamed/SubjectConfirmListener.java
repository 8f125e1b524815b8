package unnamed;

import android.content.DialogInterface;

import com.daltevan.android.threeminuteclassforteacher.ui.user.RegisterStep3Act;

/**
 * OK of the study step and subject wheels of register step 3: adds (or replaces) the pair.
 */
public final class SubjectConfirmListener implements DialogInterface.OnClickListener {
    final RegisterStep3Act activity;

    public SubjectConfirmListener(RegisterStep3Act activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        RegisterStep3Act.saveTeachSubject(activity);
        RegisterStep3Act.updateSubjectList(activity);
    }
}
