/*
 * Shows short toasts through one shared Toast, so a new message replaces the text of the current
 * one instead of queueing behind it.
 */
package com.eldanex.community.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.content.ContextWrapper;
import android.widget.Toast;

import com.eldanex.live.lib.widget.app.ActivityStack;

public class ToastUtils {
	
	private static Toast sToast;

    /**
     * 弹出Toast
     */
    public static void showToast(Context context, CharSequence text) {
        if (context == null) {
            return;
        }
        //空字符串就不用显示
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Shown only when the context, or the base context it wraps, is the top activity; toasts
        // from other screens are dropped.
        Activity topActivity = ActivityStack.getTopActivity();
        if (topActivity != context) {
            context = ((ContextWrapper) context).getBaseContext();
            if (context != topActivity) {
                return;
            }
        }
        if (sToast == null) {
            sToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        } else {
            sToast.setText(text);
            sToast.setDuration(Toast.LENGTH_SHORT);
        }
        sToast.show();
    }
}
