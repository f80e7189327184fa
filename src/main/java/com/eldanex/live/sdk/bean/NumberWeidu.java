/*
 * Mutable holder for one unread count, 0 until set.
 */
package com.eldanex.live.sdk.bean;

/**
 * 未读消息数
 */

public class NumberWeidu {

    public int number;

}
