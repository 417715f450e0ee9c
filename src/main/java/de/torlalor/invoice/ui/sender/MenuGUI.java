package de.torlalor.invoice.ui.sender;

import de.torlalor.invoice.UIProperties;
import de.torlalor.invoice.model.Account;
import de.torlalor.invoice.ui.InvoiceScrollbarUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.LineBorder;

/**
 * Handles the click behaviour and GUI for the menu buttons.
 */
public class MenuGUI
{
	/** The action command for account data buttons */
	public final static String ACCOUNTDATA_CMD = "accountdata";
	/** The action command for adding account data */
	public final static String ADDACCOUNT_CMD = "addAccount";
	/** The action command for language settings */
	public final static String LANGUAGESETTING_CMD = "languageSetting";
	/** The action command for information */
	public final static String INFORMATION_CMD = "Information";
	/** The action command for update information */
	public final static String UPDATE_CMD = "Update";

	/** The action command for the button "adding a new account name" */
	public final static String ACCOUNTNAME_CMD = "accountName";
	
	public final static String NEW_ACCOUNT = UIProperties.getString("JCibInvoiceSepaUI.ACCOUNT_DATA");

	/** Holds all accounts (including the new added account which are not saved yet) */
	List<StatusButton> accountDataButtons = new ArrayList<StatusButton>();
	
	private JButton addAccountDataButton;
	private JPanel accountButtonsPanel;
    private JPanel controlPanel;
    private SenderDialogManager manager;
    Container container;
    
	public MenuGUI(Container container) 
    {
		this.container = container;
	}
	
	public JPanel getControlPanel()
	{
		return controlPanel;
	}

	/**
	 * Setup the menu panel
	 */
    public void addControlPanel()
    {   
	    JScrollPane scrollPane = new JScrollPane();  
	    scrollPane.getVerticalScrollBar().setUI (new InvoiceScrollbarUI()) ;
	    scrollPane.getHorizontalScrollBar().setUI (new InvoiceScrollbarUI()) ;
	    scrollPane.setHorizontalScrollBarPolicy (JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
	    scrollPane.setVerticalScrollBarPolicy (JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setBackground(Color.WHITE);
        scrollPane.setBounds(0, 0, 218, 300);
	    
	    accountButtonsPanel = new JPanel();
	    accountButtonsPanel.setBackground(Color.WHITE);
	    scrollPane.setViewportView(accountButtonsPanel);
	    accountButtonsPanel.setLayout(null);
	      	    
	    controlPanel = new JPanel();
        controlPanel.setBackground(Color.WHITE);
        controlPanel.setBorder(new LineBorder(Color.GRAY, 1));
        controlPanel.setLayout(null);
	    controlPanel.add(scrollPane);
	    
	    // manager must be set through setManager before this runs; the map, createAccountButton
	    // and addMenuButton all read it.
	    Map<String, Account> accountNameToAccountMap = manager.getAccountNameToAccountMap();
 
	    //Add "Bankzugangsdaten (1)"-Button
	    if(accountNameToAccountMap.isEmpty())
	    {
		    // With no accounts, one placeholder button is created and selected. The list is still
		    // empty, so it is named NEW_ACCOUNT + " 1".
		    StatusButton accountDataButton = createAccountButton(NEW_ACCOUNT + " " + (accountDataButtons.size() + 1), true);
		    accountButtonsPanel.add(accountDataButton);	    
		}
	    else
	    {
	    	// Only the first name in the map's key order starts selected.
	    	boolean bFirst = true;
	    	
		    for (Iterator<String> iterator = accountNameToAccountMap.keySet().iterator(); iterator.hasNext();) {
		    	String accountName = iterator.next();
		    	
		    	//Add "Bankzugangsdaten X"-Buttons at the scrollbar panel
		    	accountButtonsPanel.add(createAccountButton(accountName, bFirst));
		    	bFirst = false;
		    }
		}

	    
		//Size the scroll panel by the number of button rows and the row height
		int nButtonRows = accountButtonsPanel.getComponentCount();
	    // Must match the 30 px step in createAccountButton and removeAccountButton. Example: 12
	    // buttons give a preferred height of 360, so the 300 px high scroll pane shows its
	    // vertical bar.
	    int rowHeight = 30;
	    int mainRowHeight = nButtonRows * rowHeight;	    	    
	    accountButtonsPanel.setPreferredSize(new Dimension(217, mainRowHeight));
	   
	    // Lays out again so the scroll bar picks up the new preferred size.
	    scrollPane.doLayout();
	    
	    //Add menu buttons "Bankzugangsdaten hinzufuegen"- "Spracheinstellungen" - Information" - "Update"
	    addMenuButton(UIProperties.getString("JCibInvoiceSepaUI.ADD_ACCOUNT_DATA"), MenuGUI.ADDACCOUNT_CMD, 1, 301, 216, 30);
	    addMenuButton(UIProperties.getString("JCibInvoiceSepaUI.LANGUAGE_SETTING"), MenuGUI.LANGUAGESETTING_CMD, 1, 331, 216, 30);
	    addMenuButton(UIProperties.getString("JCibInvoiceSepaUI.INFORMATION"), MenuGUI.INFORMATION_CMD, 1, 361, 216, 30);    
	    addMenuButton(UIProperties.getString("JCibInvoiceSepaUI.UPDATE"), MenuGUI.UPDATE_CMD, 1, 391, 216, 30);    
	    
        controlPanel.setBounds(5, 5, 218, 423);
        
        container.add(controlPanel);
    }

        
	/**
	 * Adds the default menu buttons below the scroll (account data) pane
	 * @param text
	 * @param cmd
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 */
	private void addMenuButton(String text, String cmd, int x, int y, int width, int height) {
		JButton menuButton = new StatusButton(text, cmd, false);			
		menuButton.addActionListener(manager.getSelectedButtonController());
	    menuButton.setBounds(x, y, width, height);	
	    // The add-account button starts disabled and is kept in a field so the dialog and
	    // controller can toggle it later.
	    if(cmd.equals(MenuGUI.ADDACCOUNT_CMD)) {
	    	menuButton.setEnabled(false);
	    	addAccountDataButton = menuButton;
	    	controlPanel.add(addAccountDataButton);
	    }
	    else
	    	controlPanel.add(menuButton);
	}


	public JButton getAddAccountDataButton() {
		return addAccountDataButton;
	}

	
	/**
	 * Creates an account button and appends it to the list of account buttons
	 */	
	public StatusButton createAccountButton(String accountName, boolean isSelected) {
	    StatusButton btnAccountData = new StatusButton(accountName, MenuGUI.ACCOUNTDATA_CMD, true);	    
	    btnAccountData.addActionListener(manager.getSelectedButtonController());
		
	    // The y position comes from the count before this button is added. The third button gets
	    // y=60, so positions follow list order only if every account button is made here.
	    btnAccountData.setBounds(0, accountDataButtons.size() * 30, 216, 30);	    
	    accountDataButtons.add(btnAccountData);
	    btnAccountData.setSelected(isSelected);
	    btnAccountData.setFocusable(false);
		
	    return btnAccountData;
	}
	
	
	/**
	 * Matches the first button whose text equals accountName and moves every later button up one
	 * 30 px row. The preferred size of the panel is not reduced. Returns null if no button
	 * matches.
	 */
	public StatusButton removeAccountButton(String accountName)
	{
		StatusButton removeButton = null;

		if(getControlPanel() != null){
			
			boolean bAfterRemoved = false;
			
			//Update button's bounds and find the removed button
			for (StatusButton statusButton : accountDataButtons) {
				
				if(bAfterRemoved)
				{
					//Set new bounds for following buttons
					Rectangle bounds = statusButton.getBounds();
					bounds.y -= 30;
					statusButton.setBounds(bounds);
				}
				else if(statusButton.getText().equals(accountName))
				{
					removeButton = statusButton;
					bAfterRemoved = true;
				}
			}
	
			//Remove the button from array and control panel
			if(removeButton != null) {
				// Removal happens after the loop because removing inside the for-each would throw
				// ConcurrentModificationException.
				accountDataButtons.remove(removeButton);
				accountButtonsPanel.remove(removeButton);
			}
		}
		getControlPanel().repaint();
		
		return removeButton;
	}

	public List<StatusButton> getAccountDataButtons()
	{
		return accountDataButtons;
	}

	/**
	 * Adds a green check icon to button
	 * @param statusButton
	 */
	public void addIcon(StatusButton statusButton) {
	    //Add green check icon to button  
		String iconPath = "/de/torlalor/invoice/resource/ok_16.gif";
	    // The icon path is absolute on the classpath; the resource must exist for the icon to
	    // load.
	    statusButton.setIcon(new ImageIcon(getClass().getResource(iconPath)));
	    statusButton.setIconTextGap(5);	    
	    statusButton.repaint();
	}
	
	/**
	 * Removes a green check icon from button
	 * @param statusButton
	 */
	public void removeIcon(StatusButton statusButton) {
	    //Remove the made changes
		statusButton.setIcon(null);	    
	    statusButton.repaint();
	}


	public JPanel getAccountButtonsPanel() {
		return accountButtonsPanel;
	}


	public void setManager(SenderDialogManager manager) {
		this.manager = manager;
	}


	/**
	 * Select the button with the accountName and deselect all other buttons
	 * @param accountName
	 */
	public StatusButton selectAccountButton(String accountName) {
		// Selects every button whose text equals accountName and deselects the rest. Returns the
		// last match, or null when none matches.
		StatusButton selectAccountButton = null;

		if(getControlPanel() != null){
			for (StatusButton statusButton : getAccountDataButtons()) 
			{
				if(statusButton.getText().equals(accountName))
				{
	            	statusButton.setSelected(true);
	            	
	            	selectAccountButton = statusButton;
				}
				else 
					statusButton.setSelected(false);
			}
		}
		getControlPanel().repaint();
		return selectAccountButton;
	}
	
	/**
	 * Returns the first selected account button in list order, or null.
	 */
	public StatusButton getSelectAccountButton()
	{
		if(getControlPanel() != null){
			for (StatusButton statusButton : getAccountDataButtons()) 			
				if(statusButton.isSelected())
					return statusButton;
		}
		return null;

	}

	/**
	 * Deselect all buttons on panel and on the scroll panel
	 */
	public void deselectAllButtons() {
		// Account buttons sit inside the scroll pane and are not direct children of the control
		// panel, so they are cleared in a second pass.
		if(getControlPanel() != null){
			Component[] components = getControlPanel().getComponents();
	
			for (int i = 0; i < components.length; i++) {
				if(components[i] instanceof JButton)
					((JButton)components[i]).setSelected(false);
			}
		
			for (int i = 0; i < getAccountDataButtons().size(); i++) {
				getAccountDataButtons().get(i).setSelected(false);
			}
		}
		getControlPanel().repaint();
	}

	/**
	 * Fügt allen Komponenten einen KeyListener hinzu
	 * @param keyListener
	 */
	public void setKeyListener(KeyListener keyListener) {
		// Reaches only components that exist now and are direct children of the two panels.
		// Buttons added later get no listener, so call this after addControlPanel.
		if(controlPanel != null) {
			Component[] components = controlPanel.getComponents();
	
			for (int i = 0; i < components.length; i++) {
				components[i].addKeyListener(keyListener);
			}
		}
		if(accountButtonsPanel != null) {
			Component[] components = accountButtonsPanel.getComponents();
	
			for (int i = 0; i < components.length; i++) {
				components[i].addKeyListener(keyListener);
			}
		}
	}
}
