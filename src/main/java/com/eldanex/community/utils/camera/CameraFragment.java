/*
 * A square camera capture screen. surfaceCreated opens the camera chosen by cameraId, and
 * startPreview sets the display orientation, sizes, focus and flash before starting the preview.
 * The buttons switch cameras, cycle the flash and take a picture. onPictureTaken swaps this
 * fragment for EditSavePhotoFragment, passing the JPEG bytes, a rotation from OrientationTracker
 * and imageParams. cameraId, flashMode and imageParams are the shared state: they are saved in
 * onSaveInstanceState and restored in onCreate. The camera is released in onStop and opened again
 * in surfaceCreated or restartCamera.
 */
package com.eldanex.community.utils.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanex.community.R;

import java.io.IOException;
import java.util.List;

@SuppressLint("NewApi")
public class CameraFragment extends Fragment implements Camera.PictureCallback, SurfaceHolder.Callback {

    public static final String TAG = "CameraFragment";

    /**
     * Null until Camera.open succeeds, and set back to null by onStop and restartCamera after
     * release.
     */
    private Camera camera;
    private SquareCameraPreview preview;
    private SurfaceHolder surfaceHolder;

    /**
     * Set from the CameraInfo facing constants and passed directly to Camera.open and
     * Camera.getCameraInfo as the camera index.
     */
    private int cameraId;
    /**
     * One of the Parameters FLASH_MODE_* strings; the flash button cycles it.
     */
    private String flashMode;

    private OrientationTracker orientationTracker;
    /**
     * Preview size, cover size and orientations, shared with the cover animation and handed on to
     * the edit screen.
     */
    private ImageParameters imageParams;

    public static Fragment newInstance() {
        return new CameraFragment();
    }

    @SuppressWarnings("deprecation")
	//初始化OrientationTracker
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Created here because it needs a Context; it is enabled in onViewCreated and onStart and
        // disabled in onStop.
        orientationTracker = new OrientationTracker(activity);
    }

    //首次创建时bundle为空，重建时从bundle恢复之前保存的状态
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        if (savedInstanceState == null) {
            cameraId = getDefaultCameraId();
            flashMode = Parameters.FLASH_MODE_AUTO;
            imageParams = new ImageParameters();
        } else {//恢复保存的状态
            cameraId = savedInstanceState.getInt("camera_id");//摄像头id
            flashMode = savedInstanceState.getString("flash_mode");//闪光灯模式
            imageParams = savedInstanceState.getParcelable("image_info");//像素大小信息
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	return inflater.inflate(R.layout.li_camera_fragment_camera, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    	super.onViewCreated(view, savedInstanceState);
        orientationTracker.enable();
        
        // Setup the SurfaceView
        preview = (SquareCameraPreview) view.findViewById(R.id.camera_preview_view);
        preview.getHolder().addCallback(this);
        
        // Setup the top and bottom covers 
        final View coverTop = view.findViewById(R.id.cover_top_view);
        final View coverBottom = view.findViewById(R.id.cover_bottom_view);
        // Recomputed on every view creation, so a restored imageParams still reflects the current
        // configuration.
        imageParams.portrait = this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        if (savedInstanceState == null) {
            // On first creation the preview has no size yet, so the cover size and animation wait
            // for the first layout pass. The listener then removes itself so it runs only once.
            preview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressWarnings("deprecation")
				@Override
                public void onGlobalLayout() {
                    imageParams.previewWidth = preview.getWidth();
                    imageParams.previewHeight = preview.getHeight();
                    imageParams.coverWidth = imageParams.coverHeight = imageParams.calculateCoverWidthHeight(); 
                    animateCovers(coverTop, coverBottom);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        preview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        preview.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            });
        } else {//重建时直接按保存的尺寸设置顶部、底部遮罩
            // After recreation the saved cover size is applied directly with no animation: as the
            // height in portrait and as the width in landscape.
            if (imageParams.isPortrait()) {
                coverTop.getLayoutParams().height = imageParams.coverHeight;
                coverBottom.getLayoutParams().height = imageParams.coverHeight;
            } else {
                coverTop.getLayoutParams().width = imageParams.coverWidth;
                coverBottom.getLayoutParams().width = imageParams.coverWidth;
            }
        }

        // Setup the button that changes cameras
        final ImageView switchCameraButton = (ImageView) view.findViewById(R.id.change_camera);
        switchCameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//切换前后置摄像机
                // The front camera goes to back. The back camera goes to front when the device
                // reports one, otherwise it stays on back, and the camera is reopened in either
                // case.
                if (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    cameraId = getDefaultCameraId();
                } else {
                    cameraId = getPreferredCameraId();
                }
                restartCamera();
            }
        });
        
        // Update button for the current flash mode and set up touch listener
        final View autoFlashButton = view.findViewById(R.id.flash);
        autoFlashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles auto → on → off → auto; a value matching none of the three stays
                // unchanged.
                if (flashMode.equalsIgnoreCase(Parameters.FLASH_MODE_AUTO)) {
                    flashMode = Parameters.FLASH_MODE_ON;
                } else if (flashMode.equalsIgnoreCase(Parameters.FLASH_MODE_ON)) {
                    flashMode = Parameters.FLASH_MODE_OFF;
                } else if (flashMode.equalsIgnoreCase(Parameters.FLASH_MODE_OFF)) {
                    flashMode = Parameters.FLASH_MODE_AUTO;
                }
                updateFlashIcon();
                // Needs an open camera, because applyCameraParameters reads
                // camera.getParameters().
                applyCameraParameters();
            }
        });
        updateFlashIcon();
      //Set up the capture button
        final ImageView captureButton = (ImageView) view.findViewById(R.id.capture_image_button);
        captureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//拍照
                capturePhoto();
            }
        });
    }

    /**
     * Returns early when the view is gone; a mode other than the three leaves the label text as it
     * was.
     */
    private void updateFlashIcon() {//设置auto文字值
        final View view = getView();
        if (view == null) {
            return;
        }
        TextView autoFlash = (TextView) view.findViewById(R.id.auto_flash_icon);
        if (Parameters.FLASH_MODE_AUTO.equalsIgnoreCase(flashMode)) {
            autoFlash.setText("Auto");
        } else if (Parameters.FLASH_MODE_ON.equalsIgnoreCase(flashMode)) {
            autoFlash.setText("On");
        } else if (Parameters.FLASH_MODE_OFF.equalsIgnoreCase(flashMode)) {
            autoFlash.setText("Off");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    	outState.putInt("camera_id", cameraId);
        outState.putString("flash_mode", flashMode);
        outState.putParcelable("image_info", imageParams);
        super.onSaveInstanceState(outState);
    }

    /**
     * Both covers share imageParams and run the same 800 ms ease-in-out animation at the same
     * time.
     */
    private void animateCovers(View coverTop, View coverBottom) {//顶部、底部图动画
        CoverAnimation coverAnimationTop = new CoverAnimation(coverTop, imageParams);
        coverAnimationTop.setDuration(800);
        coverAnimationTop.setInterpolator(new AccelerateDecelerateInterpolator());
        coverTop.startAnimation(coverAnimationTop);
        
        CoverAnimation coverAnimationBottom = new CoverAnimation(coverBottom, imageParams);
        coverAnimationBottom.setDuration(800);
        coverAnimationBottom.setInterpolator(new AccelerateDecelerateInterpolator());
        coverBottom.startAnimation(coverAnimationBottom);
    }
    
    /**
     * If open throws, the exception is only printed and camera is not assigned by this call.
     */
    private void openCamera(int cameraId2) {
        try {
			camera = Camera.open(cameraId2);//打开指定摄像头
			preview.setCamera(camera);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    /**
     * The orientation and parameters must be set before setPreviewDisplay and startPreview.
     * surfaceHolder is the one stored by surfaceCreated.
     */
    private void startPreview() {//将预览view绑定到camera(surfaceHolder)
        if (camera == null) {
            return;
        }
        updateDisplayOrientation();
        applyCameraParameters();
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (IOException e) {
        	e.printStackTrace();
        }
    }

    /**
     * Callers check camera for null first; the preview view is detached before the caller releases
     * the camera.
     */
    private void stopPreview() {
        camera.stopPreview();
        preview.setCamera(null);
    }
    
    private void updateDisplayOrientation() {
    	CameraInfo cameraInfo = new CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);//获取摄像机信息
        int displayRotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();//屏幕旋转方向
        int degrees = 0;
        // Turns the Surface rotation constant into degrees; an unknown value leaves 0.
        switch (displayRotation) {
            case Surface.ROTATION_0: degrees = 0; break;
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
        }
        
        int displayOrientation;
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Compensate for the mirror of the front camera
            displayOrientation = (cameraInfo.orientation + degrees) % 360;
            displayOrientation = (360 - displayOrientation) % 360;  // Compensate for the mirror of the front camera
        } else {
            // Back example: sensor orientation 90 with display rotation 0 gives (90-0+360)%360 =
            // 90, so the preview is turned 90°.
            displayOrientation = (cameraInfo.orientation - degrees + 360) % 360;
        }
        imageParams.displayOrientation = displayOrientation;//方向角度
        imageParams.layoutOrientation = degrees;
        camera.setDisplayOrientation(imageParams.displayOrientation);
    }
    
    /**
     * Calls getView(), so the view must exist. It is reached from startPreview and from the flash
     * button.
     */
    private void applyCameraParameters() {
    	Camera.Parameters parameters = camera.getParameters();
    	
    	Size previewSize = getOptimalPreviewSize(parameters);//摄像机支持的预览大小
        Size pictureSize = getOptimalPictureSize(parameters);//camera支持的图片大小
        parameters.setPreviewSize(previewSize.width, previewSize.height);
        parameters.setPictureSize(pictureSize.width, pictureSize.height);
        
        // Continuous picture focus is set only when the camera lists it; otherwise the current
        // focus mode stays.
        if(parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)){
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        
        final View autoFlashButton = getView().findViewById(R.id.flash);//设置闪光灯
        List<String> supportedFlashModes = parameters.getSupportedFlashModes();
        // When flash is absent or the mode is unsupported, the camera's flash setting is left
        // alone and the button is hidden, while flashMode keeps its value.
        if (supportedFlashModes != null && supportedFlashModes.contains(flashMode)) {
            parameters.setFlashMode(flashMode);
            autoFlashButton.setVisibility(View.VISIBLE);
        } else {
            autoFlashButton.setVisibility(View.INVISIBLE);
        }
        camera.setParameters(parameters);
    }
    
    private Size getOptimalPreviewSize(Parameters parameters) {
        return chooseSize(parameters.getSupportedPreviewSizes(), 640);
    }

    private Size getOptimalPictureSize(Parameters parameters) {
        return chooseSize(parameters.getSupportedPictureSizes(), 1280);
    }

    /**
     * Picks the widest size whose width/4 equals height/3 under integer division. For example,
     * 640x480 (160 = 160) and 1280x960 (320 = 320) qualify, 1280x720 (320 vs 240) does not, and
     * 1280x960 wins.
     */
    private Size chooseSize(List<Size> choices, int defaultWidth) {
        Size bestSize = null;
        for (Size size : choices) {
            boolean is4by3 = (size.width / 4) == (size.height / 3);
            boolean isBiggerWidth = (bestSize == null || size.width > bestSize.width);
            if (is4by3 && isBiggerWidth) {
                bestSize = size;
            }
        }
        // With no 4:3 match, the last listed size is used.
        if (bestSize == null) {//没有4:3比例的时候取最后一个
            return choices.get(choices.size() - 1);
        } else {
        	return bestSize;
        }
    }
    
    /**
     * Releases the current camera before opening the new cameraId, since the preview is bound to
     * one open camera.
     */
    private void restartCamera() {//切换前后置摄像机
    	if(camera != null) {
    		stopPreview();
    		camera.release();
    		camera = null;
    	}
    	openCamera(cameraId);
    	startPreview();
    }

    /**
     * Uses the back-facing constant as the camera id.
     */
    private int getDefaultCameraId() {
    	return CameraInfo.CAMERA_FACING_BACK;
    }
    
    private int getPreferredCameraId() {//设备支持前置摄像头时返回前置，否则返回默认摄像头
    	if (getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
            return CameraInfo.CAMERA_FACING_FRONT;
        } else {
        	return getDefaultCameraId();
        }
    }

    /**
     * Freezes the last rounded sensor orientation at the tap. The fourth argument is the JPEG
     * callback, so onPictureTaken receives the encoded image.
     */
    private void capturePhoto() {
        orientationTracker.commitOrientation();//将当前方向放到临时变量中
    	camera.takePicture(null, null, null, this);
    }

    @Override
    public void onStart() {
        super.onStart();
        orientationTracker.enable();
    }

    /**
     * The tracker is disabled and the camera stopped and released; the next open happens in
     * surfaceCreated or restartCamera.
     */
    @Override
    public void onStop() {
        orientationTracker.disable();
        if(camera != null) {
        	stopPreview();
        	camera.release();
        	camera = null;
        }
        super.onStop();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int j, int k) {}

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {//打开并设置camera参数
        this.surfaceHolder = surfaceHolder;
        openCamera(cameraId);
        startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {}
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result is ignored; request code 1 is accepted without any action, and other
        // codes go to the superclass.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
        case 1:
        	break;
        default:
        	super.onActivityResult(requestCode, resultCode, data);
        	break;
        }
    }
    
    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        int photoRotation = getPhotoRotation();
        
        // Replaces this fragment with the edit screen, passing the JPEG bytes, the computed
        // rotation and imageParams.createCopy(). Adding the transaction to the back stack lets the
        // back button return to the camera.
        getFragmentManager().beginTransaction()
        .replace(R.id.fragment_container, EditSavePhotoFragment.newInstance(data, photoRotation, imageParams.createCopy()), EditSavePhotoFragment.TAG)
        .addToBackStack(null)
        .commit();
    }
    
    private int getPhotoRotation() {//计算照片需要旋转的角度
        int snapshotOrientation = orientationTracker.getOrientation();
        CameraInfo cameraInfo = new CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);

        int rotation;
        // Front example: sensor orientation 270 and device at 90 give (270-90+360)%360 = 180.
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            rotation = (cameraInfo.orientation - snapshotOrientation + 360) % 360;
        } else {
            // Back example: sensor orientation 90 and device at 90 give (90+90)%360 = 180.
            rotation = (cameraInfo.orientation + snapshotOrientation) % 360;
        }
        return rotation;
    }
    
    /**
     * Rounds raw sensor angles to multiples of 90. The latest value is kept as pending and copied
     * to orientation on commit.
     */
    private static class OrientationTracker extends OrientationEventListener {
        
        private int orientation;
        private int pendingOrientation;
        
        public OrientationTracker(Context context) {
            super(context, SensorManager.SENSOR_DELAY_NORMAL);
        }

        @Override
        public void onOrientationChanged(int i) {//设备方向改变
            // ORIENTATION_UNKNOWN (device lying flat) keeps the last pending value.
            if (i == ORIENTATION_UNKNOWN) {
                return;
            }
            pendingOrientation = roundOrientation(i);//将设备方向转到90的整数倍
        }

        /**
         * Quarter turns centred on each right angle: 44 → 0, 46 → 90, 226 → 270, 316 → 0.
         */
        private int roundOrientation(int i) {
        	if (i > 315 || i <= 45) {
                return 0;
            } else if (i > 45 && i <= 135) {
                return 90;
            } else if (i > 135 && i <= 225) {
                return 180;
            } else if (i > 225 && i <= 315) {
                return 270;
            } else {
                throw new RuntimeException("The physics as we know them are no more. Watch out for anomalies.");
            }
        }

        public void commitOrientation() {//将当前方向放到临时变量中
            orientation = pendingOrientation;
        }

        /**
         * Also commits, so the result is the pending value when onPictureTaken runs, which may
         * differ from the one stored when the capture button was pressed.
         */
        public int getOrientation() {
            commitOrientation();
            return orientation;
        }
    }
}
