/*
 * Guide screen shown as a ViewPager with optional dot indicators. Touches on the pager go to a
 * GestureDetector. A leftward fling of more than 100 px on the last page calls finishGuide, which
 * starts MainActivity when the intent has no flag extra and then closes the screen. With no flag,
 * onCreate also writes a preference value. Page statistics are reported on resume and pause.
 */
package com.eldanex.community.ui.personal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eldanex.community.R;
import com.eldanex.community.ui.home.MainActivity;
import com.eldanex.community.util.DisplayUtil;
import com.eldanex.live.lib.stats.StatsUtil;
import com.eldanex.live.lib.util.PreferenceUtils;

/**
 * 引导界面
 */
public class GuidePageActivity extends Activity implements GestureDetector.OnGestureListener, View.OnTouchListener
{

	/**
	 * 是否初始化指示器
	 */
	private boolean indicatorsReady = false;

	/**
	 * 引导页图片
	 */
	static final int[] guideImages = { };

	/**
	 * 指示器位置标记
	 */
	int pageIndex = 0;

	SparseArray<View> views;
	
	LayoutInflater inflater;
	
	ViewPager viewPager;

	LinearLayout indicatorLayout;
	
	/**
	 * 手势识别器
	 */
	GestureDetector gestureDetector;

	/**
	 * 初始化指示器
	 */
	@SuppressLint("NewApi")
	private void initIndicators()
	{
		indicatorLayout = (LinearLayout) findViewById(R.id.layout_indicator);
		int length = guideImages.length;
		// One dot per guide image; the first starts as the current dot and the rest as plain ones.
		for (int i = 0; i < length; i++)
		{
			ImageView imageView = new ImageView(this);
			if (i == 0)
			{
				imageView.setBackgroundDrawable(DisplayUtil.getDrawable(R.drawable.ic_guide_indicator_current, this));
			}
			else
			{
				imageView.setBackgroundDrawable(DisplayUtil.getDrawable(R.drawable.ic_guide_indicator, this));
			}
			indicatorLayout.addView(imageView);
		}

		viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
	}

	/**
	 * 释放图片背景占用的位图
	 */
	public static void recycleBackground(ImageView view)
	{
		// The background must be a BitmapDrawable. A null background is skipped, and a bitmap that
		// is already recycled is left alone.
		BitmapDrawable bd = (BitmapDrawable) view.getBackground();
		if (null != bd)
		{
			Bitmap b = bd.getBitmap();
			if (!b.isRecycled())
			{
				b.recycle();
			}
		}
	}
	
	final void finishGuide() {
		// A missing flag extra (-1) starts the main screen before closing; with any flag value the
		// guide only closes.
		if (getIntent().getIntExtra("flag", -1) == -1)
			startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guidepage);
		gestureDetector = new GestureDetector(this, this);
		viewPager = (ViewPager) findViewById(R.id.viewpager_content);
		// initIndicators runs only when indicatorsReady is true, and the field starts false.
		if (indicatorsReady) {
			initIndicators();
		}
		viewPager.setOnTouchListener(this);
		// Keeps one page on each side of the current page alive.
		viewPager.setOffscreenPageLimit(1);
		viewPager.setAdapter(new GuidePagerAdapter(this));
		// Same no-flag check as in finishGuide; the preference is written only in that case.
		if (getIntent().getIntExtra("flag", -1) == -1)
			PreferenceUtils.putInt(this, "guagua", "need_show_guiide_v109", 1);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onPageResume in onResume.
		StatsUtil.onPagePause(this);
	}




	@Override
	protected void onResume() {
		super.onResume();
		StatsUtil.onPageResume(this);
	}




	@Override
	public boolean onDown(MotionEvent e)
	{
		// Returning false for the down event keeps the detector's result false, so the pager still
		// gets the touch.
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		// With an empty image array the bound is -1, so every page counts as the last one.
		if (viewPager.getCurrentItem() >= guideImages.length - 1)
		{
			// e1 is where the fling began. Starting at x=500 and ending at x=350 gives 150 > 100,
			// a leftward swipe that ends the guide.
			if (e1.getX() - e2.getX() > 100)
			{
				finishGuide();
			}
		}
		// Returning false leaves the fling to the pager as well.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e)
	{
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e)
	{
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// Whatever the detector reports as unhandled falls through to the pager's own touch
		// handling.
		return gestureDetector.onTouchEvent(event);
	}

}
