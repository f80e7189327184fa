/*
 * Bottom menu bar for a voice room that inflates its own layout of icons and a badge view and
 * hands one click listener to its icons. Setting a click listener on the bar does not make the bar
 * clickable; the listener is attached to the sign, fans, online and play-task icons instead.
 */
package com.eldanex.community.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldanex.community.R;

public class VoiceRoomBottomMenuView extends LinearLayout {

    private ImageView fansIcon;
    private ImageView signIcon;//签到图片

    private ImageView onlineIcon;//在线列表图片
    private LinearLayout menuContainer;
    private View.OnClickListener clickListener;

    private ImageView playTaskIcon;//游戏任务icon
    private TextView playPointView;//游戏任务消息提示

    public VoiceRoomBottomMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    @Override
    public void setOnClickListener(View.OnClickListener l) {
        clickListener = l;
        bindClickListeners();
    }


    private void initView(Context context) {
        // With a root and no attachToRoot argument the layout is attached to this view, so
        // findViewById in bindViews can find its views.
        LayoutInflater.from(context).inflate(R.layout.voice_menu_view_layout, this);
        bindViews();
    }

    private void bindViews() {
        menuContainer = findViewById(R.id.menu_click_show_view);
        signIcon = findViewById(R.id.user_sign_icon);
        fansIcon = findViewById(R.id.room_fans_icon);
        onlineIcon = findViewById(R.id.user_online_icon);
        playTaskIcon = findViewById(R.id.gg_play_task_icon);
        playPointView = findViewById(R.id.play_point);
    }

    private void bindClickListeners() {
        signIcon.setOnClickListener(clickListener);
        fansIcon.setOnClickListener(clickListener);
        onlineIcon.setOnClickListener(clickListener);
        playTaskIcon.setOnClickListener(clickListener);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden badge takes no space.
     */
    public void setPlay_pointVis(boolean visible){
        if (visible){
            playPointView.setVisibility(VISIBLE);
        }else {
            playPointView.setVisibility(GONE);
        }
    }

}
