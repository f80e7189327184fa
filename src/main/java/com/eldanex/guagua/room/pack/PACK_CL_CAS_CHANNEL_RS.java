/*
 * Decodes a channel response: room id, user id, result byte and data length, then an action code
 * that decides whether a nested task response follows.
 */
package com.eldanex.guagua.room.pack;

import com.eldanex.guagua.room.identity.PacketBuffer;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;

public class PACK_CL_CAS_CHANNEL_RS extends BaseStruct{
    public int m_lRoomID;
    public long m_i64UserID;
    public byte m_byCasSendResult;
    public short m_wDataLen;
    public STRU_CL_RAS_TAKE_HAPPY_PLAY_TASK_RS stru_cl_ras_take_happy_play_task_rs;

    @Override
    public void parse(PacketBuffer msgPack) throws EOFException, UnsupportedEncodingException {
        m_lRoomID = msgPack.readInt();
        m_i64UserID = msgPack.readLong();
        m_byCasSendResult = msgPack.readSignedByte();
        m_wDataLen = msgPack.readShort();
        // The action code is read even when m_wDataLen is zero, and that length is never used to
        // limit reading. Any code other than 5833 leaves the nested field null, and its bytes stay
        // unread.
        short action_msg = msgPack.readShort();
        if (action_msg == 5833){//开心玩乐
            stru_cl_ras_take_happy_play_task_rs = new STRU_CL_RAS_TAKE_HAPPY_PLAY_TASK_RS();
            stru_cl_ras_take_happy_play_task_rs.parse(msgPack);
        }
    }
}
