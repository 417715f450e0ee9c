/*
 * Checks on generated PDFs that the search run after loading fills IBAN and BIC, and that clicking
 * a selector on the page assigns an amount and updates the total. It also checks that the message
 * bar shows one label per line of text and closes through its icon label. The helpers bar and
 * selector find the showing MessageBar window and the first selector on page 1 with a given text.
 */
package de.torlalor.invoice.ui;

import static de.torlalor.invoice.TestPdf.line;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import de.torlalor.invoice.JCibInvoiceSepa;
import de.torlalor.invoice.Program;
import de.torlalor.invoice.TestPdf;

import java.io.File;
import java.nio.file.Path;

import javax.swing.JLabel;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The text selectors of a loaded page, the scroll pane and the message bar, used with the mouse
 * as the user does.
 */
class TextSelectorTest {

	@TempDir
	Path dir;

	@BeforeEach
	void closeDocuments() throws Exception {
		Program.closeAll();
	}

	@Test
	void searchFillsIbanAndBicAndAClickAssignsTheAmount() throws Exception {
		File pdf = TestPdf.text(dir.resolve("invoice.pdf").toFile(), line(1, 60, 80, "Muster Handwerk GmbH"),
				line(1, 60, 240, "Gesamtbetrag: 1.234,50 EUR"), line(1, 60, 600, "IBAN DE89 3704 0044 0532 0130 00"),
				line(1, 60, 620, "BIC COBADEFFXXX"));
		JCibInvoiceSepa sepa = Program.start();
		ReceiverPanel panel = Program.load(pdf);

		// the search after loading has run: it counts what it finds
		Program.waitFor(() -> panel.getIbanCount() == 1 && panel.getBicCount() == 1, 10000);
		// The search stores the found values grouped: COBADEFFXXX as COBA DE FF XXX and the IBAN
		// in blocks of four.
		assertEquals("COBA DE FF XXX", panel.getBicTextField().getText());
		assertEquals("DE89 3704 0044 0532 0130 00", panel.getIbanTextField().getText());

		Program.click(panel.getTransferTextField());
		Program.click(selector(panel, "1.234,50"));
		// The thousands point is dropped when the amount is assigned: 1.234,50 becomes 1234,50.
		Program.waitFor(() -> panel.getTransferTextField().getText().equals("1234,50"), 10000);
		Program.waitFor(() -> !sepa.getUI().getFieldsPanel().getTotalTextField().getText().isEmpty(), 10000);
		// The total's comma is turned into a point so that 1234.50 parses whichever separator the
		// field uses.
		assertEquals(1234.50, Double.parseDouble(sepa.getUI().getFieldsPanel().getTotalTextField().getText().replace(',', '.')));
	}

	@Test
	void messageBarOpensAndItsCloseLabelClosesIt() throws Exception {
		JCibInvoiceSepa sepa = Program.start();
		Program.onEdt(() -> sepa.getUI().showInformationMessage("Erste Zeile\nZweite Zeile"));
		Program.waitFor(() -> bar() != null, 10000);
		MessageBar bar = bar();
		// A text with one line break gives two labels, each ending in Zeile.
		assertEquals(2, Program.find(bar, JLabel.class).stream().filter(l -> l.getText() != null && l.getText().endsWith("Zeile")).count());

		// The close label is the one with an icon; after the click the window is disposed, so
		// isDisplayable turns false.
		Program.click(Program.find(bar, JLabel.class).stream().filter(l -> l.getIcon() != null).findFirst().get());
		Program.waitFor(() -> !bar.isDisplayable(), 10000);
		assertFalse(sepa.getUI().getMessageBarControl().isShowing());
	}

	private static MessageBar bar() {
		for (java.awt.Window window : java.awt.Window.getWindows()) {
			if (window instanceof MessageBar && window.isShowing()) {
				return (MessageBar) window;
			}
		}
		return null;
	}

	private static TextSelector selector(ReceiverPanel panel, String text) {
		for (TextSelector selector : panel.getDocumentModel().getAllPages().get(0).getSortedCoordinates()) {
			if (selector.getText().equals(text)) {
				return selector;
			}
		}
		// Fails the test and names the missing text instead of returning null.
		throw new AssertionError(text + " not on the page");
	}
}
