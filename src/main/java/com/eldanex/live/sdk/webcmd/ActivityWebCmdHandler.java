/*
 * Base WebCmdHandler for Activity screens. Every web command is a no-op except two: opening a URL
 * in a new WebViewActivity and finishing the Activity. Subclasses override the empty callbacks
 * they need and reach the Activity through the protected field.
 */
package com.eldanex.live.sdk.webcmd;

import com.eldanex.live.sdk.R;
import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;

import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.widget.toast.ToastUtils;
import com.eldanex.live.sdk.ui.web.WebViewActivity;

public class ActivityWebCmdHandler implements WebCmdHandler {
    protected Activity activity;

    public ActivityWebCmdHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setStatus(int status) {
    }

    @Override
    public void onEventWithValue(int event, String msg) {
    }

    @Override
    public void onPageReady() {
    }

    /**
     * With no network a toast is shown and nothing is started. Otherwise the url is passed as the
     * "url" extra; it is null when the command carried parameters but no key 2.
     */
    @Override
    public void openUrl(String url) {
        if (!AppUtils.isNetworkAvailable(activity)) {
            ToastUtils.showToastById(activity, R.string.li_sdk_network_cut_error, true);
            return;
        }
        Intent it = new Intent(activity, WebViewActivity.class);
        it.putExtra("url", url);
        activity.startActivity(it);
    }

    @Override
	public void closeWindow() {
        // The null guard lets a handler built with a null Activity ignore close requests.
        if (activity != null) {
            activity.finish();
        }
	}
	
	@Override
	public void onCallback(String callback) {
		
	}

	@Override
	public void onRefreshPage() {
		
	}

	@Override
	public void onSetTitle(String title) {
		
	}

	@Override
	public void onShowToast(String msg) {
		
	}

	@Override 
	public void onHideLoading() {
		
	}

	@Override
	public void onEventByName(String name) {
	}

	@Override
	public void onBack() {
	}

	@Override
	public void onParamsReceived(SparseArray<String> arrays) {

	}
	
	@Override
	public void onShare(String title, String content, String url) {
	}

    @Override
    public void onShareWithImage(String shareTitle, String shareContent, String shareUrl, String imageUrl, String thumbUrl) {

    }

    @Override
    public void onCloseAll() {
    }
	@Override
	public void onHideToolbar() {
		
	}
}
