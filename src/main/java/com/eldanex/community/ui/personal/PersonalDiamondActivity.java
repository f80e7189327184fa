/*
 * Runs the withdraw flow for the user's earnings through WithdrawApi, with every answer arriving
 * as an event-bus event between registration in onCreate and unregistration in onDestroy. The
 * withdraw button asks for a withdraw application, and success opens
 * PersonalWithdrawConfirmActivity with the account and amount from the response. With code 105, a
 * dialog offers to bind WeChat and sends a SendAuth request. The resulting SendAuth.Resp's code,
 * once posted on the bus, goes to requestBindWeChat, and a successful bind sends the application
 * again.
 */
package com.eldanex.community.ui.personal;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.eldanex.community.LiveApplication;
import com.eldanex.community.R;
import com.eldanex.community.bean.WithdrawApplyResolve;
import com.eldanex.community.bean.WithdrawBindingResolve;
import com.eldanex.community.bean.WithdrawGetBalanceResolve;
import com.eldanex.community.http.WithdrawApi;
import com.eldanex.community.ui.LiveBaseFragmentActivity;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.widget.toast.ToastUtils;
import com.eldanex.live.lib.widget.ui.KtvAlertDialog;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalDiamondActivity extends LiveBaseFragmentActivity {

	
	private WithdrawApi withdrawHttp;
	private WithdrawGetBalanceResolve balance;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBusManager.getInstance().register(this);
		setContentView(R.layout.li_activity_personal_diamond);
		setTitle("我的财富");
		showRightButton(R.drawable.li_btn_personal_withdraw_record);
		withdrawHttp = new WithdrawApi();
		balance = new WithdrawGetBalanceResolve();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The balance is requested on every resume, but the handler acts only on failure, by
		// showing a toast.
		withdrawHttp.requestBalance();
	}
	
	@Override
	protected void onDestroy() {
		EventBusManager.getInstance().unregister(this);
		super.onDestroy();
	}
	
	@Override
	public void onRightBtnClick(View v) {
		Intent intent = new Intent(this,PersonalWithdrawRecordActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Acts only on btn_withdraw_apply; the loading dialog it shows is dismissed by
	 * onEventWithdrawApply.
	 */
	public void onClick(View view){
		switch (view.getId()) {
		case R.id.btn_withdraw_apply:
			withdrawHttp.requestWithdrawApply();
			showLoadingDialog();
			break;

		default:
			break;
		}
	}
	
	private void launchWeChatAuth(){
		// When WeChat is not installed, a dialog explains this and no request is sent.
		final IWXAPI api = WXAPIFactory.createWXAPI(LiveApplication.getInstance(), "YOUR_WECHAT_APP_ID", false);
		if(!api.isWXAppInstalled()){
			KtvAlertDialog.AlertBuilder builder = new KtvAlertDialog.AlertBuilder(this);
			builder.setMessage("检测到您的手机未安装微信，\n请先安装微信再提现哦！");
			builder.setPositiveButton("确定");
			builder.show();
		}else{
			SendAuth.Req req = new SendAuth.Req();
	        req.scope = "snsapi_userinfo";
	        // The app id is registered before sendReq, on the same api instance.
	        api.registerApp("YOUR_WECHAT_APP_ID");
	        api.sendReq(req);
		}
	}
	
	private void openWithdrawConfirm(String wChatHead,String wChatAccount,String wChatRmb){
		Intent intent = new Intent(this,PersonalWithdrawConfirmActivity.class);
		// The confirm screen receives the head, account and amount under these three extra keys.
		intent.putExtra("extra_wchat_head", wChatHead);
		intent.putExtra("extra_wchat_account", wChatAccount);
		intent.putExtra("extra_rmb_amt", wChatRmb);
		startActivity(intent);
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventWithdrawBind(WithdrawBindingResolve event){
		if(event.isSuccess()){
			// After a successful bind the application is sent again without another tap, and the
			// loading dialog is shown until its answer arrives.
			withdrawHttp.requestWithdrawApply();
			showLoadingDialog();
		}else{
			ToastUtils.showToast(this, event.getMessage(), true);
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventWithdrawApply(WithdrawApplyResolve event){
		// Dismissed first, so every outcome below starts without the loading dialog.
		dismissLoadingDialog();
		if(event.isSuccess()){
			openWithdrawConfirm(event.wchatHead, event.wchatAccount, event.rmbAmount);
		}else if(event.getCode() == 105){
			KtvAlertDialog.AlertBuilder builder = new KtvAlertDialog.AlertBuilder(this);
			builder.setMessage("绑定的微信将成为您的提现帐号！");
			builder.setPositiveButton("绑定微信");
			builder.setOnClickListener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Only the positive button starts authorization; closing the dialog any other
					// way does nothing.
					if(which == DialogInterface.BUTTON_POSITIVE){
						launchWeChatAuth();
					}
				}
			});
			builder.show();
		}else{
			ToastUtils.showToast(this, event.getMessage(), true);
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventWithdrawGetBanlance(WithdrawGetBalanceResolve event){
		if(!event.isSuccess()){
			ToastUtils.showToast(this, event.getMessage(), true);
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventWChatReq(BaseReq req){
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventWChatResp(BaseResp resp){
		// Only SendAuth responses are handled; their code is passed to requestBindWeChat as
		// received.
		if( resp instanceof SendAuth.Resp){
			String code = ((SendAuth.Resp)resp).code;
			withdrawHttp.requestBindWeChat(code);
		}
	}
}
