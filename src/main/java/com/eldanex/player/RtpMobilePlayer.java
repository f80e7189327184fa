/*
 * Java front end to a native streaming player, reached through one lazily built instance whose
 * public methods mostly forward to private native methods. The constructor runs native init,
 * builds and starts an RtpAudioPlayer bound to this player, then sets a render mode. Shared state
 * is the singleton field, the mIsStop flag that closePlayer sets and initAudio clears, and two
 * optional listeners that playerStateCallBack fans events out to. releasePlayer tears down audio,
 * closes and frees the native player, and clears the singleton.
 */
package com.eldanex.player;

import android.content.Context;
import android.os.Build;
import android.util.Log;

public class RtpMobilePlayer {
  /**
   * Index arguments for GetVersion in printSoVersion, one per native library whose version gets
   * logged.
   */
  private static final int SO_MEDIA_PLAYER_VERSION = 1;
  private static final int SO_MEDIA_VERSION = 2;
  private static final int SO_MEDIA_FILTER_VERSION = 3;
  private static final String TAG = "RtpMobilePlayer";

  /**
   * True once closePlayer has run; only initAudio sets it back to false, and releasePlayer reads
   * it so nativeClose is not run a second time.
   */
  private boolean mIsStop = false;
  private boolean isViewConfig = false;
  /**
   * Single shared instance; releasePlayer sets it back to null, so the next getInstance builds a
   * new one, which reruns native init and starts a fresh audio player.
   */
  private static RtpMobilePlayer mMobilePlayer = null;

  /**
   * Both listeners are optional; playerStateCallBack skips whichever one is null.
   */
  private StreamingPlayerCallBack mStreamPlayerCallBack;
  private PlayerStatuCallBack mPlayerStatusListener;
  private RtpAudioPlayer mRtpAudioPlayer;

  /**
   * Builds the instance on the first call and returns the same one until releasePlayer clears the
   * field.
   */
  public static RtpMobilePlayer getInstance() {
    if (mMobilePlayer == null)
      mMobilePlayer = new RtpMobilePlayer();
    return mMobilePlayer;
  }

  /**
   * Loads the native libraries in a fixed order, adding rtmp only on SDK 17 or older and
   * mediaplayer last. If a load throws an Exception, its stack trace is printed, the libraries
   * after it in the list are not loaded and the caller sees no error.
   */
  public static void loadLibrary() {
    try {
      System.loadLibrary("Media");
      System.loadLibrary("MediaFilter");
      System.loadLibrary("ImageTransform");
      Log.d("::", "Sdk version is " + Build.VERSION.SDK_INT);
      if (Build.VERSION.SDK_INT <= 17) {
        System.loadLibrary("rtmp");
      }
      System.loadLibrary("mediaplayer");
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Private, so instances come only from getInstance; native init runs first, then the audio
   * player is built and started, then a render mode is set through native code.
   */
  private RtpMobilePlayer() {
    nativePlayerInit();
    initAudio();
    SetRenderMode(2, 0, 0, 0);

  }
  public RtpAudioPlayer getAudio() {
    return mRtpAudioPlayer;
  }

  /**
   * Pulls rendered audio from native code into the caller's buffer, passing dwSize through and
   * returning the native int unchanged.
   */
  public int getAudioData(byte[] pShortBuffer, int dwSize) {
    return RenderAudio(pShortBuffer, dwSize);
  }
  /**
   * Hands this player to RtpAudioPlayer, initialises and starts it before any stream is created;
   * besides the field initialiser, this is the one place mIsStop is cleared.
   */
  private void initAudio() {
    mRtpAudioPlayer = new RtpAudioPlayer(this);
    mRtpAudioPlayer.initAudio();
    mIsStop = false;
    mRtpAudioPlayer.start();
  }

  public void setServerMode(int nMode) {
    SetServerMode(nMode);
  }

  public void setPlayerCallBack(StreamingPlayerCallBack call) {
    this.mStreamPlayerCallBack = call;
  }

  public void setPlayerStatusListener(PlayerStatuCallBack listener) {
    this.mPlayerStatusListener = listener;
  }

  /**
   * Creates the native player for a session and user against the given server address, HTTP URL
   * and port, then sets the audio device's mic count to 6; setMicCount can change that later.
   */
  public void playerCreate(long nSid, long uid, String strCmsIp, String strHttpUrl, int ulNewPort,
      int nTimeout) {
    nativePlayerCreate(nSid, uid, strCmsIp, strHttpUrl, ulNewPort);
    SetMicCount(PlayerConstants.DEV_TYPE_AUDIO, (short) 6);
  }

  public boolean isCreate() {
    return nativePlayerIsCreated();
  }

  public void setDevPlayState(byte byMicType, short sIndex, byte byDevType, boolean bPlay) {
    SetDevPlayState(byMicType, sIndex, byDevType, bPlay);
  }

  public boolean getDevPlayState(byte byMicType, short sIndex, byte byDevType) {
    return GetDevPlayState(byMicType, sIndex, byDevType);
  }

  /**
   * Teardown order: release the audio player, run closePlayer only if it has not already run, free
   * the native player, then drop the singleton. The mIsStop check keeps nativeClose from running
   * twice when closePlayer was called earlier.
   */
  public void releasePlayer() {
    if (mRtpAudioPlayer != null)
      mRtpAudioPlayer.release();

    if (!mIsStop) {
      closePlayer();
    }

    nativePlayerRelease();
    mMobilePlayer = null;
  }

  /**
   * Stops audio output before the native close and marks the player stopped; nothing guards a
   * repeat call, so each call reaches nativeClose again.
   */
  public void closePlayer() {
    if (mRtpAudioPlayer != null)
      mRtpAudioPlayer.audioStop();
    nativeClose();
    mIsStop = true;
  }

  public boolean isPlayerStop() {
    return mIsStop;
  }

  /**
   * Stores the session key, then sets the server address for the given mic; unlike setCmsAddr, the
   * boolean from SetCmsAddr is dropped here.
   */
  public void initPlayer(byte byMicType, short asMicIndex, String strIpAddr, int nPort,
      long dwSessionID, byte[] pSessionKey) {
    SetUserSessionKey(dwSessionID, pSessionKey);
    SetCmsAddr(byMicType, asMicIndex, strIpAddr, nPort);
  }

  public boolean getLoginState(byte byMicType, short asMicIndex) {
    return GetCmsLoginState(byMicType, asMicIndex);
  }

  /**
   * Unpauses Java-side audio, then turns native listening on and returns the native result; audio
   * stays unpaused even when that result is false.
   */
  public boolean playerPlay() {
    mRtpAudioPlayer.setAudioPause(false);
    return SetRadioMicListenState(true);
  }

  /***
   * 
   * @param byMicType
   * @param nWidth
   * @param nHeight
   * @param nQuality
   * @param bWaterMark true:水印 false:无水印
   * @param bClearAllPic 只是切换连麦之前是否把所有图片清除
   */
  public void setMixVideoConfigInfo(byte byMicType, int nWidth, int nHeight, int nQuality,
      boolean bWaterMark, boolean bClearAllPic) {
    SetMixVideoConfig(byMicType, nWidth, nHeight, nQuality, bWaterMark, bClearAllPic);
  }

  /**
   * Mirror of playerPlay: the audio pause flag is set before the native call and stays set
   * whatever the native call returns.
   */
  public boolean playerPause() {
    mRtpAudioPlayer.setAudioPause(true);
    return SetRadioMicListenState(false);
  }

  public boolean getPlayerState() {
    return GetRadioMicListenState();
  }

  public boolean setSpeakerInfo(byte bySrcDevType, short sSpeakerPort, long dwUserID,
      long dwLevelTimeLen, long dwSpeakTimeLen) {
    return SetSpeakerInfo(bySrcDevType, sSpeakerPort, dwUserID, dwLevelTimeLen, dwSpeakTimeLen);
  }

  public boolean getSpeakerInfo(byte bySrcDevType, short sSpeakerPort, long dwUserID,
      long dwLevelTimeLen, long dwSpeakTimeLen) {
    return GetSpeakerInfo(bySrcDevType, sSpeakerPort, dwUserID, dwLevelTimeLen, dwSpeakTimeLen);
  }

  public boolean setCmsAddr(byte bySrcDevType, short sSpeakerPort, String strCmsipAddr,
      int nCmsPort) {
    return SetCmsAddr(bySrcDevType, sSpeakerPort, strCmsipAddr, nCmsPort);
  }

  /**
   * Unpacks the config object field by field into the native call, in the native parameter order;
   * a null aoAudioConfigInfo throws NullPointerException.
   */
  public void setAudioConfig(byte abyMicType, short asMicIndex,
      STRU_AUDIO_CONFIG_INFO aoAudioConfigInfo) {

    SetAudioConfig(abyMicType, asMicIndex, aoAudioConfigInfo.m_byCodeType,
        aoAudioConfigInfo.m_dwSamplesPerSec, aoAudioConfigInfo.m_wChannels,
        aoAudioConfigInfo.m_wBitsPerSample, aoAudioConfigInfo.m_wBandWidth,
        aoAudioConfigInfo.m_wPerPackTimes);
  }

  /**
   * Logs every field of the config and then forwards them in native parameter order; a null config
   * throws NullPointerException at the first field read in the log lines.
   */
  public void setVideoConfig(byte abyMicType, short asMicIndex,
      STRU_VIDEO_CONFIG_INFO aoVideoConfigInfo) {
    Log.d(TAG, "setVideoConfig -------- asMicIndex = "+ asMicIndex);
    Log.d(TAG, "setVideoConfig -------- abyMicType = "+ abyMicType);
    Log.d(TAG, "setVideoConfig -------- aoVideoConfigInfo.m_byCodeType = "+aoVideoConfigInfo.m_byCodeType);
    Log.d(TAG, "setVideoConfig -------- aoVideoConfigInfo.m_sFrameWidth = "+ aoVideoConfigInfo.m_sFrameWidth);
    Log.d(TAG, "setVideoConfig -------- aoVideoConfigInfo.m_sFrameHeight = "+ aoVideoConfigInfo.m_sFrameHeight);
    Log.d(TAG, "setVideoConfig -------- aoVideoConfigInfo.m_sColorSpace = "+ aoVideoConfigInfo.m_sColorSpace);
    Log.d(TAG, "setVideoConfig -------- aoVideoConfigInfo.m_sFramesPerSec = "+ aoVideoConfigInfo.m_sFramesPerSec);
    Log.d(TAG, "setVideoConfig -------- aoVideoConfigInfo.m_byVideoQuality = "+ aoVideoConfigInfo.m_byVideoQuality);

    SetVideoConfig(abyMicType, asMicIndex, aoVideoConfigInfo.m_byCodeType,
        aoVideoConfigInfo.m_sFrameWidth, aoVideoConfigInfo.m_sFrameHeight,
        aoVideoConfigInfo.m_sColorSpace, aoVideoConfigInfo.m_sFramesPerSec,
        aoVideoConfigInfo.m_byVideoQuality);
  }

  public void playAudio(byte[] pDecAudioBuffer, int dwAudioLen) {
  }

  public int renderVideo(byte eMicType, int dwMicIndex) {
    return RenderVideo(eMicType, dwMicIndex);

  }

  public void stopRenderVideo(byte eMicType, int dwMicIndex) {
    StopRenderVideo(eMicType, dwMicIndex);
  }

  public void resumeRenderVideo() {
    ResumeRenderVideo();
  }

  /**
   * Passes 0 as the bigView value and, unlike the five-argument form, writes no log lines.
   */
  public void setViewSize(byte eMicType, int iMicIndex, int width, int height) {
    SetViewSize(eMicType, iMicIndex, width, height, 0);
  }

  public void setViewSize(byte eMicType, int iMicIndex, int width, int height, int bigView) {
    // Logging a new Throwable records the caller's stack trace, which shows the code path that
    // changed the view size.
    Log.d(TAG, "setViewSize: ", new Throwable());
    Log.d(TAG, "setViewSize -------- micType = " + eMicType);
    Log.d(TAG, "setViewSize -------- index = " + iMicIndex);
    Log.d(TAG, "setViewSize -------- width = " + width);
    Log.d(TAG, "setViewSize -------- height = " + height);
    Log.d(TAG, "setViewSize -------- showType = " + bigView);

    SetViewSize(eMicType, iMicIndex, width, height, bigView);
  }

  public boolean isViewSizeConfig() {
    return isViewConfig;
  }

  /**
   * 设置总麦数
   * 
   * @param deviceType
   * @param micCount
   */
  public void setMicCount(byte deviceType, short micCount) {
    SetMicCount(deviceType, micCount);
  }

  /**
   * Type codes to pass to getStatisticsPlayStep; they are not final.
   */
  public static int STATISTICS_TYPE_PLAY_STEP_LOGIN = 1;
  public static int STATISTICS_TYPE_PLAY_STEP_FIRST_INSERT_VIDEO = 2;
  public static int STATISTICS_TYPE_PLAY_STEP_FIRST_INSERT_AUDIO = 3;
  public static int STATISTICS_TYPE_PLAY_STEP_FIRST_READ_VIDEO = 4;
  public static int STATISTICS_TYPE_PLAY_STEP_FIRST_READ_AUDIO = 5;

  /**
   * Holder passed to native GetStatistics: key carries the mic index in and value is read back as
   * the result. Being an inner class, each instance keeps a reference to this player.
   */
  public class PlayStep {
    public int key;
    public long value;
  }

  /**
   * 获取播放器各阶段统计信息
   * 
   * @param type
   *          取值 STATISTICS_TYPE_PLAY_STEP_*
   * @param index
   *          麦序号
   * @return 64位数字
   */
  public long getStatisticsPlayStep(int type, int index) {
    // value starts at 0, so if native code does not write it the method returns 0; the 1 passed as
    // the second argument is the same for every call.
    PlayStep step = new PlayStep();
    step.key = index;
    GetStatistics(type, 1, step);

    return step.value;
  }

  /**
   * The int arguments are narrowed by cast, so a target type of 300 becomes (byte) 44 and a target
   * id of 70000 becomes (short) 4464; the delay passed is 0.
   */
  public boolean beginSpeak(int dwTargetType, int nTargetId, int nSampleRate, int nChannel) {
    return BeginSpeak((byte) dwTargetType, (short) nTargetId, nSampleRate, nChannel, 0);
  }

  public boolean beginSpeak(byte dwTargetType, short nTargetId, int nSampleRate, int nChannel,
      int delayTime) {
    return BeginSpeak(dwTargetType, nTargetId, nSampleRate, nChannel, delayTime);
  }

  public int setCaptureData(short dwTargetType, byte nTargetId, byte[] captureData, int dwDataSize) {
    return SetCaptureData(nTargetId, captureData, dwDataSize);
  }

  public int setCaptureData(byte nTargetId, byte[] pInputData, int dwDataSize) {
    return SetCaptureData(nTargetId, pInputData, dwDataSize);
  }

  public void stopSpeak(byte dwTargetType, short nTargetId) {
    StopSpeak(dwTargetType, nTargetId);
  }

  public void setVideoDataInfo(int nWidth, int nHeight, int nframerate) {
    SetVideoDataInfo(nWidth, nHeight, nframerate);
  }

  /**
   * Fans one event out to both listeners: the streaming callback gets the event and mic index
   * only, the status listener also gets the type byte, and a null listener is skipped.
   */
  public void playerStateCallBack(int t, int index, byte type) {
    Log.d(TAG, "playerStateCallBack -------- event = " + t);
    Log.d(TAG, "playerStateCallBack -------- micIndex = " + index);
    if (mStreamPlayerCallBack != null) {
      mStreamPlayerCallBack.videoStatus(t, index);
    }
    if (mPlayerStatusListener != null) {
      mPlayerStatusListener.playerStatuCallback(t, index, type);
    }
  }

  public int setRtmpConfig(boolean bRTMP, String strUrl) {
    return SetRtmpConfig(bRTMP, strUrl);
  }

  public int getPNGdata(int nIndex, int[] pBuffer, int nSize) {
    return GetPNGdata(nIndex, pBuffer, nSize);
  }

  public void showDebugLog(boolean bShow, String strPath) {
    ShowDebugLog(bShow, strPath);
  }

  public int getrtmpaddr() {
    return Getrtmpaddr();
  }

  /**
   * Queries each native library's version by index and logs it.
   */
  public void printSoVersion() {
    Log.d(TAG, "printSoVersion -------- libmediapalyer.so版本号 = " + GetVersion(SO_MEDIA_PLAYER_VERSION));
    Log.d(TAG, "printSoVersion -------- libmedia.so版本号 = " + GetVersion(SO_MEDIA_VERSION));
    Log.d(TAG, "printSoVersion -------- libmediafiter.so的版本号 = " + GetVersion(SO_MEDIA_FILTER_VERSION));
  }

  /**
   * The constructor already calls native methods, so the libraries have to be loaded before the
   * first getInstance; a native method with no loaded implementation throws UnsatisfiedLinkError.
   */
  private native void nativePlayerInit();

  private native void nativePlayerCreate(long nSid, long uid, String strCmsIp, String strHttpUrl,
      int ulNewPort);

  private native boolean nativePlayerIsCreated();

  private native void nativePlayerRelease();

  private native void nativeClose();

  private native void SetUserSessionKey(long session_id, byte[] securify);

  private native boolean SetCmsAddr(byte abyMicType, short asMicIndex, String strCmsIp, int ulNewPort);

  private native void SetDevPlayState(byte dev_type, short nDevID, byte dev_sub_type, boolean bStart);

  private native boolean GetDevPlayState(byte dev_type, short nDevID, byte dev_sub_type);

  public native boolean SetRadioMicListenState(boolean bStartListen);

  private native boolean GetRadioMicListenState();

  private native boolean SetSpeakerInfo(byte bySrcDevType, short sSpeakerPort, long dwUserID,
      long dwLevelTimeLen, long dwSpeakTimeLen);

  private native boolean GetSpeakerInfo(byte bySrcDevType, short sSpeakerPort, long dwUserID,
      long dwLevelTimeLen, long dwSpeakTimeLen);

  private native boolean GetCmsLoginState(byte abyMicType, short asMicIndex);

  public native void SetAudioConfig(byte abyMicType, short asMicIndex, byte byCodeType,
      int dwSamplePerSec, short wChannles, short wBitsPerSample, short wBandWidth, short wPerChannel);

  public native void SetVideoConfig(byte abyMicType, short asMicIndex, byte byCodeType,
      short dwFrameWidth, short dwHeight, short dwColorSpace, short dwFramePerSec, byte byVideoQuality);

  private native long GetCurrentSpeaker(byte abyMicType, short asMicIndex);

  private native int RenderAudio(byte[] pDecAudioBuffer, int dwAudioLen);

  public native int getMicVolume(byte asMicIndex, int byMicType);

  public native int getVideoData(byte asMicIndex, int byMicType, byte[] aoPicBuffer, int dwBufferLen);

  private native int RenderVideo(byte eMicType, int dwMicIndex);

  private native void StopRenderVideo(byte eMicType, int dwMicIndex);

  private native void ResumeRenderVideo();

  private native void SetViewSize(byte eMicType, int dwMicIndex, int dwWidth, int dwHeight,
      int bigView);

  private native void SetMicCount(byte sDevID, short count);

  /**
   * step is typed Object, but its one caller here, getStatisticsPlayStep, passes a PlayStep.
   */
  private native void GetStatistics(int type, int key, Object step);

  private native int GetAudioMicIndex();

  public native void SwitchAudio(byte byDevType, int index, boolean bStart);

  public native String GetStatusInfos();

  public native void SetFecConfig(int rtp_density, int data_block_density, int rtp_rate,
      int data_block_rate, int max_delay);

  public native void SetRenderMode(int p_width, int p_height, int showWidth, int showHeight);

  private native boolean BeginSpeak(byte dwTargetType, short nTargetId, int nSampleRate,
      int nChannel, int delayTime);

  private native int SetCaptureData(byte nTargetId, byte[] pInputData, int dwDataSize);

  private native void StopSpeak(byte dwTargetType, short nTargetId);

  private native void SetVideoDataInfo(int nWidth, int nHeight, int nframerate);

  private native int SetRtmpConfig(boolean bRTMP, String strUrl);

  private native int GetPNGdata(int nIndex, int[] pBuffer, int nSize);

  private native void ShowDebugLog(boolean bShow, String strPath);

  private native void SetEnableHardDecodec(boolean bEnable);

  private native int Getrtmpaddr();

  public native boolean SetWaterMark(boolean bShow, byte[] pData, int nX, int nY, int nWidth,
      int nHeight);

  private native int GetVersion(int index);

  public native void SetMixVideoConfig(byte nIndex, int nWidth, int nHeight, int nQuality,
      boolean bWaterMark, boolean bClearAllPic);

  private native void SetServerMode(int nMode);

  /**
   * Listener set through setPlayerStatusListener; it receives the same event, index and type that
   * playerStateCallBack logs.
   */
  public interface PlayerStatuCallBack {
    public void playerStatuCallback(int t, int index, byte type);
  }

  public void registerForNativeCrash(Context context) {
  }
}
