/*
 * Groups state holders as static nested classes of RoomStates. Each constructor only copies its
 * arguments into public fields. Idle and Reset carry no data at all.
 */
package com.eldanex.live.sdk.room.event;

import com.eldanex.live.sdk.bean.RoomUserInfo;

public class RoomStates {

    public static class UserState {
        public RoomUserInfo user;
        /**
         * A bare int: the constructor keeps any value, and its meaning rests with whatever code
         * reads it.
         */
        public int state;

        public UserState(RoomUserInfo user, int state) {
            this.user = user;
            this.state = state;
        }
    }

    /**
     * 待机
     */
    public static class Idle {
        public Idle() {
        }
    }

    /**
     * 音量级别
     */
    public static class Volume {
        public int level;

        public Volume(int level) {
            this.level = level;
        }
    }

    public static class MuteState {
        public boolean muted;

        public MuteState(boolean muted) {
            this.muted = muted;
        }
    }

    /**
     * 数据重置
     */
    public static class Reset {
        public Reset() {

        }
    }

    public static class Count {
        public int value;

        public Count(int value) {
            this.value = value;
        }
    }


}
