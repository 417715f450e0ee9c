package de.torlalor.invoice.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;

import org.junit.jupiter.api.Test;

class JAIUtilTest {

	/** A 100x60 page: one-pixel black and white columns on the left half, white on the right. */
	private static BufferedImage page(int type) {
		BufferedImage page = new BufferedImage(100, 60, type);
		Graphics2D g = page.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(50, 0, 50, 60);
		for (int x = 1; x < 50; x += 2) {
			g.fillRect(x, 0, 1, 60);
		}
		g.dispose();
		return page;
	}

	private static int sample(RenderedImage image, int x, int y) {
		return image.getData().getSample(x, y, 0);
	}

	@Test
	void scaleImageEnlargesAndShrinksToTheAskedSize() {
		RenderedImage enlarged = JAIUtil.scaleImage(page(BufferedImage.TYPE_INT_RGB), 2f, null);
		assertEquals(200, enlarged.getWidth());
		assertEquals(120, enlarged.getHeight());
		assertEquals(255, sample(enlarged, 190, 100));

		// Reductions average: two columns, one black and one white, give mid grey.
		RenderedImage reduced = JAIUtil.scaleImage(page(BufferedImage.TYPE_INT_RGB), 0.5f, null);
		assertEquals(50, reduced.getWidth());
		assertEquals(30, reduced.getHeight());
		assertEquals(128, sample(reduced, 10, 10), 1);
		assertEquals(255, sample(reduced, 40, 10));

		// A binary page becomes grey in the same way.
		RenderedImage gray = JAIUtil.scaleImage(page(BufferedImage.TYPE_BYTE_BINARY), 0.5f, null);
		assertEquals(8, gray.getSampleModel().getSampleSize(0));
		assertEquals(50, gray.getWidth());
		assertEquals(128, sample(gray, 10, 10), 1);
		assertEquals(255, sample(gray, 40, 10));

		// A page not laid out yet (factor 0): binary-to-gray refuses, the fallback gives one pixel.
		RenderedImage tiny = JAIUtil.scaleImage(page(BufferedImage.TYPE_BYTE_BINARY), 0f, null);
		assertEquals(1, tiny.getWidth());
		assertEquals(1, tiny.getHeight());
	}
}
