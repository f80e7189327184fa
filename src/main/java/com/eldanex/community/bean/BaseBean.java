/*
 * Package-level base bean that adds only a serialization id to the library BaseBean.
 */
package com.eldanex.community.bean;

public class BaseBean extends com.eldanex.live.lib.net.http.BaseBean {

    private static final long serialVersionUID = 1L;
}
