/*
 * Append modes for the property setters, each holding the int code CibInvoice passes to native
 * code; swigToEnum maps a code back to its constant.
 */
package de.torlalor.invoice.swig;

public enum CibInvoiceAppendType {
  CIB_NOT_APPEND(0),
  CIB_APPEND(1),
  CIB_APPEND_NEWLINE(2);

  public final int swigValue() {
    return swigValue;
  }

  /**
   * When the code equals a constant's position, as 2 does for CIB_APPEND_NEWLINE, that constant is
   * returned at once; otherwise a linear scan runs, and a code such as 5 that matches nothing
   * throws IllegalArgumentException.
   */
  public static CibInvoiceAppendType swigToEnum(int swigValue) {
    CibInvoiceAppendType[] swigValues = CibInvoiceAppendType.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (CibInvoiceAppendType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + CibInvoiceAppendType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private CibInvoiceAppendType() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private CibInvoiceAppendType(int swigValue) {
    this.swigValue = swigValue;
    // Sets the counter one past this code, so a constant declared later with the no-argument
    // constructor would continue numbering from here.
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private CibInvoiceAppendType(CibInvoiceAppendType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * The counter sits in a nested class because an enum constructor may not read a non-constant
   * static field of its own enum.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
