/*
 * Exercises the Save action end to end on generated one-page invoices of 119,00 EUR. The static
 * helpers build, in order, the state a save needs. invoice or pdf plus filled load a PDF and click
 * the payee and the amount from the page into the current receiver panel. account sets a sender
 * account with a transfer limit, and postProcessing stores the save location and dialog flags in
 * the application setting. save presses the toolbar button bound to the sepa-save action through
 * Program.later. The questions the save raises are then answered through Program.answer in the
 * order they appear. Results are read from the message bar, from the stored settings and from
 * files ending in SEPA.xml in the save location.
 */
package de.torlalor.invoice.ui;

import static de.torlalor.invoice.TestPdf.line;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.torlalor.invoice.JCibInvoiceSepa;
import de.torlalor.invoice.Program;
import de.torlalor.invoice.TestPdf;
import de.torlalor.invoice.UIProperties;
import de.torlalor.invoice.model.Account;
import de.torlalor.invoice.model.Postprocessing;
import de.torlalor.invoice.model.Sender;
import de.torlalor.invoice.postprocessing.PostprocessingController;
import de.torlalor.invoice.postprocessing.PostprocessingDialog;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Creating the SEPA file with the Save button: the checks before it, the post-processing dialog,
 * the file in the save location, the overwrite question, and the first save on a fresh setup.
 */
class SaveTest {

	@TempDir
	Path dir;

	@BeforeEach
	void closeDocuments() throws Exception {
		Program.closeAll();
	}

	/**
	 * Otherwise messages shown by one test would stay in the message bar and could match the
	 * messageBar() checks of the next test.
	 */
	@AfterEach
	void closeMessages() throws Exception {
		JCibInvoiceSepa sepa = Program.start();
		Program.onEdt(() -> sepa.getUI().getMessageBarControl().cleanUp());
	}

	/** Opens an invoice of the payee (one word) over 119,00 EUR and fills its receiver panel. */
	static ReceiverPanel invoice(File pdf, String payee) throws Exception {
		Program.start().load(new File[] {pdf(pdf, payee)}, null);
		return filled(payee);
	}

	static File pdf(File pdf, String payee) throws Exception {
		return TestPdf.text(pdf, line(1, 72, 80, payee), line(1, 72, 220, "Betrag 119,00"),
				line(1, 72, 240, "IBAN DE89 3704 0044 0532 0130 00"), line(1, 72, 260, "BIC COBADEFFXXX"));
	}

	/** Waits until the invoice is loaded and searched for IBAN and BIC, then clicks in name and amount. */
	static ReceiverPanel filled(String payee) throws Exception {
		JCibInvoiceSepa sepa = Program.start();
		// Waits for a document model that is loaded and has at least one IBAN found, because the
		// clicks below need the page's text selectors and a finished search.
		Program.waitFor(() -> sepa.getCurrentReceiverPanel().getDocumentModel() != null
				&& sepa.getCurrentReceiverPanel().getDocumentModel().isLoaded()
				&& sepa.getCurrentReceiverPanel().getIbanCount() > 0, 60000);
		ReceiverPanel panel = sepa.getCurrentReceiverPanel();
		// Clicking a field makes it the target, and clicking a selector on the page then assigns
		// that selector's text to the field; the amount is waited for because the assignment can
		// finish after the click.
		Program.click(panel.getNameTextField());
		Program.click(selector(panel, payee));
		Program.click(panel.getTransferTextField());
		Program.click(selector(panel, "119,00"));
		Program.waitFor(() -> panel.getTransferTextField().getText().equals("119,00"), 10000);
		return panel;
	}

	static TextSelector selector(ReceiverPanel panel, String text) {
		// Takes the first selector on page 1 whose text equals the given text exactly; get() fails
		// if there is none, so the payee must be a single word, as it is in the PDF.
		return panel.getDocumentModel().getAllPages().get(0).getSortedCoordinates().stream()
				.filter(s -> s.getText().equals(text)).findFirst().get();
	}

	/** Chooses a sender account with the transfer limit, as the sender dialog does. */
	static void account(String limit) throws Exception {
		JCibInvoiceSepa sepa = Program.start();
		// The limit is passed as a German amount string, for example 5000,00.
		Program.onEdt(() -> sepa.setCurrentAccount(new Account("Save Giro",
				new Sender("Max Muster", "DE02120300000000202051", "BYLADEM1001", limit))));
	}

	/** Clicks the Save button; the questions it asks are answered by the caller. */
	static void save() throws Exception {
		Object action = Program.start().getUI().getActionMap().get("JCibAction.sepa-save");
		// The button is matched by the identity of its Action with the action in the action map,
		// not by its label.
		JButton button = Program.find(Program.frame(), JButton.class).stream().filter(b -> b.getAction() == action).findFirst().get();
		// The click is handed to Program.later rather than run here, so this thread stays free to
		// answer the modal questions the save opens.
		Program.later(button::doClick);
	}

	static String text(String key) {
		return UIProperties.getString("JCibInvoiceSepaUI." + key);
	}

	static void postProcessing(File location, boolean ask, boolean openFolder) throws Exception {
		// The post-processing action is doNothing with two empty further settings;
		// writePostProcessing must return true or the test fails at this point.
		Postprocessing settings = new Postprocessing(location.getPath(), "doNothing", "", "");
		settings.setOpenPostProcessing(ask);
		settings.setOpenSaveLocation(openFolder);
		assertTrue(Program.start().getApplicationSetting().writePostProcessing(settings));
	}

	static PostprocessingDialog postProcessingDialog() {
		// Returns null while no post-processing dialog is showing, so the method can serve as a
		// wait condition.
		return (PostprocessingDialog) Arrays.stream(Window.getWindows())
				.filter(w -> w instanceof PostprocessingDialog && w.isShowing()).findFirst().orElse(null);
	}

	static AbstractButton control(Window window, String command) {
		return Program.find(window, AbstractButton.class).stream().filter(b -> command.equals(b.getActionCommand())).findFirst().get();
	}

	static JFileChooser chooser() {
		return Arrays.stream(Window.getWindows()).filter(w -> w instanceof JDialog && w.isShowing())
				.flatMap(w -> Program.find((JDialog) w, JFileChooser.class).stream()).findFirst().orElse(null);
	}

	static File[] sepaFiles(File location) {
		// Keeps every name ending in SEPA.xml; listFiles returns null for a missing folder, and
		// that is turned into an empty array so the count is 0.
		File[] files = location.listFiles((d, name) -> name.endsWith("SEPA.xml"));
		return files == null ? new File[0] : files;
	}

	@Test
	void saveAsksForPostProcessingWritesTheFileAndOpensTheFolder() throws Exception {
		File out = dir.resolve("out").toFile();
		// The stored location points elsewhere, and the dialog is later given out; a file in out
		// therefore shows that the path typed into the dialog was used and stored.
		postProcessing(dir.resolve("elsewhere").toFile(), true, false);
		ReceiverPanel panel = invoice(dir.resolve("save.pdf").toFile(), "Saveladen");
		account("5000,00");
		String total = Program.start().getUI().getFieldsPanel().getTotalTextField().getText();

		save();
		// The first question is the save-pattern question, answered No; after it the
		// post-processing dialog must appear.
		assertEquals(text("SAVE_PATTERN"), Program.answer(JOptionPane.NO_OPTION));
		Program.waitFor(() -> postProcessingDialog() != null, 20000);
		PostprocessingDialog dialog = postProcessingDialog();
		Program.onEdt(() -> {
			dialog.savedPathTextField().setText(out.getPath());
			// ASK_CMD is clicked while the stored ask flag is true, and the flag stored at the end
			// is false; the open-save-location box is found by its text.
			control(dialog, PostprocessingController.ASK_CMD).doClick();
			Program.find(dialog, AbstractButton.class).stream()
					.filter(b -> text("OPEN_SAVE_LOCATION").equals(b.getText())).findFirst().get().doClick();
		});
		// Execute is clicked through Program.later because it opens the question about closing the
		// associated invoices, which this thread answers Yes; the panel's document model then
		// becomes null.
		Program.later(control(dialog, PostprocessingController.EXECUTE_CMD)::doClick);
		assertEquals(text("CLOSE_ASSOCIATED_INVOICES"), Program.answer(JOptionPane.YES_OPTION));
		Program.waitFor(() -> panel.getDocumentModel() == null, 20000);
		// the folder is opened on the event thread; it must come back
		Program.onEdt(() -> { });

		File[] files = sepaFiles(out);
		assertEquals(1, files.length);
		// The name must be date and time with dots, the total, the payee and a word starting with
		// SP, followed by SEPA.xml; the total is quoted so that its comma or point is matched
		// literally.
		assertTrue(files[0].getName().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d\\.\\d\\d\\.\\d\\d, "
				+ Pattern.quote(total + ", Saveladen, SP") + ".* SEPA\\.xml"), files[0].getName());
		String pain = Files.readString(files[0].toPath());
		// The file must be pain.001.001.03 XML with the payee as the name and the amount written
		// with a decimal point, so 119,00 becomes 119.00.
		assertTrue(pain.contains("pain.001.001.03") && pain.contains("<Nm>Saveladen</Nm>") && pain.contains(">119.00<"), pain);
		Postprocessing stored = Program.start().getApplicationSetting().loadPostProcessing();
		assertEquals(out.getPath(), stored.getSaveLocation());
		assertTrue(stored.isOpenSaveLocation());
		assertFalse(Program.start().getApplicationSetting().loadAskingForPostprocessing());
	}

	@Test
	void missingOrInvalidDataAndTheTransferLimitStopTheSave() throws Exception {
		// Asking for post-processing is switched on, yet no dialog may appear, because every save
		// in this test must stop before reaching it.
		postProcessing(dir.toFile(), true, false);
		ReceiverPanel panel = invoice(dir.resolve("check.pdf").toFile(), "Checkladen");
		account("5000,00");
		Program.onEdt(() -> {
			panel.getNameTextField().setText("");
			panel.getIbanTextField().setText("DE00 3704 0044 0532 0130 00");
			panel.getBicTextField().setText("COBA");
			// emptied as a new transfer's amount field is
			panel.getTransferTextField().setText(FieldType.getLabel(FieldType.RECEIVER_TRANSFER));
		});
		// Setting the field to its own label counts as an empty amount, which the save reports as
		// missing.
		assertEquals(text("RECEIVER_TRANSFER"), panel.getTransferTextField().getText());
		save();
		// All four faults are reported together in the message bar: missing name, IBAN checksum
		// (DE00), BIC format (COBA is too short) and missing amount; the expected texts are
		// compared trimmed.
		Program.waitFor(() -> messageBar().contains(text("IBAN_CHECKSUM").trim()), 20000);
		assertTrue(messageBar().contains(text("MISSING_NAME").trim()), messageBar());
		assertTrue(messageBar().contains(text("AND_BIC_FORMAT_ARE").trim()), messageBar());
		assertTrue(messageBar().contains(text("MISSING_TRANSFER").trim()), messageBar());
		Program.onEdt(() -> { });
		// After the empty onEdt call no option pane is open, and the panel's arrow is red.
		assertNull(Program.optionPane());
		assertEquals(ArrowButton.STATE_RED, panel.getArrowButton().getState());

		Program.onEdt(() -> {
			panel.getNameTextField().setText("Checkladen");
			panel.getIbanTextField().setText("DE89 3704 0044 0532 0130 00");
			panel.getBicTextField().setText("COBA DE FF XXX");
			panel.getTransferTextField().setText("119,00");
		});
		// With valid data, a limit of 100,00 is below the 119,00 total, so the second question is
		// the limit warning with %1 replaced by 100,00; answering No stops the save, which leaves
		// the arrow green and writes no file.
		account("100,00");
		save();
		assertEquals(text("SAVE_PATTERN"), Program.answer(JOptionPane.NO_OPTION));
		assertTrue(((String) Program.answer(JOptionPane.NO_OPTION)).contains(text("TOTAL_AMOUNT_EXCEEDS_LIMIT").replace("%1", "100,00")));
		Program.onEdt(() -> { });
		assertEquals(ArrowButton.STATE_GREEN, panel.getArrowButton().getState());
		assertNull(postProcessingDialog());
		assertEquals(0, sepaFiles(dir.toFile()).length);
	}

	@Test
	void anExistingFileIsReplacedOnlyAfterTheQuestion() throws Exception {
		postProcessing(dir.toFile(), false, false);
		invoice(dir.resolve("again.pdf").toFile(), "Againladen");
		account("5000,00");
		String total = Program.start().getUI().getFieldsPanel().getTotalTextField().getText();
		// the file name has the time to the second: the files of the next minute exist already
		SimpleDateFormat stamp = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss");
		long now = System.currentTimeMillis();
		// s * 1000L keeps the offset in long; each file gets the 3-byte content old, which the
		// length checks below use to tell old files from a new one.
		for (int s = 0; s < 60; s++) {
			Files.writeString(dir.resolve(stamp.format(new Date(now + s * 1000L)) + ", " + total + ", Againladen, SPÜ SEPA.xml"), "old");
		}

		save();
		assertEquals(text("SAVE_PATTERN"), Program.answer(JOptionPane.NO_OPTION));
		// Cancel on the overwrite question ends the save without writing anything.
		assertEquals(text("OVERWRITE_EXISTING_SEPA_FILE"), Program.answer(JOptionPane.CANCEL_OPTION));
		// No and then cancelling the chooser writes nothing either
		save();
		assertEquals(text("SAVE_PATTERN"), Program.answer(JOptionPane.NO_OPTION));
		assertEquals(text("OVERWRITE_EXISTING_SEPA_FILE"), Program.answer(JOptionPane.NO_OPTION));
		Program.waitFor(() -> chooser() != null, 20000);
		Program.onEdt(() -> chooser().cancelSelection());
		Program.onEdt(() -> { });
		// There are still 60 files, all of length 3, so nothing was written or replaced.
		assertEquals(60, sepaFiles(dir.toFile()).length);
		assertEquals(0, Arrays.stream(sepaFiles(dir.toFile())).filter(f -> f.length() != 3).count());

		save();
		assertEquals(text("SAVE_PATTERN"), Program.answer(JOptionPane.NO_OPTION));
		// Yes replaces one existing file: the count stays at 60, and exactly one file is now
		// longer than the 3 bytes of old.
		assertEquals(text("OVERWRITE_EXISTING_SEPA_FILE"), Program.answer(JOptionPane.YES_OPTION));
		assertEquals(text("CLOSE_ASSOCIATED_INVOICES"), Program.answer(JOptionPane.NO_OPTION));
		Program.onEdt(() -> { });
		assertEquals(60, sepaFiles(dir.toFile()).length);
		assertEquals(1, Arrays.stream(sepaFiles(dir.toFile())).filter(f -> f.length() > 3).count());
	}

	@Test
	void theFirstSaveOnAFreshSetupAsksWhereToSave() throws Exception {
		File home = dir.resolve("home").toFile();
		File pdf = pdf(dir.resolve("fresh.pdf").toFile(), "Freshladen");
		// FreshSave runs in a new process with an empty home folder and gets the PDF path as its
		// only argument; the test expects the SEPA file in that home folder.
		int exit = Program.run(home, FreshSave.class, pdf.getPath());

		String out = Files.readString(new File(home, "out.txt").toPath());
		assertEquals(0, exit, out);
		File[] files = sepaFiles(home);
		assertEquals(1, files.length, out);
		assertTrue(files[0].getName().contains(", Freshladen, SP"), files[0].getName());
	}

	/** A first start with no settings: opens the invoice given, saves, and runs the dialog as it is. */
	public static class FreshSave {
		public static void main(String[] args) {
			try {
				// Program.start is given the PDF path, and the invoice is then filled with the
				// same payee as in the PDF.
				Program.start(args[0]);
				filled("Freshladen");
				account("5000,00");
				save();
				// The pattern question and, after execute, the close-invoices question are both
				// answered No; execute runs with whatever the dialog shows.
				Program.answer(JOptionPane.NO_OPTION);
				Program.waitFor(() -> postProcessingDialog() != null, 20000);
				Program.later(control(postProcessingDialog(), PostprocessingController.EXECUTE_CMD)::doClick);
				Program.answer(JOptionPane.NO_OPTION);
				Program.onEdt(() -> { });
				// Exit code 0 on success and 1 on any throwable; the test reads it as the result
				// of the process.
				System.exit(0);
			} catch (Throwable t) {
				t.printStackTrace();
				System.exit(1);
			}
		}
	}

	static String messageBar() {
		// Joins the non-null texts of all labels in the showing message bars with line breaks; the
		// result is empty while no message bar is showing.
		return Arrays.stream(Window.getWindows()).filter(w -> w instanceof MessageBar && w.isShowing())
				.flatMap(w -> Program.find((MessageBar) w, JLabel.class).stream()).map(JLabel::getText)
				.filter(t -> t != null).collect(Collectors.joining("\n"));
	}
}
