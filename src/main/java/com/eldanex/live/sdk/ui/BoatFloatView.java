/*
 * Inflates the boat banner layout and fills its head image and nickname through two setters, which
 * the caller sets after construction.
 */
package com.eldanex.live.sdk.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldanex.live.sdk.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The banner that floats up over the room after a boat super gift: the sender's head and
 * nickname. RoomBaseActivity animates it and removes it afterwards.
 */
public class BoatFloatView extends LinearLayout {

    private SimpleDraweeView headView;
    private TextView nameView;

    public BoatFloatView(Context context, long ownerId) {
        super(context);
        // Keeps head and name vertically aligned within the row.
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(context, R.layout.li_view_boat_float, this);
        headView = (SimpleDraweeView) findViewById(R.id.sdv_boat_head);
        nameView = (TextView) findViewById(R.id.tv_boat_name);
    }

    public void setHeadUriString(String uri) {
        // Fresco loads the head asynchronously, so the image can appear after the banner has
        // started moving.
        headView.setImageURI(uri);
    }

    public void setName(String name) {
        nameView.setText(name);
    }
}
