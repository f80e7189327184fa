/*
 * WebCmdHandler for a plain Activity that acts on only two commands: enterWeb opens
 * WebViewActivity with the URL under the "url" extra, and closePage finishes the Activity. Every
 * other command is accepted and ignored, and subclasses can override the ones a screen needs
 * through the protected mActivity.
 */
package com.eldanex.community.bean;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;

import com.eldanex.community.R;
import com.eldanex.community.ui.home.WebViewActivity;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.widget.toast.ToastUtils;

public class DefaultWebCmdHandler implements WebCmdHandler {
	protected Activity mActivity;

	public DefaultWebCmdHandler(Activity activity) {
		mActivity = activity;
	}

	@Override
	public void enterRoom(String roomId) {
	}

	@Override
	public void enterWeb(String url) {
		// Checked first so that WebViewActivity is never opened offline; the user sees the
		// network-error string instead.
		if (!AppUtils.isNetworkAvailable(mActivity)) {
			ToastUtils.showToastById(mActivity,R.string.li_sdk_network_cut_error, true);
			return;
		}
		Intent intent = new Intent(mActivity, WebViewActivity.class);
		intent.putExtra("url", url);
		mActivity.startActivity(intent);
	}

	@Override
	public void enterRecharge(int from) {
	}

	@Override
	public void buyTicket(String roomId, String goodid, String coin) {
	}

	@Override
	public void openSweepstake() {
	}

	@Override
	public void closePage() {
		// The null check lets a handler built without an Activity still ignore this command.
		if (mActivity != null) {
			mActivity.finish();
		}
	}

	@Override
	public void enterHalfWeb(String url) {
	}

	@Override
	public void handlHalfWeb(int action, String comd) {
	}

	@Override
	public void playVideo(String url) {
	}

	@Override
	public void enterNobility() {
	}

	@Override
	public void refreshPackageGift() {
	}

	@Override
	public void findAnchor() {
	}

	@Override
	public void share(SparseArray<String> params) {
	}

	@Override
	public void starCrowdFunding(String url, String title, String desc, String imagePath, String imageUrl) {
	}

	@Override
	public void openRPIntroduceDialog() {
	}

	@Override
	public void enterSearch(String userName) {
	}

	@Override
	public void enterGoldBear() {

	}
}
