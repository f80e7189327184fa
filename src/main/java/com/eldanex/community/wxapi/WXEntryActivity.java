/*
 * Hands each incoming intent to the WeChat API object, which calls back onReq or onResp. A
 * response is posted unchanged on the app's event bus. The activity finishes after either
 * callback, or at once when the API does not handle the intent.
 */
package com.eldanex.community.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.eldanex.live.lib.event.EventBusManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信回调页：把授权结果（BaseResp）交给 LoginActivity / GuaGuaLoginActivity，然后关闭
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        if (!wxApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest callback intent.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        EventBusManager.getInstance().post(resp);
        finish();
    }
}
