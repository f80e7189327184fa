/*
 * Serializable room user record whose uid starts at 0 and whose three strings start empty until
 * callers assign them.
 */
package com.eldanex.live.sdk.bean;

import java.io.Serializable;

/**
 * 房间用户信息
 * 
 */
public class RoomUser implements Serializable {
    private static final long serialVersionUID = 1L;
    public long uid = 0;
    public String name = "";
    public String meck = "";
    public String webToken = "";

    public RoomUser() {
        super();
    }

}
