/*
 * Builds the QQ and WeChat SDK helpers from a single context at construction and holds them with
 * that context.
 */
package com.eldanex.community.share;

import android.content.Context;

public class ShareManager {
	private Context context;
	private QqSdkHolder qqHolder;
	private WeChatHelper wechatHelper;
	
	public ShareManager(Context context){
		this.context = context;
		qqHolder = new QqSdkHolder(context);
		wechatHelper =new WeChatHelper(context);
	}
}
