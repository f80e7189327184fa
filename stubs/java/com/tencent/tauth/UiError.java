// Stand-in for the QQ Connect open SDK (not served): only the members this app calls.
package com.tencent.tauth;

/** Error handed to IUiListener.onError; the app reads none of its details. */
public class UiError {
}
