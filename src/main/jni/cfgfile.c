/*
 * libcfgfile: ConfigFile.getCommand, one .cf record to a Command.
 *
 * A .cf file is two text lines (see ConfigFile.loadFile) and then records of
 * commandSize bytes each (the third field of line 2). A record, integers
 * big-endian:
 *   0   32 bytes  name, UTF-8, NUL-padded
 *   32  int32     key
 *   36  int32     style
 *   40  int32     location
 *   44  uint16    n, length of the command bytes
 *   46  n bytes   command bytes, n <= commandSize-46; the rest is zero
 * A record with n == 0 (an all-zero record, say) holds no command: null.
 */
#include <jni.h>

#define NAME_LEN 32
#define HEAD_LEN 46

static jint be32(const jbyte *p)
{
	const unsigned char *u = (const unsigned char *)p;
	return (jint)(((unsigned)u[0] << 24) | (u[1] << 16) | (u[2] << 8) | u[3]);
}

JNIEXPORT jobject JNICALL
Java_com_lorbemex_efamily_cfgfile_ConfigFile_getCommand(JNIEnv *env, jobject thiz, jbyteArray data)
{
	jsize size = (*env)->GetArrayLength(env, data);
	jbyte rec[HEAD_LEN];
	int n, nameLen;
	jclass cls, strCls;
	jobject cmd;
	jbyteArray nameBytes;

	if (size < HEAD_LEN)
		return NULL;
	(*env)->GetByteArrayRegion(env, data, 0, HEAD_LEN, rec);
	n = ((unsigned char)rec[44] << 8) | (unsigned char)rec[45];
	if (n == 0 || n > size - HEAD_LEN)
		return NULL;

	cls = (*env)->FindClass(env, "com/lorbemex/efamily/cfgfile/Command");
	cmd = (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "()V"));

	/* new String(bytes, "UTF-8"): NewStringUTF takes modified UTF-8 */
	for (nameLen = 0; nameLen < NAME_LEN && rec[nameLen]; nameLen++)
		;
	nameBytes = (*env)->NewByteArray(env, nameLen);
	(*env)->SetByteArrayRegion(env, nameBytes, 0, nameLen, rec);
	strCls = (*env)->FindClass(env, "java/lang/String");
	(*env)->SetObjectField(env, cmd, (*env)->GetFieldID(env, cls, "name", "Ljava/lang/String;"),
		(*env)->NewObject(env, strCls,
			(*env)->GetMethodID(env, strCls, "<init>", "([BLjava/lang/String;)V"),
			nameBytes, (*env)->NewStringUTF(env, "UTF-8")));
	if ((*env)->ExceptionCheck(env))
		return NULL;

	(*env)->SetIntField(env, cmd, (*env)->GetFieldID(env, cls, "key", "I"), be32(rec + 32));
	(*env)->SetIntField(env, cmd, (*env)->GetFieldID(env, cls, "style", "I"), be32(rec + 36));
	(*env)->SetIntField(env, cmd, (*env)->GetFieldID(env, cls, "location", "I"), be32(rec + 40));
	(*env)->CallVoidMethod(env, cmd, (*env)->GetMethodID(env, cls, "setCmds", "([BII)V"),
		data, (jint)HEAD_LEN, (jint)n);
	return cmd;
}
