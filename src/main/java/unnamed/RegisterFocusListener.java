/*
 * Focus listener that validates the phone and SMS-code fields on the first registration step and
 * keeps the next button and the hint texts in line. On the phone field, gaining focus resets the
 * check and validity flags unless the text still matches the stored phone. Losing focus validates
 * the number, stores it as both phone and account, and starts a PhoneCheckThread when a check is
 * pending. On the code field, losing focus compares the input with the code saved from the SMS
 * response. In each case the next button is set first from the other field's state.
 */
package unnamed;

import android.view.View;

import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ui.user.RegisterStep1Act;

public final class RegisterFocusListener extends BaseFocusListener {
    public RegisterFocusListener(RegisterStep1Act registerstep1act) {
        super();
        activity = registerstep1act;
    }

    final RegisterStep1Act activity;
    public final void onFocusChange(View view, boolean hasFocus) {
        // The base listener runs first for every view.
        super.onFocusChange(view, hasFocus);
        // Both texts are read up front because each branch gates the next button on the other
        // field.
        String phone = RegisterStep1Act.getPhoneEdit(activity).getText().toString();
        String code = RegisterStep1Act.getValidateCodeEdit(activity).getText().toString();
        switch (view.getId())
        {
            // Any other view gets only the base behaviour.
            default:
                return;

            case R.id.register_user_name_by_phone: 
               
                	 // In this branch the button depends only on the code text being non-empty;
                	 // phone validity is not consulted here.
                	 if (!StringUtils2.isEmpty(code))
                         RegisterStep1Act.getNextButton(activity).setEnabled(true);
                     else
                         RegisterStep1Act.getNextButton(activity).setEnabled(false);
                     if (hasFocus)
                     {
                         // Phone unchanged since the last check: nothing to reset
                         if (!StringUtils2.isEmpty(phone) && !StringUtils2.isEmpty(RegisterStep1Act.getRegisterInfo(activity).getPhone()) && phone.equals(RegisterStep1Act.getRegisterInfo(activity).getPhone()))
                             return;
                         // A new or changed number voids both earlier results and requires a fresh
                         // availability check on the next blur.
                         RegisterStep1Act.setNeedCheckPhone(activity, true);
                         RegisterStep1Act.setPhoneValid(activity, false);
                         RegisterStep1Act.setCodeValid(activity, false);
                         return;
                     }

                     // An empty number drops validity and any pending code request, and message 3
                     // to the handler closes the loading dialog.
                     if (StringUtils2.isAnyEmpty(new String[] {
                             phone
                         }))
                     {
                         RegisterStep1Act.showHint(RegisterStep1Act.getPhoneHintText(activity), R.string.regist_phone_cannot_empty, false);
                         RegisterStep1Act.setPhoneValid(activity, false);
                         RegisterStep1Act.cancelPendingCodeRequest(activity);
                         RegisterStep1Act.getHandler(activity).sendEmptyMessage(3);
                     } else
                     if (!StringUtils2.isPhoneNumber(phone))
                     {
                         RegisterStep1Act.setPhoneValid(activity, false);
                         RegisterStep1Act.cancelPendingCodeRequest(activity);
                         RegisterStep1Act.showHint(RegisterStep1Act.getPhoneHintText(activity), R.string.phone_style_is_wrong_text, false);
                         RegisterStep1Act.getHandler(activity).sendEmptyMessage(3);
                     } else
                     {
                         // Only a well-formed number is stored, and it also serves as the account.
                         RegisterStep1Act.setPhoneValid(activity, true);
                         RegisterStep1Act.getRegisterInfo(activity).setPhone(phone);
                         RegisterStep1Act.getRegisterInfo(activity).setAccount(phone);
                         RegisterStep1Act.showHint(RegisterStep1Act.getPhoneHintText(activity), 0, true);
                         // The check flag stays true until the check's success callback clears it,
                         // so blurring again before then starts another thread.
                         if (RegisterStep1Act.isNeedCheckPhone(activity))
                            new PhoneCheckThread(this,phone).start();
                     }
                     return;

            case R.id.check_sms_validate:
        	 // On the code field the button needs a non-empty phone that was last judged valid.
        	 if (!StringUtils2.isEmpty(phone) && RegisterStep1Act.isPhoneValid(activity))
                 RegisterStep1Act.getNextButton(activity).setEnabled(true);
             else
                 RegisterStep1Act.getNextButton(activity).setEnabled(false);
             if (hasFocus)
                 return;
             // Validity is reset before comparing, so each blur judges the code afresh.
             RegisterStep1Act.setCodeValid(activity, false);
             // The input must equal the code stored by the SMS-code success callback. For example,
             // input "1234" against a stored null fails the equals test and shows the mismatch
             // hint.
             if (StringUtils2.isAnyEmpty(new String[] {
                     code
                 }))
                 RegisterStep1Act.showHint(RegisterStep1Act.getCodeHintText(activity), R.string.regist_validate_code_cannot_empty, false);
             else
             if (!code.equals(RegisterStep1Act.getRegisterInfo(activity).getValidateCode()))
                 RegisterStep1Act.showHint(RegisterStep1Act.getCodeHintText(activity), R.string.regist_validate_code_not_match, false);
             else
             {
                 RegisterStep1Act.setCodeValid(activity, true);
                 RegisterStep1Act.showHint(RegisterStep1Act.getCodeHintText(activity), 0, true);
             }
             return;
        }
    }
}
