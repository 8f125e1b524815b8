/*
 * Password-recovery screen: the user enters a mobile number or an email address and a verification
 * code. Mobile users need an SMS code. Tapping the SMS link starts FindPasswordSubmitThread when
 * mRegisterInfo holds a mobile number, and an SMS receiver registered in onCreate lets
 * extractSmsCode pull a six-digit code from incoming text. Email users type the code drawn by
 * IdentifyingCodeView. The send button checks the user-name type and the code, then runs
 * FindPasswordThread. Flags and views are shared with the handler, callbacks, timer and threads
 * through static accessors, and onDestroy unregisters the receiver registered in onCreate.
 */
package com.daltevan.android.threeminuteclassforteacher.ui.user;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daltevan.android.common.activity.GeneralActivityParent;
import com.daltevan.android.common.annotation.view.ViewInject;
import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.model.RegisterInfo;
import com.daltevan.android.threeminuteclassforteacher.widget.EditTextWithDel;
import com.daltevan.android.threeminuteclassforteacher.widget.IdentifyingCodeView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.ActivityCallback;
import unnamed.FindPasswordCallback;
import unnamed.FindPasswordHandler;
import unnamed.FindPasswordSubmitThread;
import unnamed.FindPasswordThread;
import unnamed.FindUserPasswordCountDownTimer;
import unnamed.FindUserPasswordFocusListener;
import unnamed.SmsCodeReceiver;
import unnamed.StringUtils2;
import unnamed.ToastUtil;
import unnamed.WrongQuestionRepository;

/**
 * 
 * @describe 找密码Activity
 * @file FindUserPasswordAct.java
 */
public class FindUserPasswordAct extends GeneralActivityParent implements
        View.OnClickListener {

    /**
     * These view fields carry ViewInject ids and are used directly in onCreate right after
     * setContentView.
     */
    @ViewInject(id = R.id.title_left_textview)
    private TextView mTitleTextView;

    @ViewInject(id = R.id.title_back_layer)
    private LinearLayout titleBackLayer;

    @ViewInject(id = R.id.find_user_password_username)
    private EditTextWithDel mUsernameEdit;

    @ViewInject(id = R.id.find_user_password_identifying_code_edit)
    private EditTextWithDel mIdentifyingCodeEdit;

    @ViewInject(id = R.id.find_user_password_identifying_code_view)
    private IdentifyingCodeView mIdentifyingCodeView;

    @ViewInject(id = R.id.find_user_password_sms_code_tv)
    private TextView mSmsCodeTextView;

    @ViewInject(id = R.id.find_user_password_send_button)
    private Button mFindPasswordButton;

    /**
     * Holds the countdown timer stored through setSmsCodeCallback; nothing in this class starts or
     * cancels it.
     */
    private FindUserPasswordCountDownTimer mSmsCodeCallback;

    /**
     * Holds the WrongQuestionRepository singleton fetched in onCreate and returned by
     * getSmsCodeTimer.
     */
    private WrongQuestionRepository mSmsCodeTimer;

    private InputMethodManager mInputManager;

    /**
     * Cleared only through clearFirstLoad.
     */
    private boolean mFirstLoad = true;

    private boolean mSmsSent = false;
    
    private boolean mCountingDown = false;
    
    /**
     * While true, taps on the SMS link are ignored, so a second request cannot start while one is
     * in flight.
     */
    private boolean mSendingForCode = false;
    
    /**
     * Once the code is marked verified through setCodeVerified, taps on the SMS link are ignored.
     */
    private boolean mIsVerified = false;
    
    /**
     * Set when the SMS link is tapped with no mobile number stored; while it is set, the progress
     * dialog is not shown. clearSmsAutoFillTried resets it.
     */
    private boolean mSmsCodeAutoFilled = false;
    
    /**
     * When this is true, a tap on the SMS link clears it instead of showing the progress dialog.
     */
    private boolean mSmsReceived = false;

    /**
     * Matches exactly six digits with no digit on either side, so "code 482913." yields 482913
     * while "1234567" yields nothing.
     */
    private String smsDetectPattern = "(?<!\\d)\\d{6}(?!\\d)";
            
    private IntentFilter mSmsFilter;
    
    private BroadcastReceiver mSmsReceiver;

    /**
     * Holds the mobile number and the SMS code that onClick compares against.
     */
    private RegisterInfo mRegisterInfo = new RegisterInfo();

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new FindPasswordHandler(this);

    public ActivityCallback mActivityCallback = new FindPasswordCallback(this,this);
    
    
    
    public static RegisterInfo getRegisterInfo(FindUserPasswordAct sa) {
        return sa.mRegisterInfo;
    }
    
    /**
     * Returns the first six-digit run in the message, or null for empty text or no match. For
     * example, "Your code is 482913, valid 5 min" gives "482913".
     */
    public static String extractSmsCode(FindUserPasswordAct sa,String originSms) {
        String result = null;
        if (!TextUtils.isEmpty(originSms)) {
            Pattern p = Pattern.compile(sa.smsDetectPattern);
            Matcher m = p.matcher(originSms);
            if (m.find()) {
                result = m.group();
            }
        }
        return result;
    }

    public static FindUserPasswordCountDownTimer setSmsCodeCallback(FindUserPasswordAct sa,
            FindUserPasswordCountDownTimer c) {
        sa.mSmsCodeCallback = c;
        return sa.mSmsCodeCallback;
    }

    /**
     * Like the other setters here, it returns the value it has just stored.
     */
    public static boolean setRequestingCode(FindUserPasswordAct sa, boolean flag) {
        sa.mSendingForCode = flag;
        return sa.mSendingForCode;
    }

    public static FindUserPasswordCountDownTimer getSmsCodeCallback(FindUserPasswordAct sa) {
        return sa.mSmsCodeCallback;
    }

    public static boolean setSmsSent(FindUserPasswordAct sa, boolean flag) {
        sa.mSmsSent = flag;
        return sa.mSmsSent;
    }

    public static EditTextWithDel getUsernameEdit(FindUserPasswordAct sa) {
        return sa.mUsernameEdit;
    }

    public static void setSmsCodeLinkEnabled(FindUserPasswordAct sa, boolean enable) {
        sa.updateSmsCodeLink(enable);
    }

    public static EditTextWithDel getIdentifyingCodeEdit(FindUserPasswordAct sa) {
        return sa.mIdentifyingCodeEdit;
    }

    public static boolean setCodeVerified(FindUserPasswordAct sa, boolean flag) {
        sa.mIsVerified = flag;
        return sa.mIsVerified;
    }

    public static TextView getSmsCodeTextView(FindUserPasswordAct sa) {
        return sa.mSmsCodeTextView;
    }

    public static Button getSendButton(FindUserPasswordAct findUserPasswordAct) {
        return findUserPasswordAct.mFindPasswordButton;
    }

    public static WrongQuestionRepository getSmsCodeTimer(FindUserPasswordAct sa) {
        return sa.mSmsCodeTimer;
    }

    /**
     * Always returns false after clearing the flag.
     */
    public static boolean clearSmsAutoFillTried(FindUserPasswordAct sa) {
        sa.mSmsCodeAutoFilled = false;
        return false;
    }

    public static IdentifyingCodeView getIdentifyingCodeView(FindUserPasswordAct sa) {
        return sa.mIdentifyingCodeView;
    }

    public static Handler getSmsHandler(FindUserPasswordAct sa) {
        return sa.mHandler;
    }

    public static boolean clearFirstLoad(FindUserPasswordAct sa) {
        sa.mFirstLoad = false;
        return false;
    }

    public static boolean isSmsSent(FindUserPasswordAct sa) {
        return sa.mSmsSent;
    }

    public static boolean isCodeVerified(FindUserPasswordAct sa) {
        return sa.mIsVerified;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_user_password_layout);
        
        // The SMS_RECEIVED filter has priority 1000 and is registered before any click, so a code
        // arriving at any time reaches SmsCodeReceiver.
        mSmsFilter = new IntentFilter();
        mSmsFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        mSmsFilter.setPriority(1000);
        mSmsReceiver = new SmsCodeReceiver(this);
        registerReceiver(mSmsReceiver, mSmsFilter);

        // 绑定监听器
        mIdentifyingCodeView.setOnClickListener(this);
        mSmsCodeTextView.setOnClickListener(this);
        titleBackLayer.setOnClickListener(this);
        mFindPasswordButton.setOnClickListener(this);

        // The send button starts disabled.
        mFindPasswordButton.setEnabled(false);

        // One focus listener is shared by both input fields.
        FindUserPasswordFocusListener findpwdFocusListener = new FindUserPasswordFocusListener(
                this);
        mUsernameEdit
                .setOnEditTextFocusChangeListener(findpwdFocusListener);
        mIdentifyingCodeEdit
                .setOnEditTextFocusChangeListener(findpwdFocusListener);

        mSmsCodeTimer = WrongQuestionRepository.getInstance();

        // 顶部bar填充
        mTitleTextView.setVisibility(View.VISIBLE);
        mTitleTextView.setText(R.string.find_user_password_text);
        // The SMS link starts in its enabled style, underlined and blue.
        updateSmsCodeLink(true);
        mSmsCodeTextView.setText(R.string.get_your_sms_validate_text);
        mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        
    }
    
    @Override
    protected void onDestroy() {
        
        unregisterReceiver(mSmsReceiver);
        
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.find_user_password_identifying_code_view:
            mIdentifyingCodeView.refreshCode();
            break;
        case R.id.find_user_password_sms_code_tv:
            mUsernameEdit.clearFocus();
            // The request path runs only while the code is unverified and no request is already in
            // flight.
            if (!mIsVerified && !mSendingForCode) {
                // A just-received SMS is consumed instead of showing a dialog; otherwise the
                // dialog appears unless the flag is already set.
                if (mSmsReceived) {
                    mSmsReceived = false;
                }else {
                    if (!mSmsCodeAutoFilled) {
                        showProgressDialog(R.string.get_your_sms_validate_from_server_text);
                    }
                }
                // With no mobile number stored, no request is sent: the first such tap sets the
                // flag and clears focus, and later taps change nothing.
                if (StringUtils2.isEmpty(mRegisterInfo.getMobile())) {
                    if (!mSmsCodeAutoFilled) {
                        mSmsCodeAutoFilled = true;
                        mUsernameEdit.clearFocus();
                    }
                    
                }else {
                    new FindPasswordSubmitThread(this).start();
                }
            } 
            break;
        case R.id.find_user_password_send_button:
            String userName = mUsernameEdit.getText().toString();
            if (StringUtils2.isBlank(new String[] { userName })) {
                ToastUtil.show(this,R.string.user_get_password_username_cannot_empty, Toast.LENGTH_SHORT);
            } else {
                // 判断用户名类型
                int type = 0;
                if (StringUtils2.isMobile(userName)) {
                    type = 1;
                } else if (StringUtils2.isEmail(userName)) {
                    type = 2;
                }
                if (type != 0) {
                    // 获得焦点清理
                    mUsernameEdit.clearFocus();
                    // 记录手机验证码
                    String identifyingCode = mIdentifyingCodeEdit.getText()
                            .toString();
                    // 手机
                    String realCode = null;
                    int hintKey = R.string.loading_email_forget_password_text;
                    if (type == 1) {
                        // When no SMS code has been stored, a fixed literal is compared instead,
                        // so realCode is never null when equalsIgnoreCase is called.
                        realCode = (mRegisterInfo.getSmsValidateCode() != null) ? mRegisterInfo
                                .getSmsValidateCode()
                                : "-1-x*";
                        hintKey = R.string.loading_mobile_forget_password_text;
                    } else {
                        // 邮件验证
                        realCode = mIdentifyingCodeView.getCode();
                    }
                    // 判断验证码是否正确
                    if (!realCode.equalsIgnoreCase(identifyingCode)) {
                        ToastUtil.show(this,R.string.identifying_code_wrong_text, Toast.LENGTH_SHORT);
                        if (type == 2) {
                            mIdentifyingCodeView.refreshCode();
                        }
                    } else {
                        // The progress text depends on the type: the mobile text or the email text
                        // chosen above.
                        showProgressDialog(hintKey);
                        new FindPasswordThread(this, userName, type).start();
                    }

                } else {
                    ToastUtil.show(this,R.string.username_style_is_wrong_text, Toast.LENGTH_SHORT);
                }
            }

            break;
        case R.id.title_back_layer:
            onBackPressed();
            break;
        default:
            break;
        }

    }

    /**
     * 设置发送验证码按钮状态
     */
    private void updateSmsCodeLink(boolean enableSend) {
        if (enableSend) {
            mSmsCodeTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            mSmsCodeTextView
                    .setTextColor(getResources().getColor(
                            R.color.blue_326899));
        } else {
            mSmsCodeTextView.getPaint().setFlags(
                    Paint.LINEAR_TEXT_FLAG);
            mSmsCodeTextView
                    .setTextColor(getResources().getColor(
                            R.color.gray_666666));
        }

        mSmsCodeTextView.setTextSize(16);
    }

    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch-down that no view consumed hides the keyboard for the focused window and
        // consumes the event; every other event goes to the default handling.
        boolean result = false;
        if (event.getAction() == MotionEvent.ACTION_DOWN
                && getCurrentFocus() != null
                && getCurrentFocus().getWindowToken() != null) {
            mInputManager.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            result = true;
        } else {
            result =  super.onTouchEvent(event);
        }
        return result;
    }
    
}
