/*
 * Stand-in for the P2P SDK library MelmeVio (camera recorder client): each native of
 * com.melmevio.p2pclient.P2pClient that the app calls is handed on to the Java stand-in
 * stub.recorder.Recorder, which plays the recorder.
 */
#include <jni.h>
#include <stdarg.h>

static jint fwd(JNIEnv *env, const char *name, const char *sig, ...)
{
	jclass c = (*env)->FindClass(env, "stub/recorder/Recorder");
	jmethodID m = c ? (*env)->GetStaticMethodID(env, c, name, sig) : NULL;
	va_list ap;
	jint r;

	if (!m)
		return -1;
	va_start(ap, sig);
	r = (*env)->CallStaticIntMethodV(env, c, m, ap);
	va_end(ap);
	return r;
}

JNIEXPORT jint JNICALL Java_com_melmevio_p2pclient_P2pClient_Network_1ClientInit(JNIEnv *env, jclass cls)
{
	return fwd(env, "init", "()I");
}

JNIEXPORT jint JNICALL Java_com_melmevio_p2pclient_P2pClient_Network_1ClientLogin(JNIEnv *env, jobject self,
		jstring ip, jint port, jstring user, jstring password)
{
	return fwd(env, "login", "(Ljava/lang/String;ILjava/lang/String;Ljava/lang/String;)I", ip, port, user, password);
}

JNIEXPORT jint JNICALL Java_com_melmevio_p2pclient_P2pClient_Network_1ClientStartLive(JNIEnv *env, jobject self,
		jint handle, jint channel, jint stream)
{
	return fwd(env, "startLive", "(Lcom/melmevio/p2pclient/P2pClient;III)I", self, handle, channel, stream);
}

JNIEXPORT jint JNICALL Java_com_melmevio_p2pclient_P2pClient_Network_1ClientStopLive(JNIEnv *env, jclass cls, jint session)
{
	return fwd(env, "stopLive", "(I)I", session);
}

JNIEXPORT jint JNICALL Java_com_melmevio_p2pclient_P2pClient_Network_1ClientStopPlayback(JNIEnv *env, jobject self, jint handle)
{
	return fwd(env, "stopPlayback", "(I)I", handle);
}
