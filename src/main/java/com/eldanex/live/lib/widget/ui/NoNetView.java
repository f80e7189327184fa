/*
 * Inflates the net_error layout into itself and shows itself only while no network is available.
 * checkNetwork runs once at construction and again on each retry-button click. When it finds a
 * network, it notifies the listener and hides the view.
 */
package com.eldanex.live.lib.widget.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.eldanex.community.R;
import com.eldanex.live.lib.util.AppUtils;

public class NoNetView extends LinearLayout implements View.OnClickListener {

    public NoNetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NoNetView(Context context) {
        super(context);
        init();
    }

    Button retryButton;
    private NetViewListener netViewListener;

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.net_error, this);
        retryButton = (Button) findViewById(R.id.btn_retry);
        retryButton.setOnClickListener(this);
        // This first check runs before any listener can be set, so it never notifies one. Callers
        // who need the callback should call checkNetwork again after setNetViewListener.
        checkNetwork();
    }

    public void checkNetwork() {
        if (AppUtils.isNetworkAvailable(getContext())) {
            // The listener is only told about availability; the offline case just shows the view
            // with no callback.
            if (null != netViewListener) {
                netViewListener.onNetAvailable();
            }
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        checkNetwork();
    }

    public interface NetViewListener {
        void onNetAvailable();
    }

    public NetViewListener getNetViewListener() {
        return netViewListener;
    }

    public void setNetViewListener(NetViewListener netViewListener) {
        this.netViewListener = netViewListener;
    }

}
