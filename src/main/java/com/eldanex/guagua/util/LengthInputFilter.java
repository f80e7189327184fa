package com.eldanex.guagua.util;

import android.text.InputFilter;
import android.text.Spanned;

public class LengthInputFilter implements InputFilter {

	int maxLength = 0;

	public LengthInputFilter(int max) {
		maxLength = max;
	}

	/**
	 * Length is measured with DensityUtil.getTextLength, not char count. On overflow it keeps the
	 * first (maxLength - existing) / 2 chars, e.g. max 20 and existing 15 keep 2. The existing text
	 * is what stays outside the replaced range.
	 */
	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		int l = DensityUtil.getTextLength(source.toString());
		int recoderLength = DensityUtil.getTextLength(dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length()));
		if ((l + recoderLength) > maxLength) {
			return source.subSequence(0,
					(int) Math.floor((maxLength - recoderLength) / 2));
		}
		return source;
	}

}
