/*
 * Limits an EditText to maxLength weighted units, using UiUtils.getTextLength (letters such as
 * Chinese characters count 2) plus one extra unit per punctuation mark, and trims inserted text
 * that would exceed the limit.
 */
package com.eldanex.community.utils;

import android.text.InputFilter;
import android.text.Spanned;

public class CharLengthFilter implements InputFilter {
    int maxLength;

    public CharLengthFilter(int length) {
        super();
        maxLength = length;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Text that remains after the edit: dest with the replaced range dstart..dend removed.
        String kept = dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length());
        int destcount = UiUtils.getTextLength(kept);
        int srccount = UiUtils.getTextLength(source.toString());
        int currentCount = srccount + destcount;
        String value = source.toString() + kept;
        //标点符号额外多占一个长度
        for (int i = 0; i < value.length(); i++) {
            if (UiUtils.isPunctuation(value.charAt(i))) {
                currentCount += 1;
            }
        }
        int enterCount = 0;
        String old = kept;
        for (int i = 0; i < old.length(); i++) {
            if (UiUtils.isPunctuation(old.charAt(i))) {
                enterCount += 1;
            }
        }
        if (currentCount > maxLength) {
            // Keeps about half the remaining budget in characters; e.g. max 10, kept "ab", source
            // "中文字好吗" gives 10 + 2 = 12 > 10, so (10 - 2 - 0) / 2 = 4 characters, "中文字好", are
            // kept.
            return source.subSequence(0, (int) Math.floor((maxLength - destcount - enterCount) / 2));
        }
        return source;
    }
}
