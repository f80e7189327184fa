package com.eldanex.mediafilter;

/**
 *
 * 图像处理类: 格式转换、旋转、裁剪、镜像和缩放的本地方法封装
 */
public class LibProcess {

    /* 格式转换参数宏 */
    public final static int COLOR_CONVERT_NV21_TO_I420 = 1; //format change from nv21 to i420
    /**
     * Values for the format argument of ImageConver. They are passed to native code as-is, so
     * renumbering one changes which conversion runs.
     */
    public final static int COLOR_CONVERT_NV21_TO_RGB32 = 2; //format change from nv21 to rgb32
    public final static int COLOR_CONVERT_I420_TO_RGB32 = 3; //format change from i420 to rgb32
    public final static int COLOR_CONVERT_RGB32_TO_I420 = 4; //format change from rgb32 to i420
    public final static int COLOR_CONVERT_NV21_TO_RGB565 = 5; //format change from nv21 to rgb565
    public final static int COLOR_CONVERT_RGB565_TO_I420 = 6; //format change from rgb565 to i420
    public final static int COLOR_CONVERT_RGB565_TO_RGB32 = 7; //format change from rgb565 to rgb32
    public final static int COLOR_CONVERT_NV12_TO_I420 = 8; //format change from nv12 to i420
    public final static int COLOR_CONVERT_NV12_TO_RGB32 = 9; //format change from nv12 to rgb32
    public final static int COLOR_CONVERT_NV12_TO_RGB565 = 10; //format change from nv12 to rgb565
    public final static int COLOR_CONVERT_I420_TO_NV12 = 11; //format change from i420 to nv12
    public final static int COLOR_CONVERT_I420_TO_NV21 = 12; //format change from i420 to nv21
    public final static int COLOR_CONVERT_RGB32_TO_NV12 = 13; //format change from rgb32 to nv12
    public final static int COLOR_CONVERT_RGB32_TO_NV21 = 14; //format change from rgb32 to nv21
    public final static int COLOR_CONVERT_I420_TO_RGBA = 15; //format change from i420 to RGBA

    /**
     * <br>功能简述: version of MediaFilter
     */
    public static native int GetMediaFilterVersion();


    /**
     *
     * <br>功能简述: 旋转
     * <br>功能详细描述: 旋转 90/180/270度
     * @param sourceData 源数据
     * @param targetData 目标数据
     * @param width 源数据的宽度
     * @param height 源数据的高度
     * @param format 帧格式。支持nv21, i420
     * @param rotateType 旋转角度,支持 90,180,270度旋转
     */
    public static native int ImageRoate(
            byte[] sourceData,
            byte[] targetData,
            int width,
            int height,
            int format,
            int rotateType
    );
    /**
     * Format codes for ImageRoate only. The same numbers mean other things in the cut and scale
     * sets.
     */
    public final static int DEF_IMAGE_ROTATE_FMT_NV21 = 1;
    public final static int DEF_IMAGE_ROTATE_FMT_I420 = 2;
    /**
     * rotateType takes these codes (1 to 3), named for 90, 180 and 270 degrees.
     */
    public final static int DEF_IMAGE_ROTATE_TYPE_90 = 1;
    public final static int DEF_IMAGE_ROTATE_TYPE_180 = 2;
    public final static int DEF_IMAGE_ROTATE_TYPE_270 = 3;

    /**
     *
     * <br>功能简述: 图像裁剪
     * <br>功能详细描述: 中心裁剪
     * @param sourceData 源数据
     * @param targetData 目标数据
     * @param width 源数据的宽度
     * @param height 源数据的高度
     * @param outwidth 目标数据的宽度
     * @param outheight 目标数据的高度
     * @param cutType 裁剪类型, 支持 nv21，nv12，i420
     */
    public static native int ImageCut(
            byte[] sourceData,
            byte[] targetData,
            int width,
            int height,
            int outwidth,
            int outheight,
            int cutType
    );
    /**
     * Codes for the cutType argument of ImageCut. All of them crop around the centre and differ
     * only in pixel layout. They are a separate set from the rotate and scale codes.
     */
    public final static int DEF_IMAGE_CUT_TYPE_CENTER_NV21 = 1;
    public final static int DEF_IMAGE_CUT_TYPE_CENTER_I420 = 2;
    public final static int DEF_IMAGE_CUT_TYPE_CENTER_NV12 = 3;

    /**
     *
     * <br>功能简述: YUV图像的镜像翻转
     * @param sourceData 源数据
     * @param targetData 目标数据
     * @param width 源数据的宽度
     * @param height 源数据的高度
     */
    public static native int ImageMirror(
            byte[] sourceData,
            byte[] targetData,
            int width,
            int height
    );

    /**
     *
     * <br>功能简述: 格式转换
     * @param sourceData 源数据
     * @param sourceLength 源数据 长度
     * @param targetData 目标数据
     * @param targetLength 目标数据 长度
     * @param width 图像宽度
     * @param height 图像高度
     * @param format COLOR_CONVERT_XXX
     */
    public static native int ImageConver(
            byte[] sourceData,
            int sourceLength,
            byte[] targetData,
            int targetLength,
            int width,
            int height,
            int format
    );

    /**
     * Codes for the scaleType argument of ImageScale. The numbers match the cut codes but the sets
     * are separate.
     */
    public final static int DEF_IMAGE_SCALE_TYPE_NV21 = 1;
    public final static int DEF_IMAGE_SCALE_TYPE_I420 = 2;
    public final static int DEF_IMAGE_SCALE_TYPE_NV12 = 3;

    /**
     * <br>功能简述: 图像缩放
     * @param sourceData 源数据
     * @param sourceWidth 源图像 宽度
     * @param sourceHeight 源图像 高度
     * @param targetData 目标数据
     * @param targetWidth 目标图像 宽度
     * @param targetHeight 目标图像 高度
     * @param scaleType DEF_IMAGE_SCALE_TYPE_NV21 ： NV21<br>
     * DEF_IMAGE_SCALE_TYPE_I420  ： I420 <br>
     * DEF_IMAGE_SCALE_TYPE_NV12  ： NV12<br>
     */
    public static native int ImageScale(
            byte[] sourceData,
            int sourceWidth,
            int sourceHeight,
            byte[] targetData,
            int targetWidth,
            int targetHeight,
            int scaleType
    );


    static {
        // Loads the MediaFilter native library when the class is first initialized. Every native
        // method above needs it, and if it cannot be loaded, class initialization fails with
        // UnsatisfiedLinkError.
        System.loadLibrary("MediaFilter");
    }

}
