/*
 * Kinds of context that CibInvoiceJobContextCreate can open inside a job, each holding the int
 * code sent to native code; swigToEnum turns a code back into a constant.
 */
package de.torlalor.invoice.swig;

public enum CibInvoiceContextEnum {
  BILLING_ITEM(0),
  HEADER_INCLUDED_NOTE(1);

  public final int swigValue() {
    return swigValue;
  }

  public static CibInvoiceContextEnum swigToEnum(int swigValue) {
    CibInvoiceContextEnum[] swigValues = CibInvoiceContextEnum.class.getEnumConstants();
    // Code 1 passes the bounds check and equals HEADER_INCLUDED_NOTE's own code, so it returns
    // without the scan; a negative code goes straight to the scan and then throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (CibInvoiceContextEnum swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + CibInvoiceContextEnum.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private CibInvoiceContextEnum() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private CibInvoiceContextEnum(int swigValue) {
    this.swigValue = swigValue;
    // After both constants are built the counter stands at 2, one past HEADER_INCLUDED_NOTE.
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private CibInvoiceContextEnum(CibInvoiceContextEnum swigEnum) {
    // Copies another constant's code, so two constants could share a value and swigToEnum would
    // then return only one of them.
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
