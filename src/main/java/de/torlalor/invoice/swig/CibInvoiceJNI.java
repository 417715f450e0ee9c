/*
 * Native method declarations that CibInvoice calls: each is static, final and has no Java body, so
 * the JVM binds it to a function in a loaded native library, and a call made before that library
 * is loaded fails with UnsatisfiedLinkError. Parameters are named only by position, jarg1, jarg2
 * and so on, and enum arguments arrive as plain int codes.
 */
package de.torlalor.invoice.swig;

public class CibInvoiceJNI {
  /**
   * Only create and free take the job index as long[]; every other per-job entry takes it as long.
   */
  public final static native long CibInvoiceJobCreate(long[] jarg1, String jarg2);
  public final static native long CibInvoiceJobFree(long[] jarg1);
  public final static native long CibInvoiceJobPdf2Sepa(long jarg1);
  public final static native long CibInvoiceJobCreateInvoice(long jarg1);
  public final static native long CibInvoiceJobGetProperty(long jarg1, String jarg2, byte[] jarg3, int[] jarg4);
  public final static native long CibInvoiceJobGetPropertyW(long jarg1, String jarg2, byte[] jarg3, int[] jarg4);
  /**
   * The __SWIG_0 entries take a trailing int append code and the __SWIG_1 entries leave it out,
   * each bound to its own native function.
   */
  public final static native long CibInvoiceJobSetProperty__SWIG_0(long jarg1, String jarg2, String jarg3, long jarg4, int jarg5);
  public final static native long CibInvoiceJobSetProperty__SWIG_1(long jarg1, String jarg2, String jarg3, long jarg4);
  public final static native long CibInvoiceJobSetPropertyW__SWIG_0(long jarg1, String jarg2, String jarg3, long jarg4, int jarg5);
  public final static native long CibInvoiceJobSetPropertyW__SWIG_1(long jarg1, String jarg2, String jarg3, long jarg4);
  /**
   * jarg3 is the context type code, for example 0 for BILLING_ITEM.
   */
  public final static native long CibInvoiceJobContextCreate(long jarg1, long[] jarg2, int jarg3);
  public final static native long CibInvoiceJobContextGetProperty(long jarg1, long jarg2, String jarg3, byte[] jarg4, int[] jarg5);
  public final static native long CibInvoiceJobContextGetPropertyW(long jarg1, long jarg2, String jarg3, byte[] jarg4, int[] jarg5);
  public final static native long CibInvoiceJobContextSetProperty__SWIG_0(long jarg1, long jarg2, String jarg3, String jarg4, long jarg5, int jarg6);
  public final static native long CibInvoiceJobContextSetProperty__SWIG_1(long jarg1, long jarg2, String jarg3, String jarg4, long jarg5);
  public final static native long CibInvoiceJobContextSetPropertyW__SWIG_0(long jarg1, long jarg2, String jarg3, String jarg4, long jarg5, int jarg6);
  public final static native long CibInvoiceJobContextSetPropertyW__SWIG_1(long jarg1, long jarg2, String jarg3, String jarg4, long jarg5);
  public final static native long CibInvoiceJobGetError(long jarg1, int[] jarg2);
  public final static native long CibInvoiceJobGetErrorText(long jarg1, byte[] jarg2, int[] jarg3);
  /**
   * Takes no job index, only an int array for the result.
   */
  public final static native long CibInvoiceGetVersion(int[] jarg1);
  public final static native long CibInvoiceGetVersionText(byte[] jarg1, int[] jarg2);
}
