/*
 * Creates a Tencent QQ SDK instance from the configured app id and context when constructed.
 */
package com.eldanex.community.share;

import android.content.Context;

import com.tencent.tauth.Tencent;

public class QqSdkHolder {

	static String appId = "QQ_APP_ID_PLACEHOLDER";
	private Tencent tencent;
	
	public QqSdkHolder(Context context) {
		if(tencent == null){
			tencent = Tencent.createInstance(appId, context);
		}
	}
	
}
