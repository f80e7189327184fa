/*
 * Draws a looping loading animation, passing drawing and animation work to a WaveAnimator built
 * with four random offsets. The view takes a square size from screen density unless the parent
 * fixes its size. It creates the animators on its first layout, then starts, ends or cancels the
 * animation as visibility and window attachment change. Every drawing and animation call goes
 * through indicatorController, so init must create it before any of these callbacks run.
 */
package com.eldanex.live.sdk.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.eldanex.live.sdk.R;

public class SLoadingIndicatorView extends View {
    Paint paint;
    int indicatorType;
    int indicatorColor;
    BaseIndicatorController indicatorController;
    private boolean laidOut;
    private static final String TAG = SLoadingIndicatorView.class.getSimpleName();
    public SLoadingIndicatorView(Context context) {
        super(context);
        init(null, 0);
    }

    public SLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public SLoadingIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    @TargetApi(21)
    public SLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs, defStyleAttr);
    }


    private void init(AttributeSet attrs, int defStyle) {
        // The s_indicator attribute is read into indicatorType, while the paint color comes from a
        // fixed color resource rather than from an attribute.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SLoadingIndicatorView);
        indicatorType = typedArray.getInt(R.styleable.SLoadingIndicatorView_s_indicator, 0);
        indicatorColor = this.getResources().getColor(R.color.createroom_share_container_stroke);
        typedArray.recycle();

        paint = new Paint();
        paint.setColor(indicatorColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true); // 设置画笔为抗锯齿

        applyIndicator();
    }

    private void applyIndicator() {
        int[] waveOffsets = new int[4];
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        getMeasuredHeight();

        // Each of the four offsets is a random int from 0 to 299. For example, Math.random()
        // returning 0.42 gives 126.
        for (int i = 0; i < 4; i++) {
            Math.random();
            int measuredHeight = (int) (Math.random() * 300.0);
            waveOffsets[i] = measuredHeight;
            Log.i(TAG, "applyIndicator: " + measuredHeight);
        }

        indicatorController = new WaveAnimator(waveOffsets);


        // Raises the view above its siblings and sets this view as the controller's target.
        this.bringToFront();
        indicatorController.setTarget(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int indicatorSize = getIndicatorSize();

        int width = measureDimension(indicatorSize, widthMeasureSpec);
        int height = measureDimension(indicatorSize, heightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawIndicator(canvas);
    }


    /**
     * Animators are loaded once, on the first layout; laidOut skips the step on every later
     * layout.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!laidOut) {
            laidOut = true;
            initAnimators();
        }
    }

    /**
     * Only a real change of visibility touches the animation: GONE or INVISIBLE ends it, and
     * VISIBLE starts it.
     */
    @Override
    public void setVisibility(int v) {
        if (getVisibility() != v) {
            super.setVisibility(v);
            if (v == GONE || v == INVISIBLE) {
                indicatorController.setAnimationStatus(BaseIndicatorController.AnimStatus.END);
            } else {
                indicatorController.setAnimationStatus(BaseIndicatorController.AnimStatus.START);
            }
        }
    }

    /**
     * Restarts the animation on attach only after the first layout has loaded the animators.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (laidOut) {
            indicatorController.setAnimationStatus(BaseIndicatorController.AnimStatus.START);
        }
    }

    /**
     * Detaching cancels the animation, and onAttachedToWindow starts it again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        indicatorController.setAnimationStatus(BaseIndicatorController.AnimStatus.CANCEL);
    }


    void drawIndicator(Canvas canvas) {
        indicatorController.drawIndicator(canvas, paint);
    }

    /**
     * EXACTLY takes the parent's size, AT_MOST caps the default, and UNSPECIFIED keeps the
     * default. For example, a default of 90 under AT_MOST 60 gives 60.
     */
    private int measureDimension(int defaultSize, int measureSpec) {
        int result = defaultSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(defaultSize, specSize);
        }
        return result;
    }

    void initAnimators() {
        indicatorController.loadAnimators();
    }

    /**
     * Density is cast to int before multiplying, so 2.75 gives 45 * 2 = 90 pixels and 1.5 gives
     * 45.
     */
    private int getIndicatorSize() {
        return  45*(int)getContext().getResources().getDisplayMetrics().density;
    }
}
