/*
 * Inflates a rank badge layout into itself and exposes its pieces as public fields: three badge
 * background images and one SimpleDraweeView icon. Both constructors run initView, which attaches
 * the layout and then looks the views up. The three backgrounds are also gathered in order 1, 2, 3
 * into a private list.
 */
package com.eldanex.guagua.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.community.R;

import java.util.ArrayList;

/**
 * 个人排行 ，挂件
 */
public class RankView extends RelativeLayout {

    public ImageView subscriptBg1;
    public ImageView subscriptBg2;
    public ImageView subscriptBg3;
    public SimpleDraweeView subscriptIcon2;
    private ArrayList<ImageView> subscriptBadges;

    private void initView(Context ctx) {
        LayoutInflater inflater = LayoutInflater.from(ctx);
        // Passing this as the root attaches the inflated layout directly, so the findViewById
        // calls below search this view's own children.
        inflater.inflate(R.layout.gg_rank_view, this);
        subscriptBg1 = (ImageView) findViewById(R.id.iv_subscripts_bg1);
        subscriptBg2 = (ImageView) findViewById(R.id.iv_subscripts_bg2);
        subscriptBg3 = (ImageView) findViewById(R.id.iv_subscripts_bg3);
        // List index 0 to 2 matches background 1 to 3.
        subscriptBadges = new ArrayList<ImageView>();
        subscriptBadges.add(subscriptBg1);
        subscriptBadges.add(subscriptBg2);
        subscriptBadges.add(subscriptBg3);
        subscriptIcon2 = (SimpleDraweeView) findViewById(R.id.iv_subscripts2);
    }

    public RankView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public RankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
}
