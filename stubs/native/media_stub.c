/*
 * Stand-in for the native media libraries (libMedia, libMediaFilter, libImageTransform,
 * libmediaplayer) that com.eldanex.player.RtpMobilePlayer.loadLibrary() loads. The real
 * libraries are Android-only binaries of the media engine; this one is built for the host so
 * that the libraries load, and it decodes nothing: every JNI method the player, LibFilter,
 * LibProcess and ImageTransform declare answers a neutral value. The player keeps who speaks on
 * each mic (SetSpeakerInfo) and reports the state back through RtpMobilePlayer.playerStateCallBack
 * as the real engine does: first frame rendered for a speaker, no media for an empty mic.
 */
#include <jni.h>
#include <stddef.h>

#define EVENT_VIDEO_START_TO_RENDER 10
#define EVENT_NO_MEDIA 13

static jobject player = NULL;
static jboolean created = JNI_FALSE;
static jlong speakers[3];

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    return JNI_VERSION_1_6;
}

/* RtpMobilePlayer.playerStateCallBack(int event, int micIndex, byte type) */
static void report(JNIEnv *env, jint event, jint mic, jbyte type) {
    if (player == NULL) return;
    jclass c = (*env)->GetObjectClass(env, player);
    jmethodID m = (*env)->GetMethodID(env, c, "playerStateCallBack", "(IIB)V");
    if (m != NULL) (*env)->CallVoidMethod(env, player, m, event, mic, type);
}

JNIEXPORT void JNICALL Java_com_eldanex_player_RtpMobilePlayer_nativePlayerInit(JNIEnv *env, jobject thiz) {
}

JNIEXPORT void JNICALL Java_com_eldanex_player_RtpMobilePlayer_nativePlayerCreate(JNIEnv *env, jobject thiz, jlong a0, jlong a1, jstring a2, jstring a3, jint a4) {
    if (player == NULL) player = (*env)->NewGlobalRef(env, thiz);
    created = JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_eldanex_player_RtpMobilePlayer_nativePlayerIsCreated(JNIEnv *env, jobject thiz) {
    return created;
}

JNIEXPORT void JNICALL Java_com_eldanex_player_RtpMobilePlayer_nativePlayerRelease(JNIEnv *env, jobject thiz) {
    created = JNI_FALSE;
    if (player != NULL) (*env)->DeleteGlobalRef(env, player);
    player = NULL;
}

JNIEXPORT void JNICALL Java_com_eldanex_player_RtpMobilePlayer_nativeClose(JNIEnv *env, jobject thiz) {
}

JNIEXPORT void JNICALL Java_com_eldanex_player_RtpMobilePlayer_SetUserSessionKey(JNIEnv *env, jobject thiz, jlong a0, jbyteArray a1) {
}

JNIEXPORT jboolean JNICALL Java_com_eldanex_player_RtpMobilePlayer_SetCmsAddr(JNIEnv *env, jobject thiz, jbyte a0, jshort a1, jstring a2, jint a3) {
    return 0;
}

JNIEXPORT void JNICALL Java_com_eldanex_player_RtpMobilePlayer_SetDevPlayState(JNIEnv *env, jobject thiz, jbyte a0, jshort a1, jbyte a2, jboolean a3) {
}

JNIEXPORT jboolean JNICALL Java_com_eldanex_player_RtpMobilePlayer_GetDevPlayState(JNIEnv *env, jobject thiz, jbyte a0, jshort a1, jbyte a2) {
    return 0;
}

JNIEXPORT jboolean JNICALL Java_com_eldanex_player_RtpMobilePlayer_SetRadioMicListenState(JNIEnv *env, jobject thiz, jboolean a0) {
    return 0;
}

JNIEXPORT jboolean JNICALL Java_com_eldanex_player_RtpMobilePlayer_GetRadioMicListenState(JNIEnv *env, jobject thiz) {
    return 0;
}

JNIEXPORT jboolean JNICALL Java_com_eldanex_player_RtpMobilePlayer_SetSpeakerInfo(JNIEnv *env, jobject thiz, jbyte a0, jshort a1, jlong a2, jlong a3, jlong a4) {
    if (a1 >= 0 && a1 < 3) speakers[a1] = a2;
    report(env, a2 > 0 ? EVENT_VIDEO_START_TO_RENDER : EVENT_NO_MEDIA, a1, a0);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_eldanex_player_RtpMobilePlayer_GetSpeakerInfo(JNIEnv *env, jobject thiz, jbyte a0, jshort a1, jlong a2, jlong a3, jlong a4) {
    return 0;
}

JNIEXPORT jboolean JNICALL Java_com_eldanex_player_RtpMobilePlayer_GetCmsLoginState(JNIEnv *env, jobject thiz, jbyte a0, jshort a1) {
    return 0;
}

JNIEXPORT void JNICALL Java_com_eldanex_player_RtpMobilePlayer_SetAudioConfig(JNIEnv *env, jobject thiz, jbyte a0, jshort a1, jbyte a2, jint a3, jshort a4, jshort a5, jshort a6, jshort a7) {
}

JNIEXPORT void JNICALL Java_com_eldanex_player_RtpMobilePlayer_SetVideoConfig(JNIEnv *env, jobject thiz, jbyte a0, jshort a1, jbyte a2, jshort a3, jshort a4, jshort a5, jshort a6, jbyte a7) {
}

JNIEXPORT jlong JNICALL Java_com_eldanex_player_RtpMobilePlayer_GetCurrentSpeaker(JNIEnv *env, jobject thiz, jbyte a0, jshort a1) {
    return a1 >= 0 && a1 < 3 ? speakers[a1] : 0;
}

JNIEXPORT jint JNICALL Java_com_eldanex_player_RtpMobilePlayer_RenderAudio(JNIEnv *env, jobject thiz, jbyteArray a0, jint a1) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_eldanex_player_RtpMobilePlayer_getMicVolume(JNIEnv *env, jobject thiz, jbyte a0, jint a1) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_eldanex_player_RtpMobilePlayer_getVideoData(JNIEnv *env, jobject thiz, jbyte a0, jint a1, jbyteArray a2, jint a3) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_eldanex_player_RtpMobilePlayer_RenderVideo(JNIEnv *env, jobject thiz, jbyte a0, jint a1) {
    return 0;
}

JNIEXPORT void JNICALL Java_com_eldanex_player_RtpMobilePlayer_StopRenderVideo(JNIEnv *env, jobject thiz, jbyte a0, jint a1) {
}

JNIEXPORT void JNICALL Java_com_eldanex_player_RtpMobilePlayer_ResumeRenderVideo(JNIEnv *env, jobject thiz) {
}

JNIEXPORT void JNICALL Java_com_eldanex_player_RtpMobilePlayer_SetViewSize(JNIEnv *env, jobject thiz, jbyte a0, jint a1, jint a2, jint a3, jint a4) {
}

JNIEXPORT void JNICALL Java_com_eldanex_player_RtpMobilePlayer_SetMicCount(JNIEnv *env, jobject thiz, jbyte a0, jshort a1) {
}

JNIEXPORT void JNICALL Java_com_eldanex_player_RtpMobilePlayer_GetStatistics(JNIEnv *env, jobject thiz, jint a0, jint a1, jobject a2) {
}

JNIEXPORT jint JNICALL Java_com_eldanex_player_RtpMobilePlayer_GetAudioMicIndex(JNIEnv *env, jobject thiz) {
    return 0;
}

JNIEXPORT void JNICALL Java_com_eldanex_player_RtpMobilePlayer_SwitchAudio(JNIEnv *env, jobject thiz, jbyte a0, jint a1, jboolean a2) {
}

JNIEXPORT jstring JNICALL Java_com_eldanex_player_RtpMobilePlayer_GetStatusInfos(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT void JNICALL Java_com_eldanex_player_RtpMobilePlayer_SetFecConfig(JNIEnv *env, jobject thiz, jint a0, jint a1, jint a2, jint a3, jint a4) {
}

JNIEXPORT void JNICALL Java_com_eldanex_player_RtpMobilePlayer_SetRenderMode(JNIEnv *env, jobject thiz, jint a0, jint a1, jint a2, jint a3) {
}

JNIEXPORT jboolean JNICALL Java_com_eldanex_player_RtpMobilePlayer_BeginSpeak(JNIEnv *env, jobject thiz, jbyte a0, jshort a1, jint a2, jint a3, jint a4) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_eldanex_player_RtpMobilePlayer_SetCaptureData(JNIEnv *env, jobject thiz, jbyte a0, jbyteArray a1, jint a2) {
    return 0;
}

JNIEXPORT void JNICALL Java_com_eldanex_player_RtpMobilePlayer_StopSpeak(JNIEnv *env, jobject thiz, jbyte a0, jshort a1) {
}

JNIEXPORT void JNICALL Java_com_eldanex_player_RtpMobilePlayer_SetVideoDataInfo(JNIEnv *env, jobject thiz, jint a0, jint a1, jint a2) {
}

JNIEXPORT jint JNICALL Java_com_eldanex_player_RtpMobilePlayer_SetRtmpConfig(JNIEnv *env, jobject thiz, jboolean a0, jstring a1) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_eldanex_player_RtpMobilePlayer_GetPNGdata(JNIEnv *env, jobject thiz, jint a0, jintArray a1, jint a2) {
    return 0;
}

JNIEXPORT void JNICALL Java_com_eldanex_player_RtpMobilePlayer_ShowDebugLog(JNIEnv *env, jobject thiz, jboolean a0, jstring a1) {
}

JNIEXPORT void JNICALL Java_com_eldanex_player_RtpMobilePlayer_SetEnableHardDecodec(JNIEnv *env, jobject thiz, jboolean a0) {
}

JNIEXPORT jint JNICALL Java_com_eldanex_player_RtpMobilePlayer_Getrtmpaddr(JNIEnv *env, jobject thiz) {
    return 0;
}

JNIEXPORT jboolean JNICALL Java_com_eldanex_player_RtpMobilePlayer_SetWaterMark(JNIEnv *env, jobject thiz, jboolean a0, jbyteArray a1, jint a2, jint a3, jint a4, jint a5) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_eldanex_player_RtpMobilePlayer_GetVersion(JNIEnv *env, jobject thiz, jint a0) {
    return 0;
}

JNIEXPORT void JNICALL Java_com_eldanex_player_RtpMobilePlayer_SetMixVideoConfig(JNIEnv *env, jobject thiz, jbyte a0, jint a1, jint a2, jint a3, jboolean a4, jboolean a5) {
}

JNIEXPORT void JNICALL Java_com_eldanex_player_RtpMobilePlayer_SetServerMode(JNIEnv *env, jobject thiz, jint a0) {
}

JNIEXPORT jint JNICALL Java_com_eldanex_mediafilter_LibFilter_EffectInit(JNIEnv *env, jclass thiz, jint a0, jint a1) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_eldanex_mediafilter_LibFilter_EffectSetOptions(JNIEnv *env, jclass thiz, jint a0, jint a1, jobject a2) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_eldanex_mediafilter_LibFilter_Effect(JNIEnv *env, jclass thiz, jint a0, jbyteArray a1, jint a2, jbyteArray a3, jint a4) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_eldanex_mediafilter_LibFilter_EffectClose(JNIEnv *env, jclass thiz, jint a0) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_eldanex_mediafilter_LibProcess_GetMediaFilterVersion(JNIEnv *env, jclass thiz) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_eldanex_mediafilter_LibProcess_ImageRoate(JNIEnv *env, jclass thiz, jbyteArray a0, jbyteArray a1, jint a2, jint a3, jint a4, jint a5) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_eldanex_mediafilter_LibProcess_ImageCut(JNIEnv *env, jclass thiz, jbyteArray a0, jbyteArray a1, jint a2, jint a3, jint a4, jint a5, jint a6) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_eldanex_mediafilter_LibProcess_ImageMirror(JNIEnv *env, jclass thiz, jbyteArray a0, jbyteArray a1, jint a2, jint a3) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_eldanex_mediafilter_LibProcess_ImageConver(JNIEnv *env, jclass thiz, jbyteArray a0, jint a1, jbyteArray a2, jint a3, jint a4, jint a5, jint a6) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_eldanex_mediafilter_LibProcess_ImageScale(JNIEnv *env, jclass thiz, jbyteArray a0, jint a1, jint a2, jbyteArray a3, jint a4, jint a5, jint a6) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_eldanex_imagetransform_ImageTransform_mirror(JNIEnv *env, jobject thiz, jbyteArray a0, jint a1, jint a2, jbyteArray a3, jint a4) {
    return 0;
}

JNIEXPORT jlong JNICALL Java_com_eldanex_imagetransform_ImageTransform_initBeauty(JNIEnv *env, jobject thiz, jint a0, jint a1, jint a2, jint a3, jint a4, jint a5) {
    return 0;
}

JNIEXPORT jboolean JNICALL Java_com_eldanex_imagetransform_ImageTransform_beauty(JNIEnv *env, jobject thiz, jlong a0, jbyteArray a1, jbyteArray a2) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_eldanex_imagetransform_ImageTransform_releaseBeauty(JNIEnv *env, jobject thiz, jlong a0) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_eldanex_imagetransform_ImageTransform_getVersion(JNIEnv *env, jobject thiz) {
    return 0;
}

JNIEXPORT jstring JNICALL Java_com_eldanex_imagetransform_ImageTransform_getGpuInfo(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT void JNICALL Java_com_eldanex_imagetransform_ImageTransform_setRunMode(JNIEnv *env, jobject thiz, jint a0) {
}

JNIEXPORT jstring JNICALL Java_com_eldanex_imagetransform_ImageTransform_getCurrentRunInfo(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT void JNICALL Java_com_eldanex_imagetransform_ImageTransform_close(JNIEnv *env, jobject thiz) {
}
