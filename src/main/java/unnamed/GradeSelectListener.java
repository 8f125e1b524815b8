/*
 * Applies a tap on a grade dialog row to register step 3: the 0-based row which becomes step which
 * + 1, so row 0 gives 1, stored both in the activity and in its register info, before the label is
 * updated and the dialog closed.
 */
package unnamed;

import android.content.DialogInterface;

import com.daltevan.android.threeminuteclassforteacher.ui.user.RegisterStep3Act;

/**
 * Row of the grade list of register step 3: grade which + 1 is chosen.
 */
public final class GradeSelectListener implements DialogInterface.OnClickListener {
    final RegisterStep3Act activity;
    final String[] gradeValues;

    public GradeSelectListener(RegisterStep3Act activity, String[] gradeValues) {
        this.activity = activity;
        this.gradeValues = gradeValues;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        RegisterStep3Act.setEducationStep(activity, which + 1);
        RegisterStep3Act.getRegisterInfo(activity).setEducationPhase(which + 1);
        RegisterStep3Act.getEducationStepTv(activity).setCompoundDrawables(null, null, null, null);
        // gradeValues needs an entry for every dialog row, or this index throws.
        RegisterStep3Act.getEducationStepTv(activity).setText(gradeValues[which]);
        RegisterStep3Act.dismissDialog(activity);
    }
}
