/*
 * Builds the editor for one sender account. At the top are an account-name field and a delete
 * button. Below them a grey titled box holds the sender name, IBAN, BIC and transfer-limit fields,
 * followed by the main window's shared post-processing panel. Each input field gets a FillChecker,
 * which swaps the fill-in hint in and out on focus, and the main window's key listener. Name, IBAN
 * and BIC start disabled, and FillChecker enables them once the account name holds real text.
 * Validation colours fields, while getAccountPanelState and resetAccount read or restore the
 * texts.
 */
package de.torlalor.invoice.ui.sender;

import de.torlalor.invoice.UIProperties;
import de.torlalor.invoice.util.SepaUtil;

import java.awt.Color;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

/**
 * JPanel with account names, name of sender, iban, bic, and limit.
 */
public class AccountPanel extends JPanel{

	/**
	 * Source of the action controller, key listener and post-processing panel used while building;
	 * setMainWindow swaps it, but listeners attached during construction keep the window they were
	 * given.
	 */
	MainWindow mainWindow;
	/**
	 * Each SenderField is built with the warning label placed next to it.
	 */
	private SenderField bankSettingNameField;
	private SenderField senderNameField;
	private SenderField senderIbanField;
	private SenderField senderBicField;
	private JTextField senderTransferLimitField;
	private JLabel bankSettingWarning;
	private JLabel senderNameWarning;
	private JLabel senderIbanWarning;
	private JLabel senderBicWarning;
	private JButton deleteAccountButton;




	/**
	 * Instantiates a new account panel.
	 *
	 * @param mainWindow the main window
	 */
	public AccountPanel(MainWindow mainWindow) {
		this.mainWindow = mainWindow;
		// The whole layout is built here, so the main window must already provide its action
		// controller and key listener.
		createAccountNamePanel(mainWindow.getActionController());
	}

	/**
	 * Create the account data definition panel.
	 */
	public void createAccountNamePanel(MainWindow.ActionController ac) {
		setBackground(Color.WHITE);
		setBounds(0, 0, 587, SenderDialog.DIALOG_HEIGHT - 68);
		// With no layout manager every child needs explicit bounds, otherwise it has zero size and
		// stays invisible.
		setLayout(null);

		JLabel lblBanksetting = new JLabel(UIProperties.getString("JCibInvoiceSepaUI.SENDER_BANK_SETTING"));
		lblBanksetting.setBounds(14, 17, 204, 14);
		add(lblBanksetting);

		bankSettingWarning = createWarningLabel(205, 12);
		bankSettingWarning.setVisible(false);
		add(bankSettingWarning);

		bankSettingNameField = new SenderField(bankSettingWarning);
		// FillChecker registers itself as key and focus listener in its constructor, so the
		// instance needs no reference here.
		new FillChecker(mainWindow, bankSettingNameField);
		// Starts with the hint text, which FillChecker.isTextFilled counts as not filled, so a
		// fresh account is invalid until named.
		bankSettingNameField.setText(FillChecker.PLEASE_FILL_IT);
		bankSettingNameField.setColumns(10);
		bankSettingNameField.setBounds(180, 14, 268, 20);
		bankSettingNameField.addKeyListener(mainWindow.getKeyListener());
		add(bankSettingNameField);

		deleteAccountButton = new JButton(UIProperties.getString("JCibInvoiceSepa.DELETE_ACCOUNT"));
		deleteAccountButton.addActionListener(ac);
		deleteAccountButton.setActionCommand(MainWindow.deleteCommand);
		deleteAccountButton.setBounds(460, 12, 116, 23);
		add(deleteAccountButton);

		JPanel senderPanel = new JPanel();
		senderPanel.setBackground(new Color(220, 220, 220));
		senderPanel.setLayout(null);
		senderPanel.setBorder(new TitledBorder(new LineBorder(new Color(0, 0, 0)), UIProperties.getString("JCibInvoiceSepaUI.SENDER_BANK_DATA"), TitledBorder.LEFT, TitledBorder.TOP, null, null));
		senderPanel.setBounds(10, 50, 567, 141);

		JLabel lblName = new JLabel(UIProperties.getString("JCibInvoiceSepaUI.SENDER_NAME"));
		lblName.setBounds(10, 22, 139, 20);
		senderPanel.add(lblName);

		senderNameWarning = createWarningLabel(150, 20);
		senderNameWarning.setVisible(false);
		senderPanel.add(senderNameWarning);

		senderNameField = new SenderField(senderNameWarning);
		// Stays disabled until FillChecker.keyReleased sees a filled account name on the bank
		// setting name field.
		senderNameField.setEnabled(false);
		new FillChecker(mainWindow, senderNameField);

		senderNameField.setColumns(10);
		senderNameField.setBounds(170, 22, 388, 20);
		senderNameField.addKeyListener(mainWindow.getKeyListener());
		senderPanel.add(senderNameField);

		JLabel lblIban = new JLabel(UIProperties.getString("JCibInvoiceSepaUI.SENDER_IBAN"));
		lblIban.setBounds(10, 56, 139, 14);
		senderPanel.add(lblIban);

		senderIbanWarning = createWarningLabel(150, 50);
		senderIbanWarning.setVisible(false);
		senderPanel.add(senderIbanWarning);

		senderIbanField = new SenderField(senderIbanWarning);
		senderIbanField.setEnabled(false);
		new FillChecker(mainWindow, senderIbanField);

		senderIbanField.setColumns(10);
		senderIbanField.setBounds(170, 52, 388, 20);
		senderIbanField.addKeyListener(mainWindow.getKeyListener());
		senderPanel.add(senderIbanField);

		JLabel lblBic = new JLabel(UIProperties.getString("JCibInvoiceSepaUI.SENDER_BIC"));
		lblBic.setBounds(10, 84, 139, 14);
		senderPanel.add(lblBic);

		senderBicWarning = createWarningLabel(150, 79);
		senderBicWarning.setVisible(false);
		senderPanel.add(senderBicWarning);

		senderBicField = new SenderField(senderBicWarning);

		senderBicField.setEnabled(false);
		new FillChecker(mainWindow, senderBicField);

		senderBicField.setColumns(10);
		senderBicField.setBounds(170, 80, 388, 20);
		senderBicField.addKeyListener(mainWindow.getKeyListener());
		senderPanel.add(senderBicField);

		JLabel lblSenderTransferLimit = new JLabel(UIProperties.getString("JCibInvoiceSepaUI.TRANSFER_LIMIT") + " (EUR):");
		lblSenderTransferLimit.setBounds(10, 112, 139, 14);
		senderPanel.add(lblSenderTransferLimit);

		senderTransferLimitField = new JTextField();
		// Not a SenderField and never disabled; FillChecker only lets digits and commas through
		// and checks the currency format when focus leaves.
		new FillChecker(mainWindow, senderTransferLimitField);
		senderTransferLimitField.setText(FillChecker.PLEASE_FILL_IT);
		senderTransferLimitField.setColumns(10);
		senderTransferLimitField.setBounds(170, 108, 388, 20);
		senderTransferLimitField.addKeyListener(mainWindow.getKeyListener());
		senderPanel.add(senderTransferLimitField);

		add(senderPanel);
		// One post-processing panel is shared: the first AccountPanel creates and stores it, later
		// ones reuse it. Since a Swing component has a single parent, adding it here moves it out
		// of any earlier panel.
		PostProcessingPanel postprocessingPanel=mainWindow.getPostprocessingPanel();
		if (postprocessingPanel==null){
			postprocessingPanel=new PostProcessingPanel(mainWindow);
			mainWindow.setPostprocessingPanel(postprocessingPanel);
		}
		add(postprocessingPanel);
	}




	private JLabel createWarningLabel(int x, int y) {
		// The icon is loaded from the classpath anew for every warning label.
		ImageIcon icon = new ImageIcon(getClass().getResource("/de/torlalor/invoice/resource/Invalid25.png"));
		JLabel warning = new JLabel(icon);
		warning.setBounds(x, y, 25, 25);
		return warning;
	}

	/**
	 * Returns true only when the account name and sender name are filled and the IBAN and BIC pass
	 * the SepaUtil patterns; the transfer limit is not checked. Failing fields are also coloured
	 * red.
	 */
	public boolean areAccountSettingsValid() {

		boolean isAccountNameFilled = FillChecker.isTextFilled(bankSettingNameField.getText());
		boolean isSenderNameFilled = FillChecker.isTextFilled(senderNameField.getText());
		boolean isIbanValid = SepaUtil.checkRegexIban(senderIbanField.getText());
		boolean isBicValid = SepaUtil.checkRegexBic(senderBicField.getText());

		if(!isAccountNameFilled) {
			bankSettingNameField.setBackground(Color.RED);
		} else {
			bankSettingNameField.setBackground(Color.WHITE);
		}

		// Uses isEmpty rather than isTextFilled, so a sender name still showing the hint stays
		// white, yet the result below is false.
		if (senderNameField.getText().isEmpty()) {
			senderNameField.setBackground(Color.RED);
		} else {
			senderNameField.setBackground(Color.WHITE);
		}

		// don't mark the iban as invalid while the field still shows the fill-in hint
		if (!isIbanValid && !senderIbanField.getText().equals(FillChecker.PLEASE_FILL_IT)) {
			senderIbanField.setBackground(Color.RED);
		} else {
			senderIbanField.setBackground(Color.WHITE);
		}

		// don't mark the bic as invalid while the field still shows the fill-in hint
		if (!isBicValid && !senderBicField.getText().equals(FillChecker.PLEASE_FILL_IT)) {
			senderBicField.setBackground(Color.RED);
		} else {
			senderBicField.setBackground(Color.WHITE);
		}
		// Example: a valid IBAN and BIC with the sender name still at the hint gives
		// isSenderNameFilled false, so the method returns false.
		if(isAccountNameFilled && isSenderNameFilled && isIbanValid && isBicValid) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Snapshot prefixed with this panel's hash code so snapshots of different panels differ. Texts
	 * are joined without separators, so moving characters between neighbouring fields leaves the
	 * string unchanged.
	 */
	public String getAccountPanelState() {
		String state = hashCode() + "";
		state += bankSettingNameField.getText();
		state += senderNameField.getText();
		state += senderIbanField.getText();
		state += senderBicField.getText();
		state += senderTransferLimitField.getText();
		return state;
	}

	public boolean isNameMissing() {
		// True when the account name is empty or still the hint text.
		return ! FillChecker.isTextFilled(bankSettingNameField.getText());
	}

	public JTextField getBankSettingNameField() {
		return bankSettingNameField;
	}

	public JTextField getSenderNameField() {
		return senderNameField;
	}

	public JTextField getSenderIbanField() {
		return senderIbanField;
	}

	public JTextField getSenderBicField() {
		return senderBicField;
	}

	public JTextField getSenderTransferLimitField() {
		return senderTransferLimitField;
	}

	public MainWindow getMainWindow() {
		return mainWindow;
	}

	public void setMainWindow(MainWindow mainWindow) {
		this.mainWindow = mainWindow;
	}

	/**
	 * Restores hint texts and white backgrounds on four fields; the transfer limit text and the
	 * enabled state of the sender fields are left as they are.
	 */
	public void resetAccount() {
		bankSettingNameField.setBackground(Color.WHITE);
		bankSettingNameField.setText(FillChecker.PLEASE_FILL_IT);
		senderNameField.setBackground(Color.WHITE);
		senderIbanField.setBackground(Color.WHITE);
		senderBicField.setBackground(Color.WHITE);
		senderNameField.setText(FillChecker.PLEASE_FILL_IT);
		senderIbanField.setText(FillChecker.PLEASE_FILL_IT);
		senderBicField.setText(FillChecker.PLEASE_FILL_IT);
	}
}
