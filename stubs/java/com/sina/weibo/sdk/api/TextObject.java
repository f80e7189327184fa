// Stand-in for the old Sina Weibo SDK share API (weibosdkcore, not served): only the members this app calls.
package com.sina.weibo.sdk.api;

/** The text part of a Weibo message. */
public class TextObject {
    public String text;
}
