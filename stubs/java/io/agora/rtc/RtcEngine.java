/*
 * Nothing is rendered and no network is used: setup and volume calls return 0 and do nothing, and
 * destroy releases nothing.
 */
package io.agora.rtc;

import android.content.Context;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;

/**
 * Stand-in for Agora RTC SDK's io.agora.rtc.RtcEngine (the real engine needs Android-only native
 * libraries): only the members the app calls. Joining a channel reports success to the handler;
 * no audio or video is carried.
 */
public class RtcEngine {
    private final IRtcEngineEventHandler handler;
    private String channel;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        return new RtcEngine(handler);
    }

    public static synchronized void destroy() {
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    /**
     * The success callback runs on the caller's thread before joinChannel returns, and optionalUid
     * is reported as given even when it is 0, whereas the Agora SDK calls back later and assigns
     * its own uid for 0.
     */
    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        channel = channelName;
        if (handler != null) handler.onJoinChannelSuccess(channelName, optionalUid, 0);
        return 0;
    }

    public int leaveChannel() {
        channel = null;
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas remote) {
        return 0;
    }

    public int setRecordingAudioFrameParameters(int sampleRate, int channel, int mode, int samplesPerCall) {
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        return 0;
    }

    public int adjustRecordingSignalVolume(int volume) {
        return 0;
    }

    public int adjustPlaybackSignalVolume(int volume) {
        return 0;
    }
}
