/*
 * Copies the trimmed input into the fragment's currentUserId after every edit.
 */
package com.eldanex.community.ui.personal;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Keeps the red diamond page's payee user id in step with its input.
 */
class UserIdTextWatcher implements TextWatcher {

	private final RechargeRedDiamondFragment fragment;

	UserIdTextWatcher(RechargeRedDiamondFragment fragment, View view) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Example: " 123 " becomes "123", and clearing the field leaves "".
		fragment.currentUserId = s.toString().trim();
	}
}
