/*
 * Draws concentric ripple rings around the centre of the view. Each ring grows by one pixel per
 * drawn frame and fades as it nears maxRadius, then is removed. Rings are stored as two parallel
 * lists, alphas and radii, indexed together. onDraw both paints and advances them, and it
 * schedules the next invalidate 40 ms later while running or while rings remain. start() seeds a
 * ring and sets running; stop() only clears running, so the existing rings finish growing and
 * fading before redraws stop.
 */
package com.eldanex.live.sdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.sdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 水波纹动画View
 */
public class WaveView extends View {
    private Paint paint; // 画笔
    private int color = getResources().getColor(R.color.white); // 画笔颜色
    private int imageRadius = 50; // 图片半径
    private int width = 3; // 画笔宽度
    private int waveGap = 3; // 水波纹之间的间隔
    /**
     * The constructor replaces this default with 25dp in pixels, whatever the attributes say.
     */
    private Integer maxRadius = 300; // 水波纹最大半径
    private boolean running = false; // 是否动画正在运行
    /**
     * Index i in alphas and in radii describe the same ring, so both lists are added to and
     * removed from together.
     */
    private List<Integer> alphas = new ArrayList<Integer>(); // 不同半径的水波纹透明度
    private List<Integer> radii = new ArrayList<Integer>(); // 波纹半径的集合
    private boolean enabled = true;
    /**
     * Posted through handler to request the next frame.
     */
    Runnable invalidateRunnable = new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    };
    Handler handler = new Handler();

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
        // Each styled attribute falls back to the field's current value when it is not set.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WaveView, defStyle, 0);
        color = a.getColor(R.styleable.WaveView_wave_color, color);
        width = a.getDimensionPixelOffset(R.styleable.WaveView_wave_width, width);
        waveGap = a.getDimensionPixelOffset(R.styleable.WaveView_wave_dis, waveGap);
        imageRadius = (int) a.getDimension(R.styleable.WaveView_wave_coreImageRadius, imageRadius);
        maxRadius = AppUtils.dpToPx(context, 25.0f);
        AppUtils.dpToPx(context, 21.0f);
        a.recycle();
    }

    private void initPaint() {
        this.paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        Log.i("xie886", "-------onWindowFocusChanged-------------" + hasWindowFocus);
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    long lastDrawTime;

    @Override
    public void onDraw(Canvas canvas) {
        // A frame less than 10 ms after the last one returns without drawing or advancing any
        // ring.
        if (System.currentTimeMillis() - lastDrawTime < 10) {
            return;
        }
        lastDrawTime = System.currentTimeMillis();
        paint.setColor(color);
        for (int i = 0; i < alphas.size(); i++) {
            Integer alpha = alphas.get(i);
            paint.setAlpha(alpha);
            Integer radius = radii.get(i);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(width);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, imageRadius + radius, paint);
            if (imageRadius + radius<maxRadius) {
                // Alpha falls linearly with the drawn radius. For example, imageRadius 50, radius
                // 10 and maxRadius 75 give (1 - 60/75) * 255 = 51.
                Integer newAlpha = (int) ((1 - ((imageRadius + radius) * 1.0f / maxRadius)) * 255);
                alphas.set(i, newAlpha);
                radii.set(i, radius + 1);
            } else if (imageRadius + radius >= maxRadius) {
                radii.remove(i);
                alphas.remove(i);
            }
        }
        // A new ring starts when there are none, or when the newest ring (the last one) has grown
        // by at least waveGap pixels. With waveGap 3, that is every third advancing frame.
        if (running && (radii.size() == 0 || radii.get(radii.size() - 1) >= waveGap)) {
            addWave();
        }
        if (running) {
            // Any pending frame request is removed first, so only one is queued at a time.
            handler.removeCallbacks(invalidateRunnable);
            handler.postDelayed(invalidateRunnable, 40);
        } else if (alphas.size() > 0) {
            handler.removeCallbacks(invalidateRunnable);
            handler.postDelayed(invalidateRunnable, 40);
        }
    }

    /**
     * 开始水波纹动画执行
     */
    public void start() {
        // A ring is seeded only when none exist, so restarting during a fade-out adds no extra
        // overlapping ring.
        if (alphas.size() == 0) {
            alphas.add(255);
            radii.add(0);
        }
        this.running = true;
        invalidate();
        Log.i("xie886", "-------start-------------");
    }

    /**
     * 停止水波纹动画执行
     */
    public void stop() {
        // Existing rings keep being advanced and redrawn by onDraw until they reach maxRadius.
        this.running = false;
        Log.i("xie886", "-------stop-------------");
    }

    /**
     * 动画是否正在运行
     *
     * @return true：正在运行，false：没有运行
     */
    public boolean isRunning() {
        return running;
    }

    /**
     * 设置水波纹颜色
     *
     * @param cl int 水波纹颜色
     */
    public void setColor(int cl) {
        this.color = cl;
    }

    /**
     * 设置水波纹宽度
     *
     * @param width int 水波纹宽度
     */
    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * 设置画水波纹的最大半径
     *
     * @param radius int 半径
     */
    public void setMaxRadius(int radius) {
        this.maxRadius = radius;
    }

    /**
     * 设置插画像的半径
     *
     * @param imageRadius int 插画像的半径
     */
    public void setImageRadius(int imageRadius) {
        this.imageRadius = imageRadius;
    }

    public void disable() {
        this.enabled = false;
    }

    /**
     * 添加水波纹开始动画
     */
    public void addWave() {
        // A new ring starts fully opaque at radius 0, which is drawn at imageRadius.
        alphas.add(255);
        radii.add(0);
    }

    /**
     * 断开了去掉该窗口，则动画停止
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears running so that no new rings are added.
        running = false;
    }

}
