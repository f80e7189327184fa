/*
 * Lays out a mixed run of text and child views in reading order, wrapping them onto lines of the
 * available width. addTextWithTarget and addViewItem append to one ordered list. onMeasure walks
 * that list, splitting text into single-line StaticLayouts and placing measured children, and
 * records each line as a LineInfo whose rect grows to fit its tallest item. onLayout positions
 * children from entries kept in their view tags. dispatchDraw paints the text bottom-aligned in
 * its line beneath the children, and onTouchEvent passes on only gestures that start inside the
 * target text.
 */
package com.eldanex.live.lib.widget.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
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
 * TextView和图片混排View。
 */
public class PicAndTextView extends ViewGroup {
	private static int[] TEXT_ATTRS = { android.R.attr.textSize, android.R.attr.textColor, android.R.attr.textStyle,
			android.R.attr.fontFamily, android.R.attr.typeface };
	private static int TEXT_SIZE_INDEX = 0;
	private static int TEXT_COLOR_INDEX = 1;
	private static int TEXT_STYLE_INDEX = 2;
	private static int FONT_FAMILY_INDEX = 3;
	private static int TYPEFACE_INDEX = 4;
	private Rect targetRect; // 要监听点击事件的区域
	private LineInfo targetLine; // 目标区域所在的行
	private CharSequence targetText; // 要监听点击事件的文字
	private ArrayList<LineInfo> lines;
	private TextPaint textPaint;
	/**
	 * Views and CharSequences in display order. paints holds the TextPaint of each text item,
	 * keyed by its index here.
	 */
	private ArrayList<Object> items;
	private SparseArray<TextPaint> paints;
	private int contentWidth;
	private int contentHeight;
	private int lineCount;
	/**
	 * Line being filled during onMeasure; layoutLine, addLayoutEntry and addViewEntry read and
	 * replace it, so items must be processed strictly in list order.
	 */
	private LineInfo currentLine;
	private ArrayList<TextLayoutEntry> textEntries;
	/**
	 * Extra vertical gap placed between consecutive lines, both in createLine and in the measured
	 * height.
	 */
	private int lineOffset = 0;
	private int minLineHeight = 10;
	/**
	 * Scratch rect that each addLayoutEntry call overwrites, so it only holds the bounds of the
	 * layout just measured.
	 */
	private Rect lineBounds = new Rect();
	/**
	 * Decided on each ACTION_DOWN and kept for the rest of that gesture.
	 */
	private boolean touchInside = false;

	public static class ItemLayoutParams extends ViewGroup.MarginLayoutParams {
		public int gravity;

		public ItemLayoutParams(int width, int height, int gravity) {
			super(width, height);
			this.gravity = gravity;
		}
	}

	/**
	 * rect is the line's area in view coordinates, x is the width already used from its left edge,
	 * and full stops further items from joining the line.
	 */
	private class LineInfo {
		public Rect rect;
		public int x;
		public int y;
		public boolean full;
		public int lineNumber;

		public LineInfo(Rect rect, int ln) {
			this.rect = rect;
			this.lineNumber = ln;
			this.x = 0;
			this.y = 0;
		}

		public void advance(int delta) {
			x += delta;
			double a = x;
			// For an integer x, Math.round(x + 0.5) is x + 1, so the line counts as full once at
			// most one pixel remains. For example, width 300 and x 299 gives 300 >= 300.
			if (Math.round(a + 0.5) >= rect.width())
				full = true;
		}

		public int remaining() {
			return rect.width() - x;
		}

		@Override
		public String toString() {
			final StringBuilder sb = new StringBuilder("RectWapper{");
			sb.append("rect=").append(rect);
			sb.append(", x=").append(x);
			sb.append(", y=").append(y);
			sb.append(", full=").append(full);
			sb.append(", lineNumber=").append(lineNumber);
			sb.append('}');
			return sb.toString();
		}
	}

	/**
	 * rect is relative to its line: left is where the child starts, and its height is the measured
	 * height without margins.
	 */
	private class ViewLayoutEntry {
		public View child;
		public int line;
		public Rect rect;

		public ViewLayoutEntry(View view, int line) {
			this.child = view;
			this.line = line;
		}

		@Override
		public String toString() {
			final StringBuilder sb = new StringBuilder("ViewLayoutEntry{");
			sb.append("child=").append(child);
			sb.append(", line=").append(line);
			sb.append(", rect=").append(rect);
			sb.append('}');
			return sb.toString();
		}
	}

	/**
	 * rect.bottom holds the text's line height, not a coordinate; drawEntry and onTouchEvent
	 * subtract it from the line's bottom to bottom-align the text.
	 */
	private class TextLayoutEntry {
		public int line;
		public StaticLayout layout;
		public Rect rect;

		public TextLayoutEntry(StaticLayout staticLayout, int line) {
			this.layout = staticLayout;
			this.line = line;
		}

		@Override
		public String toString() {
			final StringBuilder sb = new StringBuilder("StaticLayoutEntry{");
			sb.append("rect=").append(rect);
			sb.append(", line=").append(line);
			sb.append(", staticLayout=").append(layout);
			sb.append('}');
			return sb.toString();
		}
	}

	public PicAndTextView(Context context) {
		super(context);
		lines = new ArrayList<LineInfo>();
		textEntries = new ArrayList<TextLayoutEntry>();
		items = new ArrayList<Object>();
		paints = new SparseArray<TextPaint>();
		initAttributes(context, null);
	}

	public PicAndTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		lines = new ArrayList<LineInfo>();
		textEntries = new ArrayList<TextLayoutEntry>();
		items = new ArrayList<Object>();
		paints = new SparseArray<TextPaint>();
		initAttributes(context, attrs);
	}

	private void initAttributes(Context context, AttributeSet attrs) {
		textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
		// Defaults are black and 15 pixels, used when there are no attrs or an attribute is
		// missing. getDimensionPixelSize yields pixels, which Paint.setTextSize expects.
		int textColor = 0xFF000000;
		int textSize = 15;
		if (attrs != null) {
			TypedArray array = context.obtainStyledAttributes(attrs, TEXT_ATTRS);
			textColor = array.getColor(TEXT_COLOR_INDEX, 0xFF000000);
			textSize = array.getDimensionPixelSize(TEXT_SIZE_INDEX, 15);
			array.recycle();
		}
		textPaint.setColor(textColor);
		textPaint.setTextSize(textSize);
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new ItemLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams layoutParams) {
		// Any MarginLayoutParams, ItemLayoutParams included, is kept as is. Other params become
		// bottom-gravity ItemLayoutParams, because addViewEntry and onLayout cast every child's
		// params to MarginLayoutParams.
		if (layoutParams instanceof MarginLayoutParams || layoutParams instanceof ItemLayoutParams)
			return layoutParams;

		return new ItemLayoutParams(layoutParams.width, layoutParams.height, Gravity.BOTTOM);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof MarginLayoutParams;
	}

	public TextPaint getPaint() {
		return this.textPaint;
	}

	public void clearItems() {
		this.items.clear();
		this.contentHeight = 0;
		this.removeAllViews();
	}

	public void addViewItem(View view) {
		// addView rejects a view that still has a parent, so the view is detached from any
		// previous one first.
		if (view.getParent() != null)
			((ViewGroup) view.getParent()).removeView(view);

		this.addView(view);
		this.items.add(view);
	}

	public void addText(CharSequence text, TextPaint paint) {
		addTextWithTarget(text, paint, false);
	}

	/**
	 * 添加文字。
	 */
	public void addTextWithTarget(CharSequence text, TextPaint paint, boolean setAsTarget) {
		if (setAsTarget) {
			// addLayoutEntry matches the target with equals against each laid-out piece. A target
			// text split across lines is stored as shorter pieces and normally won't match.
			targetText = text;
		}
		this.items.add(text);
		// A null paint is stored too; layoutLine then falls back to textPaint.
		this.paints.put(items.size() - 1, paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The default measure sets the measured width from the spec, which becomes the available
		// width for wrapping.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// All line and entry state is rebuilt from items on every measure.
		textEntries.clear();
		lines.clear();
		contentWidth = getMeasuredWidth();
		currentLine = null;
		contentHeight = 0;
		lineCount = 0;

		for (int i = 0, size = items.size(); i < size; i++) {
			Object s = items.get(i);
			if (s instanceof View) {
				View view = (View) s;
				measureChildWithMargins(view, widthMeasureSpec, 0, heightMeasureSpec, 0);
				placeView(view);
			} else if (s instanceof CharSequence) {
				layoutText((CharSequence) s, paints.get(i));
			}
		}

		// Height is the padding, plus the sum of line heights, plus one lineOffset per gap. For
		// example, lines of 30 and 40, an offset of 5 and padding of 8 and 8 give 16 + 70 + 5 =
		// 91.
		contentHeight = getPaddingBottom() + getPaddingTop();
		for (int i = 0, size = lines.size(); i < size; i++) {
			contentHeight += lines.get(i).rect.height();
		}
		// A single line shrinks the width to what it used. For example, width 300, x 120 and
		// padding 10 and 10 give 140.
		if (lines.size() == 1) {
			contentWidth = lines.get(0).rect.width() - lines.get(0).remaining() + getPaddingRight() + getPaddingLeft();
		}
		contentHeight += lineOffset * Math.max(lines.size() - 1, 0);
		setMeasuredDimension(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));

	}

	/**
	 * Each layoutLine call places one line's worth of text and returns how many characters are
	 * left. The tail is then taken from the end: for 10 characters with 3 fitting, the loop
	 * continues with the last 7.
	 */
	private void layoutText(CharSequence text, TextPaint paint) {
		int result;
		do {
			result = layoutLine(text, paint);
			if (result > 0)
				text = text.subSequence(text.length() - result, text.length());
		} while (result > 0);
	}

	/**
	 * 布局一行，返回剩余未布局的字符数。
	 */
	private final int layoutLine(CharSequence line, TextPaint paint) {
		StaticLayout layout;
		if (paint == null) {
			paint = textPaint;
		}
		// If less room is left than the text size minus one pixel, the line is closed so the text
		// starts on a new line. For example, size 15 and 10 remaining gives 14 > 10.
		if (currentLine != null && (paint.getTextSize() - 1) > currentLine.remaining())
			currentLine.full = true;

		if (currentLine != null && !currentLine.full) {
			layout = buildLayout(line, currentLine.remaining(), paint);
		} else {
			layout = buildLayout(line, contentWidth - getPaddingRight() - getPaddingLeft(), paint);
		}

		int lineEnd = layout.getLineEnd(0);

		// When the text wraps, the layout is rebuilt from only its first line, so each
		// StaticLayout holds exactly one line for addLayoutEntry to measure and drawEntry to draw.
		if (lineEnd < line.length()) {
			if (currentLine != null && !currentLine.full) {
				layout = buildLayout(line.subSequence(0, lineEnd), currentLine.remaining(), paint);
			} else {
				layout = buildLayout(line.subSequence(0, lineEnd), contentWidth - getPaddingRight() - getPaddingLeft(),
						paint);
			}
		}

		// addLayoutEntry may open a new line and replace currentLine, so the full flag below lands
		// on whichever line took this piece.
		addLayoutEntry(layout, currentLine);
		if (lineEnd < line.length())
			currentLine.full = true;
		return line.length() - lineEnd;
	}

	private final void placeView(View view) {
		addViewEntry(view, currentLine);
	}

	private final void addLayoutEntry(StaticLayout staticLayout, LineInfo lineInfo) {
		staticLayout.getLineBounds(0, lineBounds);
		int lineWidth = (int) staticLayout.getLineWidth(0);
		int lineHeight = lineBounds.height();
		// A new line starts when there is none yet or the current one is full, with a height of at
		// least minLineHeight.
		if (lineInfo == null || lineInfo.full) {
			lineInfo = createLine(fitRectHeight(null, lineBounds.height()), lineInfo, lineCount++);
			currentLine = lineInfo;
			lines.add(lineInfo);
		}
		TextLayoutEntry staticLayoutEntry = new TextLayoutEntry(staticLayout, lineInfo.lineNumber);
		fitRectHeight(lineInfo.rect, lineHeight);
		staticLayoutEntry.rect = new Rect(lineInfo.x, lineBounds.top, lineInfo.x + lineWidth, lineHeight);
		lineInfo.advance(lineWidth);

		if (staticLayout.getText().equals(targetText)) {
			targetRect = staticLayoutEntry.rect;
			targetLine = lineInfo;
		}

		textEntries.add(staticLayoutEntry);
	}

	private final void addViewEntry(View view, LineInfo lineInfo) {
		int height = view.getMeasuredHeight();
		int width = view.getMeasuredWidth();
		MarginLayoutParams margin = (MarginLayoutParams) view.getLayoutParams();
		int itemWidth = margin.leftMargin + width + margin.rightMargin;
		int itemHeight = margin.bottomMargin + height + margin.topMargin;

		// An item wraps when its width with margins exceeds the room left. On a fresh line it is
		// placed even if it is wider than the line.
		if (lineInfo == null || lineInfo.full || lineInfo.remaining() < itemWidth) {
			lineInfo = createLine(fitRectHeight(null, itemHeight), lineInfo, lineCount++);
			currentLine = lineInfo;
			lines.add(lineInfo);
			view.getLayoutParams();
		}

		ViewLayoutEntry layoutEntry = new ViewLayoutEntry(view, lineInfo.lineNumber);
		fitRectHeight(lineInfo.rect, itemHeight);

		// The rect excludes margins, but the advance includes them; layoutChild adds leftMargin
		// back when positioning.
		layoutEntry.rect = new Rect(lineInfo.x, 0, lineInfo.x + width, height);
		lineInfo.advance(itemWidth);
		// onLayout reads this tag back to find the child's line and offset.
		view.setTag(R.id.li_pic_text_view_tag, layoutEntry);
	}

	/**
	 * With no rect, returns a new line's height, at least minLineHeight. Otherwise it grows the
	 * rect's bottom to the taller of the two heights and never shrinks it.
	 */
	private int fitRectHeight(Rect rect, int childHeight) {
		if (rect == null)
			return Math.max(childHeight, minLineHeight);
		else {
			int height = Math.max(rect.height(), childHeight);
			rect.bottom = rect.top + height;
			return height;
		}
	}

	private final LineInfo createLine(int height, LineInfo lineInfo, int lineNumber) {
		Rect rect = new Rect();
		// The first line starts at the top padding, and each later one starts lineOffset below the
		// previous line's bottom.
		if (lineInfo == null)
			rect.top = getPaddingTop();
		else
			rect.top = lineInfo.rect.bottom + lineOffset;
		rect.left = getPaddingLeft();
		rect.right = contentWidth - getPaddingRight();
		rect.bottom = rect.top + height;
		return new LineInfo(rect, lineNumber);
	}

	private StaticLayout buildLayout(CharSequence line, int width, TextPaint paint) {
		return new StaticLayout(line, paint == null ? textPaint : paint, width, Layout.Alignment.ALIGN_NORMAL, 1, 0,
				false);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Text is drawn before super.dispatchDraw, so children paint over it.
		int checkpoint = canvas.save();

		for (TextLayoutEntry entry : textEntries) {
			canvas.save();
			drawEntry(canvas, entry);
			canvas.restore();
		}

		canvas.restoreToCount(checkpoint);
		super.dispatchDraw(canvas);
	}

	private final void drawEntry(Canvas canvas, TextLayoutEntry entry) {
		LineInfo lineInfo = lines.get(entry.line);
		Rect rect = entry.rect;

		// Moves to the text's top so that its bottom meets the line's bottom. For example, a line
		// from 0 with height 40 and text 20 high is drawn from y 20.
		canvas.translate(lineInfo.rect.left + rect.left, lineInfo.rect.top + lineInfo.rect.height() - rect.bottom);
		entry.layout.draw(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0, childCount = getChildCount(); i < childCount; i++) {
			View child = getChildAt(i);
			ViewLayoutEntry entry = (ViewLayoutEntry) child.getTag(R.id.li_pic_text_view_tag);
			// Children without a tag, meaning those not added through addViewItem, stop the loop,
			// and later children are not positioned.
			if (entry == null) {
				return;
			}
			LineInfo lineInfo = lines.get(entry.line);
			layoutChild(child, (MarginLayoutParams) child.getLayoutParams(), lineInfo, entry);
		}
	}

	protected void layoutChild(View child, MarginLayoutParams params, LineInfo lineInfo, ViewLayoutEntry entry) {
		Rect rect = entry.rect;
		int top;
		int bottom;
		int gravity = Gravity.BOTTOM;
		if (params instanceof ItemLayoutParams) {
			gravity = ((ItemLayoutParams) params).gravity;
		}
		// gravity
		switch (gravity) {
		case Gravity.CENTER:
		case Gravity.CENTER_VERTICAL:
			top = lineInfo.rect.top + (lineInfo.rect.height() - entry.rect.height()) / 2;
			bottom = top + entry.rect.height();
			break;
		case Gravity.TOP:
			top = lineInfo.rect.top + params.topMargin;
			bottom = top + entry.rect.height();
			break;
		case Gravity.BOTTOM:
		default:
			// For example, a line from 100 to 160, a child 40 high and a bottom margin of 5 give
			// top 115.
			top = lineInfo.rect.bottom - entry.rect.height() - params.bottomMargin;
			bottom = top + entry.rect.height();
			break;
		}

		int left = rect.left + params.leftMargin;
		int right = left + rect.width();

		child.layout(left + lineInfo.rect.left, top, right + lineInfo.rect.left, bottom);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With no target text, every touch is declined and goes to the parent.
		if (targetRect == null) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			float x = event.getX();
			float y = event.getY();
			int left = targetLine.rect.left + targetRect.left;
			int right = targetLine.rect.left + targetRect.right;
			// Matches drawEntry's bottom alignment: the box spans from the line's bottom minus the
			// text height up to the line's bottom.
			int top = targetLine.rect.bottom - targetRect.bottom;
			int bottom = targetLine.rect.bottom;
			if (x > left && x < right && y > top && y < bottom) {
				touchInside = true;
			} else {
				touchInside = false;
			}
		}

		// Only gestures that began inside the target reach super.onTouchEvent, where a clickable
		// view handles presses and clicks.
		if (touchInside) {
			return super.onTouchEvent(event);
		}

		return false;
	}

	public int getLineOffset() {
		return lineOffset;
	}

	public void setLineOffset(int offset) {
		// Takes effect on the next measure; no relayout is requested here.
		this.lineOffset = offset;
	}
}
