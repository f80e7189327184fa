/*
 * Captures audio on its own thread and hands each successful read to the player as capture data.
 * openDevice must run before start(): it creates sampleBuffer, fills it with the buffer size
 * reported by the device, and starts capture, and run() sizes its read buffer from that value. The
 * volatile stopped flag can be set by stopCapture from another thread or by run itself after an
 * exception. Once the loop sees it, the device is closed on this thread.
 */
package com.eldanex.guagua;

import com.eldanex.avcapture.AudioCaptureInterface;
import com.eldanex.avcapture.impl.AudioCapture;
import com.eldanex.live.lib.util.Logger;
import com.eldanex.player.RtpMobilePlayer;
import com.eldanex.player.STRU_AUDIO_CONFIG_INFO;

/**
 * <p>采集声音发送线程<p>
 */
public class AudioPushThread extends Thread {

	private AudioCaptureInterface audioCapture = new AudioCapture();
	private RtpMobilePlayer player;
	private STRU_AUDIO_CONFIG_INFO audioConfig;
	private int[] sampleBuffer;
	private int captureMode;
	private byte secondaryCaptureType = 0;
	private volatile boolean stopped = false;
	
	public AudioPushThread(RtpMobilePlayer player, STRU_AUDIO_CONFIG_INFO audioConfig, int mode) {
		this.player = player;
		this.audioConfig = audioConfig;
		captureMode = mode;
	}
	
	@Override
	public void run() {
		int[] num = new int[1];
		// One buffer is reused for every read, sized by the value openDevice stored in
		// sampleBuffer[0].
		byte[] buff = new byte[sampleBuffer[0]]; 
		while (!stopped) {
			try {
				Thread.sleep(1, 10);
				// Checking again after the pause keeps a stop that arrives during the sleep from
				// pushing one more buffer.
				if(stopped)break;
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			try {
				AudioCaptureInterface.GetAudioDataReturn ret = audioCapture.GetAudioData(buff, sampleBuffer[0], num);
				if(ret == AudioCaptureInterface.GetAudioDataReturn.RET_SUCCESS)	{
					// 采集到声音发送出去
					if(null != player && !stopped){
						// Type 0 is the primary stream, and num[0] holds the byte count the read
						// actually produced.
						player.setCaptureData((byte)0, buff, num[0]);
						// In mode 0, a positive secondaryCaptureType sends the same bytes a second
						// time under that type.
						if(secondaryCaptureType > 0 && captureMode == 0) {
							player.setCaptureData(secondaryCaptureType, buff, num[0]);
						}						
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure in a read or a push ends the loop rather than retrying.
				stopCapture();					
			}
		}
		audioCapture.CloseAudioDevice();
	}
	
	public boolean openDevice(){
		try {
			sampleBuffer = new int[1];
			AudioCaptureInterface.OpenAudioDeviceReturn ret = audioCapture.OpenAudioDevice(audioConfig.m_dwSamplesPerSec, audioConfig.m_wChannels, audioConfig.m_wBitsPerSample, sampleBuffer);
			if(ret == AudioCaptureInterface.OpenAudioDeviceReturn.OPEN_DEVICE_SUCCESS){
				audioCapture.StartAudioCapture();
				return true;
			}else{
				return false;
			}
		} catch (Exception e) {
			Logger.logException(e);
			return false;
		}
	}
	
	public void stopCapture(){
		Logger.log("AudioPushThread", "stopThread");
		stopped = true;
	}
}
