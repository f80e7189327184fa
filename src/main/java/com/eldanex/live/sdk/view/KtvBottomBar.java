/*
 * Bottom action bar of a room. It has five tappable areas (gift, private chat, public chat, song
 * picking, mic), an unread-count badge, and a mic icon. ButterKnife.bind wires the fields and
 * click methods. Each click method calls the matching OnBottomBarListener callback only if a
 * listener is set and ClickFilter does not flag the tap as too fast for that id. openMic and
 * closeMic set the icon, label and open flag. While open, RoomStates.MuteState events start or
 * stop a frame animation on the mic icon.
 */
package com.eldanex.live.sdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.util.ClickFilter;
import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.room.event.RoomStates;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class KtvBottomBar extends RelativeLayout implements DragPointView.OnDragListener {

    @BindView(R.id.up_mic_tv)
    TextView up_mic_tv;
    @BindView(R.id.unread_number)
    DragPointView unread_number;
    @BindView(R.id.up_mic_iv)
    ImageView up_mic_iv;
    /**
     * The frame animation currently set on up_mic_iv. It is assigned when onEventMyMicVolume
     * starts it.
     */
    private AnimationDrawable micAnimation;

    public interface OnBottomBarListener {
        void onGiftClick();

        void onPrivateChatClick();

        void onPublicChatClick();

        void onPickSongClick();

        void onMicClick();
    }

    private OnBottomBarListener listener;
    private ClickFilter clickFilter;
    /**
     * Set by openMic and closeMic. While false, MuteState events are ignored.
     */
    public boolean open;
    /**
     * True from the moment the animation starts until an unmuted event or closeMic. It keeps
     * repeated muted events from restarting the animation.
     */
    private boolean micAnimating;

    public KtvBottomBar(Context context) {
        super(context);
        initView();
    }

    public KtvBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        EventBusManager.getInstance().register(this);

        LayoutInflater.from(getContext()).inflate(R.layout.bottom_bar_layout, this, true);
        // Must follow the inflate so the bound ids exist. It fills the three fields and attaches
        // the click handlers.
        ButterKnife.bind(this, this);
        unread_number.setDragListencer(this);

        clickFilter = new ClickFilter();
        // Only these five ids are tracked, so isFastClickId can judge repeated taps separately for
        // each one.
        clickFilter.registerIds(new int[]{R.id.gift_tv, R.id.persion_message_tv,
                R.id.pub_message_tv, R.id.pick_song_tv, R.id.up_mic_layout});
    }

    public void setOnBottomBarListener(OnBottomBarListener listener) {
        this.listener = listener;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMyMicVolume(RoomStates.MuteState event) {
        // Events arriving while the mic is closed leave the icon untouched.
        if (!open) {
            return;
        }
        // A muted event switches the icon to the animation drawable and starts it, unless it is
        // already animating.
        if (!micAnimating && event.muted) {
            micAnimating = true;
            up_mic_iv.setImageResource(R.drawable.ktv_voice_animation2);
            // The cast assumes ktv_voice_animation2 is an animation-list drawable.
            micAnimation = (AnimationDrawable) up_mic_iv.getDrawable();
            if (micAnimation != null && !micAnimation.isRunning()) {
                micAnimation.start();
            }
        }

        // An unmuted event restores the open-mic icon and stops a running animation. micAnimating
        // is reset even if nothing was running.
        if (!event.muted) {
            if (micAnimation != null && micAnimation.isRunning()) {
                up_mic_iv.setImageResource(R.drawable.open_my_mic);
                micAnimation.stop();
            }
            micAnimating = false;
        }
    }

    /**
     * Each click method follows the same rule: with no listener, or a tap the filter counts as too
     * fast, nothing happens.
     */
    @OnClick(R.id.gift_tv)
    void onClickGiftTv() {
        if (listener != null && !clickFilter.isFastClickId(R.id.gift_tv)) {
            listener.onGiftClick();
        }
    }

    @OnClick(R.id.persion_message_tv)
    void onClickPrivateChatTv() {
        if (listener != null && !clickFilter.isFastClickId(R.id.persion_message_tv)) {
            listener.onPrivateChatClick();
        }
    }

    @OnClick(R.id.pub_message_tv)
    void onClickPublicChatTv() {
        if (listener != null && !clickFilter.isFastClickId(R.id.pub_message_tv)) {
            listener.onPublicChatClick();
        }
    }

    @OnClick(R.id.pick_song_tv)
    void onClickPickSongTv() {
        if (listener != null && !clickFilter.isFastClickId(R.id.pick_song_tv)) {
            listener.onPickSongClick();
        }
    }

    @OnClick(R.id.up_mic_layout)
    void onClickMicTv() {
        if (listener != null && !clickFilter.isFastClickId(R.id.up_mic_layout)) {
            listener.onMicClick();
        }
    }

    @SuppressLint("SetTextI18n")
    public void setUnreadNumber(int number) {
        // Zero or negative hides the badge. 1 to 99 shows the number, and anything above 99 shows
        // "...". For example, 150 shows "...".
        if (number <= 0) {
            unread_number.setVisibility(GONE);
        } else {
            unread_number.setVisibility(VISIBLE);
            if (number > 99) {
                unread_number.setText("...");
            } else {
                unread_number.setText("" + number);
            }
        }
    }

    public void openMic() {
        up_mic_iv.setImageResource(R.drawable.open_my_mic);
        // "已开麦" means the mic is on. This does not change micAnimating, so the next muted event
        // can start the animation.
        up_mic_tv.setText("已开麦");
        setOpen(true);
    }

    public void closeMic() {
        up_mic_iv.setImageResource(R.drawable.close_my_mic);
        up_mic_tv.setText("已闭麦");
        setOpen(false);
        // Reset so that after the next openMic a muted event can start the animation again.
        micAnimating = false;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Pairs with the unregister in onDetachedFromWindow.
        EventBusManager.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusManager.getInstance().unregister(this);
    }
}
