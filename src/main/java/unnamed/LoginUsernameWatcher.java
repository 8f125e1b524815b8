/*
 * Keeps the login button in step with the username field while the user types. When the field
 * becomes empty, it also clears the password and resets the avatar.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ui.user.LoginAct;

public final class LoginUsernameWatcher
    implements TextWatcher
{
    public LoginUsernameWatcher(LoginAct loginact)
    {
        activity = loginact;
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        boolean flag = false;
        if (charsequence.length() == 0)
        {
            // The password is cleared before the button check, so an empty username always leaves
            // the login button disabled.
            LoginAct.getPasswordInput(activity).setText("");
            LoginAct.getUserImage(activity).setImageResource(R.drawable.teacher_new_defult_small);
        }
        // This uses the same mismatch test as the password watcher. The button is re-evaluated
        // only when its state differs from whether this field is non-empty, and it becomes enabled
        // only if the password is also non-empty.
        if (LoginAct.getLoginButton(activity).isEnabled() != charsequence.length() > 0)
        {
            if (charsequence.length() > 0 && !StringUtils2.isEmpty(LoginAct.getPasswordInput(activity).getText().toString()))
            {
                flag = true;
            }
            LoginAct.getLoginButton(activity).setEnabled(flag);
        }
    }

    final LoginAct activity;
}
