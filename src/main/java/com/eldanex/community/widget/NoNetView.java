/*
 * Shows a no-network notice with a retry button; once a network check passes, it notifies a
 * listener and hides itself.
 */
package com.eldanex.community.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.eldanex.community.R;
import com.eldanex.modules.utils.DeviceUtils;

public class NoNetView extends LinearLayout implements View.OnClickListener {

	private NetViewListener netViewListener;
	Button retryButton;

	public NoNetView(Context context) {
		super(context);
		init();
	}

	public NoNetView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.no_network_layout, this);
		retryButton = (Button) findViewById(R.id.retry_btn);
		retryButton.setOnClickListener(this);
		checkNetwork();
	}

	/**
	 * With a network, the listener is notified if one is set, then the view hides. During
	 * construction no listener is set yet, so only a retry click can deliver the callback.
	 */
	private void checkNetwork() {
		if (DeviceUtils.isNetworkAvailable(getContext())) {
			if (netViewListener != null) {
				netViewListener.onNetworkAvailable();
			}
			setVisibility(GONE);
		} else {
			setVisibility(VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		checkNetwork();
	}

	public void setNetViewListener(NetViewListener netViewListener) {
		this.netViewListener = netViewListener;
	}
}
