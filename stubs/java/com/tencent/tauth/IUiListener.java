// Stand-in for the QQ Connect open SDK (not served): only the members this app calls.
package com.tencent.tauth;

/** Answer of a QQ request: the response object, an error, a cancel, or a warning code. */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    /** Some listeners in the app do not handle warnings. */
    default void onWarning(int code) {
    }
}
