/*
 * Runs the client side of a media-server session through a PacketSender. connect schedules a
 * 5-second task that resends a type-96 register packet until a type-97 reply with result 0 sets
 * registered. That reply starts a second 5-second task on the same scheduler thread. While replies
 * keep arriving, that task sends type-98 room info; after more than 50 seconds without a reply it
 * posts a TimeoutEvent. Incoming packets come through onReceive, are decoded by their leading
 * short type and posted on the event bus.
 */
package com.eldanex.live.sdk.room;

import android.os.Handler;

import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.guagua.room.identity.PacketBuffer;
import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.sdk.room.event.media.TimeoutEvent;
import com.eldanex.live.sdk.room.model.MicRoomInfo;
import com.eldanex.live.sdk.room.net.PacketListener;
import com.eldanex.live.sdk.room.net.PacketSender;
import com.eldanex.live.sdk.room.pack.BaseStruct;
import com.eldanex.live.sdk.room.pack.cmsp.CmsRegister;
import com.eldanex.live.sdk.room.pack.cmsp.CmsRequestSpeakMedia;
import com.eldanex.live.sdk.room.pack.cmsp.STRU_CL_MS_ALIVE_RS;
import com.eldanex.live.sdk.room.pack.cmsp.STRU_CL_MS_MIC_RECV_STATE_CHG_RS;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MediaCmdHandler implements PacketListener {

	/**
	 * Static, so every handler instance shares one counter, bumped once per register packet.
	 */
	public static long sequence = 0;
	public static long lastPingTime = 0;
	public static long lastStateTime = 0;
	private String serverHost;
	private short serverPort;
	private PacketSender sender;
	/**
	 * connect sets it false and a successful type-97 reply sets it true; the register task only
	 * sends while it is false.
	 */
	private boolean registered;
	/**
	 * startHeartbeat checks it, so the alive task is scheduled at most once while it stays true.
	 */
	public boolean running;
	
	/**
	 * One thread runs both periodic tasks, so they never overlap.
	 */
	private ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
	private MicRoomInfo micRoomInfo;
	/**
	 * Milliseconds of the last type 97, 92 or 98 reply; timeoutTask resets it to 0.
	 */
	private long lastAliveTime;
	private Runnable heartbeatTask = new Runnable() {
		
		@Override
		public void run() {
			if(micRoomInfo != null){
				if(!registered){
					// Writes append in order, so the order and the casts (mobId to int, type and
					// version to short) fix the packet layout.
					PacketBuffer pack = new PacketBuffer();
					pack.write(Short.valueOf((short) 96));
					pack.write(sequence++);
					pack.write((int)micRoomInfo.mobId);// MOB号:
					pack.write(micRoomInfo.userId);// 用户ID
					pack.write(micRoomInfo.roomId); // 房间ID
					pack.write(micRoomInfo.roomKey); // 密匙	
					pack.write(Short.valueOf(micRoomInfo.clientType));
					pack.write(Short.valueOf(micRoomInfo.clientVersion));
					byte[] data = pack.toByteArray();
					sendPacket(data);
				}
			}
		}
	};

	/**
	 * new Handler() takes the constructing thread's Looper, so this object must be created on a
	 * thread that has one. timeoutTask then runs there.
	 */
	private Handler handler = new Handler();

	private final Runnable timeoutTask = new Runnable() {
		
		@Override
		public void run() {
			lastAliveTime = 0;
			// Drops any further queued copies of this task.
			handler.removeCallbacks(this);
			EventBusManager.getInstance().post(new TimeoutEvent());
		}
	};

	
	/**
	 * 设置当前需要连接房间信息
	 * @param r
	 */
	public void setCurrentMicRoomInfo(MicRoomInfo r){
		this.micRoomInfo = r;
	}

	/** Sends to the server through sender, repeating the register packet every 5 s until it is answered. */
	public void connect(PacketSender sender, String host, short port) {
		this.sender = sender;
		this.serverHost = host;
		this.serverPort = port;
		registered = false;
		// Delay 0 sends the first register at once. A second connect adds another periodic task
		// rather than replacing this one.
		scheduler.scheduleAtFixedRate(heartbeatTask, 0, 5, TimeUnit.SECONDS);
	}
	
	/**
	 * 上报房间信息
	 */
	private void sendRoomInfo(){
		if(micRoomInfo != null){
			PacketBuffer pack = new PacketBuffer();
			// Unlike the register packet, this one has no sequence number and writes roomId as a
			// long.
			pack.write(Short.valueOf((short) 98));
			pack.write((int)micRoomInfo.mobId);// MOB号:
			pack.write(micRoomInfo.userId);// 用户ID
			pack.write((long)micRoomInfo.roomId);// 房间ID
			pack.write(micRoomInfo.audioParam);// 音频参数
			pack.write(micRoomInfo.videoParam);// 视频参数
			pack.write(micRoomInfo.audioState);// 音频状态
			byte[] data = pack.toByteArray();
			sendPacket(data);
			
		}
	}

	private void sendPacket(byte[] data) {
		// Before connect sets sender, packets are dropped without notice.
		if (sender != null){
			sender.send(data, this.serverHost, this.serverPort, true, true);
	    }
	}
	

	public void handlePacket(byte[] data) {
		try {
			PacketBuffer buf = new PacketBuffer(data);
			// The first short selects the struct; the rest of buf is left for that struct's
			// serialize.
			short magic = buf.readShort();
			BaseStruct bs = null;
			Logger.log("MediaCmdHandler", "packType------------------>>"+magic);

			switch (magic) {
			case 97:{
				// Any 97 reply cancels a pending timeout and refreshes lastAliveTime. A non-zero
				// result leaves registered false, so the register task keeps retrying.
				handler.removeCallbacks(timeoutTask);
				bs = new CmsRegister();
				bs.serialize(buf);
				CmsRegister data1 = (CmsRegister) bs;
				lastAliveTime = System.currentTimeMillis();
				if(data1.m_byResult == 0){
					lastAliveTime = System.currentTimeMillis();
					registered = true;
					Logger.log("MediaCmdHandler","regFinish roomId:"+data1.m_lRoomID+",userID:"+data1.m_i64UserID);
					startHeartbeat();
				}
				break;
			}
			case 92:{
				handler.removeCallbacks(timeoutTask);
				lastAliveTime = System.currentTimeMillis();
				Logger.log("MediaCmdHandler", "request speak" + magic);
				bs = new CmsRequestSpeakMedia();
				bs.serialize(buf);
				break;
			}
			// Type 94 is decoded but neither refreshes lastAliveTime nor cancels the timeout.
			case 94:{
				bs = new STRU_CL_MS_MIC_RECV_STATE_CHG_RS();
				bs.serialize(buf);
				break;
			}
			case 98:
				handler.removeCallbacks(timeoutTask);
				lastAliveTime = System.currentTimeMillis();
				bs = new STRU_CL_MS_ALIVE_RS();
				bs.serialize(buf);
				break;
			default:
				break;
			}
			EventBusManager.getInstance().post(bs);

		} catch (IOException e) {
			e.printStackTrace();
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	private void checkAlive() {
		long cur = System.currentTimeMillis();

		if(running){
            // Integer division floors to whole seconds. For example, 51 000 ms since the last
            // reply gives 51, above 50, so timeoutTask is posted; 50 999 ms gives 50 and sends
            // room info instead.
            long elapsed = (cur - lastAliveTime)/1000;
            long timeout = 50;
			if(elapsed > timeout){
				// Moves the timeout from the scheduler thread onto the handler's thread.
				handler.post(timeoutTask);
			}else{
				// Room info acts as the keep-alive here, and type-98 replies are what refresh
				// lastAliveTime.
				sendRoomInfo();
			}
		}
	}
	
    private void startHeartbeat() {
        if (!running) {
            running = true;
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    if (running) {
                        checkAlive();
                    }                    
                }
            };
            // Delay 0 runs the first check right away, just after the type-97 reply set
            // lastAliveTime.
            scheduler.scheduleAtFixedRate(task, 0, 5, TimeUnit.SECONDS);
        }
    }

	/** Ends the scheduler's thread and the register and alive tasks on it, when the room goes. */
	public void shutdown() {
		// After shutdownNow, scheduleAtFixedRate on this executor throws
		// RejectedExecutionException, so a later connect on this handler fails.
		scheduler.shutdownNow();
	}

	@Override
	public void onReceive(byte[] data) {
		// Decoding runs on whichever thread the packet layer calls this from.
		handlePacket(data);
		
	}
	
}
