package com.eldanex.live.lib.widget.app;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.eldanex.community.R;
import com.handmark.pulltorefresh.library.LoadingLayoutBase;

public class HeaderLoadingLayout extends LoadingLayoutBase {

	private FrameLayout innerLayout;
	private ImageView pullIcon;

	private AnimationDrawable animationDrawable;

	public HeaderLoadingLayout(Context context) {
		super(context);

        LayoutInflater.from(context).inflate(R.layout.li_home_pulltorefresh_header, this);

        innerLayout = (FrameLayout) findViewById(R.id.fl_inner);
        pullIcon = (ImageView) innerLayout.findViewById(R.id.iv_pull_icon);

		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) innerLayout.getLayoutParams();
		// Unlike the footer, the header content is pinned to the bottom edge.
		lp.gravity = Gravity.BOTTOM;

		reset();
	}

	@Override
	public int getContentSize() {
		return innerLayout.getHeight();
	}

	@Override
	public void onPull(float scaleOfLayout) {
        // onPull(float), pullToRefresh() and releaseToRefresh() all show the same static frame
        // whatever the scale.
        pullIcon.setImageResource(R.drawable.li_refresh_051);
	}

	@Override
	public void releaseToRefresh() {
        pullIcon.setImageResource(R.drawable.li_refresh_051);
	}

	@Override
	public void pullToRefresh() {
        pullIcon.setImageResource(R.drawable.li_refresh_051);
	}

	@Override
	public void refreshing() {
        pullIcon.setImageResource(R.drawable.li_home_pullrefresh_head_cycle);

		// The drawable is cached until reset() clears it, so the next refreshing() picks it up
		// again after setImageResource. The cast fails if the cycle resource is not an
		// AnimationDrawable.
		if (animationDrawable == null)
			animationDrawable = (AnimationDrawable) pullIcon.getDrawable();
		animationDrawable.start();
	}

	/**
	 * All label setters are ignored; the header shows no text.
	 */
	@Override
	public void setPullLabel(CharSequence pullLabel) {

	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {

	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {

	}

	@Override
	public void reset() {
		// This stops and drops the cached animation; the image stays as it is until the next
		// pullToRefresh(), releaseToRefresh() or refreshing() call.
		if (animationDrawable != null) {
			animationDrawable.stop();
			animationDrawable = null;
		}
	}

}
