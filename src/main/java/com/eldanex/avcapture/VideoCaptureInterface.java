/*
 * Declares a pull-style camera source: list the cameras, open one by index at a preview size,
 * start it, poll it for frames, then close it. Status comes back as enum codes, and the frame size
 * comes back through a one-element out array.
 */
package com.eldanex.avcapture;

import java.util.List;

/**
 * 视频采集接口
 */
public interface VideoCaptureInterface {

    enum OpenVideoDeviceReturn {
        OPEN_DEVICE_SUCCESS, OPEN_DEVICE_FAILED
    }

    enum GetFrameDataReturn {
        /**
         * RET_NO_FRAME is an ordinary answer when nothing new has arrived since the last take.
         */
        RET_SUCCESS, RET_NO_FRAME
    }

    /**
     * One camera: m_nType 0 = back, 1 = front; m_nMaxZoom is the largest zoom step.
     */
    class CameraDeviceInfo {
        public int m_nType;
        public int m_nMaxZoom;
    }

    List<CameraDeviceInfo> EnumerateCameraDevice();

    /**
     * Opens camera index with an NV21 preview of width x height at fps; result[0] receives the
     * frame size in bytes.
     */
    OpenVideoDeviceReturn OpenVideoDevice(int index, int width, int height, int fps, int[] result);

    void StartVideoCapture();

    /**
     * Copies the newest frame not yet taken into data.
     */
    GetFrameDataReturn GetFrameData(byte[] data, int length);

    void CloseVideoDevice();
}
