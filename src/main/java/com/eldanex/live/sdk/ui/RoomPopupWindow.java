/*
 * Builds the mic-link hang-up bubble from its layout. It wires the confirm view to the given
 * listener and sizes the window to the content's natural size, so it can be dismissed by touching
 * outside it.
 */
package com.eldanex.live.sdk.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import com.eldanex.live.sdk.R;

/**
 * The bubble beside the room's hang-up button while a mic link is on: its confirm view
 * (R.id.tvConfirm) goes to the room's click listener, which ends the link. Sized to its content,
 * so getWidth() serves the right-aligned placement in RoomBaseActivity.showPopupAtView.
 */
public class RoomPopupWindow extends PopupWindow {

    public RoomPopupWindow(Context context, View.OnClickListener listener) {
        super(View.inflate(context, R.layout.li_popup_room_mic, null));
        getContentView().findViewById(R.id.tvConfirm).setOnClickListener(listener);
        // measure(0, 0) measures unspecified in both directions, so the measured width and height
        // are the content's wrapped size.
        getContentView().measure(0, 0);
        setWidth(getContentView().getMeasuredWidth());
        setHeight(getContentView().getMeasuredHeight());
        // A background must be set for the outside-touch setting to dismiss the popup on older
        // platform releases.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
    }
}
