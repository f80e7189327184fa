/*
 * Holds the reply to a room-manager operation, which parse fills from a packet buffer as the int
 * room id, the long user id, and then three ints for type, result and the remark value.
 */
package com.eldanex.guagua.room.pack.cqs;

import com.eldanex.guagua.room.identity.PacketBuffer;
import com.eldanex.guagua.room.pack.BaseStruct;

import java.io.EOFException;

//房管操作的响应
public class STRU_CL_CAS_ACT_OPER_RS extends BaseStruct{

    public int m_lRoomID;	//房间号
    public long m_i64UserID;	//操作的房管id
    public int m_lType;		//操作类型
    public int m_lResult;	//操作结果
    public int m_lOther;		//备注说明

    @Override
    public void parse(PacketBuffer pb) throws EOFException {
        // Reads follow declaration order, so the long user id sits between the leading int and the
        // three trailing ints.
        m_lRoomID = pb.readInt();
        m_i64UserID = pb.readLong();
        m_lType = pb.readInt();
        m_lResult = pb.readInt();
        m_lOther = pb.readInt();
    }

    @Override
    public String toString() {
        return "STRU_CL_CAS_ACT_OPER_RS{" +
            "m_lRoomID=" + m_lRoomID +
            ", m_i64UserID=" + m_i64UserID +
            ", m_lType=" + m_lType +
            ", m_lResult=" + m_lResult +
            ", m_lOther=" + m_lOther +
            '}';
    }
}
