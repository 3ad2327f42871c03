/*
 * Stand-in for the PingAn ESSC SDK's native library nllvm1730867279675 (not in the tree): the
 * signing screen loads it before starting the SDK; the SDK stand-in needs nothing from it.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    return JNI_VERSION_1_6;
}
