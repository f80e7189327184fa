/*
 * Checked exception carrying only a message, used by the blurkit package.
 */
package com.eldanex.live.sdk.view.blurkit;

public class BlurKitException extends Exception {
    public BlurKitException(String message) {
        super(message);
    }
}
