/*
 * Serializable record of a manager's broadcast operation on a room. It holds the operation code,
 * the manager and target ids, the result, an extra parameter, a description and the manager's
 * nickname. The int constants 0 through 16 list the operation codes, and toString prints every
 * instance field.
 */
package com.eldanex.guagua.room.pack;

import java.io.Serializable;

public class CL_CAS_MANAGER_ON_ROOM_ID implements Serializable {
    private static final long serialVersionUID = 1L;
	
	//定义广播操作类型
	public static final int  enum_RoomManage_GetBlackUserList = 0;       //获取黑名单用户操作(无点对点方式,通话中选中个人时不可用)
	public static final int  enum_RoomManage_CancelBlackUser = 1;        //取消黑名单用户操作(无点对点方式)
	public static final int  enum_RoomManage_GetBlackIPList = 2;         //获取黑名单IP操作
	public static final int  enum_RoomManage_CancelBlackIP = 3;          //取消黑名单IP操作
	public static final int  enum_RoomManage_RoomNotify = 4;             //编辑房间公告
	public static final int  enum_RoomManage_ModifyState = 5;            //修改房间状态
	public static final int  enum_RoomManage_PlugNotify = 6;             //插件状态通知
  public static final int  enum_RoomManage_ChargeNotify = 7;           //计费通知
  public static final int  enum_RoomManage_RebroaderList = 8;          //转播模块在线状态通知
  public static final int  enum_RoomManage_ChatRoomGameNotify = 9;     //聊天室游戏在线列表通知
  public static final int  enum_RoomManage_NotifyAnser = 10;           //聊天室现场谜语答案通知
  public static final int  enum_RoomManage_MicOrderStateCtrl = 11;     //高校视频房组织排麦通知排麦的操作状态--开始和结束
  public static final int  enum_RoomManage_AwardInfo = 12;             //奖励机制设置信息通知
  public static final int  enum_RoomManage_LuckGift_Highest_BoradCast = 13;	//幸运礼物中中奖最高倍率通告
  public static final int  enum_RoomManage_Smart_Miner_Award_Pool_Notify = 14; //智能砸蛋奖池变更通知
  public static final int  enum_RoomManage_LuckGift_Highest_BoradCast_Json = 15; //幸运礼物JSON格式 群发通告
  public static final int  enum_RoomManage_RedPack_BoradCast_Json = 16; //抢红包json格式通知
	
	/**
	 * Holds one of the enum_RoomManage_ codes; compare it against those constants rather than raw
	 * numbers.
	 */
	public byte m_byOptType;                //操作类型
	public long m_i64ManagerId;             //执行广播操作的管管理用户ID							
	public long m_i64DstUserId;             //操作的特定目标对像								
	public byte m_byResult;                 //操作结果
	/**
	 * Its meaning depends on m_byOptType, so read the type first before interpreting this value.
	 */
	public int m_lOtherParam;               //为了扩展用的其它参数,每个参数的含义根据操作类型不同而不相同
	public String m_szDescribe;             //操作描述
	public String m_szManagerNickName;      //操作用户昵称

	/**
	 * Field order here differs from the declaration order; null strings print as null.
	 */
	@Override
	public String toString() {
		return "CL_CAS_MANAGER_ON_ROOM_ID{" +
				"m_byResult=" + m_byResult +
				", m_i64ManagerId=" + m_i64ManagerId +
				", m_byOptType=" + m_byOptType +
				", m_i64DstUserId=" + m_i64DstUserId +
				", m_lOtherParam=" + m_lOtherParam +
				", m_szDescribe='" + m_szDescribe + '\'' +
				", m_szManagerNickName='" + m_szManagerNickName + '\'' +
				'}';
	}
}
