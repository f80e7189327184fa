/*
 * Shows a combo count on an ImageView and then plays a bouncing shrink from 2.2x to normal size.
 * The count is shown either by composing digit images into an offscreen bitmap, or, for type 100,
 * by swapping in a prebuilt image named after the count. Both setNumber and setLastNumber notify
 * the drawing listener before changing the image, then start the shared scale animation. That
 * animation is built on first use and reports its end to an optional SimpleAnimatorListener.
 */
package com.eldanex.live.sdk.ui.gift;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.ImageView;

import com.eldanex.live.lib.util.AppUtils;

public class GiftNumberView2 extends ImageView{

    /** 存储数字图片,数组0-9表示相应的数字0-9 */
    private Bitmap[] digitBitmaps = new Bitmap[11];

    /** 数字高度,宽度 */
    private int itemHeight, itemWidth;

    /** 显示当前每一位的数字图片 */
    private Bitmap[] digitSlots = new Bitmap[5];

    private Bitmap numberBitmap;

    private Paint bitmapPaintDefault = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

    /** 清空画板的画笔*/
    private Paint clearPaint;
    private PorterDuffXfermode xfermode;

    /**礼物连击特效的类型*/
    private int type = 101;

    private OnNumberDrawingListener numberListener;
    private SimpleAnimatorListener animatorListener;

    public void setOnNumberDrawingListener(OnNumberDrawingListener l) {
        numberListener = l;
    }



    /**
     * 动画监听器，用于通知数字正在变化
     */
    public interface OnNumberDrawingListener {

        public void onNumberDrawn(int number);
    }

    public GiftNumberView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Column width is a fixed 14 dp rather than the image width, while the height comes from the
     * "0" image. The offscreen bitmap is four columns wide.
     */
    private void initView(){
        clearPaint = new Paint();
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        clearPaint.setXfermode(xfermode);
        for (int i = 0; i < 11; i++) {
            digitBitmaps[i] = BitmapFactory.decodeResource(getResources(), getResources()
                    .getIdentifier("gift_show_" + i, "drawable", getContext().getPackageName()));
        }
        itemWidth = AppUtils.dpToPx(getContext(), 14.0F);
        itemHeight = digitBitmaps[0].getHeight();
        numberBitmap = Bitmap.createBitmap(itemWidth * 4, itemHeight, Bitmap.Config.ARGB_8888);

    }

    /**
     * 设置连击特效类型，默认101；为100时setLastNumber才会显示图片
     * @param type
     */
    public void setType(int type){
        this.type = type;
    }


    private AnimatorSet scaleAnimator;
    /**
     * The set is created on the first call only and then reused, so its end listener is attached
     * once. The end callback passes a null animator, so receivers must not rely on that argument.
     */
    private void startScaleAnimation(){
        if(scaleAnimator == null) {
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(GiftNumberView2.this,"scaleX",2.2F,1.0F);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(GiftNumberView2.this,"scaleY",2.2F,1.0F);


            scaleAnimator = new AnimatorSet();
            scaleAnimator.setDuration(400L);//此动画时间为400ms
            scaleAnimator.setInterpolator(new AnticipateOvershootInterpolator());//变化回弹

            scaleAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if(animatorListener != null)
                    animatorListener.onAnimationEnd(null);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            scaleAnimator.play(scaleXAnimator).with(scaleYAnimator);
        }

        scaleAnimator.start();
    }
    /**
     * 设置当前的数值
     * @param number
     */
    public void setNumber(int number) {
        // The listener runs before drawing, so the view still shows the old value at that moment.
        if (numberListener != null) {
            numberListener.onNumberDrawn(number);
        }
        drawNumber(number);
        startScaleAnimation();
    }

    /**
     * 类型为100时，显示该数字对应的gift_show_fast_图片
     * @param lastNumber
     */
    public void setLastNumber(int lastNumber) {
        // For any other type the call does nothing at all: no listener call, no image change and
        // no animation.
        if(type == 100) {
            if (numberListener != null) {
                numberListener.onNumberDrawn(lastNumber);
            }
            // getIdentifier returns 0 when no drawable named gift_show_fast_<lastNumber> exists.
            int imageResId = getResources().getIdentifier("gift_show_fast_" + lastNumber, "drawable", getContext()
                    .getPackageName());
            GiftNumberView2.this.setImageResource(imageResId);
            startScaleAnimation();
        }
    }

    /**
     * Slot 4 holds the index-10 image, and digits fill slots 0 upward, least significant first.
     * Drawing walks from slot 4 down, so that image comes first and the digits follow in reading
     * order, each placed after the real width of the previous bitmap. Up to four digits leave slot
     * 4 intact; a fifth digit overwrites it.
     */
    private void drawNumber(int number) {

        Canvas canvas = new Canvas(numberBitmap);
        canvas.drawPaint(clearPaint);
        int slotIndex = 0;
        digitSlots = new Bitmap[5];
        digitSlots[4] = digitBitmaps[10];
        while (true) {
            int j = number % 10;
            digitSlots[slotIndex++] = digitBitmaps[j];
            number /= 10;
            if (number <= 0) {
                // The shift centres the group by half a column per unused slot. For 42, slotIndex
                // is 2, so the canvas moves (5-2)*itemWidth/2, which is 1.5 columns, with the
                // integer division done after the multiply.
                canvas.translate((5 - slotIndex) * itemWidth / 2,0);
                int width = 0;
                for (int i = digitSlots.length - 1; i >= 0; i--) {
                    Bitmap currentBitmap = digitSlots[i];
                    if (currentBitmap != null) {
                        canvas.drawBitmap(currentBitmap, width, 0, bitmapPaintDefault);
                        width+=currentBitmap.getWidth();
                    }

                }
                // The same bitmap object is handed to the ImageView every time and is overwritten
                // in place by the next call.
                setImageBitmap(numberBitmap);
                break;
            }
        }
    }

    public SimpleAnimatorListener getSimpleAnimatorListener() {
        return animatorListener;
    }

    public void setSimpleAnimatorListener(SimpleAnimatorListener animatorListener) {
        this.animatorListener = animatorListener;
    }

    /**
     * No-op adapter so callers override only the callbacks they need; in this view only
     * onAnimationEnd is ever invoked.
     */
    public static class SimpleAnimatorListener implements Animator.AnimatorListener{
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



}
