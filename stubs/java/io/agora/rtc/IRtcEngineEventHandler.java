/*
 * Gives each RTC engine callback an empty body, so a subclass overrides only the events it
 * handles; volume reports carry uid and volume pairs.
 */
package io.agora.rtc;

/**
 * Stand-in for Agora RTC SDK's io.agora.rtc.IRtcEngineEventHandler: the callbacks the app overrides,
 * all empty by default.
 */
public abstract class IRtcEngineEventHandler {

    public static class AudioVolumeInfo {
        public int uid;
        public int volume;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {}
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {}
    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {}
    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {}
    public void onStreamMessage(int uid, int streamId, byte[] data) {}
    public void onWarning(int warn) {}
    public void onAudioMixingFinished() {}
    public void onClientRoleChanged(int oldRole, int newRole) {}
    public void onAudioEffectFinished(int soundId) {}
    public void onUserOffline(int uid, int reason) {}
    public void onUserMuteVideo(int uid, boolean muted) {}
    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {}
    public void onError(int err) {}
    public void onLastmileQuality(int quality) {}
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {}
    public void onConnectionInterrupted() {}
    public void onConnectionLost() {}
    public void onStreamMessageError(int uid, int streamId, int error, int missed, int cached) {}
    public void onRequestToken() {}
    public void onStreamPublished(String url, int error) {}
    public void onRemoteVideoStateChanged(int uid, int state) {}
}
