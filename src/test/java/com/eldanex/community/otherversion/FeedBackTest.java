/*
 * Logs in and fills FeedBackActivity's form in two steps, checking what the server stores. Without
 * a title nothing is sent; with both fields filled, the activity finishes after a success toast.
 */
package com.eldanex.community.otherversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.eldanex.community.AppRun;
import com.eldanex.community.R;
import com.eldanex.community.ui.personal.FeedBackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.OldPersonalPart;
import stubs.server.StandInServers;

/** Old feedback form: a title and a text go to the server; the page closes when it has them. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackTest {

    @Test
    public void feedbackIsSentAndThePageCloses() throws Exception {
        long[] uid = {0};
        PersonalDiamondTest.login(uid);
        OldPersonalPart part = null;
        for (StandInServers.Part p : AppRun.servers().parts) if (p instanceof OldPersonalPart) part = (OldPersonalPart) p;
        FeedBackActivity a = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // The submit button starts disabled while both fields are empty.
        assertFalse(a.findViewById(R.id.btn_submit).isEnabled());
        ((EditText) a.findViewById(R.id.edit_suggestion)).setText("房间里听不到声音");
        a.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        // part.feedback maps a uid to its list of submissions; null means none reached the server.
        assertNull(part.feedback.get(uid[0]));
        ((EditText) a.findViewById(R.id.txt_feedback_title)).setText("声音问题");
        // The title counter reads 4/50 for the four-character title.
        assertTrue(AppRun.texts(a.getWindow().getDecorView()).contains("4/50"));
        a.findViewById(R.id.btn_submit).performClick();
        // Finishing is the sign that the server answered, so the stored entry is read only after
        // it.
        assertTrue(AppRun.idleUntil(5000, a::isFinishing));
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // Element 1 of the first stored submission holds the suggestion text.
        assertEquals("房间里听不到声音", part.feedback.get(uid[0]).get(0)[1]);
    }
}
