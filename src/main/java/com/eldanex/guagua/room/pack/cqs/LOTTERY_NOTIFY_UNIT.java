/*
 * Decodes one fixed-layout lottery result entry from a packet buffer, reading an int, two doubles
 * and then three ints in that order, and toString renders the six values as text.
 */
package com.eldanex.guagua.room.pack.cqs;

import com.eldanex.guagua.room.identity.PacketBuffer;
import com.eldanex.guagua.room.pack.BaseStruct;

import java.io.EOFException;

public class LOTTERY_NOTIFY_UNIT extends BaseStruct{
	
	public int  			m_iType;							//中奖类型
	public double          	m_dbMultiple;						//获奖倍数
	public double			m_dbProbability;					//获奖概率
	public int				m_iAwardGoodsId;					//获奖物品id
	public int				m_iAwardBaseGoodsId;					//获奖基础物品id
	public int				m_iAwardGoodsCnt;					//获奖物品个数
	
	@Override
	public void parse(PacketBuffer pb) throws EOFException{
		// The read order must match the sender's layout exactly, because a caller parses several
		// entries back to back from one buffer, and one misordered read shifts every field after
		// it.
		m_iType = pb.readInt();
		m_dbMultiple = pb.readDouble();
		m_dbProbability = pb.readDouble();
		m_iAwardGoodsId = pb.readInt();
		m_iAwardBaseGoodsId = pb.readInt();
		m_iAwardGoodsCnt = pb.readInt();
	}
	
	@Override
	public String toString() {
		return "LOTTERY_NOTIFY_UNIT{" +
				"m_iType=" + m_iType +
				", m_dbMultiple=" + m_dbMultiple +
				", m_dbProbability=" + m_dbProbability +
				", m_iAwardGoodsId=" + m_iAwardGoodsId +
				", m_iAwardBaseGoodsId=" + m_iAwardBaseGoodsId +
				", m_iAwardGoodsCnt=" + m_iAwardGoodsCnt +
				'}';
	}
}
