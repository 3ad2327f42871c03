/*
 * Stand-in for the bus module's native library jnitest (not in the tree; bus/QdGongjiaoJni):
 * builds the signed query strings of the bus API, the key compiled in from stubs/keys.properties
 * (busJniKey), the setting stubs/server shares.
 */
#include <jni.h>
#include <stdio.h>

static jstring join(JNIEnv *env, const char *fmt, jstring a, jstring b, jstring c) {
    const char *x = (*env)->GetStringUTFChars(env, a, 0), *y = (*env)->GetStringUTFChars(env, b, 0),
               *z = (*env)->GetStringUTFChars(env, c, 0);
    char out[1024];
    snprintf(out, sizeof out, fmt, x, y, z, BUS_JNI_KEY);
    (*env)->ReleaseStringUTFChars(env, a, x);
    (*env)->ReleaseStringUTFChars(env, b, y);
    (*env)->ReleaseStringUTFChars(env, c, z);
    return (*env)->NewStringUTF(env, out);
}

JNIEXPORT jstring JNICALL Java_com_zennotec_qdwireless_bus_QdGongjiaoJni_getAdd(JNIEnv *env, jobject o, jstring sha, jstring ts, jstring nonce) {
    return join(env, "signature=%s&timestamp=%s&nonce=%s&key=%s", sha, ts, nonce);
}

JNIEXPORT jstring JNICALL Java_com_zennotec_qdwireless_bus_QdGongjiaoJni_getTypesString(JNIEnv *env, jobject o, jstring s, jstring ts, jstring nonce, jstring station) {
    jstring head = join(env, "signature=%s&timestamp=%s&nonce=%s&key=%s", s, ts, nonce);
    const char *h = (*env)->GetStringUTFChars(env, head, 0), *st = (*env)->GetStringUTFChars(env, station, 0);
    char out[1200];
    snprintf(out, sizeof out, "%s&stationId=%s", h, st);
    (*env)->ReleaseStringUTFChars(env, head, h);
    (*env)->ReleaseStringUTFChars(env, station, st);
    return (*env)->NewStringUTF(env, out);
}

JNIEXPORT jstring JNICALL Java_com_zennotec_qdwireless_bus_QdGongjiaoJni_getTypesStrings(JNIEnv *env, jobject o, jstring a, jstring b, jstring c, jstring d, jstring e, jstring f) {
    jstring first = join(env, "%s,%s,%s%.0s", a, b, c), second = join(env, "%s,%s,%s%.0s", d, e, f);
    const char *x = (*env)->GetStringUTFChars(env, first, 0), *y = (*env)->GetStringUTFChars(env, second, 0);
    char out[2100];
    snprintf(out, sizeof out, "%s,%s", x, y);
    (*env)->ReleaseStringUTFChars(env, first, x);
    (*env)->ReleaseStringUTFChars(env, second, y);
    return (*env)->NewStringUTF(env, out);
}
