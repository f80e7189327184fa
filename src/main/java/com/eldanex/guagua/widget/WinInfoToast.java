/*
 * Inflates a layout, fills its two text views from the given WinningInfo and shows it as a long
 * custom toast placed two thirds of the way down the screen. The static text view fields are
 * overwritten on each call, so they only ever refer to the most recently shown toast.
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
import com.eldanex.guagua.bean.WinningInfo;

public class WinInfoToast {

	private static TextView winInfoText;
	private static TextView countMoneyText;

	public static void showWinInfo(Context context, WinningInfo winningInfo) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.win_info_show_layout, null);
		winInfoText = (TextView) view.findViewById(R.id.win_info);
		countMoneyText = (TextView) view.findViewById(R.id.count_money);

		winInfoText.setText(winningInfo.getWinInfoDeal());
		countMoneyText.setText(winningInfo.getCountMoneyDeal());

		Toast toast = new Toast(context);
		// 根据屏幕的高度，按一定的百分比得到你想要显示的位置，并向下移动
		int screenHeight = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getHeight();
		// Integer arithmetic gives the offset from the top, e.g. a 1920 px tall display gives 1920
		// * 2 / 3 = 1280 px.
		toast.setGravity(Gravity.TOP, 0, screenHeight * 2 / 3);
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}

}
