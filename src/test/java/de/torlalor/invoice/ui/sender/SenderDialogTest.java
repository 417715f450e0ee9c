/*
 * Drives the sender dialog of a started application through real clicks and keystrokes, then
 * checks what ends up in files, in the application object and in the option panes that follow. The
 * dialog is opened through the main-window button bound to the sender-data action and found again
 * among the showing windows. Controls are located by their action command, and text is typed with
 * a Robot so that the fields react as they would to a user. Tests that save an account delete it
 * again at the end. The language choice is checked across two separate process runs, because it is
 * expected to apply only at the next start.
 */
package de.torlalor.invoice.ui.sender;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.torlalor.invoice.JCibInvoiceSepa;
import de.torlalor.invoice.Program;
import de.torlalor.invoice.UIProperties;
import de.torlalor.invoice.model.Postprocessing;
import de.torlalor.updator.api.CibUpdatorApi;

import java.awt.Container;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The sender dialog as the user works it: accounts, post-processing settings, language, licence
 * and update search.
 */
class SenderDialogTest {

	/**
	 * Per-test folder, used below as the save location and as the home folder of the language
	 * process runs.
	 */
	@TempDir
	Path dir;

	@AfterEach
	void closeDialog() throws Exception {
		// Any sender dialog still showing is disposed on the event thread, so that the next test's
		// open() cannot pick up a stale one, since dialog() returns the first showing instance.
		Program.onEdt(() -> {
			if (dialog() != null) {
				dialog().dispose();
			}
		});
	}

	/** Opens the dialog with the sender-data button of the main window. */
	static SenderDialog open() throws Exception {
		// The action is looked up by its key, and the button whose action is that same instance is
		// chosen by identity. The click therefore goes through the real button rather than calling
		// the action directly; get() throws if no button carries it.
		Object action = Program.start().getUI().getActionMap().get("JCibAction.sepa-sender-data");
		JButton button = Program.find(Program.frame(), JButton.class).stream().filter(b -> b.getAction() == action).findFirst().get();
		// The click is queued through Program.later, and this thread polls for up to 20 seconds
		// until a sender dialog shows.
		Program.later(button::doClick);
		Program.waitFor(() -> dialog() != null, 20000);
		return dialog();
	}

	static SenderDialog dialog() {
		// Returns the first showing SenderDialog among all windows, or null; hidden or disposed
		// ones are skipped, which lets tests wait on !isShowing().
		return (SenderDialog) Arrays.stream(Window.getWindows()).filter(w -> w instanceof SenderDialog && w.isShowing())
				.findFirst().orElse(null);
	}

	static AbstractButton control(Container container, String command) {
		// command is the receiver of equals, so buttons whose action command is null are passed
		// over rather than failing; get() throws when nothing matches.
		return Program.find(container, AbstractButton.class).stream().filter(b -> command.equals(b.getActionCommand())).findFirst().get();
	}

	/** Clicks into the field and types over its text (lower case letters, digits and / , . - only). */
	static void type(JTextField field, String text) throws Exception {
		// The click gives the field focus, so the Robot's key events land in it.
		Program.click(field);
		Robot robot = new Robot();
		// Ctrl+A selects the current text, so the typed characters replace it rather than being
		// appended.
		robot.keyPress(KeyEvent.VK_CONTROL);
		robot.keyPress(KeyEvent.VK_A);
		robot.keyRelease(KeyEvent.VK_A);
		robot.keyRelease(KeyEvent.VK_CONTROL);
		for (char c : text.toCharArray()) {
			// Only the key for each character is pressed, with no Shift. Characters that need a
			// modifier are therefore not produced as given, which is why the text is limited as
			// the comment above says.
			int key = KeyEvent.getExtendedKeyCodeForChar(c);
			robot.keyPress(key);
			robot.keyRelease(key);
		}
		robot.waitForIdle();
		// The comparison ignores case, so a field that shows the typed text in upper case still
		// counts as finished.
		Program.waitFor(() -> field.getText().equalsIgnoreCase(text), 10000);
	}

	/** Gives an empty account panel: a new account, or the placeholder of a setup without accounts. */
	static AccountPanel newAccount(SenderDialog dialog) throws Exception {
		// When the add button is disabled, no click is made and the panel already shown is
		// returned as the empty account.
		if (dialog.menuGUI.getAddAccountDataButton().isEnabled()) {
			Program.click(dialog.menuGUI.getAddAccountDataButton());
		}
		return dialog.mainWindow.getAccountPanel();
	}

	static void ok(SenderDialog dialog) throws Exception {
		Program.click(dialog.mainWindow.getButtonPanel().getOkButton());
	}

	@Test
	void anAccountIsAddedEditedAndDeleted() throws Exception {
		JCibInvoiceSepa sepa = Program.start();
		// The account file is expected under the my-data path, named after the account name plus
		// ".xml".
		File xml = new File(sepa.getApplicationSetting().getMyDataPath(), "testkonto.xml");
		SenderDialog dialog = open();
		AccountPanel account = newAccount(dialog);
		type(account.getBankSettingNameField(), "testkonto");
		type(account.getSenderNameField(), "max muster");
		type(account.getSenderIbanField(), "de89370400440532013000");
		type(account.getSenderBicField(), "cobadeffxxx");
		ok(dialog);
		Program.waitFor(() -> !dialog.isShowing(), 10000);
		// The IBAN was typed in lower case but is expected in the file in upper case.
		assertTrue(Files.readString(xml.toPath()).contains("<IBAN>DE89370400440532013000</IBAN>"));
		assertEquals("testkonto", sepa.getCurrentAccount().getAccountname());
		assertEquals("max muster", sepa.getSenderNameTextField().getText());

		SenderDialog edit = open();
		// On reopening, the dialog shows the account just saved.
		assertEquals("testkonto", edit.mainWindow.getBankSettingNameField().getText());
		// Typing selects everything first, so the old IBAN is replaced in full.
		type(edit.mainWindow.getSenderIbanField(), "de02120300000000202051");
		ok(edit);
		Program.waitFor(() -> !edit.isShowing(), 10000);
		assertTrue(Files.readString(xml.toPath()).contains("<IBAN>DE02120300000000202051</IBAN>"));

		SenderDialog delete = open();
		Program.click(control(delete, MainWindow.deleteCommand));
		// Answers the delete confirmation with YES.
		Program.answer(JOptionPane.YES_OPTION);
		// The wait covers both the file and the entry in the account map, since the two are
		// removed separately.
		Program.waitFor(() -> !xml.exists() && sepa.getAccountNameToAccountMap().get("testkonto") == null, 10000);
		Program.click(delete.mainWindow.getButtonPanel().getCancelButton());
		// a new account can be added after the last one was deleted
		assertNotNull(open().senderDialogManager.getSelectedButton());
	}

	@Test
	void anAccountWithAnInvalidIbanOrBicIsNotAccepted() throws Exception {
		SenderDialog dialog = open();
		AccountPanel account = newAccount(dialog);
		// "xx12" and "12" are meant to fail the IBAN and BIC checks.
		type(account.getBankSettingNameField(), "pruefkonto");
		type(account.getSenderNameField(), "max muster");
		type(account.getSenderIbanField(), "xx12");
		type(account.getSenderBicField(), "12");
		ok(dialog);

		// The refusal message is the concatenation of two resource texts. Answering NO keeps the
		// dialog open, which the next line checks.
		assertEquals(UIProperties.getString("JCibInvoiceSepaUI.CANNOT_ACCEPT_INVALID_ACCOUNT")
				+ UIProperties.getString("JCibInvoiceSepaUI.CLOSE_DIALOG_ANYWAY"), Program.answer(JOptionPane.NO_OPTION));
		assertTrue(dialog.isShowing());
		// The labels of the two SenderFields become visible, marking the invalid IBAN and BIC.
		assertTrue(((SenderField) account.getSenderIbanField()).label.isVisible());
		assertTrue(((SenderField) account.getSenderBicField()).label.isVisible());
		// Nothing was written for the refused account.
		assertFalse(new File(Program.start().getApplicationSetting().getMyDataPath(), "pruefkonto.xml").exists());
	}

	@Test
	void anIncompleteAccountIsSavedOnClosingAndKeepsItsData() throws Exception {
		JCibInvoiceSepa sepa = Program.start();
		SenderDialog dialog = open();
		AccountPanel account = newAccount(dialog);
		type(account.getBankSettingNameField(), "lueckenkonto");
		type(account.getSenderNameField(), "max muster");
		type(account.getSenderIbanField(), "xx12");
		// Toggles a post-processing setting, so that OK has something to save besides the refused
		// account.
		Program.click(dialog.mainWindow.getPostprocessingPanel().getOpenDirectoryCheckBox());
		ok(dialog);
		Program.answer(JOptionPane.NO_OPTION);
		Program.waitFor(() -> !dialog.mainWindow.getButtonPanel().getOkButton().isEnabled(), 10000);
		// OK saved the post-processing settings but not the refused account, which closing offers to save
		assertFalse(dialog.senderDialogManager.isPostProcessingChanged());
		// WINDOW_CLOSING is dispatched through Program.later, so that this thread can answer the
		// save prompt that the close brings up.
		Program.later(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
		// YES saves the incomplete account even though its IBAN is invalid.
		assertEquals(UIProperties.getString("JCibInvoiceSepaUI.SAVE_CHANGES"), Program.answer(JOptionPane.YES_OPTION));
		Program.waitFor(() -> !dialog.isShowing(), 10000);

		// choosing it again with OK leaves its data as they are
		SenderDialog again = open();
		// Another page is shown first, so that clicking the account button selects the account
		// anew.
		Program.click(control(again, MenuGUI.LANGUAGESETTING_CMD));
		Program.click(accountButton(again, "lueckenkonto"));
		ok(again);
		Program.waitFor(() -> !again.isShowing(), 10000);
		// OK on the reselected account keeps the sender name that was saved on closing.
		assertEquals("max muster", sepa.getAccountNameToAccountMap().get("lueckenkonto").getSender().getName());

		// deleted again, so the test can run again
		SenderDialog delete = open();
		// The account is selected first, so that the delete command applies to it.
		Program.click(accountButton(delete, "lueckenkonto"));
		Program.click(control(delete, MainWindow.deleteCommand));
		Program.answer(JOptionPane.YES_OPTION);
		Program.waitFor(() -> sepa.getAccountNameToAccountMap().get("lueckenkonto") == null, 10000);
	}

	static StatusButton accountButton(SenderDialog dialog, String name) {
		// Matches account buttons by their visible text; get() throws if none has this name.
		return dialog.menuGUI.getAccountDataButtons().stream().filter(b -> name.equals(b.getText())).findFirst().get();
	}

	@Test
	void pastingReplacesTheSelectionOfAFieldWithSpaces() throws Exception {
		SenderField name = (SenderField) open().mainWindow.getBankSettingNameField();
		// Puts "depot" on the system clipboard for the paste action below.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("depot"), null);
		Program.onEdt(() -> {
			name.setText("  giro konto");
			// In "  giro konto", the selection 7..12 is "konto". After pasting, the expected "giro
			// depot" shows that the two leading spaces are dropped as well.
			name.select(7, 12);
			name.pasteAction.actionPerformed(null);
		});
		assertEquals("giro depot", name.getText());
	}

	@Test
	void postProcessingSettingsAreStoredWithOk() throws Exception {
		String location = dir.resolve("ablage").toString();
		SenderDialog dialog = open();
		PostProcessingPanel panel = dialog.mainWindow.getPostprocessingPanel();
		// The starting state is recorded so that one click toggles it whatever it was; the stored
		// value must be its negation.
		boolean openFolder = panel.getOpenDirectoryCheckBox().isSelected();
		type(panel.getSaveLocationField(), location);
		Program.click(panel.getOpenDirectoryCheckBox());
		ok(dialog);
		Program.waitFor(() -> !dialog.isShowing(), 10000);

		// The settings are read back from storage rather than from the panel, to prove that OK
		// wrote them.
		Postprocessing stored = Program.start().getApplicationSetting().loadPostProcessing();
		assertEquals(location, stored.getSaveLocation());
		assertEquals(!openFolder, stored.isOpenSaveLocation());
	}

	@Test
	void theChosenLanguageAppliesAtTheNextStart() throws Exception {
		File home = dir.resolve("home").toFile();
		// Language.main runs in another process with this home folder. Exit code 0 means it
		// reached System.exit(0), and the output file serves as the failure message.
		assertEquals(0, Program.run(home, Language.class, "choose"), out(home));
		String label = printed(home, "label");
		String chosen = printed(home, "chosen");
		// The chosen language is the other one of "de" and "en", so it differs from the language
		// of this start.
		assertFalse(printed(home, "language").equals(chosen));

		// The second run passes no argument, so it only prints what that start uses.
		assertEquals(0, Program.run(home, Language.class), out(home));
		assertEquals(chosen, printed(home, "language"));
		// A different label shows that the resource texts switched language along with the locale.
		assertFalse(label.equals(printed(home, "label")));
	}

	/** Prints the language of the start; with "choose", chooses the other one in the dialog. */
	public static class Language {
		public static void main(String[] args) {
			try {
				Program.start();
				System.out.println("language=" + Locale.getDefault().getLanguage());
				System.out.println("label=" + UIProperties.getString("JCibInvoiceSepaUI.LANGUAGE_SETTING"));
				// Any argument at all triggers the choosing step.
				if (args.length > 0) {
					SenderDialog dialog = open();
					Program.click(control(dialog, MenuGUI.LANGUAGESETTING_CMD));
					// "de" switches to "en"; any other starting language switches to "de".
					String chosen = Locale.getDefault().getLanguage().equals("de") ? "en" : "de";
					// The buttons of the languages panel carry the language codes as their action
					// commands.
					Program.click(control(dialog.mainWindow.getLanguagesPanel(), chosen));
					ok(dialog);
					Program.answer(JOptionPane.OK_OPTION);
					System.out.println("chosen=" + chosen);
				}
				// The process is ended explicitly with code 0, or with code 1 on any Throwable,
				// which the caller reads as success or failure. Open Swing windows would otherwise
				// keep the JVM running.
				System.exit(0);
			} catch (Throwable t) {
				t.printStackTrace();
				System.exit(1);
			}
		}
	}

	static String out(File home) throws Exception {
		// Reads out.txt in the given home folder, where the run's printed lines are read from.
		return Files.readString(new File(home, "out.txt").toPath());
	}

	static String printed(File home, String name) throws Exception {
		// (?m) lets ^ and $ match at each line, so the first line "name=value" is found wherever
		// it sits; the whole output becomes the failure message.
		Matcher m = Pattern.compile("(?m)^" + name + "=(.*)$").matcher(out(home));
		assertTrue(m.find(), out(home));
		return m.group(1);
	}

	@Test
	void everyLicenceKeyIsRefused() throws Exception {
		JCibInvoiceSepa sepa = Program.start();
		// Stored information read before the attempt, to compare with afterwards.
		String[] before = sepa.getApplicationSetting().loadInformation();
		SenderDialog dialog = open();
		Program.click(control(dialog, MenuGUI.INFORMATION_CMD));
		InformationPanel info = dialog.mainWindow.getInformationPanel();
		type(info.getLicenseCompanyField(), "muster ag");
		type(info.getLicenseKeyField1(), "abcd");
		type(info.getLicenseKeyField2(), "efgh");
		type(info.getLicenseKeyField3(), "12345678");
		// Clicking back into the first key field moves focus away from the last one, after which
		// the not-licensed label is expected to show.
		Program.click(info.getLicenseKeyField1());
		assertTrue(info.getNotLicensedLabel().isVisible());

		ok(dialog);
		// OK brings up the invalid-licence message, and the licence stays invalid.
		assertEquals(UIProperties.getString("JCibInvoiceSepa.LICENSE_NOT_VALID"), Program.answer(JOptionPane.OK_OPTION));
		assertFalse(sepa.isLicenseValid());
		// The stored information is left exactly as it was before.
		assertTrue(Arrays.equals(before, sepa.getApplicationSetting().loadInformation()));
	}

	@Test
	void theUpdateSearchOffersANewerVersionAndDownloadsIt() throws Exception {
		// The update description file comes from the INVOICE_UPDATE_DESCRIPTION environment
		// variable. Next to it go a one-byte zip and a description naming version 99.0 and that
		// file.
		File description = new File(System.getenv("INVOICE_UPDATE_DESCRIPTION"));
		description.getParentFile().mkdirs();
		Files.write(new File(description.getParentFile(), "release-99.zip").toPath(), new byte[] {1});
		Files.writeString(description.toPath(), "version=99.0\nfile=release-99.zip\n");
		File downloaded = new File(System.getProperty("user.home"), "Downloads/release-99.zip");
		// The target is removed first, so the later isFile check proves a new download.
		downloaded.delete();
		SenderDialog dialog = open();
		Program.click(control(dialog, MenuGUI.UPDATE_CMD));
		UpdatePanel update = dialog.mainWindow.getUpdatePanel();
		Program.click(update.getUpdateManualSearchRadio());
		Program.click(control(update, MainWindow.buttonUpdateNow_CMD));

		// The first pane offers the new version and must mention 99.0; YES starts the download.
		assertTrue(((String) Program.answer(JOptionPane.YES_OPTION)).contains("99.0"));
		// The success message is the resource text with %1 replaced by the version.
		assertEquals(UIProperties.getString("JCibInvoiceSepa.NEW_VERSION_UPDATED").replace("%1", "99.0"), Program.answer(JOptionPane.OK_OPTION));
		assertTrue(downloaded.isFile());

		// The description now names 0.0.1, which is not newer.
		Files.writeString(description.toPath(), "version=0.0.1\n");
		// The label is hidden first, so that its reappearing shows the second search has finished;
		// no option pane may be open afterwards.
		Program.onEdt(() -> update.getLatestVersionLabel().setVisible(false));
		Program.click(control(update, MainWindow.buttonUpdateNow_CMD));
		Program.waitFor(() -> update.getLatestVersionLabel().isVisible(), 10000);
		assertNull(Program.optionPane());
	}

	@Test
	void wideUpdaterTextsComeBackWhole() throws Exception {
		// The application is started and its updater job handle requested before the updater API
		// is called directly.
		Program.start().getUpdatorJobHandle();
		long job = CibUpdatorApi.CreateJob();
		// A value with non-ASCII letters set through the wide call must come back unchanged from
		// the wide getter.
		assertTrue(CibUpdatorApi.SetPropertyW(job, "version", "Version 1.0 für Müller"));
		assertEquals("Version 1.0 für Müller", CibUpdatorApi.GetPropertyW(job, "version"));
		assertEquals(0, CibUpdatorApi.DownloadUpdate(job, true));
		// With a download result of 0, the narrow and wide error texts must be equal.
		assertEquals(CibUpdatorApi.GetErrorText(job), CibUpdatorApi.GetErrorTextW(job));
		CibUpdatorApi.FreeJob(job);
	}
}
