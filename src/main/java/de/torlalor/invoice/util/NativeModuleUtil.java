package de.torlalor.invoice.util;

/**
 * Chooses platform-specific native library names from os.name and the JVM data model.
 */
public class NativeModuleUtil {
	/**
	 * name of the dll for Cibformat
	 */
	public static String getCibFormatDllName() {
		// Windows is tested before Linux, and any other system falls back to the 32-bit Windows
		// name.
		if (isWin32())
			return "CibPrt32";
		else if (isWin64())
			return "CibPrt64";
		else if (isLinux())
			return "cibprtux";
		else
			return "CibPrt32";// default
	}
	
	/**
	 * name of the dll for Cibmerge
	 */
	public static String getCibMergeDllName() {
		if (isWin32())
			return "CibMrg32";
		else if (isWin64())
			return "CibMrg64";
		else if (isLinux())
			return "cibmrgux";
		else
			return "CibMrg32";
	}

	/**
	 * name of the dll for Cibpdf
	 */
	public static String getCibToolboxDllName() {
		if (isWin32())
			return "CibPdf32";
		else if (isWin64())
			return "CibPdf64";
		else if (isLinux())
			return "cibpdfux";
		else
			return "CibPdf32";
	}
	
	/**
	 * name of the dll for Cibcrypt
	 */
	public static String getCibCryptDllName() {
		if (isWin32())
			return "CibCry32";
		else if (isWin64())
			return "CibCry64";
		else if (isLinux())
			return "cibcryux";
		else
			return "CibCry32";
	}

	/**
	 *
	 * @return boolean value, true if the operating system is a unix or linux
	 */
	public static boolean isLinux() {
		// "nix" catches names like "unix" and "nux" catches "linux"; other systems such as Mac OS
		// X give false.
		String os = System.getProperty("os.name").toLowerCase();
		return (os.indexOf("nix") >= 0 || os.indexOf("nux") >= 0);
	}

	/**
	 *
	 * @return boolean value, true if the operating system is a 32 bit linux
	 */
	public static boolean isLinux32() {
		if (!isLinux()) {
			return false;
		}
		String arch = System.getProperty("sun.arch.data.model").toLowerCase();
		return (arch.indexOf("32") >= 0);
	}

	/**
	 *
	 * @return boolean value, true if the operating system is a 64 bit linux
	 */
	public static boolean isLinux64() {
		if (!isLinux()) {
			return false;
		}
		String arch = System.getProperty("sun.arch.data.model").toLowerCase();
		return (arch.indexOf("64") >= 0);
	}

	/**
	 *
	 * @return boolean value, true if the operating system is a 32 bit windows
	 */
	public static boolean isWin32() {
		if (!isWindows()) {
			return false;
		}
		// sun.arch.data.model reports the bitness of the running JVM, not of the OS, so a 32-bit
		// JVM on 64-bit Windows picks the 32-bit names. On a JVM without this property the call
		// throws NullPointerException.
		String arch = System.getProperty("sun.arch.data.model").toLowerCase();
		return (arch.indexOf("32") >= 0);
	}

	/**
	 *
	 * @return boolean value, true if the operating system is windows
	 */
	public static boolean isWindows() {
		String os = System.getProperty("os.name").toLowerCase();
		return (os.indexOf("windows") >= 0);
	}

	/**
	 *
	 * @return boolean value, true if the operating system is a 64 bit windows
	 */
	public static boolean isWin64() {
		if (!isWindows()) {
			return false;
		}
		String arch = System.getProperty("sun.arch.data.model").toLowerCase();
		return (arch.indexOf("64") >= 0);
	}

	/**
	 * returns the temp-directory of the os to write the temp-files into
	 */
	public static String getTmpDir() {
		String tmp = System.getProperty("java.io.tmpdir");
		if (tmp == null) {
			// Used only when java.io.tmpdir is unset. The Windows fallback has no trailing slash
			// while the others do, so callers should not assume one.
			if (isWindows()) {
				tmp = "c:/Temp";
			} else if (isLinux()) {
				tmp = "/tmp/";
			} else {
				//se non lo trova nulla, prova a scrivere nella dir corrente
				tmp = "./";
			}
		}
		return tmp;
	}

}
