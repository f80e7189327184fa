/*
 * Shows one page of a gift grid holding at most eight cells in two rows of four. setData must come
 * first: it stores the page's gift list and click callback and builds the GiftAdapter that
 * inflateGifts then uses to create each cell view. inflateGifts builds the page only once until
 * removeGift changes the list and forces a rebuild. The cell width is worked out once and shared
 * by every instance.
 */
package com.eldanex.guagua.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.eldanex.community.R;
import com.eldanex.guagua.adapter.GiftAdapter;
import com.eldanex.guagua.bean.BannerModel;
import com.eldanex.guagua.bean.GiftPage;
import com.eldanex.guagua.room.bean.Gift;

public class GiftPageLinearLayout extends LinearLayout {
	private Context context;
	private final String TAG = "GiftPageLinearLayout";
	private int giftCount;
	private GiftPage pageInfo;
	/**
	 * Static, so it is computed by the first initAdapter call and reused by all pages; a 1080 px
	 * wide display gives 1080 / 4 - 4 = 266 px per cell.
	 */
	private static int cellWidth = 0;
	private GiftAdapter adapter;
	private GiftPanel.GiftClickListener clickCallback;

	public GiftPageLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public GiftPageLinearLayout(Context context) {
		super(context);
		this.context = context;
	}
	
	/**
	 * Call this before inflateGifts, because inflateGifts reads the adapter and giftCount that are
	 * set up here.
	 */
	public void setData(GiftPage pageInfo, GiftPanel.GiftClickListener clickCallback) {
		this.pageInfo = pageInfo;
		this.giftCount = this.pageInfo.gifts.size();
		this.clickCallback = clickCallback;
		initAdapter();
	}
	
	public void initAdapter() {
		adapter = new GiftAdapter(getContext());
		adapter.setList(pageInfo.gifts);
		adapter.setOnGiftClickCallBack(new GiftAdapter.OnGiftClickListener() {
			@Override
			public void onGiftClick(Gift item, View view, ImageButton animBtn) {
				GiftAdapter.GiftViewHolder holder = (GiftAdapter.GiftViewHolder)view.getTag();
				// Only for this gift id, and only when both BannerModel checks pass, the cell's
				// animation button is hidden and its animation stopped before the click is passed
				// on.
				if (item.giftId.equals("3821")) {
					if (BannerModel.isDoSendAppleMission()) {
						if (BannerModel.isNewMissionQualify()) {
							if (animBtn != null) {
								animBtn.setVisibility(View.GONE);
								// The cast assumes the button's drawable is an AnimationDrawable.
								AnimationDrawable anim = (AnimationDrawable)animBtn.getDrawable();
								if (anim.isRunning()) {
									anim.stop();
								}
							}
						}
					}
				}
				
				// The outer callback is optional, but the clicked view is marked as selected
				// either way.
				if (clickCallback != null) {
					clickCallback.onGiftClick(item);
				}
				GiftAdapter.setSelectedItem(view);
			}
		});
		
		// four cells per row across the screen width
		if (cellWidth == 0) {
			cellWidth = ((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).
					getDefaultDisplay().getWidth() / 4 - 4;
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	
	/**
	 * This guard keeps repeated inflateGifts calls from rebuilding the page; removeGift clears it.
	 */
	boolean loaded = false;
	public void inflateGifts() {
		if (loaded) {
			return;
		}
		
		loaded = true;
		
		// Drops the previously inflated page so a rebuild does not stack a second copy.
		removeAllViews();
		View giftPageLayout = LayoutInflater.from(getContext()).inflate(R.layout.gg_gift_page, null);
		LinearLayout line1Layout = (LinearLayout)giftPageLayout.findViewById(R.id.ll_gift_line1);
		LinearLayout lineaLayout = (LinearLayout)giftPageLayout.findViewById(R.id.ll_gift_line2);
		
		// Row one takes positions 0 to 3 and row two takes 4 to 7; with 6 gifts, row one gets four
		// cells and row two gets positions 4 and 5.
		for (int i = 0; i < 4 && this.giftCount > i; ++i) {
			addCell(line1Layout, adapter.getView(i, null, null));
		}
		
		for (int i = 0; i < 4 && this.giftCount > 4 + i; ++i) {
			addCell(lineaLayout, adapter.getView(4 + i, null, null));
		}
		
		addView(giftPageLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}
	
	private void addCell(LinearLayout root, View gift) {
		// Each cell has the shared fixed width and fills the row's height.
		root.addView(gift, cellWidth, ViewGroup.LayoutParams.MATCH_PARENT);
	}
	
	public void removeGift(com.eldanex.guagua.room.bean.Gift deleteGift) {
		// The gift is removed from pageInfo's own list, so the removal also holds for later reads
		// of that list; the page is then fully re-inflated.
		pageInfo.gifts.remove(deleteGift);
		giftCount = pageInfo.gifts.size();
		loaded = false;
		inflateGifts();
	}
}
