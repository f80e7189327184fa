/*
 * A linear layout that shows one page of up to eight gifts in two rows of four, built from
 * GiftAdapter views. setGiftData must come first: it stores the list, creates the adapter and,
 * once per process, computes a shared column width from the screen. populateGifts builds the page
 * once. removeGift drops a gift, clears the flag and rebuilds the page.
 */
package com.eldanex.community.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.eldanex.community.R;
import com.eldanex.community.adapter.GiftAdapter;
import com.eldanex.community.bean.GiftPageData;
import com.eldanex.core.model.gift.Gift;

public class GiftPageLinearLayout extends LinearLayout {
	private final String TAG = "GiftPageLinearLayout";
	boolean populated;
	GiftPageCallback giftCallback;
	/**
	 * Static, so every instance shares the width measured by the first setGiftData call.
	 */
	private static int columnWidth = 0;
	private int giftCount;
	private GiftPageData giftData;
	private Context context;
	private GiftAdapter giftAdapter;

	public GiftPageLinearLayout(Context context) {
		super(context);
		populated = false;
		this.context = context;
	}

	public GiftPageLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		populated = false;
		this.context = context;
	}

	private static void addToColumn(LinearLayout column, View v) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				columnWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		column.addView(v, lp);
	}

	public final void populateGifts() {
		if (populated) {
			return;
		}
		populated = true;
		this.removeAllViews();
		View v = LayoutInflater.from(getContext()).inflate(R.layout.view_giftpager, null);
		LinearLayout gift_linearlayout_first = (LinearLayout) v
				.findViewById(R.id.gift_linearlayout_first);
		LinearLayout gift_linearlayout_second = (LinearLayout) v
				.findViewById(R.id.gift_linearlayout_second);
		LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		
		// Items 0 to 3 fill the first row and 4 to 7 the second. With 6 gifts the first row gets
		// four and the second gets items 4 and 5; gifts past the eighth are not shown.
		for (int i = 0; i < 4; i++) {
			if (giftCount > i) {
				addToColumn(gift_linearlayout_first, giftAdapter.getView(i, null, null));
			}
		}
		for (int i = 0; i < 4; i++) {
			if (giftCount > i + 4) {
				addToColumn(gift_linearlayout_second, giftAdapter.getView(i + 4, null, null));
			}
		}
		this.addView(v, params);
	}

	public final void removeGift(Gift dgift) {
		giftData.gifts.remove(dgift);
		giftCount = giftData.gifts.size();
		populated = false;
		populateGifts();
	}

	public final void setGiftData(GiftPageData giftData, GiftPageCallback callback) {
		this.giftData = giftData;
		giftCount = giftData.gifts.size();
		giftCallback = callback;
		giftAdapter = new GiftAdapter(getContext());
		giftAdapter.setList(this.giftData.gifts);
		giftAdapter.setOnGiftClickCallBack(new GiftPageClickCallBack(this));
		if (columnWidth == 0) {// 保证每个都一样宽
			WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
			int width = wm.getDefaultDisplay().getWidth();
			// A quarter of the screen width less 4 pixels; a 1080-pixel screen gives 266.
			columnWidth = width / 4 - 4;
		} 
		
	}

	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
}
