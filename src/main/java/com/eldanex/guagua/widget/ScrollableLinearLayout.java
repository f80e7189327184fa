/*
 * Makes a LinearLayout follow a Scroller frame by frame and tell a listener once when the scroll
 * has ended. scrollTo posts a redraw, computeScroll moves the content while the scroller runs, and
 * finishScrolling turns off child drawing caches and stops the scroller.
 * setLayoutCanableScroll(false) suspends all of this.
 */
package com.eldanex.guagua.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class ScrollableLinearLayout extends LinearLayout {
	OnScrollFinishListener onScrollFinishListener;
	private boolean finishFlag = false;
	private Scroller scroller;
	private boolean animationEnded = false;

	private boolean canScroll = true;

	public ScrollableLinearLayout(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		initScroller();
	}

	@SuppressLint("NewApi")
	public ScrollableLinearLayout(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
		super(paramContext, paramAttributeSet, paramInt);
		initScroller();
	}

	private void initScroller() {
		this.scroller = new Scroller(getContext());
	}

	@Override
	public void scrollTo(int paramInt1, int paramInt2) {
		super.scrollTo(paramInt1, paramInt2);
		// Posting a redraw makes the framework call computeScroll again, which drives the next
		// step.
		postInvalidate();
	}

	public void setLayoutCanableScroll(boolean canable) {
		canScroll = canable;
	}

	@Override
	public void computeScroll() {

		// While disabled, neither the scroll position nor the finish callback moves on until
		// scrolling is enabled again.
		if (!canScroll) {
			return;
		}

		if (!this.scroller.isFinished())
			if (this.scroller.computeScrollOffset()) {
				int i = getScrollX();
				int j = getScrollY();
				int k = this.scroller.getCurrX();
				int l = this.scroller.getCurrY();
				// Skips scrollTo when the position hasn't changed, avoiding a redundant redraw
				// post.
				if ((i != k) || (j != l))
					scrollTo(k, l);
				invalidate();
			} else {
				finishScrolling();
			}
		else if (!this.animationEnded) {
			this.animationEnded = true;
			if (this.onScrollFinishListener != null) {
				this.onScrollFinishListener.onScrollFinished(this.finishFlag);
			}
			finishScrolling();
			this.scroller.abortAnimation();
		}
	}

	public void setOnScrollFinishListener(OnScrollFinishListener paramOnScrollFinishListener) {
		this.onScrollFinishListener = paramOnScrollFinishListener;
	}

	/**
	 * Turns off each child's drawing cache, then aborts the scroller so isFinished() is true on
	 * the next computeScroll.
	 */
	private void finishScrolling() {
		int i = getChildCount();
		for (int j = 0; j < i; j++) {
			View localView = getChildAt(j);
			localView.setDrawingCacheEnabled(false);
		}

		this.scroller.abortAnimation();
	}

	public static abstract interface OnScrollFinishListener {
		public abstract void onScrollFinished(boolean paramBoolean);
	}
}
