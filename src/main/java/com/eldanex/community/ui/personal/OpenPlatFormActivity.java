/*
 * Runs a web login inside an embedded WebView and hands the resulting session cookie back to the
 * calling activity as a result. The caller supplies the start URL, a title resource id and a login
 * type as extras. On each page start AuthWebViewClient reads the cookie for that URL. Once the
 * cookie holds a login.authToken entry, returnCookie parses it into a Serializable Cookie, sets
 * RESULT_OK and finishes. Reaching the configured error URL without a token finishes with a
 * failure toast instead, and pressing back performs the same token check. Every finish wipes all
 * cookies.
 */
package com.eldanex.community.ui.personal;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eldanex.community.R;
import com.eldanex.community.bean.OpenPlatforms;
import com.eldanex.community.utils.WebCookieSync;
import com.eldanex.guagua.PlatformConfig;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.lib.widget.app.BaseFragmentActivity;
import com.eldanex.live.lib.widget.toast.ToastUtils;
import com.eldanex.community.widget.GGWebView;

import java.io.Serializable;

public class OpenPlatFormActivity extends BaseFragmentActivity {
	
	WebView webView;
	/**
	 * Wrapper that owns the WebView and a progress indicator; ProgressChromeClient feeds load
	 * progress into it.
	 */
	GGWebView ggWebView;
	/**
	 * Start URL from the launching intent, and also the URL whose cookie is checked when the back
	 * button is pressed.
	 */
	String url;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_openplatform);
		url = getIntent().getStringExtra("url");
		// The title extra is read as a string resource id, not as text.
		setTitle(getIntent().getIntExtra("title", 0));
		initWebView();
	}
	
	@Override
	public void onLeftBtnClick(View v) {
		
		// once the login token cookie exists, going back returns the login result; a token that
		// can't be read goes back as if there were none
		String webCookie = CookieManager.getInstance().getCookie(url);
		if(hasLoginToken(webCookie)) {
			try {
				returnCookie(webCookie);
			} catch (Exception e) {
				super.onLeftBtnClick(v);
			}
		} else {
			super.onLeftBtnClick(v);
		}
		
	}
	
	/**
	 * True only for a non-null cookie string that contains login.authToken anywhere, in a name or
	 * a value; onPageStarted makes the same test inline.
	 */
	private boolean hasLoginToken(String cookieValue) {
		if (cookieValue == null) {
			return false;
		}
		if (!cookieValue.contains("login.authToken")) {
			return false;
		}
		return true;
    }
	
	@SuppressLint({"SetJavaScriptEnabled","NewApi"})
	private void initWebView() {
		ggWebView = (GGWebView) findViewById(R.id.ggwebview);
		webView = ggWebView.getWebView();
		WebSettings webSettings = webView.getSettings();
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setJavaScriptEnabled(true);
        // Software layer rendering is applied only when SDK_INT is above 11.
        if (Build.VERSION.SDK_INT > 11) {
        	webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

		webView.setWebViewClient(new AuthWebViewClient());
		webView.setWebChromeClient(new ProgressChromeClient());
		WebCookieSync.clearWebCookies();
		webView.loadUrl(url);
	}
	
	/**
	 * Callers pass the cookie string here, not a URL. It packs the parsed Cookie under "cookie",
	 * copies the caller's logintype extra (0 if absent) and finishes. An exception from
	 * parseCookie escapes before setResult, so both callers catch it.
	 */
	public void returnCookie(String url) {

		Intent intent = new Intent();
		intent.putExtra("cookie", parseCookie(url));
		intent.putExtra("logintype",getIntent().getIntExtra("logintype", 0));
		setResult(RESULT_OK, intent);
		finish();
	}
	
	/**
	 * Returns the stored Cookie header string for url, or null when none is stored.
	 */
	String getCookieValue(String url) {
		return CookieManager.getInstance().getCookie(url);
	}
	
	/**
	 * Splits on ';' and matches each piece's name by substring, so a leading space after the
	 * separator does not matter. The value is everything after the first '=', so it may itself
	 * contain '='. A piece with no '=' makes substring(0, -1) throw. A missing login.authToken
	 * makes the step below throw on null. Callers catch both.
	 */
	Cookie parseCookie(String cookieValue) {
		Cookie cookie = new Cookie();
		String[] strings = cookieValue.split(";");
		for (int i = 0; i < strings.length; i++) {
			String str = strings[i];
			String key = str.substring(0, str.indexOf("="));
			if (key.contains("login.client")) {
				cookie.loginClient = str.substring(str.indexOf("=") + 1);
			} else if (key.contains("login.authToken")) {
				cookie.loginAuthToken = str.substring(str.indexOf("=") + 1);
			} else if (key.contains("guagua.authToken.login")) {
				cookie.guaguaAuthTokenLogin = str.substring(str.indexOf("=") + 1);
			}
		}
		// user id and name are the 2nd and 3rd '|' fields after the last "=="
		String infoString = cookie.loginAuthToken.substring(cookie.loginAuthToken.lastIndexOf("=="));
		// Example: a token ending in "abc==|42|name" gives infoString "==|42|name", so infos[0] is
		// "==", the id is "42" and the name is "name". Fewer than three fields throws
		// ArrayIndexOutOfBoundsException.
		String[] infos = infoString.split("\\|");
		cookie.guagua_id = infos[1];
		cookie.guagua_name = AppUtils.unescape(infos[2]);
		return cookie;
	}

	/**
	 * Each call to finish, including the ones from returnCookie and the error-URL path, clears
	 * every cookie in the app's CookieManager and flushes the change. After that, the parsed
	 * result survives only in the returned intent.
	 */
	@Override
	public void finish() {
		CookieManager.getInstance().removeAllCookie();
		CookieSyncManager.getInstance().sync();
		super.finish();
	}

	/**
	 * Result payload sent back under the "cookie" extra; it is Serializable so it can travel in an
	 * Intent.
	 */
	public static class Cookie implements Serializable{
		private static final long serialVersionUID = 1L;
		public String loginClient;
		public String loginAuthToken;
		public String guaguaAuthTokenLogin;
		public String guagua_id;
		public String guagua_name;
	}
	
	private class ProgressChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			ggWebView.setProgress(newProgress);
			super.onProgressChanged(view, newProgress);
		}
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}

	}
	
	private class AuthWebViewClient extends WebViewClient {

		/**
		 * Every link is loaded in this same WebView and true is returned, so each redirect of the
		 * login flow passes through onPageStarted here.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Logger.debug("OpenPlatFormActivity","shouldOverrideUrlLoading, url = " + url);
			webView.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Logger.debug("OpenPlatFormActivity","onPageStarted, url = " + url);
			super.onPageStarted(view, url, favicon);
			OpenPlatforms  openPlatforms = PlatformConfig.openPlatforms;
			// Without a platform configuration no token check runs on page loads, so a token is
			// only detected when back is pressed.
			if (openPlatforms == null) {
				return;
			}
			String cookieValue = getCookieValue(url);
			if (TextUtils.isEmpty(cookieValue) || !cookieValue.contains("login.authToken")) {
				// No token yet: only the configured error URL ends the flow, and it ends as a
				// failure.
				if (url.equals(openPlatforms.getErrorUrl())) {
					ToastUtils.showToastById(OpenPlatFormActivity.this, R.string.text_auth_faild, true);
					finish();
				}
			} else {
				try {
					// finish() inside returnCookie does not stop this method, so the success toast
					// is still requested after the result is set.
					returnCookie(cookieValue);
					ToastUtils.showToastById(OpenPlatFormActivity.this, R.string.text_loginsuccess_alert, true);
				} catch (Exception e) {
					// A parse failure leaves the activity open on the current page.
					ToastUtils.showQuickToast(OpenPlatFormActivity.this, "");
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedSslError(WebView view,
				SslErrorHandler handler, SslError error) {
			// Any certificate error cancels the load rather than proceeding with it.
			handler.cancel();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl){
			// Shows a network-unavailable toast for each reported load error; the activity stays
			// open.
			ToastUtils.showToastById(OpenPlatFormActivity.this, R.string.text_network_unavailable, true);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}
	
	
}
