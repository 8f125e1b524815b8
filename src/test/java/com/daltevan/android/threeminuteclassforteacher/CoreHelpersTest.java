/*
 * Runs three helpers against the local BackendServer: the MessageCenter task queue, the password
 * digest from StringUtils2, and the HTML-to-Spanned path through HtmlFormatter,
 * HtmlImageSpanFactory and HtmlTagHandler. The queue test drives tasks of types 7 and 8 through a
 * listener. It stops the server to force failures and resets the singleton by reflection to show
 * that what commit stored survives. It then restarts the server and retries. The HTML test uploads
 * a real PNG, so one image loads and one points at a file that does not exist, then checks the
 * spans and the drawable sizes.
 */
package com.daltevan.android.threeminuteclassforteacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.StrikethroughSpan;
import android.widget.TextView;

import com.daltevan.android.common.http.HttpUtil;
import com.daltevan.android.common.http.Parameter;
import com.daltevan.android.common.model.RequestTask;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;
import unnamed.HtmlFormatter;
import unnamed.HtmlImageSpanFactory;
import unnamed.HtmlTagHandler;
import unnamed.MessageCenter;
import unnamed.MessageListener;
import unnamed.StringUtils2;

/** Issue 4: the upload queue, the salted password hash, the HTML of a question. */
public class CoreHelpersTest extends AppTestCase {

    /**
     * The mobile is passed twice, once as the request target and once among the trailing
     * arguments; the listener's getTaskTitle yields it. The type argument picks the bucket that
     * getTasks, clearMessages and retryTasks address.
     */
    private static RequestTask smsTask(int type, String mobile) {
        return RequestTask.create(RequestTask.TYPE_POST_No_FILE, mobile, "user/getMobileIdentifyingCode.action",
                new Parameter().put("mobile", mobile), type, null, mobile);
    }

    /** The mobiles the server sent SMS codes to, in order. */
    private List<String> smsSent() {
        // Keeps only outbox lines shaped "SMS to <mobile>:...", cutting between the 7-character
        // prefix and the first colon; e.g. "SMS to 13900000011: ..." gives "13900000011". It reads
        // the current server only, so after restartBackend the retry check sees just the resent
        // mobile.
        List<String> mobiles = new ArrayList<String>();
        for (String line : server.getOutbox()) {
            if (line.startsWith("SMS to ")) {
                mobiles.add(line.substring(7, line.indexOf(':')));
            }
        }
        return mobiles;
    }

    private void restartBackend() {
        // The new server can have a different base URL, so the broadcast hands that URL to the
        // app; idling the main looper runs the receiver before any retry is sent.
        server = BackendServer.start(0);
        app.sendBroadcast(new Intent("com.daltevan.android.intent.ACTION_SWITCH_HOST_URL")
                .putExtra("DATA_INTENT_HOST_URL", server.getBaseUrl()));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void uploadQueueRunsInOrderKeepsFailuresForRetryAndClearsByType() throws Exception {
        signIn("teacher", "123456");
        MessageCenter queue = MessageCenter.getInstance(app);
        final List<String> events = new CopyOnWriteArrayList<String>();
        // Registered for type 7 only. Each finished task adds its title in onTaskUpdate and
        // "status 3" in onTaskStatusChanged (statuses 2 and below are ignored), so three tasks
        // yield six events.
        queue.registerListener(7, new MessageListener() {
            @Override
            public void onTaskStart(RequestTask task) {
            }

            @Override
            public void onTaskUpdate(RequestTask task) {
                events.add(task.getTaskTitle());
            }

            @Override
            public void onProgressChanged(int percent) {
            }

            @Override
            public void onTaskStatusChanged(int status) {
                if (status > 2) {
                    events.add("status " + status);
                }
            }
        });
        for (String mobile : new String[] {"13900000011", "13900000012", "13900000013"}) {
            queue.addTask(smsTask(7, mobile));
        }
        // a task leaves the queue when its status turns 3, just before the listener hears of it
        waitUntil("three tasks", () -> queue.getTasks(7).isEmpty() && events.size() >= 6);
        // one at a time: each task ends before the next starts
        assertEquals(Arrays.asList("13900000011", "status 3", "13900000012", "status 3", "13900000013", "status 3"),
                events);
        assertEquals(Arrays.asList("13900000011", "13900000012", "13900000013"), smsSent());

        // with the server down both tasks fail and stay queued with status 4
        server.stop();
        // One task of each type, so that clearMessages(8) below has one task to drop and one to
        // keep.
        queue.addTask(smsTask(7, "13900000014"));
        queue.addTask(smsTask(8, "13900000015"));
        // Waiting on the type 8 task also covers the type 7 one, which was queued first; the
        // assertion on the next line relies on that order.
        waitUntil("failures", () -> queue.getTasks(8).size() == 1 && queue.getTasks(8).get(0).getTaskStatus() == 4);
        assertEquals(4, queue.getTasks(7).get(0).getTaskStatus());

        // clearing type 8 and committing drops only type 8 from the table
        queue.clearMessages(8);
        // The reload below builds a fresh instance, so commit must follow clearMessages for the
        // reloaded queue to reflect the clear.
        queue.commit();
        // Nulling the private static singleton makes getInstance construct a new MessageCenter,
        // which only knows the tasks it loads back.
        Field instance = MessageCenter.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        MessageCenter reloaded = MessageCenter.getInstance(app);
        assertTrue(reloaded.getTasks(8).isEmpty());
        assertEquals(1, reloaded.getTasks(7).size());
        // The failed status 4 persists across the reload, which gives retryTasks a failed task to
        // resend.
        assertEquals(4, reloaded.getTasks(7).get(0).getTaskStatus());

        // a retry sends the failed task again once the server is back
        restartBackend();
        reloaded.retryTasks(7);
        waitUntil("retry", () -> reloaded.getTasks(7).isEmpty());
        assertEquals(Arrays.asList("13900000014"), smsSent());
    }

    @Test
    public void saltedHashIsTheDigestTheServerStores() throws Exception {
        // The seed path is relative, so it resolves against the working directory the test runs
        // from.
        JSONObject seed = new JSONObject(new String(java.nio.file.Files.readAllBytes(
                new File("stubs/server/seed.json").toPath()), "UTF-8"));
        String stored = seed.getJSONArray("teachers").getJSONObject(0).getString("password");
        // The salt is prepended to the plain password before encrypt. The result must equal the
        // first seeded teacher's stored password, so the client and the seed must use the same
        // salt and algorithm.
        assertEquals(stored, StringUtils2.encrypt("PASSWORD_SALT_PLACEHOLDER" + "123456"));
        // a digest whose first byte is below 0x10 keeps its leading zero
        assertEquals("0cc175b9c0f1b6a831c399e269772661", StringUtils2.encrypt("a"));
    }

    @Test
    public void questionHtmlKeepsPicturesStrikeThroughAndOptionPrefix() throws Exception {
        File png = new File(app.getCacheDir(), "stem.png");
        // A real 40x20 PNG is uploaded so the first img src points at a file the server holds; the
        // second src names a file that was never uploaded.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        String url = HttpUtil.uploadFile(png, null);
        String html = "<p>Find the area.<img src=\"" + url + "\"/></p><p>Not <s>this</s> one."
                + "<img src=\"" + server.getBaseUrl() + "files/missing.png\"/></p>";
        TextView stem = new TextView(app);
        stem.setText(HtmlFormatter.format(html, HtmlImageSpanFactory.create(stem, html,
                R.drawable.download_image_error_break), new HtmlTagHandler(), 0));

        Spanned text = (Spanned) stem.getText();
        assertTrue(text.toString(), text.toString().startsWith("Find the area."));
        // Each image becomes the replacement character U+FFFC, so the text ending in it places the
        // second image right after "one.".
        assertTrue(text.toString(), text.toString().endsWith("one.\uFFFC"));
        StrikethroughSpan strike = text.getSpans(0, text.length(), StrikethroughSpan.class)[0];
        assertEquals("this", text.subSequence(text.getSpanStart(strike), text.getSpanEnd(strike)).toString());
        ImageSpan[] images = text.getSpans(0, text.length(), ImageSpan.class);
        assertEquals(2, images.length);
        // Both spans hold LevelListDrawables that reach level 1 once loading ends, whether the
        // picture arrived or the error drawable took its place.
        LevelListDrawable picture = (LevelListDrawable) images[0].getDrawable();
        LevelListDrawable missing = (LevelListDrawable) images[1].getDrawable();
        waitUntil("pictures", () -> picture.getLevel() == 1 && missing.getLevel() == 1);
        // The bounds take the uploaded image's 40x20 pixel size.
        assertEquals(40, picture.getBounds().width());
        assertEquals(20, picture.getBounds().height());
        Drawable error = app.getResources().getDrawable(R.drawable.download_image_error_break);
        // The missing file falls back to the error drawable, and its intrinsic width sets the
        // span's bounds.
        assertEquals(error.getIntrinsicWidth(), missing.getBounds().width());

        // an option: the label and its HTML stay on one line
        String option = "B . <p>x<sup>2</sup> + 1</p>";
        // toString drops all spans, so only the text is compared. The paragraph tags add no
        // newline and the sup content appears inline as "2".
        assertEquals("B . x2 + 1", HtmlFormatter.format(option, HtmlImageSpanFactory.create(null, option,
                R.drawable.download_image_error_break, 4), new HtmlTagHandler(), 4).toString());
    }
}
