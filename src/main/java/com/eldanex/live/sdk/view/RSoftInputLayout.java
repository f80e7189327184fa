/*
 * Vertical layout that tracks the soft keyboard and the emoji panel, which is its last child.
 * After each layout it measures how much of the root view the window frame leaves uncovered at the
 * bottom, and stores that as the keyboard height. showInputPanel and hidePanel switch the panel
 * and the stored emoji height. Every change goes to the listener as a combined visible flag, an
 * emoji flag and the keyboard height.
 */
package com.eldanex.live.sdk.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

/**
 * Chat input layout that tracks the soft keyboard and the emoji panel (its last child): which one shows and
 * how high, reported to a listener on every change.
 */
public class RSoftInputLayout extends LinearLayout {

	public interface OnInputLayoutChangeListener {
		void onInputLayoutChanged(boolean softInputVisible, boolean emotionVisible, int keyboardHeight);
	}

	private OnInputLayoutChangeListener listener;
	private int keyboardHeight;
	private int emojiHeight;
	private boolean keyboardShowing;

	public RSoftInputLayout(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public RSoftInputLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setOnInputLayoutChangeListener(OnInputLayoutChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		Rect frame = new Rect();
		getRootView().getWindowVisibleDisplayFrame(frame);
		// Example: a root 1920 px high with the visible frame ending at 1100 gives 820. A frame
		// reaching past the bottom is clamped to 0. Unlike ActivityUtil, any height above 0 counts
		// as showing.
		int height = Math.max(0, getRootView().getHeight() - frame.bottom);
		boolean showing = height > 0;
		// The listener hears only real changes in state or height, not every layout pass.
		if (showing != keyboardShowing || height != keyboardHeight) {
			keyboardShowing = showing;
			keyboardHeight = height;
			notifyChange();
		}
	}

	private void notifyChange() {
		if (listener != null) {
			// The first argument is true when either the keyboard or the emoji panel is up. The
			// third argument is always the keyboard height, never the emoji height.
			listener.onInputLayoutChanged(keyboardShowing || isEmojiShowing(), isEmojiShowing(), keyboardHeight);
		}
	}

	private View panel() {
		// With one child or none there is no panel, and all panel calls do nothing to views.
		return getChildCount() > 1 ? getChildAt(getChildCount() - 1) : null;
	}

	public boolean isKeyboardShowing() {
		return keyboardShowing;
	}

	public boolean isSoftKeyboardShowing() {
		return keyboardShowing;
	}

	public boolean isEmojiShowing() {
		View panel = panel();
		// Requires both a visible panel and a height set by showInputPanel. hidePanel clears both.
		return panel != null && panel.getVisibility() == VISIBLE && emojiHeight > 0;
	}

	public int getKeyboardHeight() {
		return keyboardHeight;
	}

	public int getShowEmojiHeight() {
		return emojiHeight;
	}

	/** shows the emoji panel at the given height in place of the keyboard */
	public void showInputPanel(int height) {
		// The height is stored before the keyboard is hidden, so the single notifyChange below
		// reports the emoji panel up and the keyboard down together.
		emojiHeight = height;
		hideSoftInput();
		View panel = panel();
		if (panel != null) {
			// The panel must already have layout params, since they are changed in place and then
			// laid out again.
			panel.getLayoutParams().height = height;
			panel.setVisibility(VISIBLE);
			panel.requestLayout();
		}
		notifyChange();
	}

	public void hidePanel() {
		emojiHeight = 0;
		View panel = panel();
		if (panel != null) panel.setVisibility(GONE);
		notifyChange();
	}

	public void hideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) imm.hideSoftInputFromWindow(getWindowToken(), 0);
		// The flag is cleared at once instead of waiting for the window to shrink back. The next
		// onLayout sets it again from the measured height.
		keyboardShowing = false;
	}
}
