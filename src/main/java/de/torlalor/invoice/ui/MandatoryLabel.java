package de.torlalor.invoice.ui;

import javax.swing.JLabel;

/**
 * Label of a mandatory field: the text is followed by a red asterisk.
 */
public class MandatoryLabel extends JLabel {
	private static final long serialVersionUID = 1L;

	public MandatoryLabel(String text) {
		super("<html>" + text + "<font color=\"#CC0000\"> *</font></html>");
	}
}
