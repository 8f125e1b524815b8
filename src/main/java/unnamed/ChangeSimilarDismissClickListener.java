/*
 * Dialog button handler for the change-similar screen: it closes the dialog, then sets the
 * activity's dialog-showing flag to true through the activity's static setter rather than
 * resetting it.
 */
package unnamed;

import android.content.DialogInterface;

import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.CoursewareChangeSimilarAct;

public final class ChangeSimilarDismissClickListener implements
        DialogInterface.OnClickListener {

    final CoursewareChangeSimilarAct activity;

    public ChangeSimilarDismissClickListener(CoursewareChangeSimilarAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog,
            final int which) {
        dialog.dismiss();
        CoursewareChangeSimilarAct.setDialogShowing(activity, true);
    }

}
