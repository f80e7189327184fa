/*
 * Groups gift-panel event types as nested classes. SendGiftEvent bundles receiver, gift, count and
 * send type, taken exactly as given with no checks.
 */
package com.eldanex.live.sdk.room.event;

import com.eldanex.live.sdk.bean.Gift;

public class GiftEvents {

    /** A gift to send from the gift panel; receiverId 0 is the anchor. */
    public static class SendGiftEvent {
        public long receiverId;
        public Gift gift;
        public int count;
        public int sendType;

        public SendGiftEvent(long receiverId, Gift gift, int count, int sendType) {
            this.receiverId = receiverId;
            this.gift = gift;
            this.count = count;
            this.sendType = sendType;
        }
    }
}
