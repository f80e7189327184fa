/*
 * Decodes a channel message: ids, a length-prefixed byte block read in chunks, level, direct-send
 * and length ints, then an action code that picks an optional nested notification.
 */
package com.eldanex.guagua.room.pack;

import com.eldanex.guagua.room.identity.PacketBuffer;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class STRUCT_CL_CAS_CHANNEL_MSGDATA_ID extends BaseStruct {

    public int m_lCasID;
    public int m_lRoomID;
    public long m_i64UserID;
    public long m_i64Other;
    public byte m_bIsCasFull;
    public int m_nCasFullLen;		// m_bIsCasFull == 0 时为: sizeof(MsgSession)
    public int m_nMsgDataLen;
    public int m_nMsgDataLevel;
    public int m_nMsgDataDirectSend;


    public byte[] m_szCasFull;
    public STRU_CL_RAS_ACTION_MSG_NOTIFY stru_cl_ras_action_msg_notify;//开心玩乐

    @Override
    public void parse(PacketBuffer msgPack) throws EOFException, UnsupportedEncodingException, JSONException {
        m_lCasID =  (msgPack.readInt());
        m_lRoomID =  (msgPack.readInt());
        m_i64UserID =  (msgPack.readLong());
        m_i64Other =  (msgPack.readLong());
        m_bIsCasFull =  (msgPack.readSignedByte());
        m_nCasFullLen =  (msgPack.readInt());
        // A negative length is reported as EOFException, so callers handle it like truncated
        // input.
        if (m_nCasFullLen < 0) {
            throw new EOFException("invalid cas full length: " + m_nCasFullLen);
        }
        // The buffer size is capped at 4096, so a large declared length does not allocate
        // everything at once. For example, 10000 is read as 4096, 4096 and 1808 bytes. A length of
        // 0 skips the loop and leaves an empty array.
        int chunkLen = Math.min(m_nCasFullLen, 4096);
        ByteArrayOutputStream casFull = new ByteArrayOutputStream(chunkLen);
        byte[] bs = new byte[chunkLen];
        int remaining = m_nCasFullLen;
        while (remaining > 0) {
            int n = Math.min(remaining, bs.length);
            msgPack.readBytes(bs, 0, n);
            casFull.write(bs, 0, n);
            remaining -= n;
        }
        m_szCasFull = casFull.toByteArray();
        // The wire order is level, direct-send, then length, which differs from the field
        // declaration order.
        m_nMsgDataLevel =  (msgPack.readInt());
        m_nMsgDataDirectSend =  (msgPack.readInt());
        m_nMsgDataLen =  (msgPack.readInt());
        // Only code 5820 fills the nested notification; for any other code it stays null.
        short action_msg = msgPack.readShort();
        if (action_msg == 5820){
            stru_cl_ras_action_msg_notify = new STRU_CL_RAS_ACTION_MSG_NOTIFY();
            stru_cl_ras_action_msg_notify.parse(msgPack);
        }
    }

}
