/*
 * Row of NOW_CHAT_LIST: one open conversation of selfId with userId, plus an unread count.
 */
package com.eldanex.live.sdk.room.green;

/**
 * 当前私聊列表的一项: selfId 的会话对象 userId
 */
public class NowChatList {
    public Long id;
    public long selfId;
    public long userId;
    /** messages from userId not yet read */
    public int unread;

    public NowChatList() {
    }

    /**
     * unread is not a parameter and starts at 0; NowChatListDao sets it after construction.
     */
    public NowChatList(Long id, long selfId, long userId) {
        this.id = id;
        this.selfId = selfId;
        this.userId = userId;
    }
}
