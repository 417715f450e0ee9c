/*
 * Stands in for the native updater library cibupdator64 (the update service client): the JNI
 * functions of de.torlalor.updator.swig.CibUpdatorJNI. Each hands the call on to a static method
 * of the Java class standin.updator.UpdatorLibrary (stubs/java), which keeps the jobs and reads
 * the local update description. The search always finishes before it returns, so the blocking
 * flag is not needed and left out.
 */
#include <jni.h>
#include <stdarg.h>

static jlong call(JNIEnv *env, const char *name, const char *sig, ...)
{
	jclass cls = (*env)->FindClass(env, "standin/updator/UpdatorLibrary");
	jmethodID method = cls ? (*env)->GetStaticMethodID(env, cls, name, sig) : NULL;
	va_list args;
	jlong result;

	if (method == NULL)
		return 0; /* the pending Java error is thrown when the call returns */
	va_start(args, sig);
	result = (*env)->CallStaticLongMethodV(env, cls, method, args);
	va_end(args);
	return result;
}

#define JNI(name) JNIEXPORT jlong JNICALL Java_de_torlalor_updator_swig_CibUpdatorJNI_##name

JNI(CibUpdatorJobCreate)(JNIEnv *env, jclass c, jlongArray job)
{
	return call(env, "create", "([J)J", job);
}

JNI(CibUpdatorJobFree)(JNIEnv *env, jclass c, jlongArray job)
{
	return call(env, "free", "([J)J", job);
}

JNI(CibUpdatorJobGetPropertyA)(JNIEnv *env, jclass c, jlong job, jstring name, jbyteArray value, jlong size)
{
	return call(env, "getProperty", "(JLjava/lang/String;[BJ)J", job, name, value, size);
}

JNI(CibUpdatorJobSetPropertyA)(JNIEnv *env, jclass c, jlong job, jstring name, jstring value)
{
	return call(env, "setProperty", "(JLjava/lang/String;Ljava/lang/String;)J", job, name, value);
}

JNI(CibUpdatorJobGetPropertyW)(JNIEnv *env, jclass c, jlong job, jstring name, jbyteArray value, jlong size)
{
	return call(env, "getPropertyW", "(JLjava/lang/String;[BJ)J", job, name, value, size);
}

JNI(CibUpdatorJobSetPropertyW)(JNIEnv *env, jclass c, jlong job, jstring name, jstring value)
{
	return call(env, "setProperty", "(JLjava/lang/String;Ljava/lang/String;)J", job, name, value);
}

JNI(CibUpdatorJobGetLastErrorTextA)(JNIEnv *env, jclass c, jlong job, jbyteArray text, jlong size)
{
	return call(env, "getLastErrorText", "(J[BJ)J", job, text, size);
}

JNI(CibUpdatorJobGetLastErrorTextW)(JNIEnv *env, jclass c, jlong job, jbyteArray text, jlong size)
{
	return call(env, "getLastErrorTextW", "(J[BJ)J", job, text, size);
}

JNI(CibUpdatorJobSearchForUpdate)(JNIEnv *env, jclass c, jlong job, jboolean blocking)
{
	return call(env, "searchForUpdate", "(J)J", job);
}

JNI(CibUpdatorJobDownloadUpdate)(JNIEnv *env, jclass c, jlong job, jboolean blocking)
{
	return call(env, "downloadUpdate", "(J)J", job);
}
