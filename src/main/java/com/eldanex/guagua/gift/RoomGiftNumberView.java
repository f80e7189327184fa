/*
 * Draws a gift count as a row of digit images on a reused offscreen bitmap, sets it as this view's
 * image, and pulses the view. Eleven images prefix+"0" to prefix+"10" are loaded at construction;
 * image 10 leads the row, lowered 20 px, followed by the digits most significant first. showNumber
 * notifies the NumberDrawingListener, redraws, then runs a 160 ms pulse or, for the final count, a
 * 1 s bounce. Either animation's end calls the SimpleAnimatorListener with a null argument.
 */
package com.eldanex.guagua.gift;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import com.eldanex.guagua.ui.room.BaseRoomActivity;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.util.Logger;

public class RoomGiftNumberView extends ImageView {

    /**
     * 放置数字的原始Bitmap数组
     */
    private Bitmap[] digitBitmaps = new Bitmap[11];
    /**
     * 数字排列数组
     */
    private Bitmap[] digitRow = new Bitmap[5];
    /**
     * 数字画笔
     */
    private Paint digitPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    /**
     * 缩放动画
     */
    private AnimatorSet scaleInSet, scaleBounceSet;
    /**
     * 数字的图片单位宽度和高度
     */
    private int itemWidth, itemHeight;

    private NumberDrawingListener numberListener;

    /**
     * Paint in CLEAR mode wipes the reused bitmap before each draw, so a shorter number leaves no
     * old digits behind.
     */
    private PorterDuffXfermode clearXfermode;
    private Paint clearPaint;
    /**
     * Reused between draws and grown when a number needs more slots; it is never shrunk.
     */
    private Bitmap canvasBitmap;

    private int numberType = 101;

    private SimpleAnimatorListener animatorListener;

    private String resourcePrefix;

    public RoomGiftNumberView(Context context) {
        super(context);
        init();
    }

    public RoomGiftNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setOnNumberDrawingListener(NumberDrawingListener numberDrawingListener) {
        this.numberListener = numberDrawingListener;
    }

    /**
     * The prefix is read once, when the view is constructed, so later changes to soundOpen do not
     * affect it. Drawables prefix+"0" through prefix+"10" must exist. The canvas starts six slots
     * wide; for example, 19 dp at density 2 gives 38 px, so the canvas is 228 px wide.
     */
    public void init() {
        clearPaint = new Paint();
        clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        clearPaint.setXfermode(clearXfermode);
        if (BaseRoomActivity.soundOpen) {
            resourcePrefix = "gift_show_";
        } else {
            resourcePrefix = "gift_show_video_";
        }
        // 加载数字资源
        Resources resources = getResources();
        for (int i = 0; i < digitBitmaps.length; i++) {
            digitBitmaps[i] = BitmapFactory.decodeResource(resources,
                    resources.getIdentifier(resourcePrefix + i, "drawable", getContext().getPackageName()));
        }

        // 计算图像单位大小
        itemWidth = AppUtils.dpToPx(getContext(), 19);
        // Every slot shares the height of image 0, and the canvas height comes from it.
        itemHeight = digitBitmaps[0].getHeight();

        canvasBitmap = Bitmap.createBitmap((digitRow.length + 1) * itemWidth, itemHeight, Bitmap.Config.ARGB_8888);
    }

    public void setType(int type) {
        this.numberType = type;
    }

    /**
     * Builds a fresh AnimatorSet on each call. showNumber passes 1.2, 1, 1.2, so a pulse leaves
     * the view at 1.2x until the end bounce returns it to 1.0.
     */
    private void animateScale(float... values) {
        ObjectAnimator animX = ObjectAnimator.ofFloat(this, "scaleX", values);
        ObjectAnimator animY = ObjectAnimator.ofFloat(this, "scaleY", values);

        scaleInSet = new AnimatorSet();

        scaleInSet.setDuration(160);
        scaleInSet.setInterpolator(new OvershootInterpolator());
        scaleInSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animatorListener != null) {
                    // Forwards with a null Animator, so listeners must not use the argument.
                    animatorListener.onAnimationEnd(null);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        scaleInSet.play(animX).with(animY);
        scaleInSet.start();
    }

    /**
     * Same wiring as animateScale but 1000 ms long; used for the final count.
     */
    private void animateScaleBounce(float... values) {
        ObjectAnimator animX = ObjectAnimator.ofFloat(this, "scaleX", values);
        ObjectAnimator animY = ObjectAnimator.ofFloat(this, "scaleY", values);

        scaleBounceSet = new AnimatorSet();

        scaleBounceSet.setDuration(1000);
        scaleBounceSet.setInterpolator(new OvershootInterpolator());
        scaleBounceSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animatorListener != null) {
                    animatorListener.onAnimationEnd(null);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        scaleBounceSet.play(animX).with(animY);
        scaleBounceSet.start();
    }

    public void showNumber(int num, boolean isEnd) {
        if (numberListener != null) {
            // The listener hears the number before it is drawn.
            numberListener.onNumberDrawn(num);
        }
        drawNumber(num);
        if (isEnd) {
            animateScaleBounce(1.2f, 2.0f, 1.2f, 1.0f);
            Logger.log("giftEnd", "111111111111111111111111");
        } else {
            // 启动缩放动画
            animateScale(1.2f, 1f, 1.2f);
        }
    }

    /**
     * 绘图方法
     *
     * @param number
     */
    private void drawNumber(int number) {
        // One slot per digit plus one for image 10, with at least 5; for example, 123 gives 5
        // slots and 123456 gives 7.
        int slots = Math.max(5, String.valueOf(number).length() + 1);
        // The canvas keeps one spare slot. For example, 7 slots need 8 item widths, so a canvas 6
        // item widths wide is recreated wider.
        if (canvasBitmap.getWidth() < (slots + 1) * itemWidth) {
            canvasBitmap = Bitmap.createBitmap((slots + 1) * itemWidth, itemHeight, Bitmap.Config.ARGB_8888);
        }
        // 创建画布
        Canvas canvas = new Canvas(canvasBitmap);

        // 清空画布
        canvas.drawPaint(clearPaint);

        // 获得逐个数字
        digitRow = new Bitmap[slots];
        // The last slot always holds image 10. Digits fill the slots before it, least significant
        // first, and the row has at least one slot per digit, so they never touch it.
        digitRow[digitRow.length - 1] = digitBitmaps[10];
        // Counts the digits written. Because the check comes after the write, 0 still produces one
        // digit. number must be non-negative, since each remainder indexes digitBitmaps.
        int next = 0;
        while (true) {
            int single = number % 10;

            digitRow[next++] = digitBitmaps[single];
            number /= 10;
            if (number <= 0) {
                break;
            }
        }

        // Computed in integer arithmetic. For 123 in 5 slots, 2 slots are not digits (one empty,
        // one holding image 10), giving an offset of one item width.
        float offset = (digitRow.length - next) * itemWidth / 2;

        canvas.translate(offset, 0);
        int cl = 0;
        int startTopY = 20;
        // Walks from the last slot down, so image 10 is drawn leftmost, then the digits most
        // significant first. Null slots are skipped, and x advances by each image's real width,
        // not by itemWidth.
        for (int i = digitRow.length - 1; i >= 0; i--) {
            Bitmap bitmap = digitRow[i];
            if (bitmap != null) {
                int topY = (i == digitRow.length - 1) ? startTopY : 0;
                canvas.drawBitmap(bitmap, cl, topY, digitPaint);
                cl += bitmap.getWidth();
            }
        }

        // 显示图像
        this.setImageBitmap(canvasBitmap);
    }

    public void setSimpleAnimatorListener(SimpleAnimatorListener simpleAnimatorListener) {
        this.animatorListener = simpleAnimatorListener;
    }

    /**
     * digitRow holds the same Bitmap objects as digitBitmaps, so its loop reaches images the first
     * loop already recycled. canvasBitmap ends null, so drawNumber cannot run afterwards.
     */
    public void recycleBitmaps() {
        for (int i = 0; i < digitBitmaps.length; i++) {
            Bitmap bitmap = digitBitmaps[i];
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        for (int i = 0; i < digitRow.length; i++) {
            Bitmap bitmap = digitRow[i];
            if (bitmap != null) {
                bitmap.recycle();
            }
        }

        if (canvasBitmap != null) {
            canvasBitmap.recycle();
            canvasBitmap = null;
        }
    }

    /**
     * No-op adapter: subclasses override only the callbacks they need. This view calls only
     * onAnimationEnd, always with null.
     */
    public static class SimpleAnimatorListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    /**
     * Receives each number passed to showNumber, before it is drawn.
     */
    public interface NumberDrawingListener {
        void onNumberDrawn(int number);
    }

}
