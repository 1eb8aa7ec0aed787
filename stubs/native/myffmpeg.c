/*
 * Stand-in for the library myffmpeg (H.264 decoder and GL renderer): each native of
 * com.lorbemex.decoder.VideoDecoder and com.lorbemex.render.NativeGLRenderer that the app calls
 * is handed on to the Java stand-in stub.decoder.Codec (decoding by jcodec; drawing does nothing).
 * The audio decoders of com.lorbemex.decoder.AudioThread are written here: G.711 A-law and IMA
 * ADPCM (low nibble first, each chunk from a zero state) to 16-bit PCM in the machine's order.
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

static const short ima_steps[89] = { 7, 8, 9, 10, 11, 12, 13, 14, 16, 17, 19, 21, 23, 25, 28, 31, 34,
	37, 41, 45, 50, 55, 60, 66, 73, 80, 88, 97, 107, 118, 130, 143, 157, 173, 190, 209, 230, 253, 279,
	307, 337, 371, 408, 449, 494, 544, 598, 658, 724, 796, 876, 963, 1060, 1166, 1282, 1411, 1552,
	1707, 1878, 2066, 2272, 2499, 2749, 3024, 3327, 3660, 4026, 4428, 4871, 5358, 5894, 6484, 7132,
	7845, 8630, 9493, 10442, 11487, 12635, 13899, 15289, 16818, 18500, 20350, 22385, 24623, 27086,
	29794, 32767 };

static jbyteArray pcm(JNIEnv *env, const short *samples, jsize count)
{
	jbyteArray out = (*env)->NewByteArray(env, count * 2);

	if (out)
		(*env)->SetByteArrayRegion(env, out, 0, count * 2, (const jbyte *) samples);
	return out;
}

JNIEXPORT jbyteArray JNICALL Java_com_lorbemex_decoder_AudioThread_adpcmDecoder(JNIEnv *env, jobject self, jbyteArray in)
{
	static const signed char moves[8] = { -1, -1, -1, -1, 2, 4, 6, 8 };
	jsize n = (*env)->GetArrayLength(env, in), i;
	jbyte *a = (*env)->GetByteArrayElements(env, in, NULL);
	short out[n * 2 > 0 ? n * 2 : 1];
	int value = 0, index = 0;

	for (i = 0; i < n * 2; i++) {
		int code = ((unsigned char) a[i / 2] >> (i % 2 ? 4 : 0)) & 15, step = ima_steps[index];
		int diff = step >> 3;

		if (code & 4)
			diff += step;
		if (code & 2)
			diff += step >> 1;
		if (code & 1)
			diff += step >> 2;
		value += code & 8 ? -diff : diff;
		value = value > 32767 ? 32767 : value < -32768 ? -32768 : value;
		index += moves[code & 7];
		index = index < 0 ? 0 : index > 88 ? 88 : index;
		out[i] = (short) value;
	}
	(*env)->ReleaseByteArrayElements(env, in, a, JNI_ABORT);
	return pcm(env, out, n * 2);
}

JNIEXPORT jbyteArray JNICALL Java_com_lorbemex_decoder_AudioThread_G711AlawDecoder(JNIEnv *env, jobject self, jbyteArray in)
{
	jsize n = (*env)->GetArrayLength(env, in), i;
	jbyte *a = (*env)->GetByteArrayElements(env, in, NULL);
	short out[n > 0 ? n : 1];

	for (i = 0; i < n; i++) {
		int code = (unsigned char) a[i] ^ 0x55, segment = (code >> 4) & 7;
		int value = ((code & 15) << 4) + 8;

		if (segment > 0)
			value = (value + 256) << (segment - 1);
		out[i] = (short) (code & 0x80 ? value : -value);
	}
	(*env)->ReleaseByteArrayElements(env, in, a, JNI_ABORT);
	return pcm(env, out, n);
}
