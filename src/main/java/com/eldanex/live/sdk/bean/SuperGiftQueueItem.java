/*
 * Pairs a super gift with its sender's id, nickname and small head image and an anchor name; the
 * constructor copies each argument without checks.
 */
package com.eldanex.live.sdk.bean;

/** A super gift waiting to play, with its sender. */
public class SuperGiftQueueItem {
    public Gift gift;
    public long userId;
    public String nickname;
    public String anchorName;
    public String headImgSmall;

    public SuperGiftQueueItem(Gift gift, long userId, String nickname, String anchorName, String headImgSmall) {
        this.gift = gift;
        this.userId = userId;
        this.nickname = nickname;
        this.anchorName = anchorName;
        this.headImgSmall = headImgSmall;
    }
}
