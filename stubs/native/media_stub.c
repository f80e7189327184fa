/*
 * Stand-in for the native media libraries (libMedia, libMediaFilter, libImageTransform,
 * libmediaplayer) that com.eldanex.player.RtpMobilePlayer.loadLibrary() loads. The real
 * libraries are Android-only binaries of the media engine; this one is built for the host so
 * that the libraries load. It decodes nothing.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    return JNI_VERSION_1_6;
}
