package de.torlalor.invoice.ui;

import static de.torlalor.invoice.TestPdf.line;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.torlalor.invoice.Program;
import de.torlalor.invoice.TestPdf;
import de.torlalor.invoice.UIProperties;

import java.awt.Component;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Path;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Editing the receiver fields with mouse and keyboard as the user does: typing, the amount and
 * purpose rules, IBAN/BIC grouping and warnings, the delete label and the pin.
 */
class SepaFieldTest {

	@TempDir
	Path dir;

	private ReceiverPanel panel;

	@BeforeEach
	void openInvoice() throws Exception {
		Program.closeAll();
		File pdf = TestPdf.text(dir.resolve("edit.pdf").toFile(), line(1, 60, 80, "Muster Handwerk GmbH"),
				line(1, 60, 200, "Kurz DE8937 COBADE"), line(1, 60, 600, "IBAN DE89 3704 0044 0532 0130 00"),
				line(1, 60, 620, "BIC COBADEFFXXX"));
		panel = Program.load(pdf);
		// The search after loading selects the name field at its end; the test starts after it.
		Program.waitFor(() -> panel.getIbanCount() > 0 && panel.getNameTextField().isActive(), 10000);
		assertEquals("COBA DE FF XXX", panel.getBicTextField().getText());
	}

	@Test
	void typedIbanAndAmountAreTakenAsTheRulesSay() throws Exception {
		SepaField iban = panel.getIbanTextField();
		edit(iban);
		type("de89370400440532013000");
		assertEquals("DE89370400440532013000", iban.getText());
		assertEquals("DE89370400440532013000", panel.getReceiver().getMapping().get(iban.getType()).getText());

		// Only digits and the comma are taken; Enter formats the amount and goes on.
		TransferField amount = panel.getTransferTextField();
		edit(amount);
		type("12a.5,5");
		assertEquals("125,5", amount.getText());
		type(KeyEvent.VK_ENTER);
		assertEquals("125,50", amount.getText());
		assertTrue(panel.getPurpose1TextField().isActive());

		edit(amount);
		type("0");
		type(KeyEvent.VK_ENTER);
		assertEquals(UIProperties.getString("JCibInvoiceSepaUI.INVALID_AMOUNT_FORMAT"), Program.answer(JOptionPane.OK_OPTION));
	}

	@Test
	void purposeTakesAtMost35Characters() throws Exception {
		SepaField purpose = panel.getPurpose1TextField();
		edit(purpose);
		type("rechnung 2024 0815 kunde 4711 abcde");
		assertEquals(35, purpose.getText().length());
		type("x");
		assertTrue(((String) Program.answer(JOptionPane.OK_OPTION)).contains("35"));
		assertEquals("rechnung 2024 0815 kunde 4711 abcde", purpose.getText());
	}

	@Test
	void ibanAndBicFromThePageAreGroupedAndWarned() throws Exception {
		SepaField iban = panel.getIbanTextField();
		SepaField bic = panel.getBicTextField();
		select(iban);
		Program.click(selector("DE8937"));
		assertEquals("DE89 37", iban.getText());
		assertEquals("IBAN enthält zu wenige Zeichen", iban.getWarningGlass().getToolTipText());

		select(bic);
		Program.click(selector("COBADE"));
		assertEquals("COBA DE", bic.getText());
		assertTrue(bic.getWarningGlass().getToolTipText().startsWith("BIC"), bic.getWarningGlass().getToolTipText());
		Program.click(selector("COBADEFFXXX"));
		assertEquals("COBA DE FF XXX", bic.getText());
		assertNull(bic.getWarningGlass());
	}

	@Test
	void deleteLabelEmptiesTheFieldAndThePinIsToggled() throws Exception {
		SepaField bic = panel.getBicTextField();
		select(bic);
		// The pin sits at the right end of the active field, left of the delete label.
		press(bic, bic.getWidth() - 10, bic.getHeight() / 2);
		assertTrue(bic.isFieldPinbar());
		assertTrue(panel.getReceiver().getMapping().get(bic.getType()).isPinbar());
		press(bic, bic.getWidth() - 10, bic.getHeight() / 2);
		assertFalse(bic.isFieldPinbar());

		SepaField iban = panel.getIbanTextField();
		select(iban);
		JLabel delete = Program.find(iban.getParent(), JLabel.class).stream().filter(l -> l.getIcon() != null && l.isVisible()).findFirst().get();
		Program.click(delete);
		Program.waitFor(() -> iban.getText().equals(FieldType.getLabel(FieldType.RECEIVER_IBAN)), 10000);
		assertFalse(iban.isAssigned());
		assertNull(panel.getReceiver().getMapping().get(iban.getType()));
	}

	@Test
	void aKeyReleasedInAnEmptyFieldBindsNothing() throws Exception {
		SepaField purpose = panel.getPurpose2TextField();
		select(purpose);
		type(KeyEvent.VK_SHIFT);
		assertNull(panel.getReceiver().getMapping().get(purpose.getType()));
	}

	/**
	 * Selects the field with a click. A click that only brought the window the focus (e.g. after
	 * another program's window had it) selects nothing, so it is clicked again then.
	 */
	private static void select(SepaField field) throws Exception {
		Program.click(field);
		if (!field.isActive()) {
			Program.click(field);
		}
		Program.waitFor(field::isActive, 5000);
	}

	/** Makes the field editable with a double click, which selects its text. */
	private static void edit(SepaField field) throws Exception {
		select(field);
		Point at = field.getLocationOnScreen();
		Robot robot = new Robot();
		robot.mouseMove(at.x + field.getWidth() / 3, at.y + field.getHeight() / 2);
		for (int i = 0; i < 2; i++) {
			robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
			robot.delay(30);
			robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
			robot.delay(30);
		}
		robot.waitForIdle();
		Program.waitFor(field::isEditable, 5000);
	}

	/** A real click at the point of the component. */
	private static void press(Component c, int x, int y) throws Exception {
		Point at = c.getLocationOnScreen();
		Robot robot = new Robot();
		robot.mouseMove(at.x + x, at.y + y);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.delay(150);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		robot.waitForIdle();
	}

	private static void type(int... keys) throws Exception {
		Robot robot = new Robot();
		for (int key : keys) {
			robot.keyPress(key);
			robot.keyRelease(key);
		}
		robot.waitForIdle();
	}

	private static void type(String text) throws Exception {
		for (char c : text.toCharArray()) {
			type(KeyEvent.getExtendedKeyCodeForChar(c));
		}
	}

	private TextSelector selector(String text) {
		for (TextSelector selector : panel.getDocumentModel().getAllPages().get(0).getSortedCoordinates()) {
			if (selector.getText().equals(text)) {
				return selector;
			}
		}
		throw new AssertionError(text + " not on the page");
	}
}
