/*
 * Frame layout that, when inflated from XML, adds a centered 43dp progress bar drawn with the
 * app's loading animation as its first child. Any children declared in XML are added after it and
 * so draw above it.
 */
package com.eldanex.community.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.eldanex.community.R;
import com.eldanex.live.lib.util.AppUtils;

public class LoadingFramelayout extends FrameLayout {
    private ProgressBar progressBar;

    public LoadingFramelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context);
        LayoutParams layoutParams = new LayoutParams(AppUtils.dpToPx(context, 43.0F), AppUtils.dpToPx(context, 43.0F));
        layoutParams.gravity = Gravity.CENTER;
        progressBar.setIndeterminateDrawable(context.getResources().getDrawable( R.drawable.li_loading_anim));
        addView(progressBar, layoutParams);
    }
}
