/*
 * Handles clicks on teacher rows and delete buttons for one TeacherAdapter, reading the teacher
 * from the clicked view's keyed tag.
 */
package unnamed;

import android.view.View;

import com.daltevan.android.common.model.User;
import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.model.Teacher;

final class TeacherItemClickListener implements View.OnClickListener {

    final TeacherAdapter adapter;

    TeacherItemClickListener(TeacherAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        // Skips the click when no callback is set or when the keyed tag is not a User, which
        // includes a missing tag.
        if (this.adapter.callback == null || !(v.getTag(R.layout.login_user_item_layout) instanceof User)) {
            return;
        }
        Teacher teacher = (Teacher) v.getTag(R.layout.login_user_item_layout);
        this.adapter.callback.onTeacherAction(v, teacher);
    }

}
