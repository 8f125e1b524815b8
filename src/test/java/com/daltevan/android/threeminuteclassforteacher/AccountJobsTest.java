/*
 * Runs the teacher account flows end to end under Robolectric. Each test opens real screens,
 * clicks their views and waits for replies from the test server in server. It then checks the
 * screens started, the toasts, the dialogs and the rows saved by TeacherDatabase. Screens do not
 * open each other here: the helpers take the next started intent and open it, and results between
 * screens are handed back by hand. answeredEarlier changes server state directly over HTTP before
 * screens read it.
 */
package com.daltevan.android.threeminuteclassforteacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.daltevan.android.common.context.LosApp;
import com.daltevan.android.threeminuteclassforteacher.model.Teacher;
import com.daltevan.android.threeminuteclassforteacher.service.PushMessageService;
import com.daltevan.android.threeminuteclassforteacher.ui.SplashActivity;
import com.daltevan.android.threeminuteclassforteacher.ui.TeacherMainActivity;
import com.daltevan.android.threeminuteclassforteacher.ui.user.FindUserPasswordAct;
import com.daltevan.android.threeminuteclassforteacher.ui.user.LoginAct;
import com.daltevan.android.threeminuteclassforteacher.ui.user.MyDragonIconActivity;
import com.daltevan.android.threeminuteclassforteacher.ui.user.PersonCenterAct;
import com.daltevan.android.threeminuteclassforteacher.ui.user.RegisterStep1Act;
import com.daltevan.android.threeminuteclassforteacher.ui.user.RegisterStep2Act;
import com.daltevan.android.threeminuteclassforteacher.ui.user.RegisterStep3Act;
import com.daltevan.android.threeminuteclassforteacher.ui.user.ShareAct;
import com.daltevan.android.threeminuteclassforteacher.ui.user.UserAboutAppAcitvity;
import com.daltevan.android.threeminuteclassforteacher.ui.user.UserSettingActivity;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.TeacherDatabase;

/**
 * The account jobs and the screens a teacher reaches from the home screen, each driven through the
 * app's own views against the replacement backend.
 */
public class AccountJobsTest extends AppTestCase {

    /** A teacher who logged in before goes from the launcher through splash and login to home. */
    @Test
    public void startGoesHomeForARememberedTeacher() throws Exception {
        // signIn gives the remembered login that the splash and login screens look for next.
        signIn("teacher", "123456");
        app.setCurrentUser(null); // a new process: nothing in memory, the saved row remains

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher entry must be the splash screen, so the path checked below is the real
        // start path.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        open(SplashActivity.class, launch);
        // Moves the main looper clock on by two seconds so delayed work posted by the splash
        // screen runs and starts the login screen.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        LoginAct login = open(LoginAct.class, started(LoginAct.class));

        // With a remembered teacher, the login screen finishes itself instead of waiting for
        // input, and home is started.
        assertTrue(login.isFinishing());
        TeacherMainActivity main = open(TeacherMainActivity.class, started(TeacherMainActivity.class));
        assertTrue(text(main, R.id.main_welcom_teacher_text).contains("Demo Teacher"));
        assertEquals(14, savedTeacher().getExpiredTimes());
    }

    /** Log in by typing; later the saved account logs in from the pre-filled form, or is deleted. */
    @Test
    public void loginByTypingThenWithTheSavedAccount() throws Exception {
        LoginAct login = open(LoginAct.class, null);
        LoginAct.getUserNameInput(login).setText("teacher@example.com");
        LoginAct.getPasswordInput(login).setText("123456");
        LoginAct.getLoginButton(login).performClick();
        // waitUntil polls until the network reply has arrived and the login screen has closed.
        waitUntil("login", login::isFinishing);
        started(TeacherMainActivity.class);
        Teacher saved = savedTeacher();
        assertEquals(1001, saved.getUserId());
        assertEquals(2, saved.getStatus());
        // Six is the length of the typed password 123456. The next form shows that many asterisks,
        // asserted below, instead of the password itself.
        assertEquals(6, saved.getPasswordLength());

        // The logout broadcast is handled on the main looper, so the looper is idled before the
        // login form is opened again.
        app.sendBroadcast(new Intent("com.fenghuoyun.android.intent.ACTION_USER_USER_LOGOUT"));
        ShadowLooper.idleMainLooper();
        LoginAct again = openLoginForm();
        assertEquals("teacher@example.com", LoginAct.getUserNameInput(again).getText().toString());
        assertEquals("******", LoginAct.getPasswordInput(again).getText().toString());
        LoginAct.getLoginButton(again).performClick();
        waitUntil("login with the saved account", again::isFinishing);
        assertEquals(1001, app.getCurrentUserId());

        app.sendBroadcast(new Intent("com.fenghuoyun.android.intent.ACTION_USER_USER_LOGOUT"));
        ShadowLooper.idleMainLooper();
        LoginAct third = openLoginForm();
        // Opening the account list and deleting its first row removes the only saved account. The
        // name field is then emptied and the table left empty.
        LoginAct.getUserListArrow(third).performClick();
        assertTrue(LoginAct.getUserNameInput(third).isPopupShowing());
        View row = LoginAct.getTeacherAdapter(third).getView(0, null, null);
        row.findViewById(R.id.login_user_item_del_button).performClick();
        assertEquals("", LoginAct.getUserNameInput(third).getText().toString());
        assertTrue(TeacherDatabase.getInstance().listTeachers().isEmpty());
    }

    /** Register from the login screen: mobile and SMS code, password, name, invite code, city, subjects. */
    @Test
    public void registerThroughTheThreeSteps() throws Exception {
        LoginAct login = open(LoginAct.class, null);
        login.findViewById(R.id.login_free_register).performClick();
        Intent toStep1 = started(RegisterStep1Act.class);
        RegisterStep1Act step1 = open(RegisterStep1Act.class, toStep1);
        RegisterStep1Act.getPhoneEdit(step1).setText("13900000009");
        RegisterStep1Act.getGetCodeButton(step1).performClick();
        // The test waits until the screen has stored the code it was sent, then reads the same
        // code from the server's record.
        waitUntil("SMS code", () -> RegisterStep1Act.getRegisterInfo(step1).getValidateCode() != null);
        TextView code = RegisterStep1Act.getValidateCodeEdit(step1);
        String sms = server.lastSmsCode("13900000009");
        code.setText(sms);
        RegisterStep1Act.getNextButton(step1).performClick();
        // Only checks that step 2 was started; that screen is opened later, from the intent of the
        // second accepted press.
        started(RegisterStep2Act.class);
        // back on step 1, a code changed after it was accepted is checked again once the field is left
        code.requestFocus();
        code.setText(sms + "1");
        code.clearFocus();
        RegisterStep1Act.getNextButton(step1).performClick();
        // No intent at all may be started while the changed code is wrong.
        assertNull(nextStarted());
        code.setText(sms);
        RegisterStep1Act.getNextButton(step1).performClick();

        // This intent, from the second press, is the one opened and later used to hand the result
        // back.
        Intent toStep2 = started(RegisterStep2Act.class);
        RegisterStep2Act step2 = open(RegisterStep2Act.class, toStep2);
        ((TextView) step2.findViewById(R.id.register_step2_password)).setText("secret1");
        ((TextView) step2.findViewById(R.id.register_step2_password_again)).setText("secret1");
        step2.findViewById(R.id.register_step2_next_button).performClick();

        Intent toStep3 = started(RegisterStep3Act.class);
        RegisterStep3Act step3 = open(RegisterStep3Act.class, toStep3);
        ((TextView) step3.findViewById(R.id.register_step3_user_name)).setText("Li Ming");
        ((TextView) step3.findViewById(R.id.register_step3_requestcode)).setText("T1001");
        step3.findViewById(R.id.register_step3_city_tv).performClick();
        Bundle cityArgs = new Bundle();
        cityArgs.putBoolean("extra_key_city_datas", true);
        shadowOf((AlertDialog) dialog(step3, 8, cityArgs)).clickOnItem(0); // 110100, the first code
        step3.findViewById(R.id.register_step3_edacation_step_tv).performClick();
        ((AlertDialog) dialog(step3, 4, null)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so the work of the dialog click finishes before registration is sent.
        ShadowLooper.idleMainLooper();
        step3.findViewById(R.id.register_step3_next_button).performClick();
        waitUntil("registration", step3::isFinishing);

        // the success goes back through steps 2 and 1 to the login screen, which opens home
        shadowOf(step2).receiveResult(toStep3, Activity.RESULT_OK, shadowOf(step3).getResultIntent());
        shadowOf(step1).receiveResult(toStep2, Activity.RESULT_OK, shadowOf(step2).getResultIntent());
        shadowOf(login).receiveResult(toStep1, Activity.RESULT_OK, shadowOf(step1).getResultIntent());
        assertTrue(login.isFinishing());
        started(TeacherMainActivity.class);
        Teacher teacher = app.getTeacher();
        assertEquals("Li Ming", teacher.getRealName());
        assertEquals("Beijing", teacher.getCityName());
        // A new user id shows that a new account was made rather than the seed teacher being
        // reused.
        assertNotEquals(1001, teacher.getUserId());
        assertEquals(1, teacher.getTeachSubjects().size());
    }

    /** Recover the password by SMS from the login screen's link. */
    @Test
    public void recoverThePasswordBySms() throws Exception {
        LoginAct login = open(LoginAct.class, null);
        login.findViewById(R.id.login_find_password).performClick();
        FindUserPasswordAct find = open(FindUserPasswordAct.class, started(FindUserPasswordAct.class));
        // Focus moves from the name field to the code field, as in real use, before the SMS code
        // is requested.
        FindUserPasswordAct.getUsernameEdit(find).requestFocus();
        FindUserPasswordAct.getUsernameEdit(find).setText("13800000000");
        FindUserPasswordAct.getIdentifyingCodeEdit(find).requestFocus();
        FindUserPasswordAct.getSmsCodeTextView(find).performClick();
        waitUntil("SMS code", () -> FindUserPasswordAct.getRegisterInfo(find).getSmsValidateCode() != null);
        FindUserPasswordAct.getIdentifyingCodeEdit(find).setText(server.lastSmsCode("13800000000"));
        // The send button is expected to be enabled once a code has been entered.
        assertTrue(FindUserPasswordAct.getSendButton(find).isEnabled());
        FindUserPasswordAct.getSendButton(find).performClick();

        waitUntil("reset sent", find::isFinishing);
        assertEquals(find.getString(R.string.user_get_password_your_password_has_send_mobile), ShadowToast.getTextOfLatestToast());
        // The newest message in the server outbox must be the reset text sent to this number.
        assertTrue(server.getOutbox().get(server.getOutbox().size() - 1).startsWith("SMS to 13800000000: password reset"));
    }

    /** Log out from the home screen's menu; the next start shows the login form. */
    @Test
    public void logoutFromTheMenu() throws Exception {
        signIn("teacher", "123456");
        TeacherMainActivity main = open(TeacherMainActivity.class, null);
        // Clicks the home menu item with id 13, which this test expects to log out.
        shadowOf(main).clickMenuItem(13);
        ShadowLooper.idleMainLooper();

        assertTrue(main.isFinishing());
        started(LoginAct.class);
        Intent push = null;
        // Drains every started service and keeps the last PushMessageService intent. If none was
        // started, push stays null and the next line fails.
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            push = PushMessageService.class.getName().equals(i.getComponent().getClassName()) ? i : push;
        }
        // The extra defaults to true here, so a missing extra fails the test as well as a true
        // one.
        assertFalse(push.getBooleanExtra("add_cid_uid_mapping", true));
        // The saved row keeps the account but now has status 0, against 2 after login. The login
        // form opened next therefore stays open with the name filled in.
        assertEquals(0, savedTeacher().getStatus());
        app.setCurrentUser(null);
        LoginAct login = openLoginForm();
        assertEquals("teacher", LoginAct.getUserNameInput(login).getText().toString());
    }

    /** Home shows greeting, coins and the new-question badge; back twice leaves. */
    @Test
    public void homeShowsGreetingCoinsAndBadge() throws Exception {
        signIn("teacher", "123456");
        answeredEarlier(3001); // 5 coins; 3002 still waits for an answer
        TeacherMainActivity main = open(TeacherMainActivity.class, null);

        // Coins and badge come from server replies, so both are polled rather than read at once.
        waitUntil("coins", () -> "5".equals(text(main, R.id.dragon_num_text)));
        assertTrue(text(main, R.id.main_welcom_teacher_text).startsWith("Demo Teacher" + main.getString(R.string.teacher_text)));
        // The badge text is built with count 1, the one question still waiting after 3001 was
        // answered.
        String badge = main.getString(R.string.new_question_wait_answer, 1);
        waitUntil("badge", () -> badge.equals(text(main, R.id.teacher_main_add_new_wait_question)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.teacher_main_add_new_wait_question).getVisibility());

        // The first back press only shows the exit hint toast; the second one finishes the screen.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(main.getString(R.string.need_click_back_to_exit_text, main.getString(R.string.app_name)),
                ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** The first login-checked screen finds the new version, offers it and downloads it to install. */
    @Test
    public void versionCheckOffersAndDownloadsTheUpdate() throws Exception {
        signIn("teacher", "123456");
        // Sets the static flag so the next login-checked screen asks the server for a newer
        // version.
        LosApp.needCheckUpdate = true;
        TeacherMainActivity main = open(TeacherMainActivity.class, null);
        String title = main.getString(R.string.check_new_version_text, "2.0.0");
        waitUntil("update offer", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Other intents may be started before the installer. Each poll takes one intent and keeps
        // the first ACTION_VIEW one; the one-slot array lets the lambda store it.
        Intent[] install = new Intent[1];
        waitUntil("installer", () -> {
            Intent i = nextStarted();
            if (i != null && Intent.ACTION_VIEW.equals(i.getAction())) {
                install[0] = i;
            }
            return install[0] != null;
        });
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The file the intent points to must hold exactly the bytes the server served for the
        // package.
        assertEquals("placeholder package served by the stand-in backend",
                new String(Files.readAllBytes(new File(install[0].getData().getPath()).toPath()), StandardCharsets.UTF_8));
    }

    /** The profile shows the server's fresh data and keeps the remembered-login values. */
    @Test
    public void profileShowsTheServersData() throws Exception {
        signIn("teacher", "123456");
        answeredEarlier(3001);
        TeacherMainActivity main = open(TeacherMainActivity.class, null);
        main.findViewById(R.id.main_teacher_head_portrait).performClick();
        PersonCenterAct person = open(PersonCenterAct.class, started(PersonCenterAct.class));

        waitUntil("fresh balance", () -> "5".equals(text(person, R.id.person_center_dragon_money)));
        assertEquals("Demo Teacher", text(person, R.id.person_center_name));
        assertEquals(person.getString(R.string.user_name_text) + "teacher", text(person, R.id.person_center_email));
        // The step and subject names are joined with no separator in the first child of the
        // subject row.
        assertEquals("Junior high schoolMaths",
                ((TextView) ((ViewGroup) person.findViewById(R.id.person_center_my_subject_text_layout)).getChildAt(0)).getText().toString());
        assertEquals("No. 1 Middle School",
                ((TextView) ((ViewGroup) person.findViewById(R.id.person_center_my_school_text_layout)).getChildAt(0)).getText().toString());
        // The fresh profile is written back to the saved row: balance becomes 5, while status 2
        // and password length 6 from the login stay.
        Teacher saved = savedTeacher();
        assertEquals(5, saved.getBalance());
        assertEquals(2, saved.getStatus());
        assertEquals(15, saved.getExpiredTimes());
        assertEquals(6, saved.getPasswordLength());
    }

    /** The coin account from the home screen's coin count. */
    @Test
    public void coinAccountShowsTheTotals() throws Exception {
        signIn("teacher", "123456");
        answeredEarlier(3001);
        TeacherMainActivity main = open(TeacherMainActivity.class, null);
        main.findViewById(R.id.dragon_num_text).performClick();
        MyDragonIconActivity coins = open(MyDragonIconActivity.class, started(MyDragonIconActivity.class));

        waitUntil("coins", () -> MyDragonIconActivity.getAllCoinText(coins).getText().length() > 0);
        // All 5 coins came from the one accepted explanation. So the total, today's amount and the
        // error-question share are each 5, and the system share is 0.
        assertEquals("5", MyDragonIconActivity.getAllCoinText(coins).getText().toString());
        assertEquals("5" + coins.getString(R.string.my_dragon_icon_view_dragon_coin),
                MyDragonIconActivity.getTodayMoneyText(coins).getText().toString());
        assertEquals("5", MyDragonIconActivity.getErrorQuestionCoinText(coins).getText().toString());
        assertEquals("0", MyDragonIconActivity.getSystemCleanCoinText(coins).getText().toString());
    }

    /** Share the student app by SMS and the teacher app by WeChat, both with my invite code. */
    @Test
    public void shareCarriesMyInviteCode() throws Exception {
        signIn("teacher", "123456");
        TeacherMainActivity main = open(TeacherMainActivity.class, null);
        main.findViewById(R.id.share_text).performClick();
        ShareAct share = open(ShareAct.class, started(ShareAct.class));
        ViewPager pager = (ViewPager) share.findViewById(R.id.share_viewpager);
        // Both pages are read as child views of the pager, so both must already be attached when
        // the screen opens.
        View studentPage = pager.getChildAt(0);
        View teacherPage = pager.getChildAt(1);

        assertEquals(share.getString(R.string.my_invite_hint_text, "T1001"),
                ((TextView) studentPage.findViewById(R.id.my_invitecode_hint_text)).getText().toString());
        studentPage.findViewById(R.id.share_sms_tv).performClick();
        // The SMS intent arrives wrapped in the started intent's EXTRA_INTENT, as a chooser wraps
        // its target.
        Intent sms = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertEquals(share.getString(R.string.share_student_app_url_first_text, "T1001"), sms.getStringExtra("sms_body"));

        share.findViewById(R.id.share_teacher_radiobutton).performClick();
        // The teacher radio button moves the pager to page 1.
        assertEquals(1, pager.getCurrentItem());
        teacherPage.findViewById(R.id.share_weixin_tv).performClick();
        Intent weixin = nextStarted();
        assertEquals("com.tencent.mm", weixin.getComponent().getPackageName());
        assertEquals(share.getString(R.string.share_teacher_app_url_first_text, "T1001"), weixin.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** The settings switches are kept and reach the push service; About shows the version and checks it. */
    @Test
    public void settingsSwitchesAndAbout() throws Exception {
        signIn("teacher", "123456");
        PersonCenterAct person = open(PersonCenterAct.class, null);
        person.findViewById(R.id.title_right_first_image_button).performClick();
        UserSettingActivity settings = open(UserSettingActivity.class, started(UserSettingActivity.class));
        CompoundButton newMode = (CompoundButton) settings.findViewById(R.id.setting_switch1);
        CompoundButton nightMode = (CompoundButton) settings.findViewById(R.id.setting_switch2);
        assertTrue(newMode.isChecked());
        assertFalse(nightMode.isChecked());

        nightMode.performClick();
        newMode.performClick();
        SharedPreferences push = app.getSharedPreferences("push_sdk", 0);
        // Night mode on gives a silent window starting at hour 22 and lasting 10 hours, so it ends
        // at 8. New-message mode off turns push off.
        assertEquals(22, push.getInt("silent_begin_hour", -1));
        assertEquals(10, push.getInt("silent_duration", -1));
        assertFalse(push.getBoolean("push_on", true));
        // A second screen instance reads the switches back from storage, which shows they were
        // saved and not only toggled.
        UserSettingActivity reopened = open(UserSettingActivity.class, null);
        assertFalse(((CompoundButton) reopened.findViewById(R.id.setting_switch1)).isChecked());
        assertTrue(((CompoundButton) reopened.findViewById(R.id.setting_switch2)).isChecked());

        settings.findViewById(R.id.user_about).performClick();
        UserAboutAppAcitvity about = open(UserAboutAppAcitvity.class, started(UserAboutAppAcitvity.class));
        // Idles so the about screen fills in its version text before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals("1.0", text(about, R.id.verson_name_text));
        about.findViewById(R.id.cheak_new_version).performClick();
        String title = about.getString(R.string.check_new_version_text, "2.0.0");
        // The same update offer as in the version check test, reached here from About.
        waitUntil("update offer", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
    }

    // ---------------------------------------------------------------- helpers

    /** The next started screen, which must be of the given class. */
    static Intent startedOf(AppTestCase test, Class<? extends Activity> type) {
        // Intents of other classes, and intents naming no component, are skipped and consumed. A
        // screen's starts must therefore be taken in order, or the skipped ones are no longer
        // returned by nextStarted.
        Intent intent = test.nextStarted();
        while (intent != null && (intent.getComponent() == null || !type.getName().equals(intent.getComponent().getClassName()))) {
            intent = test.nextStarted();
        }
        // If the queue runs out before a match, the test fails with the class name in the message.
        assertNotNull("no " + type.getSimpleName() + " started", intent);
        return intent;
    }

    private Intent started(Class<? extends Activity> type) {
        return startedOf(this, type);
    }

    /** A login screen that stays, after its saved accounts are loaded and the first one filled in. */
    private LoginAct openLoginForm() throws InterruptedException {
        LoginAct login = open(LoginAct.class, null);
        assertFalse(login.isFinishing());
        // Both the filled name field and a non-empty account list are waited for, because they are
        // loaded after the screen opens.
        waitUntil("saved accounts", () -> LoginAct.getUserNameInput(login).getText().length() > 0
                && LoginAct.getTeacherAdapter(login).getCount() > 0);
        return login;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static Teacher savedTeacher() {
        // Returns the first saved row; an empty table makes get(0) throw
        // IndexOutOfBoundsException.
        return TeacherDatabase.getInstance().listTeachers().get(0);
    }

    /**
     * Robolectric's showDialog(id, args) calls only onCreateDialog(int), so the screen's own
     * onCreateDialog(int, Bundle) builds the dialog here, as Android would, and it is shown.
     */
    static Dialog dialog(Activity activity, int id, Bundle args) throws Exception {
        // onCreateDialog(int, Bundle) is protected in Activity, so it is looked up there and made
        // accessible. invoke still dispatches to the screen's override.
        Method create = Activity.class.getDeclaredMethod("onCreateDialog", int.class, Bundle.class);
        create.setAccessible(true);
        Dialog dialog = (Dialog) create.invoke(activity, id, args);
        // AlertDialog creates its buttons only when shown, so callers need this call before
        // getButton can be clicked.
        dialog.show();
        return dialog;
    }

    /** The seed teacher's explanation of a student's asked question was accepted earlier: its coins are earned. */
    private void answeredEarlier(long wrongId) throws Exception {
        // Posts the acceptance straight to the server, outside the app, so screens opened
        // afterwards read the earned coins.
        HttpURLConnection http = (HttpURLConnection) new URL(server.getBaseUrl() + "masterclass/addOrEditExplain.action").openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = http.getOutputStream()) {
            // The form body names the seed teacher id 1001 and the given question id.
            out.write(("user_id=1001&wrong_id=" + wrongId).getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response code completes the request; any code other than 200 fails the
        // setup.
        assertEquals(200, http.getResponseCode());
        http.disconnect();
    }
}
