/*
 * A runnable startup check. With the servers up, it launches SplashActivity and runs the looper
 * for 1.5 s. It then prints the activity class, any activity the splash asked to start, the
 * visible texts and any dialog texts, and writes a screenshot. NATIVE graphics mode makes Bitmap
 * and Canvas draw real pixels for that image. main runs the test through JUnit and exits with 0 on
 * success and 1 otherwise.
 */
package com.eldanex.community;

import android.app.Activity;
import android.app.Dialog;

import com.eldanex.community.ui.home.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start under Robolectric (its host here): starts the stand-in servers, launches the
 * launcher activity, prints the foreground screen and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        AppRun.servers();
        Activity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The condition is never true, so this always waits the full 1500 ms, giving the splash's
        // timers time to run.
        AppRun.idleUntil(1500, () -> false);
        Activity top = a;
        // Robolectric records a started activity instead of launching it, so the foreground stays
        // the splash and the next activity is only peeked.
        android.content.Intent next = Shadows.shadowOf(a).peekNextStartedActivity();
        System.out.println("Foreground activity: " + top.getClass().getName()
            + (next != null ? " (starting " + next.getComponent().getClassName() + ")" : ""));
        System.out.println("Texts: " + AppRun.texts(top.getWindow().getDecorView()));
        Dialog d = AppRun.dialog();
        if (d != null) System.out.println("Dialog: " + AppRun.texts(d.getWindow().getDecorView()));
        AppRun.screenshot(top, "target/screen.png");
        System.out.println("Screenshot: target/screen.png");
    }

    public static void main(String[] args) {
        org.junit.runner.Result r = new JUnitCore().run(Request.aClass(Start.class));
        for (Failure f : r.getFailures()) System.out.println(f.getTrace());
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
