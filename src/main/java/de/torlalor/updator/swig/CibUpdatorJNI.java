/*
 * Declares the native entry points with no Java bodies. When each one is first called, the JVM
 * binds it to a symbol in the library that CibUpdatorApi.load loaded, and it throws
 * UnsatisfiedLinkError if no match is found. Arguments and results are only primitives, arrays or
 * String, so no other objects cross the boundary.
 */
package de.torlalor.updator.swig;

public class CibUpdatorJNI
{
  
  public final static native long CibUpdatorJobCreate(long[] phJob);
  public final static native long CibUpdatorJobFree(long[] phJob);
  public final static native long CibUpdatorJobGetPropertyA(long pJob, String pProperty, byte[] pValue, long pSize);
  public final static native long CibUpdatorJobSetPropertyA(long pJob, String pProperty, String pValue);
  public final static native long CibUpdatorJobGetPropertyW(long pJob, String pProperty, byte[] pValue, long pSize);
  public final static native long CibUpdatorJobSetPropertyW(long pJob, String pProperty, String pValue);
  public final static native long CibUpdatorJobGetLastErrorTextA(long pJob, byte[] pValue, long pSize);
  public final static native long CibUpdatorJobGetLastErrorTextW(long pJob, byte[] pValue, long pSize);
  public final static native long CibUpdatorJobSearchForUpdate(long pJob, boolean pBlocking);
  public final static native long CibUpdatorJobDownloadUpdate(long pJob, boolean pBlocking);
}
