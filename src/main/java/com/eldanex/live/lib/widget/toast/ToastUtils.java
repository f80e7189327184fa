/*
 * The helpers share one reusable Toast and show it only when the given context belongs to the top
 * activity in ActivityStack. showToast applies that check only when isShow is true, and it also
 * moves the toast 40dp on a vertically centred gravity. The ById variants resolve the text and
 * then delegate. cancelToast hides the shared toast and is called from
 * BaseFragmentActivity.onPause.
 */
package com.eldanex.live.lib.widget.toast;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.widget.Toast;

import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.widget.app.ActivityStack;

public class ToastUtils {

	/**
	 * A single Toast is reused, so a new message replaces the one on screen instead of stacking a
	 * second toast.
	 */
	private static Toast sToast;

	public static void showToast(Context context, CharSequence message, boolean isShow) {
        if (context == null) return;
        if (TextUtils.isEmpty(message)) return;
		if (isShow) {
			// only show the toast when the context belongs to the top activity
			Activity topActivity = ActivityStack.getTopActivity();
            // A ContextThemeWrapper that is not the top activity is unwrapped one level and
            // dropped if its base still is not the top activity. A context that is not a wrapper,
            // such as the application context, always passes.
            if(topActivity != context && context instanceof ContextThemeWrapper) {
                context = ((ContextThemeWrapper)context).getBaseContext();
                if(context != topActivity) return;
            }
		}
		if (sToast == null) {
			// The toast is built on the application context, so the cached instance does not keep
			// an activity alive.
			sToast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
		} else {
			sToast.setText(message);
			sToast.setDuration(Toast.LENGTH_SHORT);
		}
		sToast.setGravity(Gravity.CENTER_VERTICAL, 0, AppUtils.dpToPx(context, 40.0F));
		sToast.show();
	}

	public final static void showToastById(Context context, int resId, boolean isShow) {
        if (context == null) return;
		showToast(context, context.getText(resId), isShow);
	}

    public static void showQuickToast(Context context, CharSequence message) {
        if (context == null) return;
        if (TextUtils.isEmpty(message)) return;
        Activity topActivity = ActivityStack.getTopActivity();
        if(topActivity != context && context instanceof ContextThemeWrapper) {
            context = ((ContextThemeWrapper)context).getBaseContext();
            if(context != topActivity) return;
        }
        // No gravity is set here, so the toast keeps whatever gravity an earlier showToast call
        // gave it.
        if (sToast == null)
            sToast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        else {
            sToast.setText(message);
            sToast.setDuration(Toast.LENGTH_SHORT);
        }
        sToast.show();
    }

    public final static void showQuickToastById(Context context, int resId) {
        if (context == null) return;
        showQuickToast(context, context.getText(resId));
    }

    public static void cancelToast() {
        if (sToast != null) {
            sToast.cancel();
        }
    }
}
