/*
 * Test screen for gift animations. It gives the shared GiftAnimator two of its layouts to draw
 * into, pre-fills the input field, and adds one button per preset amount, each bound to a
 * GiftAmountClickListener that carries that amount. The animator is released when the screen is
 * destroyed.
 */
package com.eldanex.community.ui.home;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.eldanex.community.R;
import com.eldanex.community.gift.GiftAnimator;
import com.eldanex.community.ui.BaseActivity;

public class DebugGiftActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout giftContainer;
	EditText amountInput;
	
	private String defaultImageUrl = "http://images.example/pic/7412_0.bmp";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_gg_debug_gift);
		setTitle(R.string.debug_gift_title);
		giftContainer = (LinearLayout) this.findViewById(R.id.gift_item_btn_container);
		amountInput = (EditText) this.findViewById(R.id.guagua_id_debug_gift_input);
		
		// The animator receives this screen's frame and animation containers before any gift
		// button exists, so both are already set when a button is first clicked.
		giftManager = GiftAnimator.getInstance(this);
		FrameLayout flContainer = (FrameLayout) this.findViewById(R.id.gift_container);
		giftManager.setParentLayout(flContainer);
		
		RelativeLayout animContainer = (RelativeLayout) this.findViewById(R.id.guagua_id_gift_anime_container);
		giftManager.setGifParentLayout(animContainer);
		
		amountInput.setText(defaultImageUrl);
		
		// Clearing first leaves only the generated buttons in the row, and weight 1 shares the
		// row's width equally among them.
		giftContainer.removeAllViews();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.weight = 1;
		for (int amout : presetAmounts) {
			Button btn = new Button(this);
			btn.setText(amout + "");
			btn.setOnClickListener(new GiftAmountClickListener(this, amout));
			giftContainer.addView(btn, params);
		}
	}
	
	GiftAnimator giftManager;
	@Override
	public void onClick(View view) {
		view.getId();
	}
	
	@Override
	protected void onDestroy() {
		// Called before super.onDestroy, so the animator is released while this activity still
		// exists.
		giftManager.release();
		super.onDestroy();
	}
	
	/**
	 * Field initializers run in the constructor, so the array is ready when onCreate loops over it
	 * even though it is declared last.
	 */
	private int[] presetAmounts = new int[] {99, 188, 521, 999, 1314, 6666, 9999};
}
