/*
 * Inflates one barrage row and keeps references to its four child views, so the setters can refill
 * a recycled row cheaply. Each setter changes only its own part, so a reused row keeps the old
 * value of any part not set again.
 */
package com.eldanex.live.sdk.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldanex.live.sdk.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * One line of the video room's flying barrage: the sender's head, level and nickname, then the
 * text. RoomBaseActivity recycles these views between barrages.
 */
public class BarrageView extends LinearLayout {

    private SimpleDraweeView headView;
    private LevelLayout levelLayout;
    private TextView nameView;
    private TextView msgView;

    public BarrageView(Context context) {
        super(context);
        // Centers head, level, name and text vertically on one line, whatever their heights.
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(context, R.layout.li_view_barrage, this);
        headView = (SimpleDraweeView) findViewById(R.id.sdv_barrage_head);
        levelLayout = (LevelLayout) findViewById(R.id.barrage_level);
        nameView = (TextView) findViewById(R.id.tv_barrage_name);
        msgView = (TextView) findViewById(R.id.tv_barrage_msg);
    }

    public void setHeadUriString(String uri) {
        headView.setImageURI(uri);
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    public void setMsg(String msg) {
        msgView.setText(msg);
    }

    public void setLevel(int level) {
        // LevelLayout does the level drawing; this only forwards the number.
        levelLayout.setLevel(level);
    }
}
