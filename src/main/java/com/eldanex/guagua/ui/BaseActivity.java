package com.eldanex.guagua.ui;

import android.os.Bundle;

public class BaseActivity extends BaseFragmentActivity {

    private LifecycleHelper lifecycleHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        lifecycleHelper = new LifecycleHelper(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
        lifecycleHelper.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
        lifecycleHelper.onPause();
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
