package unnamed;

import android.content.DialogInterface;

import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.CoursewareFragment;

/**
 * A click changes no state and does not dismiss the dialog itself.
 */
public final class CoursewareFragmentNoopClickListener implements
        DialogInterface.OnClickListener {

    final CoursewareFragment fragment;

    public CoursewareFragmentNoopClickListener(CoursewareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final DialogInterface dialog,
            final int which) {
    }

}
