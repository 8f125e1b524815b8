/*
 * Confirm button for deleting the page's question audio. It sets the fragment's sound-dialog flag,
 * shows a deleting progress message and starts a background delete thread. The handler then gets
 * message 4 on success or 5 otherwise; both clear the flag and the progress.
 */
package unnamed;

import android.content.DialogInterface;

import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.CoursewareFragment;

public final class CoursewareFragmentDeleteSoundClickListener implements DialogInterface.OnClickListener {

    final CoursewareFragment fragment;

    public CoursewareFragmentDeleteSoundClickListener(
            CoursewareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CoursewareFragment.setSoundDialogShown(fragment, true);
        CoursewareFragment.getCoursewareAct(fragment).showProgress(R.string.pic_del_ing);
        new CoursewareFragmentDeleteSoundThread(this).start();
    }

}
