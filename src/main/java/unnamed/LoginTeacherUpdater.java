/*
 * Runs on the main thread to select the first cached teacher and show the arrow that opens the
 * user list.
 */
package unnamed;

import android.view.View;
import com.daltevan.android.threeminuteclassforteacher.model.Teacher;
import com.daltevan.android.threeminuteclassforteacher.ui.user.LoginAct;

final class LoginTeacherUpdater
    implements Runnable
{
    final LoginTeacherLoadThread task;

    LoginTeacherUpdater(LoginTeacherLoadThread loginteacherloadthread)
    {
        task = loginteacherloadthread;
    }

    @Override
    public final void run()
    {
        // Index 0 exists because the loading thread posts this runnable only after it sees a
        // non-empty list.
        Teacher teacher = LoginAct.getTeachers(task.activity).get(0);
        LoginAct.selectTeacher(task.activity, teacher);
        LoginAct.getUserListArrow(task.activity).setVisibility(View.VISIBLE);
    }
}
