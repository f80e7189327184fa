/*
 * Replaces the input hint with one of three fixed strings picked at random when the SDK is
 * disabled and the mode is not 1; in every other case the base panel's resource hints are used.
 */
package com.eldanex.live.sdk.proxy;

import android.content.Context;
import android.util.AttributeSet;

import com.eldanex.live.sdk.LiveSdk;
import com.eldanex.live.sdk.ui.MessagePanel;

public class SDKRoomProxyMessagePanel extends MessagePanel {
	//弹幕输入框提示
	private static final String[] danmuHints = { "让弹幕飞！100齐齐豆/1条", "请收下我的膝盖，100齐齐豆/1条", "我要上神弹幕，100齐齐豆/1条" };
	public SDKRoomProxyMessagePanel(Context context) {
		super(context);
	}

	public SDKRoomProxyMessagePanel(Context context, AttributeSet atts) {
		super(context, atts);
	}

	@Override
	public void setInputMode(int mode) {
		if(!LiveSdk.getInstance().isEnabled() && mode != 1) {
			inputEditText.setHint(danmuHints[random.nextInt(danmuHints.length)]);
		}else {
			// The base constructor calls this with mode 1 before this subclass has run any code of
			// its own, and that call takes this branch.
			super.setInputMode(mode);
		}
	}
}
