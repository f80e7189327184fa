/*
 * Shows a member's identity badges as a strip of 20dp icons and pops up a text label when one is
 * tapped. updateFromJson clears the icon lists, reads the "status" object into a MemberStatus and
 * passes it to collectIcons. collectIcons sorts each category into held badges (primaryIcons) or
 * placeholder badges (secondaryIcons), splits them into two rows, makes the view visible and posts
 * ShowIconsTask. That task later calls showIcons, which rebuilds the children through addIcons.
 * Each icon is tagged with its drawable id; onClick turns that id into text, shows a PopupWindow
 * anchored to the icon, and run closes it 5 s later.
 */
package com.eldanex.community.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.eldanex.community.R;
import com.eldanex.community.model.MemberStatus;
import com.eldanex.live.lib.util.Logger;

/**
 * 身份信息显示View
 */
public class RechargeIdentityView extends LinearLayout implements OnClickListener, Runnable {
	LayoutInflater inflater;
	/**
	 * Context passed to the constructor; addIcons and showIcons build their child views with it.
	 */
	Context context;

	/**
	 * Drawable ids of badges the member holds, in category order: level, riding, crown, VIP flag,
	 * rich-rank flag, title flag, wealth-god flag. addIcons draws these first.
	 */
	List<Integer> primaryIcons = new ArrayList<Integer>();
	/**
	 * Drawable ids of placeholder badges for categories whose value is 0 (for riding: no matched
	 * type and star). addIcons draws them after every primary icon.
	 */
	List<Integer> secondaryIcons = new ArrayList<Integer>();

	/**
	 * Two-row split of the same ids, computed at the end of collectIcons: at most six in the first
	 * row, the rest in the second. Cleared with the other lists on each update.
	 */
	List<Integer> firstRowIcons = new ArrayList<Integer>();
	List<Integer> secondRowIcons = new ArrayList<Integer>();

	public RechargeIdentityView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	@SuppressLint("NewApi")
	public RechargeIdentityView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public RechargeIdentityView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	/**
	 * Starts hidden; only collectIcons makes the view visible, once a status has been parsed, so a
	 * view that never gets one takes no space.
	 */
	private void init() {
		setOrientation(VERTICAL);
		setVisibility(GONE);
		inflater = LayoutInflater.from(getContext());
	}

	/**
	 * Adds one square ImageView of the given pixel size per id to layout, primaries first and then
	 * secondaries. Each view is tagged with its own drawable id and uses this view as click
	 * listener, which is how onClick learns which badge was tapped.
	 */
	final void addIcons(LinearLayout layout, int size) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);

		for (int j = 0; j < primaryIcons.size(); j++) {

			if (j < primaryIcons.size() - 1) {
				params.setMargins(0, 0, 10, 0);
			}
			ImageView imageView = new ImageView(context);
			imageView.setLayoutParams(params);
			imageView.setScaleType(ScaleType.FIT_XY);
			imageView.setImageResource(primaryIcons.get(j));
			imageView.setTag(primaryIcons.get(j));
			imageView.setOnClickListener(this);
			layout.addView(imageView);

		}
		for (int j = 0; j < secondaryIcons.size(); j++) {
			if (j < secondaryIcons.size() - 1) {
				params.setMargins(0, 0, 10, 0);
			}
			ImageView imageView = new ImageView(context);
			imageView.setLayoutParams(params);
			imageView.setScaleType(ScaleType.FIT_XY);
			imageView.setImageResource(secondaryIcons.get(j));
			imageView.setTag(secondaryIcons.get(j));
			imageView.setOnClickListener(this);
			layout.addView(imageView);
		}
	}

	/**
	 * Adds at most one icon id per status field: to primaryIcons when the member holds that badge,
	 * or a placeholder to secondaryIcons when the field is 0. Values outside the handled cases add
	 * nothing. The order of the switches fixes the display order.
	 */
	private void collectIcons(MemberStatus status) {
		// Stays 0 unless ridingType and ridingStar both match a case below; a 0 here later selects
		// the riding placeholder.
		int levelRc = 0;
		switch (status.memberLevel) {
		case 0:
			// 无等级为会员
			secondaryIcons.add(R.drawable.other_common_level_icon);
			break;
		case 1:
			primaryIcons.add(R.drawable.other_common_level_1_icon);
			break;
		case 2:
			primaryIcons.add(R.drawable.other_common_level_2_icon);
			break;
		case 3:
			primaryIcons.add(R.drawable.other_common_level_3_icon);
			break;
		case 4:
			primaryIcons.add(R.drawable.other_common_level_4_icon);
			break;
		case 5:
			primaryIcons.add(R.drawable.other_common_level_5_icon);
			break;
		case 6:
			primaryIcons.add(R.drawable.other_common_level_6_icon);
			break;
		case 7:
			primaryIcons.add(R.drawable.other_common_level_7_icon);
			break;
		case 8:
			primaryIcons.add(R.drawable.other_common_level_8_icon);
			break;
		case 9:
			primaryIcons.add(R.drawable.other_common_level_9_icon);
			break;
		default:
			break;
		}

		switch (status.ridingType) {
		// 座驾图标按类型和星级选择，未匹配时显示默认座驾图标
		case 4:
			switch (status.ridingStar) {
			case 1:
				levelRc = R.drawable.icon_pk;
				break;
			case 2:
				levelRc = R.drawable.icon_pk_2;
				break;
             case 3:
				levelRc = R.drawable.icon_pk_3;
				break;
			default:
				break;
			}
			break;
		case 7:
			switch (status.ridingStar) {
			case 1:
				levelRc = R.drawable.icon_gambler1month;
				break;
			case 2:
				levelRc = R.drawable.icon_gambler2month;
				break;
			case 3:
				levelRc = R.drawable.icon_gambler3month;
				break;
			default:
				break;
			}
			break;
		case 10:
			switch (status.ridingStar) {
			case 1:
				levelRc = R.drawable.icon_navigator1month;
				break;
			case 2:
				levelRc = R.drawable.icon_navigator2month;
				break;
			case 3:
				levelRc = R.drawable.icon_navigator3month;
				break;
			default:
				break;
			}
			break;
		case 13:
			switch (status.ridingStar) {
			case 1:
				levelRc = R.drawable.icon_mask1month;
				break;
			case 2:
				levelRc = R.drawable.icon_mask2month;
				break;
			case 3:
				levelRc = R.drawable.icon_mask3month;
				break;
			default:
				break;
			}
			break;
		case 16:
			switch (status.ridingStar) {
			case 1:
				levelRc = R.drawable.icon_hunter1month;
				break;
			case 2:
				levelRc = R.drawable.icon_hunter2month;
				break;
            case 3:
				levelRc = R.drawable.icon_hunter3month;
				break;
			default:
				break;
			}
			break;
		case 19:
			switch (status.ridingStar) {
			case 1:
				levelRc = R.drawable.icon_icevisual1month;
				break;
			case 2:
				levelRc = R.drawable.icon_icevisual2month;
				break;
			case 3:
				levelRc = R.drawable.icon_icevisual3month;
				break;
			default:
				break;
			}
			break;
		case 22:
			switch (status.ridingStar) {
			case 1:
				levelRc = R.drawable.icon_helper1month;
				break;
			case 2:
				levelRc = R.drawable.icon_helper2month;
				break;
			case 3:
				levelRc = R.drawable.icon_helper3month;
				break;
			default:
				break;
			}
			break;
		case 24:
			switch (status.ridingStar) {
			case 1:
				levelRc = R.drawable.icon_richer1month;
				break;
			case 2:
				levelRc = R.drawable.icon_richer2month;
				break;
			case 3:
				levelRc = R.drawable.icon_richer3month;
				break;
			default:
				break;
			}
			break;
		case 25:
			switch (status.ridingStar) {
			case 1:
				levelRc = R.drawable.icon_sakura1month;
				break;
			case 2:
				levelRc = R.drawable.icon_sakura2month;
				break;
			case 3:
				levelRc = R.drawable.icon_sakura3month;
				break;
			default:
				break;
			}
			break;
		default:
			break;

		}
		// Riding always adds exactly one icon. For example, ridingType 7 with ridingStar 2 adds
		// the gambler 2-star icon, while type 7 with star 4, or type 5 with any star, adds the
		// placeholder.
		if (levelRc > 0) {
			primaryIcons.add(levelRc);
		} else {
			secondaryIcons.add(R.drawable.other_common_riding_icon);
		}

		switch (status.crownLevel) {
		// 皇冠等级
		case 0:
			secondaryIcons.add(R.drawable.other_common_crown_icon);
			break;
		case 1:
			primaryIcons.add(R.drawable.other_common_crown_1_icon);
			break;
		case 2:
			primaryIcons.add(R.drawable.other_common_crown_2_icon);
			break;
		case 3:
			primaryIcons.add(R.drawable.other_common_crown_3_icon);
			break;
		case 4:
			primaryIcons.add(R.drawable.other_common_crown_4_icon);
			break;
		case 5:
			primaryIcons.add(R.drawable.other_common_crown_5_icon);
			break;
		case 6:
			primaryIcons.add(R.drawable.other_common_crown_6_icon);
			break;
		case 7:
			primaryIcons.add(R.drawable.other_common_crown_7_icon);
			break;
		case 8:
			primaryIcons.add(R.drawable.other_common_crown_8_icon);
			break;
		case 9:
			primaryIcons.add(R.drawable.other_common_crown_9_icon);
			break;
		case 10:
			primaryIcons.add(R.drawable.other_common_crown_10_icon);
			break;
		default:
			break;
		}

		// Each flag below uses 0 for not held (placeholder) and 1 for held; any other value adds
		// no icon.
		switch (status.vipLevelFlag) {
		case 0:
			secondaryIcons.add(R.drawable.lv0_flag);
			break;
		case 1:
			primaryIcons.add(R.drawable.lv1_flag);
			break;
		default:
			break;
		}

		switch (status.richRankFlag) {
		case 0:
			secondaryIcons.add(R.drawable.caifubang_flag);
			break;
		case 1:
			primaryIcons.add(R.drawable.caifubang_flag1);
			break;
		default:
			break;
		}

		switch (status.titleFlag) {
		case 0:
			secondaryIcons.add(R.drawable.vip_1);
			break;
		case 1:
			primaryIcons.add(R.drawable.vip0);
			break;
		default:
			break;
		}

		switch (status.wealthGodFlag) {
		case 0:
			secondaryIcons.add(R.drawable.caishen_flag);
			break;
		case 1:
			primaryIcons.add(R.drawable.caishen_flag1);
			break;
		default:
			break;
		}

		// At most seven primaries can exist, one per category. So this branch runs only when all
		// seven are held: indexes 0-5 fill row one, the seventh opens row two, and secondaryIcons
		// is then empty.
		if (primaryIcons.size() > 6) {
			for (int i = 0; i <= 5; i++) {
				firstRowIcons.add(primaryIcons.get(i));
			}
			// Walks backwards and inserts at index 0, so the overflow keeps its original order.
			for (int i = primaryIcons.size() - 1; i >= 6; i--) {
				secondRowIcons.add(0, primaryIcons.get(i));
			}

			for (int i = 0; i < secondaryIcons.size(); i++) {
				secondRowIcons.add(secondaryIcons.get(i));
			}
		} else if (primaryIcons.size() < 6) {
			for (int i = 0; i < primaryIcons.size(); i++) {
				firstRowIcons.add(primaryIcons.get(i));
			}
			// Takes up to 6 minus the primary count secondary icons, fewer if fewer exist. All seven
			// categories with known values give enough, since each adds to exactly one list. For
			// example, 4 primaries leave 3 secondaries: 2 fill row one and 1 goes to row two.
			for (int i = 0; i < (6 - primaryIcons.size()) && i < secondaryIcons.size(); i++) {
				firstRowIcons.add(secondaryIcons.get(i));
			}
			// Secondaries not used in row one start at index 6 minus the primary count; the loop
			// does nothing when none are left.
			for (int i = (6 - primaryIcons.size()); i < secondaryIcons.size(); i++) {
				secondRowIcons.add(secondaryIcons.get(i));
			}
		} else if (primaryIcons.size() == 6) {
			firstRowIcons.addAll(primaryIcons);
			secondRowIcons.addAll(secondaryIcons);
		}

		// The view is shown before its icons exist; the post defers showIcons to a later pass of
		// the UI thread's message queue, after this call returns.
		this.setVisibility(VISIBLE);
		this.post(new ShowIconsTask(this));
	}

	// 重新生成一行图标，图标边长为20dp
	void showIcons() {
		// Drops the row built by any earlier update, so repeated calls replace the icons instead
		// of appending to them.
		removeAllViews();
		// Converts 20dp to pixels, rounded to the nearest pixel: at density 3.0 this gives 20 × 3
		// + 0.5 = 60.5, cast to 60 px.
		int size = (int) (20.0F * getContext().getResources().getDisplayMetrics().density + 0.5F);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// 6px top margin (raw pixels, not dp) above the single row.
		params.setMargins(0, 6, 0, 0);
		layout.setLayoutParams(params);
		addIcons(layout, size);
		addView(layout);
	}

	private PopupWindow popupWindow;

	/**
	 * Closes and forgets the popup only while it is showing; a popup already closed by an outside
	 * touch stays referenced until it is replaced.
	 */
	private void dismissPopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	/**
	 * Resets all four lists before parsing, so icons from an earlier status never carry over. When
	 * there is no "status" object, or parsing fails and is logged, nothing is collected and no
	 * rebuild is posted, so the previously built row and visibility remain.
	 */
	public final void updateFromJson(String json) {
		// null表示没有身份
		primaryIcons.clear();
		secondaryIcons.clear();
		firstRowIcons.clear();
		secondRowIcons.clear();
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONObject statusobj = null;
			if (jsonObject.has("status")) {
				statusobj = jsonObject.getJSONObject("status");
			}
			if (statusobj != null) {
				MemberStatus status = new MemberStatus(statusobj);
				collectIcons(status);
			}

		} catch (JSONException e) {
			Logger.logException(e);
		}

	}

	@Override
	public void onClick(View v) {
		Integer resId = (Integer) v.getTag();
		String levelStr = getContext().getString(R.string.level);
		String crownStr = getContext().getString(R.string.crown);

		// Stays empty for an id no case names, so the popup then shows no text.
		String message = "";
		switch (resId) {

		case R.drawable.lv0_flag:
		case R.drawable.lv1_flag:
			message = getContext().getString(R.string.viplevel);
			break;
		case R.drawable.vip_1:
		case R.drawable.vip0:
			message = getContext().getString(R.string.all_guagua_title);
			break;
		case R.drawable.caishen_flag1:
		case R.drawable.caishen_flag:
			message = getContext().getString(R.string.wealth_guagua_title);
			break;

		case R.drawable.caifubang_flag1:
		case R.drawable.caifubang_flag:
			message = getContext().getString(R.string.rich_title);
			break;
		case R.drawable.other_common_riding_icon:
			message = getContext().getString(R.string.ridinghood_title);
			break;
		case R.drawable.other_common_level_icon:
			// Level badges append a fixed suffix to the level string and crown badges below do the
			// same with the crown string; riding badges append their star count.
			message = levelStr + "会员";
			break;
		case R.drawable.other_common_level_1_icon:
			message = levelStr + "VIP1";
			break;
		case R.drawable.other_common_level_2_icon:
			message = levelStr + "VIP2";
			break;
		case R.drawable.other_common_level_3_icon:
			message = levelStr + "VIP3";
			break;
		case R.drawable.other_common_level_4_icon:
			message = levelStr + "VIP4";
			break;
		case R.drawable.other_common_level_5_icon:
			message = levelStr + "VIP5";
			break;
		case R.drawable.other_common_level_6_icon:
			message = levelStr + "VIP6";
			break;
		case R.drawable.other_common_level_7_icon:
			message = levelStr + "VIP7";
			break;
		case R.drawable.other_common_level_8_icon:
			message = levelStr + "VIP8";
			break;
		case R.drawable.other_common_level_9_icon:
			message = levelStr + "VIP9";
			break;
		case R.drawable.other_common_crown_icon:
			message = crownStr + "VIP";
			break;
		case R.drawable.other_common_crown_1_icon:
			message = crownStr + "VIP1";
			break;
		case R.drawable.other_common_crown_2_icon:
			message = crownStr + "VIP2";
			break;
		case R.drawable.other_common_crown_3_icon:
			message = crownStr + "VIP3";
			break;
		case R.drawable.other_common_crown_4_icon:
			message = crownStr + "VIP4";
			break;
		case R.drawable.other_common_crown_5_icon:
			message = crownStr + "VIP5";
			break;
		case R.drawable.other_common_crown_6_icon:
			message = crownStr + "VIP6";
			break;
		case R.drawable.other_common_crown_7_icon:
			message = crownStr + "VIP7";
			break;
		case R.drawable.other_common_crown_8_icon:
			message = crownStr + "VIP8";
			break;
		case R.drawable.other_common_crown_9_icon:
			message = crownStr + "VIP9";
			break;
		case R.drawable.other_common_crown_10_icon:
			message = crownStr + "VIP10";
			break;

		case R.drawable.icon_gambler1month:
			message = getContext().getString(R.string.gambler) + "1星";
			break;
		case R.drawable.icon_gambler2month:
			message = getContext().getString(R.string.gambler) + "2星";
			break;
		case R.drawable.icon_gambler3month:
			message = getContext().getString(R.string.gambler) + "3星";
			break;
		case R.drawable.icon_hunter1month:
			message = getContext().getString(R.string.hunter) + "1星";
			break;
		case R.drawable.icon_hunter2month:
			message = getContext().getString(R.string.hunter) + "2星";
			break;
		case R.drawable.icon_hunter3month:
			message = getContext().getString(R.string.hunter) + "3星";
			break;
		case R.drawable.icon_helper1month:
			message = getContext().getString(R.string.helper) + "1星";
			break;
		case R.drawable.icon_helper2month:
			message = getContext().getString(R.string.helper) + "2星";
			break;
		case R.drawable.icon_helper3month:
			message = getContext().getString(R.string.helper) + "3星";
			break;
		case R.drawable.icon_icevisual1month:
			message = getContext().getString(R.string.icevisual) + "1星";
			break;
		case R.drawable.icon_icevisual2month:
			message = getContext().getString(R.string.icevisual) + "2星";
			break;
		case R.drawable.icon_icevisual3month:
			message = getContext().getString(R.string.icevisual) + "3星";
			break;
		case R.drawable.icon_navigator1month:
			message = getContext().getString(R.string.navigator) + "1星";
			break;
		case R.drawable.icon_navigator2month:
			message = getContext().getString(R.string.navigator) + "2星";
			break;
		case R.drawable.icon_navigator3month:
			message = getContext().getString(R.string.navigator) + "3星";
			break;
		case R.drawable.icon_mask1month:
			message = getContext().getString(R.string.mask) + "1星";
			break;
		case R.drawable.icon_mask2month:
			message = getContext().getString(R.string.mask) + "2星";
			break;
		case R.drawable.icon_mask3month:
			message = getContext().getString(R.string.mask) + "3星";
			break;
		case R.drawable.icon_pk:
			message = getContext().getString(R.string.pkGod) + "1星";
			break;
		case R.drawable.icon_pk_2:
			message = getContext().getString(R.string.pkGod) + "2星";
			break;
		case R.drawable.icon_pk_3:
			message = getContext().getString(R.string.pkGod) + "3星";
			break;
		case R.drawable.icon_richer1month:
			message = getContext().getString(R.string.richer) + "1星";
			break;
		case R.drawable.icon_richer2month:
			message = getContext().getString(R.string.richer) + "2星";
			break;
		case R.drawable.icon_richer3month:
			message = getContext().getString(R.string.richer) + "3星";
			break;
		case R.drawable.icon_sakura1month:
			message = getContext().getString(R.string.sakura) + "1星";
			break;
		case R.drawable.icon_sakura2month:
			message = getContext().getString(R.string.sakura) + "2星";
			break;
		case R.drawable.icon_sakura3month:
			message = getContext().getString(R.string.sakura) + "3星";
			break;
		}
		// Closes the previous popup first, so at most one label is open at a time.
		dismissPopup();

		TextView tv = new TextView(getContext());
		tv.setTextColor(getResources().getColor(R.color.white));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

		tv.setBackgroundResource(R.drawable.guagua_um_popback_d);
		tv.setText(message);
		popupWindow = new PopupWindow(tv, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		// A drawable built from a null bitmap draws nothing but gives the window a background,
		// which PopupWindow relies on in older platform versions to let an outside touch close it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		// Moves the popup left by half the badge width and up by three badge heights from its
		// drop-down spot under the badge; for a 60px icon the offsets are x -30 and y -180.
		popupWindow.showAsDropDown(v, -(v.getMeasuredWidth() / 2), -(v.getMeasuredHeight() * 3));
		// Created on the first tap, so it is bound to the looper of the thread handling clicks.
		if (handler == null) {
			handler = new Handler();
		}
		// Cancels the pending close before scheduling a new one, so each tap gets the full 5000
		// ms; otherwise an earlier timer would close the new popup early.
		handler.removeCallbacks(this);
		handler.postDelayed(this, 5000);
	}

	private Handler handler;

	@Override
	public void run() {
		dismissPopup();
	}

	/**
	 * Static task posted by collectIcons; it holds a reference to the view and calls showIcons
	 * when the message queue reaches it.
	 */
	static final class ShowIconsTask implements Runnable {
		private final RechargeIdentityView view;

		ShowIconsTask(RechargeIdentityView view) {
			this.view = view;
		}

		@Override
		public void run() {
			view.showIcons();
		}
	}
}
