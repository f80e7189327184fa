/*
 * Account-and-password login page. onCreate fills the fields from any saved login and enables the
 * button, then attaches text watchers and an editor action listener. A login click runs
 * checkInput, and doLogin then shows a progress dialog that can't be cancelled by back or an
 * outside touch and sends the raw field text through LoginRequest. Answers go to the LoginCallback
 * registered in onCreate. saveLogin stores a returned user with the typed password and tells the
 * application the login succeeded, and onDestroy sets AppConfig.loginChanged.
 */
package com.eldanex.community.ui.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.eldanex.community.AppConfig;
import com.eldanex.community.GuaGuaApplication;
import com.eldanex.community.R;
import com.eldanex.community.model.UserInfo;
import com.eldanex.community.net.request.LoginRequest;
import com.eldanex.community.util.UserUtils;
import com.eldanex.modules.util.Logger;
import com.eldanex.modules.widget.DialogBuilder;
import com.eldanex.modules.widget.GEditText;
import com.eldanex.modules.widget.LoadingDialog;

/**
 * 账号密码登录
 */
public class GuaGuaLoginActivity extends PersonBaseActivity {


	private LoginRequest loginRequest;
	
	Button loginButton;
	GEditText accountEdit;
	GEditText passwordEdit;
	
	boolean loggingIn = false;
	LoadingDialog loadingDialog;
	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private LoginCallback loginListener;
	
	@Override
	public void click(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			if (checkInput()) {
				loggingIn = false;
				doLogin();
			}
			break;
		default:
			break;
		}
	}
	
    /**
     * 登录
     */
    final void doLogin() {
    	// The dialog can't be closed by back or an outside touch, so its cancel button, wired to
    	// LoginCancelListener, is the way out.
    	loadingDialog = new DialogBuilder(this).setTitle(getResString(R.string.txt_logging_login))
    	        .setNegativeButton(getResources().getString(R.string.txt_cancel), new LoginCancelListener(this))
    	        .show();
    	loadingDialog.setCancelable(false);
    	// The text is sent untrimmed, so leading or trailing spaces are part of the account and
    	// password.
    	loginRequest.login(accountEdit.getText().toString(), passwordEdit.getText().toString());
    }
    
	/**
	 * 判断输入是否正确
	 * @return
	 */
	final boolean checkInput() {
		boolean result = false;
		// The account is checked first, so when both fields are empty only the account toast
		// shows.
		if (TextUtils.isEmpty(accountEdit.getText())) {
			showToast(R.string.password_error);
		} else if (TextUtils.isEmpty(passwordEdit.getText())) {
			showToast(R.string.password_len_error);
		} else {
			result = true;
		}
		return result;
	}
	
	/**
	 * 保存登录
	 */
	final void saveLogin(UserInfo loginInfo) {
		if (loginInfo != null) {
			try {
				// The typed password is stored on the user so that onCreate can prefill it next
				// time.
				loginInfo.password = passwordEdit.getText().toString();
				UserUtils.setLogin(loginInfo);
				((GuaGuaApplication) getApplicationContext()).onLoginSuccess();
			} catch (Exception e) {
				// Any failure while saving or notifying is logged and swallowed, so the caller
				// sees no error.
				Logger.logException(e);
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guagualogin);
		setTitle(R.string.my_login_modes_guagua);
		loginButton = (Button) findViewById(R.id.btn_login);
		loginButton.setEnabled(false);
		accountEdit = (GEditText) findViewById(R.id.input_account);
		passwordEdit = (GEditText) findViewById(R.id.input_password);
		
		// A stored login prefills both fields, puts the cursor after the account text and enables
		// the button at once.
		UserInfo user = UserUtils.getLogin();
		if (user != null) {
			accountEdit.setText(user.account);
			passwordEdit.setText(user.password);
			accountEdit.setSelection(user.account.length());
			loginButton.setEnabled(true);
		} else {
			loginButton.setEnabled(false);
		}
		
		accountEdit.addTextChangedListener(new LoginTextWatcher(this));
		passwordEdit.addTextChangedListener(new LoginTextWatcher(this));
		passwordEdit.setOnEditorActionListener(new PasswordEditorActionListener(this));
		
		loginListener = new LoginCallback(this);
		registerListener(loginListener);
		loginRequest = new LoginRequest(this.toString());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Set on every destroy, whether or not a login took place.
		AppConfig.loginChanged = true;
		unregisterListener(loginListener);
	}

}
