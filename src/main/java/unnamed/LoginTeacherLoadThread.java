/*
 * Loads the cached teacher list off the UI thread and stores it on the activity. When the list is
 * not empty, it posts LoginTeacherUpdater to the main thread to preselect the first teacher and
 * hands the same list to the adapter.
 */
package unnamed;

import com.daltevan.android.common.activity.GeneralActivityParent;
import com.daltevan.android.threeminuteclassforteacher.ui.user.LoginAct;

public final class LoginTeacherLoadThread extends Thread
{
    public LoginTeacherLoadThread(LoginAct loginact)
    {
        super();
        activity = loginact;
    }

    @Override
    public final void run()
    {
        LoginAct.setTeachers(activity, LoginAct.getTeacherCache(activity).listTeachers());
        // A null or empty list leaves the adapter and the selection untouched.
        if (LoginAct.getTeachers(activity) != null && LoginAct.getTeachers(activity).size() > 0)
        {
            // The updater is only posted, so it can run before or after the adapter receives the
            // list on the next line.
            GeneralActivityParent.runOnMainThread(new LoginTeacherUpdater(this));
            LoginAct.getTeacherAdapter(activity).setTeachers(LoginAct.getTeachers(activity));
        }
    }

    final LoginAct activity;
}
