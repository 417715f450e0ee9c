/*
 * Coordinates the sender settings dialog: it registers itself with the menu and main window, holds
 * the name-to-account map returned by the viewer, and tracks which account button is selected.
 * Each panel's baseline state string, recorded through the setFirst methods, is compared with that
 * panel's current string to detect unsaved edits, so every baseline must be set before any changed
 * check runs. Calling equals on a null baseline throws a NullPointerException. Saving renames the
 * selected button, replaces the map entry and resets the account baseline, while deleting removes
 * the account's XML file and map entry. fillSenderAccount hands the viewer either a complete
 * stored account or a labelled placeholder.
 */
package de.torlalor.invoice.ui.sender;

import de.torlalor.invoice.JCibInvoiceSepa;
import de.torlalor.invoice.UIProperties;
import de.torlalor.invoice.io.ApplicationSetting;
import de.torlalor.invoice.model.Account;
import de.torlalor.invoice.model.Sender;
import de.torlalor.invoice.ui.FieldType;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;

public class SenderDialogManager  {

	private MenuGUI menu;

	private MainWindow mainWindow;

	private JDialog dialog;

	// maps account names to their accounts
	private Map<String, Account> accountNameToAccountMap = new HashMap<String, Account>();
	
	// save account name to get account object
	// for displaying on screen. 
	private String currentAccountName;

	private SelectedButtonController selectedButtonController;

	/**
	 * Fallback for isAccountAdded when the caller passes no button.
	 */
	private StatusButton lastSelectedButton;

	// save these states to check changes on panel
	private String accountPanelState;

	private String postProcessingState;

	private String languagesPanelState;

	private String informationPanelState;

	private String updatePanelState;

	JCibInvoiceSepa viewer;

	ApplicationSetting applicationSetting;

	/**
	 * Registers with the window and menu before anything else, then replaces the field
	 * initializer's empty map with whatever map the viewer returns.
	 */
	public SenderDialogManager(JCibInvoiceSepa viewer,MenuGUI menu, MainWindow mainWindow) {
		this.viewer = viewer;
		this.menu = menu;
		this.mainWindow = mainWindow;
		mainWindow.setManager(this);
		menu.setManager(this);
		applicationSetting = viewer.getApplicationSetting();
		accountNameToAccountMap = viewer.getAccountNameToAccountMap();
		setSelectedButtonController(new SelectedButtonController());
	}

	/**
	 * A button counts as an added account only when it is highlighted. If both the argument and
	 * the last selected button are null, the result is false.
	 */
	public boolean isAccountAdded(StatusButton selectedButton) {
		StatusButton button = selectedButton;
		if(button==null)
			button = getLastSelectedButton();
		return button != null && button.isHighlighted();
	}
	
	public boolean isAccountPanelChanged() {
		return !accountPanelState.equals(mainWindow.getAccountPanel()
				.getAccountPanelState());
	}

	public boolean isPostProcessingChanged() {
		return !postProcessingState.equals(mainWindow
				.getPostprocessingPanel().getPostProcessingState());
	}

	public boolean isLanguagesPanelChanged() {
		return !languagesPanelState.equals(mainWindow.getLanguagesPanelState());
	}

	/**
	 * Checks run in the order account, post-processing, languages, information, update, and stop
	 * at the first change, so later baselines are not compared once an earlier panel differs.
	 */
	public boolean isSenderDialogChanged() {
		boolean changed = isAccountPanelChanged();
		if (!changed) {
			changed = isPostProcessingChanged();
		}
		if (!changed) {
			changed = isLanguagesPanelChanged();
		}
		if (!changed) {
			changed = isInformationPanelChanged();
		}
		if (!changed) {
			changed = isUpdatePanelChanged();
		}

		return changed;
	}

	public boolean isInformationPanelChanged() {
		return !informationPanelState.equals(mainWindow
				.getInformationPanelState());
	}

	public boolean isUpdatePanelChanged() {
		
		return !updatePanelState.equals(mainWindow.getUpdatePanelState());
	}
	
	/**
	 * Baselines for the changed checks; saveAccount resets the account baseline, so
	 * isAccountPanelChanged reports false until the panel is edited again.
	 */
	public void setFirstAccountPanelState(String accountState) {
		accountPanelState = accountState;
	}

	public void setFirstPostProcessingState(String state) {
		postProcessingState = state;
	}

	public void setFirstLanguagesPanelState(String state) {
		languagesPanelState = state;
	}

	public void setFirstInformationPanelState(String state) {
		informationPanelState = state;
	}

	public void setFirstUpdatePanelState(String state) {
		updatePanelState = state;
	}
	
	public ApplicationSetting getApplicationSetting() {
		return applicationSetting;
	}
	
	public JCibInvoiceSepa getViewer() {
		return viewer;
	}
	
	public MenuGUI getMenu() {
		return menu;
	}
	
	public MainWindow getMainWindow() {
		return mainWindow;
	}
	
	/**
	 * Returns the first selected button in menu order, or null when none is selected.
	 */
	public StatusButton getSelectedButton() {
		List<StatusButton> buttons = menu.getAccountDataButtons();
		StatusButton selectedButton = null;
		for(StatusButton button : buttons) {
			if(button.isSelected()) {
				selectedButton = button;
				break;
			}
		}
		return selectedButton;
	}
	
	public void setDialog(JDialog dialog) {
		this.dialog = dialog;
	}
	
	public JDialog getDialog() {
		return dialog;
	}
	
	public Map<String, Account> getAccountNameToAccountMap() {
		return accountNameToAccountMap;
	}
	
	public SelectedButtonController getSelectedButtonController() {
		return selectedButtonController;
	}
	
	/**
	 * Gives the controller a back-reference to this manager so it can reach the menu and window.
	 */
	private void setSelectedButtonController(SelectedButtonController controller) {
		this.selectedButtonController = controller;
		controller.setSenderDialogManager(this);
	}
	
	/**
	 * Finds the account's folder in the loaded name-to-path map. With folder "/data" and name
	 * "Bank", the file is "/data/Bank.xml". The map entry is removed even when no file exists.
	 */
	public void deleteAccount(String accountName) {
		Map<String, String> accountNameToPath = applicationSetting.loadAccountNames();
		if(accountNameToPath==null) return;
		String accountPath = accountNameToPath.get(accountName);
		String filePath = accountPath+File.separatorChar+
			accountName+".xml";
		File file = new File(filePath);
		if(file.exists()) {
			file.delete();
		}
		accountNameToAccountMap.remove(accountName);
	}
	
	/**
	 * Requires a selected button, because its text is read as the old name. On a rename, the old
	 * file and map entry go first. Then the button shows the new name and the account is stored
	 * under it. No file is written here.
	 */
	public void saveAccount(Account account) {
		String oldAccountName = getSelectedButton().getText();
		String actualAccountName = account.getAccountname();
		if(!actualAccountName.equals(oldAccountName)) { 
			deleteAccount(oldAccountName);
		}
		getSelectedButton().setText(actualAccountName);
		accountNameToAccountMap.put(actualAccountName,account);
		setFirstAccountPanelState(mainWindow
				.getAccountPanel().getAccountPanelState());
	}
	
	/**
	 * The name is set only by fillSenderAccount when the chosen account has sender name, IBAN and
	 * BIC filled, so an incomplete selection yields null.
	 */
	public Account getCurrentAccount() {
		if (currentAccountName != null) {
			return accountNameToAccountMap.get(currentAccountName);
		}
		return null;
	}
	
	public Account getAccount(String accountName) {
		return accountNameToAccountMap.get(accountName);
	}
	
	/**
	 * Any button whose text contains the NEW_ACCOUNT marker is an entry that was never saved under
	 * its own name.
	 */
	public boolean containsNoSavedAccount() {
		boolean containt = false;
		List<StatusButton> buttons = menu.getAccountDataButtons();
		for(int i=0;i<buttons.size();i++) {
			StatusButton button = buttons.get(i);
			if(button.getText().contains(MenuGUI.NEW_ACCOUNT)) {
				containt = true;
				break;
			}
		}
		return containt;
	}
	
	public void setLastSelectedButton(StatusButton button) {
		lastSelectedButton = button;
	}
	public StatusButton getLastSelectedButton() {
		return lastSelectedButton;
	}

	/**
	 * An unknown name returns early and leaves the viewer's current account unchanged.
	 */
	public void fillSenderAccount() {
		String selectedAccountName = mainWindow.getBanksettingNameField().getText();
		Account senderAccount = getAccount(selectedAccountName);
		if(senderAccount==null)
			return;
		if(FillChecker.isTextFilled(senderAccount.getSender().getName())
				&&FillChecker.isTextFilled(senderAccount.getSender().getIban())
				&&FillChecker.isTextFilled(senderAccount.getSender().getBic()) ) {
			viewer.setCurrentAccount(senderAccount);
			currentAccountName = selectedAccountName;
		}else {
			// Otherwise the viewer gets a placeholder account with the field labels; the stored
			// account keeps its data.
			senderAccount = new Account(null, new Sender(null, null, null, ""));
			senderAccount.setAccountName(UIProperties.getString("JCibInvoiceSepaUI.SELECTED_BANK"));
			senderAccount.getSender().setName(
					FieldType.getLabel(FieldType.SENDER_NAME));
			senderAccount.getSender().setIban(
					FieldType.getLabel(FieldType.SENDER_IBAN));
			senderAccount.getSender().setBic(
					FieldType.getLabel(FieldType.SENDER_BIC));
			viewer.setCurrentAccount(senderAccount);
			currentAccountName = null;
		}
	}

	/**
	 * Consults only the in-memory map, not the account files on disk.
	 */
	public boolean containsSavedAccount(String accountName) {
		return accountNameToAccountMap.containsKey(accountName);
	}
	
	
}
