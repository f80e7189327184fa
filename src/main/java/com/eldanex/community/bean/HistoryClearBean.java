/*
 * Wraps the ClearHistoryDialog passed to its constructor in a public field.
 */
package com.eldanex.community.bean;

import com.eldanex.community.ui.home.ClearHistoryDialog;

/**
 * 清空历史记录事件
 */
public class HistoryClearBean {

    public ClearHistoryDialog dialog;

    public HistoryClearBean(ClearHistoryDialog dialog) {
        this.dialog = dialog;
    }
}
