/*
 * Stand-in for Fresco's native library libimagepipeline (its AAR carries Android-only builds), built for
 * the host so that the image pipeline's native memory works here: NativeMemoryChunk keeps the bytes of
 * every image it fetches in memory that this library allocates, copies and frees (malloc/memcpy).
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#define CHUNK(name) JNICALL Java_com_facebook_imagepipeline_memory_NativeMemoryChunk_##name

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    return JNI_VERSION_1_6;
}

JNIEXPORT jlong CHUNK(nativeAllocate)(JNIEnv *env, jclass c, jint size) {
    void *p = malloc(size);
    if (p == NULL) (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/OutOfMemoryError"), "nativeAllocate");
    return (jlong) (intptr_t) p;
}

JNIEXPORT void CHUNK(nativeFree)(JNIEnv *env, jclass c, jlong p) {
    free((void *) (intptr_t) p);
}

JNIEXPORT void CHUNK(nativeCopyToByteArray)(JNIEnv *env, jclass c, jlong p, jbyteArray a, jint offset, jint count) {
    (*env)->SetByteArrayRegion(env, a, offset, count, (jbyte *) (intptr_t) p);
}

JNIEXPORT void CHUNK(nativeCopyFromByteArray)(JNIEnv *env, jclass c, jlong p, jbyteArray a, jint offset, jint count) {
    (*env)->GetByteArrayRegion(env, a, offset, count, (jbyte *) (intptr_t) p);
}

JNIEXPORT void CHUNK(nativeMemcpy)(JNIEnv *env, jclass c, jlong dst, jlong src, jint count) {
    memcpy((void *) (intptr_t) dst, (void *) (intptr_t) src, count);
}

JNIEXPORT jbyte CHUNK(nativeReadByte)(JNIEnv *env, jclass c, jlong p) {
    return *(jbyte *) (intptr_t) p;
}
