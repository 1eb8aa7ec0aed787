/*
 * Stand-in for the library myffmpeg (H.264 decoder and GL renderer): each native of
 * com.lorbemex.decoder.VideoDecoder and com.lorbemex.render.NativeGLRenderer that the app calls
 * is handed on to the Java stand-in stub.decoder.Codec (decoding by jcodec; drawing does nothing).
 */
#include <jni.h>
#include <stdarg.h>

static jint fwd(JNIEnv *env, const char *name, const char *sig, ...)
{
	jclass c = (*env)->FindClass(env, "stub/decoder/Codec");
	jmethodID m = c ? (*env)->GetStaticMethodID(env, c, name, sig) : NULL;
	va_list ap;
	jint r;

	if (!m)
		return 0;
	va_start(ap, sig);
	r = (*env)->CallStaticIntMethodV(env, c, m, ap);
	va_end(ap);
	return r;
}

JNIEXPORT jint JNICALL Java_com_lorbemex_decoder_VideoDecoder_initAVCWithPrivateData(JNIEnv *env, jobject self,
		jbyteArray csd0, jint width, jint height, jint count)
{
	return fwd(env, "init", "([BII)I", csd0, width, height);
}

JNIEXPORT jint JNICALL Java_com_lorbemex_decoder_VideoDecoder_decodeVideoFrame(JNIEnv *env, jobject self,
		jint handle, jbyteArray data, jint length)
{
	return fwd(env, "decode", "(I[BI)I", handle, data, length);
}

JNIEXPORT jint JNICALL Java_com_lorbemex_decoder_VideoDecoder_fillBitmap(JNIEnv *env, jobject self, jint handle, jobject bitmap)
{
	return fwd(env, "fillBitmap", "(ILandroid/graphics/Bitmap;)I", handle, bitmap);
}

JNIEXPORT void JNICALL Java_com_lorbemex_decoder_VideoDecoder_closeAVCDecoder(JNIEnv *env, jobject self, jint handle)
{
	fwd(env, "free", "(I)I", handle);
}

JNIEXPORT jint JNICALL Java_com_lorbemex_decoder_VideoDecoder_getWidth(JNIEnv *env, jobject self, jint handle)
{
	return fwd(env, "width", "(I)I", handle);
}

JNIEXPORT jint JNICALL Java_com_lorbemex_decoder_VideoDecoder_getHeight(JNIEnv *env, jobject self, jint handle)
{
	return fwd(env, "height", "(I)I", handle);
}

JNIEXPORT jint JNICALL Java_com_lorbemex_render_NativeGLRenderer_createRender(JNIEnv *env, jobject self)
{
	return fwd(env, "createRender", "()I");
}

JNIEXPORT void JNICALL Java_com_lorbemex_render_NativeGLRenderer_changeRect(JNIEnv *env, jobject self, jint handle, jint w, jint h)
{
}

JNIEXPORT void JNICALL Java_com_lorbemex_render_NativeGLRenderer_draw(JNIEnv *env, jobject self, jint handle, jint frame)
{
	fwd(env, "free", "(I)I", frame);
}

JNIEXPORT void JNICALL Java_com_lorbemex_render_NativeGLRenderer_releaseRender(JNIEnv *env, jobject self, jint handle)
{
	fwd(env, "free", "(I)I", handle);
}

JNIEXPORT jint JNICALL Java_com_lorbemex_render_NativeGLRenderer_CreateYUVRenderFrame(JNIEnv *env, jclass cls, jint handle)
{
	return fwd(env, "createFrame", "(I)I", handle);
}

JNIEXPORT void JNICALL Java_com_lorbemex_render_NativeGLRenderer_FreeYUVRenderFrame(JNIEnv *env, jclass cls, jint frame)
{
	fwd(env, "free", "(I)I", frame);
}
