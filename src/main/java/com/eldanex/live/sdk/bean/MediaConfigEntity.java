/*
 * Reads audio and video encoding settings from a JSON object whose keys put a type prefix, such as
 * float. or short., before each setting name. parse calls JSONObject.getInt directly instead of
 * BaseBean's getters. A missing or non-numeric key therefore throws JSONException, which
 * sneakyThrow passes on unchanged. A null object leaves every field at 0.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.http.BaseBean;

import org.json.JSONObject;

/**
 * 			"float.video.FramesPerSecond":20.0,
 			"char.video.CodeType":1,
 		    "short.video.ColorSpace":420,
 		    "char.video.Quality":3,
 		    "char.audio.CodeType":1,
 		    "long.audio.SampleRate":44100,
 		    "short.audio.Channels":2,
 		    "short.audio.BitsPerSample":16,
 		    "short.audio.BandWidth":48*1024,
 		    "short.audio.PerPackTimes":40
 *
 */
public class MediaConfigEntity extends BaseBean {
    public int videoFramesPerSecond; //float.video.FramesPerSecond'
    public int videoCodeType;  // char.video.CodeType'
    public int videoColorSpace;  // short.video.ColorSpace'
    public int videoQuality;  // char.video.Quality'

    public int audioCodeType;  // 'char.audio.CodeType'
    public int audioSampleRate;  // long.audio.SampleRate'
    public int audioChannels;  // short.audio.Channels'
    public int audioBitsPerSample;  // short.audio.BitsPerSample'
    public int audioBandWidth;  // short.audio.BandWidth'
    public int audioPerPackTimes;  // short.audio.PerPackTimes'

    public MediaConfigEntity() {
        super();
    }

    @Override
    public void parse(JSONObject json) {
        try {
            if (json != null) {
                // getInt converts a number with intValue, so a frames-per-second value of 20.0
                // becomes 20 and 29.97 would become 29.
                videoFramesPerSecond = json.getInt("float.video.FramesPerSecond");
                videoCodeType = json.getInt("char.video.CodeType");
                videoColorSpace = json.getInt("short.video.ColorSpace");
                videoQuality = json.getInt("char.video.Quality");
                audioCodeType = json.getInt("char.audio.CodeType");
                audioSampleRate = json.getInt("long.audio.SampleRate");
                audioChannels = json.getInt("short.audio.Channels");
                audioBitsPerSample = json.getInt("short.audio.BitsPerSample");
                audioBandWidth = json.getInt("short.audio.BandWidth");
                audioPerPackTimes = json.getInt("short.audio.PerPackTimes");
            }
        } catch (Throwable e) {
            // Rethrows without wrapping, although this parse declares no checked exception.
            throw sneakyThrow(e);
        }
    }

    // 原样抛出异常，不做包装
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
