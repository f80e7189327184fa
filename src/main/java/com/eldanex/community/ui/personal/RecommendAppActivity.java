/*
 * Shows Umeng exchange recommendations. An ExchangeDataService created for a slot id feeds an
 * ExchangeViewManager, which fills the layout's native container and list; the title is set after
 * the views are attached.
 */
package com.eldanex.community.ui.personal;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;

import com.eldanex.community.R;
import com.eldanex.community.ui.BaseActivity;
import com.umeng.newxp.controller.ExchangeDataService;
import com.umeng.newxp.view.ExchangeViewManager;

/**
 * 应用推荐页（名称：应用互联）
 */
public class RecommendAppActivity extends BaseActivity{
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommond_app);
        ViewGroup nativeContainer = (ViewGroup) findViewById(R.id.native_wrapper_exchange);
        ListView listView = (ListView) findViewById(android.R.id.list);
        String string = "UMENG_SLOT_ID";
        ExchangeDataService exchangeDataService = new ExchangeDataService(string);
        ExchangeViewManager exchangeViewManager = new ExchangeViewManager(this, exchangeDataService);
        exchangeViewManager.addView(nativeContainer,listView);
        setTitle(R.string.RecommendApp);
    }

}
