/*
 * Shows a vertical stack of room activity cards in which one selected card uses the large layout
 * and the others the small one, each card overlapping the one above it by 24px. setIntegerList
 * builds the cards. onLayout positions them, sets elevations so the selected card is on top, tags
 * each card with its position and makes this view its click listener, then computes the stacked
 * height and applies it to this view's layout params. onClick either opens the selected card's
 * target or swaps the selected card with the tapped one. activityList and selectedIndex are shared
 * by these methods and must stay in step with the child order.
 */
package com.eldanex.community.widget;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.community.R;
import com.eldanex.community.bean.RoomActivityDataBean;
import com.eldanex.community.utils.ToastUtils;
import com.eldanex.community.utils.UiUtils;
import com.eldanex.guagua.util.UiHelper;
import com.eldanex.live.lib.widget.app.BaseApplication;
import com.eldanex.live.sdk.LiveSdkManager;

import java.util.List;

public class RoomActivityContainerView extends LinearLayout implements View.OnClickListener {
    private Context context;
    /**
     * Backing data; child i shows activityList.get(i).
     */
    private List<RoomActivityDataBean.ListBean> activityList;
    /**
     * Position of the large card; it starts at the first card.
     */
    private int selectedIndex = 0;

    /**
     * These view fields point only at the most recently inflated card and are overwritten on every
     * inflation, so they cannot be used to reach a particular card later.
     */
    private TextView titleView;//活动标题
    private TextView contentView;//活动内容
    private TextView timeView;//活动时间
    private ImageView imageView;
    /**
     * Backgrounds are picked by position modulo 5, so a card keeps its slot's background when it
     * is rebuilt in the other size.
     */
    private int[] smallBgIds = {
            R.drawable.room_activity_small_bg_01,
            R.drawable.room_activity_small_bg_02,
            R.drawable.room_activity_small_bg_03,
            R.drawable.room_activity_small_bg_04,
            R.drawable.room_activity_small_bg_05,
    };
    private int[] bigBgIds = {
            R.drawable.room_activity_big_bg_01,
            R.drawable.room_activity_big_bg_02,
            R.drawable.room_activity_big_bg_03,
            R.drawable.room_activity_big_bg_05,
            R.drawable.room_activity_big_bg_04,
    };


    public RoomActivityContainerView(Context context) {
        super(context);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
    }

    public RoomActivityContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Stacked height computed in onLayout; 0 when there are no cards.
     */
    private int containerHeight = 0;//自己的高度


    public int getHeightContainer() {
        return containerHeight;
    }


    /**
     * Rebuilds every card. A null list leaves the view empty, and a selectedIndex past the new
     * list's end falls back to 0 so the large card stays in range.
     */
    public void setIntegerList(List<RoomActivityDataBean.ListBean> integerList) {
        removeAllViews();
        if (integerList == null) {
            return;
        }
        if (selectedIndex >= integerList.size()) {
            selectedIndex = 0;
        }
        activityList = integerList;
        // Elevations here start at 10000 and drop by 100 per card, so earlier cards draw above
        // later ones; onLayout later replaces them.
        int zElevation = 10000;
        for (int i = 0; i < activityList.size(); i++) {
            int viewType = getItemType(i);
            RoomActivityDataBean.ListBean item = activityList.get(i);
            switch (viewType) {
                case 0: {
                    View largeView = LayoutInflater.from(context).inflate(R.layout.room_activity_item_layout, this, false);
                    imageView = largeView.findViewById(R.id.activity_view);

                    titleView = largeView.findViewById(R.id.tv_activity_title);
                    timeView = largeView.findViewById(R.id.tv_activity_time);
                    contentView = largeView.findViewById(R.id.tv_activity_content);
                    titleView.setText(item.getTitile());
                    timeView.setText(item.getTitleScheme());
                    if (!TextUtils.isEmpty(item.getTitleThree())) {
                        contentView.setText(item.getTitleThree());
                    } else {
                        contentView.setText("");
                    }
                    // i % 5 cycles through the five backgrounds, so position 5 reuses the first.
                    imageView.setImageResource(bigBgIds[i % 5]);
                    // Elevation exists only from Lollipop on, so older devices rely on child order
                    // for the overlap.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        largeView.setElevation(zElevation);
                        zElevation -= 100;
                    }
                    addView(largeView);
                }
                break;
                case 1: {
                    View smallView = LayoutInflater.from(context).inflate(R.layout.room_activity_item_layout_small, this, false);
                    imageView = smallView.findViewById(R.id.activity_view);
                    titleView = smallView.findViewById(R.id.tv_activity_title);
                    titleView.setText(item.getTitile());
                    imageView.setImageResource(smallBgIds[i % 5]);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        smallView.setElevation(zElevation);
                        zElevation -= 100;
                    }
                    addView(smallView);
                }
                break;
            }
        }
    }


    public int getItemType(int position) {
        // 0 selects the large layout and 1 the small one.
        return position == selectedIndex ? 0 : 1;
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int childCount = getChildCount();
        // With no children the height is reset to 0 and no height update is posted.
        if (childCount == 0) {
            containerHeight = 0;
            return;
        }
        int sumDy = 0;

        int smallViewElevation = 10000;
        int bigViewElevation = 10000;


        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            int viewHeight = view.getMeasuredHeight();
            int viewWidth = view.getMeasuredWidth();

            int cycleIndex = i % 3;
            RelativeLayout rl_container = view.findViewById(R.id.rl_container);
            // each item overlaps the previous one by 24px
            int layout_top = sumDy - i * 24;
            // With three 200px cards the tops are 0, 176 and 352 and the bottoms 200, 376 and 552;
            // sumDy keeps the unshifted running total, so the shift of i * 24 grows with each
            // card.
            sumDy += viewHeight;
            int layout_bottom = sumDy - i * 24;
            view.layout(0, layout_top, viewWidth, layout_bottom);
            // The tag is the position that onClick reads, and it is refreshed on every layout
            // after cards are added or swapped.
            view.setTag(i);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Cards above the selection rise by 100 toward it, cards below it fall by 100 away
                // from it, and the selected card gets 100000 to stay on top. With five cards and
                // selection 2 the elevations are 10000, 10100, 100000, 10000 and 9900.
                if (i < selectedIndex) {
                    view.setElevation(smallViewElevation);
                    smallViewElevation += 100;
                } else if (i > selectedIndex) {
                    view.setElevation(bigViewElevation);
                    bigViewElevation -= 100;
                } else {
                    view.setElevation(100000);
                }
            }
            // Cards created by onClick or setIntegerList get their listener here, at the next
            // layout.
            view.setOnClickListener(this);
        }


        if (childCount > 0) {
            if (childCount == 1) {
                containerHeight = sumDy;
            } else {
                // Each of the childCount - 1 overlaps removes 24px; three 200px cards give 600 -
                // 48 = 552, matching the last bottom above.
                containerHeight = sumDy - (childCount - 1) * 24;
            }
        } else {
            containerHeight = 0;
        }
        // Posting moves the layout-params change, which requests another layout, out of the
        // current layout pass.
        post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.height = containerHeight;
                setLayoutParams(layoutParams);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The tag set in onLayout gives the tapped card's position.
        int index = (Integer) v.getTag();
        // This branch turns the tapped card into a large one without shrinking any other card.
        if (selectedIndex == -1) {
            removeViewAt(index);
            View largeView = LayoutInflater.from(context).inflate(R.layout.room_activity_item_layout, this, false);
            titleView = largeView.findViewById(R.id.tv_activity_title);
            timeView = largeView.findViewById(R.id.tv_activity_time);
            contentView = largeView.findViewById(R.id.tv_activity_content);
            imageView = largeView.findViewById(R.id.activity_view);
            addView(largeView, index);
            RoomActivityDataBean.ListBean item = activityList.get(index);
            titleView.setText(item.getTitile());
            timeView.setText(item.getTitleScheme());
            if (!TextUtils.isEmpty(item.getTitleThree())) {
                contentView.setText(item.getTitleThree());
            } else {
                contentView.setText("");
            }
            imageView.setImageResource(bigBgIds[index % 5]);
            selectedIndex = index;
        } else {
            // Tapping the large card opens its target. kType 1 passes the value to
            // UiUtils.openWebView, 2 parses it to a long for LiveSdkManager.enterKtvRoom, and 3
            // passes the string to UiHelper.enterRoom. An empty value for 2 or 3 shows a toast and
            // stops, and any other kType does nothing.
            if (selectedIndex == index) {
                RoomActivityDataBean.ListBean item = activityList.get(index);
                if (item.getKType() == 1) {
                    UiUtils.openWebView(getContext(),item.getKTypeValue(),true);
                } else if (item.getKType() == 2) {
                    String id = item.getKTypeValue();
                    if (TextUtils.isEmpty(id)) {
                        ToastUtils.showToast(BaseApplication.getInstance(),"房间不存在");
                        return;
                    }
                    long roomId = Long.parseLong(id);
                    LiveSdkManager.getInstance();
                    LiveSdkManager.enterKtvRoom(getContext(), roomId, "", "", 0, 1);
                } else if (item.getKType() == 3) {
                    String id = item.getKTypeValue();
                    if (TextUtils.isEmpty(id)) {
                        ToastUtils.showToast(BaseApplication.getInstance(), "房间不存在");
                        return;
                    }
                    UiHelper.enterRoom(context, id, "", "", "", "", "hall");
                }
                return;
            }
            // The old large card is replaced by a new small one at the same position, then the
            // tapped card by a new large one. Each remove is paired with an add at the same index,
            // so the other positions and the child-to-data mapping stay unchanged.
            removeViewAt(selectedIndex);
            Log.i("alex", "removeSelectItem--->" + selectedIndex);

            //将之前选中的item变为小尺寸
            View smallViewDeselect = LayoutInflater.from(context).inflate(R.layout.room_activity_item_layout_small, this, false);
            titleView = smallViewDeselect.findViewById(R.id.tv_activity_title);
            timeView = smallViewDeselect.findViewById(R.id.tv_activity_time);
            imageView = smallViewDeselect.findViewById(R.id.activity_view);
            RoomActivityDataBean.ListBean item = activityList.get(selectedIndex);
            titleView.setText(item.getTitile());
            imageView.setImageResource(smallBgIds[selectedIndex % 5]);
            addView(smallViewDeselect, selectedIndex);
            //将当前选中的item变为大尺寸
            removeViewAt(index);


            View largeView = LayoutInflater.from(context).inflate(R.layout.room_activity_item_layout, this, false);
            titleView = largeView.findViewById(R.id.tv_activity_title);
            timeView = largeView.findViewById(R.id.tv_activity_time);
            contentView = largeView.findViewById(R.id.tv_activity_content);
            imageView = largeView.findViewById(R.id.activity_view);
            RoomActivityDataBean.ListBean item1 = activityList.get(index);
            imageView.setImageResource(bigBgIds[index % 5]);
            titleView.setText(item1.getTitile());
            timeView.setText(item1.getTitleScheme());
            if (!TextUtils.isEmpty(item1.getTitleThree())) {
                contentView.setText(item1.getTitleThree());
            } else {
                contentView.setText("");
            }
            addView(largeView, index);
            // selectedIndex is updated after both views are in place, so the next layout gives the
            // new card the top elevation.
            selectedIndex = index;
        }
    }
}
