/*
 * Hosts an auto-flipping ViewFlipper and handles banner callbacks. The flipper is 65 dp tall,
 * starts flipping once attached to a window, and changes every 5000 ms with right_in and left_out
 * animations. Type 3 clicks open TheNewMissionActivity, web clicks open WebViewActivity, URL
 * clicks go through an ACTION_VIEW intent, and room clicks are only logged; the other callbacks
 * have empty bodies.
 */
package com.eldanex.community.widget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import com.b.a.b.d_2;
import com.b.a.b.e_2;
import com.eldanex.community.R;
import com.eldanex.community.util.DisplayUtil;
import com.eldanex.community.ui.home.WebViewActivity;
import com.eldanex.community.ui.personal.TheNewMissionActivity;
import com.eldanex.modules.banner.BannerCallback;

public class BannerView extends FrameLayout implements BannerCallback {
	
	OnBannerClosedListener listener;
	
	private d_2 imageOptions = new e_2().a(R.drawable.banner).b(R.drawable.banner)
			.c(R.drawable.banner).a(true).a().b();

	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFlipper(context);
	}

	public BannerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFlipper(context);
	}
	
	private void initFlipper(Context context) {
		ViewFlipper vf = new ViewFlipper(context);
		// The height is converted from dp to pixels; at density 2.75, 65 dp is 178.75 px and the
		// int cast truncates it to 178.
		FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 
				(int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65, getResources().getDisplayMetrics())));
		vf.setLayoutParams(params);
		vf.setFlipInterval(5000);
		vf.setAutoStart(true);
		vf.setInAnimation(context, R.anim.right_in);
		vf.setOutAnimation(context, R.anim.left_out);
		this.addView(vf);
	}
	

	@Override
	public final void onBannerStart() {
		
	}
	
	@Override
	public final void onBannerTypeClick(int type) {
		// Only type 3 is acted on; every other type is ignored.
		if (type == 3) {
			Intent intent = new Intent(getContext(), TheNewMissionActivity.class);
			getContext().startActivity(intent);
		}
	}

	@Override
	public final void onBannerWebClick(String title, String url) {
    	// The intent's only extra is title, under KEY_URL; url goes only into the bannerClick
    	// event.
    	Intent intent=new Intent(getContext(),WebViewActivity.class);
		intent.putExtra(WebViewActivity.KEY_URL,title);		
		getContext().startActivity(intent);
		DisplayUtil.onEvent(getContext(), "bannerClick", "活动web页",url);
	}

	@Override
	public final void onBannerNone(String has, String isClose, String pos) {
		
	}

	@Override
	public final void onBannerRoomClick(String roomId, String start, String title, String position) {
		// Nothing opens here; only the event with the position is recorded.
		DisplayUtil.onEvent(getContext(), "bannerClick", "房间",position);
	}

	@Override
	public final void onBannerPause() {
		
	}

	@Override
	public final void onBannerUrlClick(String title, String start) {
		// The title is parsed as a URI and opened with ACTION_VIEW. If nothing handles it, nothing
		// opens.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(title));
		try {
			getContext().startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// No app can open the link.
		}
		// The click event is logged whether or not the view intent could start.
		DisplayUtil.onEvent(getContext(), "bannerClick", "活动web页",start);
	}

	@Override
	public final void onBannerResume() {
		
	}

	@Override
	public final void onBannerOther(String other, String json) {
		
	}

	@Override
	public final void onBannerStop() {
		
	}

	@Override
	public final void onBannerExtra(String start, String title) {
		
	}

	@Override
	public final void onBannerEnd() {
		
	}

	@Override
	public final void onBannerRefresh() {
		
	}
	
	public void setOnBannerClosed(OnBannerClosedListener listener) {
		this.listener = listener;
	}
	
}
