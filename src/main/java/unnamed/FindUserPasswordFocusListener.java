/*
 * Checks the password recovery form when one of its two inputs gains or loses focus. When the
 * username field loses focus, its text decides the verification path. A mobile number shows the
 * SMS code link, an email address shows the identifying code input, and an empty or unrecognised
 * value hides both, resets the SMS state, posts message 3 to the activity's SMS handler and shows
 * a toast. A valid username marks the SMS as sent and enables the send button. When the
 * identifying code input changes focus before any valid username has been accepted, both
 * verification views stay hidden.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ui.user.FindUserPasswordAct;

public final class FindUserPasswordFocusListener extends BaseFocusListener
{
    public FindUserPasswordFocusListener(FindUserPasswordAct finduserpasswordact)
    {
        super();
        activity = finduserpasswordact;
    }

    @Override
    public final void onFocusChange(View view, boolean flag)
    {
        // The base listener runs first, so its handling happens before any of the checks below.
        super.onFocusChange(view, flag);
        // Both texts are read on every focus change, even when the view is not one of the two
        // handled cases.
        String s = FindUserPasswordAct.getUsernameEdit(activity).getText().toString();
        String s1 = FindUserPasswordAct.getIdentifyingCodeEdit(activity).getText().toString();
        switch (view.getId())
        {
        case R.id.find_user_password_username:
            // The send button follows the code field on any focus change of the username field.
            // Losing focus with a valid username later forces it on, even when the code field is
            // empty.
            if (!StringUtils2.isEmpty(s1))
            {
                FindUserPasswordAct.getSendButton(activity).setEnabled(true);
            } else
            {
                FindUserPasswordAct.getSendButton(activity).setEnabled(false);
            }
            // Validation runs only when the username field loses focus, not when it gains it.
            if (!flag)
            {
                if (StringUtils2.isAnyEmpty(new String[] {
            s
        }))
                {
                    FindUserPasswordAct.setSmsSent(activity, false);
                    FindUserPasswordAct.clearSmsAutoFillTried(activity);
                    FindUserPasswordAct.getSmsCodeTextView(activity).setVisibility(View.GONE);
                    FindUserPasswordAct.getIdentifyingCodeView(activity).setVisibility(View.GONE);
                    // The empty-username reset and the bad-format reset below perform the same
                    // steps and differ only in the toast text.
                    FindUserPasswordAct.getSmsHandler(activity).sendEmptyMessage(3);
                    ToastUtil.show(activity, R.string.user_get_password_username_cannot_empty, Toast.LENGTH_SHORT);
                    break;
                }
                // 0 means the username has none of the accepted formats
                int i;
                if (StringUtils2.isMobileNumber(s))
                {
                    FindUserPasswordAct.getRegisterInfo(activity).setMobile(s);
                    FindUserPasswordAct.getRegisterInfo(activity).setAccount(s);
                    FindUserPasswordAct.getIdentifyingCodeView(activity).setVisibility(View.GONE);
                    FindUserPasswordAct.getSmsCodeTextView(activity).setVisibility(View.VISIBLE);
                    i = 1;
                } else if (StringUtils2.isEmailAddress(s))
                {
                    i = 2;
                    // An email account clears any mobile number left from an earlier entry, so the
                    // registration info never keeps both.
                    FindUserPasswordAct.getRegisterInfo(activity).setMobile(null);
                    FindUserPasswordAct.getRegisterInfo(activity).setAccount(s);
                    FindUserPasswordAct.getSmsCodeTextView(activity).setVisibility(View.GONE);
                    FindUserPasswordAct.getIdentifyingCodeView(activity).setVisibility(View.VISIBLE);
                } else
                {
                    i = 0;
                }
                if (i == 0)
                {
                    FindUserPasswordAct.setSmsSent(activity, false);
                    FindUserPasswordAct.clearSmsAutoFillTried(activity);
                    FindUserPasswordAct.getSmsCodeTextView(activity).setVisibility(View.GONE);
                    FindUserPasswordAct.getIdentifyingCodeView(activity).setVisibility(View.GONE);
                    FindUserPasswordAct.getSmsHandler(activity).sendEmptyMessage(3);
                    ToastUtil.show(activity, R.string.username_style_is_wrong_text, Toast.LENGTH_SHORT);
                    break;
                }
                // Only a mobile number or an email address reaches this point, because both other
                // cases leave the switch early with break.
                FindUserPasswordAct.setSmsSent(activity, true);
                FindUserPasswordAct.clearFirstLoad(activity);
                FindUserPasswordAct.getSendButton(activity).setEnabled(true);
            }
            break;

        case R.id.find_user_password_identifying_code_edit:
            if (!FindUserPasswordAct.isSmsSent(activity))
            {
                FindUserPasswordAct.getSmsCodeTextView(activity).setVisibility(View.GONE);
                FindUserPasswordAct.getIdentifyingCodeView(activity).setVisibility(View.GONE);
            }
            break;

        default:
            break;
        }
    }

    final FindUserPasswordAct activity;
}
