/*
 * Shows a three-page swipe guide: two full-screen images, then an inflated end page with a start
 * button. That button is the only click source; it opens the main screen when launched after a
 * successful login, otherwise the login screen, and then closes the guide.
 */
package com.eldanex.community.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanex.community.R;
import com.eldanex.community.adapter.GuideVPAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity implements View.OnClickListener {

	private List<View> pages;
	private TextView startButton;

	private ViewPager viewPager;

	boolean fromLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.li_activity_guide);
		// getExtras() is dereferenced directly, so the launching intent must carry an extras
		// bundle; a missing "isLogSuccess" key counts as false.
		fromLogin = getIntent().getExtras().getBoolean("isLogSuccess", false);
		viewPager = (ViewPager) findViewById(R.id.vp_guide);
		ViewPager.LayoutParams params = new ViewPager.LayoutParams();
		// A value of -1 equals MATCH_PARENT, so both image pages fill the pager.
		params.width = -1;
		params.height = -1;

		pages = new ArrayList<View>();
		ImageView page01 = new ImageView(this);
		page01.setLayoutParams(params);
		page01.setScaleType(ImageView.ScaleType.CENTER_CROP);
		page01.setImageResource(R.drawable.li_img_guide_1);
		ImageView page02 = new ImageView(this);
		page02.setLayoutParams(params);
		page02.setScaleType(ImageView.ScaleType.CENTER_CROP);
		page02.setImageResource(R.drawable.li_img_guide_2);

		pages.add(page01);
		pages.add(page02);
		View page03 = LayoutInflater.from(this).inflate(
				R.layout.li_layout_guide_end, null);
		startButton = (TextView) page03.findViewById(R.id.btn_guide_start);
		startButton.setOnClickListener(this);
		pages.add(page03);
		GuideVPAdapter adapter = new GuideVPAdapter(pages, this);
		viewPager.setAdapter(adapter);

	}

	@Override
	public void onClick(View v) {
		Intent intent = fromLogin ? new Intent(this, MainKTVActivity.class)
				: new Intent(this, LoginActivity.class);
		startActivity(intent);
		// Finishing keeps the guide off the back stack.
		finish();
	}
}
