package unnamed;

import android.content.DialogInterface;

import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.CoursewareSelectErrorAct;

/**
 * Cancel button. It leaves the stored start, end and time dimension unchanged.
 */
public final class ErrorDateRangeCancelListener implements DialogInterface.OnClickListener {

    final CoursewareSelectErrorAct errorActivity;

    public ErrorDateRangeCancelListener(final CoursewareSelectErrorAct errorActivity) {
        this.errorActivity = errorActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Do nothing
    }
}
