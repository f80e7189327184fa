/*
 * Holds the room property type codes as an enum whose constants carry explicit int values.
 */
package com.eldanex.guagua.room.pack;

public interface PackConstants {

    /** 房间属性类型定义 */
    public static enum enum_Room_Property_Type{
        /**
         * Each value here equals the constant's position, 0 through 15. Code should still call
         * getValue, so that reordering the constants cannot change the number sent or compared.
         */
        enum_Room_Property_Name(0), // 房间名称
        enum_Room_Property_General(1), // 普通房间
        enum_Room_Property_Topic(2), // 主题房间
        enum_Room_Property_Welcome(3), // 欢迎词
        enum_Room_Property_RoomPwd(4), // 房间密码
        enum_Room_Property_State(5), // 房间状态,影响视频质量
        enum_Room_Property_MicCount(6), // 房间视频麦数
        enum_Room_Property_AudioConf(7), // 房间语音配置
        enum_Room_Property_VideoConf(8), // 房间视频配置
        enum_Room_Property_BbsUrl(9), // 房间BBS地址
        enum_Room_Property_BkPicUrl(10), // 房间背景图片URL地址
        enum_Room_Property_FiltWord(11), // 房间过滤字
        enum_Room_Property_CurPlugID(12), // 房间当前播放应用插件ID
        enum_Room_Property_Charge(13), // 房间计费
        enum_Room_Property_PlugInfo(14), // 房间应用插件描述
        enum_Room_Property_JobID(15); // 房间目前排麦状态

        private int value = 0;

        private enum_Room_Property_Type(int value) {
            this.value = value;
        }

        /**
         * Returns the fixed code passed to the constructor, not the ordinal.
         */
        public int getValue() {
            return value;
        }
    }
}
