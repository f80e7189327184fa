/*
 * Shows a long toast built from a custom layout with the sign-in result, placed below the top edge
 * at two thirds of the display height.
 */
package com.eldanex.guagua.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.eldanex.community.R;

public class SignInToast {

	/**
	 * 显示签到信息
	 */
	public static void showSignInToast(Context context,boolean showState,String info,int count){
		View signInShowView = LayoutInflater.from(context).inflate(R.layout.sign_info_show_layout, null);
		TextView signInSuccessText = (TextView)signInShowView.findViewById(R.id.sign_success);
		TextView signInShowText = (TextView)signInShowView.findViewById(R.id.sign_show);
		if(showState){
			signInShowText.setText("今日签到人数:"+count);
		}else{
			signInSuccessText.setVisibility(View.GONE);
			signInShowText.setText(info);
		}
		Toast registersuccess = new Toast(context);
		int screenHeight = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getHeight();
		registersuccess.setView(signInShowView);
		
		// The y offset counts from the top edge: a 1920-pixel-high display puts the toast 1280
		// pixels down.
		registersuccess.setGravity(Gravity.TOP, 0, screenHeight*2/3);; //toast的位置
		registersuccess.setDuration(Toast.LENGTH_LONG);
		registersuccess.show();
	
	}
}
