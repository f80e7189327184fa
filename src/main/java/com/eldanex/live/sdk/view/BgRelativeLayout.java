/*
 * An image view that ignores the height it is offered and always measures to the screen height
 * plus the navigation bar height, while keeping the width its parent offers.
 */
package com.eldanex.live.sdk.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Log;

import com.eldanex.live.lib.util.AppUtils;

public class BgRelativeLayout extends AppCompatImageView {
    public BgRelativeLayout(Context context) {
        super(context);
    }

    public BgRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BgRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height comes from AppUtils, not from the spec: for example, a 1920 px screen with a
        // 126 px navigation bar measures 2046 px whatever the parent allows.
        int height = AppUtils.getScreenHeight() + AppUtils.getNavigationBarHeight(getContext());
        Log.i("xie","---------onMeasure-------------"+AppUtils.getNavigationBarHeight(getContext()));
        // getSize takes the width number whatever the spec mode is, so under UNSPECIFIED it may be
        // 0.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
