/*
 * Forwards each call unchanged to the same-named native method in CibUpdatorJNI and returns its
 * long result, adding no checks, conversions or state. CibUpdatorApi reaches the native code only
 * through this layer.
 */
package de.torlalor.updator.swig;

public class CibUpdator
{
  /**
   * phJob is an in/out slot, and CreateJob reads the new handle from its first element after this
   * returns.
   */
  public static long CibUpdatorJobCreate(long[] phJob)
  {
    return CibUpdatorJNI.CibUpdatorJobCreate(phJob);
  }
  
  public static long CibUpdatorJobFree(long[] phJob)
  {
    return CibUpdatorJNI.CibUpdatorJobFree(phJob);
  }
  
  /**
   * pSize tells the native side how many bytes pValue can take, and the callers pass the array's
   * length.
   */
  public static long CibUpdatorJobGetPropertyA(long pJob, String pProperty, byte[] pValue, long pSize)
  {
    return CibUpdatorJNI.CibUpdatorJobGetPropertyA(pJob, pProperty, pValue, pSize);
  }
  
  public static long CibUpdatorJobSetPropertyA(long pJob, String pProperty, String pValue)
  {
    return CibUpdatorJNI.CibUpdatorJobSetPropertyA(pJob, pProperty, pValue);
  }
  
  public static long CibUpdatorJobGetPropertyW(long pJob, String pProperty, byte[] pValue, long pSize)
  {
    return CibUpdatorJNI.CibUpdatorJobGetPropertyW(pJob, pProperty, pValue, pSize);
  }
  
  public static long CibUpdatorJobSetPropertyW(long pJob, String pProperty, String pValue)
  {
    return CibUpdatorJNI.CibUpdatorJobSetPropertyW(pJob, pProperty, pValue);
  }
  
  public static long CibUpdatorJobGetLastErrorTextA(long pJob, byte[] pValue, long pSize)
  {
    return CibUpdatorJNI.CibUpdatorJobGetLastErrorTextA(pJob, pValue, pSize);
  }
  
  public static long CibUpdatorJobGetLastErrorTextW(long pJob, byte[] pValue, long pSize)
  {
    return CibUpdatorJNI.CibUpdatorJobGetLastErrorTextW(pJob, pValue, pSize);
  }
  
  public static long CibUpdatorJobSearchForUpdate(long pJob, boolean pBlocking)
  {
    return CibUpdatorJNI.CibUpdatorJobSearchForUpdate(pJob, pBlocking);
  }
  
  public static long CibUpdatorJobDownloadUpdate(long pJob, boolean pBlocking)
  {
    return CibUpdatorJNI.CibUpdatorJobDownloadUpdate(pJob, pBlocking);
  }

}
