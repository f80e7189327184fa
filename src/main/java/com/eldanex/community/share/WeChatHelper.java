/*
 * Creates a WeChat API object for the configured app id from the given context, then registers
 * that id with it on construction.
 */
package com.eldanex.community.share;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatHelper {
	private IWXAPI wxApi;
	public WeChatHelper(Context context){
		if(wxApi == null){
			wxApi = WXAPIFactory.createWXAPI(context, "WECHAT_APP_ID_PLACEHOLDER",true);
		}
		wxApi.registerApp("WECHAT_APP_ID_PLACEHOLDER");
	}
}
