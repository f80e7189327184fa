/*
 * Starts the recharge and payment screens by intent and closes them again, passing the room and
 * broadcast ids on under the same "roomid" and "broadid" keys that each screen reads. The pay
 * method screen (startRecharge, startGoodsPay) leads to the amount picker or the carrier picker,
 * and then to the web payment. The web payment's result comes back to the caller under
 * RechargeOrderActivity's request code. Failure opens the fail page with the caller's own extras,
 * while success and exit clear the stack back to the pay method screen.
 */
package com.eldanex.community.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.eldanex.community.ui.personal.RechargeActivityV2;
import com.eldanex.community.ui.personal.RechargeFailActivity;
import com.eldanex.community.ui.personal.RechargeOrderActivity;
import com.eldanex.community.ui.personal.RechargePhonePayActivity;
import com.eldanex.community.ui.personal.WebRechargeActivity;

/**
 * Display helpers.
 */
public class DisplayUtil {

	public static Drawable getDrawable(int resId, Context context) {
		return context.getResources().getDrawable(resId);
	}

	/** The amount picker for a pay type (and card carrier for type 3). */
	public static void showSelectMoney(Activity activity, String payType, String phoneType, int coin, String roomId,
			String broadId) {
		activity.startActivity(new Intent(activity, RechargeOrderActivity.class).putExtra("pay_type", payType)
				.putExtra("phone_type", phoneType).putExtra("coin", coin).putExtra("roomid", roomId)
				.putExtra("broadid", broadId));
	}

	/** The pay method screen for a recharge type ("1" coins, "2" goods). */
	public static void startRecharge(Activity activity, String type) {
		activity.startActivity(new Intent(activity, RechargeActivityV2.class).putExtra("type", type));
	}

	/** The pay method screen for goods of a set amount, paid for payedUserId. */
	public static void startGoodsPay(Activity activity, String type, String goodsId, int coin, String roomId,
			String payedUserId, boolean hasMoney, String broadId) {
		// Opens the same screen as startRecharge, with goodsId, coin, payedUserId and hasMoney
		// added; coin is an int here, while showWebRecharge takes it as a String.
		activity.startActivity(new Intent(activity, RechargeActivityV2.class).putExtra("type", type)
				.putExtra("goodsId", goodsId).putExtra("coin", coin).putExtra("roomid", roomId)
				.putExtra("payedUserId", payedUserId).putExtra("hasMoney", hasMoney).putExtra("broadid", broadId));
	}

	/** The carrier picker of the phone-card top-up. */
	public static void showPhoneCardRecharge(Activity activity, String roomId, String broadId) {
		activity.startActivity(new Intent(activity, RechargePhonePayActivity.class).putExtra("roomid", roomId)
				.putExtra("broadid", broadId));
	}

	/** Web payment of the amount; the page reports a failure in its result. */
	public static void showWebRecharge(Activity activity, String coin, String roomId, String broadId, String goodsId,
			String type, String payUserId, String agentId) {
		// startActivityForResult sends the page's result to this activity's onActivityResult, so
		// the caller must handle webRechargeRequestCode there. The amount goes under
		// "WebRechargeActivity_Money", not under "coin".
		activity.startActivityForResult(new Intent(activity, WebRechargeActivity.class)
				.putExtra("WebRechargeActivity_Money", coin).putExtra("type", type).putExtra("payUserId", payUserId)
				.putExtra("roomid", roomId).putExtra("broadid", broadId).putExtra("goodsId", goodsId)
				.putExtra("agent_id", agentId), RechargeOrderActivity.webRechargeRequestCode);
	}

	/** The failure page, with the caller's pay type and failure message. */
	public static void showPayFail(Activity activity) {
		// putExtras copies every extra of the intent that started the calling screen, so the pay
		// type and failure message must already be in that intent.
		activity.startActivity(new Intent(activity, RechargeFailActivity.class).putExtras(activity.getIntent()));
	}

	/** A paid order leaves the recharge screens. */
	public static void showPaySuccess(Activity activity) {
		exitRecharge(activity);
	}

	/** Closes the recharge screens down to where recharging began. */
	public static void exitRecharge(Activity activity) {
		// With FLAG_ACTIVITY_CLEAR_TOP, if a RechargeActivityV2 is already in the task, every
		// screen above it is finished and it receives this intent with needFinish set to true; the
		// current activity is then finished as well.
		activity.startActivity(new Intent(activity, RechargeActivityV2.class).putExtra("needFinish", true)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		activity.finish();
	}

	public static void showConfirmDialog(Activity activity, DialogInterface.OnClickListener listener, int ok,
			int message, int cancel) {
		// ok, message and cancel are string resource ids. The cancel button has no listener, so it
		// only dismisses the dialog, and listener hears only the positive button.
		new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(ok, listener)
				.setNegativeButton(cancel, null).show();
	}

	public static int getScreenWidth() {
		return com.eldanex.live.lib.util.AppUtils.getScreenWidth();
	}

	/** getDrawable keeps no cache: nothing to clear. */
	public static void clearDrawableCache() {
	}

	/** The app has no floating room window: nothing to show or hide. */
	public static void showFloatView(Context context, boolean show) {
	}
}
