/*
 * Collects and confirms the registration password on the second screen of a chain that passes one
 * RegisterInfo along as the "register_info" extra. onCreate reads that object and fills both
 * fields when it already holds a password, so coming back here keeps what was typed. The next
 * button checks the fields, stores the password and starts step 3 with request code 1.
 * onActivityResult either closes this screen with step 3's success intent or adopts step 3's copy
 * of the object.
 */
package com.daltevan.android.threeminuteclassforteacher.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daltevan.android.common.activity.GeneralActivityParent;
import com.daltevan.android.common.annotation.view.ViewInject;
import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.model.RegisterInfo;
import com.daltevan.android.threeminuteclassforteacher.widget.EditTextWithDel;

import unnamed.StringUtils2;
import unnamed.ToastUtil;

/**
 * Registration step 2: the password. Receives "register_info" from step 1, passes it on to step 3
 * and hands step 3's result back.
 */
public class RegisterStep2Act extends GeneralActivityParent implements View.OnClickListener {
    @ViewInject(id = R.id.register_step2_password)
    private EditTextWithDel passwordEdit;
    @ViewInject(id = R.id.register_step2_password_again)
    private EditTextWithDel passwordAgainEdit;
    @ViewInject(id = R.id.register_step2_next_button)
    private Button nextButton;
    @ViewInject(id = R.id.title_left_textview)
    private TextView titleLeftTextView;
    @ViewInject(id = R.id.title_back_layer)
    private LinearLayout titleBackLayer;

    private RegisterInfo registerInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_step2_layout);

        // This object is the one the screen edits and returns, until step 3 sends back its own
        // copy.
        registerInfo = (RegisterInfo) getIntent().getSerializableExtra("register_info");
        // Both fields get the stored password, so the match check in onClick passes again without
        // retyping.
        if (!StringUtils2.isEmpty(registerInfo.getPassword())) {
            passwordEdit.setText(registerInfo.getPassword());
            passwordAgainEdit.setText(registerInfo.getPassword());
        }

        nextButton.setOnClickListener(this);
        titleBackLayer.setOnClickListener(this);
        titleLeftTextView.setVisibility(View.VISIBLE);
        titleLeftTextView.setText(R.string.free_register_text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.register_step2_next_button:
            // The password is written into registerInfo only after both checks pass. On either
            // failure the toast shows and the break keeps the screen open with the object
            // unchanged.
            String password = passwordEdit.getText().toString();
            if (StringUtils2.isEmpty(password)) {
                ToastUtil.show(this, R.string.register_password_cannot_empty, Toast.LENGTH_SHORT);
                break;
            }
            // The comparison is exact, including case and spaces: "abc" against "abc " fails.
            if (!password.equals(passwordAgainEdit.getText().toString())) {
                ToastUtil.show(this, R.string.register_password_not_same, Toast.LENGTH_SHORT);
                break;
            }
            registerInfo.setPassword(password);
            Intent intent = new Intent(this, RegisterStep3Act.class);
            intent.putExtra("register_info", registerInfo);
            // onActivityResult checks for request code 1, so a different code here would make it
            // ignore step 3's reply.
            startActivityForResult(intent, 1);
            break;
        case R.id.title_back_layer:
            onBackPressed();
            break;
        }
    }

    /**
     * Step 3 returns either the registration's success, passed on to step 1, or the data entered
     * so far.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reply with another code, a cancelled result or no intent leaves registerInfo as it
        // was.
        if (requestCode != 1 || resultCode != RESULT_OK || data == null) {
            return;
        }
        if (data.getBooleanExtra("regist_success_status", false)) {
            setResult(RESULT_OK, data);
            finish();
        } else if (data.getSerializableExtra("register_info") != null) {
            registerInfo = (RegisterInfo) data.getSerializableExtra("register_info");
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The caller always gets RESULT_OK with the current object, so step 1 can restore it. No
        // success flag is set here.
        intent.putExtra("register_info", registerInfo);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }
}
