// Stand-in for the QQ Connect open SDK (not served): only the members this app calls.
// Plain stand-in for a sign-in service: there is no QQ to sign in with, so login answers at once
// through the listener with onCancel, or with onComplete(loginResult) when a test has set one.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {

    /** Set by a test to the response (e.g. a JSONObject with "openid") that login should deliver. */
    public static Object loginResult;

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /**
     * Here the listener runs before login returns, while the QQ SDK answers later, through
     * onActivityResultData once the QQ screen has closed.
     */
    public void login(Activity activity, String scope, IUiListener listener) {
        if (loginResult != null) {
            listener.onComplete(loginResult);
        } else {
            listener.onCancel();
        }
    }

    /** No QQ client here: a share is always cancelled. */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (listener != null) listener.onCancel();
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        if (listener != null) listener.onCancel();
    }

    /** Nothing is kept between logins, so there is nothing to drop. */
    public void logout(Context context) {
    }

    /** No QQ screen is ever started, so no activity result belongs to QQ. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
