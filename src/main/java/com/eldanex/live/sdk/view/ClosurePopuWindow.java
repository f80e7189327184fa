/*
 * A full-width popup holding a ViewPager of two or three pages (report list, room closure info,
 * unseal list), with matching tab labels and a sliding indicator. The self id from RoomUserManager
 * decides the layout: 0 hides the closure tab and its page, while a value above 0 adds them. The
 * constructor inflates the layout, finds the views, then builds the pages. Tab taps switch pages
 * and start loading, and page changes recolour the tabs and slide the indicator by a fraction of
 * the screen width. Tapping the root area or the close button dismisses the popup.
 */
package com.eldanex.live.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.adapter.SettingPagerAdapter;
import com.eldanex.live.sdk.manager.RoomUserManager;

import java.util.ArrayList;

public class ClosurePopuWindow extends PopupWindow implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private View contentView;

    private ViewPager viewPager;
    private TextView reportTextView;
    private TextView closureTextView;
    private TextView unsealTextView;
    private Context context;
    private View indicatorView;
    /**
     * The page the indicator last moved to, used as the start of the next slide.
     */
    private int currentPage = 0;
    private int selectedColor, normalColor;
    private int screenWidth;
    private ReportListView reportPage;
    private CloseRoomView infoPage;
    private UnclosureUserListView unsealPage;
    private ImageView closeButton;
    RelativeLayout rootLayout;
    TranslateAnimation indicatorAnimation;

    public ClosurePopuWindow(Activity context) {
        super(context);
        this.context = context;
        // findViews must run before setupPager, which uses the views it fills in.
        initView();
    }

    public void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        assert inflater != null;
        // Inflated with no parent, so the layout root's own size params are dropped and the
        // popup's width and height set below apply instead.
        contentView = inflater.inflate(R.layout.ktv_closure_layout, null);
        normalColor = context.getResources().getColor(R.color.room_setting_nomal);
        selectedColor = context.getResources().getColor(R.color.room_setting_sele);
        findViews();
        setupPager();
        // 设置PopupWindow的View
        this.setContentView(contentView);
        // 设置PopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置PopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置PopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.anim.anim_menu_bottombar);
        // With a background drawable set, touches outside the window dismiss the popup.
        setOutsideTouchable(true);
    }

    public void bindRoomInfo(String roomId,String nickName,String roomNumber,String announcement){
        // Works only when self id is above 0, because infoPage is created only then.
        infoPage.setRoomInfo(roomId,nickName,roomNumber,announcement);
    }

    public void findViews() {
        viewPager = (ViewPager) contentView.findViewById(R.id.view_pager);
        RelativeLayout innerContainer = (RelativeLayout) contentView.findViewById(R.id.inner_container_rl);

        reportTextView = (TextView) contentView.findViewById(R.id.room_report_tv);
        closureTextView = (TextView) contentView.findViewById(R.id.closure_room_tv);
        // Without a self id, the closure tab is hidden and the inner container gets a different
        // background.
        if (RoomUserManager.getInstance().getSelfId() == 0) {
            closureTextView.setVisibility(View.GONE);
            innerContainer.setBackgroundResource(R.drawable.report_view_bg);
        }
        unsealTextView = (TextView) contentView.findViewById(R.id.unseal_tv);
        rootLayout = (RelativeLayout) contentView.findViewById(R.id.relativelayout_root);

        indicatorView = contentView.findViewById(R.id.v_indicator);
        closeButton = (ImageView) contentView.findViewById(R.id.close_im);
    }

    public void setupPager() {
        reportPage = new ReportListView(context);
        if (RoomUserManager.getInstance().getSelfId() > 0) {
            infoPage = new CloseRoomView(context);
        }
        unsealPage = new UnclosureUserListView(context);

        ArrayList<ViewGroup> list = new ArrayList<>();
        list.add(reportPage);
        if (RoomUserManager.getInstance().getSelfId() > 0) {
            list.add(infoPage);
        }
        list.add(unsealPage);

        SettingPagerAdapter adapter = new SettingPagerAdapter(list);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicatorView.getLayoutParams();


        if (RoomUserManager.getInstance().getSelfId() == 0) {
            // Centres a 74 dp indicator under the first tab. With two tabs the first tab's centre
            // is screenWidth/4, and with three it is screenWidth/6. For example, 1080 px wide at
            // density 3 gives 180 − 111 = 69 px.
            params.leftMargin = (screenWidth / 4) - (AppUtils.dpToPx(context, 74) / 2);
        } else {
            params.leftMargin = (screenWidth / 6) - (AppUtils.dpToPx(context, 74) / 2);
        }
        indicatorView.setLayoutParams(params);
        viewPager.setAdapter(adapter);

        reportTextView.setOnClickListener(this);
        closureTextView.setOnClickListener(this);
        unsealTextView.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);

        rootLayout.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.room_report_tv) {
            viewPager.setCurrentItem(0);
            // Tapping the tab reloads the first page of reports each time.
            reportPage.loadPage(0);
        } else if (v.getId() == R.id.closure_room_tv) {
            viewPager.setCurrentItem(1);
        } else if (v.getId() == R.id.unseal_tv) {
            // With only two pages, ViewPager clamps index 2 to the last item, which is the unseal
            // page.
            viewPager.setCurrentItem(2);
            unsealPage.requestPage(0);
        } else if (v.getId() == R.id.relativelayout_root) {
            dismiss();
        } else if (v.getId() == R.id.close_im) {
            dismiss();
        }

    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
    }

    @Override
    public void onPageSelected(int position) {
        // What position 1 shows depends on self id: the unseal page when the closure page is
        // absent, the closure page otherwise.
        if (position == 0) {
            reportTextView.setTextColor(selectedColor);
            closureTextView.setTextColor(normalColor);
            unsealTextView.setTextColor(normalColor);
        } else if (position == 1) {
            if (RoomUserManager.getInstance().getSelfId() == 0) {
                reportTextView.setTextColor(normalColor);
                closureTextView.setTextColor(normalColor);
                unsealTextView.setTextColor(selectedColor);
            } else {
                reportTextView.setTextColor(normalColor);
                closureTextView.setTextColor(selectedColor);
                unsealTextView.setTextColor(normalColor);
            }
        } else {
            reportTextView.setTextColor(normalColor);
            closureTextView.setTextColor(normalColor);
            unsealTextView.setTextColor(selectedColor);
        }
        if (RoomUserManager.getInstance().getSelfId() == 0) {
            // Each tab is screenWidth/n wide. For example, at 1080 px with three tabs, moving from
            // page 0 to page 2 slides from 0 to 720 px, measured from the indicator's laid-out
            // margin.
            indicatorAnimation = new TranslateAnimation(currentPage * screenWidth / 2, position * screenWidth / 2, 0, 0);
        } else {
            indicatorAnimation = new TranslateAnimation(currentPage * screenWidth / 3, position * screenWidth / 3, 0, 0);
        }
        indicatorAnimation.setDuration(280);
        indicatorAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        // The view's layout never moves, so fillAfter keeps the indicator drawn at its end offset.
        indicatorAnimation.setFillAfter(true);
        indicatorView.startAnimation(indicatorAnimation);
        // Recorded so the next slide starts where this one ended.
        currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
