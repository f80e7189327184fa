/*
 * Decodes a lottery notification. It reads a header of user id, room id, base goods id, goods id,
 * base goods count and entry count, then that many LOTTERY_NOTIFY_UNIT entries. A trailer follows
 * with money type, award amount, award user id and award user name.
 */
package com.eldanex.guagua.room.pack.cqs;

import com.eldanex.guagua.room.identity.PacketBuffer;
import com.eldanex.guagua.room.pack.BaseStruct;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class STRU_LOTTERY_NOTIFY_ID extends BaseStruct{
	private static final long serialVersionUID = 1L;
	
	public long         		m_i64UserID;						//玩抽奖道具的用户ID 
	public int					m_iFromRoomId;						//房间id
	public int  				m_iBaseGoodsId;						//基本道具
	public int					m_iGoodsId;							//道具
	public int					m_iBaseGoodsCnt;					//基本道具个数
	public int					m_iLotteryCnt;					    //抽奖结果数
	public ArrayList<LOTTERY_NOTIFY_UNIT> m_oNotifyInfos;				//抽奖通知单元信息

	public int					m_iMoneyType;					//道具类型
	public double				m_dbAwardGoodsAmount;			//道具价值
	public long					m_i64AwardUserID;				//中大奖者
	public String				m_strAwardUserName;				//中大奖者名字

	
	@Override  
	public void parse(PacketBuffer pb) throws EOFException,UnsupportedEncodingException {
		m_i64UserID = pb.readLong();
		m_iFromRoomId = pb.readInt();
		m_iBaseGoodsId = pb.readInt();
		m_iGoodsId = pb.readInt();
		m_iBaseGoodsCnt = pb.readInt();
		m_iLotteryCnt =  pb.readInt();
		m_oNotifyInfos = new ArrayList<LOTTERY_NOTIFY_UNIT>();
		// The trailer comes after the variable-length entry list, so every entry must be parsed
		// before it. If the count does not match the entries actually sent, the trailer reads
		// shift. A count of zero leaves the list empty and moves straight to the trailer.
		for (int i=0; i<m_iLotteryCnt; i++)
		{
			LOTTERY_NOTIFY_UNIT lotteryNotifyInfo = new LOTTERY_NOTIFY_UNIT();
			lotteryNotifyInfo.parse(pb);
			m_oNotifyInfos.add(lotteryNotifyInfo);
		}
		m_iMoneyType = pb.readInt();
		m_dbAwardGoodsAmount = pb.readDouble();
		m_i64AwardUserID = pb.readLong();
		// The name is the last field, read with the same string reader as the other structures.
		m_strAwardUserName = PacketBuffer.readString(pb);

	}
	
	@Override
	public String toString() {
		return "STRU_LOTTERY_NOTIFY_ID{" +
				"m_i64UserID=" + m_i64UserID +
				", m_iFromRoomId=" + m_iFromRoomId +
				", m_iBaseGoodsId=" + m_iBaseGoodsId +
				", m_iGoodsId=" + m_iGoodsId +
				", m_iBaseGoodsCnt=" + m_iBaseGoodsCnt +
				", m_iLotteryCnt=" + m_iLotteryCnt +
				", m_oNotifyInfos=" + m_oNotifyInfos +
				", m_iMoneyType=" + m_iMoneyType +
				", m_dbAwardGoodsAmount=" + m_dbAwardGoodsAmount +
				", m_i64AwardUserID=" + m_i64AwardUserID +
				", m_strAwardUserName='" + m_strAwardUserName + '\'' +
				'}';
	}
}
