/*
 * Shows the phone card option for the current carrier and, when one is tapped, opens the amount
 * screen in the phone card flow. onCreate leaves only the option matching
 * LiveApplication.operatorCode visible for the codes "216", "214" and "215"; other codes leave the
 * layout as inflated. onClick maps the tapped view to a phone type and passes pay type "3" with
 * the room and broadcast ids from this screen's intent.
 */
package com.eldanex.community.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.eldanex.community.LiveApplication;
import com.eldanex.community.R;
import com.eldanex.community.util.DisplayUtil;

public class RechargePhonePayActivity extends PersonBaseActivity implements View.OnClickListener {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge_phone_pay_activity);
		setTitle(R.string.recharge_v2_phone_pay);
		
		String operator = LiveApplication.operatorCode;
		//所属运营商的平台支付
		if ("216".equals(operator)) {
			findViewById(R.id.china_mobile).setVisibility(View.VISIBLE);
			findViewById(R.id.china_union).setVisibility(View.GONE);
			findViewById(R.id.china_telecom).setVisibility(View.GONE);
			findViewById(R.id.china_mobile_2).setVisibility(View.GONE);
			findViewById(R.id.china_telecom_2).setVisibility(View.GONE);
		} else if("214".equals(operator)){
			findViewById(R.id.china_mobile).setVisibility(View.GONE);
			findViewById(R.id.china_union).setVisibility(View.VISIBLE);
			findViewById(R.id.china_telecom).setVisibility(View.GONE);
			findViewById(R.id.china_mobile_2).setVisibility(View.GONE);
			findViewById(R.id.china_telecom_2).setVisibility(View.GONE);
		}else if("215".equals(operator)){
			findViewById(R.id.china_mobile).setVisibility(View.GONE);
			findViewById(R.id.china_union).setVisibility(View.GONE);
			findViewById(R.id.china_telecom).setVisibility(View.VISIBLE);
			findViewById(R.id.china_mobile_2).setVisibility(View.GONE);
			findViewById(R.id.china_telecom_2).setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
		// Views other than the three carrier options leave this empty, and it is still passed on.
		String phoneType = "";
		switch(v.getId()){
			case R.id.china_mobile:
				phoneType = "china_mobile";
				break;
			case R.id.china_union:
				phoneType = "china_union";
				break;
			case R.id.china_telecom:
				phoneType = "china_telecom";
				break;
		}
		Intent intent = getIntent();
		DisplayUtil.showSelectMoney(this,"3", phoneType, 0, intent.getStringExtra("roomid"), intent.getStringExtra("broadid"));
	}
	

}
