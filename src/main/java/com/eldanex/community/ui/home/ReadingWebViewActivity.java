/*
 * Shows a reading article in a WebView opened with "url" and "title" extras, with a close button,
 * a share button and a progress bar. Share taps go from ShareDialog buttons to shareTo, which asks
 * for confirmation the first time a target is used, then to performShare, which builds a bundle
 * and hands it to ShareManager. The two share calls that take a ShareListener report back as
 * Handler messages, and handleMessage shows a toast when the needed client app is missing. Back
 * and close step through the WebView history before finishing the activity.
 */
package com.eldanex.community.ui.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.eldanex.community.R;
import com.eldanex.community.storage.UserSession;
import com.eldanex.community.widget.ShareDialog;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.util.PreferenceUtils;
import com.eldanex.live.lib.widget.toast.ToastUtils;
import com.eldanex.live.lib.widget.app.BaseFragmentActivity;
import com.eldanex.live.sdk.share.ShareConstants;
import com.eldanex.live.sdk.share.ShareManager;
import com.eldanex.live.sdk.utils.DialogUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class ReadingWebViewActivity extends BaseFragmentActivity implements Handler.Callback,View.OnClickListener {

    private WebView webView;
    private ImageView closeButton,shareButton;
    private ProgressBar progressBar;
    protected ShareDialog shareDialog;
    /**
     * Created on the main thread in onCreate with this activity as its callback, so messages from
     * ShareListener are handled in handleMessage on that thread.
     */
    protected Handler handler;

    private String url;
    private ReadingWebClient webViewClient;
    private WebChromeClient chromeClient;
    private ShareManager shareHelper;
    private String pageTitle;
    /**
     * Indexed by share position 0 to 4, the same positions used by performShare,
     * ShareConstants.PREF_KEYS and ShareDialogClickListener. Positions 0 and 1 use the same label,
     * and so do 3 and 4.
     */
    public int[] shareTitleIds = new int[] { R.string.li_share_wechat, R.string.li_share_wechat,
            R.string.li_share_weibo, R.string.li_share_qq, R.string.li_share_qq };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reading_webview);
        bindViews();

        // With no network the activity shows a toast and stays open with nothing loaded. The
        // handler, the share objects and the button listeners are not created.
        if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
            ToastUtils.showToast(getApplicationContext(), getString(R.string.li_sdk_create_room_network_error), true);
        } else {
            handler = new Handler(this);
            shareHelper = new ShareManager(this);
            shareDialog = new ShareDialog(this);
            shareDialog.setOnShareDialogClickListener(new ShareDialogClickListener());

            closeButton.setOnClickListener(this);
            shareButton.setOnClickListener(this);

            webViewClient = new ReadingWebClient();
            chromeClient = new ProgressChromeClient();
            final Intent intent = getIntent();
            url = intent.getStringExtra("url");
            // A missing or empty url closes the activity at once.
            if (url != null && !url.equals("")) {
                pageTitle=intent.getStringExtra("title");
                // The bar's range matches the 0 to 100 progress that ProgressChromeClient
                // receives.
                progressBar.setMax(100);
                progressBar.setProgress(0);
                WebSettings settings = webView.getSettings();
                settings.setJavaScriptEnabled(true);
                settings.setBuiltInZoomControls(true);
                settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                // A wide viewport with overview mode fits the page width to the screen on first
                // load.
                settings.setUseWideViewPort(true);
                settings.setLoadWithOverviewMode(true);
                settings.setSavePassword(false);
                settings.setSaveFormData(true);
                settings.setJavaScriptEnabled(true);
                settings.setDomStorageEnabled(true);
                webView.setWebChromeClient(chromeClient);
                webView.setWebViewClient(webViewClient);
                webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

                webView.loadUrl(url);
            } else {
                finish();
            }
        }
    }

    private void bindViews() {
        webView = (WebView) findViewById(R.id.webview);
        closeButton = (ImageView) findViewById(R.id.close_iv);
        shareButton=(ImageView) findViewById(R.id.share_iv);
        progressBar = (ProgressBar) findViewById(R.id.my_profile_tracker);
    }

    @Override
    protected void onPause() {
        webView.reload();
        super.onPause();
    }

    @Override
    protected boolean isTitleBarEnabled() {
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Close acts like back: it steps back while the WebView has history and finishes only
            // from the first page.
            case R.id.close_iv:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.share_iv:
                // shareDialog exists only when onCreate found the network available, and the
                // isShowing check keeps it from being shown twice.
                if (shareDialog != null && !shareDialog.isShowing()) {
                    shareDialog.show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shareDialog != null) {
            shareDialog.destroy();
        }
    }

    // The first share to a target asks for confirmation, later ones share directly
    private void shareTo(int position) {
        // The flag is stored as 1 before the dialog appears, so even a cancelled confirmation
        // counts. Example: the first tap on position 2 stores 1 and asks; a second tap shares
        // directly.
        if (PreferenceUtils.getInt(getApplicationContext(), ShareConstants.PREF_NAME, ShareConstants.PREF_KEYS[position]) == 0) {
            PreferenceUtils.putInt(getApplicationContext(), ShareConstants.PREF_NAME, ShareConstants.PREF_KEYS[position], 1);
            confirmShare(position, getString(shareTitleIds[position]));
        } else {
            performShare(position);
        }
    }


    /**
     * Shows an OK/Cancel dialog. Both buttons dismiss it first, and only OK goes on to
     * performShare with the same index.
     */
    public void confirmShare(final int index, String shareWayTitle) {
        DialogUtils.showConfirmDialog(
                this,
                "",
                (getString(R.string.sdk_name) + "" + shareWayTitle + "\""),
                getString(R.string.li_btn_ok), getString(R.string.li_btn_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int button) {
                        switch (button) {
                            case DialogInterface.BUTTON_NEGATIVE:
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                break;
                            case DialogInterface.BUTTON_POSITIVE:
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                performShare(index);
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Positions outside 0 to 4 do nothing. Only positions 3 and 4 pass a ShareListener, so only
     * those shares report back through handleMessage.
     */
    private void performShare(int position) {
        Bundle data = buildShareBundle(position);
        switch (position) {
            case 0:
                shareHelper.shareToWeChat(data);
                break;
            case 1:
                shareHelper.shareToWeChatTimeline(data);
                break;
            case 2:
                shareHelper.shareToWeibo(this, data);
                break;
            case 3:
                shareHelper.shareToQQ(data, new ShareListener());
                break;
            case 4:
                shareHelper.shareToQzone(data, new ShareListener());
                break;

        }
    }

    /**
     * The page title goes under "content" while "title" stays empty, and the page url fills both
     * "title_url" and "url". The image and anchor id come from the current user in UserSession,
     * and the launcher icon is the resource image.
     */
    private Bundle buildShareBundle(int position) {
        Bundle data = new Bundle();
        data.putString("title", "");
        data.putString("title_url", url);
        data.putString("content", pageTitle);
        data.putString("url", url);
        data.putBoolean("is_reading", true);
        data.putString("image_url", UserSession.getCurrentUser().headImgMid);

        data.putInt("image_id", R.mipmap.ic_launcher);
        data.putLong("anchorid", UserSession.getCurrentUser().guagua_id);
        return data;
    }


    /**
     * Turns share callbacks into Handler messages so they are handled in handleMessage; obj
     * carries the returned result or the UiError.
     */
    public class ShareListener implements IUiListener {
        @Override
        public void onComplete(Object ret) {
            Message msg = new Message();
            msg.what = MSG_SHARE_SUCCEED;
            msg.obj = ret;
            handler.sendMessage(msg);
        }

        @Override
        public void onError(UiError e) {
            Message msg = new Message();
            msg.what = MSG_SHARE_ERROR;
            msg.obj = e;
            handler.sendMessage(msg);
        }

        @Override
        public void onCancel() {
            Message msg = new Message();
            msg.what = MSG_SHARE_CANCEL;
            handler.sendMessage(msg);
        }
    }

    /**
     * Message codes posted by ShareListener and dispatched in handleMessage; they only need to
     * differ from each other.
     */
    private static final int MSG_SHARE_SUCCEED = 4000;
    private static final int MSG_SHARE_ERROR = 4001;
    private static final int MSG_SHARE_CANCEL = 4003;

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SHARE_SUCCEED:
                break;
            case MSG_SHARE_ERROR:
                // The error is identified by the simple class name of msg.obj, so any class whose
                // name contains one of these strings shows the matching toast. Other errors show
                // nothing.
                String className = msg.obj.getClass().getSimpleName();
                if (className.contains("WechatClientNotExistException")
                        || className.contains("WechatTimelineNotSupportedException")
                        || className.contains("WechatFavoriteNotSupportedException")) {
                    ToastUtils.showToastById(this, R.string.li_ssdk_wechat_client_inavailable, true);
                } else if (className.contains("QQClientNotExistException")) {
                    ToastUtils.showToastById(this, R.string.li_ssdk_qq_client_inavailable, true);
                }
                break;
            case MSG_SHARE_CANCEL:
                break;
            default:
                // Unknown codes return false so other handling can apply; the three known codes
                // are reported as handled.
                return false;
        }
        return true;
    }

    private class ReadingWebClient extends WebViewClient {


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Only an unsupported-scheme error shows the alert; other load errors get only the
            // default handling.
            if (errorCode == WebViewClient.ERROR_UNSUPPORTED_SCHEME) {
                new AlertDialog.Builder(ReadingWebViewActivity.this)
                        .setTitle(ReadingWebViewActivity.this.getResources().getString(R.string.web_alrm))
                        .setMessage(ReadingWebViewActivity.this.getResources().getString(R.string.web_alrm2)).create()
                        .show();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AudioManager mAudioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        // vlMax holds the current music volume, not the maximum. The volume keys set the volume
        // one step above or below it and show the system volume UI.
        int volumeLevel, vlMax = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                // On the first page, back replaces the content with a blank page and then finishes
                // the activity.
                webView.loadUrl("about:blank");
                finish();
            }
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP){
            volumeLevel = vlMax + 1;
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeLevel, AudioManager.FLAG_SHOW_UI);
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN){
            volumeLevel = vlMax - 1;
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeLevel, AudioManager.FLAG_SHOW_UI);
        }

        // Returning true reports every key as handled, so default key processing does not run for
        // any key.
        return true;
    }

    private class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // At 100 the bar is hidden; any lower value shows it again, so a new navigation brings
            // it back.
            if (newProgress==100){
                if (progressBar!=null){
                    progressBar.setVisibility(View.GONE);
                }
            }else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        }
    }

    /**
     * Each dialog button maps to a fixed position from 0 to 4, which indexes the arrays and the
     * switch used by shareTo and performShare.
     */
    private class ShareDialogClickListener implements ShareDialog.ShareDialogListener {

        @Override
        public void onWechatClick() {
            shareTo(0);
        }

        @Override
        public void onWechatMomentsClick() {
            shareTo(1);
        }

        @Override
        public void onWeiboClick() {
            shareTo(2);
        }

        @Override
        public void onQQClick() {
            shareTo(3);
        }

        @Override
        public void onQzoneClick() {
            shareTo(4);
        }

    }
}
