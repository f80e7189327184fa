// Stand-in for the old Sina Weibo SDK share API (weibosdkcore, not served): only the members this app calls.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

/** A share request: the message and the transaction that names it. */
public class SendMultiMessageToWeiboRequest {
    public String transaction;
    public WeiboMultiMessage multiMessage;
}
