/*
 * One parsed web command: an operation number and its parameters keyed by integer.
 */
package com.eldanex.community.bean;

import android.util.SparseArray;

import com.eldanex.live.lib.net.http.utils.RequestParam;

import java.util.List;

public class WebCmd {
    public SparseArray<String> params;
    public int operation;
    public List<RequestParam> paramsList;
}
