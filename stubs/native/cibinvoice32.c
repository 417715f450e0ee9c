/*
 * Stands in for the native invoice library cibinvoice32: the JNI functions of
 * de.torlalor.invoice.swig.CibInvoiceJNI. Each hands the call on to a static method of the Java
 * class standin.invoice.InvoiceLibrary (stubs/java), which keeps the jobs and does the work.
 * Strings go on as Java strings, so the value length the callers pass (UTF-16 units, not bytes)
 * is not needed and left out.
 */
#include <jni.h>
#include <stdarg.h>

static jlong call(JNIEnv *env, const char *name, const char *sig, ...)
{
	jclass cls = (*env)->FindClass(env, "standin/invoice/InvoiceLibrary");
	jmethodID method = cls ? (*env)->GetStaticMethodID(env, cls, name, sig) : NULL;
	va_list args;
	jlong result;

	if (method == NULL)
		return 1; /* the pending Java error is thrown when the call returns */
	va_start(args, sig);
	result = (*env)->CallStaticLongMethodV(env, cls, method, args);
	va_end(args);
	return result;
}

#define JNI(name) JNIEXPORT jlong JNICALL Java_de_torlalor_invoice_swig_CibInvoiceJNI_##name
#define GET "(JLjava/lang/String;[B[I)J"
#define SET "(JLjava/lang/String;Ljava/lang/String;I)J"

JNI(CibInvoiceJobCreate)(JNIEnv *env, jclass c, jlongArray job, jstring name)
{
	return call(env, "create", "([J)J", job);
}

JNI(CibInvoiceJobFree)(JNIEnv *env, jclass c, jlongArray job)
{
	return call(env, "free", "([J)J", job);
}

JNI(CibInvoiceJobPdf2Sepa)(JNIEnv *env, jclass c, jlong job)
{
	return call(env, "notSupported", "(J)J", job);
}

JNI(CibInvoiceJobCreateInvoice)(JNIEnv *env, jclass c, jlong job)
{
	return call(env, "createInvoice", "(J)J", job);
}

JNI(CibInvoiceJobGetProperty)(JNIEnv *env, jclass c, jlong job, jstring name, jbyteArray value, jintArray len)
{
	return call(env, "getProperty", GET, job, name, value, len);
}

JNI(CibInvoiceJobGetPropertyW)(JNIEnv *env, jclass c, jlong job, jstring name, jbyteArray value, jintArray len)
{
	return call(env, "getPropertyW", GET, job, name, value, len);
}

JNI(CibInvoiceJobSetProperty_1_1SWIG_10)(JNIEnv *env, jclass c, jlong job, jstring name, jstring value, jlong len, jint append)
{
	return call(env, "setProperty", SET, job, name, value, append);
}

JNI(CibInvoiceJobSetProperty_1_1SWIG_11)(JNIEnv *env, jclass c, jlong job, jstring name, jstring value, jlong len)
{
	return call(env, "setProperty", SET, job, name, value, (jint) 0);
}

JNI(CibInvoiceJobSetPropertyW_1_1SWIG_10)(JNIEnv *env, jclass c, jlong job, jstring name, jstring value, jlong len, jint append)
{
	return call(env, "setProperty", SET, job, name, value, append);
}

JNI(CibInvoiceJobSetPropertyW_1_1SWIG_11)(JNIEnv *env, jclass c, jlong job, jstring name, jstring value, jlong len)
{
	return call(env, "setProperty", SET, job, name, value, (jint) 0);
}

/* Contexts (billing items, notes) belong to the ZUGFeRD output, which the stand-in does not make. */
JNI(CibInvoiceJobContextCreate)(JNIEnv *env, jclass c, jlong job, jlongArray context, jint type)
{
	return call(env, "notSupported", "(J)J", job);
}

JNI(CibInvoiceJobContextGetProperty)(JNIEnv *env, jclass c, jlong job, jlong context, jstring name, jbyteArray value, jintArray len)
{
	return call(env, "notSupported", "(J)J", job);
}

JNI(CibInvoiceJobContextGetPropertyW)(JNIEnv *env, jclass c, jlong job, jlong context, jstring name, jbyteArray value, jintArray len)
{
	return call(env, "notSupported", "(J)J", job);
}

JNI(CibInvoiceJobContextSetProperty_1_1SWIG_10)(JNIEnv *env, jclass c, jlong job, jlong context, jstring name, jstring value, jlong len, jint append)
{
	return call(env, "notSupported", "(J)J", job);
}

JNI(CibInvoiceJobContextSetProperty_1_1SWIG_11)(JNIEnv *env, jclass c, jlong job, jlong context, jstring name, jstring value, jlong len)
{
	return call(env, "notSupported", "(J)J", job);
}

JNI(CibInvoiceJobContextSetPropertyW_1_1SWIG_10)(JNIEnv *env, jclass c, jlong job, jlong context, jstring name, jstring value, jlong len, jint append)
{
	return call(env, "notSupported", "(J)J", job);
}

JNI(CibInvoiceJobContextSetPropertyW_1_1SWIG_11)(JNIEnv *env, jclass c, jlong job, jlong context, jstring name, jstring value, jlong len)
{
	return call(env, "notSupported", "(J)J", job);
}

JNI(CibInvoiceJobGetError)(JNIEnv *env, jclass c, jlong job, jintArray code)
{
	return call(env, "getError", "(J[I)J", job, code);
}

JNI(CibInvoiceJobGetErrorText)(JNIEnv *env, jclass c, jlong job, jbyteArray text, jintArray len)
{
	return call(env, "getErrorText", "(J[B[I)J", job, text, len);
}

JNI(CibInvoiceGetVersion)(JNIEnv *env, jclass c, jintArray version)
{
	return call(env, "getVersion", "([I)J", version);
}

JNI(CibInvoiceGetVersionText)(JNIEnv *env, jclass c, jbyteArray text, jintArray len)
{
	return call(env, "getVersionText", "([B[I)J", text, len);
}
