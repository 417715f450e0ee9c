package de.torlalor.invoice.ui.messagedialog;

import java.awt.Component;

import javax.swing.JOptionPane;

public class SizableOptionPane {

	protected static String HTML_OPEN = "<HTML><BODY>";

	protected static String HTML_CLOSE = "</BODY></HTML>";

	protected static String LINE_BREAK = "<BR>";

	/**
	 * Wraps the text into HTML lines of about stringLengthWished characters, looking up to 5
	 * characters ahead for whitespace. A null message shows nothing.
	 */
	public static void showMessageDialog(Component parentComponent,
			Object message, String title, int messageType,
			int stringLengthWished) {

		if (message == null) {
			return;
		}

		String msg = message.toString().trim();
		int length = msg.length();

		int i = 0;
		int j = 0;
		int wordbreakSearch = 5;

		StringBuffer sb = new StringBuffer();
		sb.append(HTML_OPEN);

		StringBuffer sf = new StringBuffer();

		// e.g. Hallo - length = 5 , wished= 3 -> 5/3+1 = 2 (at most 2 loop
		// iterations; the loop ends once the text is used up)
		for (int k = 1; k <= (length / stringLengthWished) + 1 && i < length; k++) { // line
			// iterator
			// End of the current line, limited to the last character
			j = k * stringLengthWished < length ? k * stringLengthWished : length - 1;

			// Scroll to the next whitespace (blank, tab carriage return,
			// ...)
			// or word search limit was reached.
			while (!Character.isWhitespace(msg.charAt(j))) {
				if (j == length - 1 || wordbreakSearch == 0) {
					// The look-ahead budget is reset only here; a line that ends on whitespace
					// passes its remaining budget on to the next line.
					wordbreakSearch = 5; // reset
					break;
				}
				j++;
				wordbreakSearch--;
			} // while not a whitespace
			j++;
			sf.append(msg.substring(i, j));
			i = j;
			// No <BR> is added after the segment that reaches the end of the text.
			String str = i != length ? LINE_BREAK : "";
			sf.append(str);
		} // for every line
		sb.append(sf).append(HTML_CLOSE);

		JOptionPane.showMessageDialog(parentComponent, sb.toString(), title,
				messageType);
	}
}
