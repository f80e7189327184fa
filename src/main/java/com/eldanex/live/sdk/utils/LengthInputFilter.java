package com.eldanex.live.sdk.utils;

import android.text.InputFilter;

/**
 * Limits an input to a number of characters.
 */
public class LengthInputFilter extends InputFilter.LengthFilter {

	public LengthInputFilter(int max) {
		super(max);
	}
}
