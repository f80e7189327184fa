/*
 * Keeps a list of VideoItemView entries, one per play index, and routes their clicks to a single
 * outside listener. initView starts with one item at index 0, updateItems grows or rebuilds the
 * list to indices 0 to 2 depending on the mode, and stopAll unregisters each item's player.
 * addItem stores items in the public list only, for callers to read.
 */
package com.eldanex.guagua.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.eldanex.community.R;
import com.eldanex.live.lib.util.Logger;

import java.util.ArrayList;

/**
 * 对应VideoView的容器组
 *
 */
public class VideoViewGroup extends FrameLayout implements View.OnClickListener {
    public ArrayList<VideoItemView> items; // 主模式
    public ArrayList<VideoItemView> secondaryItems; // 辅模式
    private int currentItem = 0;
    private OnClickListener clickListener;

    public VideoViewGroup(Context context) {
        super(context);
        initView(context);
    }

    public VideoViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        setBackground(getResources().getDrawable(R.drawable.gg_video_state_loading));
        items = new ArrayList<VideoItemView>();
        secondaryItems = new ArrayList<VideoItemView>();
        addItem(0);
    }

    /**
     * For any mode but 3, both branches clear the list and rebuild three fresh items at indices 0,
     * 1 and 2; the size check only decides whether to log. Mode 3 appends indices 1 and 2 only
     * when exactly one item exists, so repeating it does not duplicate items.
     */
    public void updateItems(int mode) {
        // 模式3只在仅有一个条目时补齐其余条目
        if (mode != 3) {
            if (items.size() > 1) {
                items.clear();
                addItem(0);
                addItem(1);
                addItem(2);

                Logger.debug("VideoViewGroup", "remove video" + items.size());
            } else {
                items.clear();
                addItem(0);
                addItem(1);
                addItem(2);
            }
        } else {

            if (items.size() == 1) {
                addItem(1);
                addItem(2);
            }
        }
    }

    private void addItem(int playIndex) {
        Context context = getContext();
        VideoItemView videoItemView = new VideoItemView(context, playIndex);
        // Every item shares this id, and onClick tests it before forwarding a click.
        videoItemView.setId(R.id.videoViewItem);
        videoItemView.setIsPersonalMic(false);
        videoItemView.setOnClickListener(this);
        items.add(videoItemView);
    }

    /**
     * Stores the listener instead of calling super, so the group itself is not made clickable;
     * only item clicks reach the listener, through onClick.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        clickListener = l;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.videoViewItem && clickListener != null) {
            clickListener.onClick(v);
        }
    }

    public void stopAll() {
        for (int index = 0; index < items.size(); index++) {
            items.get(index).unregisterPlayer();
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
    }
}
