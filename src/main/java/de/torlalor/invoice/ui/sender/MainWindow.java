/*
 * Builds the right-hand content of the sender settings dialog inside a given container and keeps
 * it in step with the stored application settings reached through the SenderDialogManager. Each
 * add method creates one panel, fills it from the settings and then records a state snapshot as
 * the manager's "first" state, so freshly loaded values count as unchanged. The save methods write
 * a panel back and refresh that snapshot. The OK command and checkForUnsavedChanges save only the
 * panels the manager reports as changed. Three inner listeners turn clicks, toggles and typing
 * into enabling the OK button or into the delete, browse, license and update actions, and
 * setManager must run before any add, load or save method because they all go through the manager.
 */
package de.torlalor.invoice.ui.sender;

import de.torlalor.invoice.JCibInvoiceSepa;
import de.torlalor.invoice.UIProperties;
import de.torlalor.invoice.io.ApplicationSetting;
import de.torlalor.invoice.model.Account;
import de.torlalor.invoice.model.Postprocessing;
import de.torlalor.invoice.model.Sender;
import de.torlalor.invoice.trace.JCibTrace;
import de.torlalor.invoice.util.ConverterUtil;
import de.torlalor.invoice.util.SepaUtil;
import de.torlalor.invoice.xml.XMLUtil;
import de.torlalor.updator.api.CibUpdatorApi;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Holds the panels plus the state shared by the listeners and the save methods: the chosen banking
 * application path, the account-changed flag and the duplicate-warning guard.
 */
public class MainWindow {

	/**
	 * Command strings that ActionController.actionPerformed matches with equals; a command that
	 * matches none of them does nothing there.
	 */
	static String cancelCommand = "cancelCmd";
	static String okCommand = "okCmd";
	static String deleteCommand = "deleteCmd";
	static String checkLicenseCommand = "checkLicenseCmd";
	static String browseSaveLocationCommand = "browseSaveLocation";
	static String browseStandardAppCommand = "browseStandardApp";
	/**
	 * The two post-processing commands double as stored values: savePostProcessingPanel writes the
	 * selected radio's command into a Postprocessing, and fillPostProcessingPanel matches it again
	 * to pick the radio.
	 */
	public static String radioDONOTHING_CMD = "doNothing";
	public static String radioStandardApp_CMD = "standardAppOpen";
	public static String radioCallOnline_CMD = "onlineBanking";
	public static String radioAutoSearch_CMD = "autoSearch";
	public static String radioManualSearch_CMD = "manualSearch";
	public static String buttonUpdateNow_CMD = "updateNow";

	/**
	 * Each panel stays null until its add method runs; setKeyListener checks some of them for null
	 * but expects the post-processing, information and languages panels to exist.
	 */
	private AccountPanel accountPanel;
	private PostProcessingPanel postProcessingPanel;
	private InformationPanel informationPanel;
	private LanguagesPanel languagesPanel;
	private UpdatePanel updatePanel;
	private ButtonPanel buttonPanel;


	public AccountPanel getAccountPanel() {
		return accountPanel;
	}

	public PostProcessingPanel getPostprocessingPanel() {
		return postProcessingPanel;
	}

	public void setPostprocessingPanel(
			PostProcessingPanel postProcessingPanel) {
		this.postProcessingPanel = postProcessingPanel;
	}

	public LanguagesPanel getLanguagesPanel() {
		return languagesPanel;

	}

	public InformationPanel getInformationPanel() {
		return informationPanel;
	}

	/**
	 * Builds a snapshot string from the panel's identity hash code followed by the raw text of the
	 * three key fields and the company field. While the panel instance stays the same the hash
	 * prefix is fixed, so only field edits change the result; addInformationPanel and
	 * saveInformationPanel store it as the manager's baseline.
	 */
	public String getInformationPanelState() {
		String state = "" + informationPanel.hashCode();
		state += informationPanel.getLicenseKeyField1().getText();
		state += informationPanel.getLicenseKeyField2().getText();
		state += informationPanel.getLicenseKeyField3().getText();
		state += informationPanel.getLicenseCompanyField().getText();

		return state;
	}

	public UpdatePanel getUpdatePanel() {
		return updatePanel;
	}

	/**
	 * Snapshot of the update panel: identity hash code followed by the two selection flags, for
	 * example "12345truefalse" when auto search is on and auto download is off.
	 */
	public String getUpdatePanelState() {
		String state = "" + updatePanel.hashCode();
		state += updatePanel.getUpdateAutoSearchRadio().isSelected();
		state += updatePanel.getUpdateAutoDownloadCheckbox().isSelected();

		return state;
	}

	public ButtonPanel getButtonPanel() {
		return buttonPanel;
	}

	/**
	 * Receives every panel added by the add methods.
	 */
	Container container;
	private String defaultSaveLocation;
	private SenderDialogManager senderDialogManager;
	/**
	 * Absolute path of the chosen banking application. It starts as an empty string, is set by the
	 * browse command, the standard-app radio and fillPostProcessingPanel, and is passed into the
	 * saved Postprocessing.
	 */
	private String bankingAppPath = "";
	private String applicationArguments;
	private ActionController actionController;
	private ChangeController changeController;
	private KeyController keyController;
	/**
	 * Cleared at construction and after the last account has been written in
	 * checkForUnsavedChanges and the OK command; setAccountChanged lets other code raise it.
	 */
	private boolean accountChanged;
	/**
	 * Guard that keeps showWarningDuplicateBankSettingName from stacking several warning dialogs.
	 */
	private boolean duplicateWarningShown;

	/**
	 * The three listeners are created once here, so their getters always hand out the same
	 * instances; the manager is not known yet and must be set through setManager before any panel
	 * is added.
	 */
	public MainWindow(Container container) {
		this.container = container;

		// Listeners
		actionController = new MainWindow.ActionController();
		changeController = new MainWindow.ChangeController();
		keyController = new MainWindow.KeyController();

		accountChanged = false;
	}

	public void setDefaultSaveLocation(String defaultSaveLocation) {
		this.defaultSaveLocation = defaultSaveLocation;
	}

	/**
	 * The button strip sits below the content panels, using the same x offset and width of 587
	 * pixels.
	 */
	public ButtonPanel addButtonPanel() {
		buttonPanel = new ButtonPanel(this);
		buttonPanel.setBounds(218, 390, 587, 32);
		buttonPanel.setVisible(true);

		container.add(buttonPanel);
		return buttonPanel;
	}

	/**
	 * Needs the manager and its selected status button. When an account exists under the button's
	 * text, the panel is filled from it; otherwise only an empty transfer limit is given the
	 * default. The button is then recorded as last selected. With no selected button the panel
	 * stays as AccountPanel created it.
	 */
	public void addAccountNamePanel() {
		accountPanel = new AccountPanel(this);

		StatusButton button = senderDialogManager.getSelectedButton();
		if (button != null) {
			String accountName = button.getText();
			Account account = senderDialogManager.getAccount(accountName);
			if (account != null)
				fillAccountPanel(senderDialogManager.getAccount(button
						.getText()));
			else {
				JTextField limitField = accountPanel
						.getSenderTransferLimitField();
				if (!FillChecker.isTextFilled(limitField.getText())) {
					// Default limit in comma-decimal form, the same default fillAccountPanel uses.
					limitField.setText("1000,00");
				}

			}

			senderDialogManager.setLastSelectedButton(button);
		}

		// Shares its bounds with the information, update and languages panels; it is the only one
		// of them not hidden here, so it is the one shown first.
		accountPanel.setBounds(218, 5, 587, SenderDialog.DIALOG_HEIGHT - 68);
		// The baseline snapshot is taken after filling, so the loaded account does not count as a
		// change.
		container.add(accountPanel);
		senderDialogManager
				.setFirstAccountPanelState(accountPanel.getAccountPanelState());

	}

	/**
	 * Hidden like the other secondary panels; the snapshot is taken after loadLicenseInformation
	 * so the stored license is the baseline rather than empty fields.
	 */
	public void addInformationPanel() {
		informationPanel = new InformationPanel(this);
		informationPanel.setBounds(218, 5, 587, SenderDialog.DIALOG_HEIGHT - 68);
		informationPanel.setVisible(false);
		container.add(informationPanel);

		loadLicenseInformation();

		senderDialogManager
				.setFirstInformationPanelState(getInformationPanelState());
	}

	/**
	 * Expects the settings array to hold the company at index 0 and the key at index 1 in the form
	 * "part-part-part". A key is copied only when it splits into exactly three parts:
	 * "AAA-BBB-CCC" fills the three fields, while "AAA-BBB" leaves them as they were.
	 */
	private void loadLicenseInformation() {

		String[] license = senderDialogManager.getApplicationSetting()
				.loadInformation();
		if (license != null) {
			if (!license[0].isEmpty()) {
				informationPanel.getLicenseCompanyField().setText(license[0]);
			}

			if (!license[1].isEmpty()) {
				String[] licenseKeyParts = license[1].split("-");
				if (licenseKeyParts.length == 3) {
					informationPanel.getLicenseKeyField1().setText(
							licenseKeyParts[0]);
					informationPanel.getLicenseKeyField2().setText(
							licenseKeyParts[1]);
					informationPanel.getLicenseKeyField3().setText(
							licenseKeyParts[2]);
				}
			}

		}

		// The validity check runs even when no license was stored, in which case null is passed
		// on, and the panel's status display follows the result.
		boolean isLicenseValid = senderDialogManager.getViewer().checkLicense(
				license);
		informationPanel.updateLicenseStatus(isLicenseValid);
	}

	public void addUpdatePanel() {
		updatePanel = new UpdatePanel(this);
		updatePanel.setBounds(218, 5, 587, SenderDialog.DIALOG_HEIGHT - 68);
		updatePanel.setVisible(false);
		container.add(updatePanel);

		loadUpdateInformation();

		senderDialogManager.setFirstUpdatePanelState(getUpdatePanelState());
	}

	/**
	 * With no stored update info the panel keeps whatever AccountPanel-style defaults UpdatePanel
	 * set. Each stored value counts as true only when it equals "true" ignoring case. The
	 * auto-download box is checked only when both values are true and is enabled only with auto
	 * search, so {"false","true"} selects manual search with the box unchecked and disabled.
	 */
	private void loadUpdateInformation() {
		String[] updateProps = senderDialogManager.getApplicationSetting()
				.loadUpdateInfo();
		if (updateProps == null) {
			return;
		}

		boolean autoSearch = false;
		boolean autoDownload = false;

		if (!updateProps[0].isEmpty()) {
			autoSearch = updateProps[0].toLowerCase().equals("true");
		}
		if (!updateProps[1].isEmpty()) {
			autoDownload = updateProps[1].toLowerCase().equals("true");
		}

		if (autoSearch) {
			updatePanel.getUpdateAutoSearchRadio().setSelected(true);
		} else {
			updatePanel.getUpdateManualSearchRadio().setSelected(true);
		}
		// The same rule the auto and manual search radio commands apply: automatic download is
		// only possible together with automatic search.
		updatePanel.getUpdateAutoDownloadCheckbox().setSelected(
				autoDownload && autoSearch);
		updatePanel.getUpdateAutoDownloadCheckbox().setEnabled(autoSearch);
	}

	/**
	 * Same pattern as the other panels: hidden, filled from the stored language, then baselined.
	 */
	public void addLanguagesPanel() {
		languagesPanel = new LanguagesPanel(this);
		languagesPanel.setBounds(218, 5, 587, SenderDialog.DIALOG_HEIGHT - 68);
		languagesPanel.setVisible(false);
		container.add(languagesPanel);

		loadLanguage();

		senderDialogManager
				.setFirstLanguagesPanelState(languagesPanel
						.getLanguagesPanelState());
	}

	/**
	 * Hands the stored language string unchanged to the panel, which chooses the radio to select.
	 */
	public void loadLanguage() {
		String language = senderDialogManager.getApplicationSetting()
				.loadLanguage();
		languagesPanel.fillLanguagePanel(language);
	}

	/**
	 * The flag is set before the modal dialog opens, so calls made while it is showing return at
	 * once. It is cleared through invokeLater only after the dialog closes, so events already
	 * queued at that moment are also suppressed. The OK command and saveAccountPanel can both
	 * reach this method.
	 */
	public void showWarningDuplicateBankSettingName() {

		if (duplicateWarningShown)
			return;
		else
			duplicateWarningShown = true;

		JOptionPane.showMessageDialog(
				senderDialogManager.getDialog(),
				UIProperties.getString("JCibInvoiceSepaUI.CHANGE_BANK_SETTING_NAME"),
				UIProperties.getString("JCibInvoiceSepaUI.DUPLICATE_BANKSETTING_NAME"),
				JOptionPane.WARNING_MESSAGE);

		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				duplicateWarningShown = false;
			}
		});
	}

	/**
	 * Returns the JOptionPane result; YES_OPTION, NO_OPTION or CLOSED_OPTION when the dialog is
	 * closed.
	 */
	private int confirmSaveChanges() {
		return JOptionPane.showConfirmDialog(
				senderDialogManager.getDialog(),
				UIProperties.getString("JCibInvoiceSepaUI.SAVE_CHANGES"),
				UIProperties.getString("JCibInvoiceSepa.SAVE"),
				JOptionPane.YES_NO_OPTION);
	}

	/**
	 * Every "%1" in the message is replaced literally by the button's text before the deletion
	 * question is appended on a new line; the caller gets the JOptionPane result.
	 */
	public int showWarningDeleteAccount(StatusButton button) {
		String message = UIProperties.getString("JCibInvoiceSepaUI.ACCOUNT_WITHOUT_NAME")
				.replace("%1", button.getText());
		message += "\n" + UIProperties.getString("JCibInvoiceSepaUI.DELETE_ACCOUNT_REALLY");
		return JOptionPane.showConfirmDialog(
				senderDialogManager.getDialog(), message,
				UIProperties.getString("JCibInvoiceSepaUI.DELETE_ACCOUNT"),
				JOptionPane.YES_NO_OPTION);
	}

	/**
	 * @param needSave
	 *            vorher nachfragen, ob gespeichert werden soll
	 * @return true, wenn die Kontodaten gespeichert wurden
	 */
	public boolean checkForUnsavedChanges(boolean needSave) {
		// Starting from YES means needSave false saves straight away; when the user is asked, NO
		// and closing the dialog both skip all saving and return false.
		int result = JOptionPane.YES_OPTION;

		if (needSave)
			result = confirmSaveChanges();

		if (result == JOptionPane.YES_OPTION) {

			boolean saved = false;
			// A pending account switch: the sender data is pushed into the manager and the account
			// under the current bank setting name is written as the last account, but only when
			// the manager knows that name.
			if (isAccountChanged()) {
				// Account geändert, aber nicht gespeichert:
				senderDialogManager.fillSenderAccount();
				String banksettingName = accountPanel.getBankSettingNameField()
						.getText();
				Account account = senderDialogManager
						.getAccount(banksettingName);
				if (account != null)
					senderDialogManager.getApplicationSetting()
							.writeLastAccount(account);

				setAccountChanged(false);
			}

			// Only the account panel save decides the return value. The other changed panels are
			// saved regardless, so the method can return false after writing post-processing,
			// language, license or update settings.
			if (senderDialogManager.isAccountPanelChanged()) {
				saved = saveAccountPanel();
			}

			if (senderDialogManager.isPostProcessingChanged()) {
				savePostProcessingPanel();
			}

			if (senderDialogManager.isLanguagesPanelChanged()) {
				saveLanguagesPanel();
			}

			if (senderDialogManager.isInformationPanelChanged()) {
				saveInformationPanel();
			}

			if (senderDialogManager.isUpdatePanelChanged()) {
				saveUpdatePanel();
			}

			return saved;

		} else
			return false;
	}

	public void setOkButtonEnabled(boolean enable) {
		if (buttonPanel != null) {
			buttonPanel.getOkButton().setEnabled(enable);
		}
	}

	public boolean isAccountChanged() {
		return accountChanged;
	}

	public void setAccountChanged(boolean accountChanged) {
		this.accountChanged = accountChanged;
	}

	/** Listener fuer das Verhalten der Checkboxen */
	class ChangeController implements ChangeListener {
		@Override
		public void stateChanged(ChangeEvent e) {
			AbstractButton abstractButton = (AbstractButton) e.getSource();
			ButtonModel buttonModel = abstractButton.getModel();
			// Change events also fire for rollover and arming; only the pressed state is treated
			// as a user edit, so hovering never enables OK.
			if (!buttonModel.isPressed())
				return; // nur bei gedruecktem Button reagieren
			if (abstractButton instanceof JCheckBox) {
				// Checkbox geaendert:
				setOkButtonEnabled(true);
			} else if (abstractButton instanceof JRadioButton) {
				// Radiobutton geaendert:
				setOkButtonEnabled(true);
			}

		}
	}

	/**
	 * Dispatches on the command string of the event. Each branch works on the panels and on
	 * bankingAppPath directly, and most branches end by enabling the OK button.
	 */
	class ActionController implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {

			String action = e.getActionCommand();
			// Deletion works on the menu's selected account button and asks first, with the
			// account name put in place of "%1".
			if (action.equals(deleteCommand)) {
				int answer = -1;
				String question = "";

				MenuGUI menu = senderDialogManager.getMenu();
				StatusButton selectedButton = menu.getSelectAccountButton();
				String accountName = menu.getSelectAccountButton().getText();
				question = UIProperties.getString("JCibInvoiceSepaUI.DELETE_ACCOUNT_NAME_REALLY");
				question = question.replace("%1", accountName);
				answer = JOptionPane.showConfirmDialog(
						senderDialogManager.getDialog(), question,
						UIProperties.getString("JCibInvoiceSepaUI.DELETE_ACCOUNT"),
						JOptionPane.YES_NO_OPTION);
				if (answer == JOptionPane.YES_OPTION) {
					// Chooses the index to select afterwards: the deleted button's own index, or
					// the one before it when it is the last. With three buttons, deleting index 2
					// gives 1 and deleting index 0 gives 0; deleting the only button gives -1,
					// which resets the panel instead of selecting.
					int newSelectionIndex = -1;
					List<StatusButton> accountButtons = menu.getAccountDataButtons();
					for (int i = 0; i < accountButtons.size(); i++) {
						StatusButton button = accountButtons.get(i);
						if (button.equals(selectedButton)) {

							if (i == accountButtons.size() - 1)
								newSelectionIndex = i - 1;
							else
								newSelectionIndex = i;

							break;
						}
					}

					menu.removeAccountButton(accountName);

					// Button noch hervorgehoben: nur Hervorhebung entfernen,
					// sonst Konto loeschen:
					if (selectedButton.isHighlighted()) {
						selectedButton.setHighlighted(false);
					} else {
						senderDialogManager.deleteAccount(accountName);
						senderDialogManager.getApplicationSetting()
								.writeAccounts(
										senderDialogManager
												.getAccountNameToAccountMap());
					}

					// After any deletion a new account can be added again.
					menu.getAddAccountDataButton().setEnabled(true);
					if (newSelectionIndex < 0) {
						resetAccountPanel();
					} else {
						StatusButton newSelectedButton = accountButtons.get(newSelectionIndex);
						accountName = newSelectedButton.getText();
						// The button returned by selectAccountButton, not the list entry, becomes
						// the last selected button.
						newSelectedButton = menu
								.selectAccountButton(accountName);
						senderDialogManager
								.setLastSelectedButton(newSelectedButton);

						Account account = senderDialogManager.getAccount(accountName);
						if (account != null)
							fillAccountPanel(account);
						else
							resetAccountPanel();
						// The panel contents changed, so the dialog is laid out and repainted.
						senderDialogManager.getDialog().doLayout();
						senderDialogManager.getDialog().repaint();
					}

				}

				// Cancel:
			} else if (action.equals(cancelCommand)) {
				// Closes the dialog without saving anything.
				senderDialogManager.getDialog().dispose();

				// OK
			} else if (action.equals(okCommand)) {
				// Stays true when the account panel is unchanged, so the dialog then closes after
				// the other panels are saved.
				boolean areAllDataValid = true;
				if (senderDialogManager.isAccountPanelChanged()) {
					String banksettingName = accountPanel
							.getBankSettingNameField().getText();

					// A clashing name marks the field red and leaves the handler early: the dialog
					// stays open and no other panel is saved.
					if (!checkForEqualBankAccountNames(banksettingName)) {
						showWarningDuplicateBankSettingName();
						accountPanel.getBankSettingNameField().setBackground(
								Color.RED);
						return;
					}

					// Invalid data brings up showInvalidAccountDialog, which may close the dialog;
					// valid data is saved and the result of saveAccountPanel is not looked at.
					areAllDataValid = accountPanel.areAccountSettingsValid();

					if (!areAllDataValid)
						showInvalidAccountDialog();
					else
						saveAccountPanel();
				}

				// Runs for every OK, whether or not the account panel changed: the sender data is
				// pushed into the manager and the current account is recorded as the last one
				// before the other changed panels are saved.
				senderDialogManager.fillSenderAccount();

				String banksettingName = accountPanel.getBankSettingNameField()
						.getText();
				Account account = senderDialogManager
						.getAccount(banksettingName);
				if (account != null)
					senderDialogManager.getApplicationSetting()
							.writeLastAccount(account);

				setAccountChanged(false);

				if (senderDialogManager.isPostProcessingChanged()) {
					savePostProcessingPanel();
				}

				if (senderDialogManager.isInformationPanelChanged()) {
					saveInformationPanel();
				}

				if (senderDialogManager.isUpdatePanelChanged()) {
					saveUpdatePanel();
				}

				if (senderDialogManager.isLanguagesPanelChanged()) {
					saveLanguagesPanel();
				}

				// The dialog is closed only when the account data was valid or untouched;
				// otherwise it stays open with OK disabled.
				setOkButtonEnabled(false);

				if (areAllDataValid)
					senderDialogManager.getDialog().dispose();

			} else if (action.equals(checkLicenseCommand)) {
				// Checks the license typed into the panel and reports the result in a message
				// dialog.
				boolean isValid = informationPanel.checkLicense();
				showLicenseStatusInformation(isValid);

			} else if (action.equals(browseSaveLocationCommand)) {
				// The chooser opens at the current field value, or at the user's home directory
				// when the field is empty, and only directories can be picked.
				String defaultSaveLocation = postProcessingPanel
						.getSaveLocationField().getText();
				if (defaultSaveLocation.isEmpty())
					defaultSaveLocation = System.getProperty("user.home");
				JFileChooser fSaves = new JFileChooser(defaultSaveLocation);
				fSaves.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				int retDir = fSaves.showOpenDialog(senderDialogManager
						.getDialog());
				boolean createFilePath = true;
				if (retDir == JFileChooser.APPROVE_OPTION) {
					File selectedSaveFile = fSaves.getSelectedFile();
					if (!selectedSaveFile.exists()) {
						// This confirm dialog has no explicit option type, so anything other than
						// YES, including cancel and close, keeps the field unchanged.
						if (JOptionPane.showConfirmDialog(
								senderDialogManager.getDialog(),
								UIProperties.getString("JCibInvoiceSepaUI.CREATE_NOT_EXISTING_DIR")) == JOptionPane.YES_OPTION) {
							// mkdir creates one directory level only.
							selectedSaveFile.mkdir();
						} else
							createFilePath = false;
					}

					if (createFilePath) {
						// Ausgewaehltes Ziel ins Feld eintragen:
						postProcessingPanel.getSaveLocationField().setText(
								selectedSaveFile.getAbsolutePath());
						setOkButtonEnabled(true);
					}

				}
			} else if (action.equals(browseStandardAppCommand)) {
				// The chooser preselects the current application; an approved choice stores the
				// absolute path, selects the standard-app radio and shows only the file name in
				// the field.
				File anwFile = new File(bankingAppPath);
				anwFile = chooseBankingApp(anwFile);

				if (anwFile != null) {
					bankingAppPath = anwFile.getAbsolutePath();
					postProcessingPanel.getBankingAppOpenRadio()
							.setSelected(true);
					postProcessingPanel.getBankingAppField().setText(
							anwFile.getName());

				}
			} else if (action.equals(radioDONOTHING_CMD)) {
				// Only the displayed name is cleared; bankingAppPath is kept, so choosing the
				// standard-app radio again reuses it without asking.
				postProcessingPanel.getBankingAppField().setText("");

				setOkButtonEnabled(true);
			} else if (action.equals(radioStandardApp_CMD)) {
				// Reuses the stored path if there is one, otherwise asks for a file. If that
				// chooser is cancelled, the radio stays selected with an empty path, and
				// savePostProcessingPanel later asks whether to save anyway.
				if (bankingAppPath != null && !bankingAppPath.isEmpty()) {
					File appFile = new File(bankingAppPath);
					String fileName = appFile.getName();
					postProcessingPanel.getBankingAppField().setText(fileName);
				} else {
					File anwFile = chooseBankingApp(null);
					if (anwFile != null) {
						bankingAppPath = anwFile.getAbsolutePath();
						postProcessingPanel.getBankingAppOpenRadio()
								.setSelected(true);
						postProcessingPanel.getBankingAppField().setText(
								anwFile.getName());
					}
				}

				setOkButtonEnabled(true);
			} else if (action.equals(radioAutoSearch_CMD)) {
				// Turning on automatic search enables and checks automatic download; manual search
				// below disables and unchecks it, the same rule loadUpdateInformation follows.
				updatePanel.getUpdateAutoDownloadCheckbox().setEnabled(true);
				updatePanel.getUpdateAutoDownloadCheckbox().setSelected(true);
				setOkButtonEnabled(true);
			} else if (action.equals(radioManualSearch_CMD)) {
				updatePanel.getUpdateAutoDownloadCheckbox().setEnabled(false);
				updatePanel.getUpdateAutoDownloadCheckbox().setSelected(false);
				setOkButtonEnabled(true);
			} else if (action.equals(buttonUpdateNow_CMD)) {
				// The loading panel shows the search text while searchForUpdate runs in this
				// handler, and is hidden again once it returns.
				updatePanel.getLatestVersionLabel().setVisible(false);

				updatePanel
						.getUpdateLoadingLabel()
						.setText(
								UIProperties.getString("JCibInvoiceSepaUI.SEARCHING_FOR_UPDATE"));
				updatePanel.getUpdateLoadingPanel().setVisible(true);

				boolean searchSucceeded;
				JCibInvoiceSepa viewer = getSenderDialogManager().getViewer();

				searchSucceeded = viewer.searchForUpdate(
						senderDialogManager.getDialog(), true);

				updatePanel.getUpdateLoadingPanel().setVisible(false);
				if (searchSucceeded) {
					long jobHandle = viewer.getUpdatorJobHandle();
					// A job handle of 0 ends the handler with no further feedback.
					if (jobHandle == 0)
						return;

					// A null or empty "newversion" property is taken as no newer version, and the
					// latest-version label is shown.
					String newVersion = CibUpdatorApi.GetProperty(jobHandle,
							"newversion");
					if (newVersion == null || newVersion.isEmpty()) {
						updatePanel.getUpdateLoadingPanel().setVisible(false);
						updatePanel.getLatestVersionLabel().setVisible(true);
					} else {
						// A checked auto-download box skips the question; otherwise only a YES
						// answer to the viewer's prompt starts the download.
						boolean downloadVersion = updatePanel
								.getUpdateAutoDownloadCheckbox().isSelected();
						if (!downloadVersion) {
							int result = viewer
									.showNewVersionInfoAndAskForDownloadAndInstall(
											senderDialogManager.getDialog(),
											newVersion);
							if (result == JOptionPane.YES_OPTION)
								downloadVersion = true;
						}

						if (downloadVersion) {
							updatePanel.getUpdateLoadingLabel()
									.setText(
											UIProperties.getString("JCibInvoiceSepaUI.DOWNLOADING_UPDATE"));
							updatePanel.getUpdateLoadingPanel().setVisible(
									true);

							boolean downloaded = viewer.downloadUpdate(
									senderDialogManager.getDialog(),
									newVersion, true);
							updatePanel.getUpdateLoadingPanel().setVisible(
									false);

							if (downloaded) {
								updatePanel.getLatestVersionLabel().setVisible(
										true);
								String message = UIProperties.getString("JCibInvoiceSepa.NEW_VERSION_UPDATED");
								// The first "%1" in the message is replaced by the new version
								// text.
								message = message.replaceFirst("%1",
										newVersion);
								JOptionPane
										.showMessageDialog(
												senderDialogManager.getDialog(),
												message,
												UIProperties.getString("JCibInvoiceSepa.UPDATE_VERSION"),
												JOptionPane.INFORMATION_MESSAGE);
							} else {
								updatePanel.getLatestVersionLabel().setVisible(
										false);
								String message = UIProperties.getString("JCibInvoiceSepa.NEW_VERSION_NOT_UPDATED");
								message = message.replaceFirst("%1",
										newVersion);
								JOptionPane
										.showMessageDialog(
												senderDialogManager.getDialog(),
												message,
												UIProperties.getString("JCibInvoiceSepa.UPDATE_VERSION"),
												JOptionPane.INFORMATION_MESSAGE);
							}
						} else
							updatePanel.getUpdateLoadingPanel().setVisible(
									false);
					}
				}
			}
		}

	}

	/**
	 * Opens the chooser in the directory named by the ProgramFiles environment variable; when it
	 * is unset, JFileChooser falls back to its default directory. The given file, which may be
	 * null, is preselected, and null is returned when the user does not approve.
	 */
	private File chooseBankingApp(File anwFile) {
		File result = null;

		JFileChooser fApps = new JFileChooser(
				System.getenv("ProgramFiles"));
		fApps.setSelectedFile(anwFile);

		int returnValApp = fApps.showOpenDialog(senderDialogManager
				.getDialog());
		if (returnValApp == JFileChooser.APPROVE_OPTION) {
			result = fApps.getSelectedFile();
		}
		return result;
	}

	/**
	 * YES closes the dialog without saving the invalid account; NO leaves the dialog open for
	 * correction.
	 */
	private void showInvalidAccountDialog() {
		int nResult;
		String message = UIProperties.getString("JCibInvoiceSepaUI.CANNOT_ACCEPT_INVALID_ACCOUNT");
		message += UIProperties.getString("JCibInvoiceSepaUI.CLOSE_DIALOG_ANYWAY");
		nResult = JOptionPane.showConfirmDialog(
				senderDialogManager.getDialog(), message,
				UIProperties.getString("JCibInvoiceSepa.ACCEPT"), JOptionPane.YES_NO_OPTION);
		if (nResult == JOptionPane.YES_OPTION)
			senderDialogManager.getDialog().dispose();
	}

	/**
	 * A valid license gets an information message with the pro status text, an invalid one a
	 * warning with the freeware status text.
	 */
	public void showLicenseStatusInformation(boolean isLicenseValid) {
		if (isLicenseValid == true) {
			String message = UIProperties.getString("JCibInvoiceSepa.LICENCE_VALID");
			message += "\n";
			message += UIProperties.getString("JCibInvoiceSepa.LICENCE_STATUS");
			message += " ";
			message += UIProperties.getString("JCibInvoiceSepa.LICENCE_PRO");
			JOptionPane.showMessageDialog(senderDialogManager.getDialog(),
					message,
					UIProperties.getString("JCibInvoiceSepa.INFO"),
					JOptionPane.INFORMATION_MESSAGE);
		} else {
			String message = UIProperties.getString("JCibInvoiceSepa.LICENCE_INVALID");
			message += "\n";
			message += UIProperties.getString("JCibInvoiceSepa.LICENCE_STATUS");
			message += " ";
			message += UIProperties.getString("JCibInvoiceSepa.LICENCE_FREEWARE");
			JOptionPane.showMessageDialog(senderDialogManager.getDialog(),
					message,
					UIProperties.getString("JCibInvoiceSepa.WARNING"),
					JOptionPane.WARNING_MESSAGE);
		}
	}

	/**
	 * Joins the three key fields with "-", the same form loadLicenseInformation splits: "AAA",
	 * "BBB", "CCC" give "AAA-BBB-CCC". Only a license that passes checkLicense is handed to the
	 * viewer, written to the settings and set as viewer properties; an invalid one shows an error.
	 * The baseline is refreshed in both cases and the method always returns true.
	 */
	private boolean saveInformationPanel() {
		boolean result = true;

		String company = informationPanel.getLicenseCompanyField().getText();

		String key = informationPanel.getLicenseKeyField1().getText();
		key += "-";
		key += informationPanel.getLicenseKeyField2().getText();
		key += "-";
		key += informationPanel.getLicenseKeyField3().getText();

		if (FillChecker.isTextFilled(company)
				&& FillChecker.isTextFilled(key)) {
			String[] licenseInfo = new String[2];
			licenseInfo[0] = company;
			licenseInfo[1] = key;

			boolean isLicenseValid = senderDialogManager.getViewer()
					.checkLicense(licenseInfo);
			if (isLicenseValid) {
				senderDialogManager.getViewer().setLicenseInformation(
						licenseInfo);
				senderDialogManager.getApplicationSetting()
						.writeInformation(licenseInfo);

				senderDialogManager.getViewer().setProperty("LicenseCompany",
						company);
				senderDialogManager.getViewer().setProperty("LicenseKey", key);
			} else {
				JOptionPane.showMessageDialog(
						senderDialogManager.getDialog(),
						UIProperties.getString("JCibInvoiceSepa.LICENSE_NOT_VALID"),
						UIProperties.getString("JCibInvoiceSepa.MULTI_INVOICE_TITLE"),
						JOptionPane.ERROR_MESSAGE);
			}
		}

		senderDialogManager
				.setFirstInformationPanelState(getInformationPanelState());
		return result;
	}

	/**
	 * Writes the action command of the selected language radio, refreshes the baseline and shows
	 * an information message every time; it always returns true.
	 */
	private boolean saveLanguagesPanel() {
		boolean result = true;

		senderDialogManager.getApplicationSetting().writeLanguage(
				languagesPanel.getLanguagesGroup().getSelection()
						.getActionCommand());

		senderDialogManager.setFirstLanguagesPanelState(languagesPanel
				.getLanguagesPanelState());

		JOptionPane.showMessageDialog(
				senderDialogManager.getDialog(),
				UIProperties.getString("JCibInvoiceSepaUI.LANGUAGE_SETTINGS_AFTER_RESTART"),
				UIProperties.getString("JCibInvoiceSepaUI.INFORMATION"),
				JOptionPane.INFORMATION_MESSAGE);

		return result;
	}

	/**
	 * Writes "true"/"false" strings in the order loadUpdateInformation reads them: automatic
	 * search first, automatic download second. It always returns true.
	 */
	private boolean saveUpdatePanel() {
		boolean result = true;

		boolean autoSearchUpdate = updatePanel.getUpdateAutoSearchRadio()
				.isSelected();
		boolean autoDownloadUpdate = updatePanel
				.getUpdateAutoDownloadCheckbox().isSelected();

		String[] informationValues = { "", "" };
		if (autoSearchUpdate)
			informationValues[0] = "true";
		else
			informationValues[0] = "false";

		if (autoDownloadUpdate)
			informationValues[1] = "true";
		else
			informationValues[1] = "false";

		senderDialogManager.getApplicationSetting().writeUpdateInfo(
				informationValues);

		// FirstState Aktualisieren.
		senderDialogManager.setFirstUpdatePanelState(getUpdatePanelState());
		return result;
	}

	/**
	 * An empty or clashing name turns the field red and disables OK; unlike saveAccountPanel it
	 * shows no warning, and a valid name does not reset the colour.
	 */
	public boolean validateBankSettingName() {
		String banksettingName = accountPanel.getBankSettingNameField()
				.getText();
		boolean isBankSettingNameValid = FillChecker
				.isTextFilled(banksettingName);

		if (isBankSettingNameValid) {
			isBankSettingNameValid = checkForEqualBankAccountNames(banksettingName);
		}

		if (!isBankSettingNameValid) {
			accountPanel.getBankSettingNameField().setBackground(Color.RED);
			setOkButtonEnabled(false);
		}

		return isBankSettingNameValid;
	}

	/***
	 * Speichert die im Konto-Panel <BR>
	 * eingetragenen Daten<BR>
	 * und reagiert ggf. mit einem Warn-Dialog
	 * 
	 * @return Der Rückgabewert ist <b>true</b>:<BR>
	 *         wenn gespeichert wurde, <BR>
	 *         sonst <b>false</b>:<BR>
	 *         wenn BankSettingsname nicht vergeben wurde<BR>
	 *         oder nicht einzigartig ist<BR>
	 *         oder das Überweisungslimit ungültig ist
	 */
	private boolean saveAccountPanel() {
		// A missing or clashing bank setting name is the first check and the only one of the name
		// checks that stops saving; a clash also shows the warning.
		String banksettingName = accountPanel.getBankSettingNameField()
				.getText();
		boolean isBankSettingNameValide = FillChecker
				.isTextFilled(banksettingName);
		if (isBankSettingNameValide) {
			isBankSettingNameValide = checkForEqualBankAccountNames(banksettingName);
			if (!isBankSettingNameValide)
				showWarningDuplicateBankSettingName();
		}
		if (!isBankSettingNameValide) {
			accountPanel.getBankSettingNameField().setBackground(Color.RED);
			setOkButtonEnabled(false);
		}

		if (!isBankSettingNameValide) {
			return false;
		}

		// Name, IBAN and BIC problems only colour their fields red and do not stop saving. IBAN
		// counts as valid when isIBAN returns at least 2, and BIC when isBIC returns at least 1.
		boolean isSenderNameFill = FillChecker.isTextFilled(accountPanel
				.getSenderNameField().getText());
		boolean isSenderIbanValid = (SepaUtil.isIBAN(accountPanel
				.getSenderIbanField().getText()) >= 2);
		boolean isSenderBicValid = (SepaUtil.isBIC(accountPanel
				.getSenderBicField().getText()) >= 1);

		if (!isSenderNameFill) {
			accountPanel.getSenderNameField().setBackground(Color.RED);
		}
		if (!isSenderIbanValid) {
			accountPanel.getSenderIbanField().setBackground(Color.RED);
		}
		if (!isSenderBicValid) {
			accountPanel.getSenderBicField().setBackground(Color.RED);
		}

		JTextField senderTransferLimit = accountPanel
				.getSenderTransferLimitField();
		String transferLimit = senderTransferLimit.getText();
		if (FillChecker.isTextFilled(transferLimit)) {
			// Only a filled but badly formatted transfer limit blocks saving. The call gets the
			// field itself, and the Sender below reads the field text again rather than
			// transferLimit.
			if (!ConverterUtil.checkAndFormatCurrencyAmount(senderTransferLimit)) {
				// Fehlermeldung, wenn Betrag fehlerhaft formatiert, obwohl
				// eingegeben
				JCibTrace.warn("ConverterUtil.checkAndformatCurrencyAmount: Invalid currency amount = " + transferLimit);
				senderTransferLimit.setBackground(Color.RED);

				String message = UIProperties.getString("JCibInvoiceSepaUI.INVALID_AMOUNT_FORMAT");
				String messageTitle = UIProperties
						.getString("JCibInvoiceSepaUI.INVALID_AMOUNT");
				JOptionPane.showMessageDialog(
						senderDialogManager.getDialog(), message,
						messageTitle, JOptionPane.INFORMATION_MESSAGE);
				return false;
			}
		}

		// The sender is built from the field texts as they stand now, after the limit field may
		// have been reformatted above.
		Sender sender = new Sender(accountPanel.getSenderNameField()
				.getText(), accountPanel.getSenderIbanField().getText(),
				accountPanel.getSenderBicField().getText(), accountPanel
						.getSenderTransferLimitField().getText());
		Account newData = new Account(accountPanel.getBankSettingNameField()
				.getText(), sender);

		// The account is stored in the manager, written as its own XML file under the data path
		// and, through the whole account map, into the settings.
		senderDialogManager.saveAccount(newData);
		// New accounts can be added only while the manager reports no unsaved account.
		senderDialogManager.getMenu().getAddAccountDataButton()
				.setEnabled(!senderDialogManager.containsNoSavedAccount());

		StatusButton bankSettingNameButton = senderDialogManager
				.getSelectedButton();
		senderDialogManager.setLastSelectedButton(bankSettingNameButton);

		XMLUtil.writeAccountToXML(newData, senderDialogManager
				.getApplicationSetting().getMyDataPath());

		senderDialogManager.getApplicationSetting().writeAccounts(
				senderDialogManager.getAccountNameToAccountMap());

		// The status button shows OK only when name, IBAN and BIC all passed; a blank sender name,
		// for example, still saves the account but marks the button not OK.
		if (isBankSettingNameValide && isSenderNameFill && isSenderIbanValid
				&& isSenderBicValid)
			bankSettingNameButton.setOk(true);
		else
			bankSettingNameButton.setOk(false);

		// The save also ends the highlighted state that the delete command treats specially.
		bankSettingNameButton.setHighlighted(false);

		return true;

	}

	/**
	 * With nothing stored, the panel is filled with defaults: the default save location, the
	 * do-nothing action, empty application path and arguments, and umlaut conversion on.
	 */
	public void loadPostProcessing() {
		Postprocessing postprocessing = senderDialogManager
				.getApplicationSetting().loadPostProcessing();
		if (postprocessing == null) {
			postprocessing = new Postprocessing(
					ApplicationSetting.DEFAULT_SAVE_LOCATION, radioDONOTHING_CMD,
					"", "");
			postprocessing.setConvertUmlaute(true);
		}

		fillPostProcessingPanel(postprocessing);
	}

	/**
	 * No selected radio gives an empty action and a Postprocessing holding only the save location.
	 * Choosing the standard app without a path asks whether to save anyway; only NO aborts without
	 * writing, while closing the question proceeds with the save.
	 */
	private boolean savePostProcessingPanel() {
		Postprocessing postprocessing;
		ButtonModel selectedProcess = postProcessingPanel.getProcessingGroup()
				.getSelection();
		String actionToDo = selectedProcess != null ? selectedProcess
				.getActionCommand() : "";

		if (actionToDo.isEmpty()) {// NO post-processing
			postprocessing = new Postprocessing(postProcessingPanel
					.getSaveLocationField().getText(), actionToDo);
		} else {
			String warningText = "";

			if (actionToDo.equals(radioStandardApp_CMD)
					&& bankingAppPath.isEmpty()) {
				warningText = UIProperties.getString("JCibInvoiceSepaUI.NO_BANKING_APPLICATION");
			}

			if (!warningText.isEmpty()) {
				warningText += "\n"
						+ UIProperties.getString("JCibInvoiceSepaUI.SAVE_ACCOUNT_ANYWAY");

				int nResult = JOptionPane.showConfirmDialog(
						senderDialogManager.getDialog(), warningText,
						UIProperties.getString("JCibInvoiceSepa.SAVE"),
						JOptionPane.YES_NO_OPTION);

				if (nResult == JOptionPane.NO_OPTION)
					return false;
			}

			postprocessing = new Postprocessing(postProcessingPanel
					.getSaveLocationField().getText(),
					selectedProcess != null ? actionToDo : "", bankingAppPath,
					applicationArguments);
		}
		// The three checkbox flags are applied to either Postprocessing variant before it is
		// written.
		postprocessing.setOpenSaveLocation(postProcessingPanel
				.getOpenDirectoryCheckBox().isSelected());
		postprocessing.setConvertUmlaute(postProcessingPanel
				.getConvertUmlauteCheckBox().isSelected());
		postprocessing.setOpenPostProcessing(postProcessingPanel
				.getOpenPostProcessingCheckBox().isSelected());

		senderDialogManager.getApplicationSetting().writePostProcessing(
				postprocessing);
		// The baseline is refreshed after writing, so the panel no longer counts as changed.
		senderDialogManager.setFirstPostProcessingState(postProcessingPanel
				.getPostProcessingState());

		return true;
	}

	/**
	 * Must be called before any add, load or save method; all of them use the manager.
	 */
	public void setManager(SenderDialogManager senderDialogManager) {
		this.senderDialogManager = senderDialogManager;
	}

	public JTextField getBankSettingNameField() {
		return accountPanel.getBankSettingNameField();
	}

	/**
	 * Fill the account panel with the bank setting name and the sender data
	 * of the given account.
	 * 
	 * @param account
	 *            the account to show
	 */
	public void fillAccountPanel(Account account) {

		// Only the sender name, IBAN and BIC fields are reset to white; the bank setting name and
		// limit keep their background.
		getBankSettingNameField().setText(account.getAccountname());
		getSenderNameField().setBackground(Color.WHITE);
		getSenderIbanField().setBackground(Color.WHITE);
		getSenderBicField().setBackground(Color.WHITE);

		Sender sender = account.getSender();
		String limit;
		getSenderNameField().setText(sender.getName());
		getSenderIbanField().setText(sender.getIban());
		getSenderBicField().setText(sender.getBic());
		limit = sender.getTransferLimit();
		// An empty stored limit is shown as the default "1000,00".
		if (!FillChecker.isTextFilled(limit))
			limit = "1000,00";
		getSenderTransferLimitField().setText(limit);

		// The sender fields are enabled when a bank setting name is present but never disabled
		// here.
		if (FillChecker.isTextFilled(getBanksettingNameField().getText())) {
			getSenderNameField().setEnabled(true);
			getSenderIbanField().setEnabled(true);
			getSenderBicField().setEnabled(true);
		}

		// The selected status button must exist, since its OK flag is set from the panel's
		// validity; the baseline is taken last so the filled values count as unchanged.
		boolean accountOK = accountPanel.areAccountSettingsValid();
		senderDialogManager.getSelectedButton().setOk(accountOK);

		senderDialogManager.setFirstAccountPanelState(accountPanel
				.getAccountPanelState());

	}

	/**
	 * Fill post processing panel with the given settings.
	 * 
	 * @param postprocessing
	 *            the post processing settings
	 */
	public void fillPostProcessingPanel(Postprocessing postprocessing) {

		postProcessingPanel.getSaveLocationField().setText(
				postprocessing.getSaveLocation());
		String actionToDo = postprocessing.getActionToDo();

		// The application name field is cleared first and refilled only for the standard-app
		// action with a non-empty path.
		postProcessingPanel.getBankingAppField().setText("");

		postProcessingPanel.getConvertUmlauteCheckBox().setSelected(
				postprocessing.isConvertUmlaute());
		postProcessingPanel.getOpenDirectoryCheckBox().setSelected(
				postprocessing.isOpenSaveLocation());
		postProcessingPanel.getOpenPostProcessingCheckBox().setSelected(
				postprocessing.isOpenPostProcessing());

		if (radioDONOTHING_CMD.equals(actionToDo))
			postProcessingPanel.getDoNotingRadio().setSelected(true);
		else if (radioStandardApp_CMD.equals(actionToDo)) {
			postProcessingPanel.getBankingAppOpenRadio().setSelected(true);

			// bankingAppPath is replaced only in this branch, taking whatever path the settings
			// hold.
			bankingAppPath = postprocessing.getApplicationPath();
			if (bankingAppPath != null && !bankingAppPath.isEmpty()) {
				File appFile = new File(bankingAppPath);
				String fileName = appFile.getName();
				postProcessingPanel.getBankingAppField().setText(fileName);
			}

		} else {
			// Any other stored action leaves no radio selected, which savePostProcessingPanel
			// turns back into an empty action.
			postProcessingPanel.getProcessingGroup().clearSelection();
		}

		senderDialogManager.setFirstPostProcessingState(postProcessingPanel
				.getPostProcessingState());

	}

	/** Get namefield of sender. */
	public JTextField getSenderNameField() {
		return accountPanel.getSenderNameField();
	}

	/** Get iban of sender. */
	public JTextField getSenderIbanField() {

		return accountPanel.getSenderIbanField();

	}

	/** Get bic of sender. */
	public JTextField getSenderBicField() {
		return accountPanel.getSenderBicField();
	}

	/** Get transferlimit of sender. */
	public JTextField getSenderTransferLimitField() {
		return accountPanel.getSenderTransferLimitField();
	}

	/**
	 * Resets the account panel.
	 */
	public void resetAccountPanel() {
		accountPanel.resetAccount();
	}

	/**
	 * @param bankAccountName
	 * @return true if no other account already uses this name (ignoring
	 *         case).
	 */
	public boolean checkForEqualBankAccountNames(String bankAccountName) {

		// Compares the name, ignoring case, with every key in the account map, skipping the entry
		// whose account equals the selected one (selected button, else last selected button). With
		// accounts "Main" and "Spare" and "Main" selected, "main" passes while "SPARE" fails. With
		// no button, every match counts as a clash. A clash also disables OK.
		Map<String, Account> accountNameToAccountMap = senderDialogManager
				.getAccountNameToAccountMap();
		Iterator<String> accountNames = accountNameToAccountMap.keySet().iterator();
		String nextAccountName = null;
		Account nextAccount;

		StatusButton selectedButton = senderDialogManager.getSelectedButton();
		if (selectedButton == null)
			selectedButton = senderDialogManager.getLastSelectedButton();
		Account selectedAccount = null;

		if (selectedButton != null) {
			selectedAccount = accountNameToAccountMap.get(selectedButton.getText());
		}

		while (accountNames.hasNext()) {
			nextAccountName = accountNames.next();
			nextAccount = accountNameToAccountMap.get(nextAccountName);

			if ((nextAccount == null || !nextAccount.equals(selectedAccount))
					&& nextAccountName.equalsIgnoreCase(bankAccountName)) {
				setOkButtonEnabled(false);

				return false;
			}

		}
		return true;
	}

	public void setKeyListener(KeyListener keyListener) {
		if (accountPanel != null) {
			// Only the direct child components of these three panels get the listener; components
			// nested deeper are not reached by these loops.
			Component[] comp = accountPanel.getComponents();
			for (int i = 0; i < comp.length; i++) {
				comp[i].addKeyListener(keyListener);
			}
		}

		if (languagesPanel != null) {
			Component[] comp = languagesPanel.getComponents();
			for (int i = 0; i < comp.length; i++) {
				comp[i].addKeyListener(keyListener);
			}
		}

		if (informationPanel != null) {
			Component[] comp = informationPanel.getComponents();
			for (int i = 0; i < comp.length; i++) {
				comp[i].addKeyListener(keyListener);
			}
		}

		// From the post-processing panel only these named controls are listened to, and the
		// information and languages fields are added by name as well; these calls expect those
		// panels to exist.
		postProcessingPanel.getDoNotingRadio().addKeyListener(keyListener);
		postProcessingPanel.getOpenDirectoryCheckBox()
				.addKeyListener(keyListener);
		postProcessingPanel.getBankingAppOpenRadio()
				.addKeyListener(keyListener);

		informationPanel.getLicenseKeyField1().addKeyListener(keyListener);
		informationPanel.getLicenseKeyField2().addKeyListener(keyListener);
		informationPanel.getLicenseKeyField3().addKeyListener(keyListener);
		informationPanel.getLicenseCompanyField().addKeyListener(keyListener);

		languagesPanel.getRadioGermany().addKeyListener(keyListener);
		languagesPanel.getRadioEnglish().addKeyListener(keyListener);
		languagesPanel.getRadioFrench().addKeyListener(keyListener);
		languagesPanel.getRadioSpanish().addKeyListener(keyListener);
		languagesPanel.getRadioItalian().addKeyListener(keyListener);
	}

	/**
	 * Returns the same field as getBankSettingNameField.
	 */
	public JTextField getBanksettingNameField() {
		return accountPanel.getBankSettingNameField();
	}

	public String getDefaultSaveLocation() {
		return defaultSaveLocation;
	}

	/**
	 * Returns the listener for the dialog's action commands.
	 */
	public ActionController getActionController() {
		return actionController;
	}

	public ChangeController getChangeController() {
		return changeController;
	}

	public KeyListener getKeyListener() {
		return keyController;
	}

	/** Listener fuer das KeyVerhalten der Textfelder */
	class KeyController extends KeyAdapter {
		@Override
		public void keyReleased(KeyEvent e) {

			int keyCode = e.getKeyCode();

			if (
			// check arrow keys (more exactly "action" keys):
			keyCode != KeyEvent.VK_LEFT && keyCode != KeyEvent.VK_RIGHT
					&& keyCode != KeyEvent.VK_UP && keyCode != KeyEvent.VK_DOWN
					&& keyCode != KeyEvent.VK_HOME && keyCode != KeyEvent.VK_END
					&& keyCode != KeyEvent.VK_PAGE_UP
					&& keyCode != KeyEvent.VK_PAGE_DOWN

					// modifier keys:
					&& keyCode != KeyEvent.VK_SHIFT
					&& keyCode != KeyEvent.VK_CONTROL
					&& keyCode != KeyEvent.VK_ALT
					&& keyCode != KeyEvent.VK_ALT_GRAPH

					// escape and insert:
					&& keyCode != KeyEvent.VK_ESCAPE
					&& keyCode != KeyEvent.VK_INSERT

					// tab and enter:
					&& keyCode != KeyEvent.VK_TAB
					&& keyCode != KeyEvent.VK_ENTER) {
				// Texteingabe: OK-Button aktivieren
				setOkButtonEnabled(true);
			}

			super.keyReleased(e);
		}

	}// end class KeyController

	public SenderDialogManager getSenderDialogManager() {
		return senderDialogManager;
	}

	public String getLanguagesPanelState() {
		return languagesPanel.getLanguagesPanelState();
	}

}
