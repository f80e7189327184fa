/*
 * Runs one gift banner. It slides in from the left, counts a gift tally up one step at a time with
 * a pop on the number, and swaps the animated gift image once the count reaches 10 and again at
 * 30. It then slides out and, when its context is a KTVRoomActivity, passes the gift's sender,
 * receiver, name, image and final count to that activity. Control runs through a Handler: message
 * 0 advances the count, and the end of each number pop queues the next 0, or message 2 three
 * seconds later once the start number reaches the end number. The flags animating and
 * numberAnimating and the current bean are shared by the handler, the animator callbacks and the
 * callers of setGiftBean and scheduleNextNumber.
 */
package com.eldanex.live.sdk.ui.gift;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.eldanex.live.sdk.LiveSdkManager;
import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.bean.GiftShowBean;
import com.eldanex.live.sdk.room.log.RoomLog;
import com.eldanex.live.sdk.ui.KTVRoomActivity;

/**
 * 礼物展示view
 */
public class GiftShowLayout extends RelativeLayout {

    private SimpleDraweeView userHeadView;
    private TextView userNameView;
    private TextView giftNameView;
    private KTVGiftNumber giftNumberView;
    private SimpleDraweeView giftImageView;
    /**
     * 是否正在动画状态
     */
    private boolean animating = false;
    /**
     * 数字是否正在动画状态
     */
    private volatile boolean numberAnimating = false;

    /**
     * Built with the no-argument constructor, so its messages run on the looper of the thread that
     * creates this view.
     */
    private Handler handler;
    private GiftAnimatorListener animatorListener;

    private AnimatorSet hideAnimatorSet;
    private KTVRoomActivity activity;
    /**
     * Slot number set by the owner; here it only appears in the log line for a stop message.
     */
    private int index;
    /**
     * Starts at 1023; setting 1025 drops every pending handler message and stops the number-pop
     * end callback from scheduling anything further.
     */
    private int state = 1023;
    /**
     * 礼物数据对象
     */
    private GiftShowBean giftBean;
    private ObjectAnimator showAnimator;
    private OnViewChangeListener viewChangeListener;

    public enum AnimationState {
        //初始状态
        INITIAL,
        //开始显示动画状态
        START_SHOW,
        //显示动画结束状态
        SHOWING,
        //开始隐藏动画状态
        START_HIDE,
        //隐藏动画结束状态
        HIDING
    }

    /**
     * Changed only by the show and hide animator callbacks, so it stays INITIAL until the first
     * slide-in starts.
     */
    private AnimationState animationState = AnimationState.INITIAL;

    public GiftShowLayout(Context context) {
        super(context);
        // The cast fails for any other context, leaving activity null, and then the report at the
        // end of the hide is skipped.
        try {
            activity = (KTVRoomActivity) context;
        } catch (Exception e) {

        }
        // The handler and animatorListener must exist before initViews, which hands
        // animatorListener to the number view.
        initHandler();
        initViews();
    }


    public GiftShowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            activity = (KTVRoomActivity) context;
        } catch (Exception e) {

        }
        initHandler();
        initViews();
    }

    public void setState(int state) {
        this.state = state;
        // Clearing the queue here cancels both a waiting count step and a waiting hide.
        if (state == 1025 && handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public AnimationState getAnimationState() {
        return animationState;
    }

    @SuppressLint("HandlerLeak")
    private void initHandler() {
        animatorListener = new GiftAnimatorListener();
        handler = new Handler() {
            public void handleMessage(Message msg) {
                // 0 means one count step and 2 means hide.
                int animationNumber = msg.what;
                switch (animationNumber) {
                    case 0:
                        // Dropping queued 0 and 2 messages keeps only one step outstanding and
                        // cancels a hide that was waiting, because more counting is on the way.
                        removeMessages(0);
                        removeMessages(2);
                        // While the slide-in runs, the step is dropped; the show animation's end
                        // callback sends a new 0 to resume counting.
                        if (animating) {
                            return;
                        }
                        // Set before setNumber so scheduleNextNumber won't queue a second step;
                        // GiftAnimatorListener clears it when the number pop ends.
                        numberAnimating = true;
                        giftNumberView.setVisibility(View.VISIBLE);
                        giftNumberView.setType(giftBean.type);
                        // Types 100 and 101 both advance the count by one; for example a start
                        // number of 4 becomes 5 and is drawn as x5.
                        if (giftBean.type == 100) {
                            giftBean.giftStartNumber = giftBean.giftStartNumber + 1;
                            giftNumberView.setNumber(giftBean.giftStartNumber);
                        }
                        if (giftBean.type == 101) {
                            giftBean.giftStartNumber = giftBean.giftStartNumber + 1;
                            giftNumberView.setNumber(giftBean.giftStartNumber);
                        }

                        break;
                    case 2:
                        RoomLog.info("GiftShowLayout", getClass(), "handleMessage", index + "-MESSAGE_PLAY_STOP 退出隐藏：");
                        // Clears every pending message so no count step can run during or after
                        // the slide-out.
                        handler.removeCallbacksAndMessages(null);
                        hide();
                        break;
                }
            }
        };
    }

    private void initViews() {
        // Inflates into this layout itself, so the lookups below search its own children.
        View.inflate(getContext(), R.layout.li_gift_show_item, this);
        userHeadView = (SimpleDraweeView) findViewById(R.id.user_head);
        userNameView = (TextView) findViewById(R.id.user_name);
        giftNameView = (TextView) findViewById(R.id.gift_name);
        giftNumberView = (KTVGiftNumber) findViewById(R.id.gift_num);
        // Links the end of each number pop to this layout's step scheduling.
        giftNumberView.setSimpleAnimatorListener(animatorListener);
        giftImageView = (SimpleDraweeView) findViewById(R.id.gift_img);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    /**
     * 设置礼物数据对象并显示
     */
    @SuppressLint("SetTextI18n")
    public void setGiftBean(GiftShowBean giftShow) {

        // A null bean is ignored and the current display is left unchanged.
        if (giftShow == null) {
            return;
        }
        setmCurrentGiftBean(giftShow);
        userHeadView.setImageURI(Uri.parse(giftBean.userHead));
        // An empty userID leaves the name text from the previous bean; otherwise it must be
        // numeric text, and a match with the signed-in uid shows the fixed text 我 instead of
        // userName.
        if (!TextUtils.isEmpty(giftBean.userID)) {
            if (Long.parseLong(giftBean.userID) == LiveSdkManager.getInstance().getUid()) {
                userNameView.setText("我");
            } else {
                userNameView.setText(giftBean.userName);
            }
        }

        // Same comparison for the receiver; an empty receiveId leaves the previous receiver text
        // in place.
        if (!TextUtils.isEmpty(giftBean.receiveId)) {
            if (Long.parseLong(giftBean.receiveId) == LiveSdkManager.getInstance().getUid()) {
                giftNameView.setText("送给  我");
            } else {
                giftNameView.setText("送给  " + giftBean.receiveUserName);
            }
        }

        // Replaced for each new bean so the image thresholds read the current bean's URLs.
        giftNumberView.setOnNumberDrawingListener(new KTVGiftNumber.OnNumberDrawingListener() {
            @Override
            public void onDrawing(int number) {
                // Picks the image by the drawn count: below 10 uses gif_url1, 10 to 29 gif_url2,
                // and 30 or more gif_url3. For example, counts 9, 10 and 11 load url1, then url2,
                // and 11 finds url2 already in the tag and does nothing.
                if (number >= 30) {
                    // The tag holds the last URL loaded, so another count in the same band doesn't
                    // restart the image.
                    String url = (String) giftImageView.getTag();
                    //相同的不处理
                    if (url != null) {
                        if (url.equals(giftBean.gif_url3)) {
                            return;
                        }
                    }
                    ImageRequest imgRequest
                            = ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse(giftBean.gif_url3))
                            .build();
                    // Autoplay starts the animated image as soon as it loads.
                    com.facebook.drawee.interfaces.DraweeController controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                            .setAutoPlayAnimations(true)
                            .setImageRequest(imgRequest)
                            .build();
                    giftImageView.setController(controller);
                    giftImageView.setTag(giftBean.gif_url3);
                } else if (number >= 10) {
                    String url = (String) giftImageView.getTag();
                    //相同的不处理
                    if (url != null) {
                        if (url.equals(giftBean.gif_url2)) {
                            return;
                        }
                    }
                    ImageRequest imgRequest
                            = ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse(giftBean.gif_url2))
                            .build();
                    com.facebook.drawee.interfaces.DraweeController controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                            .setAutoPlayAnimations(true)
                            .setImageRequest(imgRequest)
                            .build();
                    giftImageView.setController(controller);
                    giftImageView.setTag(giftBean.gif_url2);
                } else {
                    String url = (String) giftImageView.getTag();
                    //相同的不处理
                    if (url != null) {
                        if (url.equals(giftBean.gif_url1)) {
                            return;
                        }
                    }
                    ImageRequest imgRequest
                            = ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse(giftBean.gif_url1))
                            .build();
                    com.facebook.drawee.interfaces.DraweeController controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                            .setAutoPlayAnimations(true)
                            .setImageRequest(imgRequest)
                            .build();
                    giftImageView.setController(controller);
                    giftImageView.setTag(giftBean.gif_url1);
                }
            }
        });
        // Queues the first step 100 ms out; if the slide-in is still running then, the step is
        // dropped and the show-end callback starts counting instead.
        scheduleNextNumber();
    }


    /**
     * Queues a step only when no number pop is running and the end number is still above the
     * start. For example, start 3 and end 5 queue a step, but start 5 and end 5 do nothing.
     */
    public void scheduleNextNumber() {
        if (numberAnimating) {
            return;
        }
        if (giftBean.giftStartNumber < giftBean.giftEndNumber) {
            handler.sendEmptyMessageDelayed(0, 100);
        }
    }

    public void scheduleStop() {
        // Hides through the handler, whose stop branch clears all pending steps before hiding.
        handler.sendEmptyMessageDelayed(2, 10);
    }

    public GiftShowBean getCurrentGiftBean() {
        return giftBean;
    }

    public void setmCurrentGiftBean(GiftShowBean giftBean) {
        this.giftBean = giftBean;
    }

    public void show() {
        // Visible means already shown or sliding in, so a second call does nothing.
        if (getVisibility() == View.VISIBLE) {
            return;
        }
        if (showAnimator == null) {
            // Built once, using the width at the first show as the off-screen start offset.
            showAnimator = ObjectAnimator.ofFloat(this, "translationX", -getWidth(), 0);
            showAnimator.setDuration(300);
            showAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    animationState = AnimationState.START_SHOW;
                    animating = true;
                    if (viewChangeListener != null) {
                        viewChangeListener.onShow(GiftShowLayout.this);
                    }

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animationState = AnimationState.SHOWING;
                    animating = false;
                    if (viewChangeListener != null) {
                        viewChangeListener.onShowEnd(GiftShowLayout.this);
                    }
                    // Resumes the counting that was dropped during the slide-in.
                    handler.sendEmptyMessageDelayed(0, 100);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        showAnimator.start();
        // The visibility check at the top relies on this being set as the slide starts.
        setVisibility(View.VISIBLE);
    }

    public void hide() {

        // GONE is set only when the slide-out ends, so this check doesn't catch a hide that is
        // already running.
        if (getVisibility() == View.GONE) {
            return;
        }
        if (hideAnimatorSet == null) {
            hideAnimatorSet = new AnimatorSet();
            hideAnimatorSet.setDuration(300);
            hideAnimatorSet.setInterpolator(new LinearInterpolator());
            hideAnimatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    animationState = AnimationState.START_HIDE;
                    if (viewChangeListener != null) {
                        viewChangeListener.onHide(GiftShowLayout.this);
                    }

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                    animationState = AnimationState.HIDING;
                    // Clears the gift image before the view is reused for another bean.
                    giftImageView.setImageURI("");
                    setVisibility(View.GONE);
                    // Resets alpha and vertical offset; translationX stays at -width, which is
                    // where the next show animation starts.
                    setAlpha(1.0f);
                    setTranslationY(0.0f);
                    // Notifies onHideEnd, hides the number and clears the URL tag, so the next
                    // bean's first image is always loaded.
                    recycle();
                    if (activity != null) {
                        // Reports the gift with its final count giftEndNumber after the banner has
                        // disappeared.
                        activity.sendGiftMessage(giftBean.mSendUser, giftBean.mReciverUser, giftBean.giftName, giftBean.giftImage, giftBean.giftEndNumber);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            // The reverse of the show animation: slides from 0 to -width, using the width at the
            // first hide.
            ObjectAnimator ani3 = ObjectAnimator.ofFloat(this, "translationX", 0, -getWidth());
            hideAnimatorSet.play(ani3);
        }
        hideAnimatorSet.start();
    }

    private void recycle() {
        if (viewChangeListener != null) {
            viewChangeListener.onHideEnd(GiftShowLayout.this);
        }
        giftNumberView.setVisibility(View.GONE);
        giftImageView.setTag(null);
    }

    public void setOnViewChangeListener(OnViewChangeListener listener) {
        viewChangeListener = listener;
    }


    /**
     * Drives the count loop: each finished number pop queues either the next step or, at the end
     * count, a hide three seconds later.
     */
    private class GiftAnimatorListener extends KTVGiftNumber.SimpleAnimatorListener {

        @Override
        public void onAnimationEnd(Animator animator) {
            Log.i("guo", "22" + state);
            // With state 1025 the loop stops here and numberAnimating stays true, so
            // scheduleNextNumber queues nothing either.
            if (state == 1025) {
                return;
            }
            numberAnimating = false;
            // For example, start 7 and end 9 run two more steps, each about 100 ms after the
            // previous pop ends, and the hide follows 3000 ms after the pop that shows x9.
            if (giftBean.giftStartNumber < giftBean.giftEndNumber) {
                handler.sendEmptyMessageDelayed(0, 100);
            } else {
                handler.sendEmptyMessageDelayed(2, 3000);
            }
        }
    }

    /**
     * 显示礼物封装view改变的监听
     */
    public interface OnViewChangeListener {
        //显示
        void onShow(GiftShowLayout layout);

        //显示结束
        void onShowEnd(GiftShowLayout layout);

        //隐藏
        void onHide(GiftShowLayout layout);

        //隐藏结束
        void onHideEnd(GiftShowLayout layout);
    }
}
