/*
 * Dialog button handler for the courseware fragment; its click only dismisses the dialog and
 * changes no other state.
 */
package unnamed;

import android.content.DialogInterface;

import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.CoursewareFragment;

public final class CoursewareFragmentCloseClickListener implements DialogInterface.OnClickListener {

    final CoursewareFragment fragment;

    public CoursewareFragmentCloseClickListener(CoursewareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
