/*
 * Opens each animation demo screen under Robolectric, presses its buttons and checks the view that
 * lands in the screen's container and that its animation finishes. clickAndGet finds a button by
 * its text, clicks it and returns the container's single child. countEnds swaps in a scene
 * listener that counts finished runs. Each test then waits with AppRun.idleUntil for a view to go
 * GONE or for the count to reach a target, and asserts the result, so a run that never ends fails.
 */
package com.eldanex.guagua.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.eldanex.community.AppRun;
import com.eldanex.community.R;
import com.eldanex.guagua.anim.FlyDriverActivity;
import com.eldanex.guagua.anim.LandDriverActivity;
import com.eldanex.guagua.anim.QuotaGiftActivity;
import com.eldanex.guagua.anim.RepeatGiftActivity;
import com.eldanex.guagua.anim.SingleGiftActivity;
import com.eldanex.guagua.anim.widget.FlyingAnimView;
import com.eldanex.guagua.anim.widget.LandDriverView;
import com.eldanex.guagua.anim.widget.RepeatGiftView;
import com.eldanex.guagua.anim.widget.SingleGiftView;
import com.eldanex.guagua.anim.widget.TimedGiftView;
import com.eldanex.live.lib.anim.AnimScene;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

/** The animation demo screens: a button picks an animation and it plays to its end. */
@RunWith(RobolectricTestRunner.class)
public class AnimDemoTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test; its return value is not needed here.
        AppRun.servers();
    }

    private static View clickAndGet(Activity a, String button, int container) {
        AppRun.findText(a.getWindow().getDecorView(), button).performClick();
        ViewGroup box = (ViewGroup) a.findViewById(container);
        // Exactly one child after every click, so a second click replaces the shown animation
        // rather than adding another beside it; an empty container or two views fail here.
        assertEquals(1, box.getChildCount());
        return box.getChildAt(0);
    }

    /** A car flies or drives through and is hidden when its run is over. */
    @Test
    public void driverButtonsPlayTheirCar() {
        Activity fly = Robolectric.buildActivity(FlyDriverActivity.class).setup().get();
        View broom = clickAndGet(fly, "broom", R.id.act_fly_driver_container);
        assertTrue(broom instanceof FlyingAnimView);
        View ufo = clickAndGet(fly, "ufo", R.id.act_fly_driver_container);
        // broom and ufo share one container, and the ufo view is checked as visible right after
        // the click, before any idling lets it run.
        assertTrue(ufo instanceof FlyingAnimView && ufo.getVisibility() == View.VISIBLE);
        assertTrue(AppRun.idleUntil(10000, () -> ufo.getVisibility() == View.GONE));

        Activity land = Robolectric.buildActivity(LandDriverActivity.class).setup().get();
        View aodi = clickAndGet(land, "aodi", R.id.act_land_driver_container);
        assertTrue(aodi instanceof LandDriverView && aodi.getVisibility() == View.VISIBLE);
        assertTrue(AppRun.idleUntil(10000, () -> aodi.getVisibility() == View.GONE));
    }

    private static AtomicInteger countEnds(AnimScene scene) {
        AtomicInteger ends = new AtomicInteger();
        // Replaces any listener already on the scene, so it must be set before the scene ends or
        // that end goes uncounted; the AtomicInteger is a holder the method reference can bump
        // while the local stays effectively final.
        scene.sceneListener = ends::incrementAndGet;
        return ends;
    }

    /** One gift falls through and the scene ends. */
    @Test
    public void singleGiftFallsAndEnds() {
        Activity a = Robolectric.buildActivity(SingleGiftActivity.class).setup().get();
        View v = clickAndGet(a, "送礼", R.id.act_gift_container);
        assertTrue(v instanceof SingleGiftView);
        AtomicInteger ends = countEnds((AnimScene) v);
        assertTrue(AppRun.idleUntil(10000, () -> ends.get() == 1));
    }

    /** The shower plays on opening; the button sends it again in the same view. */
    @Test
    public void repeatGiftPlaysAgainOnClick() {
        Activity a = Robolectric.buildActivity(RepeatGiftActivity.class).setup().get();
        ViewGroup box = (ViewGroup) a.findViewById(R.id.act_gift_container);
        // No click here: the view is already in the container once setup() returns, and its first
        // run is counted.
        RepeatGiftView v = (RepeatGiftView) box.getChildAt(0);
        AtomicInteger ends = countEnds(v);
        assertTrue(AppRun.idleUntil(10000, () -> ends.get() == 1));
        // Identity check: the click reuses this same view instance, so the counter installed above
        // sees the second run and reaches 2.
        assertTrue(clickAndGet(a, "送礼", R.id.act_gift_container) == v);
        assertTrue(AppRun.idleUntil(10000, () -> ends.get() == 2));
    }

    /** The quota view rains gifts until all 299 have fallen. */
    @Test
    public void quotaGiftRainsItsQuota() {
        Activity a = Robolectric.buildActivity(QuotaGiftActivity.class).setup().get();
        View v = clickAndGet(a, "送礼", R.id.act_gift_container);
        assertTrue(v instanceof TimedGiftView);
        AtomicInteger ends = countEnds((AnimScene) v);
        // A longer bound of 30000 than the other tests, since the scene only ends after the whole
        // quota has fallen.
        assertTrue(AppRun.idleUntil(30000, () -> ends.get() == 1));
    }
}
