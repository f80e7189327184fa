/*
 * Shows a horizontal banner carousel. The constructor inflates a layout holding an
 * AutoScrollViewPager and a row of indicator dots, and setBanners does all the wiring. Each
 * setBanners call copies the list and rebuilds one dot per banner. It then installs a fresh
 * ImagePagerAdapter, which loops when there are two or more banners, swaps in a page listener that
 * maps pager positions back to banner indices, and starts or stops auto-scrolling. The page
 * listener writes currentPosition, which the adapter's click callback reads to report that
 * banner's act type through OnBannerClickListener.
 */
package com.eldanex.community.widget.banner;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.community.R;
import com.eldanex.community.bean.BannerBean;
import com.eldanex.guagua.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * description：Widget 广告栏
 */
public class BannerView extends RelativeLayout {

    AutoScrollViewPager viewPager;
    LinearLayout pointsGroup;
    private List<SimpleDraweeView> imageViews;

    private int interval = 5000;   //滚动的时间间隔
    /**
     * Real banner index, kept within 0..count-1 by onPageSelected; the click callback uses it to
     * pick which banner's act type to report.
     */
    private int currentPosition;   //当前的位置(索引)
    private int pointSelectedRes = R.drawable.banner_point_select;
    private int pointNormalRes = R.drawable.banner_point_normal;
    private List<BannerBean.ListBean> banners;
    private OnBannerClickListener bannerClickListener;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private Context context;

    public interface OnBannerClickListener {
        void onBannerClick(String type);
    }

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_custom_banner, this, true);
        viewPager = (AutoScrollViewPager) view.findViewById(R.id.layout_banner_viewpager);
        pointsGroup = (LinearLayout) view.findViewById(R.id.layout_banner_points_group);
        imageViews = new ArrayList<>();

    }

    public BannerView setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    /**
     * 设置图片资源
     */
    public void setBanners(List<BannerBean.ListBean> banners) {
        // An empty list hides the whole widget and returns early, leaving the previous adapter,
        // listener and dots in place.
        if (banners.size() == 0) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }
        //显示的广告数据
        this.banners = new ArrayList<>();
        this.banners.addAll(banners);

        final int count = this.banners.size();

        // Dots from an earlier call are removed first, so calling setBanners again does not stack
        // a second row of dots.
        if (pointsGroup.getChildCount() != 0) {
            pointsGroup.removeAllViewsInLayout();
        }

        // 添加点到 LinearLayout
        for (int i = 0; i < count; i++) {
            View view = new View(getContext());
            view.setBackgroundResource(pointNormalRes);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(getContext(), 6.0F), DensityUtil.dip2px(getContext(), 6.0F));
            layoutParams.leftMargin = DensityUtil.dip2px(getContext(), 4.0F);
            view.setLayoutParams(layoutParams);
            view.setEnabled(false);
            pointsGroup.addView(view);
        }

        // The empty case returned above, so child 0 exists; the first dot starts out selected.
        pointsGroup.getChildAt(0).setBackgroundResource(pointSelectedRes);

        // entity to imageView
        imageViews.clear();
        SimpleDraweeView imageView_01;
        for (int i = 0; i < this.banners.size(); i++) {
            imageView_01 = new SimpleDraweeView(getContext());
            imageView_01.setImageURI(Uri.parse(this.banners.get(i).getImg()));
            imageViews.add(imageView_01);
        }
        ImagePagerAdapter adapter;
        if (imageViews.size() == 1) {
            adapter = new ImagePagerAdapter(context, this.banners);
        } else {
            adapter = new ImagePagerAdapter(context, this.banners).setInfinite(true);
        }
        // The type argument passed by the adapter is not used; the reported act type comes from
        // currentPosition, the last page selected.
        adapter.setOnItemListening(new ImagePagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String type) {
                if (bannerClickListener != null)
                    bannerClickListener.onBannerClick(BannerView.this.banners.get(currentPosition).getAct_type());
            }
        });
        // The listener built on a previous call captured that call's count, so it is detached
        // before the new one is added.
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        viewPager.setAdapter(adapter);
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // 页码可能超过实际数量（循环模式），取余得到真实索引
                position = position % count;
                currentPosition = position;
                // All dots are reset first, then only the dot at the real index is marked as
                // selected.
                for (int i = 0; i < pointsGroup.getChildCount(); i++) {
                    pointsGroup.getChildAt(i).setBackgroundResource(pointNormalRes);
                }
                pointsGroup.getChildAt(position).setBackgroundResource(pointSelectedRes);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setInterval(5000L);
        viewPager.setSlideBorderMode(0);
        viewPager.setCycle(true);
        viewPager.setBorderAnimation(true);
        // Starts near the middle of the 10000-page looping range, on a multiple of the banner
        // count, so the first banner shows with room to swipe both ways. With 3 banners, 5000 % 3
        // = 2 gives 4998, and 4998 % 3 = 0. With one banner the adapter has a single page, and the
        // pager clamps 5000 to page 0.
        int item = 5000 - 5000 % imageViews.size();

        viewPager.setCurrentItem(item);
        // Dots and auto-scrolling are shown or run only when there is more than one banner to move
        // between.
        if (imageViews.size() > 1) {
            pointsGroup.setVisibility(VISIBLE);
            viewPager.startAutoScroll();
        } else {
            pointsGroup.setVisibility(GONE);
            viewPager.stopAutoScroll();
        }
    }

    public void setBannerClickListener(OnBannerClickListener bannerClickListener) {
        this.bannerClickListener = bannerClickListener;
    }


}
