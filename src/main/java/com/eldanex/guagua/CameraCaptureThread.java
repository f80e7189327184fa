/*
 * Runs a capture loop on its own thread that pulls 640x480 camera frames, rotates and mirrors them
 * by camera type and screen orientation, applies either a beauty transform or a filter effect,
 * then scales and cuts them to the configured frame size and hands each result to the player.
 * openCamera must have been called before frames arrive, because it fills the device list that
 * processFrame reads for the opened camera and it starts capture. requestStop sets a volatile flag
 * that ends the loop. After that, run releases the effect handle, closes the device and disables
 * the orientation listener. The six frame buffers are allocated once at the start of run and
 * reused for every frame.
 */
package com.eldanex.guagua;

import android.content.Context;
import android.content.res.Configuration;
import android.view.OrientationEventListener;

import com.eldanex.avcapture.VideoCaptureInterface;
import com.eldanex.avcapture.impl.VideoCapture;
import com.eldanex.community.LiveApplication;
import com.eldanex.imagetransform.ImageTransform;
import com.eldanex.mediafilter.LibFilter;
import com.eldanex.mediafilter.LibProcess;
import com.eldanex.player.RtpMobilePlayer;
import com.eldanex.player.STRU_VIDEO_CONFIG_INFO;

import java.util.List;

public class CameraCaptureThread extends Thread {
    private RtpMobilePlayer player  = null;
    private VideoCaptureInterface camera = new VideoCapture();
    private short  cameraIndex = 0;
    private int cameraType = 1;
    /**
     * Beauty strengths used both for initBeauty and for the effect options; when both are zero or
     * below, the effect is skipped and frames are only converted.
     */
    private int whiteValue = 40, smoothValue = 40;

    /**
     * effectOptionsPending makes processFrame send the effect options once per new effect handle;
     * beautyEnabled chooses the imageTransform beauty path over the LibFilter effect path for the
     * whole run.
     */
    private boolean effectOptionsPending = true, beautyEnabled;
    /**
     * filterWidth and filterHeight are the frame size after rotation and mirroring, outWidth and
     * outHeight the size after scaling; both pairs are recomputed on every frame because they
     * depend on camera type and screen orientation.
     */
    private int effectHandle = 0, captureWidth, captureHeight, sourceWidth, sourceHeight, scaledWidth, scaledHeight, outWidth, outHeight, filterWidth, filterHeight, zoomLevel;
    private int orientation, maxZoom, channelId;
    /**
     * Beauty handle supplied by the caller; it is reused until it is zero or until an orientation
     * switch forces a new one at the new filter size.
     */
    private long beautyHandle;
    private boolean zoomEnabled, needReset;
    /**
     * Written by requestStop from another thread and read by the capture loop, hence volatile.
     */
    private volatile boolean stopped = false;
    /**
     * Pipeline buffers in order: raw capture, rotated, mirrored, filtered, scaled, and the final
     * output cut to the configured size; each holds one and a half bytes per pixel, e.g.
     * 640*480*3/2 = 460800 for the capture-sized ones.
     */
    byte[] rawFrame, rotatedFrame, mirroredFrame, filteredFrame, scaledFrame, outputFrame;
    LibFilter.ImageTypeInfo imageTypeInfo = new LibFilter.ImageTypeInfo();
    LibFilter.BeautyMagicInfo beautyInfo = new LibFilter.BeautyMagicInfo();
    private STRU_VIDEO_CONFIG_INFO config;
    private ImageTransform imageTransform;
    private List<VideoCaptureInterface.CameraDeviceInfo> cameraDevices;
    /**
     * 0 after a portrait frame and 1 after a landscape one; a change between the two sets
     * needReset so the beauty or effect handle is rebuilt for the swapped dimensions.
     */
    private int lastOrientation = 0;

    public CameraCaptureThread(RtpMobilePlayer rtpMobilePlayer, STRU_VIDEO_CONFIG_INFO config, int channelId, ImageTransform imageTransform, boolean beautyEnabled, long beautyHandle) {
        this.player = rtpMobilePlayer;
        this.config = config;
        this.channelId = channelId;
        this.imageTransform = imageTransform;
        this.beautyEnabled = beautyEnabled;
        this.beautyHandle = beautyHandle;
    }

    @Override
    public void run() {
        // When an application context exists, the listener stores the device angle in orientation,
        // which processFrame reads on the capture thread to decide the landscape rotation.
        OrientationEventListener orientationListener = LiveApplication.getInstance2() != null ? new OrientationEventListener(LiveApplication.getInstance2()) {
            @Override
            public void onOrientationChanged(int mOrientation) {
                orientation = mOrientation;
            }
        } : null;
        if (orientationListener != null)
            orientationListener.enable();
        // Fixed capture size, matching the 640x480 requested in openCamera.
        captureWidth = 640;
        captureHeight = 480;
        sourceWidth = config.m_sFrameWidth;
        sourceHeight = config.m_sFrameHeight;
        // fit the requested frame size into the camera's aspect ratio before cutting
        if (sourceWidth < captureHeight && sourceHeight < captureWidth) {
            // Width keeps the source width and height follows the 480:640 camera ratio; if that
            // height is too short, the source height is used and the width derived from it. E.g.
            // 240x400: 240*640/480 = 320 < 400, so height 400 and width 400*480/640 = 300, later
            // cut to 240x400. A 360x480 source gives exactly 360x480.
            scaledHeight = sourceWidth * captureWidth / captureHeight;
            scaledWidth = sourceWidth;
            if (scaledHeight < sourceHeight) {
                scaledHeight = sourceHeight;
                scaledWidth = scaledHeight * captureHeight / captureWidth;
            }
        }
        else {
            // Once a source is 480 or more wide or 640 or more high, the full rotated capture size
            // 480x640 is used and the cut step trims it.
            scaledHeight = captureWidth;
            scaledWidth = captureHeight;
        }
        rawFrame = new byte[captureWidth * captureHeight * 3 / 2];
        rotatedFrame = new byte[captureWidth * captureHeight * 3 / 2];
        mirroredFrame = new byte[captureWidth * captureHeight * 3 / 2];
        filteredFrame = new byte[captureWidth * captureHeight * 3 / 2];
        scaledFrame = new byte[scaledWidth * scaledHeight * 3 / 2];
        outputFrame = new byte[sourceWidth * sourceHeight * 3 / 2];

        // Polls about every millisecond; an interrupt is only logged, so the loop ends solely
        // through the stopped flag.
        while (!stopped) {
            try {
                sleep(1, 10);
                if (stopped)
                    break;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Frames that fail to read are dropped without processing.
            VideoCaptureInterface.GetFrameDataReturn getFrame = camera.GetFrameData(rawFrame, rawFrame.length);
            if (getFrame == VideoCaptureInterface.GetFrameDataReturn.RET_SUCCESS)
                processFrame();
        }
        // Runs once the loop exits: the effect handle is released, the device list is cleared so a
        // later openCamera enumerates again, and the camera is closed.
        if (effectHandle != 0)
            LibFilter.EffectClose(effectHandle);
        cameraDevices = null;
        effectHandle = 0;
        camera.CloseVideoDevice();
        if (orientationListener != null)
            orientationListener.disable();
    }

    /**
     * Reads the current screen configuration; without an application context it reports portrait.
     */
    private boolean isLandscape() {
        Context context = LiveApplication.getInstance2();
        if (context != null)
            return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        return false;
    }

    private void processFrame() {
        // Type 0 is rotated without mirroring and never touches lastOrientation; other types are
        // rotated according to screen orientation and then mirrored.
        int what = cameraDevices.get(cameraIndex).m_nType;
        if (what == 0) {
            LibProcess.ImageRoate(rawFrame, rotatedFrame, captureWidth, captureHeight, 1, 1);
            System.arraycopy(rotatedFrame, 0, mirroredFrame, 0, rotatedFrame.length);
            // After this rotation the frame is 480 wide and 640 high, so the portrait scaled size
            // is the target.
            filterWidth = captureHeight;
            filterHeight = captureWidth;
            outWidth = scaledWidth;
            outHeight = scaledHeight;
        }
        else if (isLandscape()) {
            // In landscape the frame is rotated only when the angle is in [0,180); other angles,
            // including the -1 the listener reports when it cannot tell, keep the raw frame. The
            // output size is the scaled size with width and height swapped.
            if (orientation >= 0 && orientation < 180)
                LibProcess.ImageRoate(rawFrame, rotatedFrame, captureWidth, captureHeight, 2, 1);
            else
                System.arraycopy(rawFrame, 0, rotatedFrame, 0, rawFrame.length);
            LibProcess.ImageMirror(rotatedFrame, mirroredFrame, captureWidth, captureHeight);
            filterWidth = captureWidth;
            filterHeight = captureHeight;
            outWidth = scaledHeight;
            outHeight = scaledWidth;
            // A switch from portrait to landscape flags a reset because filterWidth and
            // filterHeight swap.
            if (lastOrientation == 0)
                needReset = true;
            lastOrientation = 1;
        }
        else {
            // Portrait for non-zero types: rotate, then mirror at the rotated 480x640 size.
            LibProcess.ImageRoate(rawFrame, rotatedFrame, captureWidth, captureHeight, 3, 1);
            LibProcess.ImageMirror(rotatedFrame, mirroredFrame, captureHeight, captureWidth);
            filterWidth = captureHeight;
            filterHeight = captureWidth;
            outWidth = scaledWidth;
            outHeight = scaledHeight;
            if (lastOrientation == 1)
                needReset = true;
            lastOrientation = 0;
        }
        if (beautyEnabled) {
            // A beauty handle is created on first use or after an orientation switch, at the
            // current filter size.
            if (beautyHandle == 0 || needReset) {
                beautyHandle = imageTransform.initBeauty(filterWidth, filterHeight, smoothValue, whiteValue, 3, 1);
                needReset = false;
            }
            imageTransform.beauty(beautyHandle, mirroredFrame, filteredFrame);
        }
        else {
            // A new effect handle also queues its options, since the options belong to the handle.
            if (effectHandle == 0 || needReset) {
                effectHandle = LibFilter.EffectInit(filterWidth, filterHeight);
                needReset = false;
                effectOptionsPending = true;
            }
            // Options are sent once for each new effect handle.
            if (effectOptionsPending) {
                effectOptionsPending = false;
                imageTypeInfo.m_iInType = 3;
                imageTypeInfo.m_iOutType = 1;
                LibFilter.EffectSetOptions(effectHandle, 5, imageTypeInfo);
                // The beauty option is turned off only when both strengths are zero or below.
                if (smoothValue <= 0 && whiteValue <= 0)
                    beautyInfo.m_iEnable = 0;
                else
                    beautyInfo.m_iEnable = 1;
                beautyInfo.m_iSmoothValue = smoothValue;
                beautyInfo.m_iWhiteValue = whiteValue;
                LibFilter.EffectSetOptions(effectHandle, 7, beautyInfo);
            }
            // With both strengths zero or below, the effect is bypassed and the mirrored frame is
            // only converted into filteredFrame.
            if (whiteValue <= 0 && smoothValue <= 0)
                LibProcess.ImageConver(mirroredFrame, mirroredFrame.length, filteredFrame, filteredFrame.length, filterWidth, filterHeight, 1);
            else
                LibFilter.Effect(effectHandle, mirroredFrame, mirroredFrame.length, filteredFrame, filteredFrame.length);
        }
        // Scaling happens only when both dimensions differ. E.g. the default 480x640 output
        // matches the portrait filter size and is copied, while a 300x400 target is scaled down
        // from 480x640.
        if (outWidth != filterWidth && outHeight != filterHeight)
            LibProcess.ImageScale(filteredFrame, filterWidth, filterHeight, scaledFrame, outWidth, outHeight, 2);
        else
            System.arraycopy(filteredFrame, 0, scaledFrame, 0, filteredFrame.length);
        // Cuts the scaled frame down to the configured source size, e.g. 300x400 to 240x400.
        LibProcess.ImageCut(scaledFrame, outputFrame, outWidth, outHeight, sourceWidth, sourceHeight, 2);
        // Skips delivery if a stop was requested while this frame was being processed.
        if (!stopped)
            player.setCaptureData((byte) 1, outputFrame, outputFrame.length);
    }

    /**
     * Opens the first enumerated camera of the requested type at 640x480 and the configured frame
     * rate, closing any open device first, then starts capture and resets zoom to that device's
     * limits. It returns false only when a call throws; if no device of that type opens, the
     * result stays true and cameraIndex keeps its previous value.
     */
    public boolean openCamera(int preferredCameraType) {
        boolean result = true;
        try {
            // The device list is enumerated once and kept until run finishes.
            if (cameraDevices == null)
                cameraDevices = camera.EnumerateCameraDevice();
            int[] retOpen = new int[1];
            for (int i = 0; i < cameraDevices.size(); i++) {
                if (cameraDevices.get(i).m_nType == preferredCameraType) {
                    camera.CloseVideoDevice();
                    VideoCaptureInterface.OpenVideoDeviceReturn ret = camera.OpenVideoDevice(i, 640, 480, config.m_sFramesPerSec, retOpen);
                    if (ret == VideoCaptureInterface.OpenVideoDeviceReturn.OPEN_DEVICE_SUCCESS) {
                        maxZoom = cameraDevices.get(i).m_nMaxZoom;
                        zoomLevel = 0;
                        zoomEnabled = false;
                        cameraIndex = (short) i;
                        camera.StartVideoCapture();
                        result = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Only sets the flag; the capture thread notices it at its next check and then releases its
     * resources.
     */
    public void requestStop() {
        stopped = true;
    }
}
