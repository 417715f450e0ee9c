package de.torlalor.invoice.api;

import de.torlalor.invoice.swig.CibInvoice;
import de.torlalor.invoice.swig.CibInvoiceAppendType;
import de.torlalor.invoice.swig.CibInvoiceContextEnum;

import java.nio.charset.StandardCharsets;

/**
 * Static wrapper around the native CibInvoice calls. A native return value of 1 means failure, and
 * a job or context id of 0 means none.
 */
public class CibInvoiceApi {
   private static final String TAG = CibInvoiceApi.class.getSimpleName();

   /**
    * Size of buffer which is used for getting property values
    */
   private static final int BUFFER_SIZE = 256;

   /**
    * Loads CIB invoice library
    */
   public static void load()
   {
	   System.out.println(TAG+" Loading CIB invoice library...");
	   // The libraries are loaded in this order. System.loadLibrary throws UnsatisfiedLinkError
	   // for a library it cannot find, so the later ones are then not loaded and "Loaded!" is not
	   // printed.
	   System.loadLibrary("xerces-c_3_1");
	   System.loadLibrary("cibpdf32");
	   System.loadLibrary("cibinvoice32");
	   System.out.println(TAG+" Loaded!");
   }

   /**
    * Creates new CIB Invoice job
    *
    * @return New job id or 0 if job can't be created
    */
   public static long createJob()
   {
	   long jobId = 0;
	   // The native call writes the new id into the first slot. It is preset to 0 so an untouched
	   // array reads as no job.
	   long[] jobIds = new long[]{0};

	   long err = CibInvoice.CibInvoiceJobCreate(jobIds, null);
	   // An id of 0 counts as failure even when the call reports success, so callers only need to
	   // test the result against 0.
	   if((err == 1)||(jobIds[0] == 0))
	   {
		   System.out.println(TAG+" Job is not created!");
	   }
	   else
	   {
		   jobId = jobIds[0];
		   System.out.println(TAG+" Job "+jobId+" is created!");
	   }
	   return jobId;
   }

   /**
    * Frees CIB Invoice job
    * @param jobId
    * Job id
    * @return Flag that shows that job is freed
    */
   public static boolean freeJob(long jobId)
   {
	   long[] jobIds = new long[]{jobId};

	   long err = CibInvoice.CibInvoiceJobFree(jobIds);
	   // Any return value other than 1 counts as freed.
	   return (err != 1);
   }

   /**
    * Sets ASCII property
    * @param jobId
    * Job id
    * @param propName
    * Property name
    * @param propValue
    * Property value
    * @return Flag that shows that property is set
    */
   public static boolean setProperty(long jobId,String propName,String propValue)
   {
	   // A zero job id is rejected before the native call. propValue must not be null, and its
	   // length is passed in chars, not bytes.
	   if(jobId == 0) return false;
	   long err = CibInvoice.CibInvoiceJobSetProperty(jobId,propName,propValue,propValue.length());
	   if(err == 1)
	   {
		   return false;
	   }
	   else
	   {
		   return true;
	   }
   }

   /**
    * Sets ASCII property
    * @param jobId
    * Job id
    * @param propName
    * Property name
    * @param propValue
    * Property value
    * @param appendType
    * Append type for property value
    * @return Flag that shows that property is set
    */
   public static boolean setProperty(long jobId,String propName,String propValue,CibInvoiceAppendType appendType)
   {
	   if(jobId == 0) return false;
	   long err = CibInvoice.CibInvoiceJobSetProperty(jobId,propName,propValue,propValue.length(),appendType);
	   if(err == 1)
	   {
		   return false;
	   }
	   else
	   {
		   return true;
	   }
   }

   /**
    * Gets ASCII property
    * @param jobId
    * Job id
    * @param propertyName Property name
    * @return Property value or empty string
    */
   public static String getProperty(long jobId,String propertyName)
   {
	   // Two-pass read. The first call uses a 256-byte buffer. On failure, propValueLen[0] is
	   // taken as the needed length and the call is retried with one extra byte for the
	   // terminating zero; a 300-byte value gets a 301-byte buffer. The result of the second call
	   // is not checked.
	   int[] propValueLen = new int[]{BUFFER_SIZE};
	   byte[] buffer = new byte[BUFFER_SIZE];

	   long err = CibInvoice.CibInvoiceJobGetProperty(jobId,propertyName,buffer,propValueLen);
	   if(err == 1)
	   {
		   buffer = new byte[propValueLen[0]+1];
		   err = CibInvoice.CibInvoiceJobGetProperty(jobId,propertyName,buffer,propValueLen);
	   }
	   // The text ends at the first zero byte, or at the buffer end if there is none. It is
	   // decoded with the platform default charset.
	   String propValue = new String(buffer,0,indexOfByte(buffer,(byte)0x0));
	   return propValue;
   }
   
   /**
    * Sets Wide string property
    * @param jobId
    * Job id
    * @param propName
    * Property name
    * @param propValue
    * Property value
    * @return Flag that shows that property is set
    */
   public static boolean setPropertyW(long jobId,String propName,String propValue)
   {
	   if(jobId == 0) return false;
	   long err = CibInvoice.CibInvoiceJobSetPropertyW(jobId,propName,propValue,propValue.length());
	   if(err == 1)
	   {
		   return false;
	   }
	   else
	   {
		   return true;
	   }
   }

   /**
    * Sets Wide string property
    * @param jobId
    * Job id
    * @param propName
    * Property name
    * @param propValue
    * Property value
    * @param appendType
    * Append type for property value
    * @return Flag that shows that property is set
    */
   public static boolean setPropertyW(long jobId,String propName,String propValue,CibInvoiceAppendType appendType)
   {
	   if(jobId == 0) return false;
	   long err = CibInvoice.CibInvoiceJobSetPropertyW(jobId,propName,propValue,propValue.length(),appendType);
	   if(err == 1)
	   {
		   return false;
	   }
	   else
	   {
		   return true;
	   }
   }

   /**
    * Gets Wide string property
    * @param jobId
    * Job id
    * @param propertyName Property name
    * @return Property value or empty string
    */
   public static String getPropertyW(long jobId,String propertyName)
   {
	   int[] propValueLen = new int[]{BUFFER_SIZE};
	   byte[] buffer = new byte[BUFFER_SIZE];

	   // Same two-pass read as getProperty. The wide value is two-byte (UTF-16LE) text, so the
	   // retry leaves room for a two-byte zero, and the text ends at the first zero character.
	   long err = CibInvoice.CibInvoiceJobGetPropertyW(jobId,propertyName,buffer,propValueLen);
	   if(err == 1)
	   {
		   buffer = new byte[propValueLen[0]+2];
		   err = CibInvoice.CibInvoiceJobGetPropertyW(jobId,propertyName,buffer,propValueLen);
	   }
	   String propValue = new String(buffer,StandardCharsets.UTF_16LE).split("\0",2)[0];
	   return propValue;
   }

   /**
    * Creates new CIB invoice job context
    * @param jobId
    * Job id
    * @param contextType
    * Context type
    * @return CIB invoice job context id
    */
   public static long createContext(long jobId,CibInvoiceContextEnum contextType)
   {
	   long contextId = 0;
	   long[] contextIds = new long[]{0};

	   long err = CibInvoice.CibInvoiceJobContextCreate(jobId,contextIds,contextType);
	   // Same rule as createJob: 0 is returned when the context cannot be created.
	   if((err == 1)||(contextIds[0] == 0))
	   {
		   System.out.println(TAG+" Context is not created!");
	   }
	   else
	   {
		   contextId = contextIds[0];
		   System.out.println(TAG+" Context "+contextId+" is created!");
	   }
	   return contextId;
   }

   /**
    * Sets CIB invoice job context ASCII property
    * @param jobId
    * Job id
    * @param contextId
    * Context id
    * @param propName
    * Property name
    * @param propValue
    * Property value
    * @return Flag that shows that property is set
    */
   public static boolean setContextProperty(long jobId,long contextId,String propName,String propValue)
   {
	   if(jobId == 0) return false;
	   long err = CibInvoice.CibInvoiceJobContextSetProperty(jobId,contextId,propName,propValue,propValue.length());
	   if(err == 1)
	   {
		   return false;
	   }
	   else
	   {
		   return true;
	   }
   }

   /**
    * Sets CIB invoice job context ASCII property
    * @param jobId
    * Job id
    * @param contextId
    * Context id
    * @param propName
    * Property name
    * @param propValue
    * Property value
    * @param appendType
    * Append type for property value
    * @return Flag that shows that property is set
    */
   public static boolean setContextProperty(long jobId,long contextId,String propName,String propValue,CibInvoiceAppendType appendType)
   {
	   if(jobId == 0) return false;
	   long err = CibInvoice.CibInvoiceJobContextSetProperty(jobId,contextId,propName,propValue,propValue.length(),appendType);
	   if(err == 1)
	   {
		   return false;
	   }
	   else
	   {
		   return true;
	   }
   }

   /**
    * Gets CIB invoice job context ASCII property
    * @param jobId
    * Job id
    * @param contextId
    * Context id
    * @param propertyName Property name
    * @return Property value or empty string
    */
   public static String getContextProperty(long jobId,long contextId,String propertyName)
   {
	   int[] propValueLen = new int[]{BUFFER_SIZE};
	   byte[] buffer = new byte[BUFFER_SIZE];

	   long err = CibInvoice.CibInvoiceJobContextGetProperty(jobId,contextId,propertyName,buffer,propValueLen);
	   if(err == 1)
	   {
		   buffer = new byte[propValueLen[0]+1];
		   err = CibInvoice.CibInvoiceJobContextGetProperty(jobId,contextId,propertyName,buffer,propValueLen);
	   }
	   String propValue = new String(buffer,0,indexOfByte(buffer, (byte)0x0));
	   return propValue;
   }

   /**
    * Sets CIB invoice job context Wide property
    * @param jobId
    * Job id
    * @param contextId
    * Context id
    * @param propName
    * Property name
    * @param propValue
    * Property value
    * @return Flag that shows that property is set
    */
   public static boolean setContextPropertyW(long jobId,long contextId,String propName,String propValue)
   {
	   if(jobId == 0) return false;
	   long err = CibInvoice.CibInvoiceJobContextSetPropertyW(jobId,contextId,propName,propValue,propValue.length());
	   if(err == 1)
	   {
		   return false;
	   }
	   else
	   {
		   return true;
	   }
   }

   /**
    * Sets CIB invoice job context Wide property
    * @param jobId
    * Job id
    * @param contextId
    * Context id
    * @param propName
    * Property name
    * @param propValue
    * Property value
    * @param appendType
    * Append type for property value
    * @return Flag that shows that property is set
    */
   public static boolean setContextPropertyW(long jobId,long contextId,String propName,String propValue,CibInvoiceAppendType appendType)
   {
	   if(jobId == 0) return false;
	   long err = CibInvoice.CibInvoiceJobContextSetPropertyW(jobId,contextId,propName,propValue,propValue.length(),appendType);
	   if(err == 1)
	   {
		   return false;
	   }
	   else
	   {
		   return true;
	   }
   }

   /**
    * Gets CIB invoice job context Wide property
    * @param jobId
    * Job id
    * @param contextId
    * Context id
    * @param propertyName Property name
    * @return Property value or empty string
    */
   public static String getContextPropertyW(long jobId,long contextId,String propertyName)
   {
	   int[] propValueLen = new int[]{BUFFER_SIZE};
	   byte[] buffer = new byte[BUFFER_SIZE];

	   long err = CibInvoice.CibInvoiceJobContextGetPropertyW(jobId,contextId,propertyName,buffer,propValueLen);
	   if(err == 1)
	   {
		   buffer = new byte[propValueLen[0]+2];
		   err = CibInvoice.CibInvoiceJobContextGetPropertyW(jobId,contextId,propertyName,buffer,propValueLen);
	   }
	   String propValue = new String(buffer,StandardCharsets.UTF_16LE).split("\0",2)[0];
	   return propValue;
   }

   /**
    * Gets version of CIB Invoice library
    * @return Library version or 0
    */
   public static int getVersion()
   {
	   int[] version = new int[]{0};
	   // The call's return value is ignored. 0 is returned if the native side leaves the slot
	   // unchanged.
	   CibInvoice.CibInvoiceGetVersion(version);
	   return version[0];
   }

   /**
    * Gets last error message or empty string
    * @param jobId
    * Job id
    * @return Error message
    */
   public static String getErrorText(long jobId)
   {
	   int[] textLen = new int[]{BUFFER_SIZE};
	   byte[] buffer = new byte[BUFFER_SIZE];

	   // Same two-pass buffer growth as getProperty.
	   long err = CibInvoice.CibInvoiceJobGetErrorText(jobId,buffer,textLen);
	   if(err == 1)
	   {
		   buffer = new byte[textLen[0]+1];
		   err = CibInvoice.CibInvoiceJobGetErrorText(jobId,buffer, textLen);
	   }
	   String text = new String(buffer,0,indexOfByte(buffer,(byte)0x0));
	   return text;
   }

   /**
    * Gets library version string
    * @return Library vesion string
    */
   public static String getVersionText()
   {
	   int[] textLen = new int[]{BUFFER_SIZE};
	   byte[] buffer = new byte[BUFFER_SIZE];

	   long err = CibInvoice.CibInvoiceGetVersionText(buffer,textLen);
	   if(err == 1)
	   {
		   buffer = new byte[textLen[0]+1];
		   err = CibInvoice.CibInvoiceGetVersionText(buffer, textLen);
	   }
	   String text = new String(buffer,0,indexOfByte(buffer,(byte)0x0));
	   return text;
   }

   /**
    * Gets last error code
    * @return Error code
    */
   public static int getErrorCode(long jobId)
   {
	   int[] errorCode = new int[]{0};
	   // The call's return value is ignored. 0 is returned if the native side leaves the slot
	   // unchanged.
	   CibInvoice.CibInvoiceJobGetError(jobId,errorCode);
	   return errorCode[0];
   }

   /**
    * Converts PDF to SEPA
    */
   public static boolean pdf2Sepa(long jobId)
   {
	   long err = CibInvoice.CibInvoiceJobPdf2Sepa(jobId);
	   return (err != 1);
   }

   /**
    * Creates invoice
    */
   public static boolean createInvoice(long jobId)
   {
	   // Only 0 counts as success here, while the other calls treat every value but 1 as success.
	   long err = CibInvoice.CibInvoiceJobCreateInvoice(jobId);
	   return (err == 0);
   }

   /**
    * Finds the index of value in the array (or returns array length if no found)
    * @param array
    * Array to search
    * @param value
    * Value to find
    * @return Found index
    */
   private static int indexOfByte(byte[] array,byte value)
   {
	   // Returns array.length when the value is absent, so callers then decode the whole buffer.
	   int i = 0;
	   while((i < array.length)&&(array[i] != value)) i++;
	   return i;
   }
}
