/*
 * When the first date field gains focus, the activity's date target is set to 1; losing focus
 * leaves the target as it was.
 */
package unnamed;

import android.view.View;

import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.CoursewareSelectErrorAct;

public final class CoursewareSelectErrorFirstFocusListener implements
        View.OnFocusChangeListener {

    final CoursewareSelectErrorAct act;

    public CoursewareSelectErrorFirstFocusListener(CoursewareSelectErrorAct act) {
        this.act = act;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            CoursewareSelectErrorAct.setDateTarget(act, 1);
        }
    }

}
