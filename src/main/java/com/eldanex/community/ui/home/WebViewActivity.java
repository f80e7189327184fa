/*
 * Shows a web page inside the app, taken from the "url" extra or else from the path of the
 * launching URI. The URI path is used only when WebCookieSync accepts it as an own site; otherwise
 * the activity closes. onCreate reads the intent flags, then initWebView sets up the view and
 * attaches two clients that reach the activity through weak references. One client hides the
 * loading view when a page finishes or fails, and the other copies the page title into the
 * activity title. Setting needReload makes onResume load the url again.
 */
package com.eldanex.community.ui.home;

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
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.eldanex.community.LiveApplication;
import com.eldanex.community.R;
import com.eldanex.community.bean.BaseWebViewClient;
import com.eldanex.community.bean.DefaultWebCmdHandler;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.lib.widget.app.BaseFragmentActivity;
import com.eldanex.live.lib.widget.toast.ToastUtils;
import com.eldanex.community.utils.WebCookieSync;

import java.lang.ref.WeakReference;

/**
 * 应用内网页
 *
 */
public class WebViewActivity extends BaseFragmentActivity {

    protected int actId = 0;
    protected CustomWebView webView;
    protected String url;
    protected boolean showTitle = true;
    protected View loadingView;
    protected boolean needShowProgress = false;
    public boolean needReload;// 回到webview时是否需要reload

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Read before super.onCreate so that isTitleBarEnabled already returns the intent's value
        // if the base class asks for it during its own setup.
        showTitle = intent.getBooleanExtra("show_title", true);
        super.onCreate(savedInstanceState);
        // requestWindowFeature only works before content is set, so it must precede
        // setContentView.
        if (!showTitle)
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.li_activity_webview);

        url = intent.getStringExtra("url");

        if (TextUtils.isEmpty(url)) {
            // 从scheme打开的url
            Uri uri = intent.getData();
            // substring(1) drops the leading slash, so a path "/x" is checked and later loaded as
            // "x". A missing URI or empty path ends the activity before any view is touched.
            if (uri == null || TextUtils.isEmpty(uri.getPath()) || !WebCookieSync.isOwnSite(uri.getPath().substring(1))) {
                finish();
                return;
            }
            url = uri.getPath().substring(1);
        }

        actId = intent.getIntExtra("act_id", 0);

        // Defaults to true when the extra is absent.
        needShowProgress = intent.getBooleanExtra("need_show_progress", true);// 默认需要显示
        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initWebView() {
        webView = (CustomWebView) findViewById(R.id.webview);
        loadingView = findViewById(R.id.rl_loading);
        if (needShowProgress) {
            loadingView.setVisibility(View.VISIBLE);
        }
        WebSettings settings = webView.getSettings();
        settings.setAppCacheEnabled(true);
        // With LOAD_NO_CACHE each load goes to the network even though the app cache is enabled.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);// 支持使用js打开窗口
        settings.setUseWideViewPort(true);// 将图片调整到适合webview的大小
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 支持内容重新布局

        try {
            // 开启硬件加速
            if (Build.VERSION.SDK_INT >= 11)
                getWindow().setFlags(0x1000000, 0x1000000);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both clients hold the activity weakly, so the WebView does not keep it alive by itself.
        webView.setWebViewClient(new ReloadWebViewClient(this));
        webView.setWebChromeClient(new ProgressChromeClient(this));
        webView.loadUrl(url);
        Logger.verbose("WebViewActivity", url);

        // This check runs after loadUrl, so the load has already started and the toast only
        // informs the user.
        if (!AppUtils.hasConnectedNetwork(LiveApplication.getInstance2())) {
            ToastUtils.showQuickToast(LiveApplication.getInstance2(), LiveApplication.getInstance2()
                    .getString(R.string.li_sdk_create_room_network_error));
            return;
        }
    }

    @Override
    protected void onResume() {
        // The flag is cleared before reloading, so one request causes exactly one reload on the
        // next resume.
        if (needReload) {
            needReload = false;
            Logger.info("WebViewActvity", "webview reload");
            webView.loadUrl(url);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // The view is detached from its parent and emptied before destroy(); after this
            // webView must not be used again.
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
        // The title bar's left button first walks back through the page history and leaves only
        // when there is none.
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

    private static class ReloadWebViewClient extends BaseWebViewClient {
        private WeakReference<WebViewActivity> activityRef;

        public ReloadWebViewClient(WebViewActivity activity) {
            this.activityRef = new WeakReference<WebViewActivity>(activity);
            // The handler is built while the constructor still holds a live reference to the
            // activity.
            setWebCmdHandler(new DefaultWebCmdHandler(activityRef.get()));
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The loading view is only shown when needShowProgress is set, so hiding it is gated
            // the same way.
            if (activityRef.get().needShowProgress)
                activityRef.get().loadingView.setVisibility(View.GONE);
        }

        @Override
        public void onLoadResource(WebView view, String resourceUrl) {
            super.onLoadResource(view, resourceUrl);
            Logger.verbose("WebViewActivity", resourceUrl);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // A failed load also hides the loading view, so it does not stay on screen after an
            // error.
            if (activityRef.get().needShowProgress)
                activityRef.get().loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean isTitleBarEnabled() {
        return showTitle;
    }


    private static class ProgressChromeClient extends WebChromeClient {

        private WeakReference<WebViewActivity> activityRef;

        public ProgressChromeClient(WebViewActivity activity) {
            this.activityRef = new WeakReference<WebViewActivity>(activity);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Each title the page reports replaces the activity title.
            activityRef.get().setTitle(title);
        }
    }
}
