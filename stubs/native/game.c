/*
 * Stand-in for the native game library, libgame.so (the C++ game itself): the three natives that
 * MainGame declares. Each prints what it receives through Java's System.out;
 * J2CGetStringByType answers a string made from its input.
 */
#include <jni.h>
#include <stdio.h>

static void println(JNIEnv *env, const char *text) {
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jfieldID outField = (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;");
	jobject out = (*env)->GetStaticObjectField(env, system, outField);
	jclass stream = (*env)->GetObjectClass(env, out);
	jmethodID method = (*env)->GetMethodID(env, stream, "println", "(Ljava/lang/String;)V");
	(*env)->CallVoidMethod(env, out, method, (*env)->NewStringUTF(env, text));
}

static void report(JNIEnv *env, const char *name, int type, jstring info, char *buf, size_t size) {
	const char *text = info ? (*env)->GetStringUTFChars(env, info, NULL) : NULL;
	if (type < 0) {
		snprintf(buf, size, "%s %s", name, text ? text : "null");
	} else {
		snprintf(buf, size, "%s %d %s", name, type, text ? text : "null");
	}
	if (text) {
		(*env)->ReleaseStringUTFChars(env, info, text);
	}
	println(env, buf);
}

JNIEXPORT jstring JNICALL Java_com_weltador_slg01_ptvc_MainGame_J2CGetStringByType(JNIEnv *env, jclass cls, jint type, jstring info) {
	char buf[4096];
	report(env, "J2CGetStringByType", type, info, buf, sizeof buf);
	return (*env)->NewStringUTF(env, buf);
}

JNIEXPORT void JNICALL Java_com_weltador_slg01_ptvc_MainGame_J2CLoginBack(JNIEnv *env, jclass cls, jstring info) {
	char buf[4096];
	report(env, "J2CLoginBack", -1, info, buf, sizeof buf);
}

JNIEXPORT void JNICALL Java_com_weltador_slg01_ptvc_MainGame_J2CPayBack(JNIEnv *env, jclass cls, jstring info) {
	char buf[4096];
	report(env, "J2CPayBack", -1, info, buf, sizeof buf);
}
