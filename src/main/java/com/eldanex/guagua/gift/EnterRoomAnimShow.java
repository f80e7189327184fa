/*
 * Shows arriving room users one at a time in a banner. A user's badge and name are set, the view
 * slides in from the right over 1 s, stays 3 s, slides out over 1 s, and 100 ms later the next
 * queued user starts. Animator end listeners post handler messages 0 and 1, and message 1 resets
 * the idle flag and calls enqueueUser(null) to pull the next user. The idle flag is static, so
 * every instance shares it, while each instance keeps its own queue.
 */
package com.eldanex.guagua.gift;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.community.R;
import com.eldanex.guagua.room.bean.RoomUser;
import com.eldanex.guagua.widget.RoomUserIdentityView;
import com.eldanex.live.lib.util.AppUtils;

import java.util.LinkedList;

public class EnterRoomAnimShow extends RelativeLayout {
    private TextView enterText;
    private RoomUserIdentityView identityView;
    private ImageView powerImage;

    private Handler handler;

    /**
     * Static, so while any instance is showing a banner, enqueueUser on every instance only
     * queues.
     */
    private static boolean idle = true;
    private LinkedList<RoomUser> pendingUsers;

    private ObjectAnimator translateInAnimator;
    private ObjectAnimator translateOutAnimator;

    public EnterRoomAnimShow(Context context) {
        super(context);
        initViews(context);
        initHandler();
    }

    public EnterRoomAnimShow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        initHandler();
    }

    private void initViews(Context context) {
        pendingUsers = new LinkedList<>();
        LayoutInflater.from(getContext()).inflate(R.layout.enter_room_anim_show, this);
        enterText = (TextView) findViewById(R.id.enter_room_text);
        powerImage = (ImageView) findViewById(R.id.enterRoomUserPowerImage);
        identityView = (RoomUserIdentityView) findViewById(R.id.enterRoomIdentityView);
    }

    /**
     * A null argument adds nothing but still starts the head of the queue if idle; the handler
     * relies on this to drain the queue.
     */
    public void enqueueUser(RoomUser enterRoomUser) {
        if (enterRoomUser != null) {
            pendingUsers.add(enterRoomUser);
        }
        if (pendingUsers.peek() != null && idle) {
            idle = false;
            setUserInfo(pendingUsers.poll());
        }
    }

    /**
     * Public, and it bypasses the queue and the idle flag; name must be non-null because it is
     * trimmed.
     */
    public void setUserInfo(RoomUser enterRoomUser) {
        identityView.maxChildCount = 1;
        identityView.updateIdentity(enterRoomUser.m_i64EquipState, enterRoomUser.m_i64EquipState2, enterRoomUser.uid);
        enterText.setText(enterRoomUser.name.trim() + "来到本房间");
        startSlideIn();
    }

    private void initHandler() {
        // Message 0 ends the 3 s hold by starting the slide-out; message 1 frees the banner and
        // pulls the next user.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        startSlideOut();
                        break;
                    case 1:
                        idle = true;
                        enqueueUser(null);
                        break;
                }
            }
        };
    }

    /**
     * Drops waiting users; a banner already in flight still runs to its end.
     */
    public void clearQueue() {
        try {
            pendingUsers.clear();
        } catch (Exception e) {
        }
    }

    //显示动画
    public void startSlideIn() {
        if (translateInAnimator == null) {
            // Built once and reused: moves from 20 px past the right screen edge to 12 dp from the
            // left.
            translateInAnimator = ObjectAnimator.ofFloat(this, "translationX", AppUtils.getScreenWidth() + 20, AppUtils.dpToPx(getContext(), 12));
            translateInAnimator.setDuration(1000);
            translateInAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    handler.sendEmptyMessageDelayed(0, 3000);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
        translateInAnimator.start();
        setVisibility(View.VISIBLE);
    }

    //消失动画
    private void startSlideOut() {
        if (translateOutAnimator == null) {
            // The end position uses getWidth() from the first slide-out only, since the animator
            // is cached afterwards.
            translateOutAnimator = ObjectAnimator.ofFloat(this, "translationX", AppUtils.dpToPx(getContext(), 12), -AppUtils.dpToPx(getContext(), getWidth() + 12));
            translateOutAnimator.setDuration(1000);
            translateOutAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Only after this message does idle become true, so a new user never starts
                    // during a slide-out.
                    handler.sendEmptyMessageDelayed(1 , 100);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
        translateOutAnimator.start();
    }
}
