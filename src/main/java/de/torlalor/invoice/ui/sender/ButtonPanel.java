/*
 * Builds the dialog's bottom strip with OK and Cancel buttons at fixed positions. Both buttons
 * send their action commands to the main window's action controller, and the getters expose them
 * to code that enables or compares them.
 */
package de.torlalor.invoice.ui.sender;

import de.torlalor.invoice.UIProperties;

import java.awt.Color;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * JPanel with cancel OK Button.
 */
public class ButtonPanel extends JPanel{

	private MainWindow mainWindow;
	private JButton cancelButton;
	private JButton okButton;

	/**
	 * Instantiates a new button panel.
	 *
	 * @param mainWindow the main window
	 */
	public ButtonPanel(MainWindow mainWindow) {
		this.mainWindow = mainWindow;
		createButtonPanel(mainWindow.getActionController());
	}

	public void createButtonPanel(MainWindow.ActionController ac) {
		setBackground(Color.WHITE);
		setBounds(0, 362, 575, 32);
		setLayout(null);
		okButton = new JButton(UIProperties.getString("JCibInvoiceSepa.OK"));
		okButton.addActionListener(ac);
		okButton.setActionCommand(MainWindow.okCommand);
		okButton.setBounds(348, 4, 108, 23);
		// OK starts disabled until other code enables it; FillChecker disables it again when the
		// account name duplicates another.
		okButton.setEnabled(false);
		add(okButton);

		cancelButton = new JButton(UIProperties.getString("JCibInvoiceSepa.CANCEL"));
		cancelButton.addActionListener(ac);
		// FillChecker compares the focus target with this button to skip the duplicate-name
		// warning when the user moves to Cancel.
		cancelButton.setActionCommand(MainWindow.cancelCommand);
		cancelButton.setBounds(468, 4, 108, 23);
		add(cancelButton);
	}

	public JButton getCancelButton() {
		return cancelButton;
	}

	public JButton getOkButton() {
		return okButton;
	}


}
