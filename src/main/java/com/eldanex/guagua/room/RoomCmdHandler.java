/*
 * Keeps one TCP connection to a room server and turns its traffic into RoomListener calls.
 * joinRoom stores the server address, room id and password, opens a TcpSocketClient with a
 * RoomReadData reader and a RoomDataWriter, and sends the login packet at once. Incoming bytes go
 * through onData to the reader, whose results come back as Handler messages that handleMessage
 * dispatches by what code. A successful login reply starts a keep-alive loop every 20 s. A socket
 * error or a 5 s login timeout leads to up to three reconnects before the error is passed to the
 * listener, and close tears the connection down.
 */
package com.eldanex.guagua.room;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.eldanex.community.LiveApplication;
import com.eldanex.guagua.room.bean.CMSAddress;
import com.eldanex.guagua.room.bean.Room;
import com.eldanex.guagua.room.bean.RoomUser;
import com.eldanex.guagua.room.callback.RoomListener;
import com.eldanex.guagua.room.pack.CL_CAS_MANAGER_ON_ROOM_ID;
import com.eldanex.guagua.room.pack.STRUCT_CL_CAS_CHANNEL_MSGDATA_ID;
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
import com.eldanex.guagua.room.pack.STRU_CL_CAS_PRESENT_GOODS_ID;
import com.eldanex.guagua.room.pack.STRU_CL_CAS_PRESENT_GOODS_ID_V4;
import com.eldanex.guagua.room.pack.STRU_CL_CAS_PRESENT_GOODS_ID_V5;
import com.eldanex.guagua.room.pack.STRU_CL_CAS_PRESENT_GOODS_RQ;
import com.eldanex.guagua.room.pack.STRU_CL_CAS_RES_REQUEST_RS;
import com.eldanex.guagua.room.pack.STRU_CL_CAS_SEND_NOTIFY_ID_V2;
import com.eldanex.guagua.room.pack.STRU_CL_RAS_TAKE_HAPPY_PLAY_TASK_RQ;
import com.eldanex.guagua.room.pack.STRU_MIC_STATE_INFO;
import com.eldanex.guagua.room.pack.STRU_SVR_ACS_PACKAGE_PRESENT_RS;
import com.eldanex.live.lib.net.tcp.TcpListener;
import com.eldanex.live.lib.net.tcp.TcpSocketClient;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.util.Logger;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Single connection handler for the room server. The Handler is built in the constructor with this
 * class as callback, so timers and posted packets run on the Looper of the thread that first
 * creates the instance. Codes 10001 to 10005 are local timers, errors and the password prompt. The
 * other what codes carry a parsed packet in obj, which is cast to the matching type.
 */
public class RoomCmdHandler implements Handler.Callback, TcpListener {
	/**
	 * Lazily created by getInstance; the constructor is package-private, so other classes in this
	 * package may still create their own.
	 */
	private static RoomCmdHandler instance;

	RoomCmdHandler() {
		Logger.debug(TAG, "new instance RoomCmdHandler");
		handler = new Handler(this);
	}

	public static RoomCmdHandler getInstance() {
		if (null == instance) {
			synchronized (RoomCmdHandler.class) {
				if (null == instance) {
					instance = new RoomCmdHandler();
				}
			}
		}
		return instance;
	}

	private static final String TAG = "RoomCmdHandler";

	private RoomReadData receiver;
	private int casPort;
	private String casAddress;
	private RoomDataWriter sender;
	private TcpSocketClient socket = null;
	/**
	 * Chooses the mode byte in sendModeInfo: 2 when true, 3 when false.
	 */
	public boolean useAlternateSend = true;
	/**
	 * Set by onConnected and cleared by releaseSocket; the send methods below check
	 * socket.connected instead.
	 */
	public boolean connected = false;
	/**
	 * Retries since the last joinRoom or successful login; onError retries only while this is
	 * below 3.
	 */
	private int reconnectCount = 0;// 重连次数
	private RoomListener.RoomListenerStub roomDataListener;
	private int roomId;// 房间id
	private String roomPassword;
	private Handler handler;
	/**
	 * Only ever incremented, never reset on join, so the every-third CMS request count carries
	 * over from one room to the next.
	 */
	private int keepAliveCount = 0;

	/**
	 * 网络初始化
	 */
	private void initSocket() {
		try {
			// With any of these unset nothing is built. socket stays null, while receiver and
			// sender keep whatever objects an earlier call created.
			if (TextUtils.isEmpty(casAddress) || 0 == casPort
					|| 0 == roomId) {
				return;
			}
			Logger.debug(TAG, "socketInit ip:" + casAddress + " port:" + casPort);
			// The key is cut to the 16 bytes AES needs.
			socket = new TcpSocketClient(casAddress, casPort,
					java.util.Arrays.copyOf("CAS_SOCKET_KEY_PLACEHOLDER".getBytes("GB2312"), 16));
			// The reader is given this handler, so its parsed packets arrive in handleMessage on
			// the handler's Looper.
			receiver = new RoomReadData(this, socket, handler);
			socket.setTcpListener(this);
			sender = new RoomDataWriter(socket);
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

	public void close() {
		Logger.info(TAG, "close");
		if (receiver != null) {
			// Detaching the reader's handler stops packets that are still being parsed from
			// reaching the listener after close.
			receiver.setHandler(null);
		}
		// With the address cleared, a later onError returns early and the keep-alive loop stops
		// rescheduling itself.
		casAddress = null;
		casPort = 0;
		roomId = 0;
		// The client drops frames still queued when it closes, so the socket closes a moment
		// later: a logout sent just before still goes out. Its data and errors no longer reach
		// this handler, which may already serve the next room's connection.
		final TcpSocketClient last = socket;
		socket = null;
		releaseSocket();
		if (last != null) {
			last.setTcpListener(null);
			// The no-argument Handler binds to the calling thread's Looper, so close must be
			// called from a thread that has one.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					last.close();
				}
			}, 500);
		}
	}

	private void releaseSocket() {
		// Drops every pending message on this handler: the keep-alive tick, the reconnect, the
		// login timeout, and parsed packets not yet dispatched.
		handler.removeCallbacksAndMessages(null);
		connected = false;
		if (socket != null) {
			socket.close();
		}
		socket = null;
	}

	public void setRoomDataListener(RoomListener.RoomListenerStub roomDataListener) {
		this.roomDataListener = roomDataListener;
	}

	@Override
	public void onData(byte[] data) {
		// Data arriving before the first successful initSocket has no reader and is dropped.
		if (null != receiver) {
			receiver.onReceiveData(data);
		}
	}

	@Override
	public void onConnected() {
		// The retry counter is reset only after a successful login, so a connection whose login
		// fails still counts against the limit of three retries.
		connected = true;
	}

	@Override
	public void onError(int code, String error) {// socket连接错误，重连
		// Releasing first clears the failed socket's timers and queued packets before any retry
		// builds a new one.
		releaseSocket();
		// An empty address means close has run or no room was joined, so the error is dropped
		// without a retry or a report.
		if (TextUtils.isEmpty(casAddress)) {
			return;
		}

		// Worked example: errors one to three find the count at 0, 1 and 2 and retry. The fourth
		// finds 3 and posts 10003. With no connected network, the first error is reported at once.
		if (reconnectCount < 3
				&& AppUtils.hasConnectedNetwork(LiveApplication.getInstance2())) {
			++reconnectCount;
			initSocket();
			// The login is not sent here. Message 10002 sends it 2 s later, once the new socket
			// has had time to connect.
			scheduleReconnect();
		} else {
			Logger.error(TAG, "RoomCmdHandler onError 链接失败:" + error);
			Message message = new Message();
			message.what = 10003;
			message.obj = error;
			handler.sendMessage(message);
		}

	}

	/**
	 * 进入房间，先进行socket的链接
	 * 
	 * @param room
	 */
	public void joinRoom(Room room, String password) {
		RoomManager.getInstance().tempCounter = 1;
		RoomManager.getInstance().currentRoom = room;
		casAddress = room.CasAddress;
		casPort = room.casPort;
		roomId = room.m_szRoomId;
		roomPassword = password;
		reconnectCount = 0;
		// A locked room with an empty password gets no connection and only resets the listener,
		// posted as a looked-up room's reply is, so the room screen has resumed by then. A null
		// password does not match and goes on to connect.
		if (room.isLock() && "".equals(password)) {
			handler.sendEmptyMessage(10005);
		} else {
			// Closes any previous room's socket and clears its pending timers before the new
			// connection is built.
			releaseSocket();
			initSocket();
			sendLoginPacket();
		}
	}

	private void sendLoginPacket() {
		try {
			// If the send throws, the exception is only logged and the 5 s timeout below is never
			// armed, so no retry follows.
			sender.sendTextMessage(roomId, roomPassword);
			// If no successful login reply cancels this within 5 s, message 10004 calls onError,
			// which runs the reconnect path.
			handler.sendEmptyMessageDelayed(10004,
					5 * 1000L);
			Logger.debug(TAG, TAG + " send login pack roomId:" + roomId);
		} catch (Exception e) {
			Logger.logException(e);
		}
		RoomManager.getInstance().tempCounter = 1;
	}

	private void scheduleReconnect() {
		handler.sendEmptyMessageDelayed(10002, 2 * 1000L);
	}

	/**
	 * 立即开始保活循环
	 */
	private void scheduleKeepAlive() {
		handler.sendEmptyMessage(10001);
	}

	public void sendChatMessage(long targetId, String text, boolean isSystem)
			throws UnsupportedEncodingException {
		// isSystem becomes the final flag byte: 1 for true, 0 for false.
		sender.sendUserOp(targetId, 0, (short) 12,
				0, "宋", text, isSystem ? (byte) 1 : (byte) 0);
		Logger.debug(TAG, "send msg pack ");
	}

	public void sendStatus(int sendStatus) {
		sender.sendMicSetting((byte) 4, sendStatus);
	}

	void sendRaw(short accVolume, int gravity, int height) {
		sender.sendMicChange(accVolume, gravity, height);
	}

	public void sendGift(long targetId, int giftId, int num, int sendStatus) {
		sender.sendGift(targetId, giftId, num, sendStatus);
		Logger.debug(TAG, "send msg pack ");
	}

	public void sendAction(long targetId, int actionId) {
		sender.sendUserRule(targetId, (byte) 18, actionId);
	}

	/**
	 * 发送获取cms地址的请求
	 */
	private void sendCMSAddressRequest() {
		sender.sendRoomState((short) 9);
		Logger.debug(TAG, "send sendCMSAddress pack ");
	}

	public void sendManageOnUser(long userID, long Micid, short actionID,
			int actionData, String userTextData)
			throws UnsupportedEncodingException {
		sender.sendUserMic(userID, Micid, actionID, actionData, userTextData);
		Logger.debug(TAG, "send sendManageOnUser pack");
	}

	public void sendUserFlag(long targetId, int flag) {
		sender.sendUserInfo(targetId, flag);
		Logger.debug(TAG, "send sendManageOnUser pack");
	}

	private void onLoginRoomResponse(STRU_CL_CAS_LOGIN_ROOM_RS lr) {
		// Assumes currentRoom was set by joinRoom before the reply arrives; writes straight into
		// it.
		RoomManager.getInstance().currentRoom.m_lRoomState = lr.m_lRoomState;
		RoomManager.getInstance().currentRoom.m_lRoomProperty = lr.m_lRoomProperty;
		RoomManager.getInstance().sessionId = lr.m_lSessionKey;
		Logger.debug(
				TAG,
				"loginCallBack roomId:" + lr.m_lRoomID + " 登录CAS结果："
						+ lr.m_szMcsAddr + " " + (int) lr.m_wMcsPort + " "
						+ lr.m_szErrInfo + " LoginResult:"
						+ (int) lr.m_byLoginResult);
		// Only result 1 counts as success. Any other result goes to handleLoginRoomAck and leaves
		// the 10004 timeout armed, so about 5 s after the login was sent onError starts a retry.
		if (lr.m_byLoginResult == 1) {
			reconnectCount = 0;
			roomDataListener.handleLoginRoomResponse(lr);
			// The first keep-alive runs at once; handleMessage then repeats it every 20 s.
			scheduleKeepAlive();
			// Cancelling the timeout here is what stops a successful login from being treated as a
			// failure 5 s later.
			handler.removeMessages(10004);
		}else{
			roomDataListener.handleLoginRoomAck(lr);
		}
		Logger.debug(TAG,
				"login room end use time:"
						+ (System.currentTimeMillis() - RoomManager
								.getInstance().enterTime));

	}

	public Handler getHandler() {
		return handler;
	}

	@Override
	public boolean handleMessage(Message msg) {
		Logger.debug(TAG, "handleMessage, what = " + msg.what);
		Object obj = msg.obj;
		// Without a listener, even the local timers are dropped. The keep-alive chain then stops,
		// and a pending login timeout or reconnect never fires.
		if (roomDataListener == null) {
			return false;
		}

		switch (msg.what) {
		case 1057: {
			CMSAddress cmsaddress = (CMSAddress) obj;
			roomDataListener.handleCmsAddress(cmsaddress);
		}
			break;
		case 10003: {
			roomDataListener.handleString(String.valueOf(obj));
			break;
		}
		case 10001: {
			keepLive();
			// Rescheduling stops once close clears the address or releaseSocket clears the socket.
			// releaseSocket also removes the tick already queued.
			if (!TextUtils.isEmpty(casAddress) && null != socket
					&& null != handler) {
				handler.sendEmptyMessageDelayed(10001,
						20000L);
			}
		}
			break;
		case 10002: {
			sendLoginPacket();
			break;
		}
		case 10004: {
			// A login timeout goes through the same path as a socket error, so it uses up one of
			// the three retries.
			onError(0, "登录超时");
			break;
		}
		case 10005:
			roomDataListener.handleReset();
			break;
		case 1175:
		case 1176:{
			roomDataListener.handleAskActionResponseV2((STRU_CL_CAS_ASK_ACTION_RS_V2)obj);
		}break;
		case 1183:{
			roomDataListener.handleAskActionRequestV3((STRU_CL_CAS_ASK_ACTION_RQ_V3)obj);
		}break;
		case 1184:{
			roomDataListener.handleAskActionResponseV3((STRU_CL_CAS_ASK_ACTION_RS_V3)obj);
		}break;
		case 1002: {
			STRU_CL_CAS_LOGIN_ROOM_RS lr = (STRU_CL_CAS_LOGIN_ROOM_RS) obj;
			onLoginRoomResponse(lr);
			break;
		}
		case 1180: {
			STRU_CL_CAS_SEND_NOTIFY_ID_V2 notify = (STRU_CL_CAS_SEND_NOTIFY_ID_V2) obj;

			roomDataListener.handleSendNotifyV2(notify);
		}
			break;
		case 1007: {
			STRU_CL_CAS_MESSAGE_DATA_ID msg3 = (STRU_CL_CAS_MESSAGE_DATA_ID) obj;
			roomDataListener.handleMessageData(msg3);
			break;
		}
		case 1173: {
			STRU_CL_CAS_MESSAGE_DATA_ID_V2 msg3v2 = (STRU_CL_CAS_MESSAGE_DATA_ID_V2) obj;
			roomDataListener.handleMessageDataV2(msg3v2);
			break;
		}
		case 1011: {
			STRU_CL_CAS_MANAGER_ON_USER_ID manager = (STRU_CL_CAS_MANAGER_ON_USER_ID) obj;
			roomDataListener.handleManagerOnUser(manager);
		}
			break;
		case 1179:{
			STRU_CL_CAS_MANAGER_ON_USER_ID_V2 manager = (STRU_CL_CAS_MANAGER_ON_USER_ID_V2) obj;
			roomDataListener.handleManagerOnUserV2(manager);
		}break;
		case 1005: {
			RoomUser user = (RoomUser) obj;
			roomDataListener.handleRoomUser(user);
		}
			break;
		case 1015: {
			RoomUser user = (RoomUser) obj;
			roomDataListener.handleRoomUserUpdate(user);
			break;
		}
		case 1006:
			STRU_CL_CAS_LEAVE_USER_ID user = (STRU_CL_CAS_LEAVE_USER_ID) obj;
			roomDataListener.handleLeaveUser(user);
			receiver.handleUserLeave(user);	// after the leave line, which names the user
			break;
		case 1157:
			STRU_CL_CAS_KING_KICK_RS kickMe = (STRU_CL_CAS_KING_KICK_RS) obj;
			roomDataListener.handleKingKickResponse(kickMe);
			break;
		case 1047: {
			STRU_CL_CAS_PRESENT_GOODS_ID gift = (STRU_CL_CAS_PRESENT_GOODS_ID) obj;
			roomDataListener.handlePresentGoods(gift);
			break;
		}
		case 20001:{//礼物包裹回包
			STRU_SVR_ACS_PACKAGE_PRESENT_RS present = (STRU_SVR_ACS_PACKAGE_PRESENT_RS)obj;
			roomDataListener.handlePackagePresentResponse(present);
		}break;
		case 1174:{
			STRU_CL_CAS_PRESENT_GOODS_ID_V4 v4 = (STRU_CL_CAS_PRESENT_GOODS_ID_V4)obj;
			roomDataListener.handlePresentGoodsV4(v4);
		}
			break;
		case 1185:{
			STRU_CL_CAS_PRESENT_GOODS_ID_V5 v5 = (STRU_CL_CAS_PRESENT_GOODS_ID_V5)obj;
			roomDataListener.handlePresentGoodsV5(v5);
		}
			break;
		case 1046: {
			STRU_CL_CAS_PRESENT_GOODS_RQ giftRq = (STRU_CL_CAS_PRESENT_GOODS_RQ) obj;
			roomDataListener.handlePresentGoodsRequest(giftRq);
			break;
		}
		case 1024:
			roomDataListener.handleMicOrder();
			break;
		case 1025: {
			roomDataListener.handleEmpty();
		}
			break;
		case 1026: {
			STRU_MIC_STATE_INFO info = (STRU_MIC_STATE_INFO) obj;
			roomDataListener.handleMicStateInfo(info);
			break;
		}
		case 1031: {
			ArrayList list = (ArrayList) obj;
			roomDataListener.handleAddressList(list);
			break;
		}
		case 1009: {
			STRU_CL_CAS_MEDIA_CONFIG_ID config = (STRU_CL_CAS_MEDIA_CONFIG_ID) obj;
			roomDataListener.handleMediaConfig(config);
			break;
		}
		case 1033: {
			CL_CAS_MANAGER_ON_ROOM_ID managerOnRoomid = (CL_CAS_MANAGER_ON_ROOM_ID) obj;
			roomDataListener.handleManagerOnRoomId(managerOnRoomid);
		}
			break;
		case 1029: {
			STRU_CL_CAS_ASK_ACTION_RQ ask = (STRU_CL_CAS_ASK_ACTION_RQ) obj;
			roomDataListener.handleAskActionRequest(ask);
			break;
		}
		case 1030: {

			roomDataListener.handleAskActionAck((STRU_CL_CAS_ASK_ACTION_RQ) obj);
			break;
		}
		case 1016: {
			ArrayList roomUsers = (ArrayList) obj;
			roomDataListener.handleRoomPropertyList(roomUsers);
			break;
		}
		case 1028: {
			STRU_CL_CAS_RES_REQUEST_RS res = (STRU_CL_CAS_RES_REQUEST_RS) obj;
			roomDataListener.handleResourceRequestResponse(res);
			break;
		}
		case 1172: {
			STRU_CAS_CL_ROOM_USERNUMBER_ID number = (STRU_CAS_CL_ROOM_USERNUMBER_ID) obj;
			roomDataListener.handleRoomUserNumber(number);
			break;

		}
		default:
			break;
		}
		return true;
	}

	public void sendModeInfo() {
		try {
			// The same mode byte is sent for indices 0, 1 and 2.
			byte mode = (byte) (useAlternateSend ? 2 : 3);
			sender.sendMicSetting(mode, 0);
			sender.sendMicSetting(mode, 1);
			sender.sendMicSetting(mode, 2);
		} catch (Exception e) {
			Logger.logException(e);
		}

	}

	/**
	 * 刷新房间信息
	 */
	void initRoomInfo() {
		Logger.debug(TAG, "RoomCmdHandler roomInfoInit");
		try {
			// The requests go out in a fixed order: room state 1, the three mode settings, room
			// states 2 and 0, then the CMS address request, which is room state 9. An exception
			// stops the rest of the sequence.
			sender.sendRoomState((short) 1);
			sendModeInfo();
			sender.sendRoomState((short) 2);
			sender.sendRoomState((short) 0);
			sendCMSAddressRequest();
		} catch (Exception e) {
			Logger.logException(e);
		}

	}

	private void keepLive() {
		if (socket == null) {
			return;
		}
		Logger.debug(TAG, "RoomCmdHandler casKeepLiveAndReqestFlower");
		try {
			// The task reward is sent only on a connected socket. The user rule below is still
			// attempted when the socket is not connected.
			if (socket.connected) {
				sender.sendTaskReward();
			}
			// The rule packet with code 17 is sent only for uids below 10000000000.
			if (RoomManager.getInstance().loginUser.uid < 10000000000L) {
				sender.sendUserRule(RoomManager.getInstance().loginUser.uid,
						(byte) 17, 1);
			}
			keepAliveCount++;
			// 每三次保活请求一次cms地址
			if(keepAliveCount%3==0){
				sendCMSAddressRequest();
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

	public void logout() {
		try {
			// Sends the logout only on a connected socket; it does not close anything, which is
			// left to close.
			if (socket != null) {
				if (socket.connected) {
					sender.sendRoomEnter();
					Logger.debug(TAG, "reqLogout");
				}
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

	public void sign() {
		try {
			// Like logout, silently does nothing when there is no socket or it is not connected.
			if (socket != null) {
				if (socket.connected) {
					sender.sendTaskQuery();
					Logger.debug(TAG, "reqSign");

				}
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

	public void sendNewUser(long casid) {
		try {
			if (socket != null) {
				if (socket.connected) {
					sender.sendTaskReward(casid);
					Logger.debug(TAG, "newUser " + "畅玩");

				}
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

	public void sendTakeHappyPlayTask(STRUCT_CL_CAS_CHANNEL_MSGDATA_ID bu) {
		try {
			if (socket != null) {
				if (socket.connected) {
					STRU_CL_RAS_TAKE_HAPPY_PLAY_TASK_RQ funplaytask = new STRU_CL_RAS_TAKE_HAPPY_PLAY_TASK_RQ();
					// Room, new user and task ids come from the notify carried in bu, and the
					// operator is the logged-in user.
					funplaytask.m_lRoomID = bu.stru_cl_ras_action_msg_notify.funplay_roomid;
					funplaytask.m_i64NewUserID = bu.stru_cl_ras_action_msg_notify.funplay_userid;
					funplaytask.m_i64TaskID = bu.stru_cl_ras_action_msg_notify.funplay_task;
					funplaytask.m_i64OperUserID = RoomManager.getInstance().loginUser.uid;
					// The room id is taken from RoomManager.currentRoomId, not from this handler's
					// roomId field.
					sender.sendHappyPlayTask(bu.m_lCasID,
							RoomManager.currentRoomId,
							RoomManager.getInstance().loginUser.uid, funplaytask);
					Logger.debug(TAG, "newUser " + "畅玩");
				}
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

}
