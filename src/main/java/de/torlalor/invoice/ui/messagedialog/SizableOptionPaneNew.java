package de.torlalor.invoice.ui.messagedialog;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Utility class for showing a JOptionPane with a wrapped text message.
 */
public class SizableOptionPaneNew {

	private SizableOptionPaneNew() {
		// Utility class not for instantiation.
	}

	public static void showMessageDialog(Component parentComponent,
			Object message, String title, int messageType,
			int stringLengthWished) {
		// Unlike SizableOptionPane, a null or blank message or a length below 1 throws
		// IllegalArgumentException instead of returning silently.
		JOptionPane.showMessageDialog(parentComponent, toWrappedHtml(message,
				stringLengthWished), title, messageType);
	}

	/** HTML text markers. */
	static final String //
	HTML_OPEN = "<HTML><BODY>", //
	HTML_CLOSE = "</BODY></HTML>", //
	LINE_BREAK = "<BR>";

	/** Defines the look ahead word search size for each text line. */
	static final int WORD_SEARCH_LIMIT = 5;

	/**
	 * 
	 * @throws IllegalArgumentException
	 *             when text message is null or empty, or length is less than 1.
	 */
	static String toWrappedHtml(Object message, int length)
			throws IllegalArgumentException {
		if (message == null || "".equals(message.toString().trim().trim())) {
			throw new IllegalArgumentException(
					"Message is null or empty.");
		}
		if (length < 1) {
			throw new IllegalArgumentException("Length < 1.");
		}

		// -- Remove heading and trailing spaces.
		String msg = message.toString().trim();

		int start = 0;
		int end = 0;
		int wordSearch = WORD_SEARCH_LIMIT;
		// One more pass than full lines, so the remainder gets its own line. Example: "Hello
		// World" with length 4 gives 3 passes and "Hello <BR>World"; the last pass appends an
		// empty substring.
		int lines = msg.length() / length + 1;
		int messageLength = msg.length() - 1;

		StringBuilder wrappedText = new StringBuilder();

		for (int i = 1; i <= lines; i++) { // Process all lines.
			// Clamped to the last index so charAt stays in range.
			end = Math.min(i * length, messageLength);

			while (!Character.isWhitespace(msg.charAt(end))) {
				// Search ahead for nearest whitespace char. Limit is the end of
				// text or wordbreak limit reached:
				if (end != messageLength && wordSearch != 0) {
					end++;
					wordSearch--;
				} else {
					wordSearch = WORD_SEARCH_LIMIT; // reset
					break; // Stop searching.
				}
			}

			// -- Add line at traversed position :
			wrappedText.append(msg.substring(start, ++end));
			start = end;

			// -- Append line break if not final line:
			if (start != msg.length()) {
				wrappedText.append(LINE_BREAK);
			}
			
		} // i-Loop
		return HTML_OPEN + wrappedText + HTML_CLOSE;
	} // toWrappedHtml()


	/*
	 * Basic implementation without input parameter validation.
	 */
	static String buildWrappedHtml(Object message, int length)
			throws IllegalArgumentException {
		String msg = message.toString().trim();

		int start = 0;
		int end = 0;
		int wordSearch = WORD_SEARCH_LIMIT;
		int messageLength = msg.length();

		// Build wrapped html
		StringBuffer sb = new StringBuffer();
		sb.append(HTML_OPEN);

		StringBuffer sf = new StringBuffer();

		// e.g. Hello, message length=5, length=3 -> 5/3+1 = 2 (2 loop
		// iterations)
		for (int k = 1; k <= (messageLength / length) + 1; k++) { // line iterator
			// Is searching possible => is index within string range?
			end = k * length < messageLength ? k * length : messageLength - 1;

			// Scroll to the next whitespace (blank, tab carriage return, ...)
			// or word search limit was reached.
			while (!Character.isWhitespace(msg.charAt(end))) {
				if (end == messageLength - 1 || wordSearch == 0) {
					wordSearch = WORD_SEARCH_LIMIT; // reset
					break; // Stop searching
				}
				end++;
				wordSearch--;
			} // while not a whitespace
			end++;

			sf.append(msg.substring(start, end));
			start = end;
			String str = start != msg.length() ? LINE_BREAK : "";

			sf.append(str);
		} // for every line
		sb.append(sf).append(HTML_CLOSE);
		return sb.toString();
	}

}
