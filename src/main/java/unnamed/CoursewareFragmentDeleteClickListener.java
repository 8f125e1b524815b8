/*
 * Confirm button for deleting the page's answer picture. It sets the fragment's answer-dialog
 * flag, shows a deleting progress message and starts a background delete thread. The handler then
 * gets message 1 on success or 2 otherwise; both clear the flag and the progress.
 */
package unnamed;

import android.content.DialogInterface;

import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.CoursewareFragment;

public final class CoursewareFragmentDeleteClickListener implements
        DialogInterface.OnClickListener {

    final CoursewareFragment fragment;

    public CoursewareFragmentDeleteClickListener(CoursewareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final DialogInterface dialog,
            final int which) {
        CoursewareFragment.setAnswerDialogShown(fragment, true);
        CoursewareFragment.getCoursewareAct(fragment).showProgress(R.string.pic_del_ing);
        new CoursewareFragmentDeleteThread(this).start();
    }

}
