/*
 * Builds the binary request packets for the room server and passes each finished byte array to the
 * inherited sendBytes, returning whatever it returns. Each method starts a fresh PacketBuffer with
 * a short command code, then writes fields in a fixed order. Most packets then carry the room id,
 * a user id and the session id, all read from the RoomManager singleton, so loginUser, currentRoom
 * and sessionId must be set before these calls. Strings are written as a short byte length
 * followed by their GB2312 bytes. A nested request is built in a second buffer and appended with
 * its own short length prefix.
 */
package com.eldanex.guagua.room;

import com.eldanex.guagua.bean.sc.ScCqsServer;
import com.eldanex.guagua.room.identity.PacketBuffer;
import com.eldanex.guagua.room.bean.Room;
import com.eldanex.guagua.room.bean.RoomUser;
import com.eldanex.guagua.room.pack.STRU_CL_RAS_TAKE_HAPPY_PLAY_TASK_RQ;
import com.eldanex.guagua.util.DensityUtil;
import com.eldanex.live.lib.net.tcp.TcpSocketClient;
import com.eldanex.live.lib.util.Logger;

import java.io.UnsupportedEncodingException;

/**
 * Holds no state of its own; every packet is built from the arguments and the RoomManager
 * singleton at call time.
 */
public class RoomDataWriter extends SocketWrapper
{

	public RoomDataWriter(TcpSocketClient tcpSocketClient)
	{
		super(tcpSocketClient);
	}
	
	/**
	 * 发聊天消息
	 * @param type
	 * @param text
	 */
	public boolean sendTextMessage(int type,String text) throws UnsupportedEncodingException
	{
		// loginUser must already be set, because it is dereferenced below for the mask, uid and
		// name.
		RoomUser room_user = RoomManager.getInstance().loginUser;
	     Logger.debug("RoomWriteData", "--------- ------------------------1039");
	      // PacketBuffer 自动分配byte缓存,最后可以导出byte[]
	      PacketBuffer body = new PacketBuffer();
	      body.writeShort((short) 1039);
	      
	      body.writeInt(type); // 消息类型
	      body.writeShort(RoomManager.packetVersion); // 版本号
	      // getBytes throws UnsupportedEncodingException if GB2312 is unavailable. The length
	      // prefix is a signed short, so the cast only represents lengths up to 32767 bytes.
	      byte[] bytes = text.getBytes("GB2312");
	      body.writeShort((short) bytes.length);// 内容长度
	      body.writeBytes(bytes, 0, bytes.length);// 内容，用GB2312
	      // The converted mask is written raw, with no length prefix in front of it.
	      bytes = RoomUser.meck32Bit(room_user.mesk);
	      body.writeBytes(bytes, 0, bytes.length);
	      // The short 8 equals the byte size of the long password written next.
	      body.writeShort((short) 8);             //房间密码
          // Only an all-digit password is parsed, so "1234" is sent as 1234L, while "" or "abc" is
          // sent as 0. A digit string too large for a long would make parseLong throw
          // NumberFormatException.
          if (DensityUtil.isMatch("[0-9]+", RoomManager.getInstance().roomPassword))
              body.writeLong(Long.parseLong(RoomManager.getInstance().roomPassword));
          else
              body.writeLong(0);
	      body.writeLong(room_user.uid);

	      // A null name is replaced by "" on the shared user object itself, so later readers of
	      // loginUser also see "".
	      room_user.name = (room_user.name == null ? "" : room_user.name);
	      bytes = room_user.name.getBytes("GB2312");
	      body.writeShort((short) bytes.length); // 昵称
	      body.writeBytes(bytes, 0, bytes.length);
          body.writeShort((short) room_user.m_wPhotoNum); // 用户等级
	      body.writeByte((byte) room_user.m_byUserRule); // 用户权限
	      body.writeInt(1073082367); // 经验值
	      body.writeLong(room_user.m_i64EquipState); // 装备状态
	      body.writeShort(room_user.m_wTuyaImage); // 涂鸦头像
	      body.writeByte(ScCqsServer.m_byIspType);     //网关Isp
	      body.writeByte((byte) 0);       //0:android 1:Ipad 2:Iphone 3:Ipod 4:wp7
	      body.writeInt(53);
	      return sendBytes(body.toByteArray());
     }

	/**
	 * 房间状态
	 * @param state
	 */
	public boolean sendRoomState(short state)
	{
		RoomUser loginUser = RoomManager.getInstance().loginUser;
		Room room = RoomManager.getInstance().currentRoom;
      // Picks the command code: if loginServerType equals "roomProx" the code is 1003; any other
      // value, including null, gives 8006, because equals is called on the literal.
      int cmd = !"roomProx".equals(room.loginServerType) ? 8006 : 1003;
      Logger.debug("RoomWriteData", "--------- ------------------------_1003");
      PacketBuffer body = new PacketBuffer();
      body.writeShort((short) cmd);
    // currentRoom must be set; its id comes first after the command code, as in the other room
    // packets.
    body.writeInt(room.m_szRoomId);

      body.writeLong(loginUser.uid);
      body.writeInt(RoomManager.getInstance().sessionId);
      body.writeShort(state);
      body.writeLong(0);
	  return sendBytes(body.toByteArray());
	}
	
	
	/**
	 * 麦克风状态变更
     * @param state
	 * @param audioChannelId
     * @param videoChannelId
	 */
	public boolean sendMicChange(short state,int audioChannelId,int videoChannelId)
	{
		 RoomUser loginUser = RoomManager.getInstance().loginUser;
		 Room room = RoomManager.getInstance().currentRoom;
		 PacketBuffer body = new PacketBuffer();
	     body.writeShort((short) 1026);
    	 body.writeInt(room.m_szRoomId);
	     body.writeLong(loginUser.uid);
	     body.writeInt(RoomManager.getInstance().sessionId);     
	     body.writeShort(state);
	     body.writeInt(audioChannelId);
	     body.writeInt(videoChannelId);
	     // A trailing zero byte closes the packet after the two channel ids.
	     body.writeByte((byte) 0);
	     
		  return sendBytes(body.toByteArray());
	}


    public boolean sendMicSetting(byte micIndex, int param) {
        RoomUser loginUser = RoomManager.getInstance().loginUser;
        Room room = RoomManager.getInstance().currentRoom;
        PacketBuffer body = new PacketBuffer();
        body.writeShort((short) 1027);
        body.writeInt(room.m_szRoomId);
        body.writeLong(loginUser.uid);
        body.writeInt(RoomManager.getInstance().sessionId);
        body.writeByte(micIndex);
        body.writeInt(param);
        return sendBytes(body.toByteArray());
    }
	
	/**
	 * 进入房间
	 */
	public boolean sendRoomEnter()
	{
		RoomUser loginUser = RoomManager.getInstance().loginUser;
		Room room = RoomManager.getInstance().currentRoom;
		  PacketBuffer body = new PacketBuffer();
	        body.writeShort((short) 1035);
	        body.writeInt(room.m_szRoomId);
	        body.writeLong(loginUser.uid);
	        body.writeInt(RoomManager.getInstance().sessionId);
	        return sendBytes(body.toByteArray());
	}
	
	/**
	 * 房间用户操作
	 * @param userId
	 * @param roomId
	 * @param op
	 * @param type
	 * @param extra1
	 * @param extra2
	 * @param state
	 */
	public boolean sendUserOp(long userId,int roomId,short op,int type,String extra1,String extra2,byte state) throws UnsupportedEncodingException
	{
		RoomUser loginUser = RoomManager.getInstance().loginUser;
		Room room = RoomManager.getInstance().currentRoom;
		  PacketBuffer body = new PacketBuffer();
	        body.writeShort((short) 1007);
	       // The header carries the current room id, while the nested payload below carries the
	       // roomId argument, so the two can differ.
	       body.writeInt(room.m_szRoomId);
	        
	        body.writeLong(loginUser.uid);
	        body.writeInt(RoomManager.getInstance().sessionId);

	        body.writeLong(userId);
	        body.writeByte(state);
	        
	        // The nested payload starts with a zero short where other packets put a command code.
	        // Its total length is written as a short in the outer packet before its bytes.
	        PacketBuffer body2 = new PacketBuffer();
	        body2.writeShort((short) 0);
	        body2.writeInt(roomId);
	        body2.writeShort(op);
	        body2.writeInt(type);

	        // Each extra string is a short GB2312 byte length followed by the bytes, so "ab"
	        // becomes length 2 and then two bytes. A null extra string throws here.
	        body2.writeShort((short) extra1.getBytes("GB2312").length);
	        byte[] bytes = extra1.getBytes("GB2312");
	        body2.writeBytes(bytes, 0, bytes.length);

	        body2.writeShort((short) extra2.getBytes("GB2312").length);
	        bytes = extra2.getBytes("GB2312");
	        body2.writeBytes(bytes, 0, bytes.length);

	        bytes = body2.toByteArray();
	        body.writeShort((short) bytes.length);
	        body.writeBytes(bytes, 0, bytes.length);

	        return sendBytes(body.toByteArray());
	}

	/**
	 * 发送礼物
	 * 
	 * @param userId
	 * @param giftId
	 * @param giftCount
	 * @param baseGoodId
	 */
	public boolean sendGift(long userId, int giftId, int giftCount, int baseGoodId) {
        RoomUser loginUser = RoomManager.getInstance().loginUser;
        Room room = RoomManager.getInstance().currentRoom;
		PacketBuffer body = new PacketBuffer();
		body.writeShort((short) 1045);
        body.writeInt(room.m_szRoomId);
		body.writeLong(loginUser.uid);
		body.writeInt(RoomManager.getInstance().sessionId);

		body.writeLong(userId);
		body.writeByte((byte) 0);
		body.writeInt(giftId);
		body.writeInt(giftCount);
		body.writeInt(baseGoodId);
		Logger.debug("送礼物：", loginUser.uid + " to " + userId);
		
		return sendBytes(body.toByteArray());
	}

	/**
	 * 设置权限
	 * @param userId
	 * @param type
	 * @param degree
	 */
	public boolean sendUserRule(long userId,byte type,int degree)
	{
		RoomUser loginUser = RoomManager.getInstance().loginUser;
		Room room = RoomManager.getInstance().currentRoom;
		  PacketBuffer body = new PacketBuffer();
	        body.writeShort((short) 1029);
	        body.writeInt(room.m_szRoomId);
	        body.writeLong(loginUser.uid);
	        body.writeInt(RoomManager.getInstance().sessionId);

	        body.writeLong(userId);
	        body.writeByte(type);
	        body.writeInt(degree);
	        
	        return sendBytes(body.toByteArray());
	}

	/**
	 * 麦序请求
	 * @param userId
	 * @param opId
	 * @param action
	 * @param micIndex
	 * @param device
	 */
	public boolean sendUserMic(long userId,long opId,short action,int micIndex,String device) throws UnsupportedEncodingException
	{
		RoomUser loginUser = RoomManager.getInstance().loginUser;
		Room room = RoomManager.getInstance().currentRoom;
		 PacketBuffer body = new PacketBuffer();
	        body.writeShort((short) 1010);
	        body.writeInt(room.m_szRoomId);
	        // The userId argument goes in the slot where most other packets put loginUser.uid.
	        body.writeLong(userId);
	        body.writeInt(RoomManager.getInstance().sessionId);

	        // Casting to byte keeps only the low 8 bits of action, so 300 would be sent as 44.
	        body.writeByte((byte) action);
	        body.writeLong(opId);
	        body.writeInt(micIndex);

	        byte[] bytes = device.getBytes("GB2312");
	        body.writeShort((short) bytes.length);
	        body.writeBytes(bytes, 0, bytes.length);

	        return sendBytes(body.toByteArray());
	}

	/**
	 * 获取用户信息
	 * 调用时机：1.房间进入 2.客户点击头像时
     *           3.@点击时  4.传入用户为自己时 5.砸蛋消息
	 * @param userId
	 * @param infoType
	 */
	public boolean sendUserInfo(long userId, int infoType) {
        // Only currentRoom is needed here; the target userId fills the user slot instead of the
        // login user's uid.
        Room room = RoomManager.getInstance().currentRoom;
		PacketBuffer body = new PacketBuffer();
		body.writeShort((short) 1015);
        body.writeInt(room.m_szRoomId);
		body.writeLong(userId);
		body.writeInt(RoomManager.getInstance().sessionId);
		body.writeInt(infoType);
		
		return sendBytes(body.toByteArray());
	}

	/**
	 * 领红包
	 */
    public boolean sendTaskReward() {
        PacketBuffer body = new PacketBuffer();
        body.writeShort((short) 1018);
        // Unlike the overload that takes a task id, this version uses command 1018 and ends with
        // the session id.
        body.writeInt(RoomManager.getInstance().currentRoom.m_szRoomId);
        body.writeLong(RoomManager.getInstance().loginUser.uid);
        body.writeInt(RoomManager.getInstance().sessionId);

        return sendBytes(body.toByteArray());
    }

    /**
     * 获取房间任务列表
     */
    public boolean sendTaskQuery() {
        PacketBuffer body = new PacketBuffer();
        body.writeShort((short) 1207);
        body.writeInt(RoomManager.getInstance().currentRoom.m_szRoomId);
        body.writeLong(RoomManager.getInstance().loginUser.uid);
        // The int after the uid selects the operation under command 1207: 0 here with both longs
        // zero, and 10 with a task id in the overload below.
        body.writeInt(0);
        body.writeLong(0);
        body.writeLong(0);

        return sendBytes(body.toByteArray());
    }

    /**
     * 领取任务宝箱奖励
     */
    public boolean sendTaskReward(long taskId) {
        PacketBuffer body = new PacketBuffer();
        body.writeShort((short) 1207);
        body.writeInt(RoomManager.getInstance().currentRoom.m_szRoomId);
        body.writeLong(RoomManager.getInstance().loginUser.uid);
        // Same command and layout as sendTaskQuery; only the operation int 10 and the taskId long
        // differ.
        body.writeInt(10);
        body.writeLong(taskId);
        body.writeLong(0);

        return sendBytes(body.toByteArray());
    }

	/**
	 * 天天乐
	 * @param roomId
	 * @param opType
	 * @param operUserID
	 * @param myself
	 */
	public boolean sendHappyPlayTask(int roomId, int opType, long operUserID, STRU_CL_RAS_TAKE_HAPPY_PLAY_TASK_RQ myself) {
		// Reads nothing from RoomManager; every field comes from the arguments.
		PacketBuffer body = new PacketBuffer();
		
		body.writeShort((short)1201);
		body.writeInt(roomId);
		body.writeInt(opType);
		body.writeLong(operUserID);
		body.writeByte((byte) 0);
		
		// The nested request has its own command code, 5832. It is filled from the myself
		// structure and appended below with a short length prefix.
		PacketBuffer body2 = new PacketBuffer();
		body2.writeShort((short)5832);
		body2.writeInt(myself.m_lRoomID);
		body2.writeLong(myself.m_i64NewUserID);
		body2.writeLong(myself.m_i64TaskID);
		body2.writeLong(myself.m_i64OperUserID);
		// Integer.valueOf("53") writes 53, the same trailing constant that sendTextMessage writes.
		body2.writeInt(Integer.valueOf("53"));
		byte[] bytes = body2.toByteArray();
		
		body.writeShort((short)bytes.length);
		body.writeBytes(bytes,0,bytes.length);
		
		return sendBytes(body.toByteArray());
	}
	
}
