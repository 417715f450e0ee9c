/*
 * Checks that a MIME type maps to its own extension, for example "application/vnd.ms-excel" to
 * "xls", not to the extension of a longer type.
 */
package de.torlalor.invoice.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class MimeUtilTest {

	@Test
	void aTypeGivesItsOwnExtensionNotOneOfALongerType() {
		assertEquals("xls", MimeUtil.getFileExtension4MimeType("application/vnd.ms-excel"));
		assertEquals("ppt", MimeUtil.getFileExtension4MimeType("application/vnd.ms-powerpoint"));
		assertEquals("html", MimeUtil.getFileExtension4MimeType("text/html"));
	}
}
