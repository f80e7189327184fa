/*
 * Turns three rows (allow, refuse, password) into a single-choice selector. onClick marks the
 * tapped row by showing its icon and giving its text selectedColor, while it hides the other two
 * icons and sets their text to normalColor. It then reports the chosen option index to the
 * registered TypeClickListener. getPassword reads the typed number separately, so a caller pairs
 * the index from the callback with getPassword when it needs both.
 */
package com.eldanex.live.sdk.view;

import com.eldanex.live.sdk.R;
import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanex.live.lib.event.EventBusManager;

@SuppressLint("ViewConstructor")
public class PasswordTypeView extends FrameLayout implements OnClickListener {

	TextView allowTv;

	TextView refuseTv;

	TextView passwordTv;

	EditText passwordEt;

	ImageView allowIconView;

	ImageView refuseIcon;

	ImageView passwordIcon;

	/**
	 * Colour for rows that are not selected. Every onClick branch applies it and selectedColor
	 * together.
	 */
	private int normalColor;

	private int selectedColor;

	private TypeClickListener typeClickListener;

	protected PasswordTypeView() {
		super(null);
	}

	public interface TypeClickListener {
		/**
		 * The first argument (named password) receives the option index: 0 for allow, 1 for
		 * refuse, 2 for password. Every call from onClick passes -1 as the second argument.
		 */
		void onTypeSelected(int password, int type);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		EventBusManager.getInstance().register(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventBusManager.getInstance().unregister(this);
	}

	@Override
	public void onClick(View v) {
		// The three id checks are separate ifs, but resource ids are distinct, so at most one
		// branch runs. The password branch also fires when the edit text itself is tapped, so
		// tapping the field selects the password option.
		int id = v.getId();
		if (id == R.id.allow_rl) {
			this.allowIconView.setVisibility(View.VISIBLE);
			this.refuseIcon.setVisibility(View.INVISIBLE);
			this.passwordIcon.setVisibility(View.INVISIBLE);

			this.allowTv.setTextColor(selectedColor);
			this.refuseTv.setTextColor(normalColor);
			this.passwordTv.setTextColor(normalColor);
			this.passwordEt.setHintTextColor(normalColor);

			if (typeClickListener != null) {
				typeClickListener.onTypeSelected(0, -1);
			}

		}

		if (id == R.id.refuse_rl) {
			this.allowIconView.setVisibility(View.INVISIBLE);
			this.refuseIcon.setVisibility(View.VISIBLE);
			this.passwordIcon.setVisibility(View.INVISIBLE);

			this.allowTv.setTextColor(normalColor);
			this.refuseTv.setTextColor(selectedColor);
			this.passwordTv.setTextColor(normalColor);
			this.passwordEt.setHintTextColor(normalColor);

			if (typeClickListener != null) {
				typeClickListener.onTypeSelected(1, -1);
			}
		}

		if (id == R.id.password_rl || id == R.id.password_settting_et) {
			this.allowIconView.setVisibility(View.INVISIBLE);
			this.refuseIcon.setVisibility(View.INVISIBLE);
			this.passwordIcon.setVisibility(View.VISIBLE);

			this.allowTv.setTextColor(normalColor);
			this.refuseTv.setTextColor(normalColor);
			this.passwordTv.setTextColor(selectedColor);
			this.passwordEt.setHintTextColor(selectedColor);
			// Only this branch sets the typed text colour. The other two branches change only the
			// hint colour.
			this.passwordEt.setTextColor(selectedColor);

			if (typeClickListener != null) {
				typeClickListener.onTypeSelected(2, -1);
			}
		}
	}

	public int getPassword() {
		// An empty field returns -1. Otherwise the text is parsed, and Integer.parseInt throws
		// NumberFormatException for non-digit text or for values outside int range.
		if (TextUtils.isEmpty(passwordEt.getText().toString())) {
			return -1;
		}
		return Integer.parseInt(passwordEt.getText().toString());
	}

	public void setOnTypeClick(TypeClickListener typeClickListener) {
		this.typeClickListener = typeClickListener;

	}
}
