/*
 * Checks that a JCibFileFilter built from a null extension or from an empty extension array
 * rejects an existing PDF, and that a filter made without arguments describes itself as empty
 * parentheses.
 */
package de.torlalor.invoice.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JCibFileFilterTest {

	@Test
	void aFilterWithoutExtensionsAcceptsNoFileAndListsNone(@TempDir Path dir) throws Exception {
		File invoice = Files.createFile(dir.resolve("invoice.pdf")).toFile();
		// The cast to String picks the single-extension constructor over the array one.
		assertFalse(new JCibFileFilter((String) null, "PDF").accept(invoice));
		assertFalse(new JCibFileFilter(new String[0], "PDF").accept(invoice));
		assertEquals("()", new JCibFileFilter().getDescription());
	}
}
