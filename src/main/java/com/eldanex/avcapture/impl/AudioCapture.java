/*
 * Records PCM from the microphone through one AudioRecord kept in a field. OpenAudioDevice builds
 * it at the platform's minimum buffer size, StartAudioCapture starts it, GetAudioData reads chunks
 * and CloseAudioDevice stops and releases it. Every method copes with a null record, so a call
 * before open or after close does nothing or reports failure.
 */
package com.eldanex.avcapture.impl;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.eldanex.avcapture.AudioCaptureInterface;

/**
 * 麦克风采集 (AudioRecord, PCM)
 */
public class AudioCapture implements AudioCaptureInterface {
    private AudioRecord record;

    @Override
    public OpenAudioDeviceReturn OpenAudioDevice(int samplesPerSec, int channels, int bitsPerSample, int[] bufferSize) {
        // Any channel count other than 2 falls back to mono, and any bit depth other than 8 falls
        // back to 16-bit.
        int channelConfig = channels == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        int format = bitsPerSample == 8 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT;
        int size = AudioRecord.getMinBufferSize(samplesPerSec, channelConfig, format);
        // getMinBufferSize returns a negative error code for a combination the device rejects, so
        // no recorder is built in that case.
        if (size <= 0) {
            return OpenAudioDeviceReturn.OPEN_DEVICE_FAILED;
        }
        record = new AudioRecord(MediaRecorder.AudioSource.MIC, samplesPerSec, channelConfig, format, size);
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            // Releases the half-built recorder and nulls the field, so later calls see no device.
            CloseAudioDevice();
            return OpenAudioDeviceReturn.OPEN_DEVICE_FAILED;
        }
        bufferSize[0] = size;
        return OpenAudioDeviceReturn.OPEN_DEVICE_SUCCESS;
    }

    @Override
    public void StartAudioCapture() {
        if (record != null) {
            record.startRecording();
        }
    }

    @Override
    public GetAudioDataReturn GetAudioData(byte[] data, int length, int[] readSize) {
        // With no device n stays 0 and the call fails; negative error codes from read fail the
        // same way.
        int n = record == null ? 0 : record.read(data, 0, length);
        if (n <= 0) {
            return GetAudioDataReturn.RET_FAILED;
        }
        readSize[0] = n;
        return GetAudioDataReturn.RET_SUCCESS;
    }

    @Override
    public void CloseAudioDevice() {
        if (record != null) {
            // A recorder that was opened but never started is not recording, so stop is skipped
            // for it.
            if (record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                record.stop();
            }
            record.release();
            record = null;
        }
    }
}
