/*
 * Combo send button for the gift panel. Its clicks always report a combo of one through
 * GiftClickListener. show() and hide() run 200 ms scale animations and report their phases to
 * AnimatorListener. The flag active is true from show() until a hide finishes or the state is
 * reset, and the panel can query it. Every new animation first cancels the running ones, so only
 * one is ever active.
 */
package com.eldanex.live.sdk.ui.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * GiftPanel's combo button: it grows in after a single send and shrinks out when the panel's
 * countdown ends; each tap while shown is a combo click of one gift.
 */
public class GiftSendView extends TextView implements View.OnClickListener {

	public interface GiftClickListener {
		void onSingleClick();

		void onComboClick(int count);
	}

	public interface AnimatorListener {
		void onShowStart();

		void onShowEnd();

		void onHideStart();

		void onHideEnd();
	}

	private GiftClickListener clickListener;
	private AnimatorListener animatorListener;
	private ObjectAnimator showAnimator;
	private ObjectAnimator hideAnimator;
	/**
	 * Set true when show() starts. Set false when a hide animation ends, or by resetState().
	 */
	private boolean active;

	public GiftSendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public void setGiftClickListener(GiftClickListener listener) {
		clickListener = listener;
	}

	public void setAnimatorListener(AnimatorListener listener) {
		animatorListener = listener;
	}

	public void setCountDownText(String text) {
		setText(text);
	}

	@Override
	public void onClick(View v) {
		if (clickListener != null) {
			// A tap always counts as one combo click; summing taps into a total is left to the
			// listener.
			clickListener.onComboClick(1);
		}
	}

	public boolean isActive() {
		return active;
	}

	public boolean isShowAnimating() {
		return showAnimator != null && showAnimator.isRunning();
	}

	public void show() {
		// Cancels any running grow or shrink first, so a show during a hide does not then get
		// turned off by that hide's end callback.
		cancelAnimations();
		active = true;
		showAnimator = scale(0f, 1f);
		// An AnimatorListener must be set before show() or hide(); these callbacks call it without
		// a null check.
		showAnimator.addListener(new AnimatorListenerAdapter() {
			private boolean cancelled;

			@Override
			public void onAnimationStart(Animator animation) {
				animatorListener.onShowStart();
			}

			// Cancelling an animator still fires onAnimationEnd. The flag keeps onShowEnd from
			// being reported for a cut-off show.
			@Override
			public void onAnimationCancel(Animator animation) {
				cancelled = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (!cancelled) {
					animatorListener.onShowEnd();
				}
			}
		});
		showAnimator.start();
	}

	public void hide() {
		cancelAnimations();
		// Shrinks from the current scale, so a half-grown button, say at 0.6, shrinks from 0.6
		// instead of jumping to full size.
		hideAnimator = scale(getScaleX(), 0f);
		hideAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				animatorListener.onHideStart();
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// active clears only when the shrink ends normally. A cancelled hide has its
				// listeners removed first, so this line is skipped.
				active = false;
				animatorListener.onHideEnd();
			}
		});
		hideAnimator.start();
	}

	/**
	 * Stops animations without any callbacks for the hide, restores full scale, clears active, and
	 * removes the view from layout.
	 */
	public void hideImmediately() {
		cancelAnimations();
		resetState();
		setVisibility(GONE);
	}

	public void cancelShowAnimation() {
		if (showAnimator != null) {
			showAnimator.cancel();
		}
	}

	public void cancelAnimations() {
		cancelShowAnimation();
		if (hideAnimator != null) {
			// Listeners are removed before cancel, because cancel would otherwise fire
			// onAnimationEnd, clearing active and sending onHideEnd.
			hideAnimator.removeAllListeners();
			hideAnimator.cancel();
		}
	}

	public void resetState() {
		active = false;
		setScaleX(1f);
		setScaleY(1f);
	}

	private ObjectAnimator scale(float from, float to) {
		return ObjectAnimator.ofPropertyValuesHolder(this, PropertyValuesHolder.ofFloat("scaleX", from, to),
				PropertyValuesHolder.ofFloat("scaleY", from, to)).setDuration(200);
	}
}
