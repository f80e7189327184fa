/*
 * A ViewPager that keeps its parents from intercepting touches during a gesture. It records the
 * down point and the latest point. A touch that ends where it began is consumed as a tap without
 * reaching ViewPager handling. With one child or none, it behaves like a plain ViewPager.
 */
package com.eldanex.live.sdk.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不允许父控件拦截触摸事件的ViewPager，点击（按下与抬起位置相同）不交给ViewPager处理
 * 
 */
public class NoScrollViewPager extends ViewPager {
	PointF downPoint = new PointF();
	PointF lastPoint = new PointF();

	public NoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With one child or none there is nothing to page, so parent interception is left alone.
		if (getChildCount() <= 1) {
			return super.onTouchEvent(ev);
		}
		// Updated on every event, so at UP or CANCEL it holds the final coordinates.
		lastPoint.x = ev.getX();
		lastPoint.y = ev.getY();

		// 每次进行onTouch事件都记录当前的坐标
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {

			// 记录按下时候的坐标
			downPoint.x = ev.getX();
			downPoint.y = ev.getY();

			// 通知其父控件，现在进行的是本控件的操作，不允许拦截
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// 通知其父控件，现在进行的是本控件的操作，不允许拦截
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL)
		{
			// 将事件流的控制返回给父类
			getParent().requestDisallowInterceptTouchEvent(false);
			// Only exact coordinate equality counts as a tap, so a one-pixel drift goes to the
			// pager.
			if (downPoint.x == lastPoint.x && downPoint.y == lastPoint.y) {
				return true;
			}
		}
		super.onTouchEvent(ev);
		// The event is always reported as consumed, whatever the superclass returned.
		return true;
	}

}
