/*
 * Shows one incoming gift as a row that slides in from the left, counts the gift number up on a
 * RoomGiftNumberView, then fades and slides out. A Handler on the creating thread drives the flow:
 * message 0 draws the next number and message 2 hides the row. setGiftBean stores the bean and
 * starts counting. Each finished number animation is reported through NumberAnimationListener,
 * which either posts the next 0 or posts 2 two seconds later. The bean's giftStartNumber is
 * changed in place as the count advances, and a ViewChangeListener hears the start and end of each
 * show and hide.
 */
package com.eldanex.guagua.gift;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.eldanex.community.R;
import com.eldanex.community.bean.GiftShowBean;
import com.eldanex.live.lib.util.Logger;

public class RoomGiftShowLayout extends RelativeLayout {
    /**
     * The listeners set these in the order START_SHOW, SHOWING (show animator start and end), then
     * START_HIDE, HIDING (hide animator start and end); nothing shown sets INITIAL again after
     * construction.
     */
    public enum AnimationState {
        INITIAL, START_SHOW, SHOWING, START_HIDE, HIDING
    }

    private SimpleDraweeView giftImageView;
    private TextView userNameView, giftNameView;
    private RoomGiftNumberView giftNumberView;
    private GiftShowBean currentGiftBean;
    private ObjectAnimator showAnimator;
    private AnimatorSet hideAnimator;

    private NumberAnimationListener animationEndListener;
    /**
     * Public, but raised only around the final showNumber call of a type-100 count and cleared
     * right after, so it reads false between messages.
     */
    public boolean finalNumberFlag = false;
    /**
     * True only while the slide-in runs; message 0 is skipped then, because the show animator's
     * end posts 0 itself.
     */
    private boolean animating = false;

    /**
     * Set when a number starts drawing and cleared when its animation ends; while it is set,
     * scheduleNextNumber posts nothing.
     */
    private volatile boolean numberDrawing = false;

    private int index;
    private Handler handler;
    /**
     * Only the value 1025 has an effect in the shown code: it stops the count chain in
     * NumberAnimationListener and triggers bitmap recycling in setState.
     */
    private int state = 1023;
    private AnimationState animationState = AnimationState.INITIAL;

    /**
     * Setting 1025 drops every pending message and runnable, including queued number and hide
     * messages, then frees the number view's bitmaps 2 s later; other values are only stored.
     */
    public void setState(int state) {
        this.state = state;
        if (state == 1025 && handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    giftNumberView.recycleBitmaps();
                }
            }, 2000);
        }
    }

    public AnimationState getAnimationState() {
        return animationState;
    }

    public RoomGiftShowLayout(Context context) {
        super(context);
        initHandlers();
        initViews();
    }

    public RoomGiftShowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHandlers();
        initViews();
    }

    private void initHandlers() {
        animationEndListener = new NumberAnimationListener();
        // Handler() binds to the Looper of the constructing thread, so the view must be built on a
        // thread that has one, normally the UI thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        // Clearing pending 0 and 2 lets only this step run, and a hide still
                        // queued for the previous gift does not cut the new count short.
                        removeMessages(0);
                        removeMessages(2);
                        if (animating) {
                            break;
                        }
                        // Blocks scheduleNextNumber until NumberAnimationListener clears the flag.
                        numberDrawing = true;
                        giftNumberView.setVisibility(VISIBLE);


                        giftNumberView.setType(currentGiftBean.type);

                        // Type 100 counts up by one per step. Other types jump to the end number
                        // and show it once, as final.
                        if (currentGiftBean.type == 100) {
                            // Example: start 140, end 150: each message raises start by one and
                            // shows 141 to 149 as non-final; at 150 the equality branch shows it
                            // with the final flag and posts nothing, so the listener then queues
                            // the hide.
                            currentGiftBean.giftStartNumber++;
                            //如果是最后一个数字就...
                            if (currentGiftBean.giftStartNumber == currentGiftBean.giftEndNumber) {
                                finalNumberFlag = true;
                                giftNumberView.showNumber(currentGiftBean.giftStartNumber, finalNumberFlag);
                                finalNumberFlag = false;
                                break;
                            }
                            giftNumberView.showNumber(currentGiftBean.giftStartNumber, finalNumberFlag);
                        } else {
                            // Any other type shows the end number once with the final flag; start
                            // is made equal to end so the listener schedules the hide next.
                            currentGiftBean.giftStartNumber = currentGiftBean.giftEndNumber;
                            giftNumberView.showNumber(currentGiftBean.giftStartNumber, true);
                        }
                        break;
                    case 2:
                        // Clears everything, including the delayed bitmap recycle posted by
                        // setState, before hiding.
                        handler.removeCallbacksAndMessages(null);
                        hide();
                        break;
                }

            }
        };
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.room_gift_show_item, this);
        userNameView = (TextView) findViewById(R.id.user_name);
        giftNameView = (TextView) findViewById(R.id.gift_name);
        giftNumberView = (RoomGiftNumberView) findViewById(R.id.gift_num);
        giftNumberView.setSimpleAnimatorListener(animationEndListener);
        giftImageView = (SimpleDraweeView) findViewById(R.id.gift_img);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    /**
     * A null bean is ignored and the current gift stays on screen.
     */
    public void setGiftBean(GiftShowBean bean) {
        if (bean == null) {
            return;
        }
        Logger.d("GiftShowLayout", "gift" + bean.giftID + "num:" + bean.giftSendNumber + "endNum:" + bean.giftEndNumber);

        setmCurrentGiftBean(bean);

        // Names longer than 10 characters are cut and end with "..."; a null name leaves the
        // previous text in place.
        if(currentGiftBean.userName!=null){
            if(currentGiftBean.userName.length()>10){
                userNameView.setText(currentGiftBean.userName.substring(0,11)+"...");
            }else{
                userNameView.setText(currentGiftBean.userName);
            }

        }
        // This TextView shows the receiver's name, not a gift name, with the same cut rule.
        if(currentGiftBean.toUserName!=null){
            if(currentGiftBean.toUserName.length()>10){
                giftNameView.setText(currentGiftBean.toUserName.substring(0,11)+"...");
            }else{
                giftNameView.setText(currentGiftBean.toUserName);
            }

        }

        // A new listener is set for each bean so it reads the current bean's URL.
        giftNumberView.setOnNumberDrawingListener(new RoomGiftNumberView.NumberDrawingListener() {
            @Override
            public void onNumberDrawn(int time) {
                // The tag holds the last loaded URL, so the GIF is requested once per URL rather
                // than on every drawn number; resetViews clears the tag so the next gift loads
                // again.
                String giftTag = (String) giftImageView.getTag();
                if (giftTag != null && giftTag.equals(currentGiftBean.gif_url1)) {
                    return;
                }
                // Autoplay makes an animated GIF start as soon as it has loaded.
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(currentGiftBean.gif_url1))
                        .build();
                AbstractDraweeController ctrl = Fresco.newDraweeControllerBuilder()
                        .setAutoPlayAnimations(true).setImageRequest(request).build();
                giftImageView.setController(ctrl);
                giftImageView.setTag(currentGiftBean.gif_url1);
            }
        });

        scheduleNextNumber();
    }

    /**
     * Adjusts the bean before posting message 0. Type 100 posts only while start is at most end.
     * Other types with a start of 99 or more become a type-100 count of the last ten numbers: end
     * 300 gives start 290, then 291 to 300 are shown. A start between 2 and 98 jumps straight to
     * end. A start of 1 or less is left as is, and the handler then sets it to end.
     */
    public synchronized void scheduleNextNumber() {
        if (numberDrawing) {
            return;
        }
        if (currentGiftBean.type == 100) {
            if (currentGiftBean.giftStartNumber <= currentGiftBean.giftEndNumber) {
                Logger.d("giftLJ", "giftStartNumber:" + currentGiftBean.giftStartNumber);
                handler.sendEmptyMessageDelayed(0, 10);
            }
        } else {
            if (currentGiftBean.giftStartNumber >= 99) {
                int number = currentGiftBean.giftEndNumber - 10;
                currentGiftBean.giftStartNumber = number;
                currentGiftBean.type = 100;
            } else if (currentGiftBean.giftStartNumber < 99 && currentGiftBean.giftStartNumber > 1) {
                Logger.d("giftNum", "giftNum:" + currentGiftBean.giftEndNumber);
                currentGiftBean.giftStartNumber = currentGiftBean.giftEndNumber;

            }
            handler.sendEmptyMessageDelayed(0, 10);
        }
    }

    /**
     * Hides after 10 ms through message 2, which also clears all pending messages.
     */
    public void scheduleHide() {
        handler.sendEmptyMessageDelayed(2, 10);
    }

    public GiftShowBean getCurrentGiftBean() {
        return currentGiftBean;
    }

    public void setmCurrentGiftBean(GiftShowBean currentGiftBean) {
        this.currentGiftBean = currentGiftBean;
    }

    /**
     * The animator is built on the first call and reused, so its start offset is the width the row
     * had at that moment.
     */
    public void show() {
        if (showAnimator == null) {
            showAnimator = ObjectAnimator.ofFloat(this, "translationX", -getWidth(), 0);
            showAnimator.setDuration(100);
            showAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    animationState = AnimationState.START_SHOW;
                    animating = true;
                    if (viewChangeListener != null) {
                        viewChangeListener.onShowStart(RoomGiftShowLayout.this);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animationState = AnimationState.SHOWING;
                    animating = false;
                    if (viewChangeListener != null) {
                        viewChangeListener.onShowEnd(RoomGiftShowLayout.this);
                    }
                    // Message 0 starts or resumes the count that was skipped while animating was
                    // true.
                    RoomGiftShowLayout.this.handler.sendEmptyMessageDelayed(0, 10);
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

        setVisibility(VISIBLE);
    }

    public void hide() {
        // An INVISIBLE row is already hidden, so a second hide call does nothing; GONE does not
        // count as hidden here.
        if (getVisibility() == INVISIBLE) {
            return;
        }

        if (hideAnimator == null) {
            hideAnimator = new AnimatorSet();
            hideAnimator.setDuration(100);
            hideAnimator.setInterpolator(new LinearInterpolator());
            hideAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    animationState = AnimationState.START_HIDE;
                    if (viewChangeListener != null) {
                        viewChangeListener.onHideStart(RoomGiftShowLayout.this);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Set on end, so HIDING means the hide has finished, not that it is still
                    // running.
                    animationState = AnimationState.HIDING;
                    setVisibility(INVISIBLE);

                    // Alpha is restored once the row is invisible so the next show appears opaque;
                    // translationX is set again by the show animator.
                    setAlpha(1f);
                    setTranslationY(0);
                    resetViews();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });

            // Built once with the width at the first hide; fade and slide run together over 100
            // ms.
            ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0);
            ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(this, "translationX", 0, -getWidth());
            hideAnimator.play(fadeAnimator).with(slideAnimator);
        }
        hideAnimator.start();
    }

    /**
     * Clearing the image tag makes onNumberDrawn load the next gift's GIF even when the URL is the
     * same.
     */
    private void resetViews() {
        if (viewChangeListener != null) {
            viewChangeListener.onHideEnd(this);
        }

        giftNumberView.setVisibility(GONE);
        giftImageView.setImageURI("");
        giftImageView.setTag(null);
    }


    /**
     * Chains the count. With state 1025 it returns before clearing numberDrawing, so later
     * scheduleNextNumber calls stay blocked.
     */
    private class NumberAnimationListener extends RoomGiftNumberView.SimpleAnimatorListener {
        @Override
        public void onAnimationEnd(Animator animation) {
            if (state == 1025) {
                return;
            }
            numberDrawing = false;
            // Reads the changed start number: below end means more steps of a type-100 count
            // remain, otherwise the row hides after 2 s.
            if (currentGiftBean.giftStartNumber < currentGiftBean.giftEndNumber) {
                //再次发消息
                handler.sendEmptyMessageDelayed(0, 10);
            } else {
                //延迟隐藏
                handler.sendEmptyMessageDelayed(2, 2000);
            }
        }
    }

    /**
     * Called from the animator listeners for show start, show end and hide start, and from
     * resetViews for hide end once the row is invisible.
     */
    public interface ViewChangeListener {
        void onShowStart(RoomGiftShowLayout view);

        void onShowEnd(RoomGiftShowLayout view);

        void onHideStart(RoomGiftShowLayout view);

        void onHideEnd(RoomGiftShowLayout view);
    }

    private ViewChangeListener viewChangeListener;

    public void setOnViewChangeListener(ViewChangeListener viewChangeListener) {
        this.viewChangeListener = viewChangeListener;
    }
}
