/*
 * Runs the login screen, offering sign-in by account id and password, by WeChat authorization, or
 * by QQ authorization. Each path shows a loading dialog and then sends a request. The id/password
 * result is handled by onEventLoginData, a WeChat auth response by onEventWChatResp, and QQ
 * results by QQLoginListener, which the QQ SDK calls directly. The activity registers with
 * EventBusManager in onCreate and unregisters in onDestroy. The login button stays disabled until
 * both input fields hold text.
 */
package com.eldanex.community.ui.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldanex.community.LiveApplication;
import com.eldanex.community.R;
import com.eldanex.community.bean.LiveUserInfo;
import com.eldanex.community.bean.LoginResolve;
import com.eldanex.community.bean.ThirdUserInfo;
import com.eldanex.community.request.HomeRequest;
import com.eldanex.community.storage.UserSession;
import com.eldanex.community.ui.personal.RegisterActivity;
import com.eldanex.community.widget.ScollerRelativeLayout;
import com.eldanex.community.widget.SmsSendDialog;
import com.eldanex.guagua.PlatformConfig;
import com.eldanex.guagua.api.HallApi;
import com.eldanex.guagua.util.DensityUtil;
import com.eldanex.guagua.util.PrefsUtil;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.stats.StatsUtil;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.util.PreferenceUtils;
import com.eldanex.live.lib.widget.app.BaseFragmentActivity;
import com.eldanex.live.lib.widget.toast.ToastUtils;
import com.eldanex.live.lib.widget.ui.GEditText;
import com.eldanex.live.lib.widget.ui.KtvAlertDialog;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class GuaGuaLoginActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private ImageView backImage;
	private TextView loginButton;
	private TextView registerText;
	private TextView findPasswordText;

	private GEditText usernameInput;
	private GEditText passcodeInput;

	private ScollerRelativeLayout loginContainer;

	/**
	 * Holds the dialog most recently built by showLoadingDialog; onEventLoginData dismisses it on
	 * both success and failure.
	 */
	KtvAlertDialog loadingDialog;

	private HallApi loginRequest;

	/**
	 * Static, so one IWXAPI is shared by every instance of this screen; it is created lazily on
	 * the first WeChat tap, with the tapping activity as its context.
	 */
	private static IWXAPI wxApi;

	private Tencent tencent;
	/**
	 * Created on the first QQ tap and reused for later taps; onActivityResult builds its own
	 * separate instances instead.
	 */
	private QQLoginListener qqListener = null;

	private SmsSendDialog findPasswordDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pan mode shifts the window to keep the focused field visible rather than resizing the
		// layout.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// Android requires window features to be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login_guagua);
		// Registers before any request can be sent, so the login result handlers below are in
		// place first.
		EventBusManager.getInstance().register(this);
		loginRequest = new HallApi();
		initViews();

	}

	private void initViews() {
		loginContainer = (ScollerRelativeLayout) findViewById(R.id.guagua_login_container);
		loginContainer.setOnClickListener(this);
		backImage = (ImageView) findViewById(R.id.back_iv_guagua_login);
		registerText = (TextView) findViewById(R.id.regist_text);
		findPasswordText = (TextView) findViewById(R.id.find_password);
		findPasswordText.setOnClickListener(this);
		loginButton = (TextView) findViewById(R.id.btn_login);
		// The LoginTextWatcher instances attached in initInputs enable the button once both fields
		// are non-empty.
		loginButton.setEnabled(false);
		usernameInput = (GEditText) findViewById(R.id.et_username);
		passcodeInput = (GEditText) findViewById(R.id.et_passcode);
		findViewById(R.id.li_icon_login_qq).setOnClickListener(this);
		findViewById(R.id.li_icon_login_wx).setOnClickListener(this);
		initInputs();

		loginButton.setOnClickListener(this);
		registerText.setOnClickListener(this);
		backImage.setOnClickListener(this);
	}

	private void initInputs() {
		// Prefills the username from the "jufan_uid" entry of the "jufan" preferences; if that
		// value is empty, the field is left blank.
		String jufanUid2 = PreferenceUtils.getString(
				LiveApplication.getInstance2(), "jufan", "jufan_uid");
		Log.i("guo", "userId:" + jufanUid2);
		if (!TextUtils.isEmpty(jufanUid2)) {
			usernameInput.setText(jufanUid2);
			// Moves the cursor to the end of the prefilled id.
			usernameInput.setSelection(usernameInput.getText().toString()
					.length());
		}
		// The prefill above runs before the watchers are attached, so it never triggers
		// afterTextChanged; the button enables only after the user edits one of the fields.
		loginButton.setEnabled(false);
		usernameInput.addTextChangedListener(new LoginTextWatcher());
		passcodeInput.addTextChangedListener(new LoginTextWatcher());
		passcodeInput.setOnEditorActionListener(new EditorActionListener());

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Sets the shared PlatformConfig.verified flag each time this screen is destroyed, whether
		// or not a login succeeded.
		PlatformConfig.verified = true;
		EventBusManager.getInstance().unregister(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_iv_guagua_login:
			finish();
			break;
		case R.id.guagua_login_container:
			// Tapping the empty background closes the soft keyboard.
			DensityUtil.hideKeyboard(usernameInput, this);
			break;

		case R.id.btn_login:
			// With no connection, shows a toast and returns before the inputs are validated or any
			// request is sent; the WeChat and QQ branches check the same way.
			if (!AppUtils.hasConnectedNetwork(LiveApplication.getInstance2())) {
				ToastUtils.showQuickToast(
						LiveApplication.getInstance2(),
						LiveApplication.getInstance2().getString(
								R.string.li_sdk_create_room_network_error));
				return;
			}
			if (validateInputs()) {

				submitLogin();
			}
			break;
		case R.id.regist_text:
			startActivity(new Intent(GuaGuaLoginActivity.this,
					RegisterActivity.class));
			break;
		case R.id.li_icon_login_wx:
			if (!AppUtils.hasConnectedNetwork(LiveApplication.getInstance2())) {
				ToastUtils.showQuickToast(
						LiveApplication.getInstance2(),
						LiveApplication.getInstance2().getString(
								R.string.li_sdk_create_room_network_error));
				return;
			}
			if (wxApi == null) {
				wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID",
						true);
			}
			// registerApp is called on every WeChat tap, not only when the API is first created.
			wxApi.registerApp("YOUR_WECHAT_APP_ID");
			// Stops with a toast when the WeChat app is not installed, because the auth request
			// could not be delivered.
			if (!wxApi.isWXAppInstalled()) {
				Toast.makeText(this, "请先安装或者升级微信", Toast.LENGTH_SHORT).show();
				return;
			}

			// Requests the user-info scope; onEventWChatResp handles the BaseResp that comes back.
			final SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "wechat_sdk_demo_test";
			wxApi.sendReq(req);
			break;
		case R.id.li_icon_login_qq:
			if (!AppUtils.hasConnectedNetwork(LiveApplication.getInstance2())) {
				ToastUtils.showQuickToast(
						LiveApplication.getInstance2(),
						LiveApplication.getInstance2().getString(
								R.string.li_sdk_create_room_network_error));
				return;
			}
			if (qqListener == null) {
				qqListener = new QQLoginListener();
			}

			if (tencent == null) {
				tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
			}

			// Logs out of any earlier QQ session before starting a new login with scope "all";
			// results go to qqListener.
			tencent.logout(this);
			tencent.login(this, "all", qqListener);
			break;
		case R.id.find_password:
			// The dialog is built once and reshown on later taps.
			if (findPasswordDialog == null) {
				findPasswordDialog = new SmsSendDialog(GuaGuaLoginActivity.this);
			}

			findPasswordDialog.show();
			break;
		}

	}

	/**
	 * Sends the raw, untrimmed field texts; onEventLoginData handles the outcome.
	 */
	private void submitLogin() {

		showLoadingDialog();
		loginRequest.loginByUid(usernameInput.getText().toString(),
				passcodeInput.getText().toString());
	}

	/**
	 * Checks the username first, so when both fields are empty only the username prompt is shown.
	 * Both the login button and the keyboard action call this check.
	 */
	private boolean validateInputs() {

		if (TextUtils.isEmpty(usernameInput.getText())) {
			ToastUtils.showQuickToastById(this,
					R.string.text_input_guaguaid);
			return false;
		}

		if (TextUtils.isEmpty(passcodeInput.getText())) {
			ToastUtils.showQuickToastById(this, R.string.text_input_pwd);
			return false;
		}

		return true;
	}

	/**
	 * Safe to call with null or with a dialog that is already hidden; either case does nothing.
	 */
	protected void dismissDialog(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * On success, records login type 1 in the "guagua" preferences, copies the server fields into
	 * a LiveUserInfo, reports the sign-in to Umeng under the upper-cased loginType, logs a "login"
	 * stat, saves the session and closes the screen. On failure, it closes the loading dialog and
	 * toasts the server message.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventLoginData(LoginResolve.GuaguaLoginResolve loginResolve) {

		if (loginResolve.isSuccess()) {

			PrefsUtil.putIntPref(this, "guagua", "logintype", 1);
			LiveUserInfo info = new LiveUserInfo();
			info.guagua_id = loginResolve.uid;
			info.meck = loginResolve.meck;
			info.guagua_name = loginResolve.nickName;
			info.isNP = loginResolve.isNew;
			info.isAdmin = loginResolve.isAdmin;
			info.webToken = loginResolve.webToken;
			info.password = passcodeInput.getText().toString();
			info.authtoken = loginResolve.authtoken;
			info.guagua_authtoken = loginResolve.guagua_authtoken;
			MobclickAgent.onProfileSignIn(loginResolve.loginType.toUpperCase(),
					info.guagua_id + "");
			HashMap<String, String> map = new HashMap<String, String>();
			// The stats map uses loginType as both its key and its value.
			map.put(loginResolve.loginType, loginResolve.loginType);
			StatsUtil.recordEventWithParams(this, "login", map);
			// Passing false selects the branch of saveUserInfo that keeps the typed password.
			saveUserInfo(info, false);
			dismissDialog(loadingDialog);
			finish();
		} else {
			dismissDialog(loadingDialog);
			ToastUtils.showQuickToast(this, loginResolve.getMessage());
		}
	}

	/**
	 * Does nothing for a null info. If jufanLogin is true the stored password is blanked;
	 * otherwise it is taken from the password field, so the field must still hold its text when
	 * this runs.
	 */
	void saveUserInfo(LiveUserInfo info, boolean jufanLogin) {
		if (info != null) {
			if (jufanLogin) {
				info.password = "";
			} else {
				info.password = passcodeInput.getText().toString();
			}
			UserSession.setLogin(info);
		}
	}

	/**
	 * 第三方登录
	 */
	private void loginWithThirdParty(String type, String openId,
			String accessToken) {
		// Each call shows a new loading dialog and sends the openId and token with a fresh
		// HomeRequest.
		showLoadingDialog();

		HomeRequest homeRequest = new HomeRequest();
		homeRequest.loginByOpenId(type, openId, accessToken);
	}

	/**
	 * One instance is attached to each field, and each one checks both fields, so the button
	 * follows whichever field changed.
	 */
	final class LoginTextWatcher implements TextWatcher {

		public LoginTextWatcher() {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// For example, username "abc" with an empty password disables the button and sets the
			// no-user background; typing any password character enables it.
			if (TextUtils.isEmpty(usernameInput.getText().toString())
					|| TextUtils.isEmpty(passcodeInput.getText().toString())) {
				loginButton.setEnabled(false);
				loginButton
						.setBackgroundResource(R.drawable.tv_login_nouser_bg);

			} else {
				loginButton.setEnabled(true);
				loginButton.setBackgroundResource(R.drawable.tv_login_bg);
			}
		}
	}

	/**
	 * Each call builds and shows a new dialog and overwrites loadingDialog, so dismissDialog
	 * reaches only the newest one.
	 */
	protected void showLoadingDialog() {
		loadingDialog = new KtvAlertDialog.AlertBuilder(this)
				.setMessage(getResources().getString(R.string.text_login_ing)).show();

	}

	/**
	 * Lets the keyboard action key on the password field submit the login.
	 */
	final class EditorActionListener implements TextView.OnEditorActionListener {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

			// A hardware Enter key sends both a down and an up event; the down event is consumed
			// unhandled, so one key press submits the login once.
			if (event != null) {
				if (event.getAction() != KeyEvent.ACTION_UP) {
					return true;
				}

			}

			// Soft keyboards that report no specific action arrive as IME_ACTION_UNSPECIFIED, so
			// both it and the search action submit the login.
			if (actionId == EditorInfo.IME_ACTION_SEARCH
					|| actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
				if (validateInputs()) {
					submitLogin();
				}
				return true;
			}

			// Every action is consumed, so the keyboard's default behavior never runs for this
			// field.
			return true;
		}
	}

	@Override
	protected boolean isTitleBarEnabled() {
		return false;
	}

	/**
	 * A user cancel shows the cancel toast (the same string the QQ flow uses), and a send failure
	 * shows the error toast. Any other SendAuth.Resp passes its code to the server, whatever its
	 * errCode.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventWChatResp(BaseResp wxResp) {
		if (wxResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
			ToastUtils.showToastById(GuaGuaLoginActivity.this,
					R.string.live_login_qq_cancel, true);
		} else if (wxResp.errCode == BaseResp.ErrCode.ERR_SENT_FAILED) {
			ToastUtils.showToastById(GuaGuaLoginActivity.this,
					R.string.live_login_error, true);
		} else if (wxResp instanceof SendAuth.Resp) {
			String code = ((SendAuth.Resp) wxResp).code;
			loginWechat(code, "wechat");
		}
	}

	/**
	 * The code goes to the server with source "wechat" through a fresh HomeRequest.
	 */
	private void loginWechat(String code, String source) {
		showLoadingDialog();
		HomeRequest homeRequest = new HomeRequest();
		homeRequest.loginByCode(code, source);
	}

	private class QQLoginListener implements IUiListener {
		@Override
		public void onComplete(Object response) {
			// Assumes the QQ SDK delivers a JSONObject on completion.
			JSONObject jsonObject = (JSONObject) response;
			// A response without "openid" is ignored, with no toast and no request.
			if (jsonObject.has("openid")) {
				// Clears the current session before the QQ identity is stored and the server login
				// starts.
				UserSession.logout();

				ThirdUserInfo t = new ThirdUserInfo();
				// QQUserInfo is an inner class, so it needs an enclosing ThirdUserInfo instance
				// and parses its fields from the JSON.
				ThirdUserInfo.QQUserInfo userInfo = t.new QQUserInfo(
						jsonObject);
				userInfo.saveQQUserInfo();
				loginWithThirdParty("qq", userInfo.openid,
						userInfo.access_token);
			}
		}

		@Override
		public void onError(UiError arg0) {
			ToastUtils.showToastById(GuaGuaLoginActivity.this,
					R.string.live_login_error, true);
		}

		@Override
		public void onCancel() {
			ToastUtils.showToastById(GuaGuaLoginActivity.this,
					R.string.live_login_qq_cancel, true);
		}

		/**
		 * Warnings from the SDK are ignored.
		 */
		@Override
		public void onWarning(int arg0) {

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results are passed to the QQ SDK, each with a new listener.
		if (resultCode == RESULT_OK) {
			Tencent.onActivityResultData(requestCode, resultCode, data,
					new QQLoginListener());
		}
	}

	/**
	 * KeyboardLayoutListener reads and sets this flag so that it scrolls only once per keyboard
	 * show or hide; it is package-private so that listener can reach it.
	 */
	boolean keyboardShown = false;

}
