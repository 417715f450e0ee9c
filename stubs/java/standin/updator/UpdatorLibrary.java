package standin.updator;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Stands in for the native updater library cibupdator64 (the client of the update service); its
 * JNI functions (stubs/native/cibupdator64.c) call these methods. Return codes: nonzero = success.
 * It never contacts the network: the latest release is read from a local update description, a
 * properties file named by the environment variable INVOICE_UPDATE_DESCRIPTION, with
 * "version=<dotted numbers>" and "file=<path of the release file, relative to the description>".
 * The "updatelink" the program sets is kept like any property but not contacted. The download
 * copies that file into the folder Downloads of the user's home.
 */
public final class UpdatorLibrary {

	private static final String DESCRIPTION_VARIABLE = "INVOICE_UPDATE_DESCRIPTION";

	private static final class Job {
		final Map<String, String> properties = new HashMap<String, String>();
		String errorText = "";
		File release;
	}

	private static final Map<Long, Job> jobs = new HashMap<Long, Job>();
	private static long lastHandle;

	private UpdatorLibrary() {
	}

	static synchronized long create(long[] handle) {
		handle[0] = ++lastHandle;
		jobs.put(handle[0], new Job());
		return 1;
	}

	static synchronized long free(long[] handle) {
		return jobs.remove(handle[0]) != null ? 1 : 0;
	}

	static synchronized long setProperty(long handle, String name, String value) {
		Job job = jobs.get(handle);
		if (job == null || name == null || value == null) {
			return 0;
		}
		job.properties.put(name, value);
		return 1;
	}

	static synchronized long getProperty(long handle, String name, byte[] buffer, long size) {
		Job job = jobs.get(handle);
		return job == null ? 0 : copy(job.properties.get(name), buffer, size, Charset.defaultCharset());
	}

	/** The wide getter writes two-byte (UTF-16LE) text. */
	static synchronized long getPropertyW(long handle, String name, byte[] buffer, long size) {
		Job job = jobs.get(handle);
		return job == null ? 0 : copy(job.properties.get(name), buffer, size, StandardCharsets.UTF_16LE);
	}

	static synchronized long getLastErrorText(long handle, byte[] buffer, long size) {
		Job job = jobs.get(handle);
		return job == null ? 0 : copy(job.errorText, buffer, size, Charset.defaultCharset());
	}

	static synchronized long getLastErrorTextW(long handle, byte[] buffer, long size) {
		Job job = jobs.get(handle);
		return job == null ? 0 : copy(job.errorText, buffer, size, StandardCharsets.UTF_16LE);
	}

	/** Sets "newversion" to the latest version when it is newer than "version", else to "". */
	static synchronized long searchForUpdate(long handle) {
		Job job = jobs.get(handle);
		if (job == null) {
			return 0;
		}
		String path = System.getenv(DESCRIPTION_VARIABLE);
		if (path == null || path.isEmpty()) {
			return fail(job, "No update source is set (environment variable " + DESCRIPTION_VARIABLE + ").");
		}
		Properties description = new Properties();
		try (InputStream in = new FileInputStream(path)) {
			description.load(in);
		} catch (Exception e) {
			return fail(job, "The update description cannot be read: " + e);
		}
		String latest = description.getProperty("version");
		if (latest == null) {
			return fail(job, "The update description " + path + " names no version.");
		}
		boolean newer = compare(latest, job.properties.getOrDefault("version", "")) > 0;
		String file = description.getProperty("file");
		job.release = newer && file != null ? new File(new File(path).getAbsoluteFile().getParentFile(), file) : null;
		job.properties.put("newversion", newer ? latest : "");
		job.errorText = "";
		return 1;
	}

	/** Copies the release file the last search found into ~/Downloads. */
	static synchronized long downloadUpdate(long handle) {
		Job job = jobs.get(handle);
		if (job == null) {
			return 0;
		}
		if (job.release == null) {
			return fail(job, "There is no update to download.");
		}
		try {
			File folder = new File(System.getProperty("user.home"), "Downloads");
			folder.mkdirs();
			Files.copy(job.release.toPath(), new File(folder, job.release.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (Exception e) {
			return fail(job, "The update cannot be downloaded: " + e);
		}
		job.errorText = "";
		return 1;
	}

	private static long fail(Job job, String text) {
		job.errorText = text;
		return 0;
	}

	/** Compares dotted version numbers part by part; missing parts count as 0. */
	private static int compare(String a, String b) {
		String[] x = a.replaceAll("^\\D+", "").split("\\D+");
		String[] y = b.replaceAll("^\\D+", "").split("\\D+");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int c = Long.compare(part(x, i), part(y, i));
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	private static long part(String[] parts, int i) {
		return i < parts.length && !parts[i].isEmpty() ? Long.parseLong(parts[i]) : 0;
	}

	/**
	 * At most size - 1 bytes and a closing zero. The caller decodes the bytes with the platform
	 * charset, so they are encoded with it.
	 */
	/** Cuts the text to the buffer on a whole character and ends it with a zero character. */
	private static long copy(String value, byte[] buffer, long size, Charset charset) {
		byte[] bytes = value == null ? new byte[0] : value.getBytes(charset);
		int zero = charset == StandardCharsets.UTF_16LE ? 2 : 1;
		int length = (int) Math.min(bytes.length, Math.min(size, buffer.length) - zero) / zero * zero;
		System.arraycopy(bytes, 0, buffer, 0, length);
		Arrays.fill(buffer, length, length + zero, (byte) 0);
		return 1;
	}
}
