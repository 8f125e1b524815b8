/*
 * Keeps the login button in step with the password field while the user types, and restores the
 * typed-password mode whenever the field is emptied.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.daltevan.android.threeminuteclassforteacher.ui.user.LoginAct;

public final class LoginPasswordWatcher
    implements TextWatcher
{
    public LoginPasswordWatcher(LoginAct loginact)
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
        // The button state is recomputed only when it disagrees with whether the password is
        // non-empty. For example, if the button is enabled and the password is cleared, the states
        // differ and the button is disabled. If the button is disabled, the password is non-empty
        // and the username is empty, the button stays disabled.
        if (LoginAct.getLoginButton(activity).isEnabled() != charsequence.length() > 0)
        {
            if (charsequence.length() > 0 && !StringUtils2.isEmpty(LoginAct.getUserNameInput(activity).getText().toString()))
            {
                flag = true;
            }
            LoginAct.getLoginButton(activity).setEnabled(flag);
        }
        if (charsequence.length() == 0)
        {
            // An empty password switches the activity back to typed-password mode, so the next
            // login sends the length of what is typed rather than the stored length.
            LoginAct.enableTypedPassword(activity);
        }
    }

    final LoginAct activity;
}
