/*
 * Login chooser with QQ, Weibo, account, register and skip buttons. QQ and Weibo use their SDK
 * when AppConfig.shareInfo allows it and the app is installed; otherwise they open a web login
 * page started for request 1000. Account login and register are started for requests 3000 and
 * 2000. On RESULT_OK, onActivityResult handles these three codes: it saves a web login and, when
 * the page was opened with a room_info extra, reopens that room. Every result is also forwarded to
 * the Weibo SSO handler. Two event-bus listeners live from onCreate to onDestroy, and the back key
 * is swallowed.
 */
package com.eldanex.community.ui.personal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.CookieSyncManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.eldanex.community.AppConfig;
import com.eldanex.community.GuaGuaApplication;
import com.eldanex.community.R;
import com.eldanex.community.model.OrderInfo;
import com.eldanex.community.model.ShareInfo;
import com.eldanex.community.model.UserInfo;
import com.eldanex.community.net.request.LoginRequest;
import com.eldanex.community.net.request.RoomRequest;
import com.eldanex.community.stats.AnalyticsTracker;
import com.eldanex.community.util.DisplayUtil;
import com.eldanex.community.util.UserUtils;
import com.eldanex.community.widget.LoadingView;
import com.eldanex.modules.event.bus.EventBusManager;
import com.eldanex.modules.util.Logger;
import com.eldanex.modules.util.PreferenceUtil;
import com.eldanex.modules.util.ToastUtil;
import com.eldanex.modules.widget.LoadingDialog;

import java.util.HashMap;

/**
 * 登录
 */
public class LoginActivity extends Activity implements View.OnClickListener{

    private TextView qqButton;
    private TextView weiboButton;
    private TextView guestButton;
    private TextView registerButton;
    private TextView skipButton;
    private View bottomView;
    
    
    private com.tencent.connect.b.t qqApi;
    private com.tencent.tauth.c tencentAuth;
    private WeiboLoginListener weiboListener;
    private WeiboRequestListener weiboAuthListener;
    private com.sina.weibo.sdk.a.a.a_2 weiboSsoHandler;
    LoginRequest loginRequest;
    private RoomRequest roomRequest;
    
    private ConnectionCallback connectionListener;
    OrderInfo roomInfo;
    String anchorId;
    LoadingDialog progressDialog;
    private LoginResultCallback loginListener;
    boolean finished = false;
    LoadingView loadingDialog;
    private int fromType;
    
    /**
     * Does nothing when the dialog is null or not showing.
     */
    static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    static void showMessage(LoginActivity activity, String message) {
        ToastUtil.showText(activity, message);
    }

    static void showErrorToast(LoginActivity activity) {
        ToastUtil.showToast(activity, 2131099863);
    }
    
    private void openWebLogin(String param, int type, int stringResource) {
		// Without AppConfig.shareInfo no URL can be built, and nothing happens.
		ShareInfo shareInfo = AppConfig.shareInfo;
		if (shareInfo != null) {
			StringBuilder sbu = new StringBuilder();
			// The URL is the share info's login URL plus the tid for the platform, fixed query
			// parameters, and the success and fail URLs. param is "qq" or "weibo" from onClick.
			sbu.append(shareInfo.getLoginUrl()).append("tid=").append(shareInfo.getTid(param));
			sbu.append("&fim=1&oemid=51&sUrl=").append(shareInfo.getSuccessUrl())
					.append("&failURL=").append(shareInfo.getFailUrl());
			Intent intent = new Intent(this, OpenPlatFormActivity.class);
			// title carries a string resource id and logintype the platform code, 2230 for QQ and
			// 2229 for Weibo. Case 1000 reads a logintype extra back from the result.
			intent.putExtra("title", stringResource);
			intent.putExtra("logintype", type);
			intent.putExtra("url", sbu.toString());
			startActivityForResult(intent, 1000);
		}
	}
    

    /**
	 * 判断应用是否安装
	 * 
	 * @param packageName
	 *            包名
	 * @return 存在返回true, 否则返回false
	 */
    private boolean isPackageInstalled(String packageName) {
    	// result starts true, so an empty package name counts as installed; only a
    	// NameNotFoundException turns it false.
    	boolean result = true;
        if (!TextUtils.isEmpty(packageName)) {
            try {
            	getPackageManager().getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                result = false;
            }
        }
        return result;
    }
    
    /**
     * 保存登录
     * 
     * @param loginInfo 用户信息
     * @param auto		是否自动
     */
    final void saveLogin(UserInfo loginInfo, boolean auto) {
		if (loginInfo != null) {
			try {
				// With auto true, as on the web-login path, the stored password is blanked.
				if (auto) {
					loginInfo.password = "";
				}
				UserUtils.setLogin(loginInfo);
				// Other components learn of the login through this broadcast action.
				sendBroadcast(new Intent("com.eldanex.action.LOGINSECCESS"));
				((GuaGuaApplication) getApplicationContext()).onLoginSuccess();
			} catch (Exception e) {
				Logger.logException(e);
			}
		}
	}
    
    
    @Override
    public void finish() {
    	Intent intent = getIntent();
    	if (intent != null) {
    		int flag = intent.getIntExtra("code_hongzuan", -1);
        	if (flag == 100000) {
        		setResult(RESULT_OK);
        	}
    	}
    	
        // RESULT_OK is set on every finish, whatever the code_hongzuan extra holds, so callers
        // always see success.
        setResult(RESULT_OK);
    	super.finish();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	UserInfo loginInfo;
    	// Cancelled or failed results skip all three cases, but they still reach super and the
    	// Weibo handler below.
    	if (resultCode == Activity.RESULT_OK) {
    		switch (requestCode) {
			case 1000: {
				// 第三方平台登录返回
				LoginCookie cookie = (LoginCookie) data.getSerializableExtra("cookie");
				loginInfo = new UserInfo();
				loginInfo.token = cookie.token;
				loginInfo.sessionKey = cookie.sessionKey;
				loginInfo.userId = cookie.userId;
				loginInfo.account = cookie.account;
				loginInfo.nickname = cookie.nickname;
				PreferenceUtil.putInt(this, "guagua", "logintype", data.getIntExtra("logintype", 0));
				// auto = true blanks the password before saving.
				saveLogin(loginInfo, true);
				LoginActivity.this.setResult(RESULT_OK);
				LoginActivity.this.finish();
				// Zero animations make the page close without a transition.
				LoginActivity.this.overridePendingTransition(0, 0);
				// When the page was opened with a room_info extra, that room is reopened with the
				// anchor id read in onCreate.
				if (roomInfo != null) {
					DisplayUtil.openRoom(this, String.valueOf(roomInfo.roomId), roomInfo.roomName, roomInfo.roomAddress, anchorId,
							"游客进入房间重新登录");
				}
				break;
			}
			case 2000: {
				setResult(RESULT_OK);
                LoginActivity.this.finish();
                LoginActivity.this.overridePendingTransition(0, 0);
                if (roomInfo != null) {
					DisplayUtil.openRoom(this, String.valueOf(roomInfo.roomId), roomInfo.roomName, roomInfo.roomAddress, anchorId,
							"游客进入房间重新登录");
				} else {
					// With no room_info, a positive AppConfig.roomId still leads into that room.
					if (AppConfig.roomId > 0) {
						// 注册完成之后, 进入直播间
						DisplayUtil.openRoomById(this, AppConfig.roomId + "",
								"", "", "", "注册完成进房间");
					}
				}
				break;
			}
			case 3000: {
				// Return from account login: the room opens before this page finishes.
				if (roomInfo != null) {
					DisplayUtil.openRoom(this, String.valueOf(roomInfo.roomId), roomInfo.roomName, roomInfo.roomAddress, anchorId,
						"游客进入房间重新登录");
				}
				this.finish();
                LoginActivity.this.overridePendingTransition(0, 0);
				break;
			}
			default:
				break;
    		}
    	}
    
        super.onActivityResult(requestCode, resultCode, data);
        // Once the Weibo SSO handler exists, it sees every result, whatever its code and status.
        if (weiboSsoHandler != null) {
            weiboSsoHandler.a(requestCode, resultCode, data);
        }
    }

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_qq: {
			loadingDialog = new LoadingView(this);
			ShareInfo shareinfo = AppConfig.shareInfo;
			if (shareinfo != null) {
				trackLogin("QQ");
				boolean hasQQClient = isPackageInstalled("com.tencent.mobileqq");
				// 2230, QQ登录方式标识
				if (shareinfo.getLoginSwitch("qq").equals("0") || !hasQQClient) {
					openWebLogin("qq", 2230, R.string.topbar_title_login_qq);
				} else {
					qqApi = com.tencent.connect.b.t.a("YOUR_QQ_APP_ID", this.getApplicationContext());
					tencentAuth = com.tencent.tauth.c.a("YOUR_QQ_APP_ID", this.getApplicationContext());
					// 先注销之前的登录状态
					com.tencent.a.a.d.a("openSDK_LOG", "logout() --start");
					CookieSyncManager.createInstance(this);
					qqApi.b();
					qqApi.a(this, null);
					com.tencent.a.a.d.a("openSDK_LOG", "logout() --end");
					// This listener receives the SDK's auth result, and login is started with the
					// "all" scope.
					QQLoginListener authObserver = new QQLoginListener(this, (byte) 0);
					com.tencent.a.a.d.a("openSDK_LOG", "login()");
					qqApi.a(this, "all", authObserver);
				}
			}
			break;
		}
		case R.id.tv_weibo: {
			loadingDialog = new LoadingView(this);
			ShareInfo shareInfo = AppConfig.shareInfo;
			if (shareInfo != null) {
				trackLogin("新浪");
				boolean hasSinaClient = isPackageInstalled("com.sina.weibo");
				// Same rule as for QQ: a "0" switch or a missing Weibo app falls back to web
				// login.
				if (shareInfo.getLoginSwitch("weibo").equals("0") || !hasSinaClient) {
					openWebLogin("weibo", 2229, R.string.topbar_title_login_weibo);
				} else {
					weiboListener = new WeiboLoginListener(this, (byte) 0);
					weiboAuthListener = new WeiboRequestListener(this, (byte)0);
					com.sina.weibo.sdk.a.c weiboInfo = new com.sina.weibo.sdk.a.c(this, "YOUR_WEIBO_APP_KEY", "http://www.redirect.example",
							"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
					// The SSO handler is built once and reused on later taps, so onActivityResult
					// keeps forwarding to the same handler.
					if (weiboSsoHandler == null) {
						com.sina.weibo.sdk.a.b_2 ssoAuth = new com.sina.weibo.sdk.a.b_2(this, weiboInfo);
						weiboSsoHandler = new com.sina.weibo.sdk.a.a.a_2(this, ssoAuth);
					}
					if (weiboSsoHandler != null) {
						weiboSsoHandler.a(weiboListener);
					}
				}
			}
			break;
		}
		case R.id.tv_guest: {
			trackLogin("示例");
			Intent intent = new Intent(LoginActivity.this, GuaGuaLoginActivity.class);
			// Its result comes back as case 3000.
			startActivityForResult(intent, 3000);
			break;
		}
		case R.id.tv_register: {
			trackLogin("注册");
			Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
			// Its result comes back as case 2000.
			startActivityForResult(intent, 2000);
			break;
		}
		case R.id.tv_skip: {
			trackLogin("跳过");
			finish();
			// Slides out downward, matching the bottom-in entry set in onCreate.
			overridePendingTransition(0, R.anim.push_bottom_out);
			break;
		}
		default:
			break;
		}
	}

    
    
    /**
     * 登陆统计
     * @param string
     */
    private void trackLogin(String string) {
    	HashMap<String, String> map = new HashMap<String, String>();
    	// fromType 1, read from the from extra, labels the event as coming from launch; any other
    	// value labels it as login.
    	map.put("from", fromType == 1 ? "启动" : "登录");
    	map.put("func", string);
    	AnalyticsTracker.trackEvent(this, "guideLoginFunction", map);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The page slides in from the bottom, and skip leaves with push_bottom_out.
		overridePendingTransition(R.anim.push_bottom_in,0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login);
		bottomView = findViewById(R.id.layout_bottom);
		qqButton = (TextView)findViewById(R.id.tv_qq);
        weiboButton = (TextView)findViewById(R.id.tv_weibo);
        guestButton = (TextView)findViewById(R.id.tv_guest);
        registerButton = (TextView)findViewById(R.id.tv_register);
        skipButton = (TextView)findViewById(R.id.tv_skip);
        qqButton.setOnClickListener(this);
        weiboButton.setOnClickListener(this);
        guestButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);
        connectionListener = new ConnectionCallback(this);
        if (connectionListener != null) {
        	EventBusManager.getInstance().getBus().register(connectionListener);
        }
        loginRequest = new LoginRequest(this.toString());
        loginListener = new LoginResultCallback(this);
        EventBusManager.getInstance().getBus().register(loginListener);
        roomRequest = new RoomRequest(this.toString());
        roomInfo = (OrderInfo) this.getIntent().getSerializableExtra("room_info");
		// anchor_id is read only when room_info is present; it defaults to 0, which becomes "0".
		if (roomInfo != null) {
			anchorId = String.valueOf(getIntent().getIntExtra("anchor_id", 0));
		}
        fromType = getIntent().getIntExtra("from", 0);
        float field = getResources().getDimension(R.dimen.login_layout_height);
		int baseMargin = DisplayUtil.getScreenHeight();
		// With a 1920 px screen and a 600 px layout height, the bottom margin is (1920 - 600) / 2
		// = 660 px.
		int marginDrawHeight = (int) ((baseMargin - field) / 2);
		FrameLayout.LayoutParams llp = (FrameLayout.LayoutParams)bottomView.getLayoutParams();
		llp.bottomMargin = marginDrawHeight;
		bottomView.setLayoutParams(llp);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (connectionListener != null) {
			EventBusManager.getInstance().getBus().unregister(connectionListener);
		}
		EventBusManager.getInstance().getBus().unregister(loginListener);
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 屏蔽返回键
		return keyCode == KeyEvent.KEYCODE_BACK ? true : super.onKeyDown(keyCode, event);
	}



}
