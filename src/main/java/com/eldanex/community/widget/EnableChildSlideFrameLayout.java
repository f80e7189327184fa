/*
 * A frame layout wrapping a ViewPager that decides, on each touch move, whether its parent may
 * intercept the gesture. On the pager's first page, while child sliding is enabled, a rightward
 * swipe is handed to the parent and a vertical one stays with the child for the rest of the
 * gesture. On other pages only a clearly vertical drag is released to the parent. An optional
 * Handler has its messages cleared on press and receives message 1000 on release.
 */
package com.eldanex.community.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.eldanex.live.lib.util.Logger;

public class EnableChildSlideFrameLayout extends FrameLayout {
	private ViewPager viewPager;
	private float downX;
	private float downY;
	private boolean isVerticalScrolling = false;
	Handler handler;

	public EnableChildSlideFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private boolean childSlideEnabled = true;

	/**
	 * 不允许左右滑动
	 */
	public final void disableChildSlide() {
		childSlideEnabled = false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean consumeTouchEvent;
		// The pager is looked up on the first event, and the first child must be a ViewPager.
		if (viewPager == null)
			viewPager = (ViewPager) getChildAt(0);

		if (viewPager == null)
			consumeTouchEvent = super.dispatchTouchEvent(ev);
		else {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();

				isVerticalScrolling = false;
				requestDisallowInterceptTouchEvent(true);
				if (handler != null)
					handler.removeCallbacksAndMessages(null);
				break;

			case MotionEvent.ACTION_MOVE: {
				float distanceX = ev.getX() - downX;
				float distanceY = ev.getY() - downY;

				Logger.debug("EnableChildSlideFrameLayout", "distanceX:" + distanceX + " distanceY:" + distanceY);

				if (viewPager.getCurrentItem() == 0 && childSlideEnabled) {
					// 第一个页面。根据滑动的距离确定是左右划还是上下划
					if (!isVerticalScrolling) {
						// Thresholds are 10 pixels: a move of (15, 5) counts as a right swipe, (3,
						// 12) as vertical, and (5, 5) falls to the last branch.
						if (distanceX > 10 && distanceX > Math.abs(distanceY)) {
							// 向右滑动。把事件交给父view，让用户在第一个页面时可以返回上一个页面
							requestDisallowInterceptTouchEvent(false);
							// Returns false without passing the event to super, so the pager does
							// not see this move.
							return false;
						} else if (Math.abs(distanceY) > Math.abs(distanceX) && Math.abs(distanceY) > 10) {
							isVerticalScrolling = true; // 垂直滑动时，一直将事件授权给子view
							requestDisallowInterceptTouchEvent(true);
						} else if (distanceX < -10 && Math.abs(distanceX) > Math.abs(distanceY)) {
							// 这时候向左滑动。这时候禁用掉父view的滑动事件
							requestDisallowInterceptTouchEvent(true);
						} else {
							requestDisallowInterceptTouchEvent(true);
						}
					}
				} else {
					// 后面的页面上下滑动超过50时，允许父view拦截触摸事件
					if (Math.abs(distanceY) > Math.abs(distanceX) && Math.abs(distanceY) > 50) {
						requestDisallowInterceptTouchEvent(false);
					} else
						requestDisallowInterceptTouchEvent(true);
				}
				break;
			}

			case MotionEvent.ACTION_UP:
				isVerticalScrolling = false;
				if (handler != null)
					handler.sendEmptyMessage(1000);
				break;
			}
			consumeTouchEvent = super.dispatchTouchEvent(ev);
		}
		return consumeTouchEvent;
	}

	public void setHandle(Handler handle) {
		this.handler = handle;
	}

}
