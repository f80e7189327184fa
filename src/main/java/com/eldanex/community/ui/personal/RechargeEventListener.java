/*
 * Routes VipInfoResolve answers to the VIP level view of the red diamond page.
 */
package com.eldanex.community.ui.personal;

import com.eldanex.community.bean.VipInfoResolve;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the VIP level of the red diamond page's own VIP request.
 */
public class RechargeEventListener {

	private final RechargeRedDiamondFragment fragment;

	RechargeEventListener(RechargeRedDiamondFragment fragment) {
		this.fragment = fragment;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventVipInfo(VipInfoResolve resolve) throws JSONException {
		// The tag check compares against the fragment's toString, so only the answer to the
		// request this fragment tagged that way is used.
		if (!fragment.toString().equals(resolve.getTag()) || !resolve.isSuccess()) return;
		// Example: {"status":{"vipLevel":3}} shows "3"; a missing key throws JSONException out of
		// the handler.
		fragment.vipLevelView.setText(String.valueOf(new JSONObject(resolve.json).getJSONObject("status").getInt("vipLevel")));
	}
}
