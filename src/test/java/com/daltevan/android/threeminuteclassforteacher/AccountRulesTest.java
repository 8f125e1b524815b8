/*
 * These tests drive the app's login, registration and password-recovery screens under Robolectric
 * against the per-test backend that AppTestCase starts. Each test opens activities with open, sets
 * text and clicks buttons, then polls with waitUntil while the app's worker threads get their
 * replies. The checks confirm that each refusal leaves the screen open, sets no current user and
 * starts no next screen. The helpers dialog, savedTeacher and startedOf come from AccountJobsTest,
 * and logIn and wrong are defined at the end of this class.
 */
package com.daltevan.android.threeminuteclassforteacher;

import static com.daltevan.android.threeminuteclassforteacher.AccountJobsTest.dialog;
import static com.daltevan.android.threeminuteclassforteacher.AccountJobsTest.savedTeacher;
import static com.daltevan.android.threeminuteclassforteacher.AccountJobsTest.startedOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.daltevan.android.threeminuteclassforteacher.model.RegisterInfo;
import com.daltevan.android.threeminuteclassforteacher.ui.TeacherMainActivity;
import com.daltevan.android.threeminuteclassforteacher.ui.user.FindUserPasswordAct;
import com.daltevan.android.threeminuteclassforteacher.ui.user.LoginAct;
import com.daltevan.android.threeminuteclassforteacher.ui.user.RegisterStep1Act;
import com.daltevan.android.threeminuteclassforteacher.ui.user.RegisterStep3Act;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.TeacherDatabase;

/** The rules the account jobs rest on: wrong password, taken mobile number, wrong SMS code, the login limit. */
public class AccountRulesTest extends AppTestCase {

    /** A wrong password or an unknown account is refused; a typed password replaces the saved one. */
    @Test
    public void wrongPasswordIsRefused() throws Exception {
        LoginAct login = open(LoginAct.class, null);
        // A known account with a wrong password and an unknown account get different messages, and
        // both are read from the toast that logIn waits for.
        assertEquals(login.getString(R.string.password_error), logIn(login, "teacher@example.com", "654321"));
        assertEquals(login.getString(R.string.username_error), logIn(login, "nobody@example.com", "123456"));
        assertFalse(login.isFinishing());
        // A refused login leaves the current user id at 0 and saves no teacher in the local
        // database.
        assertEquals(0, app.getCurrentUserId());
        assertTrue(TeacherDatabase.getInstance().listTeachers().isEmpty());

        // the saved account's masked password is replaced by the one typed after emptying the box
        signIn("teacher@example.com", "123456");
        // Idling the main looper right after the logout action lets its receivers run before the
        // login screen is opened again.
        app.sendBroadcast(new Intent("com.fenghuoyun.android.intent.ACTION_USER_USER_LOGOUT"));
        ShadowLooper.idleMainLooper();
        LoginAct again = open(LoginAct.class, null);
        // The saved account fills the password box only after it loads, so the test waits for
        // non-empty text rather than a fixed delay.
        waitUntil("saved account", () -> LoginAct.getPasswordInput(again).getText().length() > 0);
        LoginAct.getPasswordInput(again).setText("");
        // Getting password_error here shows that the typed 654321 was checked, not the saved
        // 123456 that had succeeded.
        assertEquals(login.getString(R.string.password_error), logIn(again, "teacher@example.com", "654321"));
        assertFalse(again.isFinishing());
    }

    /** A number that is already registered gets no SMS code, and registering it later is refused. */
    @Test
    public void takenMobileNumberIsRefused() throws Exception {
        RegisterStep1Act step1 = open(RegisterStep1Act.class, null);
        // The test expects this number to be registered already, because the same number is used
        // for password recovery below.
        RegisterStep1Act.getPhoneEdit(step1).setText("13800000000");
        RegisterStep1Act.getGetCodeButton(step1).performClick();
        // The test waits for both the hint and the end of the code request, so the assertions
        // cannot run while the check is still in flight.
        waitUntil("number check", () -> RegisterStep1Act.getPhoneHintText(step1).getText().length() > 0
                && !RegisterStep1Act.isRequestingCode(step1));
        assertEquals(step1.getString(R.string.regist_phone_has_been_used), RegisterStep1Act.getPhoneHintText(step1).getText().toString());
        // A null lastSmsCode means the backend sent no code to this number.
        assertNull(server.lastSmsCode("13800000000"));
        RegisterStep1Act.getNextButton(step1).performClick();
        // Next without a valid code must start nothing, and a null next-started activity shows
        // that no step was launched.
        assertNull(shadowOf(step1).getNextStartedActivity());

        // the number was registered by someone else after its check: step 3 is refused
        RegisterInfo info = new RegisterInfo();
        info.setPhone("13800000000");
        info.setPassword("secret1");
        // Step 3 is opened directly with a RegisterInfo in the register_info extra, which skips
        // the earlier checks so only the server can refuse the number.
        RegisterStep3Act step3 = open(RegisterStep3Act.class, new Intent().putExtra("register_info", info));
        ((TextView) step3.findViewById(R.id.register_step3_user_name)).setText("Li Ming");
        ((TextView) step3.findViewById(R.id.register_step3_requestcode)).setText("T1001");
        Bundle cityArgs = new Bundle();
        cityArgs.putBoolean("extra_key_city_datas", true);
        // The city box is filled through its picker: the click opens it and the first item is
        // chosen, then the follow-up dialog is confirmed.
        step3.findViewById(R.id.register_step3_city_tv).performClick();
        shadowOf((AlertDialog) dialog(step3, 8, cityArgs)).clickOnItem(0);
        ((AlertDialog) dialog(step3, 4, null)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the confirmation's posted work finish before next is clicked.
        ShadowLooper.idleMainLooper();
        step3.findViewById(R.id.register_step3_next_button).performClick();
        // The refusal arrives as a toast after the server replies, so the latest toast text is
        // polled.
        waitUntil("refusal", () -> step3.getString(R.string.regist_phone_has_been_used).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(step3.isFinishing());
        assertEquals(0, app.getCurrentUserId());
    }

    /** A code other than the one the SMS carried stops registration and password recovery. */
    @Test
    public void wrongSmsCodeIsRefused() throws Exception {
        RegisterStep1Act step1 = open(RegisterStep1Act.class, null);
        RegisterStep1Act.getPhoneEdit(step1).setText("13900000009");
        RegisterStep1Act.getGetCodeButton(step1).performClick();
        // The code is in the screen's RegisterInfo only once the SMS reply has arrived.
        waitUntil("SMS code", () -> RegisterStep1Act.getRegisterInfo(step1).getValidateCode() != null);
        // wrong keeps the code's length but changes its first digit, so it can never match.
        RegisterStep1Act.getValidateCodeEdit(step1).setText(wrong(server.lastSmsCode("13900000009")));
        RegisterStep1Act.getNextButton(step1).performClick();
        assertEquals(step1.getString(R.string.regist_validate_code_not_match), RegisterStep1Act.getCodeHintText(step1).getText().toString());
        assertNull(shadowOf(step1).getNextStartedActivity());

        FindUserPasswordAct find = open(FindUserPasswordAct.class, null);
        FindUserPasswordAct.getUsernameEdit(find).requestFocus();
        FindUserPasswordAct.getUsernameEdit(find).setText("13800000000");
        FindUserPasswordAct.getIdentifyingCodeEdit(find).requestFocus();
        FindUserPasswordAct.getSmsCodeTextView(find).performClick();
        waitUntil("SMS code", () -> FindUserPasswordAct.getRegisterInfo(find).getSmsValidateCode() != null);
        FindUserPasswordAct.getIdentifyingCodeEdit(find).setText(wrong(server.lastSmsCode("13800000000")));
        FindUserPasswordAct.getSendButton(find).performClick();
        assertEquals(find.getString(R.string.identifying_code_wrong_text), ShadowToast.getTextOfLatestToast());
        assertFalse(find.isFinishing());
        // The outbox holds no password-reset message after the wrong code.
        assertFalse(server.getOutbox().toString().contains("password reset"));
    }

    /** A password login is remembered for 15 starts; then the login form and login-checked screens ask again. */
    @Test
    public void rememberedLoginEndsAfterFifteenStarts() throws Exception {
        signIn("teacher@example.com", "123456");
        // Each pass clears the current user to act as a new process start. The login form finds
        // the remembered login, finishes at once and starts the main screen, and startedOf takes
        // that start so the next pass begins fresh.
        for (int start = 1; start <= 15; start++) {
            app.setCurrentUser(null); // a new process
            assertTrue("start " + start, open(LoginAct.class, null).isFinishing());
            startedOf(this, TeacherMainActivity.class);
        }
        // On the sixteenth start the login is no longer remembered and the form stays open.
        app.setCurrentUser(null);
        LoginAct login = open(LoginAct.class, null);
        assertFalse(login.isFinishing());
        // a screen that finishes in onCreate gets no onResume
        assertTrue(Robolectric.buildActivity(TeacherMainActivity.class).create().get().isFinishing());
        // The main screen, finishing at once, sends the user to the login form.
        startedOf(this, LoginAct.class);

        // logging in again, with the saved account, starts a new count
        waitUntil("saved account", () -> "teacher@example.com".equals(LoginAct.getUserNameInput(login).getText().toString()));
        LoginAct.getLoginButton(login).performClick();
        waitUntil("login", login::isFinishing);
        // A fresh password login sets the count back to 15.
        assertEquals(15, savedTeacher().getExpiredTimes());
    }

    /** Clicks login and returns the toast it leads to. */
    private static String logIn(LoginAct login, String account, String password) throws InterruptedException {
        // Resetting first keeps an earlier toast from satisfying the wait below.
        ShadowToast.reset();
        LoginAct.getUserNameInput(login).setText(account);
        LoginAct.getPasswordInput(login).setText(password);
        LoginAct.getLoginButton(login).performClick();
        waitUntil("reply", () -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * For example, 123456 gives 223456 and 987654 gives 187654: a leading 1 becomes 2 and any
     * other leading character becomes 1.
     */
    private static String wrong(String code) {
        return (code.charAt(0) == '1' ? "2" : "1") + code.substring(1);
    }
}
