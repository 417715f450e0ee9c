/*
 * Wraps a native updater library in static helpers that pass a job handle around as a plain long.
 * load must run first so the native methods resolve. CreateJob then yields the handle that the
 * property, error-text, search and download calls take, and FreeJob releases it. Each getter gives
 * the native side a fresh 256-byte buffer and cuts the result at the first zero byte for narrow
 * text, or at the first zero character for wide text. A handle of 0 is what CreateJob returns on
 * failure, and both setters turn it away.
 */
package de.torlalor.updator.api;

import de.torlalor.updator.swig.CibUpdator;

import java.nio.charset.StandardCharsets;

public class CibUpdatorApi {
  private final static String logTag = CibUpdatorApi.class.getSimpleName();
  /**
   * Capacity in bytes of every output buffer, which is up to 256 narrow characters or 128 UTF-16LE
   * characters for the W variants.
   */
  private final static int bufferSize = 256;

  public static void load() {
    System.out.println(logTag + " Loading CIB updator library...");
    // sun.arch.data.model is "32" or "64" on the usual JVMs, so a 64-bit JVM loads cibupdator64,
    // which System.loadLibrary maps to a platform file name such as cibupdator64.dll.
    final String library = "cibupdator" + System.getProperty("sun.arch.data.model");
    System.loadLibrary(library);
    System.out.println(logTag + " Loaded!");
  }

  public static boolean SetProperty(final long handle,
          final String lpszKey,
          final String lpszValue) {

    if (handle == 0) {
      return false;
    }

    // The native call reports success as nonzero, and any nonzero value becomes true.
    return CibUpdator.CibUpdatorJobSetPropertyA(
            handle,
            lpszKey,
            lpszValue) != 0;
  }

  public static String GetProperty(final long handle, final String lpszKey) {
    final byte[] buffer = new byte[bufferSize];
    CibUpdator.CibUpdatorJobGetPropertyA(handle,
            lpszKey,
            buffer,
            buffer.length);

    // Decodes with the platform default charset; if no zero byte is present, indexOfByte returns
    // 256 and all bytes are kept.
    return new String(buffer, 0, indexOfByte(buffer, (byte) 0));
  }

  public static boolean SetPropertyW(final long handle,
          final String lpszKey,
          final String lpszValue) {

    if (handle == 0) {
      return false;
    }

    return CibUpdator.CibUpdatorJobSetPropertyW(
            handle,
            lpszKey,
            lpszValue) != 0;
  }

  public static String GetPropertyW(final long handle, final String lpszKey) {
    final byte[] buffer = new byte[bufferSize];
    CibUpdator.CibUpdatorJobGetPropertyW(handle,
            lpszKey,
            buffer,
            buffer.length);

    // Wide text is two-byte (UTF-16LE) and ends at the first zero character.
    return new String(buffer, StandardCharsets.UTF_16LE).split("\0", 2)[0];
  }

  public static String GetErrorText(final long handle) {
    final byte[] buffer = new byte[bufferSize];
    CibUpdator.CibUpdatorJobGetLastErrorTextA(handle,
            buffer,
            buffer.length);

    return new String(buffer, 0, indexOfByte(buffer, (byte) 0));
  }

  public static String GetErrorTextW(final long handle) {
    final byte[] buffer = new byte[bufferSize];
    CibUpdator.CibUpdatorJobGetLastErrorTextW(handle,
            buffer,
            buffer.length);

    return new String(buffer, StandardCharsets.UTF_16LE).split("\0", 2)[0];
  }

  public static long SearchForUpdate(final long handle,
          final boolean blocking) {

    return CibUpdator.CibUpdatorJobSearchForUpdate(handle,
            blocking);
  }

  public static long DownloadUpdate(final long handle,
          final boolean blocking) {

    return CibUpdator.CibUpdatorJobDownloadUpdate(handle,
            blocking);
  }

  public static long CreateJob() {
    long result = 0;
    // The one-element array is the out parameter that the native call fills with the new handle.
    final long[] handle = new long[1];
    handle[0] = 0;
    result = CibUpdator.CibUpdatorJobCreate(handle);

    if (result == 0 || handle[0] == 0) {
      System.out.println(logTag + " Job is not created!");

      return 0;
    }

    System.out.println(logTag + " Job " + handle[0] + " is created!");

    return handle[0];
  }

  public static boolean FreeJob(long handle) {
    return CibUpdator.CibUpdatorJobFree(new long[]{handle}) != 0;
  }

  /**
   * Returns the first index holding the byte, or the array length when it is absent; for example
   * {0x61, 0x62, 0x00} gives 2, which yields the string "ab".
   */
  private static int indexOfByte(byte[] byteArray, byte byteToBeFound) {
    int i = 0;
    for (; i < byteArray.length; i++) {
      if (byteArray[i] == byteToBeFound) {
        break;
      }
    }

    return i;
  }
}
