/*
 * Shows the quick-gift button and keeps it in step with QuickGiftManager: onCreate initialises the
 * manager and registers this fragment as its update listener, onDestroy clears it, and each
 * onGiftUpdated reruns refreshGift.
 */
package com.eldanex.community.ui.room;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanex.community.R;
import com.eldanex.community.gift.QuickGiftListener;
import com.eldanex.community.gift.QuickGiftManager;

/** 快捷礼物 */
@SuppressLint("NewApi")
public class QuickGiftFragment extends Fragment implements QuickGiftListener {
	View contentView; 
	
	private ImageView giftIcon;
	private TextView giftCount;
	
	private Bitmap giftBitmap;
	View.OnClickListener clickListener;
	
	/**
	 * Set in onCreate; View.setAlpha exists only from API 11, so setIconAlpha does nothing on
	 * older devices.
	 */
	boolean isHoneycombOrLater = false;
	
	final void setIconAlpha(float alpha) {
		if (isHoneycombOrLater) {
			giftIcon.setAlpha(alpha);
		}
	}
	
	private void refreshGift() {
		// The listener is registered in onCreate, so an update can arrive before onCreateView has
		// inflated the views; a null contentView means nothing to refresh yet.
		if (contentView != null) {
			// A gift with a positive count shows the green background with icon and count; a null
			// gift or a count of zero or less shows orange with both hidden.
			if (QuickGiftManager.gift != null && QuickGiftManager.count > 0) {
				contentView.setBackgroundResource(R.drawable.circle_little_green_bg);
				giftIcon.setVisibility(View.VISIBLE);
				giftCount.setVisibility(View.VISIBLE);
				com.b.a.b.f.a().a(QuickGiftManager.gift.iconUrl, giftIcon, new GiftIconLoadingListener(this));
				giftCount.setText(String.valueOf(QuickGiftManager.count));
			} else {
				contentView.setBackgroundResource(R.drawable.circle_orange_bg);
				giftIcon.setVisibility(View.GONE);
				giftCount.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public final void onGiftUpdated() {
		refreshGift();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QuickGiftManager.init(getActivity());
		QuickGiftManager.setUpdateListener(this);
		isHoneycombOrLater = Build.VERSION.SDK_INT >= 11;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent; the icon starts at half opacity and the current gift is shown
		// at once.
		contentView = inflater.inflate(R.layout.fragment_quick_gift, null);
		giftIcon = (ImageView) contentView.findViewById(R.id.icon);
		giftCount = (TextView) contentView.findViewById(R.id.count);
		setIconAlpha(0.5f);
		contentView.setOnTouchListener(new QuickGiftTouchListener(this));
		refreshGift();
		return contentView;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		QuickGiftManager.setUpdateListener(null);
	}
	
	public void setBitmap(Bitmap bitmap) {
		giftBitmap = bitmap;
	}
	
	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.clickListener = onClickListener;
	}
}
