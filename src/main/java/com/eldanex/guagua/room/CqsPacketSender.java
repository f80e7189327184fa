/*
 * Builds binary request packets for the Cqs server with PacketBuffer and hands them to sendBytes,
 * ignoring its result. Each packet starts with a short type, then a long user id and an int client
 * ip written as 0, followed by the fields for that request.
 */
package com.eldanex.guagua.room;

import com.eldanex.community.storage.UserSession;
import com.eldanex.guagua.room.bean.Room;
import com.eldanex.guagua.room.bean.RoomUser;
import com.eldanex.guagua.room.identity.PacketBuffer;
import com.eldanex.live.lib.net.tcp.TcpSocketClient;

import java.io.UnsupportedEncodingException;

public class CqsPacketSender extends SocketWrapper {
    public CqsPacketSender(TcpSocketClient tcpSocketClient) {
        super(tcpSocketClient);
    }

    /**
     * Type 4001 with uid 0 and the category id, then a fixed tail of byte 2, int 50 and int 0.
     */
    void sendRoomInfo(int categoryId) {
        PacketBuffer buff = new PacketBuffer();
        buff.writeShort((short) 4001);// header
        buff.writeLong(0);//uid
        buff.writeInt(0);//ip--客户端ip
        buff.writeInt(categoryId);// 种类id
        buff.writeByte((byte)2);
        buff.writeInt(50);
        buff.writeInt(0);
        sendBytes(buff.toByteArray());
    }

    /**
     * Type 4003: like 4001, but with ints 0 and 500 after the category and a tail of byte 3, int
     * 50, int 0 and short 0.
     */
    void sendCategoryInfo(int categoryId) {
        PacketBuffer buff = new PacketBuffer();
        buff.writeShort((short) 4003);// header
        buff.writeLong(0);//uid
        buff.writeInt(0);//ip--客户端ip
        buff.writeInt(categoryId);//分类id
        buff.writeInt(0);
        buff.writeInt(500);

        buff.writeByte((byte)3);
        buff.writeInt(50);
        buff.writeInt(0);
        buff.writeShort((short)(0));
        sendBytes(buff.toByteArray());
    }

    /**
     * type is written as a single byte. If GB2312 is unavailable the method throws, and callers
     * catch it.
     */
    public void sendEnterRoom(String roomId, int type) throws UnsupportedEncodingException {
        PacketBuffer buff = new PacketBuffer();
        buff.writeShort((short) 4005);
        buff.writeLong(UserSession.getUserId());//userId
        buff.writeInt(0);//ip

        buff.writeByte((byte)type);

        buff.writeInt(0);
        buff.writeInt(69);

        // The room id goes out as a short byte length followed by its GB2312 bytes; "123456" gives
        // length 6.
        byte[] roomIdByte = roomId.getBytes("GB2312");
        buff.writeShort((short)roomIdByte.length);
        buff.writeBytes(roomIdByte,0,roomIdByte.length);

        buff.writeByte((byte)3);
        // The int 69 written before the room id equals the number of ints written here, 0 through
        // 68.
        for (int i = 0; i < 69; i++) {
            buff.writeInt(i);
        }
        buff.writeInt(50);
        buff.writeInt(0);
        // A short count of 5 comes before five zeroed entries of int, short, short.
        buff.writeShort((short)5);
        for (int i = 0; i < 5; i++) {
            buff.writeInt(0);
            buff.writeShort((short)0);
            buff.writeShort((short)0);
        }
        sendBytes(buff.toByteArray());
    }


    /**
     * A missing login user or room is sent as 0 instead of failing.
     */
    public void sendRunAway(short cmd, long giftId) {
        RoomUser mLoginUser = RoomManager.getInstance().loginUser;
        Room mCurrentRoom = RoomManager.getInstance().currentRoom;
        PacketBuffer buf = new PacketBuffer();
        buf.writeShort((short) 4008);// header
        if (mLoginUser == null) {
            buf.writeLong(0);//uuiduid--未登录填0
        } else {
            buf.writeLong(mLoginUser.uid);//uuiduid
        }
        buf.writeInt(0);//ip--客户端ip
        if (mCurrentRoom == null) {
            buf.writeInt(0);//roomId
        } else {
            buf.writeInt(mCurrentRoom.m_szRoomId);// id
        }
        buf.writeShort(cmd);
        buf.writeLong((long) giftId);
        buf.writeInt(0);
        buf.writeInt(0);
        sendBytes(buf.toByteArray());
    }
}
