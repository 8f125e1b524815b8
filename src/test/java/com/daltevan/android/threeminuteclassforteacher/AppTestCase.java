package com.daltevan.android.threeminuteclassforteacher;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.daltevan.android.common.context.LosApp;
import com.daltevan.android.threeminuteclassforteacher.model.Teacher;
import com.daltevan.android.threeminuteclassforteacher.service.PushMessageService;
import com.daltevan.android.threeminuteclassforteacher.service.SoundRecordAndPlayService;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;
import unnamed.ActivityCallback;
import unnamed.WrongQuestionRepository;

/**
 * Base of the app's tests: a fresh replacement backend per test, the app pointed at it through its
 * own host-switch broadcast, the app's services bindable, and the app's singletons cleared (Robolectric
 * keeps static fields between tests of one run).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected ThreeMinuteClassroomForTeacherApplication app;
    protected BackendServer server;

    @Before
    public void startBackend() throws Exception {
        for (String name : new String[] {"unnamed.TeacherDatabase", "unnamed.MessageCenter", "unnamed.ImageLoader",
                "unnamed.ErrorQuestionManager", "unnamed.WrongQuestionRepository"}) {
            Field field = Class.forName(name).getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        LosApp.needCheckUpdate = false;
        app = (ThreeMinuteClassroomForTeacherApplication) RuntimeEnvironment.getApplication();
        server = BackendServer.start(0);
        app.sendBroadcast(new Intent("com.daltevan.android.intent.ACTION_SWITCH_HOST_URL")
                .putExtra("DATA_INTENT_HOST_URL", server.getBaseUrl()));
        ShadowLooper.idleMainLooper();
        bindable(SoundRecordAndPlayService.class);
        bindable(PushMessageService.class);
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    private void bindable(Class<? extends Service> type) {
        Service service = Robolectric.buildService(type).create().get();
        Intent intent = new Intent(app, type);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, type),
                service.onBind(intent));
    }

    /** Runs the main looper until the condition holds, while the app's worker threads go on. */
    protected static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 800; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("timed out waiting for " + what);
    }

    /** Logs in through the app's own repository and reply parser, as the login screen does. */
    protected Teacher signIn(String account, String password) throws InterruptedException {
        WrongQuestionRepository.getInstance().loginTeacher(account, password, new ActivityCallback(null) {
            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onFailure(Object result) {
            }
        }, app, true, password.length());
        waitUntil("login", () -> app.getCurrentUserId() != 0);
        return app.getTeacher();
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The first text box in a view tree, such as a dialog's. */
    protected static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The screen the app started last, or null. */
    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }
}
