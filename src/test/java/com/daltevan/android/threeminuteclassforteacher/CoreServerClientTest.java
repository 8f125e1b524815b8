/*
 * Runs registration, login and error handling of WrongQuestionRepository and HttpUtil against the
 * local BackendServer, reading outcomes through a Reply that records what onSuccess and onFailure
 * receive. Results are asserted right after each call returns, so the callbacks have already run
 * by then. The first test chains SMS code, availability check, registration and login for one
 * fresh mobile. The second covers bad logins, a 404 routed through a custom ResponseCallback, and
 * a stopped server, which it restarts at the end.
 */
package com.daltevan.android.threeminuteclassforteacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.daltevan.android.common.http.HttpUtil;
import com.daltevan.android.common.http.Parameter;
import com.daltevan.android.threeminuteclassforteacher.model.RegisterInfo;
import com.daltevan.android.threeminuteclassforteacher.model.TeachSubject;
import com.daltevan.android.threeminuteclassforteacher.model.Teacher;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.BackendServer;
import unnamed.ActivityCallback;
import unnamed.ResponseCallback;
import unnamed.WrongQuestionRepository;

/** Issue 5: registration and login against the replacement server, HttpUtil's failure paths. */
public class CoreServerClientTest extends AppTestCase {

    /** What a screen is handed back. */
    private static final class Reply extends ActivityCallback {
        /**
         * Both fields start null; each check reads the field its call should fill and, where it
         * matters, that the other stayed null.
         */
        Object success;
        Object failure;

        Reply(Activity activity) {
            super(activity);
        }

        @Override
        public void onSuccess(Object result) {
            success = result;
        }

        @Override
        public void onFailure(Object result) {
            failure = result;
        }
    }

    @Test
    public void registersWithSmsCodeAndLogsIn() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        WrongQuestionRepository repository = WrongQuestionRepository.getInstance();
        String mobile = "13900000021";

        // The code handed back must equal the one the server recorded for this mobile.
        Reply code = new Reply(screen);
        repository.getMobileIdentifyingCode(mobile, code);
        assertEquals(server.lastSmsCode(mobile), code.success);
        Reply free = new Reply(screen);
        repository.checkMobileAvailable(mobile, free);
        assertEquals("success", free.success);

        RegisterInfo info = new RegisterInfo();
        info.setMobile(mobile);
        info.setAccount(mobile);
        info.setPassword("secret7");
        info.setRealName("New Teacher");
        info.setCityCode("310100");
        info.setInvitationCode("");
        TeachSubject subject = new TeachSubject();
        subject.setSubjectId(3);
        subject.setEducationStepId(3);
        info.setTeacherInfos(Collections.singletonList(subject));
        Reply registered = new Reply(screen);
        repository.registerUser(info, registered);
        // The city and subject names were never set on info, so they come from the server's reply,
        // showing that registerUser returns the server's Teacher.
        Teacher teacher = (Teacher) registered.success;
        assertEquals("Shanghai", teacher.getCityName());
        assertEquals("English", teacher.getTeachSubjects().get(0).getSubjectName());

        // the mobile is taken now: "-1134" reaches onFailure
        Reply taken = new Reply(screen);
        repository.checkMobileAvailable(mobile, taken);
        assertEquals("-1134", taken.failure);

        // With the current user cleared, the id check after login depends on loginTeacher storing
        // the user.
        app.setCurrentUser(null);
        Reply login = new Reply(screen);
        repository.loginTeacher(mobile, "secret7", login, screen, true, 7);
        assertEquals(teacher.getUserId(), ((Teacher) login.success).getUserId());
        assertEquals(teacher.getUserId(), app.getCurrentUserId());
    }

    @Test
    public void failedRequestsAndErrorCodesReachOnFailure() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        WrongQuestionRepository repository = WrongQuestionRepository.getInstance();

        // plain-text codes: unknown account, wrong password
        Reply unknown = new Reply(screen);
        repository.loginTeacher("nobody", "123456", unknown, screen, true, 6);
        assertEquals("-1100", unknown.failure);
        Reply wrongPassword = new Reply(screen);
        repository.loginTeacher("teacher", "654321", wrongPassword, screen, true, 6);
        assertEquals("-1101", wrongPassword.failure);
        // A refused login fills only failure and leaves no current user, whose id reads 0.
        assertNull(wrongPassword.success);
        assertEquals(0, app.getCurrentUserId());

        // 404: the parser's onFailure gets the error, the screen what onFailure returned
        final Reply notFound = new Reply(screen);
        final Object[] parsed = new Object[1];
        // onSuccess throws, so any success on the unknown path fails the test; parsed captures
        // what onFailure is handed.
        HttpUtil.post("user/noSuchEndpoint.action", new Parameter(), new ResponseCallback(notFound) {
            @Override
            public Object onSuccess(String body) {
                throw new AssertionError("onSuccess " + body);
            }

            @Override
            public Object onFailure(String error) {
                parsed[0] = error;
                return "parsed failure";
            }
        });
        assertTrue(String.valueOf(parsed[0]), String.valueOf(parsed[0]).startsWith("HTTP 404"));
        assertEquals("parsed failure", notFound.failure);

        // server stopped: the app's own parser hands the error to the screen's onFailure
        server.stop();
        Reply down = new Reply(screen);
        repository.getMobileIdentifyingCode("13800000000", down);
        assertNull(down.success);
        // Only the substring "Connect" is required, because the exact text comes from the
        // connection failure.
        assertTrue(String.valueOf(down.failure), String.valueOf(down.failure).contains("Connect"));
        // Restarted so that the server field again refers to a running server after this test.
        server = BackendServer.start(0);
    }
}
