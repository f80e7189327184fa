/*
 * Row of RELATION_SHIP pairing selfId with userId; id stays null until RelationShipDao fills it on
 * insert.
 */
package com.eldanex.live.sdk.room.green;

/**
 * 私聊关系: selfId 与 userId 聊过天
 */
public class RelationShip {
    public Long id;
    public long selfId;
    public long userId;

    public RelationShip() {
    }

    public RelationShip(Long id, long selfId, long userId) {
        this.id = id;
        this.selfId = selfId;
        this.userId = userId;
    }
}
