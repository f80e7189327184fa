/*
 * Builds a bottom bar with a left and a right group of image buttons, and opens a popup menu above
 * a button whose item has sub-items. The constructor creates the two empty groups, and setBarItems
 * fills them with ImageButtons tagged with their BarItem. Every click goes through onClick: an
 * item with sub-items opens the popup, otherwise any open popup is closed and an ActionEvent
 * carrying the item id is posted on the event bus. Popup rows use the same listener, so picking a
 * sub-item posts its own id the same way. The badge views exist only once items with ids 3 and 0
 * have been added.
 */
package com.eldanex.live.sdk.ui;

import com.eldanex.live.sdk.R;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.lib.widget.ui.NumberDotView;
import com.eldanex.live.sdk.room.event.local.ActionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Class of room bottom bar && popup windows
 *
 */
public class RoomBottomBar extends RelativeLayout implements View.OnClickListener {

    /**
     * Kept so the child bars are built with the same context the view was inflated with.
     */
    private Context context;
    private LinearLayout leftBar;
    private LinearLayout rightBar;
    /**
     * Created by addItems only for an item with id 0, and null until then.
     */
    private ImageView micStatusDot;
    /**
     * Created by addItems only for an item with id 3; setChatWeiduNumber checks it for null.
     */
    private NumberDotView unreadDot;
    /**
     * Created lazily on the first popup and then reused, with only its content view replaced.
     */
    private PopupWindow popupWindow;

    /**
     * Only builds the two empty containers; the buttons are added later by setBarItems.
     */
    public RoomBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        // LEFT BAR
        leftBar = new LinearLayout(this.context);
        leftBar.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lpLeft = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The left group sits 10dp from the left edge, centred vertically.
        lpLeft.leftMargin = AppUtils.dpToPx(getContext(), 10.0f);
        lpLeft.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(leftBar, lpLeft);

        // RIGHT BAR
        rightBar = new LinearLayout(this.context);
        rightBar.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lpRight = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The right group is pinned to the right edge with a 10dp margin, so the two groups grow
        // towards each other.
        lpRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lpRight.addRule(RelativeLayout.CENTER_VERTICAL);
        lpRight.rightMargin = AppUtils.dpToPx(getContext(), 10.0f);
        addView(rightBar, lpRight);
    }

    /**
     * Class of BarItem
     */
    public static class BarItem {

        /**
         * Used as the button's view id and as the id of the posted ActionEvent, and it alone
         * decides equality.
         */
        public int id;
        public int iconRes;
        public String label;
        /**
         * A non-empty list makes the button open a popup instead of posting an event; null or
         * empty means a plain action.
         */
        public List<BarItem> subItems = null;

        /**
         * The shorter constructors fill in an empty label and null sub-items.
         */
        public BarItem(int id, int iconRes) {
            this(id, iconRes, "", null);
        }

        public BarItem(int id, int iconRes, String label) {
            this(id, iconRes, label, null);
        }

        public BarItem(int id, int iconRes, List<BarItem> subItems) {
            this(id, iconRes, "", subItems);
        }

        public BarItem(int id, int iconRes, String label, List<BarItem> subItems) {
            this.id = id;
            this.iconRes = iconRes;
            this.label = label;
            this.subItems = subItems;
        }

        /**
         * Two items are equal when their ids match, whatever their icon, label or sub-items.
         */
        @Override
        public boolean equals(Object o) {
            if (o instanceof BarItem) {
                BarItem t = (BarItem) o;
                return t.id == id;
            }
            // Anything that is not a BarItem, including null, falls through to Object.equals and
            // compares unequal.
            return super.equals(o);
        }

    }

    /**
     * sets bar items
     *
     * @param leftBarItems  items of the left bar
     * @param rightBarItems items of the right bar
     */
    public void setBarItems(ArrayList<BarItem> leftBarItems,ArrayList<BarItem> rightBarItems) {
        // Each call appends buttons and keeps the ones already there, so calling it twice shows
        // every item twice.
        addItems(leftBar, leftBarItems);
        addItems(rightBar, rightBarItems);
    }

    private void addItems(LinearLayout bar, ArrayList<BarItem> items) {
        // A null list adds nothing to that bar.
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            BarItem item = items.get(i);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Buttons after the first get a 10dp gap on their left.
            if (i > 0) {
                lp.leftMargin = AppUtils.dpToPx(getContext(), 10.0f);
            }
            lp.gravity = Gravity.CENTER_VERTICAL;
            ImageButton ib = new ImageButton(getContext());
            ib.setLayoutParams(lp);
            // The view id is item.id, so two items with the same id give two views with the same
            // id.
            ib.setId(item.id);
            ib.setBackgroundResource(item.iconRes);
            ib.setOnClickListener(this);
            // The tag is how onClick gets the item back, including its sub-items.
            ib.setTag(item);
            // Id 3 gets a 14dp number badge in the top-right corner; the button and badge are
            // wrapped in a FrameLayout so they overlap.
            if (item.id == 3) {
                // button with an unread count badge
                FrameLayout fl = new FrameLayout(getContext());
                // The button's layout params go on the wrapper, so the wrapper takes the gap and
                // centring in the bar.
                fl.setLayoutParams(lp);
                bar.addView(fl);
                fl.addView(ib);
                FrameLayout.LayoutParams lpSub = new FrameLayout.LayoutParams(AppUtils.dpToPx(getContext(), 14), AppUtils.dpToPx(getContext(), 14));
                lpSub.gravity = Gravity.TOP | Gravity.RIGHT;
                unreadDot = new NumberDotView(getContext());
                fl.addView(unreadDot, lpSub);
            } else if (item.id == 0) {
                // button with a mic status dot
                FrameLayout fl = new FrameLayout(getContext());
                fl.setLayoutParams(lp);
                bar.addView(fl);
                fl.addView(ib);
                // Id 0 gets a 7dp dot in the top-right corner, set 5dp in from the corner.
                FrameLayout.LayoutParams lpSub = new FrameLayout.LayoutParams(AppUtils.dpToPx(getContext(), 7), AppUtils
                        .dpToPx(getContext(), 7));
                lpSub.gravity = Gravity.TOP | Gravity.RIGHT;
                lpSub.rightMargin = AppUtils.dpToPx(getContext(), 5.0f);
                lpSub.leftMargin = AppUtils.dpToPx(getContext(), 5.0f);
                micStatusDot = new ImageView(getContext());
                fl.addView(micStatusDot, lpSub);
            } else {
                bar.addView(ib);
            }
        }
    }

    /**
     * A count above zero shows the red dot, and zero or less clears the background so nothing
     * shows. For example, 3 shows the dot and 0 hides it. It depends on micStatusDot having been
     * created for an id-0 item.
     */
    public void setMicMessageStatus(int count) {
        if (count > 0) {
            micStatusDot.setBackgroundResource(R.drawable.red_dot_shape);
        } else {
            micStatusDot.setBackgroundResource(0);
        }
    }

    /**
     * Writes the count as decimal text, for example 12 becomes "12" and 0 shows "0". It does
     * nothing if no id-3 item was added.
     */
    public void setChatWeiduNumber(int count) {
        if (unreadDot != null) {
            unreadDot.setText(count + "");
        }
    }

    /**
     * False before any popup has been created.
     */
    public boolean isPopupShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void dismissPopup() {
        if (isPopupShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Called for both bar buttons and popup rows, since both are tagged with a BarItem and use
     * this listener.
     */
    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof BarItem) {
            BarItem item = (BarItem) tag;
            if (item.subItems != null && item.subItems.size() > 0) {
                showPopup(v, item.subItems);
            } else {
                // Closing the popup first means that tapping a popup row both closes the menu and
                // fires its action.
                if (isPopupShowing()) {
                    dismissPopup();
                }
                EventBusManager.getInstance().post(new ActionEvent(item.id));
            }
        }
    }

    /**
     * Shows popup windows
     *
     * @param anchorView  View anchor
     * @param popupItems list of popup items
     */
    private void showPopup(View anchorView, List<BarItem> popupItems) {
        // Does nothing when there is no anchor or no sub-items.
        if (anchorView == null || popupItems == null || popupItems.size() == 0) {
            return;
        }
        // 8dp of horizontal and 15dp of vertical padding inside the popup's background.
        final int leftPadding = AppUtils.dpToPx(getContext(), 8.0f);
        final int topPadding = AppUtils.dpToPx(getContext(), 15.0f);
        LinearLayout root = new LinearLayout(getContext());
        root.setBackgroundResource(R.drawable.bottom_bar_right_bg);
        root.setPadding(leftPadding, topPadding, leftPadding, topPadding);
        root.setOrientation(LinearLayout.VERTICAL);
        // Each row is an icon followed by its label 8dp to the right, and the row is tagged so a
        // tap on it goes through onClick.
        for (int i = 0; i < popupItems.size(); i++) {
            BarItem item = popupItems.get(i);
            LinearLayout tmpItem = new LinearLayout(getContext());
            tmpItem.setOrientation(LinearLayout.HORIZONTAL);
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(item.iconRes);
            LinearLayout.LayoutParams lpIcon = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lpIcon.gravity = Gravity.CENTER_VERTICAL;
            icon.setLayoutParams(lpIcon);

            tmpItem.addView(icon);
            TextView tv = new TextView(getContext());
            tv.setText(item.label);
            tv.setTextColor(0xff333333);
            tv.setTextSize(13);
            LinearLayout.LayoutParams lpTv = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lpTv.gravity = Gravity.CENTER_VERTICAL;
            lpTv.leftMargin = AppUtils.dpToPx(getContext(), 8.0f);
            tv.setLayoutParams(lpTv);
            tmpItem.addView(tv);
            tmpItem.setTag(item);
            tmpItem.setOnClickListener(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // Rows after the first get 15dp above them, and the last row gets 10dp more below it.
            if (i > 0) {
                lp.topMargin = AppUtils.dpToPx(getContext(), 15.0f);
            }
            if (i == popupItems.size() - 1) {
                lp.bottomMargin = AppUtils.dpToPx(getContext(), 10.0f);
            }
            tmpItem.setLayoutParams(lp);
            root.addView(tmpItem);
        }
        // PopupWindow
        root.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The window settings are applied only when the popup is first created; later calls just
        // swap in the new content.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(root, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The background drawable, together with outside touch and focus, lets a tap outside
            // the popup or the back key close it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setAnimationStyle(R.style.popup_window_anim);
        } else {
            popupWindow.setContentView(root);
        }
        int[] locations = new int[2];
        anchorView.getLocationOnScreen(locations);
        int btnWidth = anchorView.getWidth();
        // The measured sizes are used because root has not been laid out yet.
        int rootHeight = root.getMeasuredHeight();
        int rootWith = root.getMeasuredWidth();
        // x places the popup's right edge 12dp from the screen's right edge, and y places its
        // bottom 8dp above the anchor's top. For example, a 1080px screen, 300px width and 36px
        // margin give x = 744, and anchor y 1800, height 400 and a 24px gap give y = 1376.
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, AppUtils.getScreenWidth() - rootWith - AppUtils
                .dpToPx(getContext(), 12.0f), locations[1] - rootHeight - AppUtils
                .dpToPx(getContext(), 8.0f));
    }

    /**
     * These lifecycle overrides only log and then call the base behaviour.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.log("RoomBottomBar", "CLASS RoomBottomBar,FUNC onAttachedToWindow(),RUN...");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.log("RoomBottomBar", "CLASS RoomBottomBar,FUNC onDetachedFromWindow(),RUN...");
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        Logger.log("RoomBottomBar", "CLASS RoomBottomBar,FUNC onVisibilityChanged(),visibility:" + visibility);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        Logger.log("RoomBottomBar", "CLASS RoomBottomBar,FUNC onWindowVisibilityChanged(),visibility:" + visibility);
    }
}
