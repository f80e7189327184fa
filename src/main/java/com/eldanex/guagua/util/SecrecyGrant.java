/*
 * Reads and sets the SP_GG_GRANTED_SECRECY flag in the "guagua" preference file; this class can
 * only set it to true, never clear it.
 */
package com.eldanex.guagua.util;

import com.eldanex.community.LiveApplication;
import com.eldanex.live.lib.util.PreferenceUtils;

public class SecrecyGrant {

    public static boolean isSecrecyGranted() {
    	return PreferenceUtils.getBoolean(LiveApplication.getInstance2(), "guagua", "SP_GG_GRANTED_SECRECY");
    }

	public static void setSecrecyGranted() {
		PreferenceUtils.putBoolean(LiveApplication.getInstance2(), "guagua", "SP_GG_GRANTED_SECRECY", true);
	}
}
