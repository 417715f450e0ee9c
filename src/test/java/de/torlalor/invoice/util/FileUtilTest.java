/*
 * Checks that FileUtil's copy and move keep every byte of a 40000-byte file and leave no file in
 * the temp folder open. Open files are counted through the descriptor links Linux shows under
 * /proc/self/fd, so these checks depend on that folder existing. The move test overrides renameTo
 * to refuse, which drives moveFile onto the path that copies and then removes the source.
 */
package de.torlalor.invoice.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileUtilTest {

	@TempDir
	Path dir;

	@Test
	void copyCopiesEveryByteAndClosesBothFiles() throws Exception {
		byte[] content = content();
		File source = Files.write(dir.resolve("invoice.pdf"), content).toFile();
		File copy = dir.resolve("copy.pdf").toFile();

		assertTrue(FileUtil.copy(source, copy));
		assertArrayEquals(content, Files.readAllBytes(copy.toPath()));
		assertEquals(List.of(), openFilesIn(dir));
	}

	@Test
	void moveByCopyLeavesNoSourceAndClosesBothFiles() throws Exception {
		byte[] content = content();
		Path source = Files.write(dir.resolve("invoice.pdf"), content);
		// a rename the platform refuses, as between two file systems
		File from = new File(source.toString()) {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean renameTo(File dest) {
				return false;
			}
		};
		File to = dir.resolve("moved.pdf").toFile();

		// moveFile returns the target file; the source must be gone and the content intact.
		assertEquals(to, FileUtil.moveFile(from, to, false));
		assertFalse(Files.exists(source));
		assertArrayEquals(content, Files.readAllBytes(to.toPath()));
		assertEquals(List.of(), openFilesIn(dir));
	}

	private static byte[] content() {
		byte[] content = new byte[40000];
		// The fixed seed 7 yields the same bytes on every run.
		new Random(7).nextBytes(content);
		return content;
	}

	/** The files in the folder that this process holds open, as Linux lists them. */
	private static List<String> openFilesIn(Path folder) throws IOException {
		// The descriptor links show resolved paths, so the folder is resolved too; otherwise a
		// symbolic link in the temp path would keep the prefix from matching.
		String path = folder.toRealPath().toString();
		List<String> open = new ArrayList<String>();
		try (DirectoryStream<Path> fds = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
			for (Path fd : fds) {
				try {
					// A descriptor can close between listing and reading its link; that
					// IOException is skipped.
					String target = Files.readSymbolicLink(fd).toString();
					if (target.startsWith(path)) {
						open.add(target);
					}
				} catch (IOException e) {
					// closed while listing
				}
			}
		}
		return open;
	}
}
