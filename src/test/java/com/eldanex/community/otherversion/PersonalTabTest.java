/*
 * Drives the personal tab fragment inside a bare FragmentActivity under Robolectric and checks it
 * against the account data held by AppRun.servers().world. The first test edits the server account
 * before the fragment is attached, waits for the fragment's asynchronous load to fill the name,
 * signature and identity row, then clicks each row and reads the activity it started. The second
 * test runs the head-image screen's pick, crop and upload chain by feeding results back through
 * the shadow activity. It then checks that the uploaded picture reaches both the session user and
 * the tab's head view.
 */
package com.eldanex.community.otherversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanex.community.AppRun;
import com.eldanex.community.R;
import com.eldanex.community.storage.UserSession;
import com.eldanex.community.ui.home.PersonalFragment;
import com.eldanex.community.ui.personal.CollectionRoomActivity;
import com.eldanex.community.ui.personal.HeadImgModifyActivity;
import com.eldanex.community.ui.personal.PersonalInfoModifyActivity;
import com.eldanex.community.ui.personal.SettingActivity;
import com.eldanex.community.wxapi.WXPayEntryActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import stubs.server.World;

/** The voice/video shell's "me" tab: the logged-in user as the server knows them, and the screens its rows open. */
@RunWith(RobolectricTestRunner.class)
public class PersonalTabTest {

    @Test
    public void showsTheUserFromTheServerAndOpensItsScreens() throws Exception {
        // A one-element array, because uid[0] is read after login returns, so the test depends on
        // login leaving the logged-in uid there.
        long[] uid = {0};
        PersonalDiamondTest.login(uid);
        World.Account a = AppRun.servers().world.accounts.get(uid[0]);
        // Set on the server account before the fragment exists, so the values the tab shows can
        // only come from its own load; gender 1 is what the sex icon check below expects to see as
        // the female drawable.
        a.signature = "爱唱歌";
        a.gender = 1;
        // The session gets the server account's auth token, and the new-user flag is set so the
        // identity row can be checked below for exactly one new_user badge.
        UserSession.getCurrentUser().authtoken = a.authToken;
        UserSession.getCurrentUser().isNewUser = true;
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PersonalFragment tab = new PersonalFragment();
        // commitNow attaches the fragment synchronously, so getView() on the next line already
        // returns the inflated view.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        View v = tab.getView();
        TextView name = v.findViewById(R.id.tv_personal_main_user_name);
        TextView sign = v.findViewById(R.id.tv_personal_main_user_sign);
        View identity = v.findViewById(R.id.identityView);
        // These values are filled after setup returns, so they are polled for up to 5000 ms in one
        // condition instead of being asserted at once.
        assertTrue(AppRun.idleUntil(5000, () -> "财富用户".equals(name.getText().toString())
            && "爱唱歌".equals(sign.getText().toString()) && identity.getVisibility() == View.VISIBLE));
        assertEquals("ID：" + uid[0], ((TextView) v.findViewById(R.id.tv_id)).getText().toString());
        assertEquals(R.drawable.li_global_female,
            shadowOf(v.findViewById(R.id.iv_personal_main_sex).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.new_user, shadowOf(((ImageView) ((ViewGroup) identity).getChildAt(0)).getDrawable()).getCreatedFromResId());
        assertEquals(1, ((ViewGroup) identity).getChildCount());
        assertTrue(String.valueOf(((SimpleDraweeView) v.findViewById(R.id.sdv_head)).getController())
            .contains("uri=http://img.example/head/" + uid[0] + "_m.png"));

        // rows and screens are parallel arrays: clicking rows[i] must start screens[i], so both
        // must keep the same order and length.
        int[] rows = {R.id.iv_personal_info_edit, R.id.sdv_head, R.id.layout_my_diamond, R.id.layout_collection_room, R.id.layout_setting};
        Class<?>[] screens = {PersonalInfoModifyActivity.class, HeadImgModifyActivity.class, WXPayEntryActivity.class,
            CollectionRoomActivity.class, SettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            v.findViewById(rows[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass of the loop sees
            // only the start caused by its own click.
            assertEquals(screens[i].getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void headImageScreenCropsThePickedPictureAndUploadsIt() throws Exception {
        long[] uid = {0};
        PersonalDiamondTest.login(uid);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PersonalFragment tab = new PersonalFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // The head-image screen starts a picker for a result as soon as it is set up; the fragment
        // above stays attached so its head view can be checked after the upload.
        HeadImgModifyActivity a = Robolectric.buildActivity(HeadImgModifyActivity.class).setup().get();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = new File(a.getCacheDir(), "picked.jpg");
        // The picked file holds three known bytes so the crop input can be checked by length
        // below.
        Files.write(picture.toPath(), new byte[] {1, 2, 3});
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // Reading back the crop intent's data URI must yield those three bytes; read returns 3
        // because the 8-byte buffer is larger than the file.
        try (InputStream in = a.getContentResolver().openInputStream(crop.getData())) {
            assertEquals(3, in.read(new byte[8]));
        }
        // The cropper writes its output where the screen asked; the screen uploads it over https and reloads the user.
        Files.write(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), new byte[] {4, 5, 6, 7});
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent());
        String head = "http://img.example/head/" + uid[0] + "_1_m.png";
        assertTrue(AppRun.idleUntil(5000, () -> head.equals(UserSession.getCurrentUser().headImgMid)));
        // The tab is never rebuilt here, so the new URI must reach the already attached head view
        // on its own.
        assertTrue(String.valueOf(((SimpleDraweeView) tab.getView().findViewById(R.id.sdv_head)).getController()).contains("uri=" + head));
    }
}
