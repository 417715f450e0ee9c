/*
 * Drives the running application through its receiver panels, using two generated PDF invoices
 * that each carry a payee name, an IBAN and a BIC on page 1. loadTwo passes both files to one load
 * call. It then waits until there are two panels, both documents are loaded and each BIC field no
 * longer shows its placeholder label. The tests then click panel buttons, found by action command,
 * and read back the panels, the document pane, the frame title and the total field.
 * Program.closeAll runs before each test so that documents from earlier tests do not change the
 * panel count.
 */
package de.torlalor.invoice.ui;

import static de.torlalor.invoice.TestPdf.line;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.torlalor.invoice.JCibInvoiceSepa;
import de.torlalor.invoice.Program;
import de.torlalor.invoice.TestPdf;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Several invoices at once, each in its receiver panel: switching with the pen, the green/red
 * toggle, the bin and the total of the active amounts.
 */
class ReceiverPanelTest {

	@TempDir
	Path dir;

	@BeforeEach
	void closeDocuments() throws Exception {
		Program.closeAll();
	}

	/** Loads two invoices at once as a drop of two files does; returns their panels. */
	private List<ReceiverPanel> loadTwo() throws Exception {
		// Two distinct BICs let each panel be matched to its own file: a.pdf carries COBADEFFXXX
		// and b.pdf carries BYLADEM1001.
		File a = TestPdf.text(dir.resolve("a.pdf").toFile(), line(1, 60, 80, "Muster Handwerk GmbH"),
				line(1, 60, 600, "IBAN DE89 3704 0044 0532 0130 00"), line(1, 60, 620, "BIC COBADEFFXXX"));
		File b = TestPdf.text(dir.resolve("b.pdf").toFile(), line(1, 60, 80, "Elektro Beispiel KG"),
				line(1, 60, 600, "IBAN DE02 1203 0000 0000 2020 51"), line(1, 60, 620, "BIC BYLADEM1001"));
		JCibInvoiceSepa sepa = Program.start();
		sepa.load(new File[] {a, b}, null);
		// Both conditions are needed because the list can reach two panels before their document
		// models exist or finish loading, so checking the size alone could return empty panels.
		Program.waitFor(() -> sepa.getReceiverPanelsList().size() == 2 && sepa.getReceiverPanelsList().stream()
				.allMatch(p -> p.getDocumentModel() != null && p.getDocumentModel().isLoaded()), 60000);
		// An unfilled BIC field shows its field label as its text, so waiting until no panel shows
		// that label means a BIC value has been written into each one.
		String noBic = FieldType.getLabel(FieldType.RECEIVER_BIC);
		Program.waitFor(() -> sepa.getReceiverPanelsList().stream().noneMatch(p -> p.getBicTextField().getText().equals(noBic)), 10000);
		return sepa.getReceiverPanelsList();
	}

	private static JButton button(ReceiverPanel panel, String command) {
		// Buttons are picked by action command, not by text; get() throws NoSuchElementException
		// if the panel has no button with that command.
		return Program.find(panel, JButton.class).stream().filter(b -> command.equals(b.getActionCommand())).findFirst().get();
	}

	@Test
	void eachOfTwoInvoicesFillsItsOwnPanel() throws Exception {
		List<ReceiverPanel> panels = loadTwo();
		// The BIC is shown in groups of four, two, two and three characters: COBADEFFXXX becomes
		// COBA DE FF XXX.
		assertEquals("COBA DE FF XXX", panels.get(0).getBicTextField().getText());
		assertEquals("BYLA DE M1 001", panels.get(1).getBicTextField().getText());
		assertEquals("a.pdf", panels.get(0).getDocumentModel().getFileName());
	}

	@Test
	void thePenSwitchesTheShownInvoice() throws Exception {
		List<ReceiverPanel> panels = loadTwo();
		JCibInvoiceSepa sepa = Program.start();
		// After the two files load, the second panel is current, so clicking the pen of the first
		// panel is a real switch.
		assertTrue(panels.get(1).isCurrent());

		Program.click(button(panels.get(0), "edit"));
		Program.waitFor(() -> panels.get(0).isCurrent(), 10000);
		// The application's shared document pane must be the first panel's own pane, and only that
		// panel's layered pane may be showing.
		assertSame(panels.get(0).getDocumentPane(), sepa.getDocumentPane());
		assertTrue(panels.get(0).getDocumentPane().getLayeredPane().isShowing());
		assertFalse(panels.get(1).getDocumentPane().getLayeredPane().isShowing());
		assertTrue(Program.frame().getTitle().startsWith("a.pdf"));
	}

	@Test
	void theTotalCountsOnlyActiveAmounts() throws Exception {
		List<ReceiverPanel> panels = loadTwo();
		JCibInvoiceSepa sepa = Program.start();
		Program.onEdt(() -> {
			panels.get(0).getTransferTextField().setText("12,50");
			panels.get(1).getTransferTextField().setText("100,25");
		});
		// 12,50 plus 100,25 gives 112.75; total() maps a decimal comma to a point, so the check
		// works whichever separator the field uses.
		assertEquals("112.75", total(sepa));

		Program.click(button(panels.get(1), "deactivate"));
		Program.waitFor(() -> panels.get(1).isDeactivated(), 10000);
		// With the second panel deactivated only 12.50 remains, and activating it again brings
		// back 112.75.
		assertEquals("12.50", total(sepa));

		Program.click(button(panels.get(1), "activate"));
		Program.waitFor(() -> !panels.get(1).isDeactivated(), 10000);
		assertEquals("112.75", total(sepa));
	}

	@Test
	void aStartInUsEnglishAddsTheAmountsWithTheirDecimalComma() throws Exception {
		File home = dir.resolve("home").toFile();
		// UsTotal runs in a separate process with its own home folder; its exit code must be 0,
		// and the text of out.txt serves as the failure message.
		assertEquals(0, Program.run(home, UsTotal.class), Files.readString(new File(home, "out.txt").toPath()));
	}

	/** A first start on a system in US English: an amount of 12,50 gives a total of 12.50. */
	public static class UsTotal {
		public static void main(String[] args) {
			try {
				// The default locale is set before the start, so the application starts under US
				// English, where the decimal separator is a point, while the amount is still typed
				// as 12,50.
				Locale.setDefault(Locale.US);
				JCibInvoiceSepa sepa = Program.start();
				Program.onEdt(() -> sepa.getReceiverPanelsList().get(0).getTransferTextField().setText("12,50"));
				String total = sepa.getUI().getFieldsPanel().getTotalTextField().getText();
				System.out.println("total " + total);
				// Exit code 0 means the total came out as 12.50, 1 means a wrong total, and 2
				// means any throwable.
				System.exit(total.equals("12.50") ? 0 : 1);
			} catch (Throwable t) {
				t.printStackTrace();
				System.exit(2);
			}
		}
	}

	private static String total(JCibInvoiceSepa sepa) {
		return sepa.getUI().getFieldsPanel().getTotalTextField().getText().replace(',', '.');
	}

	@Test
	void theBinRemovesAPanelAndOnlyEmptiesTheLast() throws Exception {
		List<ReceiverPanel> panels = loadTwo();
		JCibInvoiceSepa sepa = Program.start();
		ReceiverPanel second = panels.get(1);
		Program.click(button(panels.get(0), "delete"));
		Program.answer(JOptionPane.YES_OPTION);
		Program.waitFor(() -> sepa.getReceiverPanelsList().size() == 1, 10000);
		// Removing the first panel renumbers the remaining one to 1; the number is read on the
		// event thread, where the panel is changed.
		Program.onEdt(() -> assertEquals(1, second.getNumber()));
		assertSame(second, sepa.getReceiverPanelsList().get(0));
		assertTrue(second.isCurrent() && second.getDocumentPane().containsDocument());

		// Deleting the last remaining panel keeps it but clears it: its document model becomes
		// null, its BIC field shows the label again, and the list still holds one panel.
		Program.click(button(second, "delete"));
		Program.answer(JOptionPane.YES_OPTION);
		Program.waitFor(() -> second.getDocumentModel() == null, 10000);
		Program.onEdt(() -> assertEquals(FieldType.getLabel(FieldType.RECEIVER_BIC), second.getBicTextField().getText()));
		assertEquals(1, sepa.getReceiverPanelsList().size());
		assertFalse(second.getDocumentPane().containsDocument());
	}
}
