/*
 * Builds one horizontal list row holding two cards, both inflated from the same item layout. Both
 * constructors call setupLayout, which creates the left holder firstItem and the right holder
 * secondItem. It passes each to bindItemViews, which inflates one card, caches its child views in
 * the holder, sizes the image area and appends the card to this row. Because firstItem is appended
 * first, it sits on the left. Callers fill a card through the holder's public fields rather than
 * by looking its views up again.
 */
package com.eldanex.guagua.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.community.LiveApplication;
import com.eldanex.community.R;
import com.eldanex.guagua.util.DensityUtil;
import com.eldanex.guagua.util.UiHelper;

/**
 * 主播列表item：单双行
 */
public class HomeItem extends LinearLayout {
    /**左边的item*/
    public HomeItemHolder firstItem;
    /**右边的item*/
    public HomeItemHolder secondItem;

    public HomeItem(Context context) {
        super(context);
        setupLayout();
    }

    public HomeItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupLayout();
    }

    /**
     * 整体layout
     */
    private void setupLayout() {
        // Horizontal orientation puts the two cards side by side, so the order of the addView
        // calls decides which holder is on the left.
        setOrientation(HORIZONTAL);
        firstItem = new HomeItemHolder();
        bindItemViews(firstItem);
        secondItem = new HomeItemHolder();
        bindItemViews(secondItem);
    }

    /**
     * ViewHolder 绑定控件
     */
    private void bindItemViews(HomeItemHolder viewHolder) {
        // With a null parent the inflated card is not attached here, so the addView call at the
        // end is what places it in this row.
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.gg_layout_home_item1, null);
        viewHolder.name = (TextView) itemView.findViewById(R.id.tv_name);
        viewHolder.imageLayout = (FrameLayout) itemView.findViewById(R.id.image_layout);
        viewHolder.subscriptBg1 = (ImageView) itemView.findViewById(R.id.iv_subscripts_bg1);
        viewHolder.subscriptIcon2 = (ImageView) itemView.findViewById(R.id.iv_subscripts2);
        viewHolder.subscriptIcon3 = (ImageView) itemView.findViewById(R.id.iv_subscripts3);
        viewHolder.face = (SimpleDraweeView) itemView.findViewById(R.id.iv_face);
        viewHolder.online = (TextView) itemView.findViewById(R.id.tv_online);

        viewHolder.newAnchorBadge = (ImageView) itemView.findViewById(R.id.image_new_anchor);

        // Starts as wrap_content so the image area keeps its natural size when the screen width is
        // not known.
        LinearLayout.LayoutParams ll = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // The 15dp gap, converted to pixels, is taken out of the screen width once before the
        // width is split between the two cards.
        int margin = DensityUtil.dip2px(LiveApplication.getInstance(), 15);
        // When the screen width is 0 or less, the wrap_content size from above is kept.
        if (ll != null && UiHelper.getScreenWidth() > 0) {
            // Integer division, for example with a 1080px screen and a 45px gap (15dp at density
            // 3): (1080 - 45) / 2 = 517.
            ll.width  = (UiHelper.getScreenWidth() - margin) / 2; //屏幕宽度减去间距后平分
            // The cast truncates, so a width of 517 gives 517 * 0.884058 = 457.05, which becomes
            // 457.
            ll.height = (int) (ll.width * 0.884058); //按固定宽高比
        }
        // Only the image frame gets these sized params; the card root is added below without
        // explicit params.
        viewHolder.imageLayout.setLayoutParams(ll);

        viewHolder.root = itemView;
        addView(itemView);
    }

    /**
     * ViewHolder 封装item布局的控件
     */
    public static class HomeItemHolder {
        /**
         * root_view
         */
        public View root;
        /** 头像布局 */
        public FrameLayout imageLayout;
        /** 排行标 */
        public ImageView subscriptBg1;
        /** 活动 */
        public ImageView subscriptIcon2;
        /** 上线标识 */
        public ImageView subscriptIcon3;
        /** 头像 */
        public SimpleDraweeView face;
        /** 人气 */
        public TextView online;
        /** 姓名 */
        public TextView name;
        /**
         * 新主播标识
         */
        public ImageView newAnchorBadge;
    }
}
