/*
 * Drives the first registration screen, where a phone number and an SMS code are checked. Four
 * flags gate the two buttons: phoneValid, needCheckPhone, codeValid and requestingCode. A code
 * request runs on RegisterCheckThread once the server has accepted the number, and an SMS
 * broadcast receiver offers a six-digit code from incoming texts through parseValidateCode. The
 * next button passes registerInfo to RegisterStep2Act, and onActivityResult either closes this
 * screen on success or takes back the entered data; the static accessors expose fields and flags
 * to the handler, callbacks, timer and receiver built with this activity.
 */
package com.daltevan.android.threeminuteclassforteacher.ui.user;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltevan.android.common.activity.GeneralActivityParent;
import com.daltevan.android.common.annotation.view.ViewInject;
import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.model.RegisterInfo;
import com.daltevan.android.threeminuteclassforteacher.widget.EditTextWithDel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.ActivityCallback;
import unnamed.RegisterCallback;
import unnamed.RegisterCheckThread;
import unnamed.RegisterFocusListener;
import unnamed.RegisterHandler;
import unnamed.SmsCodeCallback;
import unnamed.SmsCountDownTimer;
import unnamed.SmsReceiver;
import unnamed.StringUtils2;
import unnamed.WrongQuestionRepository;

/**
 * Registration step 1: the mobile number, checked with the server, and the SMS code sent to it.
 * Step 2 (password) and step 3 (name, city, subjects) follow; when the chain registers, this
 * screen returns RESULT_OK with "regist_success_status" true to LoginAct.
 */
public class RegisterStep1Act extends GeneralActivityParent implements View.OnClickListener {
    @ViewInject(id = R.id.register_user_name_by_phone)
    private EditTextWithDel phoneEdit;
    @ViewInject(id = R.id.check_sms_validate)
    private EditTextWithDel validateCodeEdit;
    @ViewInject(id = R.id.register_step1_get_code_button)
    private Button getCodeButton;
    @ViewInject(id = R.id.register_step1_next_button)
    private Button nextButton;
    @ViewInject(id = R.id.register_step1_phone_hint_text)
    private TextView phoneHintText;
    @ViewInject(id = R.id.register_step1_code_hint_text)
    private TextView codeHintText;
    @ViewInject(id = R.id.title_left_textview)
    private TextView titleLeftTextView;
    @ViewInject(id = R.id.title_back_layer)
    private LinearLayout titleBackLayer;

    /**
     * Sent to step 2 as "register_info" and replaced by the copy step 2 hands back.
     */
    private RegisterInfo registerInfo = new RegisterInfo();
    /**
     * Singleton taken in onCreate and exposed through getUserService.
     */
    private WrongQuestionRepository userService;
    /**
     * One listener serves both fields; onClick also calls it directly with hasFocus false to run a
     * check without a focus change.
     */
    private RegisterFocusListener focusListener;
    /**
     * Only set through setCountDownTimer; onDestroy cancels it when present.
     */
    private SmsCountDownTimer countDownTimer;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver smsReceiver;

    /** True while a code request is on its way, or waits for the phone check to pass. */
    private boolean requestingCode = false;
    /** True until the server has said the current number can be used. */
    private boolean needCheckPhone = true;
    /**
     * phoneValid and codeValid are only changed through their setters; the next button needs both
     * to be true.
     */
    private boolean phoneValid = false;
    private boolean codeValid = false;

    /**
     * Matches exactly six digits with no digit on either side: "code 123456." gives 123456, while
     * "1234567" gives no match.
     */
    private String smsDetectPattern = "(?<!\\d)\\d{6}(?!\\d)";

    @SuppressLint("HandlerLeak")
    private Handler handler = new RegisterHandler(this);

    /**
     * Both callbacks are public and built with this activity passed twice.
     */
    public ActivityCallback smsCodeListener = new SmsCodeCallback(this, this);
    public ActivityCallback checkPhoneListener = new RegisterCallback(this, this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_step1_layout);

        userService = WrongQuestionRepository.getInstance();

        focusListener = new RegisterFocusListener(this);
        phoneEdit.setOnEditTextFocusChangeListener(focusListener);
        validateCodeEdit.setOnEditTextFocusChangeListener(focusListener);
        getCodeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        titleBackLayer.setOnClickListener(this);

        titleLeftTextView.setVisibility(View.VISIBLE);
        titleLeftTextView.setText(R.string.free_register_text);

        // Listens for incoming SMS at priority 1000, the top value an IntentFilter accepts, so it
        // is among the first ordered receivers.
        IntentFilter smsFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        smsFilter.setPriority(1000);
        smsReceiver = new SmsReceiver(this);
        registerReceiver(smsReceiver, smsFilter);
    }

    @Override
    protected void onDestroy() {
        // Both the receiver and the countdown are stopped so neither calls into the screen after
        // it is destroyed.
        unregisterReceiver(smsReceiver);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.register_step1_get_code_button:
            // Taps are ignored while a code request is still pending.
            if (requestingCode) {
                break;
            }
            // Leaving the phone field checks the number; a number left unchecked is checked here.
            if (phoneEdit.hasFocus()) {
                phoneEdit.clearFocus();
            } else if (!phoneValid || StringUtils2.isEmpty(registerInfo.getPhone())) {
                focusListener.onFocusChange(phoneEdit, false);
            }
            // Stops here when the check ran above and failed, or when the number was never valid.
            if (!phoneValid) {
                break;
            }
            // Set before the dialog shows so a second tap is blocked at once.
            requestingCode = true;
            showLoadingDialog(R.string.get_your_sms_validate_from_server_text);
            // While the number is still being checked, RegisterCallback clicks this button again.
            if (!needCheckPhone) {
                new RegisterCheckThread(this).start();
            }
            break;
        case R.id.register_step1_next_button:
            // Clearing focus lets the focus listener check both fields; a code not yet valid is
            // also checked directly.
            phoneEdit.clearFocus();
            validateCodeEdit.clearFocus();
            if (!codeValid) {
                focusListener.onFocusChange(validateCodeEdit, false);
            }
            // Step 2 opens only once the number is valid, accepted by the server and the code is
            // valid.
            if (!phoneValid || needCheckPhone || !codeValid) {
                break;
            }
            Intent intent = new Intent(this, RegisterStep2Act.class);
            intent.putExtra("register_info", registerInfo);
            // Request code 1 is the only one onActivityResult handles.
            startActivityForResult(intent, 1);
            break;
        case R.id.title_back_layer:
            onBackPressed();
            break;
        }
    }

    /**
     * Step 2 hands back either the registration's success, which goes on to LoginAct, or the
     * data entered so far.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled steps, other request codes and results without data change nothing.
        if (requestCode != 1 || resultCode != RESULT_OK || data == null) {
            return;
        }
        // Step 2's data is passed on unchanged, success flag included, to whatever started this
        // screen.
        if (data.getBooleanExtra("regist_success_status", false)) {
            setResult(RESULT_OK, data);
            finish();
        } else if (data.getSerializableExtra("register_info") != null) {
            // Keeps what step 2 entered, so opening step 2 again starts from that data.
            registerInfo = (RegisterInfo) data.getSerializableExtra("register_info");
        }
    }

    /**
     * Shows a check result under a field; resId 0 clears it.
     */
    public static void showHint(TextView textView, int resId, boolean ok) {
        // A resId of 0 empties and hides the hint; any other id shows it green when ok and red
        // when not.
        if (resId == 0) {
            textView.setText("");
            textView.setVisibility(View.GONE);
            return;
        }
        textView.setText(resId);
        textView.setTextColor(textView.getResources().getColor(ok ? R.color.green_529a04 : R.color.red_f00));
        textView.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the first six-digit match, or null for an empty text or no match; the pattern is
     * compiled on each call.
     */
    public static String parseValidateCode(RegisterStep1Act act, String sms) {
        String result = null;
        if (!TextUtils.isEmpty(sms)) {
            Matcher m = Pattern.compile(act.smsDetectPattern).matcher(sms);
            if (m.find()) {
                result = m.group();
            }
        }
        return result;
    }

    public static RegisterInfo getRegisterInfo(RegisterStep1Act act) {
        return act.registerInfo;
    }

    public static WrongQuestionRepository getUserService(RegisterStep1Act act) {
        return act.userService;
    }

    public static EditTextWithDel getPhoneEdit(RegisterStep1Act act) {
        return act.phoneEdit;
    }

    public static EditTextWithDel getValidateCodeEdit(RegisterStep1Act act) {
        return act.validateCodeEdit;
    }

    public static Button getGetCodeButton(RegisterStep1Act act) {
        return act.getCodeButton;
    }

    public static Button getNextButton(RegisterStep1Act act) {
        return act.nextButton;
    }

    public static TextView getPhoneHintText(RegisterStep1Act act) {
        return act.phoneHintText;
    }

    public static TextView getCodeHintText(RegisterStep1Act act) {
        return act.codeHintText;
    }

    public static Handler getHandler(RegisterStep1Act act) {
        return act.handler;
    }

    public static SmsCountDownTimer getCountDownTimer(RegisterStep1Act act) {
        return act.countDownTimer;
    }

    public static void setCountDownTimer(RegisterStep1Act act, SmsCountDownTimer timer) {
        act.countDownTimer = timer;
    }

    public static boolean isRequestingCode(RegisterStep1Act act) {
        return act.requestingCode;
    }

    public static void setRequestingCode(RegisterStep1Act act, boolean requesting) {
        act.requestingCode = requesting;
    }

    /**
     * Has the same effect as setRequestingCode(act, false).
     */
    public static void cancelPendingCodeRequest(RegisterStep1Act act) {
        act.requestingCode = false;
    }

    /**
     * The get-code button is both enabled and made visible.
     */
    public static void enableGetCodeButton(RegisterStep1Act act) {
        act.getCodeButton.setEnabled(true);
        act.getCodeButton.setVisibility(View.VISIBLE);
    }

    public static boolean isNeedCheckPhone(RegisterStep1Act act) {
        return act.needCheckPhone;
    }

    public static void setNeedCheckPhone(RegisterStep1Act act, boolean need) {
        act.needCheckPhone = need;
    }

    public static boolean isPhoneValid(RegisterStep1Act act) {
        return act.phoneValid;
    }

    public static void setPhoneValid(RegisterStep1Act act, boolean valid) {
        act.phoneValid = valid;
    }

    public static void setCodeValid(RegisterStep1Act act, boolean valid) {
        act.codeValid = valid;
    }
}
