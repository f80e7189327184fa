/*
 * Draws a circular progress indicator over an optional filled background circle, in one of three
 * styles: radial tick marks, a filled pie, or a stroked ring. Attributes are read once at
 * construction and pushed into the paints. onSizeChanged derives the centre, radius and arc
 * rectangle, then builds the progress shader from them. Setters update fields and paints and then
 * invalidate, and the colour, shader and stroke setters also rebuild the shader. Only progress is
 * kept across instance-state save and restore, through SavedState.
 */
package com.eldanex.live.sdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.sdk.R;

public class CircleProgressBar extends View {

    /**
     * 环形圆弧的外接矩形
     */
    private final RectF arcBounds = new RectF();
    /**
     * 中央文字的边框
     */
    private final Rect bounds = new Rect();

    /**
     * 用于绘制环形进度条的画笔
     */
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 环形进度条的背景画笔
     */
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 环形里面背景的画笔
     */
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 中间文字的画笔
     */
    private final Paint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 当前进度
     */
    private int progress;
    /**
     * 最大进度
     */
    private int max = 100;
    /**
     * 环形背景的颜色
     */
    private int progressBackgroundColor;
    /**
     * 中间背景的颜色
     */
    private int backgroundColor;
    /**
     * 线条个数
     */
    private int lineCount;
    /**
     * 进度条的线宽度
     */
    private float lineWidth;

    /**
     * Shared by the progress and track paints; arcBounds is inset by half of it so the stroke
     * stays inside the square.
     */
    private float strokeWidth;
    private float textSize;
    private int progressTextColor;

    /**
     * 进度条颜色(起始颜色)
     */
    private int startColor;
    /**
     * 进度条颜色(结束颜色)
     */
    private int endColor;
    /**
     * 进度条样式
     * Style "0" is to draw the ticks, Style "1" is to fill the circle
     * Style "2" is to draw Arc , any other value draws the ticks
     */
    private int style;
    /**
     * Applied to both paints, and also decides whether updateShader adds extra rotation to the
     * sweep gradient.
     */
    private Paint.Cap strokeCap;
    private ProgressFormatter progressFormatter = new DefaultProgressFormatter();
    /**
     * centerX, centerY and radius are set only in onSizeChanged and stay 0 before the first
     * layout.
     */
    private float centerX;
    private float centerY;
    private float radius;
    /**
     * 0 linear, 1 radial, 2 sweep; any other value sets no shader, so the paint's plain colour
     * shows.
     */
    private int shaderType;

    public CircleProgressBar(Context context) {
        // With null attrs, obtainStyledAttributes yields the defaults passed to each getter below.
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
        initPaints();
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
        backgroundColor = ta.getColor(R.styleable.CircleProgressBar_background_color, 0);
        lineCount = ta.getInt(R.styleable.CircleProgressBar_line_count, 45);
        style = ta.getInt(R.styleable.CircleProgressBar_style, 0);
        //(0:linear 1:radial 2:sweep)
        shaderType = ta.getInt(R.styleable.CircleProgressBar_progress_shader, 0);
        // The integer indexes Paint.Cap.values() in declaration order (BUTT, ROUND, SQUARE); a
        // value outside 0 to 2 throws ArrayIndexOutOfBoundsException.
        strokeCap = ta.hasValue(R.styleable.CircleProgressBar_progress_stroke_cap) ? Paint.Cap.values()[ta.getInt(R.styleable.CircleProgressBar_progress_stroke_cap, 0)] : Paint.Cap.BUTT;
        //线的宽度
        lineWidth = ta.getDimensionPixelSize(R.styleable.CircleProgressBar_line_width, AppUtils.dpToPx(getContext(), 4f));
        textSize = ta.getDimensionPixelSize(R.styleable.CircleProgressBar_progress_text_size, AppUtils.dpToPx(getContext(), 11f));
        strokeWidth = ta.getDimensionPixelSize(R.styleable.CircleProgressBar_progress_stroke_width, AppUtils.dpToPx(getContext(), 1f));
        startColor = ta.getColor(R.styleable.CircleProgressBar_progress_start_color, Color.parseColor("#979797"));
        endColor = ta.getColor(R.styleable.CircleProgressBar_progress_end_color, Color.parseColor("#979797"));
        progressTextColor = ta.getColor(R.styleable.CircleProgressBar_progress_text_color, Color.parseColor("#979797"));
        progressBackgroundColor = ta.getColor(R.styleable.CircleProgressBar_progress_background_color, Color.parseColor("#00000000"));
        // The TypedArray must be recycled once all values have been read out.
        ta.recycle();
    }


    private void initPaints() {
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);

        // Style 1 fills both paints, so the drawArc calls paint solid shapes; every other style
        // strokes outlines.
        progressPaint.setStyle(style == 1 ? Paint.Style.FILL : Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(startColor);
        progressPaint.setStrokeCap(strokeCap);

        trackPaint.setStyle(style == 1 ? Paint.Style.FILL : Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setColor(progressBackgroundColor);
        trackPaint.setStrokeCap(strokeCap);

        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(backgroundColor);
    }

    private void updateShader() {
        //(0:linear 1:radial 2:sweep)
        Shader shader = null;
        // With equal colours a gradient would look the same, so the shader is cleared and the
        // solid colour is used.
        if (startColor == endColor) {
            progressPaint.setShader(null);
            progressPaint.setColor(startColor);
        } else {
            switch (shaderType) {
                case 0:
                    // A vertical gradient from the top to the bottom of arcBounds; in
                    // onSizeChanged it is built before the inset, so it spans the full square.
                    shader = new LinearGradient(arcBounds.left, arcBounds.top, arcBounds.left, arcBounds.bottom, startColor, endColor, Shader.TileMode.CLAMP);
                    break;
                case 1:
                    shader = new RadialGradient(centerX, centerY, radius, startColor, endColor, Shader.TileMode.CLAMP);
                    break;
                case 2:
                    // SweepGradient starts at 3 o'clock, so it is rotated -90° to line up with the
                    // arcs, which start at 12 o'clock.
                    float degree = (float) -90;
                    if (style != 2 || strokeCap != Paint.Cap.BUTT) {
                        // The expression strokeWidth / π * 2 / radius is taken as radians and
                        // subtracted. For example, stroke 10 and radius 100 give 0.0637 rad ≈
                        // 3.65°, so the rotation becomes about -93.65°. This shift applies except
                        // for style 2 with a BUTT cap.
                        degree = (float) (degree - Math.toDegrees((float) (strokeWidth / Math.PI * 2 / radius)));
                    }
                    shader = new SweepGradient(centerX, centerY, new int[]{startColor, endColor}, new float[]{0, 1});
                    Matrix matrix = new Matrix();
                    matrix.postRotate(degree, centerX, centerY);
                    shader.setLocalMatrix(matrix);
                    break;
            }
            progressPaint.setShader(shader);
        }


    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        //绘制中间背景
        drawBackgroundCircle(canvas);
        //绘制进度
        drawProgress(canvas);
    }

    private void drawBackgroundCircle(Canvas canvas) {
        // A transparent colour draws nothing, so the call is skipped.
        if (backgroundColor != Color.TRANSPARENT) {
            canvas.drawCircle(centerX, centerY, radius, backgroundPaint);
        }
    }

    /**
     * 根据 Style 的不同绘制不同的进度条
     */
    private void drawProgress(Canvas canvas) {
        switch (style) {
            case 0:
                drawTicks(canvas);
                break;
            case 1:
                drawFilledArc(canvas);
                break;
            case 2:
                drawArcRing(canvas);
                break;
            default:
                drawTicks(canvas);
                break;
        }
    }

    /**
     * 贴棍状的进度条
     */
    private void drawTicks(Canvas canvas) {
        // This is the angle between ticks; for example, 45 lines give 2π/45 ≈ 0.14 rad, or 8°.
        float tick = (float) ((Math.PI * 2) / lineCount);
        float radiusOuter = radius;
        float radiusInner = radius - lineWidth;

        // The count of lit ticks is truncated: progress 50 of max 100 with 45 lines gives 22.5,
        // which becomes 22. With max 0, progress 0 gives NaN, which casts to 0, and positive
        // progress gives Integer.MAX_VALUE, which lights every tick.
        int count = (int) ((progress / (float) max) * lineCount);
        for (int i = 0; i < lineCount; i++) {
            float cX = centerX;
            float cY = centerY;
            double angle = i * tick;
            // Angles run clockwise from 12 o'clock: sin gives the x offset and minus cos gives the
            // y offset, because screen y grows downward.
            float topX = cX + (float) Math.sin(angle) * radiusInner;
            float topY = cY - (float) Math.cos(angle) * radiusInner;
            float bottomX = cX + (float) Math.sin(angle) * radiusOuter;
            float bottomY = cY - (float) Math.cos(angle) * radiusOuter;
            if (i < count) {
                canvas.drawLine(topX, topY, bottomX, bottomY, progressPaint);
            } else {
                canvas.drawLine(topX, topY, bottomX, bottomY, trackPaint);
            }
        }
    }

    /**
     * 实心进度条
     */
    private void drawFilledArc(Canvas canvas) {
        // The full track circle is drawn first and the progress wedge over it. Because useCenter
        // is true, progress 25 of 100 fills a 90° pie from 12 to 3 o'clock.
        canvas.drawArc(arcBounds, -90, 360, false, trackPaint);
        canvas.drawArc(arcBounds, -90, progress * 360f / max, true, progressPaint);
    }

    /**
     * 镂空形状的进度条
     */
    private void drawArcRing(Canvas canvas) {
        canvas.drawArc(arcBounds, -90, 360, false, trackPaint);
        // useCenter is false here, so only the outline arc is stroked, with no lines to the
        // centre.
        canvas.drawArc(arcBounds, -90, progress * 360f / max, false, progressPaint);
    }

    /**
     * view宽高发生改变的时候，更新center坐标和半径
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //内部背景圆的坐标
        this.centerX = w / 2;
        this.centerY = h / 2;
        // The smaller half-dimension is used so the circle fits the shorter side.
        this.radius = Math.min(centerX, centerY);
        arcBounds.top = centerY - radius;
        arcBounds.bottom = centerY + radius;
        arcBounds.left = centerX - radius;
        arcBounds.right = centerX + radius;
        updateShader();
        // For a 200 px square with a 10 px stroke, the bounds become 5 to 195, so the stroke's
        // outer edge meets the view edge.
        arcBounds.inset(strokeWidth / 2, strokeWidth / 2);
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        // The paint drives drawing, while the field only decides whether the circle is drawn at
        // all.
        backgroundPaint.setColor(backgroundColor);
        invalidate();
    }

    public void setProgressFormatter(ProgressFormatter progressFormatter) {
        this.progressFormatter = progressFormatter;
        invalidate();
    }

    public void setProgressStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        progressPaint.setStrokeWidth(strokeWidth);
        trackPaint.setStrokeWidth(strokeWidth);
        // Rebuilds the bounds from the centre and radius, then insets them by half the stroke,
        // as onSizeChanged does.
        arcBounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        updateShader();
        arcBounds.inset(strokeWidth / 2, strokeWidth / 2);
        invalidate();
    }

    public void setProgressTextSize(float textSize) {
        this.textSize = textSize;
        invalidate();
    }

    public void setProgressStartColor(int startColor) {
        this.startColor = startColor;
        updateShader();
        invalidate();
    }

    public void setProgressEndColor(int endColor) {
        this.endColor = endColor;
        updateShader();
        invalidate();
    }

    public void setProgressTextColor(int progressTextColor) {
        this.progressTextColor = progressTextColor;
        invalidate();
    }

    public void setProgressBackgroundColor(int progressBackgroundColor) {
        this.progressBackgroundColor = progressBackgroundColor;
        trackPaint.setColor(progressBackgroundColor);
        invalidate();
    }

    public void setLineCount(int lineCount) {
        this.lineCount = lineCount;
        invalidate();
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    public void setStyle(int style) {
        this.style = style;
        progressPaint.setStyle(this.style == 1 ? Paint.Style.FILL : Paint.Style.STROKE);
        trackPaint.setStyle(this.style == 1 ? Paint.Style.FILL : Paint.Style.STROKE);
        invalidate();
    }

    public void setShader(int shaderType) {
        this.shaderType = shaderType;
        updateShader();
        invalidate();
    }

    public void setCap(Paint.Cap strokeCap) {
        this.strokeCap = strokeCap;
        progressPaint.setStrokeCap(strokeCap);
        trackPaint.setStrokeCap(strokeCap);
        invalidate();
    }

    /**
     * Not clamped to 0..max: drawTicks lights every tick once progress reaches max, and the arc
     * sweep grows past 360°.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public int getMax() {
        return max;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        final SavedState ss = new SavedState(superState);
        ss.progress = progress;
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state came from onSaveInstanceState above; setProgress also
        // schedules a redraw.
        final SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        setProgress(ss.progress);
    }

    public interface ProgressFormatter {
    }

    private static final class DefaultProgressFormatter implements ProgressFormatter {

    }

    /**
     * Carries progress after the superclass state in the parcel.
     */
    private static final class SavedState extends BaseSavedState {
        int progress;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            // Must read in the same order writeToParcel writes: superclass data first, then
            // progress.
            progress = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(progress);
        }

        /**
         * Parcelable requires this static CREATOR to rebuild the state from a parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
