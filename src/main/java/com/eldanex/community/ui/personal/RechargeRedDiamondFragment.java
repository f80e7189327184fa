/*
 * Lists the red diamond goods as radio options built from AppConfig.redDiamondGoods and starts a
 * goods payment for the checked one. Each entry is a "::"-separated string: part 0 is the goods
 * id, part 1 the amount, and parts 2 and 3 are joined as the option label. Each radio button's id
 * is its entry index, which is how onClick finds the checked entry again. onResume asks
 * VipInfoRequester for member info, and onDestroy releases the RechargeEventListener registered in
 * onCreateView.
 */
package com.eldanex.community.ui.personal;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.eldanex.community.R;
import com.eldanex.community.ui.home.HomeBaseFragment;
import com.eldanex.community.util.DisplayUtil;
import com.eldanex.community.util.UserUtils;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.lib.widget.ui.GEditText;

/**
 * 类描述：充值红钻的fragment
 */
public class RechargeRedDiamondFragment extends HomeBaseFragment {
	
	Button confirmButton;
	
	View diamondOption1;
	
	View diamondOption2;
	
	View diamondOption3;
	
	private GEditText amountEdit;
	

	private com.eldanex.community.net.request.VipInfoRequester vipInfoRequester;
	
	private RechargeEventListener rechargeEventListener;
	private ImageView arrowIcon;
	private View expandPanel;
	private LinearLayout detailPanel;
	
	TextView vipNameView;
	TextView vipDateView;
	TextView vipLevelView;
	TextView vipPriceView;
	TextView vipTipView;
	TextView renewView;
	LinearLayout renewPanel;
	LinearLayout vipPanel;
	private RadioGroup amountGroup;
	String currentUserId;
	
	public static final RechargeRedDiamondFragment newInstance() {
		RechargeRedDiamondFragment rechargeFragment = new RechargeRedDiamondFragment();
		return rechargeFragment;
	}
	
	
	/**
	 * Each call flips the detail panel. Opening passes expandPanel to expandView and points the
	 * arrow down; closing hides expandPanel directly and points the arrow right.
	 */
	private void toggleDetailPanel(){
		detailPanel.setVisibility(detailPanel.getVisibility() == View.GONE ? View.VISIBLE
				: View.GONE);
		if (detailPanel.getVisibility() == View.VISIBLE) {
			expandView(expandPanel);
			arrowIcon.setImageResource(R.drawable.arrow_down_orange);
		} else {
			if (expandPanel != null) {
				expandPanel.setVisibility(View.GONE);
			}
			arrowIcon.setImageResource(R.drawable.arrow_right_orange);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buy_action_button:
			// Buying needs a network, and the payment starts only when the host is
			// RedDiamondWithAristocraticPrivilegeActivity, which supplies the room id.
			boolean networkConnected = AppUtils.isNetworkAvailable(getActivity());
			if (networkConnected) {
				String amount = "";
				String goodsid = ""; 
				// The checked radio id is the entry index set in onCreateView, so it selects the
				// goods string to split into amount and goods id.
				for (int i = 0; i < amountGroup.getChildCount(); i++) {
					int id = amountGroup.getCheckedRadioButtonId();
					amount = com.eldanex.community.AppConfig.redDiamondGoods.get(id).split("::")[1];
					goodsid = com.eldanex.community.AppConfig.redDiamondGoods.get(id).split("::")[0];
				}
				
				Logger.debug("RechargeRedDiamondFragment", "amount: " + amount + "; goodsid: " + goodsid);
				
				Activity activity = getActivity();
				if(activity instanceof RedDiamondWithAristocraticPrivilegeActivity){
					String roomId = ((RedDiamondWithAristocraticPrivilegeActivity)activity).roomId;
					
					// Records the host's class name in its intent under FromWhichActivity before
					// the payment starts.
					activity.getIntent().putExtra("FromWhichActivity", activity.getClass().getName());
					// currentUserId fills two of the arguments; the amount text is parsed to an
					// int here, so a non-numeric part 1 throws.
					DisplayUtil.startGoodsPay(activity, "2",
							goodsid, Integer.parseInt(amount), roomId,
							currentUserId, true, currentUserId);
				}
			} else {
				showNetworkError();
			}
			break;
		// These two options open the general recharge with types "1" and "2".
		case R.id.option_1:
			DisplayUtil.startRecharge(getActivity(), "1");
			break;
		case R.id.option_2:
			DisplayUtil.startRecharge(getActivity(), "2");
			break;
		case R.id.recharge_button:
			toggleDetailPanel();
			break;
		// Shows the VIP panel in place of the renew link and asks for fresh member info.
		case R.id.renew_view:
			vipPanel.setVisibility(View.VISIBLE);
			renewView.setVisibility(View.GONE);
			// 获取贵族信息，重新设定界面的值。
			vipInfoRequester.requestUserInfo();
			break;
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.red_diamond_with_aristocratic_privilege_activity,
				null);
		amountGroup = (RadioGroup) view.findViewById(R.id.group);
		
		// Holds the GradeListLock class lock while reading redDiamondGoods, so writers that lock
		// the same class cannot change the list mid-loop.
		synchronized (com.eldanex.community.net.request.GradeListLock.class) {
			for (int i = 0; i < com.eldanex.community.AppConfig.redDiamondGoods
					.size(); i++) {
				RadioButton radioButton = (RadioButton) LayoutInflater
						.from(getActivity()).inflate(R.layout.red_diamond_recharge_option,
								null);
				// The id is the entry index that onClick reads back; the first option starts
				// checked.
				radioButton.setId(i);
				if (i == 0) {
					radioButton.setChecked(true);
				}
				amountGroup.addView(radioButton);
				String text = com.eldanex.community.AppConfig.redDiamondGoods.get(i)
						.split("::")[2]
						+ com.eldanex.community.AppConfig.redDiamondGoods.get(i).split(
								"::")[3];
				// The text from the first "(" through the first ")" is drawn at 80% size in grey.
				SpannableString spannableString = new SpannableString(
						text.trim());
				spannableString.setSpan(new RelativeSizeSpan(0.8f),
						text.indexOf("("), text.indexOf(")") + 1,
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				spannableString.setSpan(new ForegroundColorSpan(Color
						.rgb(156, 156, 156)), text.indexOf("("),
						text.indexOf(")") + 1,
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				radioButton.setText(spannableString);
				// 设置间到最左边的距离
				radioButton.setPadding(40, 0, 0, 0);
			}

		}
		confirmButton = (Button) view.findViewById(R.id.buy_action_button);
		confirmButton.setOnClickListener(this); 
		diamondOption1 = view.findViewById(R.id.option_1);
		diamondOption1.setOnClickListener(this); 
		diamondOption2 =view.findViewById(R.id.option_2);
		diamondOption2.setOnClickListener(this); 
		diamondOption3 = view.findViewById(R.id.recharge_button);
		diamondOption3.setOnClickListener(this); 
		amountEdit = (GEditText)view.findViewById(R.id.amount);
		// The box starts with the current user's id and the cursor at the end. UserIdTextWatcher
		// is attached after that text is set, so it does not see the first value.
		String userId = UserUtils.getUserId();
		amountEdit.setText(userId);
		amountEdit.setSelection(userId.length());
		currentUserId = userId;
		amountEdit.addTextChangedListener(new UserIdTextWatcher(this,view));
		arrowIcon = (ImageView) view.findViewById(R.id.arrow);
		expandPanel = view.findViewById(R.id.panel);
		detailPanel = (LinearLayout) view.findViewById(R.id.detail_info_for_vip);
		renewPanel = (LinearLayout) view.findViewById(R.id.renew_panel);
		vipPanel = (LinearLayout) view.findViewById(R.id.basic_info_for_vip);
		vipNameView = (TextView) view.findViewById(R.id.vip_name);
		vipDateView = (TextView) view.findViewById(R.id.vip_date);
		vipLevelView = (TextView) view.findViewById(R.id.vip_level);
		vipPriceView = (TextView) view.findViewById(R.id.vip_price);
		vipTipView = (TextView) view.findViewById(R.id.info_for_vip);
		renewView = (TextView) view.findViewById(R.id.renew_view);
		renewView.setOnClickListener(this);
		
		// Flipped once at creation so the panel, its arrow and expandPanel start in matching
		// states.
		toggleDetailPanel();
		
		rechargeEventListener = new RechargeEventListener(this);
		EventBusManager.getInstance().register(rechargeEventListener);
		return view;
	}
	
	@Override
	public void onDestroy() {
		// The field is cleared after unregistering, so a second call does nothing.
		if(rechargeEventListener!=null){
			EventBusManager.getInstance().unregister(rechargeEventListener);
			rechargeEventListener = null;
		}
		super.onDestroy();
	}
	@Override
	public void onResume() {
		// 请求vip信息
		Logger.debug("RechargeRedDiamondFragment", "get vip info");
		// Created on the first resume with this fragment's toString() as its tag and reused after
		// that; every resume asks again for member info.
		if (vipInfoRequester == null) {
			vipInfoRequester = new com.eldanex.community.net.request.VipInfoRequester(
					toString());
		}
		vipInfoRequester.requestUserInfo();
		super.onResume();
	}
	

}
