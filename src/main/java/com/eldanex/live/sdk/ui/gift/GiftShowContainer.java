/*
 * Shows incoming gift notices in two stacked animated slots, leftLayout (index 1) and rightLayout
 * (index 2), and picks the slot for each gift. addGift builds a GiftShowBean and reads the slots'
 * AnimationState to choose a path. It may add the count onto a slot already showing the same gift,
 * hand the bean to a free slot, or stop the slot whose gift started earlier and set the new bean
 * 150 ms later. The slots call back here: onHide keeps the hidden bean in recentGifts and
 * onHideEnd refills the slot from pendingGifts. While the view is attached, a handler message
 * sweeps recentGifts every 60 s.
 */
package com.eldanex.live.sdk.ui.gift;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.bean.Gift;
import com.eldanex.live.sdk.bean.GiftShowBean;
import com.eldanex.live.sdk.bean.RoomUserInfo;
import com.eldanex.live.sdk.ui.KTVBaseActivity;
import com.eldanex.live.sdk.ui.gift.GiftShowLayout.AnimationState;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

/**
 * 礼物展示图，包含为2个GiftShowLayoutd的线性布局控件 接收主播消息的类
 */
public class GiftShowContainer extends LinearLayout implements GiftShowLayout.OnViewChangeListener {

    /**
     * FIFO queue of beans waiting for a slot; onHideEnd takes its head and clear empties it.
     */
    private LinkedList<GiftShowBean> pendingGifts;
    /**
     * Beans of recently hidden slots, keyed by userID + giftID + index; the sweep drops entries
     * older than 10 s.
     */
    private HashMap<String, GiftShowBean> recentGifts;
    private GiftShowLayout leftLayout;
    private GiftShowLayout rightLayout;
    /**
     * Bound to the Looper of the thread that builds the view. It carries the 60 s sweep message
     * (what 102400) and the 150 ms slot-swap runnables, so removing all its messages cancels both.
     */
    @SuppressLint("HandlerLeak")
    private Handler delayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Removes each entry whose giftTime is over 10 s old, e.g. one stamped 12 s ago, using
            // the iterator's remove so the loop stays valid. It then queues the next sweep 60 s
            // later.
            if (msg.what == 100 * 1024) {
                if (recentGifts != null || (recentGifts != null ? recentGifts.size() : 0) > 0) {
                    Iterator<Map.Entry<String, GiftShowBean>> iterator = recentGifts.entrySet().iterator();
                    while (iterator.hasNext()) {
                        GiftShowBean bean = iterator.next().getValue();
                        if (System.currentTimeMillis() - bean.giftTime > 10 * 1000) {
                            iterator.remove();
                        }
                    }
                    delayHandler.sendEmptyMessageDelayed(100 * 1024, 60 * 1000);
                }
            }
        }
    };

    public GiftShowContainer(Context context) {
        super(context);
        init(context);
    }

    public GiftShowContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Lays the view out vertically with bottom gravity and inflates li_gift_show into it. It gives
     * the two slots their indexes and this as their listener; addGift reads both slots without
     * null checks, so this must run first.
     */
    private void init(Context context) {
        try {
            KTVBaseActivity activity = (KTVBaseActivity) context;
        } catch (Exception e) {
        }
        setOrientation(VERTICAL);
        setGravity(Gravity.BOTTOM);
        pendingGifts = new LinkedList<GiftShowBean>();
        recentGifts = new HashMap<String, GiftShowBean>();

        LayoutInflater.from(getContext()).inflate(R.layout.li_gift_show, this);

        leftLayout = (GiftShowLayout) findViewById(R.id.gift_show1);
        leftLayout.setIndex(1);
        leftLayout.setOnViewChangeListener(this);

        rightLayout = (GiftShowLayout) findViewById(R.id.gift_show2);
        rightLayout.setIndex(2);
        rightLayout.setOnViewChangeListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the sweep and any pending 150 ms swap so none runs on a detached view.
        delayHandler.removeCallbacksAndMessages(null);
        EventBusManager.getInstance().unregister(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBusManager.getInstance().register(this);
        // Each attach registers again and starts the first sweep 60 s later.
        delayHandler.sendEmptyMessageDelayed(100 * 1024, 60 * 1000);
    }

    /**
     * 收到礼物消息
     */
    public void addGift(RoomUserInfo mSendUser, RoomUserInfo mReciverUser, Gift gift, int index) {
        addGift(mSendUser, mReciverUser, gift, index, 1);
    }

    /**
     * A sendNumber above 1 takes the batch path (type 101), otherwise the single path (type 100).
     * A slot counts as busy in START_SHOW or SHOWING and as free in HIDING or INITIAL. When no
     * branch fits, the bean is not shown.
     */
    private void addGift(RoomUserInfo mSendUser, RoomUserInfo mReciverUser, Gift gift, int index, int sendNumber) {
        final GiftShowBean bean = new GiftShowBean();
        // No receiver (a video-room gift goes to the anchor): no "to" line.
        if (mReciverUser != null) {
            bean.receiveId = String.valueOf(mReciverUser.uid);
            bean.receiveUserName = mReciverUser.nickname;
        }
        bean.userName = mSendUser.nickname;
        // Writes back into the caller's sender object so the bean's head image is not null.
        if (mSendUser.headImgSmall == null) {
            mSendUser.headImgSmall = "";
        }
        bean.userHead = mSendUser.headImgSmall;
        bean.userID = String.valueOf(mSendUser.uid);
        bean.userLevel = mSendUser.level;
        // The single path keeps this 1; the batch path overwrites it below.
        bean.giftEndNumber = 1;
        bean.giftSendNumber = sendNumber;
        bean.giftImage = gift.giftSrc;
        bean.giftName = gift.name;
        bean.giftID = gift.giftId;
        bean.giftTime = System.currentTimeMillis();

        bean.gif_url1 = gift.gif_url1;
        bean.gif_url2 = gift.gif_url2;
        bean.gif_url3 = gift.gif_url3;
        bean.index = index;
        bean.timeStart = System.currentTimeMillis();
        bean.mSendUser = mSendUser;
        bean.mReciverUser = mReciverUser;

        Logger.info("GiftShowContainer", bean.toString());
        //批量发送
        if (bean.giftSendNumber > 1) {
            bean.type = 101;
            // Example: sendNumber 5 with index 0 gives giftEndNumber 5 and giftStartNumber 4.
            bean.giftEndNumber = bean.giftSendNumber + index;
            bean.giftStartNumber = bean.giftSendNumber - 1;
            // Batch gifts go to the right slot when it is free. Otherwise, if the left slot is
            // busy, the slot whose gift started earlier is replaced at once without scheduleStop;
            // otherwise the left slot is used if it is free.
            if (rightLayout.getAnimationState() == AnimationState.HIDING ||
                    rightLayout.getAnimationState() == AnimationState.INITIAL) {
                rightLayout.show();
                rightLayout.setGiftBean(bean);
            } else {
                if (leftLayout.getAnimationState() == AnimationState.START_SHOW ||
                        leftLayout.getAnimationState() == AnimationState.SHOWING) {
                    if (leftLayout.getCurrentGiftBean().timeStart < rightLayout.getCurrentGiftBean().timeStart) {
                        leftLayout.show();
                        leftLayout.setGiftBean(bean);
                    } else {
                        rightLayout.show();
                        rightLayout.setGiftBean(bean);
                    }
                } else {
                    if (leftLayout.getAnimationState() == AnimationState.HIDING ||
                            leftLayout.getAnimationState() == AnimationState.INITIAL) {
                        leftLayout.show();
                        leftLayout.setGiftBean(bean);
                    }
                }
            }
        } else {
            bean.type = 100;
            // Single gifts check the left slot first. A busy left slot showing the same gift
            // (isSame) absorbs the count, e.g. giftEndNumber 3 plus sendNumber 1 becomes 4. Its
            // time and names are refreshed and scheduleNextNumber is called on it.
            if (leftLayout.getAnimationState() == AnimationState.START_SHOW
                    || leftLayout.getAnimationState() == AnimationState.SHOWING) {
                if (leftLayout.getCurrentGiftBean().isSame(bean)) {
                    GiftShowBean giftShowBean = leftLayout.getCurrentGiftBean();
                    giftShowBean.giftEndNumber += bean.giftSendNumber;
                    giftShowBean.giftTime = bean.giftTime;
                    giftShowBean.userName = bean.userName;
                    giftShowBean.receiveUserName = bean.receiveUserName;
                    leftLayout.scheduleNextNumber();
                } else if (rightLayout.getAnimationState() == AnimationState.START_SHOW
                        || rightLayout.getAnimationState() == AnimationState.SHOWING) {
                    // Both slots are busy. The right slot absorbs a matching gift; otherwise the
                    // slot whose gift started earlier is stopped and gets the new bean 150 ms
                    // later.
                    if (rightLayout.getCurrentGiftBean().isSame(bean)) {
                        GiftShowBean giftShowBean = rightLayout.getCurrentGiftBean();
                        giftShowBean.giftEndNumber += bean.giftSendNumber;
                        giftShowBean.giftTime = bean.giftTime;
                        giftShowBean.userName = bean.userName;
                        giftShowBean.receiveUserName = bean.receiveUserName;
                        rightLayout.scheduleNextNumber();
                    } else {
                        //判断两个展示的礼物，替换较早开始的那个
                        if (leftLayout.getCurrentGiftBean().timeStart < rightLayout.getCurrentGiftBean().timeStart) {
                            // The new bean is set through delayHandler 150 ms after scheduleStop,
                            // so detaching or release cancels the swap.
                            leftLayout.scheduleStop();
                            delayHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    leftLayout.show();
                                    leftLayout.setGiftBean(bean);
                                }
                            }, 150);
                        } else {
                            rightLayout.scheduleStop();
                            delayHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    rightLayout.show();
                                    rightLayout.setGiftBean(bean);
                                }
                            }, 150);
                        }
                    }
                } else {
                    // The left slot is busy with another gift and the right slot is free, so the
                    // right slot takes it.
                    if (rightLayout.getAnimationState() == AnimationState.HIDING ||
                            rightLayout.getAnimationState() == AnimationState.INITIAL) {
                        rightLayout.show();
                        rightLayout.setGiftBean(bean);
                    }
                }
            } else if ((leftLayout.getAnimationState() == AnimationState.HIDING
                    || leftLayout.getAnimationState() == AnimationState.INITIAL)
                    && !((rightLayout.getAnimationState() == AnimationState.START_SHOW
                    || rightLayout.getAnimationState() == AnimationState.SHOWING)
                    && rightLayout.getCurrentGiftBean() != null
                    && rightLayout.getCurrentGiftBean().isSame(bean))) {
                // A free left slot is used unless the right slot is busy with this same gift. That
                // case falls to the next branch, so the count merges there instead of opening a
                // second slot.
                leftLayout.show();
                leftLayout.setGiftBean(bean);
            } else if (rightLayout.getAnimationState() == AnimationState.START_SHOW || rightLayout.getAnimationState() == AnimationState.SHOWING) {
                // Reached when the left slot is not busy and either is not free or the right slot
                // already shows this gift. A matching right slot absorbs the count; otherwise the
                // earlier-started slot is swapped as above.
                if (rightLayout.getCurrentGiftBean() != null) {
                    if (rightLayout.getCurrentGiftBean().isSame(bean)) {
                        GiftShowBean giftShowBean = rightLayout.getCurrentGiftBean();
                        giftShowBean.giftEndNumber += bean.giftSendNumber;
                        giftShowBean.giftTime = bean.giftTime;
                        giftShowBean.userName = bean.userName;
                        giftShowBean.receiveUserName = bean.receiveUserName;
                        rightLayout.scheduleNextNumber();
                    } else {
                        if (leftLayout.getCurrentGiftBean().timeStart < rightLayout.getCurrentGiftBean().timeStart) {
                            leftLayout.scheduleStop();
                            delayHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    leftLayout.show();
                                    leftLayout.setGiftBean(bean);
                                }
                            }, 150);
                        } else {
                            rightLayout.scheduleStop();
                            delayHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    rightLayout.show();
                                    rightLayout.setGiftBean(bean);
                                }
                            }, 150);
                        }
                    }
                }
            } else {

                // Reached when the left slot is neither busy nor free and the right slot is not
                // busy; the right slot is used only if it is free.
                if (rightLayout.getAnimationState() == AnimationState.HIDING ||
                        rightLayout.getAnimationState() == AnimationState.INITIAL) {
                    rightLayout.show();
                    rightLayout.setGiftBean(bean);
                }
            }
        }
    }

    @Override
    public void onHide(GiftShowLayout layout) {
        Logger.debug("GiftShowContainer", "onStartHide() called");
        GiftShowBean bean = layout.getCurrentGiftBean();
        // The key is string concatenation, e.g. userID "42", giftID 7 and index 1 give "4271". A
        // later hide with the same key replaces the entry.
        recentGifts.put(bean.userID + bean.giftID + bean.index, bean);
    }

    @Override
    public void onHideEnd(GiftShowLayout layout) {
        Logger.debug("GiftShowContainer", "onEndHide() called");
        // Refills the slot that just finished hiding with the oldest waiting bean. peek comes
        // first so an empty queue leaves the slot alone.
        GiftShowBean bean = pendingGifts.peek();
        if (bean != null) {
            layout.show();
            layout.setGiftBean(pendingGifts.poll());
        }
    }

    /**
     * A video-room gift broadcast: count sent gifts of gift from sender to the room's anchor.
     */
    public void showGift(RoomUserInfo sender, Gift gift, int count, String extra) {
        // Goes through addGift with no receiver, index 0 and count as the send number, so a count
        // above 1 takes the batch path.
        addGift(sender, null, gift, 0, count);
    }

    /**
     * Drops the gifts waiting for a slot and the remembered ones.
     */
    public void clear() {
        // The slots keep whatever they are currently showing.
        pendingGifts.clear();
        recentGifts.clear();
    }

    /**
     * Cancels the sweep and pending slot swaps and stops both slots for good (state 1025).
     */
    public void release() {
        delayHandler.removeCallbacksAndMessages(null);
        leftLayout.setState(1025);
        rightLayout.setState(1025);
    }

    /**
     * Sets state 1024 on each slot that exists; showAll does the same with 1023.
     */
    public void hideAll() {
        if (leftLayout != null) {
            leftLayout.setState(1024);
        }
        if (rightLayout != null) {
            rightLayout.setState(1024);
        }
    }

    /**
     * 全部显示
     */
    public void showAll() {
        if (leftLayout != null) {
            leftLayout.setState(1023);
        }
        if (rightLayout != null) {
            rightLayout.setState(1023);
        }
    }

    /**
     * Nothing happens when a slot starts or finishes showing; only the hide callbacks feed
     * recentGifts and pendingGifts.
     */
    @Override
    public void onShow(GiftShowLayout layout) {

    }

    @Override
    public void onShowEnd(GiftShowLayout layout) {

    }
}
