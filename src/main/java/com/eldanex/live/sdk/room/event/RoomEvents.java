/*
 * Defines small value holders for room happenings as static nested classes of RoomEvents. None of
 * them has any behaviour beyond a constructor. The room-closed, mic-closed and mic-apply types
 * carry no data, so the type alone tells their meaning. The two gift types each wrap a single
 * Gift. The user types pair a RoomUserInfo with a timestamp, and UserSpeak adds a flag. Fields are
 * public and mutable, so a holder can reassign them after construction.
 */
package com.eldanex.live.sdk.room.event;

import com.eldanex.live.sdk.bean.Gift;
import com.eldanex.live.sdk.bean.RoomUserInfo;

public class RoomEvents {
    /**
     * 房间关闭
     */
    public static class RoomClosed {
        public RoomClosed() {
        }
    }

    /**
     * 主播/底下观众关麦
     */
    public static class MicClosed {
        public MicClosed() {

        }
    }

    /**
     * 主播申请上麦
     */
    public static class MicApply {
        public MicApply() {

        }
    }

    /**
     * Represents a gift received in the room.
     */
    public static class GiftReceived {
        /**
         * Kept by reference and not checked for null; GiftCombo holds the same single field and
         * differs only by its type.
         */
        public Gift gift;

        public GiftReceived(Gift gift) {
            this.gift = gift;
        }
    }

    /**
     * Represents a combo (consecutive) gift received.
     */
    public static class GiftCombo {
        public Gift gift;

        public GiftCombo(Gift gift) {
            this.gift = gift;
        }
    }

    /***********************用户信息处理*********************************/

    public static class UserEnter {
        public RoomUserInfo user;

        /**
         * Stored as passed; the constructor neither fills in the current time nor checks the
         * value, so its clock and unit are whatever the caller used.
         */
        public long timestamp;

        public UserEnter(RoomUserInfo user, long timestamp) {
            this.user = user;
            this.timestamp = timestamp;
        }
    }

    public static class UserExit {
        public RoomUserInfo user;

        public long timestamp;

        public UserExit(RoomUserInfo user, long timestamp) {
            this.user = user;
            this.timestamp = timestamp;
        }
    }
    //踢人
    public static class UserKicked {
        public RoomUserInfo user;

        public long timestamp;

        public UserKicked(RoomUserInfo user, long timestamp) {
            this.user = user;
            this.timestamp = timestamp;
        }
    }

    /**
     * 开麦/关麦
     */
    public static class UserMute {
        public RoomUserInfo user;

        public long timestamp;

        public UserMute(RoomUserInfo user, long timestamp) {
            this.user = user;
            this.timestamp = timestamp;
        }
    }

    /**
     * 说话
     */
    public static class UserSpeak {
        public RoomUserInfo user;

        public long timestamp;

        /**
         * One class covers both directions of the change, told apart by this flag rather than by a
         * separate type.
         */
        public boolean speaking;

        public UserSpeak(RoomUserInfo user, long timestamp, boolean speaking) {
            this.user = user;
            this.timestamp = timestamp;
            this.speaking = speaking;
        }
    }

    /** 用户收益变化 */
    public static class UserIncomeChange {
    }

    /**
     * Like RoomClosed, it carries no data, so a receiver learns of the event only from the class
     * it gets.
     */
    public static class UserLeft {
        public UserLeft() {

        }
    }

    /** A follow refused because the session expired. */
    public static class FollowError {
    }
}
