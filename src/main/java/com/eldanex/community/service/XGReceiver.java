/*
 * Push receiver that forwards XG push SDK events to PushManager instead of handling them itself.
 * Registration tokens go to registerToken, registration and unregistration failures go to the
 * static pushCallback when one is set, and click, show and text events go to the matching handle
 * methods. Those three handlers catch every exception and log it under PushManager.TAG.
 */
package com.eldanex.community.service;

import android.content.Context;

import com.eldanex.community.LiveApplication;
import com.eldanex.live.lib.util.Logger;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

public class XGReceiver extends XGPushBaseReceiver {

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        // pushCallback is optional; with none set the result is dropped.
        if (PushManager.pushCallback != null) {
            PushManager.pushCallback.onUnregistered(errorCode);
        }
    }

    // 设置标签结果
    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {

    }

    // 删除标签结果
    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {

    }

    // 消息点击回调
    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
        try {
            // Only action type 0 is forwarded; other action types are ignored.
            if (message.getActionType() == 0L) {
                // 通知在通知栏被点击
                PushManager.log("context " + context);
                // A click can arrive when PushManager has no instance, so it is initialized from
                // the application instance first.
                if (PushManager.getInstance() == null) {
                    PushManager.init(LiveApplication.getInstance());
                }
                PushManager.getInstance().handleNotificationClick(context, message.getCustomContent());
            }
        } catch (Exception e) {
            Logger.error(PushManager.TAG, "onNotifactionClickedResult ", e);
        }
    }

    // 消息展示回调
    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult message) {
        try {
            // Unlike clicks, a shown notification is skipped when PushManager has no instance.
            if (message != null
                    & PushManager.getInstance() != null) {
                PushManager.getInstance().handleNotificationShow(message.getContent(), message.getCustomContent());
            }
        } catch (Exception e) {
            Logger.error(PushManager.TAG, "onNotifactionShowedResult ", e);
        }
    }

    // 消息透传
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        try {
            // No instance check here: a missing PushManager or null message surfaces as an
            // exception that the catch logs.
            PushManager.getInstance().handleTextMessage(message.getContent(), message.getCustomContent());
        } catch (Exception e) {
            Logger.error(PushManager.TAG, "onTextMessage ", e);
        }
    }

    // 注册结果
    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
        // errorCode 0 with a result but no manager or token is only logged; pushCallback hears
        // only about non-zero codes or a null message.
        if (errorCode == 0
                && message != null) {
            if (PushManager.getInstance() != null
                    && (message.getToken() != null)) {
                PushManager.getInstance().registerToken(message.getToken());
            } else {
                Logger.error("XGReceiver", "注册失败");
            }
        } else {
            if (PushManager.pushCallback != null) {
                PushManager.pushCallback.onRegisterFailed(errorCode);
            }
            // 注册失败
        }
    }


}
