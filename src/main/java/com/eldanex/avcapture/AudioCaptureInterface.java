/*
 * Declares a pull-style microphone source: open it, start it, read chunks again and again, then
 * close it. Results come back as enum codes, and sizes come back through one-element out arrays.
 */
package com.eldanex.avcapture;

/**
 * 音频采集接口
 */
public interface AudioCaptureInterface {

    enum OpenAudioDeviceReturn {
        OPEN_DEVICE_SUCCESS, OPEN_DEVICE_FAILED
    }

    enum GetAudioDataReturn {
        RET_SUCCESS, RET_FAILED
    }

    /**
     * Opens the microphone; bufferSize[0] receives the size of one read in bytes.
     */
    OpenAudioDeviceReturn OpenAudioDevice(int samplesPerSec, int channels, int bitsPerSample, int[] bufferSize);

    void StartAudioCapture();

    /**
     * Reads up to length bytes into data; readSize[0] receives the number of bytes read.
     */
    GetAudioDataReturn GetAudioData(byte[] data, int length, int[] readSize);

    void CloseAudioDevice();
}
