/*
 * Plays floating praise animations from a fixed pool of 100 PraiseItem slots. A Handler bound to
 * the constructing thread's looper runs two message chains: message 0 invalidates the view every
 * 16 ms after prepare(), and message 1 turns queued praises into items one at a time. Slots fill
 * in order until itemCount reaches 100, after which a praise restarts the first inactive item
 * instead. Detaching from the window stops both chains and resets the slot counters.
 */
package com.eldanex.live.sdk.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.eldanex.live.lib.util.AppUtils;

import java.util.Random;

public class PraiseView extends View {
    Random random = new Random();
    private Paint paint;
    private TickHandler handler; // 驱动刷新和逐个添加点赞的 Handler.
    private long lastFrameTime; // 上次绘制的时间戳.
    private volatile int pendingPraises = 0; // 待处理的点赞数.
    private volatile int nextSlot; // 数组中下一个空位.
    private volatile int itemCount; // 当前动画数.
    private PraiseItem[] items; // 点赞动画池.

    public PraiseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        items = new PraiseItem[100];
        itemCount = 0;
        nextSlot = 0;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        handler = new TickHandler();
    }

    // 动画池已满时, 重用一个已结束的动画项.
    private void reuseItem() {
        int w = getWidth();
        int h = getHeight();
        // Scans every slot and skips null ones; if no item is inactive, the praise is dropped
        // without effect.
        for (int i = 0, n = 100; i < n; i++) {
            PraiseItem praise = items[i];
            if (praise != null && !praise.active) {
                int dx = randomInRange(-150, 150);// 随机范围从 -150 到 150, 动画朝着这个方向移动.
                int dy = randomInRange(                                                         //
                        AppUtils.dpToPx(getContext(), 100.0F),
                        AppUtils.dpToPx(getContext(), 150.0F)) * -1; // 向上移动, 大小为 100dp 到 150dp.
                praise.restart(dx, dy);
                break;
            }
        }
    }

    /** Starts the redraw loop, one frame every 16 ms, unless it runs already. */
    public void prepare() {
        // The running flag keeps a second call from starting a second message-0 chain, which would
        // double the redraw rate.
        if (!handler.running) {
            handler.running = true;
            handler.interval = 16;
            // Reset here so the first frame's dt counts only from now, not from the last frame
            // before the loop stopped.
            lastFrameTime = System.currentTimeMillis();
            handler.sendEmptyMessage(0);
        }
    }

    /** Queues count praises; the handler adds them one every 100 ms. */
    public void addPraise(int count) {
        pendingPraises += count;
        // The immediate message 1 adds one praise now, and the handler drops any delayed message 1
        // first, so repeated calls merge into a single chain; e.g. addPraise(3) adds praises at
        // about 0, 100 and 200 ms.
        handler.sendEmptyMessage(1);
    }

    // 添加一个点赞动画, 动画池已满时重用已结束的项.
    public void addPraise() {
        if (itemCount >= 100) {
            reuseItem();
        } else {
            items[nextSlot++] = createItem();
            itemCount++;
        }
    }

    private PraiseItem createItem() {
        int w = getWidth();
        int h = getHeight();
        // Picks an image index from 0 to 19, since randomInRange excludes max, and looks up the
        // drawable li_room_praise_<index> by name; a null bitmap is treated as zero size.
        int it = randomInRange(0, 20);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("li_room_praise_" + it, "drawable", getContext().getPackageName()));
        int bw = bitmap != null ? bitmap.getWidth() : 0;
        int bh = bitmap != null ? bitmap.getHeight() : 0;
        PraiseItem item = new PraiseItem(w / 2, h - bh, w - bw, h);

        item.setmBitmap(bitmap);

        // dx is -150 to 149; dy is a pixel value between 100dp and 150dp made negative, so the
        // item moves up, as screen y grows downward.
        int dx = randomInRange(-150, 150);
        int dy = randomInRange(                                                         //
                AppUtils.dpToPx(getContext(), 100.0F),
                AppUtils.dpToPx(getContext(), 150.0F)) * -1;
        item.start(dx, dy);
        return item;
    }

    public int randomInRange(int min, int max) {
        // nextInt(high - low) returns 0 to high-low-1, add low to that for a
        // result of low to high-1
        return random.nextInt(max - min) + min;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!handler.running)
            return;

        long now = System.currentTimeMillis();
        // dt is the real gap between frames, about 16 ms under the loop, so each item advances by
        // elapsed time rather than by frame count.
        long dt = now - lastFrameTime;
        lastFrameTime = now;

        canvas.save();

        // 绘制所有进行中的动画.
        for (int i = 0, n = 100; i < n; i++) {
            PraiseItem praise = items[i];
            if (praise != null && praise.active) {

                praise.draw(canvas, null, paint, (int) dt);
            }
        }

        canvas.restore();
    }

    private class TickHandler extends Handler {
        public boolean running;
        public int interval = 0;

        /**
         * 处理刷新和添加点赞的消息.
         */
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Once running is false the chain ends here, since no further delayed message
                    // 0 is posted.
                    if (running) { // 运行时绘制.
                        postInvalidate(); // 重绘.
                        sendEmptyMessageDelayed(0, interval); // 按间隔循环刷新.
                    }
                    break;

                case 1:
                    removeMessages(1);
                    pendingPraises--;
                    addPraise();
                    if (pendingPraises > 0) { // 还有待处理的点赞时继续添加.
                        sendEmptyMessageDelayed(1, 100);

                    }
                    break;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 移除所有消息和回调
        handler.removeCallbacksAndMessages(null);
        handler.running = false;

        // Resetting the counters makes later praises fill the array from slot 0 again, replacing
        // the old items.
        itemCount = 0;
        nextSlot = 0;
    }
}
