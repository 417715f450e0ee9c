package de.torlalor.invoice.ui.sender;

import de.torlalor.invoice.model.Account;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Controlles the action, when a button is clicked (accountButton, "accountData hinzufügen", "sprache, Informationen und Update)
 */
public class SelectedButtonController implements ActionListener
{
	SenderDialogManager senderDialogManager;
	StatusButton clickedButton;
	
	public SelectedButtonController()
	{
	}
	
	public void setSenderDialogManager(SenderDialogManager senderDialogManager)
	{
		this.senderDialogManager = senderDialogManager;
	}
	
	@Override
	public void actionPerformed(ActionEvent arg0) 
	{
		// Every button that MenuGUI wires to this listener is a StatusButton, so the cast holds
		// for those sources.
		clickedButton = (StatusButton) arg0.getSource();
		
		// Clicking the button that is already selected does nothing, so the panel is not reloaded.
		if(clickedButton.isSelected())
			return;

		MainWindow mainWindow = senderDialogManager.getMainWindow();			
		AccountPanel accountPanel = mainWindow.getAccountPanel();
		String accountname = accountPanel.getBankSettingNameField().getText();
		
		//Check for same account names that are shown on the panel
		boolean isValidAccountname = mainWindow.checkForEqualBankAccountNames(accountname);
		if(!isValidAccountname) {
			mainWindow.showWarningDuplicateBankSettingName();
			
			accountPanel.getBankSettingNameField().setBackground(Color.RED);
			return;
		}
		else
			//No highlights on menu buttons anymore
			senderDialogManager.getMenu().deselectAllButtons();
		
		if(arg0.getActionCommand().equals(MenuGUI.ACCOUNTDATA_CMD)) 
		{
			StatusButton lastSelectedButton = senderDialogManager.getLastSelectedButton();
			boolean isAccountPanelChanged = senderDialogManager.isAccountPanelChanged();
			if(!senderDialogManager.isAccountAdded(clickedButton)) 
			{
				if(isAccountPanelChanged)
				{
					//Select the last selected button again while checking its changes
					lastSelectedButton.setSelected(true);
	
					//Check for same account names that are not saved yet (all menu buttons that are not unsaved changes are unchecked: setOk == true)
	
					if(!isValidAccountname){
						mainWindow.showWarningDuplicateBankSettingName();
						return;
					}
					
					else if(senderDialogManager.isAccountAdded(lastSelectedButton) && FillChecker.isTextFilled(accountname))
					{   
						if(mainWindow.checkForUnsavedChanges(true))
							lastSelectedButton.setHighlighted(false);
					}
					else
						mainWindow.checkForUnsavedChanges(true);
					
					lastSelectedButton.setSelected(false);
				}
				
				else if(senderDialogManager.isAccountAdded(lastSelectedButton)) 
				{
					String deletedText = lastSelectedButton.getText();
					
					// A result of 1 keeps the button and stores the current panel state; any other
					// result removes the button.
					if(mainWindow.showWarningDeleteAccount(lastSelectedButton) == 1)
						senderDialogManager.setFirstAccountPanelState(accountPanel.getAccountPanelState());
					else
						senderDialogManager.getMenu().removeAccountButton(deletedText);
				}	
			}
				
			clickedButton.setSelected(true);
			
			String text =  clickedButton.getText();			
			if(senderDialogManager.getAccount(text) != null)
			{
				Account account = senderDialogManager.getAccount(text);
				if(account != null)
				{
					mainWindow.fillAccountPanel(account);
				}
			}								
			else
				mainWindow.resetAccountPanel();
	
			//Show account panel and hide the other panels
			mainWindow.getLanguagesPanel().setVisible(false);
			mainWindow.getInformationPanel().setVisible(false);
			mainWindow.getUpdatePanel().setVisible(false);
			mainWindow.getAccountPanel().setVisible(true);
			
			// Choosing an account enables add-account again; the ADDACCOUNT branch disables it, so
			// only one new account can be created before another account is chosen.
			senderDialogManager.getMenu().getAddAccountDataButton().setEnabled(true);
			senderDialogManager.setLastSelectedButton(clickedButton);

			mainWindow.setAccountChanged(true);
			mainWindow.setOkButtonEnabled(true);
		}
		else if(arg0.getActionCommand().equals(MenuGUI.ADDACCOUNT_CMD)) 
		{
			//Make new account button such as "Bankzugangsdaten (X)"
			String newAccountName = MenuGUI.NEW_ACCOUNT + " " + (senderDialogManager.getMenu().getAccountDataButtons().size()+1);
			StatusButton accountDataButton =  senderDialogManager.getMenu().createAccountButton(newAccountName, true);
			accountDataButton.setName(newAccountName);
			accountDataButton.setHighlighted(true);
			senderDialogManager.setLastSelectedButton(accountDataButton);
			senderDialogManager.getMenu().getAccountButtonsPanel().add(accountDataButton);
			// 30 px per row, as in MenuGUI. The parent (the viewport) is laid out so the scroll
			// range grows.
			senderDialogManager.getMenu().getAccountButtonsPanel().setPreferredSize(new Dimension(217, senderDialogManager.getMenu().getAccountButtonsPanel().getComponentCount()*30));
			senderDialogManager.getMenu().getAccountButtonsPanel().getParent().doLayout();
	
			//Hide the current account panel before a new one is added
			if(mainWindow.getAccountPanel()!= null)
				mainWindow.getAccountPanel().setVisible(false);
	
			mainWindow.addAccountNamePanel();
	
			//Show account panel and hide the other panels
			mainWindow.getLanguagesPanel().setVisible(false);
			mainWindow.getInformationPanel().setVisible(false);
			mainWindow.getUpdatePanel().setVisible(false);
			mainWindow.getAccountPanel().setVisible(true);
			
			senderDialogManager.getMenu().getAddAccountDataButton().setEnabled(false);		
		}
		else if(arg0.getActionCommand().equals(MenuGUI.LANGUAGESETTING_CMD)) 
		{
			clickedButton.setSelected(true);
	
			//Show languages panel and hide the other panels
			mainWindow.getAccountPanel().setVisible(false);
			mainWindow.getInformationPanel().setVisible(false);
			mainWindow.getUpdatePanel().setVisible(false);
			mainWindow.getLanguagesPanel().setVisible(true);
		}
		else if(arg0.getActionCommand().equals(MenuGUI.INFORMATION_CMD)) 
		{
			((StatusButton) arg0.getSource()).setSelected(true);
	
			//Show information panel and hide the other panels
			mainWindow.getAccountPanel().setVisible(false);
			mainWindow.getLanguagesPanel().setVisible(false);
			mainWindow.getUpdatePanel().setVisible(false);
			mainWindow.getInformationPanel().setVisible(true);
		}
		else if(arg0.getActionCommand().equals(MenuGUI.UPDATE_CMD)) 
		{
			((StatusButton) arg0.getSource()).setSelected(true);
	
			//Show update panel and hide the other panels
			mainWindow.getAccountPanel().setVisible(false);
			mainWindow.getLanguagesPanel().setVisible(false);
			mainWindow.getInformationPanel().setVisible(false);
			mainWindow.getUpdatePanel().setVisible(true);
		}
		
		senderDialogManager.getDialog().doLayout();
		senderDialogManager.getDialog().repaint();		
	}
	
}
