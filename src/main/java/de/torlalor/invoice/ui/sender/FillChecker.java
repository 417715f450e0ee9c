package de.torlalor.invoice.ui.sender;

import de.torlalor.invoice.UIProperties;
import de.torlalor.invoice.trace.JCibTrace;
import de.torlalor.invoice.util.ConverterUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Contains a method for checking if a field has been filled.
 */
public class FillChecker implements FocusListener, KeyListener{

	/**
	 * Read once when the class loads. A field whose text equals this hint counts as unfilled
	 * everywhere.
	 */
	public static String PLEASE_FILL_IT = UIProperties.getString("JCibInvoiceSepaUI.INSERT_PLEASE");
	private final MainWindow mainWindow;
	private JTextField textField;
	boolean fieldsEnabled = false;

	/**
	 * Instantiates a new FillChecker
	 *
	 * @param mainWindow the mainWindow
	 * @param textField the text field
	 */
	public FillChecker(MainWindow mainWindow, JTextField textField) {
		this.mainWindow = mainWindow;
		this.textField = textField;
		this.textField.addKeyListener(this);
		this.textField.addFocusListener(this);
	}
	/**
	 *	Returns true if the text is neither null, empty nor the fill-in hint.
	 *
	 * @param str the str
	 * @return the boolean
	 */
	public static boolean isTextFilled(String str) {
		return str!=null && !str.isEmpty() && !str.equals(FillChecker.PLEASE_FILL_IT);
	}

	@Override
	public void focusLost(FocusEvent arg0) {
		// if field is empty write please fill
		if (textField.getText().isEmpty()) {
			// With the hint back in place, isTextFilled treats the field as unfilled.
			textField.setText(FillChecker.PLEASE_FILL_IT);
		}
		// check if valid currency amount
		else if (textField.equals(mainWindow.getSenderTransferLimitField())) {
			String amount = textField.getText();
			if (FillChecker.isTextFilled(amount)) {
				if (! ConverterUtil.checkAndFormatCurrencyAmount(textField)) {
					JCibTrace.warn("ConverterUtil.checkAndformatCurrencyAmount: Invalid currency amount = " + amount);
					textField.setBackground(Color.RED);
					String message = UIProperties.getString("JCibInvoiceSepaUI.INVALID_AMOUNT_FORMAT");
					String title = UIProperties.getString("JCibInvoiceSepaUI.INVALID_AMOUNT");
					JOptionPane.showMessageDialog(mainWindow.getSenderDialogManager().getDialog(), message, title, JOptionPane.INFORMATION_MESSAGE);
				}
			}
		} else if (textField.equals(mainWindow.getBankSettingNameField())) {
			String filteredName = textField.getText();
			textField.setText(filteredName);

			if (!mainWindow.checkForEqualBankAccountNames(filteredName)) {

				// OK stays disabled while the name duplicates another bank setting.
				mainWindow.setOkButtonEnabled(false);
				/* don't show duplicate name warning as a side effect when the user browses
				 * from the bank setting name field to the cancel button
				 */
				Component oppositeComponent = arg0.getOppositeComponent();
				// getOppositeComponent can be null, for example when focus leaves the window, and
				// then the warning is shown.
				if (!mainWindow.getButtonPanel().getCancelButton().equals(oppositeComponent)) {
					mainWindow.showWarningDuplicateBankSettingName();
				}

				textField.setBackground(Color.RED);
			}
		}
	}

	@Override
	public void focusGained(FocusEvent arg0) {
		// If the text is the default one (PLEASE_FILL_IT) it is cleared
		if (textField.getText().equals(FillChecker.PLEASE_FILL_IT)) {
			textField.setText("");
		}
		textField.setBackground(Color.WHITE);

	}

	@Override
	public void keyTyped(KeyEvent arg0) {
		// If the text field is red, reset its color to white.
		if (! textField.getBackground().equals(Color.WHITE)) {
			textField.setBackground(Color.WHITE);
		}
		// Convert letters of SWIFT BIC or IBAN to upper case
		if (textField.equals(mainWindow.getSenderIbanField())  || textField.equals(mainWindow.getSenderBicField())) {
			char c = arg0.getKeyChar();
			// only letters a-z
			if (c >= 'a' && c <= 'z') {
				// transform to upper case
				arg0.setKeyChar((char) (c - 32));
			}
		} else if (textField.equals(mainWindow.getSenderTransferLimitField())) {
			char c = arg0.getKeyChar();
			// Pressing ENTER, TAB, BACKSPACE or DELETE is always ok, so we return
			if (c == KeyEvent.VK_ENTER || c == KeyEvent.VK_TAB || c == KeyEvent.VK_BACK_SPACE || c == KeyEvent.VK_DELETE)
				return;
			// Any characters more than digits and "," are not allowed in the senderTransferLimit text field
			if (c != ',' && (c < '0' || c > '9')) {
				// Consuming the event keeps the character out of the field. A dot is rejected like
				// any letter.
				arg0.consume();  // Ignore the key event
				Toolkit.getDefaultToolkit().beep();
			}
		}
	}

	@Override
	public void keyPressed(KeyEvent arg0) {

	}

	@Override
	public void keyReleased(KeyEvent arg0) {
		if (textField.equals(mainWindow.getBankSettingNameField())) {
			int key = arg0.getKeyCode();
			// Cursor movement keys leave the text unchanged, so they skip the enable check.
			if (key != KeyEvent.VK_LEFT && key != KeyEvent.VK_RIGHT
			 && key != KeyEvent.VK_UP   && key != KeyEvent.VK_DOWN
			 && key != KeyEvent.VK_HOME && key != KeyEvent.VK_END) {

				/* if text field for bank setting name is filled, sender name, iban, bic field
				 * are writable (not in gray color)
				 */
				if (isTextFilled(mainWindow.getBankSettingNameField().getText())) {
					// Each field has its own checker and flag, and only the bank name checker gets
					// here. It enables the fields and sets missing hints once per change from
					// unfilled to filled.
					if (!fieldsEnabled) {
						fieldsEnabled = true;
						mainWindow.getSenderNameField().setEnabled(true);
						if (!isTextFilled(mainWindow.getSenderNameField().getText())) {
							mainWindow.getSenderNameField().setText(FillChecker.PLEASE_FILL_IT);
						}
						mainWindow.getSenderIbanField().setEnabled(true);
						if (!isTextFilled(mainWindow.getSenderIbanField().getText())) {
							mainWindow.getSenderIbanField().setText(FillChecker.PLEASE_FILL_IT);
						}
						mainWindow.getSenderBicField().setEnabled(true);
						if (!isTextFilled(mainWindow.getSenderBicField().getText())) {
							mainWindow.getSenderBicField().setText(FillChecker.PLEASE_FILL_IT);
						}
					}
				} else {
					fieldsEnabled = false;
					mainWindow.getSenderNameField().setEnabled(false);
					mainWindow.getSenderIbanField().setEnabled(false);
					mainWindow.getSenderBicField().setEnabled(false);
				}
			}
		}
	}
}
