/*
 * Runs the teacher login on a background thread so the network call stays off the UI thread.
 * Results reach the activity through its data listener.
 */
package unnamed;

import com.daltevan.android.threeminuteclassforteacher.ui.user.LoginAct;

public final class LoginAuthenticateThread extends Thread
{
    public LoginAuthenticateThread(LoginAct loginact, String s, String s1)
    {
        super();
        activity = loginact;
        username = s;
        password = s1;
    }

    @Override
    public final void run()
    {
        // When the user typed the password, its real length is sent, for example 6 for "abc123".
        // Otherwise the length the activity stored is sent instead.
        LoginAct.getTeacherStore(activity).loginTeacher(username, password, LoginAct.getDataListener(activity), activity, LoginAct.isTypingPassword(activity), LoginAct.isTypingPassword(activity) ? password.length() : LoginAct.getPasswordLength(activity));
    }

    final LoginAct activity;
    final String password;
    final String username;
}
