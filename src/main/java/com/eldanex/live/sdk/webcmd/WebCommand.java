/*
 * Holds one command parsed by WebCmdParser: a numeric ID and parameters keyed by integer, or null
 * params when none were given.
 */
package com.eldanex.live.sdk.webcmd;

import android.util.SparseArray;

public class WebCommand {
    public int command;
    public SparseArray<String> params;
}
