/*
 * Shows one web page in an activity whose title bar, loading overlay and target URL come from the
 * starting Intent. The URL is taken from the "url" extra, or else from the Intent data path when
 * isOwnSite accepts it; otherwise the activity finishes at once. initWebView sets up the view,
 * attaches a page client and a title client that reach the activity through weak references, and
 * starts the load. The page client hides the loading overlay when the page finishes or fails.
 * Other code can set needsReload so the page loads again on the next resume.
 */
package com.eldanex.live.sdk.ui.web;

import com.eldanex.live.sdk.R;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.lib.widget.app.BaseFragmentActivity;
import com.eldanex.live.lib.widget.toast.ToastUtils;
import com.eldanex.community.ui.home.CustomWebView;
import com.eldanex.community.utils.WebCookieSync;
import com.eldanex.live.sdk.LiveSdkManager;
import com.eldanex.live.sdk.webcmd.ActivityWebCmdHandler;
import com.eldanex.live.sdk.webcmd.CmdWebViewClient;

import java.lang.ref.WeakReference;

public class WebViewActivity extends BaseFragmentActivity {
    protected String url;
    protected CustomWebView webView;
    protected View loadingView;
    protected int actId = 0;
    protected boolean showTitle = true;
    protected boolean showProgress = false;
    /**
     * Set from outside this class; onResume clears it and reloads the page once.
     */
    public boolean needsReload;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // showTitle is read before super.onCreate, so isTitleBarEnabled already returns the
        // Intent's value during the base class setup.
        final Intent intent = getIntent();
        showTitle = intent.getBooleanExtra("show_title", true);
        super.onCreate(savedInstanceState);
        if (!showTitle) {
            // requestWindowFeature only works before setContentView, so this step must stay above
            // it.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        setContentView(R.layout.li_activity_webview);

        url = intent.getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            // 尝试接受url scheme跳过来的请求
            Uri uri = intent.getData();
            if (uri == null) {
                // When finish is called here, initWebView never runs and webView stays null.
                finish();
                return;
            }
            String path = uri.getPath();
            if (TextUtils.isEmpty(path) || !WebCookieSync.isOwnSite(path.substring(1))) {
                finish();
                return;
            }
            url = path.substring(1);
        }
        actId = intent.getIntExtra("act_id", 0);
        // Defaults to true when the extra is missing, even though the field starts as false.
        showProgress = intent.getBooleanExtra("need_show_progress", true);

        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initWebView() {
        // The cast needs the R.id.webview view in the layout to be this CustomWebView class.
        webView = (CustomWebView) findViewById(R.id.webview);
        loadingView = findViewById(R.id.rl_loading);
        if (showProgress) {
            loadingView.setVisibility(View.VISIBLE);
        }

        WebSettings settings = webView.getSettings();
        settings.setAppCacheEnabled(true);
        // LOAD_NO_CACHE makes each load ignore the cache and go to the network, even though the
        // app cache is enabled.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // If setting the hardware-acceleration flag throws, the stack trace is printed and setup
        // continues.
        try {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        webView.setWebViewClient(new WebViewPageClient(this));
        webView.setWebChromeClient(new WebViewTitleClient(this));
        webView.loadUrl(url);
        Logger.verbose("WebViewActivity", url);
        // The network check only shows a toast. The load has already started above and is not
        // cancelled.
        if (!AppUtils.hasConnectedNetwork(LiveSdkManager.getInstance().getApplication())) {
            ToastUtils.showQuickToast(LiveSdkManager.getInstance().getApplication(),
                    LiveSdkManager.getInstance().getApplication().getString(R.string.li_sdk_create_room_network_error));
        }
    }

    @Override
    protected void onResume() {
        if (needsReload) {
            needsReload = false;
            Logger.debug("WebViewActvity", "webview reload");
            webView.loadUrl(url);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The null check covers the case where onCreate finished early. The view is detached from
        // its parent before destroy is called.
        super.onDestroy();
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        }
    }

    @Override
    public void onLeftBtnClick(View v) {
        // The left title button goes back through the page history first. The base handler runs
        // only when there is no history left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onLeftBtnClick(v);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Copies each page title it receives into the activity title. It holds the activity only
     * through a WeakReference.
     */
    private static class WebViewTitleClient extends WebChromeClient {

        private WeakReference<WebViewActivity> activityRef;

        /**
         * Instantiates a new web view title client.
         *
         * @param activity the activity
         */
        public WebViewTitleClient(WebViewActivity activity) {
            activityRef = new WeakReference<WebViewActivity>(activity);

        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            activityRef.get().setTitle(title);
        }
    }

    /**
     * Installs an ActivityWebCmdHandler for the activity and hides the loading overlay when a page
     * finishes or fails to load.
     */
    private static class WebViewPageClient extends CmdWebViewClient {

        private WeakReference<WebViewActivity> activityRef;

        /**
         * Instantiates a new web view page client.
         * @param activity the activity
         */
        public WebViewPageClient(WebViewActivity activity) {
            super();
            activityRef = new WeakReference<WebViewActivity>(activity);
            // Here get() returns the constructor argument, which the caller still holds, so it is
            // not null.
            setWebCmdHandler(new ActivityWebCmdHandler(activityRef.get()));
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The overlay is hidden only under the same showProgress flag that made it visible in
            // initWebView.
            if (activityRef.get().showProgress) {
                activityRef.get().loadingView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            Logger.verbose("WebViewActivity", url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (activityRef.get().showProgress) {
                activityRef.get().loadingView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns the "show_title" extra, which defaults to true.
     */
    @Override
    protected boolean isTitleBarEnabled() {
        return showTitle;
    }

}
