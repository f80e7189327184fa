/*
 * Shows the current user's profile rows (avatar, gender, nickname, signature) from UserSession and
 * opens an editor for each row. Data arrives three ways. First, a server fetch started on creation
 * whose LiveUserInfo event overwrites the session user. Second, PersonalInfoEditActivity, which
 * writes the nickname or signature into the session itself, so onResume only redraws. Third, the
 * gender picker, whose result is saved here and applied to the session once a type 2
 * ModifyUserInfo event confirms it. The activity stays on the event bus from onCreate until
 * onDestroy.
 */
package com.eldanex.community.ui.personal;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.community.R;
import com.eldanex.community.bean.LiveUserInfo;
import com.eldanex.community.bean.ModifyUserInfo;
import com.eldanex.community.event.account.TokenExpiredEvent;
import com.eldanex.community.request.HomeRequest;
import com.eldanex.community.storage.FeatureFlags;
import com.eldanex.community.storage.UserSession;
import com.eldanex.community.ui.LiveBaseFragmentActivity;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.lib.widget.toast.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalInfoModifyActivity extends LiveBaseFragmentActivity implements View.OnClickListener {

	private ImageView backButton;
	private RelativeLayout headLayout, sexLayout, nameLayout, signLayout;
	private SimpleDraweeView headImage;
	private TextView sexText, nameText, signText;
	private HomeRequest userInfoManager;
	/**
	 * Created with the activity on the main thread; used only to delay the offline toast.
	 */
	private Handler handler = new Handler();
	/**
	 * Gender sent in the last save request, 1 or 0; it is copied into the session only when a type
	 * 2 save succeeds.
	 */
	private int pendingGender = 0; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBusManager.getInstance().register(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.li_activity_personal_info_modify);
		initView3();
	}
	
	private void initView3(){
		Logger.info("PersonalInfoModifyActivity","CLASS PersonalInfoModifyActivityFUNC initView()");
		backButton = (ImageView) findViewById(R.id.iv_back_personal_modify);
		backButton.setOnClickListener(this);
		headLayout = (RelativeLayout) findViewById(R.id.layout_personal_modify_head);
		headLayout.setOnClickListener(this);
		sexLayout = (RelativeLayout) findViewById(R.id.layout_personal_modify_sex);
		sexLayout.setOnClickListener(this);
		nameLayout = (RelativeLayout) findViewById(R.id.layout_personal_info_modify_name);
		nameLayout.setOnClickListener(this);
		signLayout = (RelativeLayout) findViewById(R.id.layout_personal_info_modify_sign);
		signLayout.setOnClickListener(this);
		headImage = (SimpleDraweeView) findViewById(R.id.sdv_personal_modify_head);
		sexText = (TextView) findViewById(R.id.tv_personal_modify_sex);
		nameText = (TextView) findViewById(R.id.tv_personal_modify_name);
		signText = (TextView) findViewById(R.id.tv_personal_modify_sign);
		userInfoManager = new HomeRequest();
		// The fetch answers later through onEventUserInfo; meanwhile refreshUserInfo below shows
		// the cached session values.
		userInfoManager.getLiveUserInfo(UserSession.getUserId());
		userInfoManager.getPushStatus();
		refreshUserInfo();
	}
	
	/**
	 * Redraws every row from UserSession.getCurrentUser(). It is called on creation, on each
	 * resume and after fresh server data.
	 */
	private void refreshUserInfo(){
		boolean logEnabled = FeatureFlags.logEnabled;
		Logger.debugIf(logEnabled, "PersonalInfoModifyActivity", "CLASS PersonalInfoModifyActivity,FUNC initUserInfo(),RUN...");
		if (UserSession.getCurrentUser().gender == 0) {
			sexText.setText("");
		} else {
			sexText.setText("");
		}
		nameText.setText(UserSession.getCurrentUser().guagua_name);
		// Example: a 40-character signature shows its first 29 characters followed by "..."; one
		// of 28 or fewer is shown whole.
		if(UserSession.getCurrentUser().idiograph.length() > 28){
			signText.setText(UserSession.getCurrentUser().idiograph.substring(0,29) + "...");
		} else
		signText.setText(UserSession.getCurrentUser().idiograph);
		// Runs after the length check, so an empty signature is replaced by the default text.
		if (TextUtils.isEmpty(UserSession.getCurrentUser().idiograph)) {
			signText.setText(R.string.li_sign_default);
		}
		headImage.setImageURI(Uri.parse(UserSession.getCurrentUser().headImgSmall));
	}
	
	/**
	 * The name and sign rows pass their request code as req_id, which is how
	 * PersonalInfoEditActivity picks the field and its limit. The sex row passes the current
	 * gender as req_sex.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back_personal_modify:
			finish();
			break;
		case R.id.layout_personal_modify_sex:
			Intent sexIntent = new Intent(this, SexSelectActivity.class);
			sexIntent.putExtra("req_sex", UserSession.getCurrentUser().gender);
			startActivityForResult(sexIntent, SEX_REQUEST_NUM);
			break;
		case R.id.layout_personal_info_modify_name:
			Intent nameIntent = new Intent(this, PersonalInfoEditActivity.class);
			nameIntent.putExtra("req_id", NAME_REQUEST_NUM);
			startActivityForResult(nameIntent, NAME_REQUEST_NUM);
			break;
		case R.id.layout_personal_info_modify_sign:
			Intent signIntent = new Intent(this, PersonalInfoEditActivity.class);
			signIntent.putExtra("req_id", SIGN_REQUEST_NUM);
			startActivityForResult(signIntent, SIGN_REQUEST_NUM);
			break;
		default:
			break;
		}
	}

	private void showNetErrorDelayed(long delayMillis) {
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				ToastUtils.showQuickToastById(PersonalInfoModifyActivity.this, R.string.net_cut_error);
			}
		}, delayMillis);
	}
	
	/**
	 * Only the gender picker's result is handled here. SELECT_GIRL_RESULT saves gender 1 and
	 * SELECT_BOY_RESULT saves gender 0. Any other result code leaves everything unchanged.
	 */
	@Override
	protected void onActivityResult(int reqId, int resCode, Intent data) {
		super.onActivityResult(reqId, resCode, data);
		if (reqId == SEX_REQUEST_NUM) {
			if (resCode == SELECT_GIRL_RESULT) {
				Logger.debugIf(FeatureFlags.logEnabled, "PersonalInfoModifyActivity", "CLASS PersonalInfoModifyActivity,FUNC onActivityResult(),SELECT_GIRL_RESULT");
				if (sexText != null) {
					// Offline: no request is sent, pendingGender is left as it was, and the error
					// toast appears after 1000 ms.
					if (!AppUtils.hasConnectedNetwork(PersonalInfoModifyActivity.this)) {
						showNetErrorDelayed(1000);
						return ;
					}
					// Remembered so that onEventSaveUserInfo can apply it to the session once the
					// server confirms.
					pendingGender = 1;
					sexText.setText("");
					userInfoManager.saveUserInfo("", "","","1");
					showLoadingDialog();
				}
			}
			if (resCode == SELECT_BOY_RESULT) {
				if (sexText != null) {
					Logger.debugIf(FeatureFlags.logEnabled, "PersonalInfoModifyActivity", "CLASS PersonalInfoModifyActivity,FUNC onActivityResult(),SELECT_BOY_RESULT");
					if (!AppUtils.hasConnectedNetwork(PersonalInfoModifyActivity.this)) {
						showNetErrorDelayed(1000);
						return ;
					}
					pendingGender = 0;
					sexText.setText("");
					userInfoManager.saveUserInfo("", "","","0");
					showLoadingDialog();
				}
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventUserInfo(LiveUserInfo data) {
		Logger.debugIf(FeatureFlags.logEnabled, "PersonalInfoModifyActivity", "CLASS PersonalInfoModifyActivity,FUNC onEventUserInfo(),RUN.,..");
		if (data.isSuccess()) {
			LiveUserInfo currentUserInfo = UserSession.getCurrentUser();
			currentUserInfo.guagua_name = data.guagua_name;
			currentUserInfo.idiograph = data.idiograph;
			currentUserInfo.gender = data.gender;
			currentUserInfo.headImgSmall = data.headImgSmall;
			currentUserInfo.headImgMid = data.headImgMid;
			currentUserInfo.headImgBig = data.headImgBig;
			currentUserInfo.level = data.level;
			currentUserInfo.place = data.place;
			currentUserInfo.follow = data.follow;
			currentUserInfo.follower = data.follower;
			refreshUserInfo();
			Logger.debugIf(FeatureFlags.logEnabled, "PersonalInfoModifyActivity", "CLASS PersonalInfoModifyActivity,FUNC onEventUserInfo(),SUCCESS");
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventSaveUserInfo(ModifyUserInfo data) {
		dismissLoadingDialog();
		if (!data.isSuccess() && data.state != 0) {
			if (data.getErrorCodeID() == 200300) {
				EventBusManager.getInstance().post(new TokenExpiredEvent());
				return ;
			}
			if(data.type == 2){
				ToastUtils.showQuickToast(this, data.getMessage());
			}
		}
		else if(data.type == 2){
			Logger.debugIf(FeatureFlags.logEnabled, "PersonalInfoModifyActivity", "CLASS PersonalInfoModifyActivity,FUNC onEventSaveUserInfo()." +
					"SEX,RUN.,..");
			ToastUtils.showQuickToast(PersonalInfoModifyActivity.this, "");
			UserSession.getCurrentUser().gender = pendingGender;
			if (pendingGender == 1) {
				sexText.setText("");
			} else
				sexText.setText("");
		}
	}

	/**
	 * The name and sign codes double as the req_id values, 1000 and 1001, that
	 * PersonalInfoEditActivity reads. 1003 and 1004 are result codes mapped to gender 1 and 0.
	 */
	public static final int NAME_REQUEST_NUM = 1000;
	public static final int SIGN_REQUEST_NUM = 1001;
	public static final int SEX_REQUEST_NUM = 1002;
	public static final int SELECT_GIRL_RESULT = 1003;
	public static final int SELECT_BOY_RESULT = 1004;

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The only unregister call, matching the register in onCreate; the attach and detach
		// overrides add nothing.
		EventBusManager.getInstance().unregister(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Logger.debugIf(FeatureFlags.logEnabled, "PersonalInfoModifyActivity", "CLASS PersonalInfoModifyActivity,FUNC onResume(),RUN.,..");
		refreshUserInfo();
	}

	@Override
	protected boolean isTitleBarEnabled(){
		// No base title bar is used; the layout's own back ImageView closes the screen.
		return false;
	}

}
