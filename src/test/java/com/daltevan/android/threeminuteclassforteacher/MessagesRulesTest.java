package com.daltevan.android.threeminuteclassforteacher;

import static com.daltevan.android.threeminuteclassforteacher.MessagesJobsTest.lastStartedService;
import static com.daltevan.android.threeminuteclassforteacher.MessagesJobsTest.setNetwork;
import static com.daltevan.android.threeminuteclassforteacher.MessagesJobsTest.upload;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.daltevan.android.common.http.Parameter;
import com.daltevan.android.common.model.RequestTask;
import com.daltevan.android.threeminuteclassforteacher.service.PushMessageService;
import com.daltevan.android.threeminuteclassforteacher.service.UploadService;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.WaitUploadAct;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import unnamed.MessageCenter;

/** The rules the upload queue and logout rest on. */
public class MessagesRulesTest extends AppTestCase {

    /**
     * A failed upload stays queued, also in its table, and goes out again when the network returns;
     * a refusal by the server counts as a failure and is kept too.
     */
    @Test
    public void failedUploadIsKeptAndRetriedWhenTheNetworkReturns() throws Exception {
        signIn("teacher", "123456");
        setNetwork(app, false);
        upload(knowledgeChange(3001));
        MessageCenter center = MessageCenter.getInstance(app);
        waitUntil("the failure", () -> center.getTasks(5).get(0).getTaskStatus() == 4);
        setNetwork(app, true);
        upload(knowledgeChange(9999));
        waitUntil("the refusal", () -> center.getTasks(5).get(1).getTaskStatus() == 4);

        MessageCenter reloaded = reloadQueue();
        assertEquals(2, reloaded.getTasks(5).size());
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        upload(lastStartedService(app, UploadService.class));
        waitUntil("the retry", () -> reloaded.getTasks(5).size() == 1 && reloaded.getTasks(5).get(0).getTaskStatus() == 4);
        assertEquals("9999", reloaded.getTasks(5).get(0).getRequestParames().get("wrong_id"));
    }

    /**
     * Logout drops the queued explanations (type 3) and courseware (type 6) and keeps the other
     * uploads, in the queue and its table, and the server releases the push client id.
     */
    @Test
    public void logoutDropsQueuedExplanationsAndCoursewareAndReleasesThePushMapping() throws Exception {
        signIn("teacher", "123456");
        // the push SDK hands the service's start its client id, which the app maps to the teacher
        ServiceController<PushMessageService> push = Robolectric.buildService(PushMessageService.class).create();
        push.withIntent(lastStartedService(app, PushMessageService.class)).startCommand(0, 1);
        String client = app.getCid();
        waitUntil("the push mapping", () -> Long.valueOf(1001).equals(server.cidUser(client)));

        setNetwork(app, false);
        MessageCenter center = MessageCenter.getInstance(app);
        for (int type : new int[] {3, 6, 5, 1}) {
            center.addTask(RequestTask.create(1, "task " + type, "wrong/updateWrongThemeKens.action", new Parameter(), type, null, "2001"));
        }
        waitUntil("the failures", () -> center.getTasks(1).get(0).getTaskStatus() == 4);
        setNetwork(app, true);

        WaitUploadAct screen = open(WaitUploadAct.class, new Intent().putExtra("student_id", 2001L));
        shadowOf(screen).clickMenuItem(13);
        ShadowLooper.idleMainLooper();
        assertEquals(0, app.getCurrentUserId());
        for (MessageCenter queue : new MessageCenter[] {center, reloadQueue()}) {
            assertTrue(queue.getTasks(3).isEmpty());
            assertTrue(queue.getTasks(6).isEmpty());
            assertEquals(1, queue.getTasks(5).size());
            assertEquals(1, queue.getTasks(1).size());
        }
        push.withIntent(lastStartedService(app, PushMessageService.class)).startCommand(0, 2);
        waitUntil("the release", () -> server.cidUser(client) == null);
    }

    private static Intent knowledgeChange(long wrongId) {
        return new Intent().putExtra("extra_task_type", 5).putExtra("wrong_id", wrongId).putExtra("subject_id", 2)
                .putExtra("extra_knowledge_Ids_Str", "104").putExtra("extra_knowledge_names_str", "Quadratic equations");
    }

    /** The queue as the app reads it back from its table after a restart. */
    private MessageCenter reloadQueue() throws Exception {
        Field instance = MessageCenter.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return MessageCenter.getInstance(app);
    }
}
