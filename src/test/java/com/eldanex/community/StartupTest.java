/*
 * Drives SplashActivity and GuideActivity against the test servers to check the startup rules.
 * Nothing behind consent runs before it, and agreeing stores consent and starts network setup and
 * the guide. Two refusals exit the process with status 0, the guide leads to login, and the
 * activation ping is sent only once. setUp empties the shared request and activation logs, because
 * the servers outlive each test.
 */
package com.eldanex.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Spanned;

import com.eldanex.community.ui.home.GuideActivity;
import com.eldanex.community.ui.home.LoginActivity;
import com.eldanex.community.ui.home.SplashActivity;
import com.eldanex.community.widget.ClickableLinkSpan;
import com.eldanex.guagua.bean.sc.ScCqsServer;
import com.eldanex.guagua.util.SecrecyGrant;
import com.eldanex.live.lib.widget.ui.KtvAlertDialog;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServers;

/** The start: consent gate, privacy dialog, first-run guide, activation ping. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    private StandInServers servers;

    @Before
    public void setUp() throws Exception {
        servers = AppRun.servers();
        servers.requestLog.clear();
        servers.activations.clear();
    }

    /**
     * A substring match over every request logged since setUp.
     */
    private boolean asked(String endpoint) {
        return servers.requestLog.stream().anyMatch(r -> r.contains(endpoint));
    }

    @Test
    public void nothingBehindTheConsentGateRunsBeforeConsent() {
        // Each test starts with consent not granted, and this test relies on that before calling
        // the consent-gated init directly.
        assertFalse(SecrecyGrant.isSecrecyGranted());
        LiveApplication.getInstance2().initNeedAgree();
        // idleUntil returning false means the full 800 ms passed without a server-list request.
        assertFalse(AppRun.idleUntil(800, () -> asked("getserver.do")));
    }

    @Test
    public void agreeingStoresConsentInitialisesAndShowsTheGuideOnFirstRun() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        KtvAlertDialog dialog = (KtvAlertDialog) AppRun.dialog();
        assertNotNull(dialog);
        String text = String.join("\n", AppRun.texts(dialog.getWindow().getDecorView()));
        assertTrue(text, text.contains("使用条款和隐私政策"));
        Spanned message = (Spanned) AppRun.findText(dialog.getWindow().getDecorView(), "使用条款和隐私政策").getText();
        assertNotNull(message);
        // The message must be a Spanned carrying exactly one ClickableLinkSpan; the cast fails if
        // plain text is shown.
        assertEquals(1, message.getSpans(0, message.length(), ClickableLinkSpan.class).length);

        dialog.getPositiveButton().performClick();
        assertTrue(SecrecyGrant.isSecrecyGranted());
        // This is checked right after the click with no idling, so the positive button must
        // initialise Fresco synchronously.
        assertTrue(Fresco.hasBeenInitialized());
        assertTrue(servers.requestLog.toString(), AppRun.idleUntil(5000, () -> asked("getserver.do") && !ScCqsServer.mCqsList.isEmpty()));
        // The first server the app stored must match the servers' first entry, written in
        // address:port form.
        assertEquals(servers.cqsServers.get(0), ScCqsServer.mCqsList.get(0).address + ":" + ScCqsServer.mCqsList.get(0).port);
        assertTrue(AppRun.idleUntil(5000, () -> shadowOf(splash).peekNextStartedActivity() != null));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        // The default of true makes a missing extra fail as well.
        assertFalse(next.getBooleanExtra("isLogSuccess", true));
        AppRun.idleUntil(8000, () -> !servers.activations.isEmpty());   // the ping it starts comes in here, not in the next test's count
        assertFalse(ShadowToast.showedToast("SDK 初始化失败，请检查是否集成umeng-asms-1.2.X.aar库。"));
    }

    @Test
    public void refusingTwiceEndsTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        KtvAlertDialog first = (KtvAlertDialog) AppRun.dialog();
        first.getNegativeButton().performClick();
        KtvAlertDialog reminder = (KtvAlertDialog) AppRun.dialog();
        // The reminder must be a new dialog object, not the first dialog reused.
        assertTrue(reminder != first && reminder.isShowing());
        assertEquals("仍不同意", reminder.getNegativeButton().getText().toString());
        SecurityManager before = System.getSecurityManager();
        // Starts at -1, so if no exit call happens at all, the status assertion fails.
        int[] status = {-1};
        // A manager that allows every permission but turns System.exit into a recorded code and an
        // exception, so the test JVM keeps running. The finally block restores the previous
        // manager.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit");
            }
        });
        try {
            reminder.getNegativeButton().performClick();
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(before);
        }
        assertEquals(0, status[0]);
        assertTrue(splash.isFinishing());
        assertFalse(SecrecyGrant.isSecrecyGranted());
    }

    @Test
    public void guideShowsItsPagesAndStartLeadsToLogin() {
        Intent intent = new Intent().putExtra("isLogSuccess", false);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
        ViewPager pager = guide.findViewById(R.id.vp_guide);
        assertEquals(3, pager.getAdapter().getCount());
        // Jumps to the last of the three pages; idling lets the pager settle before the start
        // button is clicked.
        pager.setCurrentItem(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        guide.findViewById(R.id.btn_guide_start).performClick();
        assertEquals(LoginActivity.class.getName(),
            shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void activationPingReachesTheStatsServerOncePerInstall() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ((KtvAlertDialog) AppRun.dialog()).getPositiveButton().performClick();
        assertTrue(AppRun.idleUntil(8000, () -> !servers.activations.isEmpty()));
        StandInServers.Activation a = servers.activations.get(0);
        assertEquals(53, a.oemId);
        // The sent device id is the app's id cut to at most 28 characters, so a 40-character id is
        // sent as its first 28.
        assertEquals(LiveApplication.deviceId.substring(0, Math.min(28, LiveApplication.deviceId.length())), a.deviceId);
        splash.finish();
        servers.activations.clear();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // A second splash launch in the same install must send no further activation within 1.5 s.
        assertFalse(AppRun.idleUntil(1500, () -> !servers.activations.isEmpty()));
    }
}
