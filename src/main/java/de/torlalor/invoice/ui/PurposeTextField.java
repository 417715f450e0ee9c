package de.torlalor.invoice.ui;

import de.torlalor.invoice.JCibInvoiceSepa;
import de.torlalor.invoice.UIProperties;

import javax.swing.JOptionPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class PurposeTextField extends SepaField{
	public PurposeTextField(JCibInvoiceSepa invoiceUI, FieldType type) 
	{
		super(invoiceUI, type);
		// Purpose text is limited to 35 characters.
		setDocument(new PurposeLimit(35));
		setText(FieldType.getLabel(type));
	}

	public class PurposeLimit extends PlainDocument 
	{
		private int maxLength;
		PurposeLimit(int m){
			maxLength = m;
		}
		
		/**
		 * An insert that would pass the limit is refused whole and a warning is shown, with the
		 * limit in place of "#". Only into an empty document are the first 35 characters kept:
		 * pasting 50 keeps 35, while pasting 30 behind 10 inserts nothing.
		 */
		public void insertString(int offs, String str, AttributeSet a) throws BadLocationException 
		{
			if (str == null) {
				return;
			}
			/* Si la limite de la longueur du text n'est pas encore atteinte,
			 * on met le contenu to textfield */
			if ((getLength() + str.length()) <= maxLength) {
				super.insertString(offs, str, a);
			}
			else {
				/* Si la longueur de text depasse la limite, on montre un warning */
				String longueur = "" + maxLength;
				String message = UIProperties.getString("JCibInvoiceSepaUI.RECEIVER_PURPOSE_MAX_LENGTH")
						.replace("#", longueur);
				JOptionPane.showMessageDialog(
						sepaInvoice.getParentWindow(),
						message,  
				UIProperties.getString("JCibInvoiceSepa.WARNING"),
						JOptionPane.WARNING_MESSAGE);
				
				if (getLength() == 0) {
					String before = str.substring(0, maxLength);
					super.insertString(offs, before, a);
				}
			}
		}
	}

}
