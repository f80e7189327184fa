/*
 * Hosts a recharge web page in the WebView inside GGWebView, loading the url passed in the intent
 * or, when there is none, AppConfig.rechargeUrl. Load events from RechargeWebViewClient and
 * RechargeChromeClient drive the loading view, the progress bar and a pull-to-refresh error view
 * whose pull reloads the page. finish() doubles as the back path. While the page has history and
 * no error view is up, it steps back one page. Otherwise it clears all web cookies and returns
 * RESULT_OK, adding a recharge-failed flag unless that report was turned off.
 */
package com.eldanex.community.ui.personal;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;

import com.eldanex.community.AppConfig;
import com.eldanex.community.R;
import com.eldanex.community.utils.WebCookieSync;
import com.eldanex.community.widget.GGWebView;
import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.lib.widget.ui.KtvAlertDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;

public class WebRechargeActivity extends PersonBaseActivity implements PullToRefreshBase.OnRefreshListener<ScrollView> {
    String url;
    WebView webView;
    GGWebView webContainer;
    PullToRefreshScrollView pullToRefresh;
    String rechargeType;
    String payUserId;
    String money;
    View progressView;

    /**
     * Extra key that finish() sets to true in the result while reportRechargeFail is still on.
     */
    public static String rechargeFailExtra = "SHOULDENTERRECHARGEFAIL";
    boolean skipBackNavigation = false;
    boolean reportRechargeFail = true;
    /**
     * onReceivedError sets this flag and a pull to reload clears it; onPageFinished shows or hides
     * the error view from it.
     */
    boolean loadError = false;

    static void disableRechargeFailReport(WebRechargeActivity activity) {
        activity.reportRechargeFail = false;
    }

    static void finishDirectly(WebRechargeActivity activity) {
        // Closes without the history step, cookie clearing and result that finish() adds.
        activity.superFinish();
    }

    @Override
    protected final boolean hasRightButton() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_recharge);
        setTitle("银行卡支付");
        setRightButtonImage(R.drawable.recharge_record_btn_selector);
        url = getIntent().getStringExtra("url");
        rechargeType = getIntent().getStringExtra("type");
        money = getIntent().getStringExtra("WebRechargeActivity_Money");
        payUserId = getIntent().getStringExtra("payUserId");

        Logger.log("WebRechargeActivity", "url: " + url);
        // The log line above runs before this default, so it shows null when the intent had no
        // url.
        if (url == null) url = AppConfig.rechargeUrl;
        progressView = findViewById(R.id.prog);
        showLoading(false);
        webContainer = ((GGWebView) findViewById(R.id.webcont));
        webContainer.addErrorView();
        pullToRefresh = webContainer.getErrorView();
        pullToRefresh.setOnRefreshListener(this);
        webView = webContainer.getWebView();

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);

        try {
            // WebSettingsClassic is looked up by reflection because it is not public API and
            // exists only on some platform versions. Where it is missing, the page cache is left
            // as it is and only a log line results.
            Class<?> webSettingsClassicClass = Class.forName("android.webkit.WebSettingsClassic");
            Method setPageCacheCapacity = webSettingsClassicClass.getMethod("setPageCacheCapacity", new Class[]{int.class});
            setPageCacheCapacity.invoke(settings, 5);
        } catch (ClassNotFoundException e) {
            Logger.log("tag", "ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        webView.setWebViewClient(new RechargeWebViewClient(this));

        webView.setWebChromeClient(new RechargeChromeClient(this));
        try {
            // Cookies are synced for the page's host before loadUrl. A malformed url skips the
            // sync, and loadUrl still runs.
            WebCookieSync.syncWebCookies(this, new URL(url).getHost());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        webView.loadUrl(url);
        Logger.log("WebRechargeActivity", url);
    }

    @Override
    public final void onRefresh(PullToRefreshBase<ScrollView> refreshView) {

        // Cleared before the reload, so the reload's onPageFinished hides the error view unless
        // the reload fails again.
        loadError = false;
        webView.reload();

    }

    @Override
    public void onRightBtnClick(View view) {
        KtvAlertDialog.AlertBuilder m_question_pop_builder = new KtvAlertDialog.AlertBuilder(this);

        m_question_pop_builder.setMessage(getString(R.string.title_encounter_problem));
        m_question_pop_builder.setNegativeButton(getString(R.string.content_your_problem_solved));
        m_question_pop_builder.setPositiveButton(getString(R.string.play_recharge_telphone));
        m_question_pop_builder.setOnClickListener(new RechargeCancelListener(this));

        m_question_pop_builder.show();
    }

    @Override
    public void finish() {
        // Leaves only when told to skip back navigation, when the error view is not GONE, or when
        // the WebView has no history; otherwise a back press steps one page back.
        if (skipBackNavigation || webContainer.getErrorViewVisibility() != View.GONE || !webView.canGoBack()) {
            // Removes every cookie, not only the recharge host's.
            CookieManager.getInstance().removeAllCookie();
            CookieSyncManager.getInstance().sync();
            Intent data = new Intent();
            if (reportRechargeFail) {
                data.putExtra(rechargeFailExtra, true);
            }
            setResult(RESULT_OK, data);
            super.finish();
        } else {
            webView.goBack();
            webView.postDelayed(new GoBackTask(this), 50L);
        }

    }

    private void superFinish() {
        super.finish();
    }

    /** Page loading: the loading view goes when a page is done; a failed load shows the pull-to-refresh error view. */
    static final class RechargeWebViewClient extends WebViewClient {
        private final WebRechargeActivity activity;

        RechargeWebViewClient(WebRechargeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            activity.progressView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            activity.progressView.setVisibility(View.GONE);
            activity.hideLoading();
            activity.webContainer.finishRefresh(false);
            // A failed load sets loadError in onReceivedError, so the visibility here follows the
            // outcome of the last load.
            activity.pullToRefresh.setVisibility(activity.loadError ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            activity.loadError = true;
            activity.webContainer.showErrorView();
        }
    }

    /** The page's load progress drives the container's progress bar. */
    static final class RechargeChromeClient extends WebChromeClient {
        private final WebRechargeActivity activity;

        RechargeChromeClient(WebRechargeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            activity.webContainer.setProgress(newProgress);
        }
    }

    /** "Problem with the payment?": the positive button calls the service phone, as the failure page does. */
    static final class RechargeCancelListener implements DialogInterface.OnClickListener {
        private final WebRechargeActivity activity;

        RechargeCancelListener(WebRechargeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                // ACTION_CALL places the call to the service number directly instead of opening
                // the dialer. The other button only closes the dialog.
                activity.startActivity(new Intent(Intent.ACTION_CALL,
                        Uri.parse("tel:" + activity.getString(R.string.service_phone_number))));
            }
        }
    }

    /** After stepping back a page: the history page shows without a load, so the loading view goes. */
    static final class GoBackTask implements Runnable {
        private final WebRechargeActivity activity;

        GoBackTask(WebRechargeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.hideLoading();
        }
    }

}
