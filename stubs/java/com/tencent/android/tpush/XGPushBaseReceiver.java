// Stand-in for the Tencent XG push SDK (not served): only the members this app calls.
// Plain stand-in: no push service delivers anything. The receiver hands the broadcasts sent to it
// (ACTION_FEEDBACK with EXTRA_TYPE and the result in EXTRA_RESULT, or ACTION_PUSH_MESSAGE with a
// text message) to the callbacks the app overrides.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";
    /** Feedback kind: register, unregister, settag, deltag, clicked, showed. */
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_RESULT = "result";
    public static final String EXTRA_ERROR_CODE = "errorCode";
    public static final String EXTRA_TAG = "tagName";

    @Override
    public void onReceive(Context context, Intent intent) {
        Object result = intent.getSerializableExtra(EXTRA_RESULT);
        int code = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
        if (ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
            onTextMessage(context, (XGPushTextMessage) result);
            return;
        }
        if (!ACTION_FEEDBACK.equals(intent.getAction())) return;
        String type = String.valueOf(intent.getStringExtra(EXTRA_TYPE));
        switch (type) {
            case "register": onRegisterResult(context, code, (XGPushRegisterResult) result); break;
            case "unregister": onUnregisterResult(context, code); break;
            case "settag": onSetTagResult(context, code, intent.getStringExtra(EXTRA_TAG)); break;
            case "deltag": onDeleteTagResult(context, code, intent.getStringExtra(EXTRA_TAG)); break;
            case "clicked": onNotifactionClickedResult(context, (XGPushClickedResult) result); break;
            case "showed": onNotifactionShowedResult(context, (XGPushShowedResult) result); break;
            default: break;
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult message);
}
