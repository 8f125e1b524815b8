/*
 * The app is started once and the chain of screens it launches is followed, each activity built
 * from the intent the previous one started. Each screen is saved before the loop waits up to ten
 * 500 ms looper steps, five seconds of looper time, for the next start. The chain stops when
 * nothing more starts or after ten screens. save forces a layout at a fixed size, draws it to a
 * bitmap and writes it out, and collectTexts gathers the visible texts for the log line.
 */
package com.daltevan.android.threeminuteclassforteacher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;

/**
 * The app's start under Robolectric, its host: the replacement backend (stubs/server) starts on a free
 * port and the app is pointed at it through its host setting, the app's own Application is created, the
 * manifest's launcher activity starts, the main looper runs, and every screen that opens is saved as a
 * PNG under target/screens/ with its visible texts printed. Run it with {@code mvn -q test -Dtest=AppStart}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        BackendServer server = BackendServer.start(0);
        app.sendBroadcast(new Intent("com.daltevan.android.intent.ACTION_SWITCH_HOST_URL")
                .putExtra("DATA_INTENT_HOST_URL", server.getBaseUrl()));
        // Idling delivers the host switch before the launcher activity is created, so its first
        // requests reach this backend.
        ShadowLooper.idleMainLooper();
        System.out.println("backend: " + server.getBaseUrl());
        // If the package declares no launcher activity this is null and the loop never runs.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        int screen = 0;
        for (int step = 0; intent != null && step < 10; step++) {
            // The class named in the intent's component is loaded, and setup and visible bring it
            // to a resumed, attached window that can be drawn.
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().visible().get();
            save(activity, ++screen);
            // Each idle advances the main looper 500 ms so delayed posts such as timers fire, and
            // getNextStartedActivity consumes the start it returns.
            intent = null;
            for (int t = 0; t < 10 && intent == null; t++) {
                ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
                intent = shadowOf(app).getNextStartedActivity();
            }
        }
        server.stop();
    }

    private static void save(Activity activity, int n) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A decor view that is not yet laid out reports 0, and then 720 by 1280 is used, which at
        // xhdpi's factor of 2 matches the configured 360 by 640 dp.
        int w = root.getWidth() > 0 ? root.getWidth() : 720;
        int h = root.getHeight() > 0 ? root.getHeight() : 1280;
        // Exact measure specs force this size whatever the children ask for, and without measure
        // and layout the draw would produce an empty bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Files are numbered in launch order, such as 2-LoginAct.png for the second screen.
        File file = new File("target/screens/" + n + "-" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("screen " + activity.getClass().getName() + " -> " + file + texts);
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // Invisible and gone views are skipped along with their whole subtree, even when a child
        // is marked visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Text boxes are TextViews too, so typed input appears in the list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // The walk is depth-first in child order, so texts appear in layout order.
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
