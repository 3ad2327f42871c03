/*
 * Stand-in for the PingAn face SDK's native library face_nllvm (not in the tree): the native
 * equals and hashCode of com.pingan.ai.face.common.FixedLinkedList, a list's own equality.
 */
#include <jni.h>

static jclass list(JNIEnv *env) {
    return (*env)->FindClass(env, "java/util/AbstractList");
}

JNIEXPORT jboolean JNICALL Java_com_pingan_ai_face_common_FixedLinkedList_equals(JNIEnv *env, jobject self, jobject other) {
    jclass c = list(env);
    return (*env)->CallNonvirtualBooleanMethod(env, self, c, (*env)->GetMethodID(env, c, "equals", "(Ljava/lang/Object;)Z"), other);
}

JNIEXPORT jint JNICALL Java_com_pingan_ai_face_common_FixedLinkedList_hashCode(JNIEnv *env, jobject self) {
    jclass c = list(env);
    return (*env)->CallNonvirtualIntMethod(env, self, c, (*env)->GetMethodID(env, c, "hashCode", "()I"));
}
