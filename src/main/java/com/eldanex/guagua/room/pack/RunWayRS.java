/*
 * Decodes a gift broadcast: room, sender and receiver with their names, goods ids, count, send
 * time and gift id. Parsing also records the gift id in static shared state on CqsCmdHandler.
 * toString prints every field.
 */
package com.eldanex.guagua.room.pack;

import com.eldanex.guagua.room.CqsCmdHandler;
import com.eldanex.guagua.room.identity.PacketBuffer;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;

public class RunWayRS extends BaseStruct {

    public int roomID;
    public String roomName;
    public long sendUid;
    public String sendNickName;//来自昵称(房主)
    public long recvUid;

    public String recvNickName;
    public int goodsID;//礼物编号
    public int baseGoodsID;//礼物类型编号
    public int goodsCount;//数量
    public long sendTime;//得到的时间
    public int m_lGiftID;

    private static final long serialVersionUID = 1L;

    @Override
    public void parse(PacketBuffer msgPack) throws EOFException,
            UnsupportedEncodingException {
        // The read order is the wire layout: int, string, long, string, long, string, then three
        // ints, a long and an int. Reordering these lines breaks decoding.
        roomID=  msgPack.readInt();
        roomName = PacketBuffer.readString(msgPack);
        sendUid = msgPack.readLong();
        sendNickName = PacketBuffer.readString(msgPack);
        recvUid = msgPack.readLong();
        recvNickName = PacketBuffer.readString(msgPack);
        goodsID = msgPack.readInt();
        baseGoodsID = msgPack.readInt();
        goodsCount = msgPack.readInt();
        sendTime = msgPack.readLong();
        m_lGiftID = msgPack.readInt();

        // A side effect on shared static state: every parse overwrites it, so after several
        // packets it holds the gift id from the last one parsed.
        CqsCmdHandler.lastGiftId = m_lGiftID;
    }

    @Override
    public String toString() {
        return "RunWayRS{" +
                "roomID=" + roomID +
                ", roomName='" + roomName + '\'' +
                ", sendUid=" + sendUid +
                ", sendNickName='" + sendNickName + '\'' +
                ", recvUid=" + recvUid +
                ", recvNickName='" + recvNickName + '\'' +
                ", goodsID=" + goodsID +
                ", baseGoodsID=" + baseGoodsID +
                ", goodsCount=" + goodsCount +
                ", sendTime=" + sendTime +
                ", m_lGiftID=" + m_lGiftID +
                '}';
    }
}
