// Stand-in for the old Sina Weibo SDK share API (weibosdkcore, not served): only the members this app calls.
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Utility {
    public static String generateGUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
