package com.eldanex.community;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldanex.live.lib.widget.app.ActivityStack;
import com.eldanex.live.sdk.room.greendao.GreenDaoUtils;
import com.facebook.soloader.SoLoader;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.StandInServers;

/** Test support: the stand-in servers, the main looper, what the screen shows. */
public final class AppRun {
    private static StandInServers servers;

    private AppRun() {
    }

    /** Starts the stand-in servers once per class loader and points the app at them. */
    public static synchronized StandInServers servers() throws Exception {
        if (servers == null) {
            // SoLoader's test mode loads no library: Fresco's native memory is the host build of libimagepipeline
            // (stubs/native), loaded from a copy for each class loader, as a library loads in one class loader only.
            java.nio.file.Path so = java.nio.file.Files.createTempFile("imagepipeline", ".so");
            java.nio.file.Files.copy(java.nio.file.Paths.get(System.getProperty("java.library.path"), "libimagepipeline.so"), so,
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            so.toFile().deleteOnExit();
            System.load(so.toString());
            StandInServers s = new StandInServers(0);
            s.start();
            servers = s;
        }
        servers.pointAppHere();
        // The app's own activity stack is a static list: activities of an earlier test are gone.
        ActivityStack.activities.clear();
        // A message of EventBus's main-thread poster that was dropped when the last test's looper
        // was reset leaves the poster marked busy: no later event would reach the main thread.
        Object poster = field(EventBus.getDefault(), "mainThreadPoster");
        java.lang.reflect.Field busy = poster.getClass().getDeclaredField("handlerActive");
        busy.setAccessible(true);
        busy.setBoolean(poster, false);
        // Robolectric destroys nothing an earlier test built: its screens, dialogs and services, on another
        // application, would still take this test's events.
        synchronized (EventBus.getDefault()) {
            for (Object s : new ArrayList<Object>(((java.util.Map<?, ?>) field(EventBus.getDefault(), "typesBySubscriber")).keySet())) {
                android.content.Context c = s instanceof android.content.Context ? (android.content.Context) s
                    : s instanceof Dialog ? ((Dialog) s).getContext() : s instanceof View ? ((View) s).getContext()
                    : s instanceof android.support.v4.app.Fragment ? ((android.support.v4.app.Fragment) s).getContext()
                    : s instanceof android.widget.PopupWindow && ((android.widget.PopupWindow) s).getContentView() != null
                    ? ((android.widget.PopupWindow) s).getContentView().getContext() : null;
                if (c != null && c.getApplicationContext() != org.robolectric.RuntimeEnvironment.getApplication()) EventBus.getDefault().unregister(s);
            }
        }
        // The chat database's session outlives a test, its files do not: each test opens its own.
        java.lang.reflect.Field chats = GreenDaoUtils.class.getDeclaredField("instance");
        chats.setAccessible(true);
        chats.set(null, null);
        SoLoader.setInTestMode();
        return servers;
    }

    static Object field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Runs the main looper until the condition holds or the time is up. Its clock keeps pace with real time
     * (20 to 100 ms a round), so timers and polls of the app come round on a busy machine too.
     */
    public static boolean idleUntil(long millis, BooleanSupplier condition) {
        long last = System.currentTimeMillis(), end = last + millis;
        while (true) {
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, Math.max(20, now - last))));
            last = now;
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** A finger's tap at the view's centre, given to its window's root as a touch comes (the screen's own touch rules see it). */
    public static void tapCentre(View v) {
        tap(v, v.getWidth() / 2f, v.getHeight() / 2f);
    }

    /** A finger's tap at a point of the view (in its own coordinates), given to its window's root. */
    public static void tap(View v, float inX, float inY) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + inX, y = at[1] + inY;
        long t = android.os.SystemClock.uptimeMillis();
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            v.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, action, x, y, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls the list to its last row and waits until that row is laid out. */
    public static void showTheEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(idleUntil(5000, () -> list.getChildCount() > 0
            && list.getChildAdapterPosition(list.getChildAt(list.getChildCount() - 1)) == list.getAdapter().getItemCount() - 1));
    }

    /** A short drag up on the list, let go without a fling: it comes to rest at once. */
    public static void drag(RecyclerView list) {
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 300, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 100, 200, 0));
        list.stopScroll();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 60, android.view.MotionEvent.ACTION_CANCEL, 100, 200, 0));
    }

    public static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The shown texts of a view tree. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<String>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) out.add(t.toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** The first shown TextView whose text contains the given part. */
    public static TextView findText(View v, String part) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && String.valueOf(((TextView) v).getText()).contains(part)) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) v).getChildAt(i), part);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Draws the activity, and a showing dialog over it, into a PNG. */
    public static void screenshot(Activity a, String path) throws Exception {
        View decor = a.getWindow().getDecorView();
        int w = decor.getWidth() > 0 ? decor.getWidth() : 480, h = decor.getHeight() > 0 ? decor.getHeight() : 800;
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        decor.draw(c);
        Dialog d = dialog();
        if (d != null) {
            View dv = d.getWindow().getDecorView();
            c.save();
            c.translate(Math.max(0, (w - dv.getWidth()) / 2f), Math.max(0, (h - dv.getHeight()) / 2f));
            dv.draw(c);
            c.restore();
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
