package de.torlalor.invoice.ui.sender;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * LicenseKeyField is a JTextField with restrictions on the max length of the
 * text that can be input in the text box.
 * 
 */
public class LicenseKeyField extends JTextField {

	int maxLength;

	public LicenseKeyField(int maxLength) {
		this.maxLength = maxLength;
		this.setDocument(new LengthLimitedDocument());
	}

	/**
	 * text must not be null. Longer text is cut to maxLength, so with maxLength 4, "ABCDEF"
	 * becomes "ABCD".
	 */
	@Override
	public void setText(String text) {
		if (text.length() > maxLength) {
			text = text.substring(0, maxLength);
		}
		super.setText(text);
	}

	class LengthLimitedDocument extends PlainDocument {

		@Override
		public void insertString(int offset, String text, AttributeSet attrs)
				throws BadLocationException {
			// Once the document holds maxLength characters, every further insertion is ignored.
			if(this.getLength() > maxLength - 1)
				return; //if the length of the doc is too long, leave

			//If the new string is going to be too long, cap it
			if (text.length() > maxLength)
				text = text.substring(0, maxLength);
			super.insertString(offset, text, attrs);
		}
	}
}
