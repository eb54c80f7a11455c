package com.solviren.android.ace;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solviren.android.ace.config.RepeatableApp;
import com.solviren.android.ace.endpoints.ServiceUris;
import com.solviren.localserver.LocalServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.config.ConfigurationRegistry;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * Starts the app as its host does, under Robolectric: the Application the manifest names, then the
 * activity of the package's launch intent, following each activity it hands over to. Prints what
 * each screen shows and, where Robolectric draws (graphics mode NATIVE), saves it as
 * target/start-screen-N.png. Services are asked at the local server (LocalServer), or at the base
 * address -Dace.endpoint.base gives (see README).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartApp {

    /** Points the app's services at a local server on a free port, unless -Dace.endpoint.base names one. */
    @BeforeClass
    public static void serveLocally() throws Exception {
        // Port 0 lets the system pick a free port. A base given with -Dace.endpoint.base wins, and
        // then no local server starts at all.
        if (System.getProperty(ServiceUris.BASE_URL_SETTING) == null) {
            System.setProperty(ServiceUris.BASE_URL_SETTING, LocalServer.start(0).getBaseUrl());
        }
    }

    /** Lets a later test in this process create the app again (see RepeatableApp). */
    @After
    public void forgetLeakWatcher() {
        RepeatableApp.forgetLeakWatcher();
    }

    /** Starts the launch activity, lets its work settle and returns it. */
    public static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /** Creates, starts and resumes the intent's activity, then lets queued and answered work run. */
    public static Activity start(Intent intent) throws Exception {
        // The intent must name its component. An implicit intent has none, and this line then
        // fails with a NullPointerException.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, post-create, resume and makes the window visible, so the
        // activity is on screen before settle() runs.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /**
     * Makes the next launch a returning user's (onboarding seen), whose trial began the given time
     * ago.
     */
    public static void returningUser(long sinceFirstOpenMillis) {
        Context context = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the launch that follows reads these values. The
        // onboarding flag lives in AppPrefs and the trial dates in MyPrefs.
        context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).edit().putBoolean("isFirstOpen", false).commit();
        // Example: sinceFirstOpenMillis of 6 days stores firstOpenDate = now - 518,400,000 ms and
        // lastOpenDate = now.
        long now = System.currentTimeMillis();
        context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
                .putLong("firstOpenDate", now - sinceFirstOpenMillis).putLong("lastOpenDate", now).commit();
    }

    /**
     * Lets a second pass on the main looper's clock and on the real one, so that frames are drawn
     * and background requests post their answers.
     */
    public static void settle() throws InterruptedException {
        // 20 rounds of 50 ms give one second on each clock. idleFor only moves the paused looper's
        // fake clock, and the sleep gives real background threads time to post. An answer posted
        // after the last round stays queued.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    @Test
    public void run() throws Exception {
        Activity activity = launch();
        // Follows hand-overs such as a splash activity that starts the next one and finishes. The
        // loop ends when an activity stays or starts nothing.
        for (int screen = 1; ; screen++) {
            System.out.println("== Screen " + screen + ": " + activity.getClass().getName()
                    + (activity.isFinishing() ? " (finishing)" : ""));
            View root = activity.getWindow().getDecorView();
            print(root, "");
            save(root, "target/start-screen-" + screen + ".png");
            Intent next = shadowOf(activity).getNextStartedActivity();
            // A finishing activity that started nothing has no next screen, and a live one is the
            // screen the app rests on.
            if (!activity.isFinishing() || next == null) {
                return;
            }
            activity = start(next);
        }
    }

    /**
     * Touches the activity's window at the centre of the view, as a finger does (down, then up), and
     * lets the touch's work run: whatever view lies on top at that place receives it.
     */
    public static void tap(Activity activity, View view) throws InterruptedException {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        tap(activity, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
    }

    /** Touches the activity's window at the place (x, y), as a finger does, and lets its work run. */
    public static void tap(Activity activity, float x, float y) throws InterruptedException {
        long now = SystemClock.uptimeMillis();
        // Both events share the down time. The up comes 50 ms later so the pair reads as a tap
        // rather than a long press. Meta state 0 means no modifier keys.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        // Dispatching through the activity routes the touch through the window's hit testing. A
        // view covering the target therefore gets the touch, as on a device.
        activity.dispatchTouchEvent(down);
        activity.dispatchTouchEvent(up);
        // The events go back to the pool and must not be used after this.
        down.recycle();
        up.recycle();
        settle();
    }

    private static void print(View view, String indent) {
        // A hidden view, or one entirely clipped off screen, is skipped together with its whole
        // subtree.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Only ids from resources are named. Generated ids have a zero top byte and no entry name,
        // and getResourceEntryName would throw for them. Example: 0x7f0a0123 >>> 24 = 0x7f, so it
        // is named. NO_ID (-1) fails getId() > 0.
        String id = view.getId() > 0 && view.getId() >>> 24 != 0 ? view.getResources().getResourceEntryName(view.getId()) : null;
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
        boolean hasText = text != null && text.length() > 0;
        if (id != null || hasText) {
            System.out.println(indent + view.getClass().getSimpleName() + (id != null ? " #" + id : "")
                    + (hasText ? " \"" + text + "\"" : ""));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Only printed views indent their children, so unnamed wrapper layouts do not
                // deepen the outline.
                print(group.getChildAt(i), id != null || hasText ? indent + "  " : indent);
            }
        }
    }

    public static void save(View root, String path) throws Exception {
        // Only NATIVE mode renders pixels. A view that was never laid out has zero size, and
        // createBitmap rejects a zero width or height.
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) != GraphicsMode.Mode.NATIVE
                || root.getWidth() == 0 || root.getHeight() == 0) {
            System.out.println("(no screenshot: Robolectric draws in graphics mode NATIVE only, -Drobolectric.graphicsMode=NATIVE)");
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and target/ must already exist or the
        // stream fails to open.
        try (OutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality argument of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(screenshot: " + path + ")");
    }
}
