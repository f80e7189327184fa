/*
 * Captures NV21 preview frames through the old Camera API and hands them out by polling.
 * OpenVideoDevice configures the camera, gives it an off-screen SurfaceTexture as its preview
 * target and sizes one shared frame buffer. StartVideoCapture registers this object as the preview
 * callback. onPreviewFrame overwrites the buffer and sets frameReady, and GetFrameData copies the
 * buffer out and clears the flag. A slow poller therefore only ever sees the latest frame. These
 * methods and CloseVideoDevice all lock this instance, so a copy never interleaves with a write.
 */
package com.eldanex.avcapture.impl;

import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.eldanex.avcapture.VideoCaptureInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 摄像头采集 (Camera preview, NV21)
 */
public class VideoCapture implements VideoCaptureInterface, Camera.PreviewCallback {
    private Camera camera;
    private SurfaceTexture texture;
    private byte[] frame;
    private boolean frameReady;

    @Override
    public List<CameraDeviceInfo> EnumerateCameraDevice() {
        List<CameraDeviceInfo> list = new ArrayList<CameraDeviceInfo>();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            CameraDeviceInfo device = new CameraDeviceInfo();
            // Only the facing is read here, so m_nMaxZoom is left at 0 in every entry.
            device.m_nType = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? 1 : 0;
            list.add(device);
        }
        return list;
    }

    @Override
    public OpenVideoDeviceReturn OpenVideoDevice(int index, int width, int height, int fps, int[] result) {
        try {
            camera = Camera.open(index);
            Camera.Parameters params = camera.getParameters();
            params.setPreviewSize(width, height);
            params.setPreviewFormat(ImageFormat.NV21);
            if (fps > 0) {
                params.setPreviewFrameRate(fps);
            }
            camera.setParameters(params);
            // A preview needs a target; this texture gives it one that no view shows.
            texture = new SurfaceTexture(0);
            camera.setPreviewTexture(texture);
            // NV21 takes 12 bits per pixel: a full Y plane plus VU at quarter resolution. For
            // 640x480 that is 460800 bytes.
            frame = new byte[width * height * 3 / 2];
            result[0] = frame.length;
            return OpenVideoDeviceReturn.OPEN_DEVICE_SUCCESS;
        } catch (Exception e) {
            // Any failure while opening or configuring releases whatever was acquired so far.
            CloseVideoDevice();
            return OpenVideoDeviceReturn.OPEN_DEVICE_FAILED;
        }
    }

    @Override
    public void StartVideoCapture() {
        if (camera != null) {
            // The callback is registered before the preview starts, so the first frames are not
            // missed.
            camera.setPreviewCallback(this);
            camera.startPreview();
        }
    }

    @Override
    public synchronized void onPreviewFrame(byte[] data, Camera cam) {
        if (data != null && frame != null) {
            // Copies at most the buffer's length, so a larger preview frame is cut short instead
            // of overrunning it.
            System.arraycopy(data, 0, frame, 0, Math.min(data.length, frame.length));
            frameReady = true;
        }
    }

    @Override
    public synchronized GetFrameDataReturn GetFrameData(byte[] data, int length) {
        if (!frameReady) {
            return GetFrameDataReturn.RET_NO_FRAME;
        }
        // Copies min(length, frame size) bytes; a shorter destination gets only its first length
        // bytes.
        System.arraycopy(frame, 0, data, 0, Math.min(length, frame.length));
        frameReady = false;
        return GetFrameDataReturn.RET_SUCCESS;
    }

    @Override
    public synchronized void CloseVideoDevice() {
        if (camera != null) {
            // Clearing the callback first stops further writes into the buffer while the camera is
            // released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (texture != null) {
            texture.release();
            texture = null;
        }
        frameReady = false;
    }
}
