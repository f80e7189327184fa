/*
 * Routes incoming gift notices to two RoomGiftShowLayout slots. Sends above one are typed 101 and
 * shown at their full count. Single sends are typed 100 and, when a slot already shows the same
 * gift (isSame), folded into it by raising giftEndNumber. Otherwise a gift takes a free slot
 * (HIDING or INITIAL) or displaces the slot whose gift started earlier. Slots call back through
 * ViewChangeListener: a hiding gift goes into recentGifts, and a freed slot takes the head of
 * waitingGifts. While attached, a sweep every 60 s drops history older than 10 s.
 */
package com.eldanex.guagua.gift;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.eldanex.community.R;
import com.eldanex.community.bean.GiftShowBean;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.util.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

/**
 * 房间礼物显示容器
 */
public class RoomGiftShowContainer extends LinearLayout implements RoomGiftShowLayout.ViewChangeListener {

    /**
     * 当前礼物Bean队列
     */
    private LinkedList<GiftShowBean> waitingGifts;
    /**
     * 最近放完的礼物历史
     */
    private HashMap<String, GiftShowBean> recentGifts;

    /**
     * 第一个GiftShowLayout
     */
    private RoomGiftShowLayout firstLayout;
    /**
     * 第二个GiftShowLayout
     */
    private RoomGiftShowLayout secondLayout;

    public static boolean sEnabled;
    /**
     * Also runs the 150 ms delayed slot replacements, so removing its messages on detach cancels
     * those too.
     */
    private Handler cleanupHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each CLEANUP pass removes entries whose giftTime is over 10 000 ms old and reposts
            // itself, giving one sweep a minute.
            if (msg.what == CLEANUP
                    && (recentGifts != null || recentGifts.size() > 0)) {
                // Removal goes through the iterator, which avoids ConcurrentModificationException
                // while walking the map.
                Iterator<Map.Entry<String, GiftShowBean>> iterator = recentGifts.entrySet().iterator();
                while (iterator.hasNext()) {
                    GiftShowBean giftBean = iterator.next().getValue();
                    if ((System.currentTimeMillis() - giftBean.giftTime) > 10000) {
                        iterator.remove();
                    }
                }
                cleanupHandler.sendEmptyMessageDelayed(CLEANUP, CLEANUP_DELAY);
            }
        }
    };

    /**
     * Message code for the history sweep; the delayed replacements are posted as Runnables on the
     * same handler and never reach this check.
     */
    private static final int CLEANUP = 102400;
    private static final long CLEANUP_DELAY = 60 * 1000;

    public RoomGiftShowContainer(Context context) {
        super(context);
        initViews(context);
    }

    public RoomGiftShowContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        waitingGifts = new LinkedList<>();
        recentGifts = new HashMap<>();

        LayoutInflater.from(getContext()).inflate(R.layout.room_gift_show, this);

        firstLayout = (RoomGiftShowLayout) findViewById(R.id.gg_gift_show1);
        firstLayout.setIndex(1);
        firstLayout.setOnViewChangeListener(this);

        secondLayout = (RoomGiftShowLayout) findViewById(R.id.gg_gift_show2);
        secondLayout.setIndex(2);
        secondLayout.setOnViewChangeListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears pending sweeps and replacements so nothing runs on a detached view; attaching
        // starts a fresh sweep.
        cleanupHandler.removeCallbacksAndMessages(null);
        EventBusManager.getInstance().unregister(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBusManager.getInstance().register(this);
        // Each attach posts one sweep and each detach removes it, so repeated attach and detach do
        // not stack sweeps.
        cleanupHandler.sendEmptyMessageDelayed(CLEANUP, CLEANUP_DELAY);
    }

    /**
     * 设置礼物信息
     *
     * @param giftBean
     */
    public void setGiftInfo(final GiftShowBean giftBean) {
        // Multi-count branch. It prefers the second slot when it is free. If not, and the first
        // slot is showing, it uses whichever slot's gift started earlier. Failing that, it uses a
        // free first slot. In any other state the gift is dropped, not queued.
        if (giftBean.giftSendNumber > 1) {
            giftBean.type = 101;
            // For example, a send of 9 sets both the start and end numbers to 9.
            giftBean.giftEndNumber = giftBean.giftSendNumber;
            giftBean.giftStartNumber = giftBean.giftSendNumber;

            // 判断第二个view是否是初始状态或者为隐藏状态
            if ((secondLayout.getAnimationState() == RoomGiftShowLayout.AnimationState.HIDING)
                    || (secondLayout.getAnimationState() == RoomGiftShowLayout.AnimationState.INITIAL)) {
                // 显示第二个view
                secondLayout.show();
                secondLayout.setGiftBean(giftBean);
                return;
            } else if ((firstLayout.getAnimationState() == RoomGiftShowLayout.AnimationState.START_SHOW)
                    || (firstLayout.getAnimationState() == RoomGiftShowLayout.AnimationState.SHOWING)) {
                Logger.log("ROomGiftSHowContainer", "111111111111111111111111");
                // 获取开始时间
                System.out.println("时间事:" + firstLayout.getCurrentGiftBean().timeStart + "时间事:" + secondLayout.getCurrentGiftBean().timeStart);
                // The smaller timeStart marks the older display, which is replaced directly
                // without scheduleHide; ties go to the second slot. For example, timeStart 100
                // against 200 replaces the first slot.
                if (firstLayout.getCurrentGiftBean().timeStart < secondLayout.getCurrentGiftBean().timeStart) {
                    Logger.log("ROomGiftSHowContainer", "2222222222222222222222");
                    firstLayout.show();
                    firstLayout.setGiftBean(giftBean);
                } else {
                    Logger.log("ROomGiftSHowContainer", "3333333333333333333");
                    secondLayout.show();
                    secondLayout.setGiftBean(giftBean);
                }
                return;
            } else if ((firstLayout.getAnimationState() == RoomGiftShowLayout.AnimationState.HIDING)
                    || (firstLayout.getAnimationState() == RoomGiftShowLayout.AnimationState.INITIAL)) {
                firstLayout.show();
                firstLayout.setGiftBean(giftBean);
                return;
            }
            return;
        }
        // Single-send branch: merge into a matching showing slot first, then take a free slot or
        // displace the older one.
        giftBean.type = 100;
        if ((firstLayout.getAnimationState() == RoomGiftShowLayout.AnimationState.START_SHOW)
                || (firstLayout.getAnimationState() == RoomGiftShowLayout.AnimationState.SHOWING)) {
            if (firstLayout.getCurrentGiftBean().isSame(giftBean)) {
                GiftShowBean currentGiftBean = firstLayout.getCurrentGiftBean();
                // For example, a slot showing end number 5 that gets a new single send of 1 moves
                // to 6. giftTime is refreshed, so the 10 s history age counts from this latest
                // send.
                currentGiftBean.giftEndNumber += giftBean.giftSendNumber;
                currentGiftBean.giftTime = giftBean.giftTime;
                currentGiftBean.userName = giftBean.userName;
                currentGiftBean.toUserName = giftBean.toUserName;
                firstLayout.scheduleNextNumber();
                return;
            } else if ((secondLayout.getAnimationState() == RoomGiftShowLayout.AnimationState.START_SHOW)
                    || (secondLayout.getAnimationState() == RoomGiftShowLayout.AnimationState.SHOWING)) {
                if (firstLayout.getCurrentGiftBean().timeStart < secondLayout.getCurrentGiftBean().timeStart) {
                    // The older slot is told to hide, and the new gift is put on that same slot
                    // 150 ms later through cleanupHandler.
                    firstLayout.scheduleHide();

                    cleanupHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            firstLayout.show();
                            firstLayout.setGiftBean(giftBean);
                        }
                    }, 150);

                } else {
                    secondLayout.scheduleHide();
                    cleanupHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            secondLayout.show();
                            secondLayout.setGiftBean(giftBean);
                        }
                    }, 150);

                }
                return;
            }
        } else if (((firstLayout.getAnimationState() == RoomGiftShowLayout.AnimationState.HIDING)
                || (firstLayout.getAnimationState() == RoomGiftShowLayout.AnimationState.INITIAL))
                && !(((secondLayout.getAnimationState() == RoomGiftShowLayout.AnimationState.START_SHOW)
                || (secondLayout.getAnimationState() == RoomGiftShowLayout.AnimationState.SHOWING))
                && secondLayout.getCurrentGiftBean() != null
                && secondLayout.getCurrentGiftBean().isSame(giftBean))) {
            // Used only when the second slot is not already showing the same gift; that case falls
            // through to the merge below.
            firstLayout.show();
            firstLayout.setGiftBean(giftBean);
            return;
        }
        // A showing second slot with a matching gift absorbs the send; otherwise the older of the
        // two slots is displaced.
        if ((secondLayout.getAnimationState() == RoomGiftShowLayout.AnimationState.START_SHOW)
                || (secondLayout.getAnimationState() == RoomGiftShowLayout.AnimationState.SHOWING)) {
            if (secondLayout.getCurrentGiftBean() != null) {
                if (secondLayout.getCurrentGiftBean().isSame(giftBean)) {
                    GiftShowBean currentGiftBean = secondLayout.getCurrentGiftBean();
                    currentGiftBean.giftEndNumber += giftBean.giftSendNumber;
                    currentGiftBean.giftTime = giftBean.giftTime;
                    currentGiftBean.userName = giftBean.userName;
                    currentGiftBean.toUserName = giftBean.toUserName;
                    secondLayout.scheduleNextNumber();
                    return;
                } else {
                    if (firstLayout.getCurrentGiftBean().timeStart < secondLayout.getCurrentGiftBean().timeStart) {
                        firstLayout.scheduleHide();
                        cleanupHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                firstLayout.show();
                                firstLayout.setGiftBean(giftBean);
                            }
                        }, 150);

                    } else {
                        secondLayout.scheduleHide();
                        cleanupHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                secondLayout.show();
                                secondLayout.setGiftBean(giftBean);
                            }
                        }, 150);

                    }
                    return;
                }
            }
        }

        // Last resort: a free second slot takes the gift. If it is not free either, the gift is
        // dropped.
        if ((secondLayout.getAnimationState() == RoomGiftShowLayout.AnimationState.HIDING)
                || (secondLayout.getAnimationState() == RoomGiftShowLayout.AnimationState.INITIAL)) {
            secondLayout.show();
            secondLayout.setGiftBean(giftBean);
        }
    }

    /**
     * 清理等待队列
     */
    public void clearWaiting() {
        // Empties the queue that onHideEnd draws from; gifts already in slots keep playing.
        try {
            waitingGifts.clear();
        } catch (Exception e) {
        }
    }

    @Override
    public void onHideStart(RoomGiftShowLayout v) {
        Logger.log("GiftShowContainer", "onStartHide() called");
        GiftShowBean bean = v.getCurrentGiftBean();
        // Stored under the userID + giftID + index key. A later hide producing the same key
        // overwrites this entry until the sweep removes it.
        recentGifts.put(bean.userID + bean.giftID + bean.index, bean);
    }

    @Override
    public void onHideEnd(RoomGiftShowLayout v) {
        Logger.log("GiftShowContainer", "onEndHide() called");
        // The slot that just finished hiding shows the next waiting gift, if there is one.
        if (waitingGifts.peek() != null) {
            v.show();
            v.setGiftBean(waitingGifts.poll());
        }
    }

    @Override
    public void onShowStart(RoomGiftShowLayout v) {
    }

    @Override
    public void onShowEnd(RoomGiftShowLayout v) {
    }

    /**
     * Sends the fixed code 1023 to both slots, skipping any slot that was not found; setStateHide
     * and setStateShow do the same with 1024 and 1025.
     */
    public void setStateStart() {
        if (null != firstLayout) {
            firstLayout.setState(1023);
        }
        if (null != secondLayout) {
            secondLayout.setState(1023);
        }
    }

    public void setStateHide() {
        if (null != firstLayout) {
            firstLayout.setState(1024);
        }
        if (null != secondLayout) {
            secondLayout.setState(1024);
        }
    }

    public void setStateShow() {
        if (null != firstLayout) {
            firstLayout.setState(1025);
        }
        if (null != secondLayout) {
            secondLayout.setState(1025);
        }
    }
}
