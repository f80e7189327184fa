/*
 * Package-private callback for a string result, with a flag marking it as an error.
 */
package com.eldanex.live.sdk.view;

interface ResultCallback {
    void onResult(String result, boolean isError);
}
