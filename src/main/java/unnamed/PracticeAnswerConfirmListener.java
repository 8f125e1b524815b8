/*
 * Submits the practice answers when the confirmation dialog's button is clicked. The button index
 * is ignored, so any button wired to this listener submits.
 */
package unnamed;

import android.content.DialogInterface;

import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.PracticeAnswerAct;

public final class PracticeAnswerConfirmListener implements android.content.DialogInterface.OnClickListener {

    final PracticeAnswerAct activity;

    public PracticeAnswerConfirmListener(PracticeAnswerAct act) {
        activity = act;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        PracticeAnswerAct.submit(activity);
    }
}
