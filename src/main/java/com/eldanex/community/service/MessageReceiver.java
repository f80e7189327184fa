/*
 * Push receiver that mostly logs XG push SDK results. A shown notification is copied into a
 * ShowedNotification stamped with the current local time, then listUpdateIntent is broadcast.
 * Opening a notification whose custom JSON has room_id "999999" starts NotifyOnClickAgentService,
 * and text messages only log their custom "key" value. Each result callback logs success when
 * errorCode is 0 and a failure text with the code otherwise.
 */
package com.eldanex.community.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver extends XGPushBaseReceiver {

    /**
     * One Intent per receiver object, reused for every broadcast from onNotifactionShowedResult.
     */
    private Intent listUpdateIntent = new Intent("com.qq.xgdemo.activity.UPDATE_LISTVIEW");

    @Override

    public void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt) {
        Log.i("TPushReceiver", "onNotifactionShowedResult--------------");
        // Without a context or result nothing is recorded or broadcast.
        if (context == null || notifiShowedRlt == null) {
            return;
        }

        ShowedNotification textmessage = new ShowedNotification();
        textmessage.setMsg_id(notifiShowedRlt.getMsgId());
        textmessage.setTitle(notifiShowedRlt.getTitle());
        textmessage.setContent(notifiShowedRlt.getContent());
        textmessage.setNotificationActionType(notifiShowedRlt.getNotificationActionType());
        textmessage.setActivity(notifiShowedRlt.getActivity());
        // The timestamp is the device's current time in the default locale and zone, formatted to
        // the second.
        textmessage.setUpdate_time(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime()));

        // The broadcast carries no extras, only the action string.
        context.sendBroadcast(listUpdateIntent);
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        if (context == null) {
            return;
        }
        String text = "";
        // errorCode 0 is treated as success; any other value is appended to the failure text.
        if (errorCode == 0) {
            text = "反注册成功";
        } else {
            text = "反注册失败" + errorCode;
        }
        Log.i("TPushReceiver", text);

    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        // Only 0 counts as success; the tag name is quoted in both messages.
        if (errorCode == 0) {
            text = "\"" + tagName + "\"设置成功";
        } else {
            text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
        }
        Log.i("TPushReceiver", text);

    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = "\"" + tagName + "\"删除成功";
        } else {
            text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
        }
        Log.i("TPushReceiver", text);

    }

    //通知点击回调 actionType=0为该消息被点击，actionType=2为该消息被清除
    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {

        if (context == null || message == null) {
            return;
        }
        String text = "";
        if (message.getActionType() == 0L) {
            text = "通知被打开 :" + message;
            String content = message.getCustomContent();
            // Only non-empty custom content is parsed; malformed JSON is printed and otherwise
            // ignored, and the click is still logged.
            if( content != null && content.length() != 0 ){
                try{
                    JSONObject jb = new JSONObject(content);
                    // isNull guards getString, which would throw for a missing or null room_id.
                    if( !jb.isNull("room_id")){
                        String v = jb.getString("room_id");
                        Log.i("TPushReceiver", "get custom value:" + v);
                        // Only the exact string "999999" starts the service; any other room_id is
                        // just logged.
                        if( v!= null && v.equals("999999")) {
                            Intent i = new Intent( context, NotifyOnClickAgentService.class);
                            // The service receives "model" set to "aq" as its only extra.
                            i.putExtra("model", "aq");
                            context.startService(i);
                        }
                    }
                }catch(JSONException e){
                    e.printStackTrace();
                }
            }
        } else if (message.getActionType() == 2L) {
            // 通知被清除
            text = "通知被清除 :" + message;
        }
        // For action types other than 0 and 2, text stays empty and an empty line is logged.
        Log.i("TPushReceiver", text);

    }

    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
        if (context == null || message == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = message + "注册成功";
            // 在这里拿token
            String token = message.getToken();
        } else {
            text = message + "注册失败，错误码：" + errorCode;
        }
        Log.i("TPushReceiver", text);

    }

    @Override
    //消息透传
    public void onTextMessage(Context context, XGPushTextMessage message) {
        //获取自定义key-value
        String text = "收到消息:" + message.toString();
        // Custom content is parsed as JSON only when non-empty; a "key" entry is logged and
        // anything else in the object is ignored.
        String customContent = message.getCustomContent();
        if (customContent != null && customContent.length() != 0) {
            try {
                JSONObject obj = new JSONObject(customContent);
                if (!obj.isNull("key")) {
                    String value = obj.getString("key");
                    Log.i("TPushReceiver", "get custom value:" + value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.i("TPushReceiver", text);

    }

}
