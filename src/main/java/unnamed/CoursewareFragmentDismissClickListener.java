/*
 * Dialog button handler that dismisses the dialog it belongs to and changes nothing on the
 * courseware fragment it is built with.
 */
package unnamed;

import android.content.DialogInterface;

import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.CoursewareFragment;

public final class CoursewareFragmentDismissClickListener implements
        DialogInterface.OnClickListener {

    final CoursewareFragment fragment;

    public CoursewareFragmentDismissClickListener(CoursewareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
