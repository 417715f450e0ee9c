/*
 * Static entry points for a native invoice library: each method passes its arguments unchanged to
 * the matching declaration in CibInvoiceJNI and returns the long it gets back. Enum parameters are
 * turned into their int codes with swigValue() before the call. Each setter comes in two
 * overloads, one with an append mode and one without, and they reach separate native entries.
 * Create and free take the job index as a long array, while every other per-job call takes it as a
 * plain long.
 */
package de.torlalor.invoice.swig;

public class CibInvoice implements CibInvoiceConstants {
  /**
   * The index array and name go to native code as they are; nothing here checks the array's length
   * or reads it back.
   */
  public static long CibInvoiceJobCreate(long[] index, String name) {
    return CibInvoiceJNI.CibInvoiceJobCreate(index, name);
  }

  public static long CibInvoiceJobFree(long[] index) {
    return CibInvoiceJNI.CibInvoiceJobFree(index);
  }

  public static long CibInvoiceJobPdf2Sepa(long index) {
    return CibInvoiceJNI.CibInvoiceJobPdf2Sepa(index);
  }

  public static long CibInvoiceJobCreateInvoice(long index) {
    return CibInvoiceJNI.CibInvoiceJobCreateInvoice(index);
  }

  /**
   * Value and length travel as a byte array and an int array; this wrapper neither sizes the
   * buffer nor turns the bytes into a String.
   */
  public static long CibInvoiceJobGetProperty(long index, String name, byte[] value, int[] valueLen) {
    return CibInvoiceJNI.CibInvoiceJobGetProperty(index, name, value, valueLen);
  }

  public static long CibInvoiceJobGetPropertyW(long index, String name, byte[] value, int[] valueLen) {
    return CibInvoiceJNI.CibInvoiceJobGetPropertyW(index, name, value, valueLen);
  }

  /**
   * A null append throws NullPointerException here, before any native call, because swigValue() is
   * read from it; CIB_APPEND_NEWLINE, for example, is sent as 2.
   */
  public static long CibInvoiceJobSetProperty(long index, String name, String value, long valueLen, CibInvoiceAppendType append) {
    return CibInvoiceJNI.CibInvoiceJobSetProperty__SWIG_0(index, name, value, valueLen, append.swigValue());
  }

  /**
   * Without an append mode this overload calls the separate _SWIG_1 native entry rather than
   * passing a default code.
   */
  public static long CibInvoiceJobSetProperty(long index, String name, String value, long valueLen) {
    return CibInvoiceJNI.CibInvoiceJobSetProperty__SWIG_1(index, name, value, valueLen);
  }

  /**
   * The W variants take the same Java types as the plain ones and differ only in which native
   * entry they reach.
   */
  public static long CibInvoiceJobSetPropertyW(long index, String name, String value, long valueLen, CibInvoiceAppendType append) {
    return CibInvoiceJNI.CibInvoiceJobSetPropertyW__SWIG_0(index, name, value, valueLen, append.swigValue());
  }

  public static long CibInvoiceJobSetPropertyW(long index, String name, String value, long valueLen) {
    return CibInvoiceJNI.CibInvoiceJobSetPropertyW__SWIG_1(index, name, value, valueLen);
  }

  /**
   * contextType is sent as its int code, so BILLING_ITEM reaches native code as 0 and
   * HEADER_INCLUDED_NOTE as 1.
   */
  public static long CibInvoiceJobContextCreate(long index, long[] contextIndex, CibInvoiceContextEnum contextType) {
    return CibInvoiceJNI.CibInvoiceJobContextCreate(index, contextIndex, contextType.swigValue());
  }

  public static long CibInvoiceJobContextGetProperty(long index, long contextIndex, String name, byte[] value, int[] valueLen) {
    return CibInvoiceJNI.CibInvoiceJobContextGetProperty(index, contextIndex, name, value, valueLen);
  }

  public static long CibInvoiceJobContextGetPropertyW(long index, long contextIndex, String name, byte[] value, int[] valueLen) {
    return CibInvoiceJNI.CibInvoiceJobContextGetPropertyW(index, contextIndex, name, value, valueLen);
  }

  public static long CibInvoiceJobContextSetProperty(long index, long contextIndex, String name, String value, long valueLen, CibInvoiceAppendType append) {
    return CibInvoiceJNI.CibInvoiceJobContextSetProperty__SWIG_0(index, contextIndex, name, value, valueLen, append.swigValue());
  }

  public static long CibInvoiceJobContextSetProperty(long index, long contextIndex, String name, String value, long valueLen) {
    return CibInvoiceJNI.CibInvoiceJobContextSetProperty__SWIG_1(index, contextIndex, name, value, valueLen);
  }

  public static long CibInvoiceJobContextSetPropertyW(long index, long contextIndex, String name, String value, long valueLen, CibInvoiceAppendType append) {
    return CibInvoiceJNI.CibInvoiceJobContextSetPropertyW__SWIG_0(index, contextIndex, name, value, valueLen, append.swigValue());
  }

  public static long CibInvoiceJobContextSetPropertyW(long index, long contextIndex, String name, String value, long valueLen) {
    return CibInvoiceJNI.CibInvoiceJobContextSetPropertyW__SWIG_1(index, contextIndex, name, value, valueLen);
  }

  /**
   * The error value comes back through the int array, separate from the long this method returns.
   */
  public static long CibInvoiceJobGetError(long index, int[] iError) {
    return CibInvoiceJNI.CibInvoiceJobGetError(index, iError);
  }

  public static long CibInvoiceJobGetErrorText(long index, byte[] lpBuf, int[] iLength) {
    return CibInvoiceJNI.CibInvoiceJobGetErrorText(index, lpBuf, iLength);
  }

  /**
   * Takes no job index, so it can be called before any job exists.
   */
  public static long CibInvoiceGetVersion(int[] iVersion) {
    return CibInvoiceJNI.CibInvoiceGetVersion(iVersion);
  }

  public static long CibInvoiceGetVersionText(byte[] lpBuf, int[] iLength) {
    return CibInvoiceJNI.CibInvoiceGetVersionText(lpBuf, iLength);
  }

}
