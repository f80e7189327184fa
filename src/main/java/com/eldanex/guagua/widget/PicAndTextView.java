/*
 * Lays out an ordered mix of text runs and child views as flowing lines, like inline content in a
 * paragraph. Content is queued with addText/addTextSetLast and addContentView. onMeasure walks
 * that queue in order. It splits each text into single-line StaticLayout pieces that fit the
 * current line's remaining width, and places each view on the current line or a new one, recording
 * lines, text entries and a ViewEntry tag on each view. dispatchDraw then paints the text pieces
 * bottom-aligned in their lines, onLayout places the views by vertical gravity, and onTouchEvent
 * passes on only touches that begin over the text marked as last.
 */
package com.eldanex.guagua.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.eldanex.community.R;

import java.util.ArrayList;

/**
 *  带图片的文本
 */
public class PicAndTextView extends ViewGroup {

    /**
     * Order must match the index constants below, since obtainStyledAttributes returns values at
     * the same positions: textSize is read at 0 and textColor at 1, and the other entries are
     * requested but not read.
     */
    private static int[] TEXT_ATTRS = { android.R.attr.textSize, android.R.attr.textColor, android.R.attr.textStyle, android.R.attr.fontFamily, android.R.attr.typeface, };
    private static int TEXT_SIZE_INDEX = 0;
    private static int TEXT_COLOR_INDEX = 1;
    /**
     * Default paint, used for any text added with a null paint.
     */
    private TextPaint textPaint;

    /**
     * Single-line text pieces built by onMeasure, drawn in this order by dispatchDraw.
     */
    private ArrayList<TextEntry> entries;
    /**
     * An entry's lineIndex indexes this list, because lineCount starts at 0 and grows by one with
     * each line added.
     */
    private ArrayList<LineInfo> lines;
    /**
     * Content in display order, each element either a View or a CharSequence.
     */
    private ArrayList<Object> children;
    /**
     * Paint per text, keyed by the text's index in children; a missing key falls back to
     * textPaint.
     */
    private SparseArray<TextPaint> paints;
    /** 行间距 */
    private int lineSpacing = 7;
    /** 最小行高 */
    private int minLineHeight = 10;
    /**
     * Line being filled during onMeasure; null before the first item is placed.
     */
    private LineInfo currentLine;

    /**
     * Whole view width with padding; onMeasure starts from the measured width and shrinks it when
     * everything fits on one line.
     */
    private int contentWidth;
    private int lineCount;
    private Rect tmpRect = new Rect();

    /** 用来响应点击事件的文本 */
    private CharSequence lastText;
    /**
     * Rect and line of the piece whose text equals lastText, set while measuring and read by
     * onTouchEvent.
     */
    private Rect lastTextRect;
    private LineInfo lastTextLine;
    /**
     * Decided on ACTION_DOWN and kept for the gesture's later events.
     */
    private boolean touchInside = false;

    private int contentHeight;

    public PicAndTextView(Context context) {
        super(context);
        entries = new ArrayList<PicAndTextView.TextEntry>();
        lines = new ArrayList<PicAndTextView.LineInfo>();
        children = new ArrayList<Object>();
        paints = new SparseArray<TextPaint>();
        readAttributes(context, null);
    }

    public PicAndTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        entries = new ArrayList<PicAndTextView.TextEntry>();
        lines = new ArrayList<PicAndTextView.LineInfo>();
        children = new ArrayList<Object>();
        paints = new SparseArray<TextPaint>();
        readAttributes(context, attrs);
    }

    /**
     * 解析参数
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        // Used when there are no XML attributes or one is absent; setTextSize takes pixels, so
        // this is 15 px.
        int color = Color.BLACK, textSize = 15;
        textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG | TextPaint.DITHER_FLAG);
        if (attrs == null) {
            textPaint.setColor(color);
            textPaint.setTextSize(textSize);
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, TEXT_ATTRS);
        color = a.getColor(TEXT_COLOR_INDEX, Color.BLACK);
        textSize = a.getDimensionPixelSize(TEXT_SIZE_INDEX, 15);
        // Recycling returns the array for reuse, so it must come after both reads.
        a.recycle();
        textPaint.setColor(color);
        textPaint.setTextSize(textSize);
    }

    /**
     * Returns the default paint itself, so changes to it reach every text added with a null paint
     * at the next measure.
     */
    public TextPaint getPaint() {
        return textPaint;
    }

    /**
     * Content reappears only after new add calls and the next measure.
     */
    public void clearViews() {
        children.clear();
        contentHeight = 0;
        removeAllViews();
    }

    /**
     * A view can have only one parent, so it is detached first; it is added as a real child and
     * also queued so onMeasure places it in order.
     */
    public void addContentView(View child) {
        if (null != child.getParent()) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
        addView(child);
        children.add(child);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Views added without params wrap their content and sit on the bottom of their line.
        return new GravityLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        // GravityLayoutParams is a MarginLayoutParams, so margin params pass through; others are
        // converted so placeView can cast them.
        if (p instanceof MarginLayoutParams || p instanceof GravityLayoutParams) {
            return p;
        }
        return new GravityLayoutParams(p.width, p.height, Gravity.BOTTOM);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Accepting only margin params keeps the casts in placeView and onLayout valid.
        return p instanceof MarginLayoutParams;
    }

    public void addText(CharSequence text, TextPaint paint) {
        addTextSetLast(text, paint, false);
    }

    /**
     * Queues text after earlier content; with isLast set it also becomes the touch target,
     * replacing any earlier one.
     */
    public void addTextSetLast(CharSequence text, TextPaint paint, boolean isLast) {
        if (isLast) {
            lastText = text;
        }
        children.add(text);
        // The key is the index just used, matching paints.get(i) in onMeasure.
        paints.put(children.size() - 1, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sets a default size from the specs, which supplies the available width
        // read below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        entries.clear();
        lines.clear();

        contentWidth = getMeasuredWidth();
        currentLine = null;
        contentHeight = 0;
        lineCount = 0;

        int size = children.size();
        for (int i = 0; i < size; i++) {
            Object obj = children.get(i);
            if (obj instanceof View) {
                View child = (View) obj;
                // Views are measured before placement because placeView needs their measured size.
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                placeSingleView(child);
            } else if (obj instanceof CharSequence) {
                CharSequence child = (CharSequence) obj;
                TextPaint paint = paints.get(i);
                layoutText(child, paint);
            }
        }
        // Heights are summed only after all content is placed, because fitLineHeight can grow a
        // line when later items join it.
        contentHeight = getPaddingBottom() + getPaddingTop();
        int llsize = lines.size();
        for (int i = 0; i < llsize; i++) {
            contentHeight += lines.get(i).rect.height();
        }
        // 只有一行的时候算出正确的宽度
        if (lines.size() == 1) {
            // With one line the width shrinks to the used width plus padding, e.g. 120 used with
            // padding 10 on each side gives 140.
            contentWidth = lines.get(0).rect.width() - lines.get(0).remainingWidth() + getPaddingRight() + getPaddingLeft();
        }
        // Spacing applies between lines only, e.g. lines of 20 and 30 with spacing 7 and no
        // padding give 57.
        contentHeight += lineSpacing * Math.max(lines.size() - 1, 0);
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
    }

    /**
     * Each layoutLine call returns how many characters did not fit, and the loop continues with
     * that tail; e.g. 50 characters with 30 fitting leaves the last 20.
     */
    private void layoutText(CharSequence text, TextPaint paint) {
        int remaining;
        do {
            remaining = layoutLine(text, paint);
            if (remaining > 0) {
                text = text.subSequence(text.length() - remaining, text.length());
            }
        } while (remaining > 0);
    }

    private final int layoutLine(CharSequence str, TextPaint paint) {
        if (paint == null) {
            paint = textPaint;
        }
        // If less than about one character width (text size minus one) is left, the line is closed
        // so the text starts a new one.
        if (currentLine != null && (paint.getTextSize() - 1) > currentLine.remainingWidth()) {
            currentLine.full = true;
        }
        StaticLayout sl;

        // Text continues within an open line's remaining width; otherwise it gets the full inner
        // width of a new line.
        if (currentLine != null && !currentLine.full) {
            sl = createLayout(str, currentLine.remainingWidth(), paint);
        } else {
            sl = createLayout(str, contentWidth - getPaddingRight() - getPaddingLeft(), paint);
        }
        int lineEnd = sl.getLineEnd(0);

        // When the text wraps, the layout is rebuilt from the fitting prefix so the stored layout
        // holds exactly one line.
        if (lineEnd < str.length()) {
            if (currentLine != null && !currentLine.full) {
                sl = createLayout(str.subSequence(0, lineEnd), currentLine.remainingWidth(), paint);
            } else {
                sl = createLayout(str.subSequence(0, lineEnd), contentWidth - getPaddingRight() - getPaddingLeft(), paint);
            }
        }

        addLayoutLine(sl, currentLine);
        // A wrapped text filled this line, so the next piece must start a new one.
        if (lineEnd < str.length()) {
            this.currentLine.full = true;
        }
        return str.length() - lineEnd;
    }

    /**
     * The parameter is the line current before this piece; a needed new line is created below it
     * and becomes this.currentLine.
     */
    private final void addLayoutLine(StaticLayout layoutLine, LineInfo currentLine) {

        layoutLine.getLineBounds(0, tmpRect);
        int width = (int) layoutLine.getLineWidth(0);
        int height = tmpRect.height();

        if (currentLine == null || currentLine.full) {
            this.currentLine = newLine(fitLineHeight(null, tmpRect.height()), currentLine, lineCount++);
            lines.add(this.currentLine);
        }

        TextEntry slentry = new TextEntry(layoutLine, this.currentLine.lineNumber);
        fitLineHeight(this.currentLine.rect, height);
        // The rect is in line coordinates: left is where the line's used width ended, and bottom
        // is the piece height, which drawEntry uses to bottom-align it.
        slentry.rect = new Rect(this.currentLine.x, tmpRect.top, this.currentLine.x + width, height);
        this.currentLine.advance(width);

        // If several pieces match lastText, the last one placed wins.
        if (layoutLine.getText().equals(lastText)) {
            lastTextRect = slentry.rect;
            lastTextLine = this.currentLine;
        }
        entries.add(slentry);
    }

    private final void placeView(View child, LineInfo currentLine) {
        int childHeight = child.getMeasuredHeight();
        int childWidth = child.getMeasuredWidth();
        ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        // Margins count toward the space taken on the line and toward line height, but not toward
        // the entry rect, which holds the bare view size.
        int w = childWidth + lp.leftMargin + lp.rightMargin;
        int h = childHeight + lp.bottomMargin + lp.topMargin;

        // A view that doesn't fit the remaining width starts a new line; one wider than a whole
        // line is still placed there.
        if (currentLine == null || currentLine.full || currentLine.remainingWidth() < w) {
            this.currentLine = newLine(fitLineHeight(null, h), currentLine, lineCount++);
            lines.add(this.currentLine);
        }

        ViewEntry ventry = new ViewEntry(child, this.currentLine.lineNumber);
        fitLineHeight(this.currentLine.rect, h);
        ventry.rect = new Rect(this.currentLine.x, 0, this.currentLine.x + childWidth, childHeight);
        this.currentLine.advance(w);
        // The entry travels on the tag so onLayout can find its line and offset.
        child.setTag(R.id.li_pic_text_view_tag, ventry);
    }

    /**
     * With no rect, returns a new line's height, at least minLineHeight; otherwise it grows the
     * line's bottom to fit h, e.g. a line of height 10 receiving 24 becomes 24 tall.
     */
    private int fitLineHeight(Rect currentLine, int h) {
        if (currentLine == null) {
            return Math.max(h, minLineHeight);
        }
        int lineHeight = Math.max(currentLine.height(), h);
        currentLine.bottom = currentLine.top + lineHeight;
        return lineHeight;
    }

    private final void placeSingleView(View child) {
        placeView(child, currentLine);
    }

    private final LineInfo newLine(int h, LineInfo prevLine, int lineNumber) {
        Rect rect = new Rect();
        if (prevLine == null) {
            rect.top = getPaddingTop();
        } else {
            // The previous line is already full here, so its bottom no longer moves.
            rect.top = prevLine.rect.bottom + lineSpacing;
        }
        rect.left = getPaddingLeft();
        rect.right = contentWidth - getPaddingRight();
        rect.bottom = rect.top + h;
        return new LineInfo(rect, lineNumber);
    }

    private StaticLayout createLayout(CharSequence str, int width, TextPaint paint) {
        return new StaticLayout(str, paint == null ? textPaint : paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, false);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Each entry gets its own save and restore so translations don't accumulate; child views
        // are drawn afterwards, over the text.
        int saveCount = canvas.save();
        for (TextEntry entry : entries) {
            canvas.save();
            drawEntry(canvas, entry);
            canvas.restore();
        }
        canvas.restoreToCount(saveCount);
        super.dispatchDraw(canvas);
    }

    private final void drawEntry(Canvas canvas, TextEntry entry) {
        LineInfo line = lines.get(entry.lineIndex);
        Rect rect = entry.rect;
        // Aligns the piece's bottom with the line's bottom, e.g. a line at top 0 with height 30
        // and a 20 px piece is drawn from y 10.
        canvas.translate(line.rect.left + rect.left, (line.rect.top + line.rect.height() - rect.bottom));
        entry.layout.draw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Only views placed by onMeasure carry a ViewEntry; the loop returns at the first
            // child without one.
            ViewEntry entry = (ViewEntry) child.getTag(R.id.li_pic_text_view_tag);
            if (entry == null) {
                return;
            }

            LineInfo line = lines.get(entry.lineIndex);
            ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            layoutChild(child, lp, line, entry);
        }
    }

    protected void layoutChild(View child, ViewGroup.MarginLayoutParams lp, LineInfo line, ViewEntry entry) {
        Rect rect = entry.rect;

        // Gravity is matched as a whole value, so combinations such as TOP with a horizontal flag
        // take the default bottom case.
        int gravity = (lp instanceof GravityLayoutParams) ? ((GravityLayoutParams) lp).gravity : Gravity.BOTTOM;
        int toph, bottomh;
        switch (gravity) {
        case Gravity.TOP:
            toph = line.rect.top + lp.topMargin;
            bottomh = toph + entry.rect.height();
            break;
        case Gravity.BOTTOM:
            // e.g. a line from 100 to 140 and a 20 px view with bottom margin 4 gives 116 to 136;
            // centred it would be 110 to 130.
            toph = line.rect.bottom - entry.rect.height() - lp.bottomMargin;
            bottomh = toph + entry.rect.height();
            break;
        case Gravity.CENTER_VERTICAL:
        case Gravity.CENTER:
            toph = line.rect.top + (line.rect.height() - entry.rect.height()) / 2;
            bottomh = toph + entry.rect.height();
            break;
        default:
            toph = line.rect.bottom - entry.rect.height() - lp.bottomMargin;
            bottomh = toph + entry.rect.height();
            break;
        }

        int leftw = rect.left + lp.leftMargin;
        int rightw = leftw + entry.rect.width();
        child.layout(leftw + line.rect.left, toph, rightw + line.rect.left, bottomh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets touches go to whatever lies below.
        if (null == lastTextRect) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The rect is relative to its line, so the touch point is moved into the same frame
            // that drawEntry uses for the text.
            float eventX = event.getX() - lastTextLine.rect.left;
            float eventY = event.getY() - (lastTextLine.rect.bottom - lastTextRect.bottom);
            // Bounds are strict, so a touch exactly on an edge counts as outside.
            if (eventX > lastTextRect.left && eventX < lastTextRect.right) {
                if (eventY > lastTextRect.top && eventY < lastTextRect.bottom) {
                    touchInside = true;
                } else {
                    touchInside = false;
                }
            } else {
                touchInside = false;
            }
        }
        // Returning false on ACTION_DOWN means this view gets no further events of that gesture.
        if (touchInside) {
            return super.onTouchEvent(event);
        }
        return false;
    }

    public int getLineOffset() {
        return lineSpacing;
    }

    /**
     * 设置行间距
     *
     * @param lineSpacing
     */
    public void setLineOffset(int lineSpacing) {
        // Takes effect at the next measure; no layout is requested here.
        this.lineSpacing = lineSpacing;
    }

    /**
     * One row of the flow: rect is its bounds in view coordinates, x the width already used, and
     * full blocks further items.
     */
    private class LineInfo {
        public Rect rect;
        public int x;
        public int y;
        public boolean full;
        public int lineNumber;

        public LineInfo(Rect r, int line) {
            super();
            this.rect = r;
            this.lineNumber = line;
            this.x = 0;
            this.y = 0;
        }

        public void advance(int n) {
            x += n;
            if (Math.round(x + 0.5) >= rect.width()) {
                full = true;
            }
        }

        public int remainingWidth() {
            return this.rect.width() - x;
        }

        @Override
        public String toString() {
            return "RectWapper{" + "rect=" + rect + ", x=" + x + ", y=" + y + ", full=" + full + ", lineNumber=" + lineNumber + '}';
        }
    }

    /**
     * A child's line and its bare size at its offset in that line.
     */
    private class ViewEntry {
        public int lineIndex;
        public View child;
        public Rect rect;

        public ViewEntry(View child, int line) {
            super();
            this.child = child;
            this.lineIndex = line;
        }

        @Override
        public String toString() {
            return "ViewLayoutEntry{" + "child=" + child + ", line=" + lineIndex + ", rect=" + rect + '}';
        }
    }

    /**
     * One single-line text piece, with its line and its rect in line coordinates.
     */
    private class TextEntry {
        public int lineIndex;
        public Rect rect;
        public StaticLayout layout;

        public TextEntry(StaticLayout layout, int line) {
            super();
            this.layout = layout;
            this.lineIndex = line;
        }

        @Override
        public String toString() {
            return "StaticLayoutEntry{" + "rect=" + rect + ", line=" + lineIndex + ", staticLayout=" + layout + '}';
        }
    }

    /**
     * Margin params plus a vertical gravity that layoutChild uses to place a view within its line.
     */
    public static class GravityLayoutParams extends MarginLayoutParams {
        public int gravity;

        public GravityLayoutParams(int width, int height, int gravity) {
            super(width, height);
            this.gravity = gravity;
        }
    }

}
