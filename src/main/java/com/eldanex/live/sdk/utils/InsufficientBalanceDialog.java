/*
 * Confirm dialogs for the room, built on DialogUtils. The two-argument show() is the balance-short
 * case. The full show() wraps two per-button listeners into the single listener that DialogUtils
 * takes.
 */
package com.eldanex.live.sdk.utils;

import android.content.Context;
import android.content.DialogInterface;

import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.room.event.local.RechargeEvent;

/** The room's confirm dialogs: the balance-short one offers recharge. */
public class InsufficientBalanceDialog {

    /** "Balance short": the positive button asks the room to open recharge. */
    public static void show(Context context) {
        // The negative listener is null, so the later button only closes the dialog. The dialog is
        // cancelable.
        show(context, "", context.getString(R.string.no_enough_money), context.getString(R.string.now_recharge),
                context.getString(R.string.say_later), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog does not open recharge itself; it posts a RechargeEvent on
                        // the event bus for subscribers.
                        EventBusManager.getInstance().post(new RechargeEvent());
                    }
                }, null, true);
    }

    /** Each button's listener hears its own button; the dialog closes on either. */
    public static void show(Context context, CharSequence title, CharSequence message, CharSequence positiveText,
            CharSequence negativeText, final DialogInterface.OnClickListener positiveListener,
            final DialogInterface.OnClickListener negativeListener, boolean cancelable) {
        DialogUtils.createConfirmDialog(context, title, message, positiveText, negativeText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Any button value other than BUTTON_POSITIVE goes to the negative
                        // listener, and either listener may be null.
                        DialogInterface.OnClickListener listener =
                                which == DialogInterface.BUTTON_POSITIVE ? positiveListener : negativeListener;
                        if (listener != null) {
                            listener.onClick(dialog, which);
                        }
                    }
                }, cancelable).show();
    }
}
