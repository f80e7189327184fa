/*
 * Pairs a MSG with a LiveUserInfo and an int number for one chat list entry. The constructors are
 * private, so instances come only from the two build methods.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.sdk.room.green.LiveUserInfo;
import com.eldanex.live.sdk.room.green.MSG;

public class ChatListDisplay {

    public MSG mMSG;
    public LiveUserInfo mLiveUserInfo;
    public int number;

    /**
     * number keeps its default of 0 in this form.
     */
    private ChatListDisplay(MSG msg, LiveUserInfo liveUserInfo) {
        this.mMSG = msg;
        mLiveUserInfo = liveUserInfo;
    }

    private ChatListDisplay(MSG msg, LiveUserInfo liveUserInfo, int number) {
        mMSG = msg;
        this.number = number;
        mLiveUserInfo = liveUserInfo;
    }

    public static ChatListDisplay build(MSG msg, LiveUserInfo liveUserInfo) {
        return new ChatListDisplay(msg, liveUserInfo);
    }

    public static ChatListDisplay build(MSG msg, LiveUserInfo liveUserInfo, int number) {
        return new ChatListDisplay(msg, liveUserInfo, number);
    }
}
