/*
 * Wraps a third-party login result. The inner QQUserInfo reads its token and profile fields from a
 * JSON object through the outer class's getString. saveQQUserInfo writes those fields to the
 * "jufan" preference store. QQUserInfo is a non-static inner class, so an outer ThirdUserInfo
 * instance is needed to create it.
 */
package com.eldanex.community.bean;

import com.eldanex.community.LiveApplication;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.util.PreferenceUtils;

import org.json.JSONObject;

public class ThirdUserInfo extends BaseBean {

    public static final long serialVersionUID = 1L;

    public class QQUserInfo {
        public String access_token;

        public String openid;

        public String expires_in;

        public String ret;

        public String msg;

        public String pay_token;

        public String pfkey;

        public String pf;

        public QQUserInfo(JSONObject json) {
            this.access_token = getString(json, "access_token");
            this.openid = getString(json, "openid");
            this.expires_in = getString(json, "expires_in");
            this.ret = getString(json, "ret");
            this.msg = getString(json, "msg");
            this.pay_token = getString(json, "pay_token");
            this.pfkey = getString(json, "pfkey");
            this.pf = getString(json, "pf");
        }

        public QQUserInfo() {
        }

        @Override
        public String toString() {
            return "openid = " + openid + ", access_token = " + access_token;
        }

        public void saveQQUserInfo() {
            // Every value goes to the same "jufan" store under the key names used here, and
            // readers must use the same keys.
            PreferenceUtils.putString(LiveApplication.getInstance2(), "jufan", "openid", openid);
            // expires_in arrives as a relative count of seconds and is stored as an absolute time
            // in epoch milliseconds. For example, "7200" saved at time T becomes T + 7,200,000.
            long expires = AppUtils.parseLongSafe(expires_in) * 1000L + System.currentTimeMillis();
            PreferenceUtils.putString(LiveApplication.getInstance2(), "jufan", "expires_in", Long.toString(expires));
            PreferenceUtils.putString(LiveApplication.getInstance2(), "jufan", "access_token", access_token);

            PreferenceUtils.putString(LiveApplication.getInstance2(), "jufan", "pay_token", pay_token);
            PreferenceUtils.putString(LiveApplication.getInstance2(), "jufan", "pfkey", pfkey);

            PreferenceUtils.putString(LiveApplication.getInstance2(), "jufan", "pf", pf);
        }
    }

}
