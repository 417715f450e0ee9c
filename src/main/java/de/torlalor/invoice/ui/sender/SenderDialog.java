/*
 * Builds the modal dialog for sender settings: it puts a MenuGUI and a MainWindow on its content
 * pane and ties both to a SenderDialogManager that also holds this dialog. setupDialog then builds
 * the menu, selects the current account, adds the content panels and installs an Escape key
 * handler. Closing through the window frame asks about unsaved changes first, while Escape hides
 * and disposes the dialog without asking.
 */
package de.torlalor.invoice.ui.sender;

import de.torlalor.invoice.JCibInvoiceSepa;
import de.torlalor.invoice.UIProperties;
import de.torlalor.invoice.model.Account;

import java.awt.Image;
import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JDialog;

public class SenderDialog extends JDialog
{
	private static final long serialVersionUID = 1L;

	/** The width of the dialog */
	public static int DIALOG_WIDTH = 815;  
	
	/** The height of the dialog */
	public static int DIALOG_HEIGHT = 458; 
 	
    SenderDialogManager senderDialogManager;
 	MenuGUI menuGUI;
 	MainWindow mainWindow;

	public SenderDialog(JCibInvoiceSepa invoiceSepa, String savePath)
	{
		super(invoiceSepa.getParentWindow());
		
		//Set the logo for the dialog
		Window parent = invoiceSepa.getParentWindow();		
		List<Image> imageList = parent.getIconImages();
		if(imageList != null && imageList.size() > 0)
			this.setIconImage(imageList.get(0));
		
        menuGUI = new MenuGUI(getContentPane());	
        mainWindow = new MainWindow(getContentPane());	        
		mainWindow.setDefaultSaveLocation(savePath);
		
	    setSize(DIALOG_WIDTH, DIALOG_HEIGHT);
		// Centres the dialog on its parent but never less than 32 pixels from the parent's
		// top-left corner; a 600-pixel-wide parent gives (600 - 815) / 2 = -107, so 32 is used.
		setLocation(parent.getX() + Math.max(32, (parent.getWidth() - this.getWidth()) / 2), parent.getY() + Math.max(32, (parent.getHeight() - this.getHeight()) / 2));
			
		// Must exist before setupDialog runs, because selecting the current account and enabling
		// the add button both query it.
		senderDialogManager = new SenderDialogManager(invoiceSepa, menuGUI, mainWindow);				
		senderDialogManager.setDialog(this);		
		
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{			
				//Check, if the Sender-Dialog was changed and ask to apply changes
				if(mainWindow.getSenderDialogManager().isSenderDialogChanged())
					mainWindow.checkForUnsavedChanges(true);
			}
		});



		setupDialog();
	}
	
	/**
	 * Initialisiere den Senderdialog
	 */
	private void setupDialog()
	{
		this.setTitle(UIProperties.getString("JCibInvoiceSepaUI.MYDATA_SETTINGS"));
		this.setModal(true);
		this.setResizable(false);
		this.getContentPane().setLayout(null);
		
		FillChecker.PLEASE_FILL_IT = UIProperties.getString("JCibInvoiceSepaUI.INSERT_PLEASE");
	
		selectCurrentAccount();
		addPanels();

		// The add button is created in addControlPanel, called from selectCurrentAccount, so this
		// line must come after that call.
		menuGUI.getAddAccountDataButton().setEnabled(!senderDialogManager.containsNoSavedAccount());
	  
		KeyAdapter adapter = new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				
				// dispose does not raise windowClosing, so Escape skips the unsaved-changes check
				// made by the window listener.
				if(e.getKeyCode() == KeyEvent.VK_ESCAPE) {
					SenderDialog.this.setVisible(false);
					SenderDialog.this.dispose();
				}
				
				super.keyReleased(e);
			}
		};
		
		// MenuGUI adds the listener only to the components present now, so this has to follow
		// addPanels; account buttons created later do not receive it.
		menuGUI.setKeyListener(adapter);
		mainWindow.setKeyListener(adapter);
	}

	private void selectCurrentAccount()
	{
		// Creates the menu and its account buttons first, so selectAccountButton below has buttons
		// to match against.
		menuGUI.addControlPanel();  
		Account account = senderDialogManager.getViewer().getCurrentAccount();
		
		if(account != null)
		{
			//Select account at first by accountname
			String accountname = account.getAccountname();
			// An empty or unsaved account name (one just deleted) keeps the first button selected:
			// saving and filling the account panel need a selected button.
			if(!accountname.isEmpty() && senderDialogManager.containsSavedAccount(accountname)) {
				StatusButton button = menuGUI.selectAccountButton(accountname);
				
				if(senderDialogManager.containsSavedAccount(accountname)) {				
					button.setOk(true);
				}
			}
		}
	}

	
	private void addPanels()
	{
		mainWindow.addAccountNamePanel();
		mainWindow.loadPostProcessing();
		mainWindow.addInformationPanel();
		mainWindow.addLanguagesPanel();
		mainWindow.addUpdatePanel();
		mainWindow.addButtonPanel();
	}
	
}
