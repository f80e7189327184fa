/*
 * Activity base that creates an ActivityStateHelper in onCreate and tells it about each resume and
 * pause, always after the superclass callback has run.
 */
package com.eldanex.guagua.ui;

import android.os.Bundle;

public class BaseActivity extends BaseFragmentActivity {

    private ActivityStateHelper lifecycleHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        lifecycleHelper = new ActivityStateHelper(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
        lifecycleHelper.markResumed();
	}

	@Override
	protected void onPause() {
		super.onPause();
        lifecycleHelper.markPaused();
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
