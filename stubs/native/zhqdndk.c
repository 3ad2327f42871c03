/*
 * Stand-in for the app's native library zhqdndk (not in the tree): hands out the signing keys
 * the build compiles in from stubs/keys.properties, the setting stubs/server checks against.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_zennotec_zhqdjni_1lib_ZhqdJni_getApiSignKey(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, API_SIGN_KEY);
}

JNIEXPORT jstring JNICALL Java_com_zennotec_zhqdjni_1lib_ZhqdJni_getJiarunSignKey(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, JIARUN_SIGN_KEY);
}

JNIEXPORT jstring JNICALL Java_com_zennotec_zhqdjni_1lib_ZhqdJni_getTaoSignKey(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, TAO_SIGN_KEY);
}
