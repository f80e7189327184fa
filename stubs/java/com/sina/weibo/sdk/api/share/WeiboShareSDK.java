// Stand-in for the old Sina Weibo SDK share API (weibosdkcore, not served): only the members this app calls.
package com.sina.weibo.sdk.api.share;

import android.content.Context;

public class WeiboShareSDK {
    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        // The app key is ignored.
        return new IWeiboShareAPI();
    }
}
