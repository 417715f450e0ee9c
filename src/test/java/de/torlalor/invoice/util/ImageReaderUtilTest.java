/*
 * Checks that ImageReaderUtil reads a TIFF file with an upper-case extension pixel for pixel and
 * returns null for a missing file. A second test checks that decoding PNG and JPEG bytes leaves
 * nothing in ImageIO's cache folder.
 */
package de.torlalor.invoice.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImageReaderUtilTest {

	@Test
	void loadImageReadsATiffFile(@TempDir Path dir) throws Exception {
		BufferedImage scan = new BufferedImage(40, 30, BufferedImage.TYPE_BYTE_BINARY);
		// One white pixel at (5,7) on a black binary image; the read-back must show it, with its
		// neighbour still black.
		scan.setRGB(5, 7, 0xffffffff);
		File file = dir.resolve("scan.TIF").toFile();
		assertTrue(ImageIO.write(scan, "tiff", file));

		BufferedImage read = ImageReaderUtil.loadImage(file.getPath());
		assertEquals(40, read.getWidth());
		assertEquals(30, read.getHeight());
		assertEquals(0xffffffff, read.getRGB(5, 7));
		assertEquals(0xff000000, read.getRGB(6, 7));

		assertNull(ImageReaderUtil.loadImage(dir.resolve("missing.tif").toString()));
	}

	@Test
	void loadImageFromByteArrayLeavesNoCacheFile(@TempDir Path cache) throws Exception {
		BufferedImage scan = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		File before = ImageIO.getCacheDirectory();
		// The cache folder is pointed at an empty temp folder so any leftover can be counted. It
		// is restored in finally, so later code gets the earlier setting back.
		ImageIO.setCacheDirectory(cache.toFile());
		try {
			for (String format : new String[] {"png", "jpeg"}) {
				ByteArrayOutputStream data = new ByteArrayOutputStream();
				assertTrue(ImageIO.write(scan, format, data));
				assertEquals(40, ImageReaderUtil.loadImageFromByteArray(data.toByteArray(), format).getWidth());
			}
			// Both formats have been read, so an empty folder means neither left a cache file.
			assertEquals(0, cache.toFile().list().length);
		} finally {
			ImageIO.setCacheDirectory(before);
		}
	}
}
