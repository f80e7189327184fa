/*
 * Binds the native MediaFilter effect calls. EffectInit takes a frame size, and the other three
 * take an int handle. EffectSetOptions passes one of the nested option objects under its type
 * number, and Effect works from a source byte buffer into a target buffer.
 */
package com.eldanex.mediafilter;

/**
 * 滤镜处理类: 美颜/特效滤镜的本地方法封装 (MediaFilter 库)
 */
public class LibFilter {

    /** Option 5 of EffectSetOptions: input and output frame types. */
    public static class ImageTypeInfo {
        public int m_iInType;
        public int m_iOutType;
    }

    /** Option 7 of EffectSetOptions: beauty switch and strengths. */
    public static class BeautyMagicInfo {
        public int m_iEnable;
        public int m_iSmoothValue;
        public int m_iWhiteValue;
    }

    public static native int EffectInit(int width, int height);

    public static native int EffectSetOptions(int handle, int optionType, Object options);

    public static native int Effect(int handle, byte[] sourceData, int sourceLength, byte[] targetData, int targetLength);

    public static native int EffectClose(int handle);

    static {
        // Runs once when the class is initialised, so the library is loaded before any native
        // method can be called; a missing library fails at that point.
        System.loadLibrary("MediaFilter");
    }
}
