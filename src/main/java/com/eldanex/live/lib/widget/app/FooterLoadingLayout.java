package com.eldanex.live.lib.widget.app;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanex.community.R;
import com.handmark.pulltorefresh.library.LoadingLayoutBase;

/**
 * This is a footer whose inner layout is pinned to the top. pullToRefresh() through reset() switch
 * between the pull icon and the spinning refreshing icon and set the matching label.
 */
public class FooterLoadingLayout extends LoadingLayoutBase {

	private FrameLayout innerLayout;

	private TextView pullText;
	private ImageView pullIcon, refreshingIcon;

	private RotateAnimation reverseAnimation;
	private RotateAnimation rotateAnimation;

	private CharSequence pullLabel;
	private CharSequence refreshingLabel;
	private CharSequence releaseLabel;

	public FooterLoadingLayout(Context context) {
		super(context);

        // Inflating with this as root attaches the layout, which the fl_inner lookups below depend
        // on.
        LayoutInflater.from(context).inflate(R.layout.li_home_footer_loadinglayout, this);

        innerLayout = (FrameLayout) findViewById(R.id.fl_inner);
		pullText = (TextView) innerLayout.findViewById(R.id.pull_to_refresh_text);
        refreshingIcon = (ImageView) innerLayout.findViewById(R.id.pull_to_refreshing);
        pullIcon = (ImageView) innerLayout.findViewById(R.id.pull_icon);

		initAnimations();

		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) innerLayout.getLayoutParams();
		// The inflated params are edited in place with no setLayoutParams call, so this relies on
		// running before the first layout.
		lp.gravity = Gravity.TOP;

        pullLabel = context.getString(R.string.li_home_pull_label);
        refreshingLabel = context.getString(R.string.li_home_refreshing_label);
		releaseLabel = context.getString(R.string.li_home_release_label);

		// Start state: pull icon visible, with the refreshing icon hidden by reset().
		pullIcon.setVisibility(View.VISIBLE);
		reset();
	}

	private void initAnimations() {
        reverseAnimation = (RotateAnimation) AnimationUtils.loadAnimation(getContext(),
                R.anim.li_reverse_anim);

		// One linear interpolator is shared by both animations, replacing any set in the anim
		// resources, so rotation runs at constant speed.
		LinearInterpolator lir = new LinearInterpolator();
		reverseAnimation.setInterpolator(lir);

        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(getContext(),
                R.anim.li_rotating);

		rotateAnimation.setInterpolator(lir);
	}

	@Override
	public int getContentSize() {
		return innerLayout.getHeight();
	}

	@Override
	public void onPull(float scaleOfLayout) {

	}

	@Override
	public void pullToRefresh() {
		// This stops any reverse rotation started by releaseToRefresh() and restores the pull
		// label.
		pullIcon.clearAnimation();
		pullIcon.setVisibility(View.VISIBLE);
		pullText.setText(pullLabel);
	}

	@Override
	public void releaseToRefresh() {
		pullIcon.startAnimation(reverseAnimation);
		pullText.setText(releaseLabel);
	}

	@Override
	public void refreshing() {
		pullText.setText(refreshingLabel);
		refreshingIcon.setVisibility(View.VISIBLE);
		// The reverse rotation is stopped before the pull icon is hidden.
		pullIcon.clearAnimation();
		pullIcon.setVisibility(View.GONE);
		refreshingIcon.startAnimation(rotateAnimation);
	}

	@Override
	public void reset() {
		// The pull icon's visibility and the label are left as they are; pullToRefresh() restores
		// those.
		pullIcon.clearAnimation();
		refreshingIcon.clearAnimation();
		refreshingIcon.setVisibility(View.GONE);
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		// The setters only store the text; it appears on the next pullToRefresh(),
		// releaseToRefresh() or refreshing() call.
		this.pullLabel = pullLabel;
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		this.refreshingLabel = refreshingLabel;
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		this.releaseLabel = releaseLabel;
	}

}
