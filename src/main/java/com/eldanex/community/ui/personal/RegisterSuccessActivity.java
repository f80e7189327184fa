/*
 * Shown right after a registration, it takes the LiveUserInfo from the launching intent, announces
 * the login by broadcast and stores it in UserSession, greets the user by nickname and shows a
 * banner carousel. onCreate registers a LoginEventListener on the event bus and asks HomeRequest
 * for banners. The BannerBean answer arrives on the main thread and goes to showBanners, which
 * fills the pager, builds one indicator dot per page and posts BannerRunnable on the class-wide
 * handler. finish cancels the carousel and returns RESULT_OK, and onStop calls finish, so any way
 * of leaving the screen closes it.
 */
package com.eldanex.community.ui.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldanex.community.R;
import com.eldanex.community.bean.BannerBean;
import com.eldanex.community.bean.LiveUserInfo;
import com.eldanex.community.request.HomeRequest;
import com.eldanex.community.storage.UserSession;
import com.eldanex.community.widget.EnableChildSlideFrameLayout;
import com.eldanex.community.widget.banner.ImagePagerAdapter;
import com.eldanex.guagua.util.DensityUtil;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.widget.app.BaseFragmentActivity;
import com.imbryk.viewPager.LoopViewPager;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 注册成功后
 * 
 */
public class RegisterSuccessActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener {

	// 用户信息
	private LiveUserInfo userInfo;

	/**
	 * Sized in onCreate to the full screen width; its page changes are reported to this activity's
	 * onPageSelected.
	 */
	LoopViewPager bannerPager;

	EnableChildSlideFrameLayout slideLayout;

	private HomeRequest pushClient;
	private LoginEventListener loginListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_success);
		setTitle("注册成功");
		// handler and bannerTask are static and shared by every instance; finish sets handler to
		// null, so a later instance has to create it again here.
		if (handler == null) {
			handler = new Handler();
		}

		// Without user info there is nothing to greet or store, so the screen closes before any
		// view is looked up or any listener is registered.
		userInfo = (LiveUserInfo) getIntent().getSerializableExtra("user_info");
		if (userInfo == null) {
			finish();
			return;
		}
		sendBroadcast(new Intent("com.eldanex.action.LOGINSECCESS"));
		UserSession.setLogin(userInfo);

		footerLayout = (LinearLayout) findViewById(R.id.rl_footer);
		
		ViewGroup.LayoutParams layoutParams;
		bannerPager = (LoopViewPager) findViewById(R.id.loop_banner_pager);
		if (bannerPager != null) {
			WindowManager wm = getWindowManager();
			Display defaultDisplay = wm.getDefaultDisplay();
			DisplayMetrics outMetrics = new DisplayMetrics();
			defaultDisplay.getMetrics(outMetrics);
			layoutParams = bannerPager.getLayoutParams();
			layoutParams.width = outMetrics.widthPixels;
			// Height keeps a 338 to 720 ratio of the width, using integer division; a 1080 px wide
			// screen gives 1080 * 338 / 720 = 507 px.
			layoutParams.height = layoutParams.width * 338 / 720;
			bannerPager.setLayoutParams(layoutParams);
		}
		
		bannerPager.setOnPageChangeListener(this);
		
		indicatorLayout = (LinearLayout) findViewById(R.id.register_indicator_iv_lay);
		slideLayout = (EnableChildSlideFrameLayout) findViewById(R.id.rl_slide);
		slideLayout.disableChildSlide();

		TextView nameTextView = (TextView) findViewById(R.id.register_name_tv);
		SpannableString drawNickName = null;
		if (!TextUtils.isEmpty(userInfo.guagua_name)) {
			// Label and nickname are joined so the colour span can cover exactly the nickname at
			// the end: a label of length 4 and a nickname of length 5 give a span from 4 to 9.
			String temp = getString(R.string.hongbao_label)
					+ "" + userInfo.guagua_name;
			drawNickName = new SpannableString(temp);
			// The nickname is coloured. When the nickname is empty the view is given null and shows
			// no text.
			drawNickName.setSpan(new ForegroundColorSpan(-52070),
					temp.length() - userInfo.guagua_name.length(), temp.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// 设置昵称
		nameTextView.setText(drawNickName);

		// The listener is kept in a field so onDestroy unregisters the same object, and it is
		// registered before the banner request goes out.
		EventBusManager.getInstance().register(loginListener = new LoginEventListener(this));
		pushClient = new HomeRequest();
		pushClient.getBanner();
	}

	@Override
	protected void onDestroy() {
		EventBusManager.getInstance().unregister(loginListener);
		super.onDestroy();
	}

	@Override
	public void finish() {
		// Stops the auto-scroll and drops the shared handler; both must be non-null for this
		// cleanup to run.
		if (handler != null && bannerTask != null) {
			handler.removeCallbacks(bannerTask);
			bannerTask = null;
			handler = null;
		}
		// The caller gets RESULT_OK however the screen closed: by the next button, by onStop or by
		// a missing user.
		setResult(Activity.RESULT_OK);
		super.finish();
		overridePendingTransition(0, R.anim.fade_out);
	}

	/**
	 * Only the register_next_tv view is handled, and it closes the screen; other ids are ignored.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.register_next_tv:
			finish();
			break;
		default:
			break;
		}
	}

	/** 指示布局 */
	LinearLayout indicatorLayout;

	/** 底部布局 */
	private LinearLayout footerLayout;

	/** 显示banner、指示点并启动自动轮播 */
	void showBanners(List<BannerBean.ListBean> banners) {
		// A null or empty list hides the pager, and the rest of the method then treats the page
		// count as 0.
		if (banners != null && banners.size() > 0) {
			bannerPager.setVisibility(View.VISIBLE);
			bannerPager.setAdapter(new ImagePagerAdapter(this, banners));
		} else {
			bannerPager.setVisibility(View.GONE);
		}
		int count;
		if (bannerPager.getVisibility() == View.VISIBLE) {
			count = bannerPager.getAdapter().getCount();
		} else {
			count = 0;
		}
		// Dots and auto-scroll need more than one page; with a single page both are turned off.
		if (bannerPager.getVisibility() == View.VISIBLE && count > 1) {
			indicatorLayout.setVisibility(View.VISIBLE);
			// The dot at the pager's current item starts lit and all others start off.
			int curIndex = bannerPager.getCurrentItem();
			indicatorLayout.removeAllViews();
			// 10 dp in pixels serves both as the row's padding and as each dot's left margin.
			int padding = DensityUtil.dip2px(this, 10.0F);
			indicatorLayout.setPadding(padding, padding, padding, padding);
			for (int i = 0; i < count; i++) {
				ImageView cursorIv = new ImageView(this);
				if (i == curIndex) {
					cursorIv.setImageResource(R.drawable.radio_button_on);
				} else {
					cursorIv.setImageResource(R.drawable.radio_button_off);
				}
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.weight = 1.0F;
				params.setMargins(padding, 0, 0, 0);
				indicatorLayout.addView(cursorIv, params);
			}
		} else {
			indicatorLayout.removeAllViews();
			indicatorLayout.setVisibility(View.GONE);
		}
		if (bannerPager.getVisibility() == View.VISIBLE && count > 1) {
			// The task is only created while bannerTask is null, so its page count stays the one
			// it was built with; removing before posting keeps a single pending post.
			if (bannerTask == null) {
				bannerTask = new BannerRunnable(this, count);
			}
			handler.removeCallbacks(bannerTask);
			handler.postDelayed(bannerTask, 5000L);
		} else {
			handler.removeCallbacks(bannerTask);
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageScrollStateChanged(int position) {
	}

	@Override
	public void onPageSelected(int position) {
		if (indicatorLayout != null) {
			// Dots are re-marked from getCurrentItem rather than the position argument: the dot
			// with the current item's index is lit, every other one is off.
			int curIndex = bannerPager.getCurrentItem();

			for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
				ImageView cursorIv = (ImageView) indicatorLayout
						.getChildAt(i);
				if (cursorIv != null) {
					if (i == curIndex) {
						cursorIv.setImageResource(R.drawable.radio_button_on);
					} else {
						cursorIv.setImageResource(R.drawable.radio_button_off);
					}
				}
			}
		}
	}

	@Override
	protected void onStop() {
		// Any stop, such as switching to another app, finishes the screen.
		super.onStop();
		finish();
	}

	/**
	 * Static, so BannerRunnable can read it; the runnable reposts itself only while this is
	 * non-null.
	 */
	static Handler handler = new Handler();

	static BannerRunnable bannerTask;

	/** Moves the banner one page on every 5 s while it is shown. */
	static final class BannerRunnable implements Runnable {
		private final RegisterSuccessActivity activity;
		private final int count;

		BannerRunnable(RegisterSuccessActivity activity, int count) {
			this.activity = activity;
			this.count = count;
		}

		@Override
		public void run() {
			// Advances one page and wraps: with count 3, page 2 goes to (2 + 1) % 3 = 0.
			activity.bannerPager.setCurrentItem((activity.bannerPager.getCurrentItem() + 1) % count);
			if (handler != null) {
				handler.postDelayed(this, 5000L);
			}
		}
	}

	/** Shows the banner list when it arrives. */
	public static final class LoginEventListener {
		private final RegisterSuccessActivity activity;

		LoginEventListener(RegisterSuccessActivity activity) {
			this.activity = activity;
		}

		@Subscribe(threadMode = ThreadMode.MAIN)
		public void onEventBanner(BannerBean banner) {
			// Failed answers are ignored, and the pager stays as it was.
			if (banner.isSuccess()) {
				activity.showBanners(banner.getList());
			}
		}
	}
}
