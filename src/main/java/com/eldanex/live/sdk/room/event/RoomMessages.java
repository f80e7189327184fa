/*
 * Holds two message types as static nested classes: Heartbeat with no data, and Banner, whose
 * constructor copies its five fields in declaration order.
 */
package com.eldanex.live.sdk.room.event;

public class RoomMessages {
    public static class Heartbeat {
        public Heartbeat() {

        }
    }

    public static class Banner {

        public String content; //消息内容
        public int level;       //消息级别
        public int duration;    //消息持续时间
        public int index;
        public String link;     //消息链接

        /**
         * Every value is stored unchanged, with no range check on level, duration or index and no
         * null check on content or link.
         */
        public Banner(String content, int level, int duration, int index,
                      String link) {
            this.content = content;
            this.level = level;
            this.duration = duration;
            this.index = index;
            this.link = link;
        }


    }
}
