/*
 * Shows a member's identity badges as a row of tappable icons under a title, and pops up a short
 * tip when an icon is tapped. parseStatus clears the four icon lists, reads the "status" object
 * from a JSON string and passes it to bindStatus. bindStatus sorts each attribute into active or
 * inactive drawable ids, then splits them into a first list of up to six and a second list. It
 * then makes the view visible and posts a task that calls buildIconRow, which rebuilds the
 * children and adds the icons through addIcons. A click shows a PopupWindow for the tapped icon,
 * and a Handler dismisses it five seconds later unless another click resets the timer; release
 * cancels both.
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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.eldanex.community.R;
import com.eldanex.community.model.MemberStatus;
import com.eldanex.guagua.util.DensityUtil;
import com.eldanex.live.lib.util.Logger;

public class IdentityView extends LinearLayout implements View.OnClickListener, Runnable {

	/**
	 * Drawable ids for attributes the member holds, added by bindStatus in the fixed order vip,
	 * star, svip, newModel, shou, managerTag, ordinaryManager.
	 */
	List<Integer> activeIcons = new ArrayList<Integer>();
	/**
	 * Drawable ids for attributes at their zero or "none" value; when the rows are split they
	 * always come after every active id.
	 */
	List<Integer> inactiveIcons = new ArrayList<Integer>();
	/**
	 * First six icons in display order, filled from activeIcons and then, if room is left, from
	 * inactiveIcons.
	 */
	List<Integer> firstRowIcons = new ArrayList<Integer>();
	/**
	 * Icons past the first six. addIcons appends them to the same row right after firstRowIcons,
	 * so the two lists set order, not separate lines.
	 */
	List<Integer> secondRowIcons = new ArrayList<Integer>();

	Context context;

	public IdentityView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	@SuppressLint("NewApi")
	public IdentityView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	public IdentityView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	/**
	 * Adds one square ImageView of size pixels per id in firstRowIcons, then per id in
	 * secondRowIcons, all to the one row passed in. Every icon is given the single LayoutParams
	 * instance created here.
	 */
	final void addIcons(LinearLayout row, int size) {

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);

		for (int i = 0; i < firstRowIcons.size(); i++) {

			// Sets a right margin of 10 raw pixels on the shared params for every index but the
			// last of this list.
			if (i < firstRowIcons.size() - 1)
				params.setMargins(0, 0, 10, 0);

			ImageView icon = new ImageView(context);
			icon.setLayoutParams(params);
			icon.setScaleType(ImageView.ScaleType.FIT_XY);
			icon.setImageResource(firstRowIcons.get(i));
			// The tag holds the drawable id as an Integer; onClick casts it back to choose the tip
			// text.
			icon.setTag(firstRowIcons.get(i));
			icon.setOnClickListener(this);

			row.addView(icon);
		}

		for (int i = 0; i < secondRowIcons.size(); i++) {

			if (i < secondRowIcons.size() - 1)
				params.setMargins(0, 0, 10, 0);

			ImageView icon = new ImageView(context);
			icon.setLayoutParams(params);
			icon.setScaleType(ImageView.ScaleType.FIT_XY);
			icon.setImageResource(secondRowIcons.get(i));
			icon.setTag(secondRowIcons.get(i));
			icon.setOnClickListener(this);

			row.addView(icon);
		}
	}

	/**
	 * Sorts seven attributes into activeIcons or inactiveIcons, then fills the row lists. A value
	 * outside a switch's cases adds no icon, except the star pair, which always adds exactly one.
	 * So activeIcons holds at most seven ids, and the over-six branch runs only when all seven are
	 * active. Expects all four lists to be empty, as parseStatus leaves them.
	 */
	private void bindStatus(MemberStatus status) {

		//member
		Logger.debug("model", "modelstar=" + status.starType + "=" +status.starLevel);
		// Levels 1 to 9 give an active icon, 0 an inactive one, and any other value adds nothing.
		switch (status.vipLevel) {
		case 1:
			activeIcons.add(R.drawable.icon_vip_1);
			break;
		case 2:
			activeIcons.add(R.drawable.icon_vip_2);
			break;
		case 3:
			activeIcons.add(R.drawable.icon_vip_3);
			break;
		case 4:
			activeIcons.add(R.drawable.icon_vip_4);
			break;
		case 5:
			activeIcons.add(R.drawable.icon_vip_5);
			break;
		case 6:
			activeIcons.add(R.drawable.icon_vip_6);
			break;
		case 7:
			activeIcons.add(R.drawable.icon_vip_7);
			break;
		case 8:
			activeIcons.add(R.drawable.icon_vip_8);
			break;
		case 9:
			activeIcons.add(R.drawable.icon_vip_9);
			break;
		case 0:
			inactiveIcons.add(R.drawable.icon_vip_0);
			break;
		default:
			break;
		}

		int starType = status.starType;
		int starLevel = status.starLevel;
		int starIcon = 0;
		// starType picks the badge family and starLevel 1 to 3 the step within it; any other pair
		// leaves starIcon at 0.
		switch (starType) {
		case 4:
			switch (starLevel) {
			case 1:
				starIcon = R.drawable.icon_pianhuanghou_1;
				break;
			case 2:
				starIcon = R.drawable.icon_pianhuanghou_2;
				break;
			case 3:
				starIcon = R.drawable.icon_pianhuanghou_3;
				break;
			}
			break;
		case 7:
			switch (starLevel) {
			case 1:
				starIcon = R.drawable.icon_living_model_1;
				break;
			case 2:
				starIcon = R.drawable.icon_living_model_2;
				break;
			case 3:
				starIcon = R.drawable.icon_living_model_3;
				break;
			}
			break;
		case 10:
			switch (starLevel) {
			case 1:
				starIcon = R.drawable.icon_qituan_1;
				break;
			case 2:
				starIcon = R.drawable.icon_qituan_2;
				break;
			case 3:
				starIcon = R.drawable.icon_qituan_3;
				break;
			}
			break;
		case 13:
			switch (starLevel) {
			case 1:
				starIcon = R.drawable.icon_baoxiang_1;
				break;
			case 2:
				starIcon = R.drawable.icon_baoxiang_2;
				break;
			case 3:
				starIcon = R.drawable.icon_baoxiang_3;
				break;
			}
			break;
		case 16:
			switch (starLevel) {
			case 1:
				starIcon = R.drawable.icon_mingxing_1;
				break;
			case 2:
				starIcon = R.drawable.icon_mingxing_2;
				break;
			case 3:
				starIcon = R.drawable.icon_mingxing_3;
				break;
			}
			break;
		case 19:
			switch (starLevel) {
			case 1:
				starIcon = R.drawable.icon_kejin_1;
				break;
			case 2:
				starIcon = R.drawable.icon_kejin_2;
				break;
			case 3:
				starIcon = R.drawable.icon_kejin_3;
				break;
			}
			break;
		case 22:
			switch (starLevel) {
			case 1:
				starIcon = R.drawable.icon_zhuangyuan_1;
				break;
			case 2:
				starIcon = R.drawable.icon_zhuangyuan_2;
				break;
			case 3:
				starIcon = R.drawable.icon_zhuangyuan_3;
				break;
			}
			break;
		case 24:
			switch (starLevel) {
			case 1:
				starIcon = R.drawable.icon_wangpai_1;
				break;
			case 2:
				starIcon = R.drawable.icon_wangpai_2;
				break;
			case 3:
				starIcon = R.drawable.icon_wangpai_3;
				break;
			}
			break;
		case 25:
			switch (starLevel) {
			case 1:
				starIcon = R.drawable.icon_daopai_1;
				break;
			case 2:
				starIcon = R.drawable.icon_daopai_2;
				break;
			case 3:
				starIcon = R.drawable.icon_daopai_3;
				break;
			}
			break;
		}

		// Generated resource ids are positive, so 0 means no match. For example, type 7 with level
		// 4 matches no case, and the member gets the inactive icon_living_model_0.
		if (starIcon > 0) {
			activeIcons.add(starIcon);
		} else {
			inactiveIcons.add(R.drawable.icon_living_model_0);
		}

		// Same rule as vipLevel, but levels run up to 10.
		switch (status.svipLevel) {
		case 0:
			inactiveIcons.add(R.drawable.icon_svip_0);
			break;
		case 1:
			activeIcons.add(R.drawable.icon_svip_1);
			break;
		case 2:
			activeIcons.add(R.drawable.icon_svip_2);
			break;
		case 3:
			activeIcons.add(R.drawable.icon_svip_3);
			break;
		case 4:
			activeIcons.add(R.drawable.icon_svip_4);
			break;
		case 5:
			activeIcons.add(R.drawable.icon_svip_5);
			break;
		case 6:
			activeIcons.add(R.drawable.icon_svip_6);
			break;
		case 7:
			activeIcons.add(R.drawable.icon_svip_7);
			break;
		case 8:
			activeIcons.add(R.drawable.icon_svip_8);
			break;
		case 9:
			activeIcons.add(R.drawable.icon_svip_9);
			break;
		case 10:
			activeIcons.add(R.drawable.icon_svip_10);
			break;
		default:
			break;
		}
		// The four flags below share one rule: 1 is active, 0 is inactive, other values add no
		// icon.
		switch (status.newModel) {
		case 0:
			inactiveIcons.add(R.drawable.icon_newmodel_off);
			break;
		case 1:
			activeIcons.add(R.drawable.icon_newmodel);
			break;
		default:
			break;
		}
		switch (status.shou) {
		case 0:
			inactiveIcons.add(R.drawable.icon_shou_off);
			break;
		case 1:
			activeIcons.add(R.drawable.icon_shou);
			break;
		default:
			break;
		}
		switch (status.managerTag) {
		case 0:
			inactiveIcons.add(R.drawable.icon_managerer_tag_0);
			break;
		case 1:
			activeIcons.add(R.drawable.icon_managerer_tag_1);
			break;
		default:
			break;
		}
		switch (status.ordinaryManager) {
		case 0:
			inactiveIcons.add(R.drawable.icon_ordinary_manager_0);
			break;
		case 1:
			activeIcons.add(R.drawable.icon_ordinary_manager_1);
			break;
		default:
			break;
		}

		// Splits into lists of up to six, active ids first. With 7 active and 3 inactive, the
		// first list gets active[0..5] and the second gets active[6] followed by all three
		// inactive.
		if (activeIcons.size() > 6) {

			for (int i = 0; i <= 5; i++)
				firstRowIcons.add(activeIcons.get(i));

			// Walks backward and inserts at index 0, so the leftover active ids keep their
			// original order ahead of the inactive ones added next.
			for (int i = activeIcons.size() - 1; i >= 6; i--)
				secondRowIcons.add(0, activeIcons.get(i));

			for (int i = 0; i < inactiveIcons.size(); i++)
				secondRowIcons.add(inactiveIcons.get(i));

		} else if (activeIcons.size() < 6) {

			for (int i = 0; i < activeIcons.size(); i++)
				firstRowIcons.add(activeIcons.get(i));

			// This tops the first list up to six with inactive icons, while any remain. With 4
			// active and 3 inactive, it takes inactive[0] and inactive[1], and inactive[2] goes to
			// the second list.
			for (int i = 0; i < 6 - activeIcons.size() && i < inactiveIcons.size(); i++)
				firstRowIcons.add(inactiveIcons.get(i));

			// Starts where the top-up loop stopped. If inactive ids ran out first, as with 2
			// active and 3 inactive, the start index 4 is already past the end and nothing is
			// added.
			for (int i = 6 - activeIcons.size(); i < inactiveIcons.size(); i++)
				secondRowIcons.add(inactiveIcons.get(i));

		} else if (activeIcons.size() == 6) {

			// Exactly six active ids fill the first list; every inactive id goes to the second.
			firstRowIcons.addAll(activeIcons);
			secondRowIcons.addAll(inactiveIcons);
		}

		// The view stays GONE from initView until a status is bound. View.post defers buildIconRow
		// to the UI thread's queue, so it runs after this call returns.
		setVisibility(VISIBLE);
		ClearFocusTask clearFocus = new ClearFocusTask(this);
		post(clearFocus);
	}

	// Rebuilds the view: a title on the left and the icon row aligned to the right.
	void buildIconRow() {
		// Drops the previous container so that repeated builds don't stack rows.
		removeAllViews();
		// Converts 20 dp to pixels with rounding: density 1.5 gives 30.5, truncated to 30; density
		// 3.0 gives 60.5, truncated to 60.
		int iconSize = (int) (getContext().getResources().getDisplayMetrics().density * 20.0f + 0.5f);

		RelativeLayout container = new RelativeLayout(context);
		container.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The left margin is 20 dp converted by DensityUtil, but the top margin of 6 is in raw
		// pixels.
		containerParams.setMargins(DensityUtil.dip2px(context, 20.0f), 6, 0, 0);
		container.setLayoutParams(containerParams);

		TextView title = new TextView(context);
		title.setTextColor(getResources().getColor(R.color.identity_title_text));
		title.setText(getResources().getString(R.string.identity_title));
		// The title spans the whole container; the icon row, added after it, is drawn over its
		// right end.
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		titleParams.setMargins(DensityUtil.dip2px(context, 10.0f), 0, 0, 0);
		titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		title.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		title.setSingleLine(true);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
		title.setLayoutParams(titleParams);
		container.addView(title);
		container.setMinimumHeight(DensityUtil.dip2px(context, 40.0f));

		RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Pins the row to the right edge, 14 dp in, opposite the left-aligned title.
		rowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rowParams.rightMargin = DensityUtil.dip2px(context, 14.0f);
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		addIcons(row, iconSize);
		container.addView(row, rowParams);
		addView(container);
	}

	/**
	 * Called by every constructor; keeps the view hidden until bindStatus shows it.
	 */
	private void initView() {
		setOrientation(LinearLayout.VERTICAL);
		setVisibility(View.GONE);

		inflater = LayoutInflater.from(getContext());
	}

	/**
	 * The tip currently created, or null; onClick replaces it, and run or release dismisses it.
	 */
	private PopupWindow popup;

	/**
	 * Clears the field only when the popup is showing; a popup that is not showing stays
	 * referenced until the next onClick overwrites it.
	 */
	private void dismissPopup() {
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
			popup = null;
		}
	}

	/**
	 * Closes any tip and removes the pending dismiss task before dropping the Handler; a later
	 * click creates a fresh Handler.
	 */
	public final void release() {
		dismissPopup();
		if (handler != null) {
			handler.removeCallbacks(this);
		}
		handler = null;
	}

	/**
	 * The lists are cleared first. A JSON string without a "status" object, or one that fails to
	 * parse, leaves them empty and posts no rebuild, so the children from the last build stay on
	 * screen.
	 */
	public final void parseStatus(String json) {

		activeIcons.clear();
		inactiveIcons.clear();
		firstRowIcons.clear();
		secondRowIcons.clear();

		try {
			JSONObject root = new JSONObject(json);
			JSONObject statusObj = null;
			// A missing key skips binding; a "status" value that is not an object throws and is
			// caught below.
			if (root.has("status")) {
				statusObj = root.getJSONObject("status");
			}

			if (statusObj != null) {
				MemberStatus status = new MemberStatus(statusObj);
				bindStatus(status);
			}

		} catch (JSONException e) {
			// Parse errors are logged and swallowed; the caller gets no signal.
			Logger.printException(e);
		}

	}

	@Override
	public void onClick(View v) {
		// Icons built by addIcons carry their drawable id as an Integer tag, which is unboxed
		// here.
		int tag = (Integer) v.getTag();
		String tip = "";
		StringBuilder sb = new StringBuilder();
		String tag1 = getContext().getString(R.string.type_vip);
		String tag2 = getContext().getString(R.string.type_svip);
		// Maps each drawable id to its tip: a fixed string for the flag icons, or a string
		// resource followed by a literal suffix with the level, such as type_vip then "VIP3" for
		// icon_vip_3. An id with no case leaves the tip empty, but a popup is still shown.
		switch (tag) {
		case R.drawable.icon_newmodel_off:
		case R.drawable.icon_newmodel:
			tip = getContext().getString(R.string.tip_model_author);
			break;
		case R.drawable.icon_shou:
		case R.drawable.icon_shou_off:
			tip = getContext().getString(R.string.tip_model_shou);
			break;
		case R.drawable.icon_vip_1:
			tip = sb.append(tag1).append("VIP1").toString();
			break;
		case R.drawable.icon_vip_2:
			tip = sb.append(tag1).append("VIP2").toString();
			break;
		case R.drawable.icon_vip_3:
			tip = sb.append(tag1).append("VIP3").toString();
			break;
		case R.drawable.icon_vip_4:
			tip = sb.append(tag1).append("VIP4").toString();
			break;
		case R.drawable.icon_vip_5:
			tip = sb.append(tag1).append("VIP5").toString();
			break;
		case R.drawable.icon_vip_6:
			tip = sb.append(tag1).append("VIP6").toString();
			break;
		case R.drawable.icon_vip_7:
			tip = sb.append(tag1).append("VIP7").toString();
			break;
		case R.drawable.icon_vip_8:
			tip = sb.append(tag1).append("VIP8").toString();
			break;
		case R.drawable.icon_vip_9:
			tip = sb.append(tag1).append("VIP9").toString();
			break;
		case R.drawable.icon_vip_0:
			tip = sb.append(tag1).append("会员").toString();
			break;
		case R.drawable.icon_svip_1:
			tip = sb.append(tag2).append("VIP1").toString();
			break;
		case R.drawable.icon_svip_2:
			tip = sb.append(tag2).append("VIP2").toString();
			break;
		case R.drawable.icon_svip_3:
			tip = sb.append(tag2).append("VIP3").toString();
			break;
		case R.drawable.icon_svip_4:
			tip = sb.append(tag2).append("VIP4").toString();
			break;
		case R.drawable.icon_svip_5:
			tip = sb.append(tag2).append("VIP5").toString();
			break;
		case R.drawable.icon_svip_6:
			tip = sb.append(tag2).append("VIP6").toString();
			break;
		case R.drawable.icon_svip_7:
			tip = sb.append(tag2).append("VIP7").toString();
			break;
		case R.drawable.icon_svip_8:
			tip = sb.append(tag2).append("VIP8").toString();
			break;
		case R.drawable.icon_svip_9:
			tip = sb.append(tag2).append("VIP9").toString();
			break;
		case R.drawable.icon_svip_10:
			tip = sb.append(tag2).append("VIP10").toString();
			break;
		case R.drawable.icon_svip_0:
			tip = sb.append(tag2).append("VIP").toString();
			break;
		case R.drawable.icon_managerer_tag_1:
		case R.drawable.icon_managerer_tag_0:
			tip = getContext().getString(R.string.tip_special_manager);
			break;
		case R.drawable.icon_ordinary_manager_1:
		case R.drawable.icon_ordinary_manager_0:
			tip = getContext().getString(R.string.tip_manager);
			break;
		case R.drawable.icon_pianhuanghou_1:
			tip = new StringBuilder(getContext().getString(R.string.tip_anchor_pianhuanghou)).append("1星").toString();
			break;
		case R.drawable.icon_pianhuanghou_2:
			tip = new StringBuilder(getContext().getString(R.string.tip_anchor_pianhuanghou)).append("2星").toString();
			break;
		case R.drawable.icon_pianhuanghou_3:
			tip = new StringBuilder(getContext().getString(R.string.tip_anchor_pianhuanghou)).append("3星").toString();
			break;
		case R.drawable.icon_baoxiang_1:
			tip = new StringBuilder(getContext().getString(R.string.tip_anchor_baoxiang)).append("1星").toString();
			break;
		case R.drawable.icon_baoxiang_2:
			tip = new StringBuilder(getContext().getString(R.string.tip_anchor_baoxiang)).append("2星").toString();
			break;
		case R.drawable.icon_baoxiang_3:
			tip = new StringBuilder(getContext().getString(R.string.tip_anchor_baoxiang)).append("3星").toString();
			break;
		case R.drawable.icon_qituan_1:
			tip = new StringBuilder(getContext().getString(R.string.tip_anchor_qituan)).append("1星").toString();
			break;
		case R.drawable.icon_qituan_2:
			tip = new StringBuilder(getContext().getString(R.string.tip_anchor_qituan)).append("2星").toString();
			break;
		case R.drawable.icon_qituan_3:
			tip = new StringBuilder(getContext().getString(R.string.tip_anchor_qituan)).append("3星").toString();
			break;
		case R.drawable.icon_zhuangyuan_1:
			tip = new StringBuilder(getContext().getString(R.string.tip_anchor_zhuangyuan)).append("1星").toString();
			break;
		case R.drawable.icon_zhuangyuan_2:
			tip = new StringBuilder(getContext().getString(R.string.tip_anchor_zhuangyuan)).append("2星").toString();
			break;
		case R.drawable.icon_zhuangyuan_3:
			tip = new StringBuilder(getContext().getString(R.string.tip_anchor_zhuangyuan)).append("3星").toString();
			break;
		case R.drawable.icon_kejin_1:
			tip = new StringBuilder(getContext().getString(R.string.tip_anchor_kejin)).append("1星").toString();
			break;
		case R.drawable.icon_kejin_2:
			tip = new StringBuilder(getContext().getString(R.string.tip_anchor_kejin)).append("2星").toString();
			break;
		case R.drawable.icon_kejin_3:
			tip = new StringBuilder(getContext().getString(R.string.tip_anchor_kejin)).append("3星").toString();
			break;
		case R.drawable.icon_wangpai_1:
			tip = new StringBuilder(getContext().getString(R.string.tip_anchor_wangpai)).append("1星").toString();
			break;
		case R.drawable.icon_wangpai_2:
			tip = new StringBuilder(getContext().getString(R.string.tip_anchor_wangpai)).append("2星").toString();
			break;
		case R.drawable.icon_wangpai_3:
			tip = new StringBuilder(getContext().getString(R.string.tip_anchor_wangpai)).append("3星").toString();
			break;
		case R.drawable.icon_daopai_1:
			tip = new StringBuilder(getContext().getString(R.string.tip_anchor_daopai)).append("1星").toString();
			break;
		case R.drawable.icon_daopai_2:
			tip = new StringBuilder(getContext().getString(R.string.tip_anchor_daopai)).append("2星").toString();
			break;
		case R.drawable.icon_daopai_3:
			tip = new StringBuilder(getContext().getString(R.string.tip_anchor_daopai)).append("3星").toString();
			break;
		case R.drawable.icon_living_model_0:
			tip = getContext().getString(R.string.tip_anchor_none);
			break;
		case R.drawable.icon_living_model_1:
			tip = new StringBuilder(getContext().getString(R.string.tip_anchor_normal)).append("1星").toString();
			break;
		case R.drawable.icon_living_model_2:
			tip = new StringBuilder(getContext().getString(R.string.tip_anchor_normal)).append("2星").toString();
			break;
		case R.drawable.icon_living_model_3:
			tip = new StringBuilder(getContext().getString(R.string.tip_anchor_normal)).append("3星").toString();
			break;
		case R.drawable.icon_mingxing_1:
			tip = new StringBuilder(getContext().getString(R.string.tip_anchor_mingxing)).append("1星").toString();
			break;
		case R.drawable.icon_mingxing_2:
			tip = new StringBuilder(getContext().getString(R.string.tip_anchor_mingxing)).append("2星").toString();
			break;
		case R.drawable.icon_mingxing_3:
			tip = new StringBuilder(getContext().getString(R.string.tip_anchor_mingxing)).append("3星").toString();
			break;
		}

		// Only one tip shows at a time; the old popup is closed before the field is replaced.
		dismissPopup();

		TextView textView = new TextView(getContext());
		textView.setTextColor(getResources().getColor(R.color.white));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		textView.setBackgroundResource(R.drawable.widget_identity_message);
		textView.setText(tip);

		// Not focusable, so the popup does not take input focus; together with outside-touchable,
		// a touch outside it can close it.
		popup = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		popup.setTouchable(true);
		popup.setOutsideTouchable(true);
		// PopupWindow needs a background drawable for outside touches to dismiss it on older
		// platform versions; a BitmapDrawable with no bitmap draws nothing.
		popup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		// Offsets from the icon's bottom-left corner. For a 40 by 40 pixel icon, x is -20 and y is
		// -120, placing the tip above and to the left of the icon.
		popup.showAsDropDown(v, -(v.getMeasuredWidth() / 2), -(v.getMeasuredHeight() * 3));

		// Created lazily on the clicking thread, the UI thread, so run executes there too.
		if (handler == null) {
			handler = new Handler();
		}

		// Removing first means each click restarts the five-second countdown, so an earlier
		// click's timer cannot close the new tip early.
		handler.removeCallbacks(this);
		handler.postDelayed(this, 5000);
	}

	/**
	 * Posted by onClick with a five-second delay; closes the tip when it fires.
	 */
	@Override
	public void run() {
		dismissPopup();
	}

	/**
	 * Null until the first click and again after release.
	 */
	private Handler handler;

	LayoutInflater inflater;

	/** Posted once a status is bound: lays out the title and the icon row. */
	static final class ClearFocusTask implements Runnable {
		/**
		 * Holds a strong reference to the view until the posted task runs.
		 */
		private final IdentityView view;

		ClearFocusTask(IdentityView view) {
			this.view = view;
		}

		@Override
		public void run() {
			view.buildIconRow();
		}
	}
}
