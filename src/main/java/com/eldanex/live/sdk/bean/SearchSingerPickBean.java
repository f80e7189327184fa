/*
 * Carries a name and a long start id, both set by the only constructor and public afterwards.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.http.BaseBean;

public class SearchSingerPickBean extends BaseBean {
    public String name;
    public long startId;

    public SearchSingerPickBean(String name, long startId) {
        this.name = name;
        this.startId = startId;
    }
}
