/*
 * Holds a list of reading data items behind a plain getter and setter.
 */
package com.eldanex.community.bean;

import java.util.List;

public class ReadingAdapterData {

    private List<ReadingDataInfo.DataBean> data;

    public List<ReadingDataInfo.DataBean> getData() {
        return data;
    }

    public void setData(List<ReadingDataInfo.DataBean> data) {
        this.data = data;
    }
}
