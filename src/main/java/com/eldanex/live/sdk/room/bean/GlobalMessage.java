/*
 * Parses one broadcast message from a JSON string into public fields, then lets callers check
 * whether the plain-text parts are complete or whether an HTML body is present. The constructor
 * reads each key through two helpers that return null or 0 when a key is absent or unreadable. A
 * partial or broken message therefore still yields an object instead of throwing.
 */
package com.eldanex.live.sdk.room.bean;

import android.text.TextUtils;

import com.eldanex.live.lib.util.Logger;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class GlobalMessage implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final String TAG = "GlobalMessage";
    
    
    /**
     * desc_1 : 送「
     * desc_2 : 」给
     * price : 520
     * unit : 钻石
     */
    
    public long                 userId;
    public String               userName;  
    public String               unit; 
    public long                 price;
    public String               desc_1; // 广播消息头
    public String               desc_2; // 广播消息尾
    public String               htmlContent;

    /**
     * Invalid JSON is caught below and logged, leaving every field at null or 0, which isInvalid
     * then reports as invalid.
     */
    public GlobalMessage(String msg) {
        try {
            Logger.debug(TAG, "GlobalMessage : " + msg);
            JSONObject jsonObject = new JSONObject(msg);
            desc_1 = getString(jsonObject, "desc_1");
            desc_2 = getString(jsonObject, "desc_2");
            price = getLong(jsonObject, "price");
            unit = getString(jsonObject, "unit");
            // The JSON keys are lowercase "userid" and "username", and the HTML body comes from
            // "bugleMsg", so they differ from the field names.
            userId = getLong(jsonObject, "userid");
            userName = getString(jsonObject, "username");
            htmlContent = getString(jsonObject, "bugleMsg");
        }
        catch (Exception e) {
            Logger.error(TAG, "GlobalMessage error : " + e.getMessage());
        }
    }
    
    public boolean isInvalid(){
        // True if any text part is missing or price or user id is zero or negative; for example a
        // message with "price":0 is invalid. htmlContent is not checked here.
        return desc_1 == null || desc_2 == null || price <= 0 || unit == null || userId <= 0 || userName == null;
    }

    public boolean isHtmlValid(){
        // Separate from isInvalid: a message can carry an HTML body even when its text parts are
        // incomplete, so callers may check either one.
        return !TextUtils.isEmpty(htmlContent);
    }
    
    private static String getString(JSONObject jsonObject, String name) {

        String content = null;
        // A missing key is skipped without logging and yields null; only a read failure on a
        // present key is logged.
        if (jsonObject != null && jsonObject.has(name)) {
            try {
                content = jsonObject.getString(name);
            }
            catch (JSONException e) {
                Logger.error(TAG, "GlobalMessage getString error : " + e.getMessage());
            }
            catch (Exception e) {

            }
        }
        return content;
    }
    
    private static long getLong(JSONObject jsonObject, String name) {

        // Returns 0 when the key is missing or its value cannot be read as a long, which isInvalid
        // treats the same as a non-positive value.
        long content = 0;
        if (jsonObject != null && jsonObject.has(name)) {
            try {
                content = jsonObject.getLong(name);
            }
            catch (JSONException e) {
                Logger.error(TAG, "GlobalMessage getLong error : " + e.getMessage());
            }
            catch (Exception e) {

            }
        }
        return content;
    }
    
}
