// Stand-in for the old Sina Weibo SDK share API (weibosdkcore, not served): only the members this app calls.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

/** A web page card of a Weibo message: its link, texts and thumbnail. */
public class WebpageObject {
    public String identify;
    public String title;
    public String description;
    public String actionUrl;
    public String defaultText;
    public Bitmap thumb;

    public void setThumbImage(Bitmap bitmap) {
        thumb = bitmap;
    }
}
