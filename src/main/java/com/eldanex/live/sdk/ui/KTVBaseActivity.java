/*
 * Activity base that adds no behaviour of its own: onCreate only forwards to BaseFragmentActivity.
 */
package com.eldanex.live.sdk.ui;

import android.os.Bundle;

import com.eldanex.live.lib.widget.app.BaseFragmentActivity;

public class KTVBaseActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
