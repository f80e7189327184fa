/*
 * Decodes one room record. It turns the node address int into an IP string through
 * DensityUtil.intToIp, reads the port unsigned, and derives an image URL from the room id once the
 * id has been read. Two trailing ints are read and discarded so that the buffer ends exactly after
 * this record.
 */
package com.eldanex.guagua.room.pack.cqs;

import com.eldanex.guagua.room.identity.PacketBuffer;
import com.eldanex.guagua.room.pack.BaseStruct;
import com.eldanex.guagua.util.DensityUtil;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;

public class STRU_CL_ROOM_INFO_V2 extends BaseStruct{
	public int m_szRoomId = 232425;				//房间号
	public String roomName;					//房间名称
	public byte m_byRoomType;					//房间类型
	public int m_lRoomProperty = 0;			//房间属性
	public int m_lRoomState;						//房间状态
	public int casIspType = 0;					//节点类型
	public String CasAddress;
	public int casPort;
	public int micNum = 0;							//麦序
	public short m_wMaxUserCount;				//房间最高人数
	public short m_wUserCount;					//房间当前人数
	public byte m_byRed;
	public int m_lPlugID;						//算法插件ID
	public int m_lDegree;						//排序编排算法,算法的动态排序值(小排序)
	public int m_lRoomTypePlugID;				//房间属性插件ID
	public String picUrl;				//房间图片地址

	public STRU_CL_ROOM_INFO_V2() {

	}

	@Override
	public void parse(PacketBuffer pb) throws EOFException, UnsupportedEncodingException {
		m_szRoomId			= pb.readInt();
		roomName		= PacketBuffer.readString(pb);
		m_byRoomType		= (byte) pb.readSignedByte();
		m_lRoomProperty		= pb.readInt();
		m_lRoomState		= pb.readInt();
		// Byte-sized values read through readSignedByte are stored as read, without the masking
		// applied to the port.
		casIspType		= pb.readSignedByte();
		CasAddress		= DensityUtil.intToIp(pb.readInt());
		// Unsigned, so ports of 32768 and above stay positive.
		casPort			= pb.readShort() & 0xFFFF;
		
		micNum = pb.readSignedByte();
		m_wMaxUserCount		= (short) pb.readShort();
		m_wUserCount		= (short) pb.readShort();
		m_byRed			= (byte) pb.readSignedByte();
		m_lPlugID			= pb.readInt();
		m_lDegree			= pb.readInt();
		m_lRoomTypePlugID		= pb.readInt();
		// Must run after m_szRoomId has been read, because the path is built from its digits.
		picUrl = getPicUrl();
		// 跳过两个未使用的 int 字段
		pb.readInt();
		pb.readInt();
	}

	// 图片路径由房间号的末位和倒数第二位数字组成
	private String getPicUrl(){
		String rid = String.valueOf(m_szRoomId);
		return "http://img.example/roompage/" + rid.charAt(rid.length()-1) + "/" + rid.charAt(rid.length()-2) + "/" + 150 + "/" + m_szRoomId+".jpg";
	}
	@Override
	public String toString() {
		return "STRU_CL_ROOM_INFO_V2{" +
				"m_szRoomId=" + m_szRoomId +
				", roomName='" + roomName + '\'' +
				", m_byRoomType=" + m_byRoomType +
				", m_lRoomProperty=" + m_lRoomProperty +
				", m_lRoomState=" + m_lRoomState +
				", casIspType=" + casIspType +
				", CasAddress='" + CasAddress + '\'' +
				", casPort=" + casPort +
				", micNum=" + micNum +
				", m_wMaxUserCount=" + m_wMaxUserCount +
				", m_wUserCount=" + m_wUserCount +
				", m_byRed=" + m_byRed +
				", m_lPlugID=" + m_lPlugID +
				", m_lDegree=" + m_lDegree +
				", m_lRoomTypePlugID=" + m_lRoomTypePlugID +
				'}';
	}
}
