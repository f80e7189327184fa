/*
 * Screen for choosing a sex. The caller passes the current value as the int extra req_sex: 0 ticks
 * the male row and any other value ticks the female row. Tapping a row moves the tick and stores a
 * result code. The submit button in the title bar returns that code through setResult and closes
 * the screen.
 */
package com.eldanex.community.ui.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eldanex.community.R;
import com.eldanex.community.ui.LiveBaseFragmentActivity;

public class SexSelectActivity extends LiveBaseFragmentActivity implements View.OnClickListener {
	private ImageView maleIcon;
	private ImageView femaleIcon;
	private RelativeLayout maleLayout;
	private RelativeLayout femaleLayout;
	private ImageButton submitButton;
	/**
	 * Result code sent back: 1004 for male, 1003 for female; it stays 0 until a row is tapped.
	 */
	private int selectedSex;
	private int initialSex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.li_activity_sex_select);
		setTitle("性别");
		showLeftButton(R.drawable.li_icon_arrow_left);

		initialSex = getIntent().getIntExtra("req_sex", 0);
		
		submitButton = showRightButton(R.drawable.li_personal_info_edit_submit);
		// Starts disabled and is enabled only when the tapped row differs from the initial value.
		submitButton.setEnabled(false);
		maleLayout = (RelativeLayout) findViewById(R.id.choose_male);
		femaleLayout = (RelativeLayout) findViewById(R.id.choose_female);
		
		maleLayout.setOnClickListener(this);
		femaleLayout.setOnClickListener(this);
		
		maleIcon = (ImageView) findViewById(R.id.iv_choose_male);
		femaleIcon = (ImageView) findViewById(R.id.iv_choose_female);
		
		showSexIcon(initialSex);
	}

	private void showSexIcon(int sex) {
		if (sex == 0) {
			maleIcon.setVisibility(View.VISIBLE);
		} else {
			femaleIcon.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.choose_male:
			femaleIcon.setVisibility(View.GONE);
			maleIcon.setVisibility(View.VISIBLE);
			selectedSex = 1004;
			// With an initial value of 1, tapping male enables submit; with 0, tapping male again
			// leaves it disabled. Once enabled, submit stays enabled even if the user taps back to
			// the first row.
			if (initialSex == 1) {
				submitButton.setEnabled(true);
			}
			break;
		case R.id.choose_female:
			maleIcon.setVisibility(View.GONE);
			femaleIcon.setVisibility(View.VISIBLE);
			selectedSex = 1003;
			if (initialSex == 0) {
				submitButton.setEnabled(true);
			}
			break;
		}
	}

	@Override
	public void onRightBtnClick(View v) {
		// Sends the choice as the result code, not as an Intent extra, so the caller reads it from
		// resultCode.
		setResult(selectedSex);
		finish();
	}
}
