/*
 * A frame layout that shows a number as a label next to a button, and swaps in a text field to
 * edit it. onFinishInflate must run first, because it finds the child views by id and wires the
 * listeners. The button calls showEditor, which hides the label row, focuses the field and toggles
 * the keyboard. When the keyboard hides, onSoftInputHidden swaps the label back and writes the
 * field's text into it, or a placeholder if the field is empty. A text watcher trims input longer
 * than maxDigits, and losing focus closes the keyboard.
 */
package com.eldanex.community.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldanex.community.R;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.lib.widget.ui.GEditText;

public class EditDaiLiNumFL extends FrameLayout implements OnSoftInputChangedListener {
	private TextView dailiNumText;
	private Button confirmButton;
	LinearLayout dailiContainer;
	GEditText editText;
	/**
	 * Upper bound on the field's length, enforced after each edit by DaiLiTextWatcher; with 6,
	 * pasting 12345678 leaves 123456.
	 */
	int maxDigits = 6;
	Context context;

	public EditDaiLiNumFL(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public final void hideSoftInput() {
		if (editText != null && context != null) {
			AppUtils.hideKeyboard(editText, context);
		}
	}

	/**
	 * Returns null rather than an empty string when nothing was typed, so callers test for null;
	 * editText is only set in onFinishInflate.
	 */
	public final String getDaiLiNum() {
		String inputNum = editText.getText().toString();
		if (TextUtils.isEmpty(inputNum))
			return null;
		else
			return inputNum;
	}

	@Override
	public final void onSoftInputHidden() {
		// Reverses showEditor: the label row comes back and the field is hidden.
		dailiContainer.setVisibility(VISIBLE);
		editText.setVisibility(GONE);

		// 退键盘的时候确认代理号
		String inputNum = editText.getText().toString();
		dailiNumText.setVisibility(VISIBLE);
		if (!TextUtils.isEmpty(inputNum)) {
			dailiNumText.setText("代理号:" + inputNum);
		} else {
			dailiNumText.setText("代理号 :" + "无");
		}
		Logger.info("dailiNum", dailiNumText.getText().toString());
		invalidate();
	}

	public final void showEditor() {
		dailiContainer.setVisibility(GONE);
		editText.setVisibility(VISIBLE);
		editText.requestFocus();
		AppUtils.toggleKeyboard(context);
	}

	protected void onFinishInflate() {
		super.onFinishInflate();
		dailiContainer = (LinearLayout) findViewById(R.id.dailiContainer);
		editText = (GEditText) findViewById(R.id.dailiEditText);
		confirmButton = (Button) findViewById(R.id.confirmBTN);
		dailiNumText = (TextView) findViewById(R.id.dailiNumText);
		dailiNumText.setText("代理号：无");

		confirmButton.setOnClickListener(new DaiLiConfirmClickListener(this));

		editText.setOnFocusChangeListener(new DaiLiFocusChangeListener(this));

		editText.addTextChangedListener(new DaiLiTextWatcher(this));
	}

	/** The button beside the number opens the editor. */
	static final class DaiLiConfirmClickListener implements OnClickListener {
		private final EditDaiLiNumFL layout;

		DaiLiConfirmClickListener(EditDaiLiNumFL layout) {
			this.layout = layout;
		}

		@Override
		public void onClick(View v) {
			layout.showEditor();
		}
	}

	/** Leaving the editor closes the keyboard. */
	static final class DaiLiFocusChangeListener implements OnFocusChangeListener {
		private final EditDaiLiNumFL layout;

		DaiLiFocusChangeListener(EditDaiLiNumFL layout) {
			this.layout = layout;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (!hasFocus) layout.hideSoftInput();
		}
	}

	/** Keeps the number to maxDigits characters. */
	static final class DaiLiTextWatcher implements TextWatcher {
		private final EditDaiLiNumFL layout;

		DaiLiTextWatcher(EditDaiLiNumFL layout) {
			this.layout = layout;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Trims anything past maxDigits in place; the delete edits s and re-enters this
			// watcher, but that second pass finds the length within bound and stops.
			if (s.length() > layout.maxDigits) s.delete(layout.maxDigits, s.length());
		}
	}
}
