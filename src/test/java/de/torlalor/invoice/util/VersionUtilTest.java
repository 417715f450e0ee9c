package de.torlalor.invoice.util;

import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class VersionUtilTest {

	@Test
	void classesFromAFolderHaveNoVersionNumber() {
		// the build's classes folder has no manifest, so the package has no implementation version
		assertNull(VersionUtil.readVersionNumberInManifest(VersionUtil.class));
	}
}
