/*
 * Stores the last reported keyboard height in memory and in the "screen_utils" preferences file,
 * skipping writes when the height is unchanged.
 */
package com.eldanex.live.lib.util;

import android.content.Context;

public class KeyboardHeightStore {
    private static int keyboardHeight;

    public static void saveKeyboardHeight(Context context, int height) {
        // Zero or negative heights are ignored, and since the field starts at 0 the first positive
        // height is always written.
        if (height <= 0) {
            return;
        }
        if (keyboardHeight != height) {
            keyboardHeight = height;
            PreferenceUtils.putInt(context, "screen_utils", "keyboard_height", height);
        }
    }
}
