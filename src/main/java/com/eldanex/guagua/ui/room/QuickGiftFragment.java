/*
 * Shows one quick-gift button whose look follows GiftManager's current gift and gift count, and
 * turns touches on it into clicks for a listener the host sets. onCreate initialises GiftManager
 * and registers this fragment as its update listener, so each onGiftUpdate re-runs refreshView;
 * onDestroy clears that listener again. The touch handler brightens the icon while pressed and
 * dims it otherwise, and only a release that ends a still-pressed touch reaches the click
 * listener.
 */
package com.eldanex.guagua.ui.room;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.community.R;
import com.eldanex.guagua.gift.GiftManager;

/**
 * 快捷送礼Fragment
 */
@SuppressLint("NewApi")
public class QuickGiftFragment extends Fragment implements GiftManager.GiftUpdateListener {

	private View rootView;
	private SimpleDraweeView iconView;
	private TextView numberView;

	private Bitmap bitmap;

	public void setBitmap(Bitmap bmp) {
		bitmap = bmp;
	}

	private View.OnClickListener clickListener;

	public void setOnClickListener(View.OnClickListener listener) {
		clickListener = listener;
	}

	/**
	 * Set in onCreate from the API level; when false, setIconAlpha does nothing and the move check
	 * uses left/top plus translation instead of getX/getY.
	 */
	private boolean alphaSupported = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Done here, before onCreateView's refreshView reads currentGift and giftCount.
		GiftManager.init(getActivity());
		GiftManager.setUpdateListener(this);

		alphaSupported = Build.VERSION.SDK_INT >= 11;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.gg_fragment_quick_gift, null);

		iconView = (SimpleDraweeView) rootView.findViewById(R.id.ivQuickGiftIcon);
		numberView = (TextView) rootView.findViewById(R.id.txtQuickGiftNum);

		// Half alpha is the idle look; a touch down raises it to 1, and a release, a cancel or a
		// move outside the view restores 0.5.
		setIconAlpha(0.5F);

		rootView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					setIconAlpha(1F);
					rootView.setPressed(true);
					// Returning true on down claims the gesture, so the following MOVE, UP and
					// CANCEL events come to this listener.
					return true;
				case MotionEvent.ACTION_UP:
					// If a move already left the bounds and cleared the pressed state, the release
					// is ignored and no click fires.
					if (!rootView.isPressed()) {
						return false;
					}
					setIconAlpha(0.5F);
					rootView.setPressed(false);
					boolean focusTaken = false;
					if (rootView.isFocusable() && rootView.isFocusableInTouchMode() && !rootView.isFocused()) {
						focusTaken = rootView.requestFocus();
					}
					// a touch that only moved the focus to the view does not count as a click
					if (!focusTaken && clickListener != null) {
						clickListener.onClick(rootView);
					}
					break;
				case MotionEvent.ACTION_CANCEL:
					rootView.setPressed(false);
					setIconAlpha(0.5F);
					break;
				case MotionEvent.ACTION_MOVE:
					float x = event.getX();
					float y = event.getY();

					try {
						float left, right, top, bottom;

						if (alphaSupported) {
							left = rootView.getX();
							top = rootView.getY();
						} else {
							left = rootView.getLeft() + rootView.getTranslationX();
							top = rootView.getTop() + rootView.getTranslationY();
						}

						// Event coordinates are relative to the view, so adding its position puts
						// them in the same frame as left/right/top/bottom; e.g. a view at left 100
						// with width 80 and a touch at x 90 gives 190, past right 180, so the
						// press is cancelled.
						x += left;
						y += top;
						right = left + rootView.getWidth();
						bottom = top + rootView.getHeight();

						if (x < left || x > right || y < top || y > bottom) {
							rootView.setPressed(false);
							setIconAlpha(0.5F);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
				return false;
			}
		});

		refreshView();

		return rootView;
	}

	private void setIconAlpha(float alpha) {
		if (alphaSupported) {
			iconView.setAlpha(alpha);
		}
	}

	/**
	 * Guarded on rootView because onGiftUpdate can arrive after onCreate registers the listener
	 * but before onCreateView builds the views.
	 */
	private void refreshView() {
		if (rootView != null) {
			// Active only with a gift and a positive count; a null gift or a count of zero shows
			// the gray background with icon and number hidden.
			if (GiftManager.currentGift != null && GiftManager.giftCount > 0) {
				rootView.setBackgroundResource(R.drawable.gg_room_quick_gift_bg_selector);
				iconView.setVisibility(View.VISIBLE);
				numberView.setVisibility(View.VISIBLE);

				com.facebook.drawee.b.c mControllerListener = new com.facebook.drawee.b.c() {
					@Override
					public void a(
							String id,
							Object imageInfo,
							Animatable anim) {
					}
				};
				// The icon is loaded from the current gift's giftViewSrc parsed as a URI, and the
				// resulting controller is set on iconView.
				com.facebook.drawee.b.a controller = ((com.facebook.drawee.a.a.c) ((com.facebook.drawee.a.a.c) com.facebook.drawee.a.a.a.a()
						.a(Uri.parse(GiftManager.currentGift.giftViewSrc))
						.a(true))
						.a(mControllerListener)).h();
				iconView.setController(controller);

				numberView.setText(String.valueOf(GiftManager.giftCount));
			} else {
				rootView.setBackgroundResource(R.drawable.gg_room_quick_gift_bg_gray);
				iconView.setVisibility(View.GONE);
				numberView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops GiftManager calling back into this fragment once it is destroyed.
		GiftManager.setUpdateListener(null);
	}

	@Override
	public void onGiftUpdate() {
		refreshView();
	}

}
