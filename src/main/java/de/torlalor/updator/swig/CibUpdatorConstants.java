/*
 * Holds string keys for job properties and four download-type values as interface constants, which
 * Java makes implicitly public, static and final. Each one is a compile-time constant, so its
 * literal is copied into every class that references it, and changing a value means recompiling
 * those classes too. Only the literal reaches the native library through SetProperty or
 * GetProperty; the constant names exist only on the Java side.
 */
package de.torlalor.updator.swig;

public interface CibUpdatorConstants
{
  public final static String CIBUPDATOR_PROP_VERSION = "version";
  
  public final static String CIBUPDATOR_PROP_NEWVERSION = "newversion";
  
  public final static String CIBUPDATOR_PROP_DOWNLOADLINK = "downloadlink";
  
  public final static String CIBUPDATOR_PROP_DOWNLOADSIZE = "downloadsize";
  
  public final static String CIBUPDATOR_PROP_DOWNLOADASFILE = "downloadasfile";
  
  public final static String CIBUPDATOR_PROP_MSILOGFILE = "msilogfile";
  
  public final static String CIBUPDATOR_PROP_MSILOGPATH = "msilogpath";
  
  public final static String CIBUPDATOR_PROP_UPDATELINK = "updatelink";
  
  public final static String CIBUPDATOR_PROP_CHANGELOG = "changelog";
  
  public final static String CIBUPDATOR_PROP_TYPE = "type";
  
  public final static String CIBUPDATOR_PROP_USEBETA = "usebeta";
  
  public final static String CIBUPDATOR_PROP_GENERATEDDOCUMENTCOUNT = "generateddocumentcount";
  
  /**
   * The key is "ignoreuptoversion", which is shorter than the constant name, and callers send
   * exactly this string.
   */
  public final static String CIBUPDATOR_PROP_IGNOREUPDATESUPTOVERSION = "ignoreuptoversion";
  
  public final static String CIBUPDATOR_PROP_LANGUAGE = "language";
  
  public final static String CIBUPDATOR_PROP_USER = "user";
  
  public final static String CIBUPDATOR_PROP_PRODUCT = "product";
  
  /**
   * This key can be read as a property, yet CibUpdatorApi.GetErrorText uses a separate native call
   * rather than this key.
   */
  public final static String CIBUPDATOR_PROP_ERRORTEXT = "errortext";
  
  public final static String CIBUPDATOR_PROP_ERRORCODE = "errorcode";
  
  public final static String CIBUPDATOR_PROP_PARENTHWND = "parenthwnd";
  
  public final static String CIBUPDATOR_PROP_PROTOCOLVERSION = "protocolversion";
  
  public final static String CIBUPDATOR_PROP_UPDATORREGISTRY = "updatorregistry";
  
  public final static String CIBUPDATOR_PROP_LASTUPDATECHECK = "lastupdatecheck";
  
  public final static String CIBUPDATOR_PROP_DOWNLOADTYPE = "downloadtype";
  
  public final static String CIBUPDATOR_PROP_CLOSEWINDOWS = "closewindows";
  
  /**
   * The constant named GUID sends the key "id".
   */
  public final static String CIBUPDATOR_PROP_GUID = "id";
  
  /**
   * Despite the name, the key sent is "dayssincelastconnect".
   */
  public final static String CIBUPDATOR_PROP_LASTUPDATENOW = "dayssincelastconnect";
  
  public final static String CIBUPDATOR_PROP_GENERATEDZUGFERDCOUNT = "generatedzugferdcount";
  
  public final static String CIBUPDATOR_PROP_GENERATEDEMAILSCOUNT = "generatedemailscount";
  
  public final static String CIBUPDATOR_PROP_GENERATEDEPDFCOUNT = "generatedepdfcount";
  
  public final static String CIBUPDATOR_PROP_GENERATEDEPDFWITHPASSWORDCOUNT = "generatedepdfwithpasswordcount";
  
  public final static String CIBUPDATOR_PROP_GENERATEDSTATIONERYCOUNT = "generatedstationerycount";
  
  public final static String CIBUPDATOR_PROP_GENERATEDBOOKMARKSCOUNT = "generatedbookmarkscount";
  
  public final static String CIBUPDATOR_PROP_GENERATEDPASSWORDOWNERCOUNT = "generatedpasswordownercount";
  
  public final static String CIBUPDATOR_PROP_GENERATEDPASSWORDUSERCOUNT = "generatedpasswordusercount";
  
  public final static String CIBUPDATOR_PROP_BIT = "bit";
  
  /**
   * These are values, not keys: mixed-case strings a caller would pass as lpszValue, and nothing
   * in this interface ties them to a particular key.
   */
  public final static String DOWNLOADTYPE_DOWNLOADSHOWNOTIFIER = "DownloadShowNotifier";
  
  public final static String DOWNLOADTYPE_SHOWNOTIFIER = "ShowNotifier";
  
  public final static String DOWNLOADTYPE_SILENTINSTALL = "SilentInstall";
  
  public final static String DOWNLOADTYPE_SHOWDIALOG = "ShowDialog";

}
