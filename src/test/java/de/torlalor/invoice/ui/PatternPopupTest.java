package de.torlalor.invoice.ui;

import static de.torlalor.invoice.TestPdf.line;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.torlalor.invoice.JCibInvoiceSepa;
import de.torlalor.invoice.Program;
import de.torlalor.invoice.TestPdf;
import de.torlalor.invoice.io.ApplicationSetting;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Templates through the Templates button's popup: one made from the current receiver, saved,
 * renamed, applied to another invoice of the same layout and deleted.
 */
class PatternPopupTest {

	@TempDir
	Path dir;

	/** A name no earlier run has used, so stored templates of other runs don't matter. */
	private final String name = "Bau" + Long.toString(System.nanoTime(), 36).replaceAll("\\d", "");

	private JCibInvoiceSepa sepa;

	@BeforeEach
	@AfterEach
	void closeDocuments() throws Exception {
		sepa = Program.start();
		Program.onEdt(() -> sepa.getUI().getPatternPopup().setVisible(false));
		Program.closeAll();
	}

	/** Loads an invoice with the payee and the amount at fixed places; returns its panel. */
	private ReceiverPanel load(String file, String payee, String amount) throws Exception {
		File pdf = TestPdf.text(dir.resolve(file).toFile(), line(1, 60, 80, payee), line(1, 60, 240, amount),
				line(1, 60, 600, "IBAN DE89 3704 0044 0532 0130 00"), line(1, 60, 620, "BIC COBADEFFXXX"));
		ReceiverPanel panel = Program.load(pdf);
		// the search after loading ends with the name field selected
		Program.waitFor(() -> panel.getBicCount() > 0 && panel.getNameTextField().isActive(), 10000);
		return panel;
	}

	/**
	 * Assigns the text on the page to the field: a click on the field, then a click on the text,
	 * sent to the text's selector itself wherever it lies on the screen.
	 */
	private static void assign(ReceiverPanel panel, SepaField field, String text) throws Exception {
		Program.click(field);
		Program.waitFor(field::isActive, 10000);
		TextSelector selector = panel.getDocumentModel().getAllPages().get(0).getSortedCoordinates().stream()
				.filter(s -> s.getText().equals(text)).findFirst().get();
		Program.onEdt(() -> selector.dispatchEvent(new MouseEvent(selector, MouseEvent.MOUSE_CLICKED,
				System.currentTimeMillis(), 0, 1, 1, 1, false, MouseEvent.BUTTON1)));
		Program.waitFor(() -> field.getText().equals(text), 10000);
	}

	/** Opens the popup with a press on the Templates button. */
	private PatternPopup popup() throws Exception {
		Program.click(Program.find(Program.frame(), JButton.class).stream()
				.filter(b -> b.getAction() == sepa.getUI().getActionMap().get("JCibAction.sepa-pattern")).findFirst().get());
		PatternPopup popup = sepa.getUI().getPatternPopup();
		Program.waitFor(popup::isShowing, 10000);
		return popup;
	}

	/** The row of the popup whose name field shows the name. */
	private static PatternPopup.PatternItem item(PatternPopup popup, String name) {
		return Program.find(popup, PatternPopup.PatternItem.class).stream()
				.filter(i -> i.getEditedName().equals(name)).findFirst().get();
	}

	/** The save (0) or delete (1) label of a row. */
	private static JLabel label(PatternPopup.PatternItem item, int index) {
		return Program.find(item, JLabel.class).get(index);
	}

	private File stored(String template) {
		return new File(ApplicationSetting.PATTERN_LOCATION, template + ".xfdf");
	}

	/** The width of the stored template's area of the subject. */
	private int width(String subject) throws Exception {
		Matcher rect = Pattern.compile("rect=\"(\\d+),\\d+,(\\d+),\\d+\" subject=\"" + subject + "\"")
				.matcher(Files.readString(stored(name).toPath()));
		assertTrue(rect.find());
		return Integer.parseInt(rect.group(2)) - Integer.parseInt(rect.group(1));
	}

	/** A click on the popup's "+" row. */
	private static void plus(PatternPopup popup) throws Exception {
		Program.click(Program.find(popup, JLabel.class).stream()
				.filter(l -> l.getText() != null && !l.getText().isEmpty()).findFirst().get());
		Program.onEdt(() -> { });
	}

	/** Creates the template from the current receiver with "+" and saves it. */
	private void createAndSave(ReceiverPanel panel) throws Exception {
		assign(panel, panel.getNameTextField(), name);
		assign(panel, panel.getTransferTextField(), "10,00");
		PatternPopup popup = popup();
		plus(popup);
		Program.click(label(item(popup, name), 0));
		Program.waitFor(() -> stored(name).isFile(), 10000);
		assertEquals(stored(name).getPath(), sepa.getApplicationSetting().loadPatternPaths().get(name));
	}

	@Test
	void aTemplateOfOneInvoiceFillsAnotherOfTheSameLayout() throws Exception {
		ReceiverPanel first = load("first.pdf", name, "10,00");
		// a key released in the IBAN field binds the IBAN again, with the area of its selector
		SepaField iban = first.getIbanTextField();
		Program.onEdt(() -> iban.dispatchEvent(new KeyEvent(iban, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0,
				KeyEvent.VK_SHIFT, KeyEvent.CHAR_UNDEFINED)));
		createAndSave(first);
		// the whole IBAN, 22 characters in groups, is wider on the page than the 11 of the BIC
		assertTrue(width("receiverIBAN") > width("receiverBIC"));
		Program.closeAll();

		ReceiverPanel other = load("second.pdf", "Anderbau", "20,00");
		SepaField purpose = other.getPurpose1TextField();
		assign(other, purpose, "IBAN");
		PatternPopup popup = popup();
		Program.click(Program.find(item(popup, name), JCheckBox.class).get(0));
		Program.waitFor(() -> other.getTransferTextField().getText().equals("20,00"), 10000);
		assertEquals("Anderbau", other.getNameTextField().getText());
		assertEquals("DE89 3704 0044 0532 0130 00", other.getIbanTextField().getText());
		// the template has no purpose, so that field is empty again, and a key released in it binds nothing
		Program.onEdt(() -> purpose.dispatchEvent(new KeyEvent(purpose, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0,
				KeyEvent.VK_SHIFT, KeyEvent.CHAR_UNDEFINED)));
		assertNull(other.getReceiver().getMapping().get(purpose.getType()));
		Program.onEdt(() -> popup.setVisible(false));
		popup();
		Program.click(label(item(popup, name), 1));
		Program.waitFor(() -> !stored(name).exists(), 10000);
	}

	@Test
	void aRenamedTemplateIsStoredUnderTheNewNameOnly() throws Exception {
		createAndSave(load("first.pdf", name, "10,00"));
		PatternPopup popup = popup();
		PatternPopup.PatternItem row = item(popup, name);
		Program.onEdt(() -> Program.find(row, JTextField.class).get(0).setText(name + "neu"));
		Program.click(label(row, 0));
		Program.waitFor(() -> stored(name + "neu").isFile(), 10000);
		assertFalse(stored(name).exists());
		assertFalse(sepa.getApplicationSetting().loadPatternPaths().containsKey(name));

		Program.click(label(row, 1));
		Program.waitFor(() -> !stored(name + "neu").exists(), 10000);
	}

	@Test
	void aNumberedTemplateSavedAgainKeepsItsOwnReceiver() throws Exception {
		createAndSave(load("first.pdf", name, "10,00"));
		Program.closeAll();
		ReceiverPanel second = load("second.pdf", name, "20,00");
		assign(second, second.getNameTextField(), name);
		assign(second, second.getTransferTextField(), "20,00");
		PatternPopup popup = popup();
		plus(popup);
		String numbered = Program.find(popup, PatternPopup.PatternItem.class).stream()
				.map(PatternPopup.PatternItem::getEditedName).filter(n -> n.startsWith(name + "((")).findFirst().get();
		Program.click(label(item(popup, numbered), 0));
		Program.waitFor(() -> stored(numbered).isFile(), 10000);

		// its row shows the receiver's name, which is the first template's key
		assign(second, second.getTransferTextField(), "20,00");
		Program.onEdt(() -> popup.setVisible(false));
		popup();
		Program.click(label(item(popup, numbered), 0));
		String xfdf = Files.readString(stored(numbered).toPath());
		assertTrue(xfdf.contains(">20,00<") && !xfdf.contains(">10,00<"), xfdf);

		Program.click(label(item(popup, numbered), 1));
		Program.click(label(item(popup, name), 1));
		Program.waitFor(() -> !stored(name).exists() && !stored(numbered).exists(), 10000);
	}

	@Test
	void plusNumbersATemplateOfATakenNameAndAddsOneAtATime() throws Exception {
		createAndSave(load("first.pdf", name, "10,00"));
		PatternPopup popup = popup();
		int rows = Program.find(popup, PatternPopup.PatternItem.class).size();
		plus(popup);
		plus(popup);
		assertEquals(rows + 1, Program.find(popup, PatternPopup.PatternItem.class).size());
		item(popup, name + "((" + (rows + 1) + "))");

		Program.click(label(item(popup, name), 1));
		Program.waitFor(() -> !stored(name).exists(), 10000);
	}
}
