/*
 * Checks JComodProperties and the PropertySheet built on it: a long property set from a Long reads
 * back as an Integer. A sheet given two boolean properties and shown twice keeps a single child
 * holding both check boxes, and a click on a box writes the new value back into the properties.
 */
package de.torlalor.invoice.comod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.torlalor.invoice.Program;

import java.util.List;

import javax.swing.JCheckBox;

import org.junit.jupiter.api.Test;

class JComodPropertiesTest {

	@Test
	void aLongPropertyKeepsTheValueSet() {
		JComodProperties properties = new JComodProperties();
		properties.initializeProperty("pages", JComodProperties.LONG_PROPERTY, "", true, true);
		properties.setProperty("pages", Long.valueOf(12));
		// The Long 12 that was set must come back as Integer 12, so the stored value ends up as an
		// int.
		assertEquals(Integer.valueOf(12), properties.getProperty("pages"));
	}

	@Test
	void aPropertySheetShowsItsPropertiesOnceAndWritesChangesBack() throws Exception {
		JComodProperties properties = new JComodProperties();
		properties.initializeProperty("magnifier.Enabled", JComodProperties.BoolProperty, "Lupe", true, true);
		properties.initializeProperty("selection.Enabled", JComodProperties.BoolProperty, "Auswahl", true, true);
		properties.setProperty("magnifier.Enabled", Boolean.TRUE);
		PropertySheet sheet = new PropertySheet(properties);
		Program.onEdt(() -> {
			sheet.add("magnifier.Enabled");
			sheet.setVisible(true);
			sheet.add("selection.Enabled");
			sheet.setVisible(true);
		});
		// Showing the sheet a second time must not add a second component; both properties sit
		// inside the one child.
		assertEquals(1, sheet.getComponentCount());
		List<JCheckBox> boxes = Program.find(sheet, JCheckBox.class);
		assertEquals(2, boxes.size());
		assertTrue(boxes.get(0).isSelected());
		// The first box starts selected from the TRUE set above; one click must leave FALSE in the
		// properties.
		Program.onEdt(boxes.get(0)::doClick);
		assertEquals(Boolean.FALSE, properties.getProperty("magnifier.Enabled"));
	}
}
