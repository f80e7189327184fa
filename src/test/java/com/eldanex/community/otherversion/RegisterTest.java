/*
 * Drives registration through RegisterActivity against AccountApi and the world accounts, starting
 * each test logged out. submitAccount waits for the account form's check image, fills the form and
 * submits it; the phone form is found among the fragments once the reg_mobile preference is set,
 * and its check-code dialog and SMS code are answered with values AccountApi holds. landsOnSuccess
 * follows the started success screen and returns the server account of the new session user, so
 * tests compare what was stored with what was typed. The refusal test checks that no account is
 * added.
 */
package com.eldanex.community.otherversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.eldanex.community.AppRun;
import com.eldanex.community.LiveApplication;
import com.eldanex.community.R;
import com.eldanex.community.storage.UserSession;
import com.eldanex.community.ui.personal.RegisterActivity;
import com.eldanex.community.ui.personal.RegisterPhoneFragment;
import com.eldanex.community.ui.personal.RegisterSuccessActivity;
import com.eldanex.guagua.util.PrefsUtil;
import com.eldanex.guagua.util.SecrecyGrant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.AccountApi;
import stubs.server.StandInServers;
import stubs.server.World;

/** Old registration: by account name with the check image, by phone with an SMS code; refusals. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private StandInServers servers;
    private AccountApi api;

    @Before
    public void setUp() throws Exception {
        servers = AppRun.servers();
        for (StandInServers.Part p : servers.parts) if (p instanceof AccountApi) api = (AccountApi) p;
        SecrecyGrant.setSecrecyGranted();
        LiveApplication.getInstance2().initNeedAgree();
        // Logging out first ensures the session user read in landsOnSuccess is the one
        // registration created.
        UserSession.logout();
    }

    /** Waits for the check image the form fetches as it opens alone, fills the account form and submits it. */
    private static void submitAccount(View form, String account, String password) {
        assertTrue(AppRun.idleUntil(8000, () -> form.findViewById(R.id.progress_bar).getVisibility() == View.GONE));
        ((EditText) form.findViewById(R.id.account_edit)).setText(account);
        ((EditText) form.findViewById(R.id.nickname_edit)).setText("新歌手");
        ((EditText) form.findViewById(R.id.password_edit)).setText(password);
        ((CheckBox) form.findViewById(R.id.agree_check)).setChecked(true);
        // The agreement box is ticked before this click, and the same helper is used for refused
        // input, so a short password reaches its toast through this path too.
        form.findViewById(R.id.send_code_button).performClick();
    }

    /** The success screen, started as the register form starts it; the new user is logged in. */
    private World.Account landsOnSuccess(Activity register) {
        // The start follows a server round trip, so it is awaited with peek, which leaves the
        // intent for getNextStartedActivity below.
        assertTrue(AppRun.idleUntil(8000, () -> shadowOf(register).peekNextStartedActivity() != null));
        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals(RegisterSuccessActivity.class.getName(), next.getComponent().getClassName());
        // The register screen must have finished by the time the success screen is built from its
        // intent.
        Robolectric.buildActivity(RegisterSuccessActivity.class, next).setup();
        assertTrue(register.isFinishing());
        // The world account is looked up by the session user's guagua_id, which shows registration
        // also logged the user in.
        return servers.world.accounts.get(UserSession.getCurrentUser().guagua_id);
    }

    @Test
    public void accountRegistrationCreatesTheAccountAndOpensTheSuccessScreen() {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The nanoTime suffix keeps names distinct across tests sharing one world, e.g. a nanoTime
        // ending in 123456789 gives ktv23456789.
        String name = "ktv" + System.nanoTime() % 100000000;
        submitAccount(a.getWindow().getDecorView(), name, "secret88");
        // The password field must mask its input.
        assertTrue(((EditText) a.findViewById(R.id.password_edit)).getTransformationMethod() instanceof PasswordTransformationMethod);
        World.Account created = landsOnSuccess(a);
        assertEquals(name, created.account);
        assertEquals("secret88", created.password);
        assertEquals("新歌手", created.nickname);
    }

    @Test
    public void phoneRegistrationWithTheSmsCode() {
        // With reg_mobile set to 1 in the guagua preferences, the next lines find a
        // RegisterPhoneFragment among the activity's fragments.
        PrefsUtil.putIntPref(org.robolectric.RuntimeEnvironment.getApplication(), "guagua", "reg_mobile", 1);
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        View form = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f instanceof RegisterPhoneFragment) form = f.getView();
        // 139 followed by 10000000 plus nanoTime modulo 90000000, which for a non-negative
        // nanoTime has eight digits, giving eleven in all.
        String phone = "139" + (10000000 + System.nanoTime() % 90000000);
        ((EditText) form.findViewById(R.id.phone_input)).setText(phone);
        // Cleared so the only check code present afterwards is the one the dialog requests, which
        // is then typed back from checkCodes.
        api.checkCodes.clear();
        form.findViewById(R.id.whats_this).performClick();
        Dialog check = AppRun.dialog();
        // The progress bar going GONE signals the check image has loaded, polled for up to 8000
        // ms.
        assertTrue(AppRun.idleUntil(8000, () -> check.findViewById(R.id.progressBar_refresh_verif_code).getVisibility() == View.GONE));
        ((EditText) check.findViewById(R.id.editText_verification_code)).setText(api.checkCodes.values().iterator().next());
        check.findViewById(R.id.button_phone_verification_submit).performClick();
        // The dialog closes once the check code is accepted; only then are the password and SMS
        // code filled in.
        assertTrue(AppRun.idleUntil(8000, () -> !check.isShowing()));
        ((EditText) form.findViewById(R.id.password_input)).setText("secret88");
        assertTrue(((EditText) form.findViewById(R.id.password_input)).getTransformationMethod() instanceof PasswordTransformationMethod);
        ((EditText) form.findViewById(R.id.confirm_input)).setText(api.smsCodes.get(phone));
        ((CheckBox) form.findViewById(R.id.agree_check)).setChecked(true);
        // The SMS code typed into confirm_input is the one AccountApi stored for this phone
        // number.
        form.findViewById(R.id.send_code_button).performClick();
        World.Account created = landsOnSuccess(a);
        assertEquals(phone, created.phone);
        assertEquals("secret88", created.password);
    }

    @Test
    public void aTakenAccountNameOrAShortPasswordIsRefused() {
        World.Account taken = servers.world.addAccount("pw123456", "老用户");
        // The taken name gets a nanoTime suffix so it cannot clash with accounts from other tests.
        taken.account = "taken" + System.nanoTime() % 10000000;
        // The account count before registering, compared at the end to show neither attempt
        // created an account.
        int accounts = servers.world.accounts.size();
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        View form = a.getWindow().getDecorView();
        submitAccount(form, "fresh" + System.nanoTime() % 10000000, "12345");
        // A five-character password is refused locally at once, so the toast is read without
        // waiting.
        assertEquals(a.getString(R.string.wrong_input_password_is_not_valid), ShadowToast.getTextOfLatestToast());
        submitAccount(form, taken.account, "secret88");
        // The taken name passes the local checks and is refused by the server, so its toast is
        // awaited.
        assertTrue(AppRun.idleUntil(8000, () -> "该账号已被注册".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(accounts, servers.world.accounts.size());
    }
}
