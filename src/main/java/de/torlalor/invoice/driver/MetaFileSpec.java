/*
 * Constants for code that reads or writes a binary meta file format: byte sizes of primitive
 * fields, text encoding and charset codes, record identifiers, format version numbers, an image
 * resolution, and a lookup from signed charset codes to Java charset names. As interface fields,
 * all of them are implicitly public static final, so implementors and callers can use the names
 * directly.
 */
package de.torlalor.invoice.driver;

import java.util.HashMap;
import java.util.Map;

public interface MetaFileSpec {
	// Sizes of the basic data types, in bytes
	public final static byte SIZE_BYTE = 1;
	public final static byte SIZE_CHAR = 1;
	public final static byte SIZE_SHORT = 2;
	public final static byte SIZE_INT = 4;
	public final static byte SIZE_BOOL = 4;
	public final static byte SIZE_LONG = 4;
	public final static byte SIZE_FLOAT = 4;
	public final static byte SIZE_DOUBLE = 8;

	public static final short ENCODING_SINGLE_BYTE = 0;
	public static final short ENCODING_UNICODE_LITTLE = 1;
	public final static short ENCODING_GLYPH_INDEX = 2;
	public static final String ENCODING_UNICODE_LITTLE_NAME = "UnicodeLittle";
	
	public final static short CHARSET_ANSI = 0;
	public final static short CHARSET_DEFAULT = 1;
	public final static short CHARSET_SYMBOL = 2;

	/**
	 * Some record identifiers are plain numbers and others are char literals such as 'E'. Java
	 * widens a char literal to the character's int code, so every identifier compares directly
	 * with an int value.
	 */
	public final static int METAID_UNKNOWN = -1;
	public final static int METAID_DOCBEGIN = 'E';
	public final static int METAID_DOCPROPERTY = 'U';
	public final static int METAID_OUTLINE = 'P';
	public final static int METAID_STARTPAGE = 9;
	public final static int METAID_TEXTCOLOR = 24;
	public final static int METAID_EXTERNALIMAGE = 91;
	public final static int METAID_TEXTRECT = 90;
	public final static int METAID_DOCEND = 'F';
	public final static int METAID_ENDPAGE = 'N';

	public final static int METAOBJECTS_COUNT = 91;
	
	// 0x05000000 (in little endian order:
	// 0x00000005)
	public final static int METAFILE_SPECIFICATION_51 = 83886080;
	// 0x05020000
	public final static int METAFILE_SPECIFICATION_52 = 84017152;
	// 0x05030000
	public final static int METAFILE_SPECIFICATION_53 = 84082688;
	// 0x05030001
	public final static int METAFILE_SPECIFICATION_PDF = 84082689;
	
	public final static int IMAGE_RESOLUTION = 300;
	
	public final static int CHARSET_CODE_WINDOWS_1251 = -52;
	public final static int CHARSET_CODE_WINDOWS_1252 = 0;
	public final static int CHARSET_CODE_WINDOWS_1254 = -94;
	public final static int CHARSET_CODE_WINDOWS_1256 = -78;
	public final static int CHARSET_CODE_ISO_8859_7 = -95;
	
	/**
	 * The language aliases reuse the codes above. Two names with the same value, such as
	 * CHARSET_CODE_GERMAN and CHARSET_CODE_WINDOWS_1252, are the same map key.
	 */
	public final static int CHARSET_CODE_RUSSIAN = CHARSET_CODE_WINDOWS_1251;
	public final static int CHARSET_CODE_GERMAN = CHARSET_CODE_WINDOWS_1252;
	public final static int CHARSET_CODE_TURKISH = CHARSET_CODE_WINDOWS_1254;
	public final static int CHARSET_CODE_ARABIC = CHARSET_CODE_WINDOWS_1256;
	public final static int CHARSET_CODE_GREEK = CHARSET_CODE_ISO_8859_7;
	
	/**
	 * An anonymous HashMap subclass is filled by its instance initializer when the interface is
	 * initialized, and the put override only delegates. It holds five entries, and get with any
	 * other code returns null.
	 */
	public final static Map<Integer, String> charSetMap = new HashMap<Integer, String>() {
		@Override
		public String put(Integer key, String value) {
			return super.put(key, value);
		}
		{
			put(CHARSET_CODE_RUSSIAN, "windows-1251");
			put(CHARSET_CODE_GERMAN, "windows-1252");
			put(CHARSET_CODE_TURKISH, "windows-1254");
			put(CHARSET_CODE_ARABIC, "windows-1256");
			put(CHARSET_CODE_GREEK, "ISO-8859-7");
		}
	};
}
