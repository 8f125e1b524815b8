/*
 * Callback for the teacher profile request on the personal center screen. Both outcomes close the
 * loading dialog. A success whose result is a Teacher fills the screen's info from it, and any
 * other result is ignored.
 */
package unnamed;

import android.app.Activity;

import com.daltevan.android.threeminuteclassforteacher.model.Teacher;
import com.daltevan.android.threeminuteclassforteacher.ui.user.PersonCenterAct;

public final class TeacherInfoCallback extends ActivityCallback {
    public TeacherInfoCallback(PersonCenterAct personcenteract, Activity activity) {
        super(activity);
        person = personcenteract;
    }

    final PersonCenterAct person;
    @Override
    public final void onSuccess(Object obj) {
        person.dismissLoadingDialog();
        if (obj instanceof Teacher)
        {
            Teacher teacher = (Teacher)obj;
            person.fillTeacherInfo(teacher);
        }
    }

    @Override
    public final void onFailure(Object obj) {
        person.dismissLoadingDialog();
    }
}
