// Stand-in for the Tencent XG push SDK (not served): only the members this app calls.
package com.tencent.android.tpush;

import java.io.Serializable;

/** The device token a registration gave. */
public class XGPushRegisterResult implements Serializable {
    private final String token;

    public XGPushRegisterResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "XGPushRegisterResult [token=" + token + "]";
    }
}
