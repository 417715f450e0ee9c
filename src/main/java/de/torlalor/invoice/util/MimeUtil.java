package de.torlalor.invoice.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This class provides a utility to get the mime types
 * of a given file and checks the associated file types, supported by this
 * library.
 */
public class MimeUtil {

	/**
	 * Buffer size for the reading
	 */
	private static final int BUFFER_SIZE = 4096;
	// Known Mime-Types
	/**
	 * Mime Zip
	 */
	public static final String MIME_APPLICATION_ZIP = "application/zip,application/x-compressed,application/x-zip-compressed,multipart/x-zip";
	/**
	 * Mime Gzip
	 */
	public static final String MIME_APPLICATION_GZIP = "application/x-gzip,multipart/x-gzip";
	/**
	 * Mime PDF
	 */
	public static final String MIME_APPLICATION_PDF = "application/pdf";
	/**
	 * Mime octet stream
	 */
	public static final String MIME_APPLICATION_OCTET_STREAM = "application/octet-stream";
	/**
	 * Mime BMP
	 */
	public static final String MIME_IMAGE_BMP = "image/bmp";
	/**
	 * Mime GIF
	 */
	public static final String MIME_IMAGE_GIF = "image/gif";
	/**
	 * Mime JPEG
	 */
	public static final String MIME_IMAGE_JPEG = "image/jpeg,image/pjpeg";
	/**
	 * Mime TIF
	 */
	public static final String MIME_IMAGE_TIFF = "image/tiff,image/x-tiff";
	/**
	 * Mime PNG
	 */
	public static final String MIME_IMAGE_PNG = "image/png";
	/**
	 * Mime X Icon
	 */
	public static final String MIME_IMAGE_X_ICON = "image/x-icon";
	/**
	 * Mime Plain text
	 */
	public static final String MIME_TEXT_PLAIN = "text/plain";
	/**
	 * Mime RTF
	 */
	public static final String MIME_TEXT_RTF = "text/rtf,application/rtf,application/x-rtf,text/richtext";
	/**
	 * Mime Encrypted RTF
	 */
	public static final String MIME_TEXT_ENCRYPTED_RTF = "text/rtf-encrypted,application/rtf,application/x-rtf,text/richtext";
	/**
	 * Mime HTML
	 */
	public static final String MIME_TEXT_HTML = "text/html";
	/**
	 * Mime Java CLass
	 */
	public static final String MIME_JAVA_CLASS = "application/octet-stream,application/java,"
			+ "application/java-byte-code,"
			+ "application/x-java-class";
	/**
	 * Mime Java
	 */
	public static final String MIME_JAVA = "text/plain,text/x-java-source";
	/**
	 * Mime Java View
	 */
	public static final String MIME_JVIEW = "application/x-zip";
	/**
	 * Mime Shtml
	 */
	public static final String MIME_SHTML = "text/html,text/x-server-parsed-html";
	/**
	 * Mime SVG
	 */
	public static final String MIME_SVG = "image/svg+xml";
	/**
	 * Mime XML
	 */
	public static final String MIME_XML = "text/xml,application/xml";
	/**
	 * Unknown Mime
	 */
	public static final String MIME_UNKNOWN = "application/x-unknown-mime-type";
	/**
	 * Mime DOC
	 */
	public static final String MIME_DOC = "application/msword";
	/**
	 * Mime DOCX
	 */
	public static final String MIME_DOCX = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
	/**
	 * Mime DOTX
	 */
	public static final String MIME_DOTX = "application/vnd.openxmlformats-officedocument.wordprocessingml.template";
	/**
	 * Mime DOCM
	 */
	public static final String MIME_DOCM = "application/vnd.ms-word.document.macroEnabled.12";
	/**
	 * Mime DOTM
	 */
	public static final String MIME_DOTM = "application/vnd.ms-word.template.macroEnabled.12";
	/**
	 * Mime XLS
	 */
	public static final String MIME_XLS = "application/vnd.ms-excel";
	/**
	 * Mime XLSX
	 */
	public static final String MIME_XLSX = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
	/**
	 * Mime XLTX
	 */
	public static final String MIME_XLTX = "application/vnd.openxmlformats-officedocument.spreadsheetml.template";
	/**
	 * Mime XLSM
	 */
	public static final String MIME_XLSM = "application/vnd.ms-excel.sheet.macroEnabled.12";
	/**
	 * Mime XLTM
	 */
	public static final String MIME_XLTM = "application/vnd.ms-excel.template.macroEnabled.12";
	/**
	 * Mime XLAM
	 */
	public static final String MIME_XLAM = "application/vnd.ms-excel.addin.macroEnabled.12";
	/**
	 * Mime XLSB
	 */
	public static final String MIME_XLSB = "application/vnd.ms-excel.sheet.binary.macroEnabled.12";
	/**
	 * Mime PPT
	 */
	public static final String MIME_PPT = "application/vnd.ms-powerpoint";
	/**
	 * Mime PPTX
	 */
	public static final String MIME_PPTX = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
	/**
	 * Mime POTX
	 */
	public static final String MIME_POTX = "application/vnd.openxmlformats-officedocument.presentationml.template";
	/**
	 * Mime PPSX
	 */
	public static final String MIME_PPSX = "application/vnd.openxmlformats-officedocument.presentationml.slideshow";
	/**
	 * Mime PPAM
	 */
	public static final String MIME_PPAM = "application/vnd.ms-powerpoint.addin.macroEnabled.12";
	/**
	 * Mime PPTM
	 */
	public static final String MIME_PPTM = "application/vnd.ms-powerpoint.presentation.macroEnabled.12";
	/**
	 * Mime POTM
	 */
	public static final String MIME_POTM = "application/vnd.ms-powerpoint.template.macroEnabled.12";
	/**
	 * Mime PPSM
	 */
	public static final String MIME_PPSM = "application/vnd.ms-powerpoint.slideshow.macroEnabled.12";

	// Mapping from file extensions to mime types
	private static Map<String, String> mimeTypesByExtension = new HashMap<String, String>(
			100) {

		private static final long serialVersionUID = 1L;
		{
			addEntry("bmp", "image/bmp");
			addEntry("class",
					"application/octet-stream,application/java,application/java-byte-code,application/x-java-class");
			addEntry("conf", "text/plain");
			addEntry("gif", "image/gif");
			addEntry("gzip", "application/x-gzip,multipart/x-gzip");
			addEntry("htm", "text/html");
			addEntry("html", "text/html");
			addEntry("java", "text/plain,text/x-java-source");
			addEntry("jpe", "image/jpeg,image/pjpeg");
			addEntry("jpeg", "image/jpeg,image/pjpeg");
			addEntry("jpg", "image/jpeg,image/pjpeg");
			addEntry("pdf", "application/pdf");
			addEntry("png", "image/png");
			addEntry("properties", "text/plain");
			addEntry("rtf", "text/rtf,application/rtf,application/x-rtf,text/richtext");
			addEntry("shtml", "text/html,text/x-server-parsed-html");
			addEntry("svg", "image/svg+xml");
			addEntry("text", "text/plain");
			addEntry("tif", "image/tiff,image/x-tiff");
			addEntry("tiff", "image/tiff,image/x-tiff");
			addEntry("txt", "text/plain");
			addEntry("xml", "text/xml,application/xml");
			addEntry("zip", "application/zip,application/x-compressed,application/x-zip-compressed,multipart/x-zip");

			// doc, excel and powerpoint microsoft files
			addEntry("doc", "application/msword");
			addEntry("docx",
					"application/vnd.openxmlformats-officedocument.wordprocessingml.document");
			addEntry("dotx",
					"application/vnd.openxmlformats-officedocument.wordprocessingml.template");
			addEntry("docm",
					"application/vnd.ms-word.document.macroEnabled.12");
			addEntry("dotm",
					"application/vnd.ms-word.template.macroEnabled.12");

			addEntry("xls", "application/vnd.ms-excel");
			addEntry("xlsx",
					"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
			addEntry("xltx",
					"application/vnd.openxmlformats-officedocument.spreadsheetml.template");
			addEntry("xlsm",
					"application/vnd.ms-excel.sheet.macroEnabled.12");
			addEntry("xltm",
					"application/vnd.ms-excel.template.macroEnabled.12");
			addEntry("xlam", "application/vnd.ms-excel.addin.macroEnabled.12");
			addEntry("xlsb",
					"application/vnd.ms-excel.sheet.binary.macroEnabled.12");

			addEntry("ppt", "application/vnd.ms-powerpoint");
			addEntry("pptx",
					"application/vnd.openxmlformats-officedocument.presentationml.presentation");
			addEntry("potx",
					"application/vnd.openxmlformats-officedocument.presentationml.template");
			addEntry("ppsx",
					"application/vnd.openxmlformats-officedocument.presentationml.slideshow");
			addEntry("ppam",
					"application/vnd.ms-powerpoint.addin.macroEnabled.12");
			addEntry("pptm",
					"application/vnd.ms-powerpoint.presentation.macroEnabled.12");
			addEntry("potm",
					"application/vnd.ms-powerpoint.template.macroEnabled.12");
			addEntry("ppsm",
					"application/vnd.ms-powerpoint.slideshow.macroEnabled.12");
		}

		// put returns the previous value, so a non-null result means the extension was listed
		// twice. The exception is raised during class initialization, which makes every later use
		// of MimeUtil fail.
		private void addEntry(String extension, String mimeType) {
			if (put(extension, mimeType) != null) {
				throw new IllegalArgumentException(
						"Duplicated Signature: " + extension);
			}
		}
	};

	// Mapping from mime types to their preferred file extension
	private static Map<String, String> extensionsByMimeType = new HashMap<String, String>(
			100) {

		private static final long serialVersionUID = 1L;
		{
			addEntry("image/bmp", "bmp");
			addEntry(
					"application/octet-stream,application/java,application/java-byte-code,application/x-java-class",
					"class");
			addEntry("image/gif", "gif");
			addEntry("application/x-gzip,multipart/x-gzip", "gzip");
			// Keys must equal the values in mimeTypesByExtension exactly, because
			// getFileExtension4MimeType looks them up with the whole stored string.
			addEntry("text/html", "html");
			addEntry("text/plain,text/x-java-source", "java");
			addEntry("image/jpeg,image/pjpeg", "jpeg");
			// No extension maps to this type; it is reached only through JVIEW_MAGIC.
			addEntry("application/x-zip", "jview");
			addEntry("application/pdf", "pdf");
			addEntry("image/png", "png");
			addEntry("text/rtf,application/rtf,application/x-rtf,text/richtext", "rtf");
			addEntry("text/html,text/x-server-parsed-html", "shtml");
			addEntry("image/svg+xml", "svg");
			// conf, properties, text and txt share this value, so the reverse lookup for any of
			// them returns "txt".
			addEntry("text/plain", "txt");
			addEntry("image/tiff,image/x-tiff", "tif");
			addEntry("text/xml,application/xml", "xml");
			addEntry("application/zip,application/x-compressed,application/x-zip-compressed,multipart/x-zip", "zip");

			// doc, excel and powerpoint microsoft files
			addEntry("application/msword", "doc");
			addEntry(
					"application/vnd.openxmlformats-officedocument.wordprocessingml.document",
					"docx");
			addEntry(
					"application/vnd.openxmlformats-officedocument.wordprocessingml.template",
					"dotx");
			addEntry(
					"application/vnd.ms-word.document.macroEnabled.12",
					"docm");
			addEntry(
					"application/vnd.ms-word.template.macroEnabled.12",
					"dotm");

			addEntry("application/vnd.ms-excel", "xls");
			addEntry(
					"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
					"xlsx");
			addEntry(
					"application/vnd.openxmlformats-officedocument.spreadsheetml.template",
					"xltx");
			addEntry(
					"application/vnd.ms-excel.sheet.macroEnabled.12",
					"xlsm");
			addEntry(
					"application/vnd.ms-excel.template.macroEnabled.12",
					"xltm");
			addEntry(
					"application/vnd.ms-excel.addin.macroEnabled.12",
					"xlam");
			addEntry(
					"application/vnd.ms-excel.sheet.binary.macroEnabled.12",
					"xlsb");

			addEntry("application/vnd.ms-powerpoint", "ppt");
			addEntry(
					"application/vnd.openxmlformats-officedocument.presentationml.presentation",
					"pptx");
			addEntry(
					"application/vnd.openxmlformats-officedocument.presentationml.template",
					"potx");
			addEntry(
					"application/vnd.openxmlformats-officedocument.presentationml.slideshow",
					"ppsx");
			addEntry(
					"application/vnd.ms-powerpoint.addin.macroEnabled.12",
					"ppam");
			addEntry(
					"application/vnd.ms-powerpoint.presentation.macroEnabled.12",
					"pptm");
			addEntry(
					"application/vnd.ms-powerpoint.template.macroEnabled.12",
					"potm");
			addEntry(
					"application/vnd.ms-powerpoint.slideshow.macroEnabled.12",
					"ppsm");
		}

		// The same rule applies here to whole comma-joined strings, which is why "text/plain" and
		// "text/plain,text/x-java-source" can be separate keys.
		private void addEntry(String mimeType, String extension) {
			if (put(mimeType, extension) != null) {
				throw new IllegalArgumentException(
						"Duplicated Signature: " + mimeType);
			}
		}
	};
	// Known file magic numbers for testing mime types.
	private static final int[] PDF_MAGIC = { '%', 'P', 'D', 'F' };
	private static final int[] RTF_MAGIC = { '{', '\\', 'r', 't', 'f' };
	/**
	 * Two-byte signatures like this one and the TIFF and BMP ones match any file that starts with
	 * those bytes.
	 */
	private static final int[] JPEG_MAGIC = { 0xff, 0xd8 };
	private static final int[] GIF_MAGIC = { 'G', 'I', 'F', '8' };
	private static final int[] PNG_MAGIC = { 0x89, 'P', 'N', 'G' };
	private static final int[] ZIP_MAGIC = { 'P', 'K', 0x03, 0x04 };
	private static final int[] TIFF_BIG_ENDIAN_MAGIC = { 'M', 'M' };
	private static final int[] TIFF_LITTLE_ENDIAN_MAGIC = { 'I', 'I' };
	private static final int[] BMP_MAGIC = { 'B', 'M' };
	private static final int[] JVIEW_MAGIC = { 'C', 'I', 'B', '-', 'C',
			'S' };
	private static final int[] ENCRYPTED_RTF_MAGIC = { 0x18, 0xdb, 0xf7, 0xf7,
			0xe7 };

	/**
	 * Array keys use identity equals and hashCode, so get only finds the very array instances
	 * stored here. Detection iterates in unspecified HashMap order and stops at the first match,
	 * so no signature may be a prefix of another, or the detected type would depend on that order.
	 */
	private static Map<int[], String> magicNumberMimeTypes = new HashMap<int[], String>(
			10) {

		private static final long serialVersionUID = 1L;
		{
			addEntry(BMP_MAGIC, "image/bmp");
			addEntry(RTF_MAGIC, "text/rtf,application/rtf,application/x-rtf,text/richtext");
			addEntry(ENCRYPTED_RTF_MAGIC, "text/rtf-encrypted,application/rtf,application/x-rtf,text/richtext");
			addEntry(ZIP_MAGIC, "application/zip,application/x-compressed,application/x-zip-compressed,multipart/x-zip");
			addEntry(GIF_MAGIC, "image/gif");
			addEntry(JPEG_MAGIC, "image/jpeg,image/pjpeg");
			addEntry(TIFF_LITTLE_ENDIAN_MAGIC, "image/tiff,image/x-tiff");
			addEntry(TIFF_BIG_ENDIAN_MAGIC, "image/tiff,image/x-tiff");
			addEntry(PNG_MAGIC, "image/png");
			addEntry(PDF_MAGIC, "application/pdf");
			addEntry(JVIEW_MAGIC, "application/x-zip");
		}

		// Duplicates are detected by array identity, not content, so two arrays with equal
		// contents would both be accepted.
		private void addEntry(int[] magicNumber, String mimeType) {
			if (put(magicNumber, mimeType) != null) {
				throw new IllegalArgumentException("Duplicated Signature");
			}
		}
	};

	/**
	 * Check if the mime type is a defined one
	 * 
	 * @param mimeType
	 * @return <code>true</code>, if it's a defined one
	 */
	public static boolean isMimeTypeDefined(final String mimeType) {
		// Only values of the magic-number table count, and only as the exact stored string:
		// "application/pdf" is defined, but "image/jpeg" alone and "text/plain" are not.
		return magicNumberMimeTypes.containsValue(mimeType);
	}

	/**
	 * Check if the file extension is supported or not
	 * 
	 * @param ext
	 * @return <code>true</code> if the file extension is supported
	 */
	public static boolean isFileExtensionSupported(final String ext) {
		return mimeTypesByExtension.keySet().contains(ext);
	}

	/**
	 * Get the mime type
	 * 
	 * @param file
	 * @return mime tye
	 */
	public static String getMimeType(final File file) {
		String mimeType = MIME_UNKNOWN;
		String fileExt = getFileExtension(file.getName());
		String mimeTypeFromExt;
		if (fileExt == null || "".equals(fileExt.trim())) {
			// With no extension, the String overload identifies the file by its leading bytes.
			mimeType = getMimeType(file.getAbsolutePath());
		} else {
			// An upper-case or unknown extension is resolved as the String overload does, so
			// "scan.PDF" gives application/pdf and "data.bin" is checked against its content.
			mimeTypeFromExt = mimeTypesByExtension.get(fileExt);
			if (mimeTypeFromExt != null) {
				mimeType = mimeTypeFromExt;
			} else {
				mimeType = getMimeType(file.getAbsolutePath());
			}
		}

		return mimeType;
	}

	/**
	 * Get the mime type of the specified file
	 * 
	 * @param fileName
	 * @return mime type, or an empty string if no file name is given
	 */
	public static String getMimeType(final String fileName) {
		String mimeType = MIME_UNKNOWN;
		// Null or blank input yields an empty string, not MIME_UNKNOWN, so callers must handle
		// both results.
		if (fileName == null || "".equals(fileName.trim())) {
			return "";
		}

		String ext = getFileExtension(fileName);
		String mimeTypeFromExt;
		if (ext == null || "".equals(ext.trim())) {
			mimeType = getMimeFromMagicNumber(fileName);
		} else {
			mimeTypeFromExt = mimeTypesByExtension.get(ext);
			if (mimeTypeFromExt == null) {
				// All keys are lower case, so "SCAN.PDF" resolves to application/pdf through this
				// retry.
				mimeTypeFromExt = mimeTypesByExtension.get(ext.toLowerCase());
				if (mimeTypeFromExt == null) {
					// An unknown extension falls back to the file content and can still end as
					// MIME_UNKNOWN.
					mimeTypeFromExt = getMimeFromMagicNumber(fileName);
				}
			}
			mimeType = mimeTypeFromExt;
		}
		return mimeType;
	}

	/**
	 * Get the mime type from the magic number at the start of the file
	 * 
	 * @param fileName
	 *            file name
	 * @return Mime type
	 */
	public static String getMimeFromMagicNumber(final String fileName) {
		String mimeType = MIME_UNKNOWN;
		InputStream is = null;
		try {
			byte[] header = new byte[BUFFER_SIZE];
			is = new FileInputStream(fileName);
			// A single read of up to BUFFER_SIZE bytes. It returns -1 for an empty file, which
			// matchesMagicNumber rejects.
			int readSize = is.read(header, 0, header.length);

			// Check the magic numbers
			for (Iterator<int[]> i = magicNumberMimeTypes.keySet()
					.iterator(); i.hasNext();) {
				int[] magicNumber = i.next();
				if (matchesMagicNumber(magicNumber, header, readSize)) {
					mimeType = magicNumberMimeTypes.get(magicNumber);
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing in finally releases the handle even when reading fails; a failed close is
			// only printed.
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return mimeType;
	}

	/**
	 * Get the file extension
	 * 
	 * @param file
	 * @return file extension
	 */
	public static String getFileExtension(final File file) {
		String fileName = null;
		try {
			// The extension is taken from the whole canonical path. If that path cannot be
			// resolved, the empty name yields an empty extension.
			fileName = file.getCanonicalPath();
		} catch (IOException e) {
			fileName = "";
		}
		return getFileExtension(fileName);
	}

	/**
	 * Return the file extension
	 * 
	 * @param fileName
	 * @return file extension
	 */
	public static String getFileExtension(final String fileName) {
		if (fileName != null && fileName.lastIndexOf(".") >= 0) {
			String ext = new String(fileName.substring(fileName.lastIndexOf(".") + 1));
			// A dot that appears only in a directory name leaves a separator in the suffix. For
			// example, "/data/v1.2/readme" gives "2/readme", which is reduced to "". A trailing
			// dot also gives "", and "a.tar.gz" gives "gz".
			if (ext.indexOf(File.separator) != -1) {
				ext = "";
			}
			return ext;
		}
		return "";
	}

	/**
	 * Returns the mime type for a file extension
	 * 
	 * @param ext
	 *            extension
	 * @return Mime type
	 */
	public static String getMimeType4FileExtension(final String ext) {
		return mimeTypesByExtension.get(ext);
	}

	/**
	 * Returns the extension for a mime type
	 * 
	 * @param mimeType
	 *            mime type
	 * @return extension
	 */
	public static String getFileExtension4MimeType(final String mimeType) {
		// A type stored as a whole value gives its preferred extension, so "text/html" gives
		// "html" and not "shtml". Any other type is matched by substring against the comma-joined
		// values, in HashMap order, and the first hit wins. An empty argument matches whichever
		// entry is visited first, and a null argument throws NullPointerException.
		String extension = mimeTypeToExtension(mimeType);
		if (extension != null) {
			return extension;
		}
		String mime;
		for (String extensionKey : mimeTypesByExtension.keySet()) {
			mime = mimeTypesByExtension.get(extensionKey);
			if (mime.contains(mimeType)) {
				return mimeTypeToExtension(mimeTypesByExtension.get(extensionKey));
			}
		}
		return null;
	}

	/**
	 * mimeType --> Extensions
	 * 
	 * @param mime_type
	 * @return file extension
	 */
	private static String mimeTypeToExtension(final String mime_type) {
		return extensionsByMimeType.get(mime_type);
	}

	/**
	 * Check the header against a magic number
	 * 
	 * @param magicNumber
	 * @param header
	 * @param length
	 * @return <code>true</code> if the header starts with the magic number
	 */
	private static boolean matchesMagicNumber(final int[] magicNumber,
											  final byte[] header, final int length) {

		// This also rejects a readSize of -1 from an empty file, so empty or too short files never
		// match.
		if (length < magicNumber.length) {
			return false;
		} else {
			for (int i = 0; i < magicNumber.length; i++) {
				// Java bytes are signed, so the mask maps them to 0..255 before comparing. A 0xff
				// byte reads as -1 and would never equal the 0xff in JPEG_MAGIC without it.
				if (magicNumber[i] != (0xff & header[i])) {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Check the PDF version
	 * 
	 * @param file
	 * @return PDF version
	 */
	public static String getPdfVersion(final File file) {
		InputStream is = null;
		String version = "";
		try {
			// Bytes 5 to 7 of a header such as "%PDF-1.7" give "1.7". The header is not checked to
			// be a PDF, and a file shorter than eight bytes leaves zero characters in the result.
			// If opening or reading fails, the result is an empty string.
			byte[] header = new byte[8];
			is = new FileInputStream(file);
			is.read(header, 0, header.length);

			version += (char) header[5];
			version += (char) header[6];
			version += (char) header[7];
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return version;
	}
}
