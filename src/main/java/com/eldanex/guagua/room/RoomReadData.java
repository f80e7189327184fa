/*
 * Decodes binary room-server packets and routes each result to one or more consumers.
 * onReceiveData reads a leading short packet type and picks a parser that reads fields from the
 * PacketBuffer in a fixed wire order. For some types it then updates the shared RoomManager
 * singleton (user list, mic slots, speaker order, user fields) or posts to the EventBus.
 * Afterwards the parsed object is sent as an Android Message whose what is the packet type, but
 * only for types in handledPackTypes and only while a Handler is set. Parsing the login response
 * installs the packet codec on the TcpSocketClient and records the room id later used for
 * synthesized user-count messages.
 */
package com.eldanex.guagua.room;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.eldanex.encrypt.CipherType;
import com.eldanex.guagua.room.bean.CMSAddress;
import com.eldanex.guagua.room.bean.Gift;
import com.eldanex.guagua.room.bean.RoomUser;
import com.eldanex.guagua.room.identity.PacketBuffer;
import com.eldanex.guagua.room.identity.RoomUserEncoder;
import com.eldanex.guagua.room.pack.CL_CAS_MANAGER_ON_ROOM_ID;
import com.eldanex.guagua.room.pack.PACK_CL_CAS_CHANNEL_RS;
import com.eldanex.guagua.room.pack.STRUCT_CL_CAS_CHANNEL_MSGDATA_ID;
import com.eldanex.guagua.room.pack.STRU_AUDIO_CONFIG_INFO;
import com.eldanex.guagua.room.pack.STRU_CAS_CL_ROOM_USERNUMBER_ID;
import com.eldanex.guagua.room.pack.STRU_CL_CAS_ASK_ACTION_RQ;
import com.eldanex.guagua.room.pack.STRU_CL_CAS_ASK_ACTION_RQ_V3;
import com.eldanex.guagua.room.pack.STRU_CL_CAS_ASK_ACTION_RS_V2;
import com.eldanex.guagua.room.pack.STRU_CL_CAS_ASK_ACTION_RS_V3;
import com.eldanex.guagua.room.pack.STRU_CL_CAS_KING_KICK_RS;
import com.eldanex.guagua.room.pack.STRU_CL_CAS_LEAVE_USER_ID;
import com.eldanex.guagua.room.pack.STRU_CL_CAS_LOGIN_ROOM_RS;
import com.eldanex.guagua.room.pack.STRU_CL_CAS_MANAGER_ON_USER_ID;
import com.eldanex.guagua.room.pack.STRU_CL_CAS_MANAGER_ON_USER_ID_V2;
import com.eldanex.guagua.room.pack.STRU_CL_CAS_MEDIA_CONFIG_ID;
import com.eldanex.guagua.room.pack.STRU_CL_CAS_MESSAGE_DATA_ID;
import com.eldanex.guagua.room.pack.STRU_CL_CAS_MESSAGE_DATA_ID_V2;
import com.eldanex.guagua.room.pack.STRU_CL_CAS_MIC_ORDER_ID;
import com.eldanex.guagua.room.pack.STRU_CL_CAS_MIC_STATE_ID;
import com.eldanex.guagua.room.pack.STRU_CL_CAS_PRESENT_GOODS_ID;
import com.eldanex.guagua.room.pack.STRU_CL_CAS_PRESENT_GOODS_ID_V3;
import com.eldanex.guagua.room.pack.STRU_CL_CAS_PRESENT_GOODS_ID_V4;
import com.eldanex.guagua.room.pack.STRU_CL_CAS_PRESENT_GOODS_ID_V5;
import com.eldanex.guagua.room.pack.STRU_CL_CAS_PRESENT_GOODS_RQ;
import com.eldanex.guagua.room.pack.STRU_CL_CAS_RES_REQUEST_RS;
import com.eldanex.guagua.room.pack.STRU_CL_CAS_ROOM_PROPERTY;
import com.eldanex.guagua.room.pack.STRU_CL_CAS_SEND_NOTIFY_ID_V2;
import com.eldanex.guagua.room.pack.STRU_CL_CAS_USER_INFO_CHG_ID;
import com.eldanex.guagua.room.pack.STRU_MIC_STATE_INFO;
import com.eldanex.guagua.room.pack.STRU_SVR_ACS_PACKAGE_PRESENT_RS;
import com.eldanex.guagua.room.pack.STRU_VIDEO_CONFIG_INFO;
import com.eldanex.guagua.room.pack.cqs.STRU_CL_CAS_ACT_OPER_RS;
import com.eldanex.guagua.room.pack.cqs.STRU_LOTTERY_NOTIFY_ID;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.net.tcp.PacketEncoder;
import com.eldanex.live.lib.net.tcp.TcpSocketClient;
import com.eldanex.live.lib.util.Logger;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Holds state across packets: roomId and userListCount are set by a successful login response and
 * then read or advanced by later user-list packets.
 */
public class RoomReadData {
	/**
	 * 需要抛出到Handler处理的包类型。
	 */
	public final static int[] handledPackTypes = {1002, 1040, 1007, 1047, 1046, 1033, 1009, 1025, 1026, 1005, 1006, 4010, 1029,
			1030, 1011, 1031, 1016, 1057, 1173, 1174, 1176, 1179, 1172, 1180, 1015, 1157, 20001, 1184, 1175, 1183, 1185, 1028,
			20002, 1208, 1204, 1202};
	/**
	 * Only initRoomInfo is invoked on it, after a successful login response.
	 */
	RoomCmdHandler roomCallback;
	/**
	 * 房间ID（存一下，解析用户列表用）
	 */
	private int roomId;
	/**
	 * Number of user-list packets (1040 or 1041) handled since the last successful login; drives
	 * the every-tenth-packet user-count dispatch in handleUserList.
	 */
	private int userListCount = 0;
	/**
	 * Its packetCodec field is replaced each time a login response is parsed.
	 */
	TcpSocketClient netConnection;
	/**
	 * May be null, in which case dispatchToHandler drops messages while RoomManager and EventBus
	 * updates still happen.
	 */
	Handler handler;

	public RoomReadData(RoomCmdHandler callback, TcpSocketClient conn, Handler handler) {
		super();
		// Stays 0 until a login response with result 1 arrives.
		this.roomId = 0;
		this.roomCallback = callback;
		this.netConnection = conn;
		this.handler = handler;
	}

	/**
	 * Replacing the handler only affects messages dispatched afterwards; passing null silences
	 * dispatch without stopping state updates.
	 */
	void setHandler(Handler handler) {
		this.handler = handler;
	}

	private void handleChannelMsg(STRUCT_CL_CAS_CHANNEL_MSGDATA_ID msg) {
		// Used for 1204; that case never assigns obj, so the Handler message sent afterwards for
		// 1204 carries a null obj and the parsed packet reaches listeners only through this post.
		EventBusManager.getInstance().post(msg);

	}

	private void handleChannelRs(PACK_CL_CAS_CHANNEL_RS rs) {
		// Used for 1202; as with 1204, obj stays null, so the Handler message for this type
		// carries null and the EventBus post is the only route for the parsed packet.
		EventBusManager.getInstance().post(rs);
	}

	private void handleActOperRs(STRU_CL_CAS_ACT_OPER_RS packCqsRQ) {
		// Used for 1208, which also assigns obj, so the same object goes both to the EventBus and
		// to the Handler.
		EventBusManager.getInstance().post(packCqsRQ);
	}

	/**
	 * 抛出抽奖包
	 */
	private void handleLotteryNotify(STRU_LOTTERY_NOTIFY_ID notify) {
		EventBusManager.getInstance().post(notify);
	}

	/**
	 * 处理登陆应答（初始化数据）
	 */
	private void handleLoginRoom(STRU_CL_CAS_LOGIN_ROOM_RS data) {
		// Set on every login response, whether or not the login succeeded.
		RoomManager.getInstance().tempCounter = 2;
		// A result of 1 is treated as success; any other value leaves roomId and userListCount
		// untouched.
		if (data.m_byLoginResult == 1) {
			userListCount = 0;
			this.roomId = data.m_lRoomID;
			// Called only after roomId is stored, so anything it triggers sees the new room id.
			roomCallback.initRoomInfo();
		}
	}

	/**
	 * 处理用户列表，每10个列表包抛出一次房间人数
	 */
	private void handleUserList(ArrayList<RoomUser> list) {
		for (int i = 0; i < list.size(); i++) {
			RoomUser user = list.get(i);
			// Each parsed user is handed to RoomManager.addUser in packet order.
			RoomManager.getInstance().addUser(user);
		}
		// The counter is tested before it is incremented, so after login the 1st, 11th, 21st and
		// later such packets trigger a dispatch: counts 0, 10 and 20 pass the modulo test.
		if (userListCount % 10 == 0) {
			STRU_CAS_CL_ROOM_USERNUMBER_ID roomNID = new STRU_CAS_CL_ROOM_USERNUMBER_ID();
			// Only the room id from the login response is filled in; the other user-count fields
			// keep their defaults in this synthesized message.
			roomNID.m_lRoomID = roomId;
			// 1172 is in handledPackTypes, so this is delivered when a handler is set, using the
			// same message type as a real 1172 packet.
			dispatchToHandler(1172, roomNID);
		}
		userListCount++;
	}

	/**
	 * 处理进入房间
	 */
	private void handleUserEnter(RoomUser user) {
		RoomManager.getInstance().addUser(user);
	}

	/**
	 * 处理离开房间
	 */
	void handleUserLeave(STRU_CL_CAS_LEAVE_USER_ID levelPack) {
		// Removes by user id alone; the leave type and reason are not consulted.
		RoomManager.getInstance().removeUser(levelPack.m_i64UserID);
	}

	/**
	 * 麦序用户列表
	 */
	private void handleUserIds(ArrayList<Long> userids) {
		// Replaces the speaker order with the list parsed from a 1024 packet.
		RoomManager.getInstance().setSpeakUsers(userids);
	}

	/**
	 * 用户信息改变
	 */
	private void handleUserInfoChange(STRU_CL_CAS_USER_INFO_CHG_ID data) {
		RoomUser user = RoomManager.getInstance().findUser(data.uid);
		// Only the nickname is applied; the photo number parsed alongside it is not copied onto
		// the user.
		user.name = data.nickName;
	}

	/**
	 * 处理麦序上的用户
	 */
	public void handleMicUsers(STRU_MIC_STATE_INFO[] micList) {
		Logger.info("RoomReadData", "RoomReadData receiveMicUserCallBack onReceiveData packType:1025");
		// Applies every slot of the 1025 list in order; a slot left unparsed by parseMicState is
		// still passed on.
		for (int i = 0; i < micList.length; i++) {
			STRU_MIC_STATE_INFO mic = micList[i];
			RoomManager.getInstance().setMicState(mic);
			Logger.info("RoomReadData", "RoomReadData receiveMicUserCallBack addMicUser obj:" + mic.m_i64SpeakUserID);
		}
		Logger.info("RoomReadData", "RoomReadData receiveMicUserCallBack addMicUser end");
	}

	/**
	 * 处理麦序有改动
	 */
	public void handleMicChange(STRU_MIC_STATE_INFO mis) {
		// Only a positive speaker id is applied, so a 1026 packet with speaker id 0 changes
		// nothing here.
		if (mis.m_i64SpeakUserID > 0) {
			RoomManager.getInstance().setMicState(mis);
			Logger.info("RoomReadData", "receiveMicUserChangeCallBack 用户上麦:" + mis.m_i64SpeakUserID);
		}
	}

	private void handleManagerAction(STRU_CL_CAS_MANAGER_ON_USER_ID data) {
		// Acts only on operation type 5 with result 1; other manager operations only reach the
		// Handler.
		if (data.m_byOptType == 5 && data.m_byResult == 1) {
			if (data.m_i64DstUserId != 0) {
				STRU_MIC_STATE_INFO micInfo = new STRU_MIC_STATE_INFO();
				// The mic index comes from m_lOtherParam, narrowed to short; for example
				// m_lOtherParam 2 with m_i64DstUserId 1001 puts user 1001 on mic 2.
				micInfo.m_sMicIndex = (short) (data.m_lOtherParam);
				micInfo.m_i64SpeakUserID = data.m_i64DstUserId;
				RoomManager.getInstance().setMicState(micInfo);
				Logger.info("RoomReadData", "onManagerActionCallBack 上麦:" + data.m_i64DstUserId);
			} else {
				// A zero target user means the slot named by m_lOtherParam is cleared instead of
				// assigned.
				RoomManager.getInstance().resetMic(data.m_lOtherParam);
				Logger.info("RoomReadData", "onManagerActionCallBack 下麦 麦索引:" + data.m_lOtherParam);
			}
		}
	}

	public void onReceiveData(byte[] data) {
		// The whole payload is wrapped; the first two bytes are the packet type and each parser
		// continues from there.
		PacketBuffer buf = new PacketBuffer(data);
		try {
			short packType = buf.readShort();
			Logger.info("RoomReadData", "RoomReadData onReceiveData packType:" + packType + " packSize:" + data.length);
			// Stays null for types with no case below and for 1204 and 1202, and that null is what
			// dispatchToHandler sends.
			Object obj = null;
			switch (packType) {
				case 1002:
					obj = parseLoginRoom(buf);
					handleLoginRoom((STRU_CL_CAS_LOGIN_ROOM_RS) obj);
					break;
				case 1040:
					obj = parseUserList(buf);
					handleUserList(((ArrayList) obj));
					break;
				case 1041:
					obj = parseUserListV2(buf);
					handleUserList(((ArrayList) obj));
					break;
				case 1046:
					obj = parsePresentGoodsRq(buf);
					break;
				case 1047:
					obj = parsePresentGoods(buf);
					break;
				case 1033:
					obj = parseManagerOnRoomId(buf);
					break;
				case 1029:
					obj = parseAskActionRq(buf);
					break;
				case 1030:
					obj = parseAskActionRqWithResult(buf);
					break;
				case 1025:
					obj = parseMicState(buf);
					STRU_CL_CAS_MIC_STATE_ID state = (STRU_CL_CAS_MIC_STATE_ID) obj;
					// Mic type 0 is applied to RoomManager; type 2 is kept from the Handler after
					// the switch, and any other type is dispatched without being applied.
					if (state.m_byMicType == 0)
						handleMicUsers(state.mic);
					break;
				case 1026:
					obj = parseMicInfo(buf);
					handleMicChange((STRU_MIC_STATE_INFO) obj);
					break;
				case 1005:
					obj = parseUserEnter(buf);
					handleUserEnter((RoomUser) obj);
					break;
				case 1006:
					obj = parseUserLeave(buf);
					break;
				case 1024:
					// 1024 decodes itself through the pack's own parse method rather than a parser
					// in this class.
					STRU_CL_CAS_MIC_ORDER_ID pack = new STRU_CL_CAS_MIC_ORDER_ID();
					obj = pack;
					pack.parse(buf);
					handleUserIds(pack.m_pMicOrderList);
					break;
				case 1009:
					obj = parseMediaConfig(buf);
					break;
				case 1016:
					obj = parseRoomProperties(buf);
					break;
				case 1011:
					obj = parseManagerOnUser(buf);
					handleManagerAction((STRU_CL_CAS_MANAGER_ON_USER_ID) obj);
					break;
				case 1031:
					obj = parseCmsAddresses(buf);
					break;
				case 1013:
					obj = parseUserInfoChange(buf);
					handleUserInfoChange((STRU_CL_CAS_USER_INFO_CHG_ID) obj);
					break;
				case 1015:
					obj = parseUserState(buf);
					break;
				case 1057:
					obj = parseCmsAddress(buf);
					break;
				case 1053:
					obj = parseUserProfileChange(buf);
					break;
				case 1007:
					obj = parseMessageData(buf);
					break;
				case 1173:
					obj = parseMessageDataV2(buf);
					break;
				case 1174:
					obj = parsePresentGoodsV4Dispatch(buf);
					break;
				case 1176:
					obj = parseAskActionRsV2Alt(buf);
					break;
				case 1175:
					obj = parseAskActionRsV2(buf);
					break;
				case 1179:
					obj = parseManagerOnUserV2(buf);
					break;
				case 1172:
					obj = parseRoomUserNumber(buf);
					break;
				case 1180:
					obj = parseSendNotify(buf);
					break;
				case 1157:
					obj = parseKingKick(buf);
					break;
				case 1028:
					obj = parseResRequest(buf);
					break;
				case 20001:
					obj = parsePackagePresent(buf);
					break;
				case 1184:
					obj = parseAskActionRsV3(buf);
					break;
				case 1185:
					obj = parsePresentGoodsV5(buf);
					break;
				case 1183:
					obj = parseAskActionRqV3(buf);
					break;
				case 20002:
					STRU_LOTTERY_NOTIFY_ID lotteryNotify = new STRU_LOTTERY_NOTIFY_ID();
					obj = lotteryNotify;
					lotteryNotify.parse(buf);
					handleLotteryNotify(lotteryNotify);
					break;
				case 1208:
					STRU_CL_CAS_ACT_OPER_RS packCqsRQ = new STRU_CL_CAS_ACT_OPER_RS();
					obj = packCqsRQ;
					packCqsRQ.parse(buf);
					handleActOperRs(packCqsRQ);
					break;
				case 1204: // 通道消息
					STRUCT_CL_CAS_CHANNEL_MSGDATA_ID pack1204 = new STRUCT_CL_CAS_CHANNEL_MSGDATA_ID();
					pack1204.parse(buf);
					handleChannelMsg(pack1204);
					break;
				case 1202: // 通道应答
					Log.i("dev123", "/------------------通道应答");
					PACK_CL_CAS_CHANNEL_RS rs = new PACK_CL_CAS_CHANNEL_RS();
					rs.parse(buf);
					handleChannelRs(rs);
					break;

			}
			// Suppression flag: only a 1025 packet with mic type 2 is withheld from the Handler;
			// every other parsed packet goes through dispatchToHandler's type filter.
			boolean result = false;
			if (packType == 1025) {
				STRU_CL_CAS_MIC_STATE_ID state = (STRU_CL_CAS_MIC_STATE_ID) obj;
				if (state.m_byMicType == 2) {
					result = true;
				}
			}
			if (!result) {
				// RoomManager updates above have already run synchronously, so a handler reading
				// RoomManager when the queued message arrives sees the new state.
				dispatchToHandler(packType, obj);
			}

		} catch (Exception e) {
			// Any exception, including EOFException from a short packet, is logged and swallowed;
			// because dispatch sits inside the try, nothing is sent to the Handler for that
			// packet, while RoomManager changes made before the throw remain.
			Logger.error(e);
		}

	}

	/**
	 * 判断是否可以抛出到Handler处理，可以的话就往Handler发送一个消息，消息类型为 <b>packType</b>
	 *
	 * @param msg      要发送的消息引用，有可能为null
	 */
	private void dispatchToHandler(int packType, Object msg) {
		boolean handle = false;
		// Linear search of handledPackTypes. 1041, 1024, 1013 and 1053 are parsed but not listed,
		// so they change state without a message; 4010 is listed but has no case in onReceiveData,
		// so it would arrive with a null obj.
		for (int i = 0; i < handledPackTypes.length; i++) {
			if (handledPackTypes[i] == packType) {
				handle = true;
				break;
			}
		}
		// Both conditions are needed: an unlisted type or a missing handler means no message at
		// all.
		if (handle && handler != null) {
			Logger.info("RoomReadData", "RoomReadData handleMessage pack:" + packType);
			Message notificationMessage = new Message();
			// The packet type doubles as Message.what, so handlers switch on the same numbers as
			// onReceiveData.
			notificationMessage.what = packType;
			notificationMessage.obj = msg;
			this.handler.sendMessage(notificationMessage);
		}
	}

	/**
	 * The encoder built from the last login response's key; the same instance is installed on
	 * netConnection.
	 */
	PacketEncoder decodedKey;

	private void setEncryptKey(byte[] key) {
		// The key bytes come straight from the login response and are paired with CipherType.AES_C
		// for packets handled by the connection from then on.
		decodedKey = PacketEncoder.newInstance(key, CipherType.AES_C);
		this.netConnection.packetCodec = decodedKey;
	}

	/**
	 * 登录房间应答包
	 */
	private STRU_CL_CAS_LOGIN_ROOM_RS parseLoginRoom(PacketBuffer buf) throws EOFException, UnsupportedEncodingException {

		Logger.info("RoomReadData", "登陆应答 1002");
		STRU_CL_CAS_LOGIN_ROOM_RS data = new STRU_CL_CAS_LOGIN_ROOM_RS();
		// Fields must be read in exactly this order; each read advances the buffer, so a change
		// here shifts every later field.
		data.m_i64UserID = buf.readLong();
		data.m_lRoomID = buf.readInt();
		data.m_byLoginResult = buf.readSignedByte();
		data.m_szErrInfo = PacketBuffer.readString(buf);

		data.m_lSessionKey = buf.readInt();
		// The key length is a signed short and sizes the key buffer, which is then filled by
		// readBytes.
		data.m_wEncryKeyLen = buf.readShort();
		byte[] buffer = new byte[data.m_wEncryKeyLen];
		buf.readBytes(buffer, 0, data.m_wEncryKeyLen);
		data.m_szEncryKey = buffer;
		data.m_wRoomMaxUser = buf.readShort();

		data.m_lRoomProperty = buf.readInt();
		data.m_lRoomState = buf.readInt();
		data.m_lNatIpAddr = buf.readInt();
		data.m_byMicCount = buf.readSignedByte();
		data.m_byVideoCount = buf.readSignedByte();
		data.m_szMcsAddr = PacketBuffer.readString(buf);
		data.m_wMcsPort = buf.readShort();
		data.m_i64MOPID = buf.readLong();
		data.m_szVerifyKey = PacketBuffer.readString(buf);
		Logger.info("CMS:", data.m_szMcsAddr + ":" + data.m_wMcsPort);

		// Bit 5 of the room state: for example m_lRoomState 0x20 gives (0x20 >> 5) & 1 = 1, while
		// 0x1F gives 0.
		data.allowedCheers = (data.m_lRoomState >> 5) & 0x01;
		// The codec is installed during parsing, before handleLoginRoom checks the result, so it
		// happens for failed logins too.
		setEncryptKey(data.m_szEncryKey);

		return data;
	}

	/**
	 * 用户列表包（_1040）
	 */
	private ArrayList<RoomUser> parseUserList(PacketBuffer buf) throws EOFException, UnsupportedEncodingException {
		Logger.info("RoomReadData", "用户列表包 _1040");
		// The leading int is read and discarded before the user count.
		buf.readInt();
		// Count is a signed short; a negative value makes the loop run zero times and yields an
		// empty list.
		short usercount = buf.readShort();
		ArrayList<RoomUser> users = new ArrayList<RoomUser>();
		for (int i = 0; i < usercount; i++) {
			RoomUser user = new RoomUser();
			user.uid = buf.readLong();
			user.name = PacketBuffer.readString(buf);
			user.m_wPhotoNum = buf.readShort();
			user.m_byUserRule = PacketBuffer.toUnsigned(buf.readSignedByte());
			user.m_userState = buf.readInt();

			user.m_i64EquipState = buf.readLong();
			user.m_wTuyaImage = buf.readShort();

			user.m_i64EquipState2 = buf.readLong();

			// The sort key is computed only after every field it may read has been filled.
			user.sortIndex = RoomUserEncoder.encode(user);

			users.add(user);
		}
		return users;
	}

	/**
	 * 1041 layout: same header as 1040, but each user record also ends with an enter time, which
	 * parseRoomUser reads.
	 */
	private ArrayList<RoomUser> parseUserListV2(PacketBuffer buf) throws EOFException, UnsupportedEncodingException {
		Logger.info("RoomReadData", "用户列表包 _1041");
		buf.readInt();
		short usercount = buf.readShort();
		ArrayList<RoomUser> users = new ArrayList<RoomUser>();
		for (int i = 0; i < usercount; i++) {
			RoomUser user = parseRoomUser(buf);
			user.sortIndex = RoomUserEncoder.encode(user);
			users.add(user);
		}
		return users;
	}

	/**
	 * 处理_1005包
	 */
	private RoomUser parseUserEnter(PacketBuffer buf) throws EOFException, UnsupportedEncodingException {
		// Local room id, used only in the log line; the roomId field is not touched.
		int roomId = buf.readInt();
		RoomUser user = new RoomUser();
		user.uid = buf.readLong();
		user.name = PacketBuffer.readString(buf);
		user.m_wPhotoNum = buf.readShort();
		user.m_byUserRule = PacketBuffer.toUnsigned(buf.readSignedByte());
		user.m_userState = buf.readInt();

		user.m_i64EquipState = buf.readLong();
		user.m_wTuyaImage = buf.readShort();
		// In the 1005 layout the entry tip sits between the image and the second equip state,
		// unlike the shared parseRoomUser layout.
		user.comeinTip = PacketBuffer.readString(buf);

		user.m_i64EquipState2 = buf.readLong();
		user.enterTime = buf.readLong();
		user.sortIndex = RoomUserEncoder.encode(user);
		Logger.info("RoomReadData", "房间ID:" + roomId + " 新用户进入 _1005 " + user.name);
		return user;
	}

	/**
	 * 处理_1006包
	 */
	private STRU_CL_CAS_LEAVE_USER_ID parseUserLeave(PacketBuffer buf) throws EOFException, UnsupportedEncodingException {
		STRU_CL_CAS_LEAVE_USER_ID data = new STRU_CL_CAS_LEAVE_USER_ID();
		data.m_lRoomID = buf.readInt();
		data.m_i64UserID = buf.readLong();
		data.m_byLeaveType = buf.readSignedByte();
		data.m_szReason = PacketBuffer.readString(buf);
		data.m_szLeaveTip = PacketBuffer.readString(buf);
		Logger.info("RoomReadData", "房间ID:" + data.m_lRoomID + " 用户离开:_1006 id:" + data.m_i64UserID);
		return data;
	}

	private STRU_CL_CAS_MESSAGE_DATA_ID parseMessageData(PacketBuffer buf) throws EOFException, UnsupportedEncodingException {
		STRU_CL_CAS_MESSAGE_DATA_ID data = new STRU_CL_CAS_MESSAGE_DATA_ID();
		data.m_lRoomID = buf.readInt();
		data.m_i64UserID = buf.readLong();
		data.m_nSessionKey = buf.readInt();
		data.m_i64DstUserID = buf.readLong();
		data.m_bIsPrivate = buf.readSignedByte();
		// Two header bytes are skipped between the private flag and the data length.
		buf.readShort();
		data.m_wDataLen = buf.readShort();

		data.fontColor = buf.readInt();
		data.fontSize = buf.readShort();
		data.effects = buf.readInt();
		data.fontName = PacketBuffer.readString(buf);
		data.txtMsg = PacketBuffer.readString(buf);
		// The trailing byte is consumed so that parseMessageDataV2 can read its user records from
		// the right position.
		buf.readSignedByte();
		return data;
	}

	private CL_CAS_MANAGER_ON_ROOM_ID parseManagerOnRoomId(PacketBuffer buf) throws EOFException, UnsupportedEncodingException {
		CL_CAS_MANAGER_ON_ROOM_ID data = new CL_CAS_MANAGER_ON_ROOM_ID();
		data.m_i64ManagerId = buf.readLong();
		data.m_i64DstUserId = buf.readLong();
		data.m_byOptType = buf.readSignedByte();
		data.m_lOtherParam = buf.readInt();
		data.m_byResult = buf.readSignedByte();
		data.m_szDescribe = PacketBuffer.readString(buf);
		data.m_szManagerNickName = PacketBuffer.readString(buf);
		return data;
	}

	private STRU_CL_CAS_PRESENT_GOODS_RQ parsePresentGoodsRq(PacketBuffer buf) throws EOFException, UnsupportedEncodingException {
		STRU_CL_CAS_PRESENT_GOODS_RQ data = new STRU_CL_CAS_PRESENT_GOODS_RQ();
		data.m_lRoomID = buf.readInt();
		data.m_i64UserID = buf.readLong();
		// A four-byte field after the sender id is skipped.
		buf.readInt();
		data.m_i64RecvUserID = buf.readLong();
		data.m_bIsPrivate = buf.readSignedByte();
		data.m_lGoodsID = buf.readInt();
		data.m_lBaseGoodsID = buf.readInt();
		data.m_lGoodsCount = buf.readInt();
		data.m_byResult = buf.readSignedByte();
		data.m_szDescribe = PacketBuffer.readString(buf);
		return data;
	}

	private STRU_CL_CAS_PRESENT_GOODS_ID parsePresentGoods(PacketBuffer buf) throws EOFException, UnsupportedEncodingException {
		STRU_CL_CAS_PRESENT_GOODS_ID data = new STRU_CL_CAS_PRESENT_GOODS_ID();
		data.m_lRoomID = buf.readInt();
		data.m_i64UserID = buf.readLong();
		data.m_szSrcNickName = PacketBuffer.readString(buf);
		data.m_i64RecvUserID = buf.readLong();
		data.m_szRecvNickName = PacketBuffer.readString(buf);
		data.m_lGoodsID = buf.readInt();
		data.m_lBaseGoodsID = buf.readInt();
		data.m_lGoodsCount = buf.readInt();
		data.m_szDescribe = PacketBuffer.readString(buf);
		return data;
	}

	/**
	 * Layout shared by 1029 and 1175: no result or description, unlike parseAskActionRqWithResult.
	 */
	private STRU_CL_CAS_ASK_ACTION_RQ parseAskActionRq(PacketBuffer buf) throws EOFException {
		STRU_CL_CAS_ASK_ACTION_RQ data = new STRU_CL_CAS_ASK_ACTION_RQ();
		data.m_lRoomID = buf.readInt();
		data.m_i64UserID = buf.readLong();
		data.m_nSessionKey = buf.readInt();
		data.m_i64DstUserId = buf.readLong();
		data.m_byOptType = buf.readSignedByte();
		data.m_lOtherParam = buf.readInt();

		Logger.info("RoomReadData", "_1029 type:" + data.m_byOptType);
		return data;
	}

	private STRU_CL_CAS_MEDIA_CONFIG_ID parseMediaConfig(PacketBuffer buf) throws EOFException {
		STRU_CL_CAS_MEDIA_CONFIG_ID data = new STRU_CL_CAS_MEDIA_CONFIG_ID();
		data.m_lRoomID = buf.readInt();
		STRU_AUDIO_CONFIG_INFO audioConfig = new STRU_AUDIO_CONFIG_INFO();
		audioConfig.m_byCodeType = buf.readSignedByte();
		audioConfig.m_dwSamplesPerSec = buf.readInt();
		audioConfig.m_wChannels = buf.readShort();
		audioConfig.m_wBitsPerSample = buf.readShort();
		audioConfig.m_wBandWidth = buf.readShort();
		audioConfig.m_wPerPackTimes = buf.readShort();
		data.m_oAudioConfig = audioConfig;

		// Signed byte count; it sizes both the sizes array and the config loop, and a negative
		// count makes the array allocation throw, which onReceiveData logs.
		data.m_nVideoTypeCount = buf.readSignedByte();
		int[] sizes = new int[data.m_nVideoTypeCount];
		ArrayList<STRU_VIDEO_CONFIG_INFO> videoconfigs = new ArrayList<STRU_VIDEO_CONFIG_INFO>();
		for (int i = 0; i < data.m_nVideoTypeCount; i++) {
			STRU_VIDEO_CONFIG_INFO config = new STRU_VIDEO_CONFIG_INFO();
			config.m_byCodeType = buf.readSignedByte();
			config.m_sFrameWidth = buf.readShort();
			config.m_sFrameHeight = buf.readShort();

			config.m_sColorSpace = buf.readShort();
			config.m_sFramesPerSec = buf.readShort();
			sizes[i] = config.m_sFrameHeight;
			config.m_byVideoQuality = buf.readSignedByte();
			videoconfigs.add(config);
		}
		data.m_szVideoConfig = videoconfigs;

		// The mic type and count follow the variable-length video list, so they are read only
		// after the loop.
		data.m_byMicType = buf.readSignedByte();
		data.m_byMicCount = buf.readSignedByte();
		return data;
	}

	private ArrayList<STRU_CL_CAS_ROOM_PROPERTY> parseRoomProperties(PacketBuffer buf) throws EOFException, UnsupportedEncodingException {
		ArrayList<STRU_CL_CAS_ROOM_PROPERTY> data = new ArrayList<STRU_CL_CAS_ROOM_PROPERTY>();
		// Count is a signed byte; a raw 0x80 reads as -128 and produces an empty list.
		int len = buf.readSignedByte();
		for (int i = 0; i < len; i++) {
			STRU_CL_CAS_ROOM_PROPERTY prptype = new STRU_CL_CAS_ROOM_PROPERTY();
			prptype.m_wPropertyType = buf.readShort();
			prptype.m_sDataLen = buf.readShort();
			// The property type decides how many bytes are read; only the default branch uses
			// m_sDataLen.
			switch (prptype.m_wPropertyType) {

				case 15:
					// Type 15 is read as one byte and type 1 as one int, whatever m_sDataLen says.
					prptype.m_szDataBuff = String.valueOf(buf.readSignedByte());
					break;
				case 1:
					prptype.m_szDataBuff = String.valueOf(buf.readInt());
					break;
				case 5: {
					int roomState = buf.readInt();

					// Type 5 writes straight into RoomManager's current room; m_szDataBuff is not
					// assigned in this branch, yet the property is still added to the result.
					RoomManager.getInstance().currentRoom.m_lRoomState = roomState;
					break;
				}
				default: {
					byte[] datas = new byte[prptype.m_sDataLen];
					buf.readBytes(datas, 0, datas.length);
					// Other types are raw bytes of m_sDataLen decoded as GB2312.
					prptype.m_szDataBuff = new String(datas, "GB2312");
					break;
				}

			}
			Logger.info("RoomReadData", "STRU_CL_CAS_ROOM_PROPERTY:" + prptype.m_szDataBuff);
			data.add(prptype);
		}
		return data;
	}

	/**
	 * Layout shared by 1011 and, through parseManagerOnUserV2, 1179.
	 */
	private STRU_CL_CAS_MANAGER_ON_USER_ID parseManagerOnUser(PacketBuffer buf) throws EOFException, UnsupportedEncodingException {
		STRU_CL_CAS_MANAGER_ON_USER_ID data = new STRU_CL_CAS_MANAGER_ON_USER_ID();
		data.m_i64ManagerId = buf.readLong();
		data.m_i64DstUserId = buf.readLong();
		data.m_byOptType = buf.readSignedByte();
		data.m_lOtherParam = buf.readInt();
		data.m_byResult = buf.readSignedByte();
		data.m_szDescribe = PacketBuffer.readString(buf);
		return data;
	}

	private STRU_CL_CAS_USER_INFO_CHG_ID parseUserInfoChange(PacketBuffer buf) throws EOFException, UnsupportedEncodingException {
		STRU_CL_CAS_USER_INFO_CHG_ID data = new STRU_CL_CAS_USER_INFO_CHG_ID();
		data.roomId = buf.readInt();
		data.uid = buf.readLong();
		data.sessionKey = buf.readInt();
		data.nickName = PacketBuffer.readString(buf);
		data.m_wPhotoNum = buf.readShort();
		return data;
	}

	private RoomUser parseUserState(PacketBuffer buf) throws EOFException {
		// The room id and a four-byte field after the user id are skipped; only the user id and
		// new state are used.
		buf.readInt();
		long uid = buf.readLong();
		buf.readInt();
		int newState = buf.readInt();
		// Returns null when the user is not in RoomManager, and that null becomes the 1015 message
		// obj.
		RoomUser target = RoomManager.getInstance().findUser(uid);
		if (target != null) {
			target.m_userState = newState;
			// The same object, now carrying the new state, is handed back to addUser.
			RoomManager.getInstance().addUser(target);
			Logger.info("RoomReadData", "用户状态发生改变通知包 " + target.name + " state:" + newState);
		}
		return target;
	}

	private STRU_CL_CAS_MIC_STATE_ID parseMicState(PacketBuffer buf) throws EOFException {
		STRU_CL_CAS_MIC_STATE_ID data = new STRU_CL_CAS_MIC_STATE_ID();
		// Signed short count; a negative value would make the array allocation throw before the
		// loop.
		short micCount = buf.readShort();
		Logger.info("RoomReadData", "RoomReadData onReceiveData packType:_1025 start micCount:" + micCount);
		STRU_MIC_STATE_INFO[] mics = new STRU_MIC_STATE_INFO[micCount];
		for (int i = 0; i < micCount; i++) {
			// A read failure inside one slot stops the loop, so that slot and all later ones stay
			// null while the partial array is still returned.
			try {
				STRU_MIC_STATE_INFO state = new STRU_MIC_STATE_INFO();
				state.m_sMicIndex = buf.readShort();
				state.m_lMicState = buf.readInt();
				state.m_i64ManagerID = buf.readLong();
				state.m_sMicTime = buf.readShort();
				state.m_i64SpeakUserID = buf.readLong();
				Logger.debug("libRoomReadData", "m_lAudioChannelID:" + state.m_lAudioChannelID);
				Logger.debug("libRoomReadData", "m_lVideoChannelID:" + state.m_lVideoChannelID);
				state.m_lAudioChannelID = buf.readInt();
				state.m_lVideoChannelID = buf.readInt();
				mics[i] = state;
			} catch (Exception e) {
				Logger.error(e);
				break;
			}
		}
		// Room id and mic type follow all slots; if they fail to read, the error is logged and
		// those fields keep their defaults.
		try {
			data.m_lRoomID = buf.readInt();
			data.m_byMicType = buf.readSignedByte();
		} catch (Exception e) {
			Logger.error(e);
		}
		data.mic = mics;
		Logger.info("RoomReadData", "RoomReadData onReceiveData packType:_1025 end");

		return data;
	}

	private STRU_MIC_STATE_INFO parseMicInfo(PacketBuffer buf) throws EOFException {
		STRU_MIC_STATE_INFO data = new STRU_MIC_STATE_INFO();
		// The room id and a four-byte field after the speaker id are skipped.
		buf.readInt();
		data.m_i64SpeakUserID = buf.readLong();
		buf.readInt();
		data.m_sMicIndex = buf.readShort();
		data.m_lAudioChannelID = buf.readInt();
		data.m_lVideoChannelID = buf.readInt();
		data.m_byMicType = buf.readSignedByte();
		return data;
	}

	private STRU_CL_CAS_ASK_ACTION_RQ parseAskActionRqWithResult(PacketBuffer buf) throws EOFException, UnsupportedEncodingException {
		STRU_CL_CAS_ASK_ACTION_RQ data = new STRU_CL_CAS_ASK_ACTION_RQ();
		data.m_lRoomID = buf.readInt();
		data.m_i64UserID = buf.readLong();
		data.m_nSessionKey = buf.readInt();
		data.m_i64DstUserId = buf.readLong();
		data.m_byOptType = buf.readSignedByte();
		data.m_lOtherParam = buf.readInt();
		// Extends the 1029 layout with an int result and a description; 1030 and 1176 use this
		// form.
		data.m_lResult = buf.readInt();
		data.m_szDescribe = PacketBuffer.readString(buf);
		return data;
	}

	private ArrayList<CMSAddress> parseCmsAddresses(PacketBuffer buf) throws EOFException, UnsupportedEncodingException {
		ArrayList<CMSAddress> results = new ArrayList<CMSAddress>();
		ArrayList<CMSAddress> cms = new ArrayList<CMSAddress>();
		// The room id from the header is stamped on every address; the int after it is skipped.
		int roomId = buf.readInt();
		buf.readInt();
		short addrcount = buf.readShort();
		for (int i = 0; i < addrcount; i++) {
			CMSAddress addr = new CMSAddress();
			addr.m_wSvrType = buf.readShort();
			addr.m_lSvrID = buf.readInt();
			addr.m_bSvrState = buf.readSignedByte();
			addr.m_byIspType = buf.readSignedByte();
			addr.roomId = roomId;
			addr.roomIp = PacketBuffer.readString(buf);
			// The port is sent as a 16-bit value; masking makes it unsigned, so a raw short of
			// -5536 becomes 60000.
			addr.roomPort = buf.readShort() & 0xFFFF;
			Logger.info("RoomReadData", "m_wSvrType = " + addr.m_wSvrType + " ip:" + addr.roomIp + "  port:" + addr.roomPort);

			// Only server type 41 is kept; all other entries are read to advance the buffer and
			// then dropped.
			if (addr.m_wSvrType == 41) {
				cms.add(addr);
			}
		}
		// 随机打乱地址顺序
		int l2 = cms.size();
		while (cms.size() > 0) {
			// Picks a random remaining entry: with l2 = 3 and Math.random() 0.5, 150 % 3 = 0 takes
			// the first remaining address; the loop drains cms into results in random order.
			int index = (int) (Math.random() * l2 * 100) % cms.size();
			results.add(cms.remove(index));
		}
		return results;
	}

	private CMSAddress parseCmsAddress(PacketBuffer buf) throws EOFException, UnsupportedEncodingException {
		CMSAddress addr = new CMSAddress();
		addr.roomId = buf.readInt();
		addr.m_byMicType = buf.readSignedByte();
		addr.m_sMicIndex = buf.readShort();
		addr.roomIp = PacketBuffer.readString(buf);
		// Same unsigned masking as in parseCmsAddresses.
		addr.roomPort = buf.readShort() & 0xFFFF;
		Logger.info("RoomReadData", "_1057 roomId:" + addr.roomId + " m_byMicType:" + addr.m_byMicType + " m_sMicIndex:" + addr.m_sMicIndex +
				" roomIp:" + addr.roomIp + " roomPort:" + addr.roomPort);
		return addr;
	}

	private String parseUserProfileChange(PacketBuffer buf) throws EOFException, UnsupportedEncodingException {
		buf.readInt();
		long uid = buf.readLong();
		buf.readSignedByte();
		// The change type decides what follows in the packet.
		short type = buf.readShort();
		RoomUser targetUser = RoomManager.getInstance().findUser(uid);
		if (targetUser != null) {
			Logger.info("RoomReadData", "用户资料变化通知 1053 用户:" + targetUser.name + " 类型:" + type);
		}
		// An unknown user returns before the rest is read; the remaining bytes are simply not
		// consumed.
		if (targetUser == null) {
			return null;
		}
		// A two-byte field is skipped before the type-specific payload.
		buf.readShort();
		if (type == RoomUserFlags.TUYA_IMAGE) {
			// New image value for the image change type.
			short newImage = buf.readShort();
			if (targetUser != null) {
				targetUser.m_wTuyaImage = newImage;
			}

		} else if (type == RoomUserFlags.IGNORED) {
			// 不处理

		} else if (type == RoomUserFlags.NICK_NAME) {
			String newNickName = PacketBuffer.readString(buf);
			targetUser.name = newNickName;
		} else if (type == RoomUserFlags.EQUIP_STATE2_BIT53) {
			// Sets bit 53 without clearing others: with m_i64EquipState2 0, the result is 1L <<
			// 53, which is 9007199254740992.
			targetUser.m_i64EquipState2 |= 0x1L << 53;
			Log.i("dev4455", "----------_1053------------------");
		} else if (type == RoomUserFlags.FIRST_LOGIN_ROOM) {
			// Bit 54, which RoomUserEncoder.isFlagAt54 reads back in the log line.
			targetUser.m_i64EquipState2 |= 0x1L << 54;
			Log.i("RoomReadData", "1053--isFirstLo ginRoom:" + RoomUserEncoder.isFlagAt54(targetUser.m_i64EquipState2));

		} else if (type == RoomUserFlags.EQUIP_STATE2_BIT58) {
			targetUser.m_i64EquipState2 |= 0x1L << 58;
		} else {
			// Any other type is assumed to carry one string, which is consumed and discarded.
			PacketBuffer.readString(buf);
		}
		// Recomputed because name, image or bit changes may affect the encoded sort key.
		targetUser.sortIndex = RoomUserEncoder.encode(targetUser);
		// Returns null on every path, so 1053 has no parsed object; 1053 is also not in
		// handledPackTypes.
		return null;
	}

	/**
	 * Shared user record layout for 1041, 1173, 1175, 1176, 1179, 1180 and the types built on
	 * them.
	 */
	private RoomUser parseRoomUser(PacketBuffer buf) throws EOFException, UnsupportedEncodingException {
		RoomUser user = new RoomUser();
		user.uid = buf.readLong();
		user.name = PacketBuffer.readString(buf);
		user.m_wPhotoNum = buf.readShort();
		user.m_byUserRule = PacketBuffer.toUnsigned(buf.readSignedByte());
		user.m_userState = buf.readInt();

		user.m_i64EquipState = buf.readLong();
		user.m_wTuyaImage = buf.readShort();

		user.m_i64EquipState2 = buf.readLong();
		user.enterTime = buf.readLong();
		return user;
	}

	/**
	 * 1172 packet from the server; handleUserList also sends a synthesized one.
	 */
	private STRU_CAS_CL_ROOM_USERNUMBER_ID parseRoomUserNumber(PacketBuffer buf) throws EOFException {
		STRU_CAS_CL_ROOM_USERNUMBER_ID data = new STRU_CAS_CL_ROOM_USERNUMBER_ID();
		data.m_lRoomID = buf.readInt();
		data.m_lNumUser = buf.readInt();
		data.m_i64ReportTime = buf.readLong();
		data.m_lRoomBaseUserNum = buf.readInt();
		Logger.info("RoomReadData", "_1172: m_lRoomID:" + data.m_lRoomID + " m_lNumUser:" + data.m_lNumUser + " " + "m_i64ReportTime:" + data
				.m_i64ReportTime + " m_lRoomBaseUserNum:" + data.m_lRoomBaseUserNum);
		return data;
	}

	private STRU_CL_CAS_MESSAGE_DATA_ID_V2 parseMessageDataV2(PacketBuffer buf) throws EOFException, UnsupportedEncodingException {
		STRU_CL_CAS_MESSAGE_DATA_ID_V2 data = new STRU_CL_CAS_MESSAGE_DATA_ID_V2();
		// The message body is read first, then sender and receiver records; the order follows the
		// wire layout.
		data.msg = parseMessageData(buf);
		RoomUser sendUser = parseRoomUser(buf);
		RoomUser receiveUser = parseRoomUser(buf);
		data.sendUser = sendUser;
		data.receiveUser = receiveUser;

		Logger.info("RoomReadData", "_1173: " + data.sendUser.name + " 对 " + data.receiveUser.name + " 说:" + data.msg.txtMsg);
		return data;
	}

	/**
	 * Reads the 1174 layout into a V3 object and wraps it in V4; parsePresentGoodsV5 reuses this
	 * for 1185.
	 */
	private STRU_CL_CAS_PRESENT_GOODS_ID_V4 parsePresentGoodsV4Dispatch(PacketBuffer buf) throws EOFException, UnsupportedEncodingException {
		STRU_CL_CAS_PRESENT_GOODS_ID_V4 data = new STRU_CL_CAS_PRESENT_GOODS_ID_V4();
		STRU_CL_CAS_PRESENT_GOODS_ID_V3 data_v3 = new STRU_CL_CAS_PRESENT_GOODS_ID_V3();
		data_v3.m_lRoomID = buf.readInt();
		data_v3.m_i64SenderUserID = buf.readLong();
		data_v3.m_szSenderNickName = PacketBuffer.readString(buf);
		data_v3.m_bySenderUserRule = buf.readSignedByte();
		int l1 = buf.readInt();
		data_v3.m_lSenderUserState = l1;
		data_v3.m_i64SenderEquipState = buf.readLong();

		data_v3.m_i64RecvUserID = buf.readLong();
		data_v3.m_szRecvNickName = PacketBuffer.readString(buf);
		data_v3.m_byRecvUserRule = buf.readSignedByte();
		l1 = buf.readInt();
		data_v3.m_lRecvUserState = l1;
		data_v3.m_i64RecvEquipState = buf.readLong();

		data_v3.m_lGoodsID = buf.readInt();
		data_v3.m_lBaseGoodsID = buf.readInt();
		data_v3.m_lGoodsCount = buf.readInt();
		data_v3.m_szDescribe = PacketBuffer.readString(buf);
		data_v3.m_lGoodsTotal = buf.readInt();

		data.goodsV3 = data_v3;
		// The gift lookup only names the gift in the log; when not found, the base goods id is
		// shown instead.
		Gift gift = RoomManager.getInstance().findGiftByBaseId(String.valueOf(data_v3.m_lBaseGoodsID));
		String giftName = gift != null ? gift.name : String.valueOf(data_v3.m_lBaseGoodsID);

		Logger.info("RoomReadData", "_1174: " + data_v3.m_szSenderNickName + " 送给 " + data_v3.m_szRecvNickName + data_v3.m_lGoodsCount + "个:" +
				giftName);
		return data;
	}

	private STRU_CL_CAS_ASK_ACTION_RS_V2 parseAskActionRsV2(PacketBuffer buf) throws EOFException, UnsupportedEncodingException {
		STRU_CL_CAS_ASK_ACTION_RS_V2 data = new STRU_CL_CAS_ASK_ACTION_RS_V2();
		// 1175 uses the layout without result, so actionRS.m_lResult is not read from the packet
		// here.
		STRU_CL_CAS_ASK_ACTION_RQ actionRS = parseAskActionRq(buf);
		data.actionRS = actionRS;
		RoomUser sendUser = parseRoomUser(buf);
		RoomUser receiveUser = parseRoomUser(buf);
		data.sendUser = sendUser;
		data.receiveUser = receiveUser;
		Logger.info("RoomReadData", "_1175: " + sendUser.name + " 对 " + receiveUser.name + " m_byOptType:" + actionRS.m_byOptType + " m_lResult" +
				":" + actionRS.m_lResult);
		return data;
	}

	private STRU_CL_CAS_ASK_ACTION_RS_V2 parseAskActionRsV2Alt(PacketBuffer buf) throws EOFException, UnsupportedEncodingException {
		STRU_CL_CAS_ASK_ACTION_RS_V2 data = new STRU_CL_CAS_ASK_ACTION_RS_V2();
		// 1176 differs from 1175 only by the result and description before the two user records.
		STRU_CL_CAS_ASK_ACTION_RQ actionRS = parseAskActionRqWithResult(buf);
		data.actionRS = actionRS;
		RoomUser sendUser = parseRoomUser(buf);
		RoomUser receiveUser = parseRoomUser(buf);
		data.sendUser = sendUser;
		data.receiveUser = receiveUser;
		Logger.info("RoomReadData", "_1176: " + sendUser.name + " 对 " + receiveUser.name + " m_byOptType:" + actionRS.m_byOptType + " m_lResult" +
				":" + actionRS.m_lResult);
		return data;
	}

	private STRU_CL_CAS_MANAGER_ON_USER_ID_V2 parseManagerOnUserV2(PacketBuffer buf) throws EOFException, UnsupportedEncodingException {
		STRU_CL_CAS_MANAGER_ON_USER_ID_V2 data = new STRU_CL_CAS_MANAGER_ON_USER_ID_V2();
		STRU_CL_CAS_MANAGER_ON_USER_ID manager = parseManagerOnUser(buf);
		data.managerV1 = manager;
		RoomUser managerUser = parseRoomUser(buf);
		RoomUser destUser = parseRoomUser(buf);
		data.managerUser = managerUser;
		data.destUser = destUser;
		Logger.info("RoomReadData", "_1179: " + managerUser.name + " 对 " + destUser.name + " m_byOptType:" + manager.m_byOptType + " " +
				"m_szDescribe:" + manager.m_szDescribe);
		return data;
	}

	private STRU_CL_CAS_SEND_NOTIFY_ID_V2 parseSendNotify(PacketBuffer buf) throws EOFException, UnsupportedEncodingException {
		STRU_CL_CAS_SEND_NOTIFY_ID_V2 data = new STRU_CL_CAS_SEND_NOTIFY_ID_V2();
		data.m_i64UserID = buf.readLong();
		data.m_lRoomID = buf.readInt();
		data.m_nSessionKey = buf.readInt();
		data.m_byNotifyType = buf.readSignedByte();
		data.m_szNotifyInfo = PacketBuffer.readString(buf);
		RoomUser user = parseRoomUser(buf);
		data.m_oUserInfo = user;
		Logger.info("RoomReadData", "_1180: notify.m_byNotifyType:" + data.m_byNotifyType + " " + data.m_oUserInfo.name + " 说: " + data
				.m_szNotifyInfo);
		return data;
	}

	private STRU_CL_CAS_ASK_ACTION_RS_V3 parseAskActionRsV3(PacketBuffer buf) throws EOFException, UnsupportedEncodingException {
		// 1184 is the 1176 layout followed by one long and two ints.
		STRU_CL_CAS_ASK_ACTION_RS_V2 actionRSV2 = parseAskActionRsV2Alt(buf);
		STRU_CL_CAS_ASK_ACTION_RS_V3 actionRSV3 = new STRU_CL_CAS_ASK_ACTION_RS_V3(actionRSV2);
		actionRSV3.m_i64ExtendPara1 = buf.readLong();
		// Both extra parameters are read as four-byte ints.
		actionRSV3.m_i64ExtendPara2 = buf.readInt();
		actionRSV3.m_i64ExtendPara3 = buf.readInt();
		Logger.info("RoomReadData", "_1184: rsV3.m_i64ExtendPara1:" + actionRSV3.m_i64ExtendPara1);
		return actionRSV3;
	}

	private STRU_CL_CAS_PRESENT_GOODS_ID_V5 parsePresentGoodsV5(PacketBuffer buf) throws EOFException, UnsupportedEncodingException {
		// 1185 is the 1174 layout followed by the sender's and receiver's second equip states.
		STRU_CL_CAS_PRESENT_GOODS_ID_V4 goodsV4 = parsePresentGoodsV4Dispatch(buf);
		STRU_CL_CAS_PRESENT_GOODS_ID_V5 goodsV5 = new STRU_CL_CAS_PRESENT_GOODS_ID_V5(goodsV4);
		goodsV5.m_i64SenderEquipState2 = buf.readLong();
		goodsV5.m_i64RecvEquipState2 = buf.readLong();
		return goodsV5;
	}

	private STRU_CL_CAS_ASK_ACTION_RQ_V3 parseAskActionRqV3(PacketBuffer buf) throws EOFException, UnsupportedEncodingException {
		// 1183 is the 1175 layout followed by one long and two ints, mirroring 1184.
		STRU_CL_CAS_ASK_ACTION_RS_V2 actionRSV2 = parseAskActionRsV2(buf);
		STRU_CL_CAS_ASK_ACTION_RQ_V3 rqV3 = new STRU_CL_CAS_ASK_ACTION_RQ_V3(actionRSV2);
		rqV3.m_i64ExtendPara1 = buf.readLong();
		rqV3.m_i64ExtendPara2 = buf.readInt();
		rqV3.m_i64ExtendPara3 = buf.readInt();
		Logger.info("RoomReadData", "_1183: rqv3.m_i64ExtendPara1:" + rqV3.m_i64ExtendPara1);
		return rqV3;
	}

	private STRU_SVR_ACS_PACKAGE_PRESENT_RS parsePackagePresent(PacketBuffer buf) throws EOFException, UnsupportedEncodingException {
		STRU_SVR_ACS_PACKAGE_PRESENT_RS rs = new STRU_SVR_ACS_PACKAGE_PRESENT_RS();
		// 20001 layout read in fixed order; the three trailing strings follow the numeric fields.
		rs.m_iSvrID = buf.readInt();
		rs.m_iRoomID = buf.readInt();
		rs.m_iSessionKey = buf.readInt();
		rs.m_i64UserID = buf.readLong();
		rs.m_i64RecvUserID = buf.readLong();
		rs.m_i64ID = buf.readLong();
		rs.m_iBaseGoodsID = buf.readInt();
		rs.m_iGoodsId = buf.readInt();
		rs.m_iConsumedAmount = buf.readInt();
		rs.m_iGoodsCount = buf.readInt();

		rs.m_byResult = buf.readSignedByte();
		rs.m_szDescribe = PacketBuffer.readString(buf);
		rs.m_i64EquipState = buf.readLong();
		rs.m_i64EquipState2 = buf.readLong();
		rs.m_i64RecvState = buf.readLong();
		rs.m_i64RecvState2 = buf.readLong();

		rs.m_bySendUserRule = buf.readSignedByte();
		rs.m_byRecvUserRule = buf.readSignedByte();
		rs.m_iSendUserState = buf.readInt();
		rs.m_iRecvUserState = buf.readInt();
		rs.m_szRoomName = PacketBuffer.readString(buf);
		rs.m_szRecvNickName = PacketBuffer.readString(buf);
		rs.m_szSrcNickName = PacketBuffer.readString(buf);
		return rs;
	}

	private STRU_CL_CAS_KING_KICK_RS parseKingKick(PacketBuffer buf) throws EOFException, UnsupportedEncodingException {
		// 1157 response, read in fixed order and logged.
		STRU_CL_CAS_KING_KICK_RS kingKickRs = new STRU_CL_CAS_KING_KICK_RS();
		kingKickRs.m_lRoomID = buf.readInt();
		kingKickRs.m_lSessionKey = buf.readInt();
		kingKickRs.m_byResult = buf.readSignedByte();
		kingKickRs.m_i64UsrId = buf.readLong();
		kingKickRs.m_i64DstUserId = buf.readLong();
		kingKickRs.m_szDescribe = PacketBuffer.readString(buf);
		Logger.info("RoomReadData", "_1157: 国王ID:" + kingKickRs.m_i64UsrId + " kingKickRs.m_byResult:" + kingKickRs.m_byResult + " kingKickRs" +
				".m_szDescribe" + kingKickRs.m_szDescribe);
		return kingKickRs;
	}

	private STRU_CL_CAS_RES_REQUEST_RS parseResRequest(PacketBuffer buf) throws EOFException, UnsupportedEncodingException {
		// 1028 response; the room id, result and description are logged after reading.
		STRU_CL_CAS_RES_REQUEST_RS resRq = new STRU_CL_CAS_RES_REQUEST_RS();
		resRq.m_lRoomID = buf.readInt();
		resRq.m_i64UserID = buf.readLong();
		resRq.m_byOptType = buf.readSignedByte();
		resRq.m_lOtherParam = buf.readInt();
		resRq.m_lResult = buf.readInt();
		resRq.m_szDescribe = PacketBuffer.readString(buf);
		Logger.info("RoomReadData", "_1028 房间ID:" + resRq.m_lRoomID + ", result = " + resRq.m_lResult + ", desc = " + resRq.m_szDescribe);
		return resRq;
	}
}
