/*
 * Holds the reply to a speak-media request, read from a PacketBuffer: a CMSP pack head, then the
 * mic index, the audio, mixed-audio and video channel ids, and a result byte.
 */
package com.eldanex.live.sdk.room.pack.cmsp;

import com.eldanex.live.lib.util.Logger;
import com.eldanex.guagua.room.identity.PacketBuffer;
import com.eldanex.live.sdk.room.pack.BaseStruct;

import java.io.EOFException;

public class CmsRequestSpeakMedia extends BaseStruct {
	private static final long serialVersionUID = 1L;
	public byte m_byMicIndex;              //麦序号
	public long m_i64AudioChannelID;      //音频频道id
	public long m_i64MixAudioChannelID;    //混音频道id
	public long m_i64VideoChannelID;      //视频频道id
	public byte m_byResult;
	public STRU_CMSP_PACK_HEAD m_oPackHead;
	
	/**
	 * Reads the head first with a fresh STRU_CMSP_PACK_HEAD so the body fields start right after
	 * it; the body reads below follow the wire order, and each call replaces any earlier head.
	 */
	@Override
	public void serialize(PacketBuffer buffer) throws EOFException {
		m_oPackHead = new STRU_CMSP_PACK_HEAD();
		m_oPackHead.serialize(buffer);
		
		m_byMicIndex = buffer.readSignedByte();
		m_i64AudioChannelID = buffer.readLong();
		m_i64MixAudioChannelID = buffer.readLong();
		m_i64VideoChannelID = buffer.readLong();
		m_byResult = buffer.readSignedByte();
		Logger.debug("", "QIQIAV: " + "m_byResult = "+m_byResult+"m_i64AudioChannelID = "+m_i64AudioChannelID
				+" m_i64VideoChannelID = "+m_i64VideoChannelID);
	}
	
	/**
	 * Leaves out the mixed-audio channel id and the pack head.
	 */
	@Override
	public String toString() {
		return "CmsRequestSpeakMedia{" +
				"m_byMicIndex=" + m_byMicIndex +
				", m_i64AudioChannelID=" + m_i64AudioChannelID +
				", m_i64VideoChannelID=" + m_i64VideoChannelID +
				", m_byResult=" + m_byResult +
				'}';
	}
}
