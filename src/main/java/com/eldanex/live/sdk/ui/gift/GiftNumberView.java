/*
 * Builds a number image by clearing an offscreen bitmap, drawing the index-10 resource bitmap in
 * the first column and then each decimal digit, most significant first, in the columns after it.
 * It then reports the drawn value to an optional listener. The digit bitmaps are looked up by name
 * and loaded once at construction, which also fixes the column size from the "0" image. A
 * main-thread handler drives the work: message 1 keeps invalidating, message 2 stops that loop,
 * and message 3 redraws the current number only while attached and not paused.
 */
package com.eldanex.live.sdk.ui.gift;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

/**
 * 数字自定义视图
 */
public class GiftNumberView extends View {
    /**存储数字图片,数组0-9表示相应的数字0-9*/
    private Bitmap[] digitBitmaps = new Bitmap[11];

    /** 数字高度,宽度 */
    private int itemHeight, itemWidth;

    /** 标识动画是否正在播放的状态,true:正在播放，false，未播放或者播放停止 */
    private boolean animating;

    /** 当前正在显示的数字 */
    private int number = 0;

    /**
     * 上一次显示的数字
     */
    private int lastNumber = 0;

    /** 显示当前每一位的数字图片 */
    private Bitmap[] digitSlots = new Bitmap[5];

    private Bitmap numberBitmap;

    /** 判断View是否已加载 */
    private boolean attached;
    /** 判断当前view是否pause状态 */
    private boolean paused;
    private Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG|Paint.DITHER_FLAG);
    /**绘画相关的变量*/
    private Matrix matrix;
    private Paint clearPaint;
    private PorterDuffXfermode xfermode;
    private Rect rect;

    private OnNumberDrawingListener numberListener;
    /**
     * 初始化好数字图片之后画图的Handler
     */
    private Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://开始播动画
                    animating = true;
                    postInvalidate();
                    removeMessages(1);
                    sendEmptyMessage(1);
                    break;
                case 2://停止动画播放
                    animating = false;
                    //停止更新数字
                    removeMessages(2);
                    removeMessages(1);
                    break;
                case 3://绘制当前数字
                    if (!paused) {
                        if (attached) {
                            drawNumber(number);
                        }
                    }
                    break;
            }
        }
    };

    public void setOnNumberDrawingListener(OnNumberDrawingListener l) {
        numberListener = l;
    }


    public GiftNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();

    }

    /**
     * 动画监听器，用于通知数字正在变化
     */
    public interface OnNumberDrawingListener {

        public void onNumberDrawn(int number);
    }

    /**
     * Resources gift_show_0 to gift_show_10 are resolved by name. All column math uses the size of
     * the first one, so the others are expected to match it. The offscreen bitmap is five columns
     * wide: one for index 10 plus four digits.
     */
    private void initView() {
        animating = false;
        paused = false;
        attached = false;
        matrix = new Matrix();
        clearPaint = new Paint();

        // CLEAR mode makes drawPaint wipe every pixel to transparent, which is how drawNumber
        // erases the previous value.
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        clearPaint.setXfermode(xfermode);

        for(int i=0; i<11; i++) {
            digitBitmaps[i]=BitmapFactory.decodeResource(getResources(),
                    getResources()
                            .getIdentifier("gift_show_" + i, "drawable", getContext().getPackageName()));
        }
        itemWidth = digitBitmaps[0].getWidth();
        itemHeight = digitBitmaps[0].getHeight();
        numberBitmap = Bitmap.createBitmap(itemWidth*5, itemHeight, Bitmap.Config.ARGB_8888);
        rect = new Rect();

    }


    /**
     * Digits are peeled off least significant first into digitSlots, then drawn by walking the
     * array backwards so they appear in reading order from column 1, skipping empty slots.
     * Example: 305 fills [5,0,3,null], so 3 lands at x=itemWidth, 0 at 2*itemWidth and 5 at
     * 3*itemWidth. The four-slot array limits input to 0..9999. Zero still yields one digit
     * because the body runs before the check.
     */
    private void drawNumber(int number) {

        Canvas canvas = new Canvas(numberBitmap);

        canvas.drawPaint(clearPaint);

        canvas.drawBitmap(digitBitmaps[10], 0, 0, bitmapPaint);
        // A fresh array on each call keeps digits of a longer earlier value from being drawn
        // again.
        digitSlots = new Bitmap[4];
        int slotIndex = 0;
        int remaining = number;
        while (true) {
            int j = remaining % 10;
            digitSlots[slotIndex++] = digitBitmaps[j];
            remaining /= 10;
            if (remaining <= 0) {
                canvas.drawBitmap(digitBitmaps[10], 0, 0, bitmapPaint);
                int index = 1;
                for (int i = digitSlots.length -1 ; i >=0 ; i--) {
                    Bitmap currentBitmap = digitSlots[i];
                    if(currentBitmap!=null){
                        canvas.drawBitmap(currentBitmap, index * itemWidth, 0, bitmapPaint);
                        index++;
                    }

                }
                if (numberListener != null) {
                    numberListener.onNumberDrawn(number);
                }

                break;
            }
        }

    }


    /**
     * The size is fixed at ten columns by three rows of digit images, whatever the parent's
     * measure specs are.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        setMeasuredDimension(itemWidth*10, itemHeight*3);



    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }


}
