/*
 * Builds a dialog that shows a message with an icon picked from the JOptionPane message type and
 * an OK or Close button. When a non-empty detail text is given, it also adds a Details button that
 * shows or hides a detail panel below the message. The constructor builds every panel and sizes
 * the message area from an estimated text height. It then packs the dialog, centers it on the
 * parent and records its collapsed bounds. The static helpers build and show the dialog in one
 * call. toggleDetails later swaps the detail panel in and out and keeps the dialog's top-left
 * corner between the two states.
 */
package de.torlalor.invoice.ui.messagedialog;

import de.torlalor.invoice.UIProperties;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.Rectangle;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextPane;

/**
 * Dialog window for showing a message with several buttons, depending on the
 * type of the dialog (modal/nonmodal): a Close/Ok button; a Details button,
 * configured with a message detail, which toggles the detail visibility.
 * Note: Ok button corresponds to Close button in non-modal config.
 */

public class CibMessageDialog extends JDialog {

	/** The serialVersionUID */
	private static final long serialVersionUID = 1L;

	// The default width of the detail window
	private final static int DEFAULT_WIDTH = 380;
	// Line separator
	private final static String NEWLINE = "\n";

	// Icons for the message window
	private final static String INFORMATION_ICON = "/de/torlalor/gui/resource/Information24.gif";
	/**
	 * Each path is looked up as a class-path resource; a missing resource leaves the message
	 * without an icon instead of failing.
	 */
	private final static String STOP_ICON = "/de/torlalor/gui/resource/Stop24.gif";
	private final static String HELP_ICON = "/de/torlalor/gui/resource/Help24.gif";
	private final static String TIP_ICON = "/de/torlalor/gui/resource/TipOfTheDay24.gif";

	/**
	 * Holds the message panel at NORTH and, while details are shown, the detail panel at CENTER.
	 */
	private JPanel bodyPanel;

	private JPanel messagePanel;

	/**
	 * Stays null when no detail text was given, as do detailArea and detailButton, so
	 * toggleDetails checks them before use.
	 */
	private JPanel detailPanel;

	private TextArea detailArea;

	private JPanel buttonPanel;

	private JButton detailButton;

	private JButton closeButton;

	/**
	 * Collapsed bounds, first read right after pack in the constructor, so it is never null once
	 * construction ends.
	 */
	private Rectangle normalBounds;

	/**
	 * Expanded bounds, saved each time the details are hidden; null until that has happened once.
	 */
	private Rectangle detailBounds;

	private boolean detailsShown;

	/**
	 * With modal true, setVisible blocks until the dialog is closed; with false it returns at once
	 * and the button reads Close.
	 */
	static public void showDetailedMessageDialog(Component parentComponent,
			String title, String message, String detail, int messageType,
			boolean modal) {

		CibMessageDialog dialog = new CibMessageDialog(parentComponent, title,
				message, detail, messageType, modal);
		dialog.setVisible(true);
	}

	static public void showDetailedInformationDialog(Component parentComponent,
			String title, String message, String detail) {

		CibMessageDialog dialog = new CibMessageDialog(parentComponent, title,
				message, detail, JOptionPane.INFORMATION_MESSAGE, true);
		dialog.setVisible(true);
	}

	static public void showDetailedErrorDialog(Component parentComponent,
			String title, String message, String detail) {

		CibMessageDialog dialog = new CibMessageDialog(parentComponent, title,
				message, detail, JOptionPane.ERROR_MESSAGE, true);
		dialog.setVisible(true);
	}

	static public void showDetailedWarningDialog(Component parentComponent,
			String title, String message, String detail) {

		CibMessageDialog dialog = new CibMessageDialog(parentComponent, title,
				message, detail, JOptionPane.WARNING_MESSAGE, true);
		dialog.setVisible(true);
	}

	public CibMessageDialog(Component parentComponent, String title,
			String message, String detail, int messageType, boolean modal)
			throws HeadlessException {
		super(JOptionPane.getFrameForComponent(parentComponent), title, modal);

		setResizable(false);

		Container content = getContentPane();
		content.setLayout(new BorderLayout());

		bodyPanel = new JPanel();
		bodyPanel.setLayout(new BorderLayout());
		content.add(bodyPanel, BorderLayout.CENTER);

		messagePanel = new JPanel();
		messagePanel.setLayout(new BorderLayout(5, 5));
		messagePanel.setBorder(BorderFactory.createEmptyBorder(8, 10, 4, 10));

		// Choose an icon depending on messageType
		String iconName = "";
		// Any other type, including PLAIN_MESSAGE, gets the information icon; warnings use the tip
		// icon.
		if (messageType == JOptionPane.ERROR_MESSAGE) {
			iconName = STOP_ICON;
		} else if (messageType == JOptionPane.WARNING_MESSAGE) {
			iconName = TIP_ICON;
		} else if (messageType == JOptionPane.QUESTION_MESSAGE) {
			iconName = HELP_ICON;
		} else {
			iconName = INFORMATION_ICON;
		}
		URL iconUrl = getClass().getResource(iconName);
		if (iconUrl != null) {
			ImageIcon icon = new ImageIcon(iconUrl);
			JLabel iconLabel = new JLabel(icon);
			messagePanel.add(iconLabel, BorderLayout.WEST);
		}

		JTextPane messageArea = new JTextPane();
		messageArea.setText(message);
		messageArea.setEditable(false);
		messageArea.setFont(new Font("System", Font.BOLD, 12));
		messageArea.setBackground(messagePanel.getBackground());
		// Width is fixed; height comes from computeTextHeight, e.g. one 120-character line counts
		// as 1 + 120/56 = 3 lines, giving 14 + 3 * 13 = 53 pixels.
		messageArea.setPreferredSize(new Dimension(DEFAULT_WIDTH,
				computeTextHeight(message)));
		messagePanel.add(messageArea, BorderLayout.CENTER);
		bodyPanel.add(messagePanel, BorderLayout.NORTH);

		/* button panel */
		buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(4, 8, 8, 8));

		/* detail panel */
		if (detail != null && detail.length() > 0) {
			detailPanel = new JPanel();
			detailPanel.setLayout(new BorderLayout());
			detailPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

			detailArea = new TextArea(detail);
			detailArea.setEditable(false);
			detailArea.setBackground(detailPanel.getBackground());
			detailPanel.add(detailArea, BorderLayout.CENTER);

			// Starts with the DETAIL_ON text; toggleDetails switches between DETAIL_ON and
			// DETAIL_OFF.
			detailButton = new JButton(UIProperties
					.getString("CibMessageDialog.DETAIL_ON"));
			detailButton.setActionCommand("detail");
			detailButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					toggleDetails();
				}
			});
			// The detail panel is sized here but not added to bodyPanel until toggleDetails runs.
			detailPanel.setPreferredSize(new Dimension(DEFAULT_WIDTH,
					computeDetailHeight(detail)));
			buttonPanel.add(detailButton);
		}

		closeButton = new JButton();

		if (modal) {
			closeButton.setText(UIProperties.getString("CibMessageDialog.OK"));
		} else {
			closeButton.setText(UIProperties
					.getString("CibMessageDialog.CLOSE"));
		}

		getRootPane().setDefaultButton(closeButton);
		closeButton.setActionCommand("close");
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Hiding then disposing releases the window; for a modal dialog hiding also lets
				// the blocking setVisible in the static helpers return.
				setVisible(false);
				dispose();
			}
		});

		buttonPanel.add(closeButton);

		// Shared by all focusable parts: Escape closes, Enter on the Details button toggles
		// details, Enter anywhere else closes.
		KeyAdapter keyListener = new KeyAdapter() {

			public void keyReleased(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
					setVisible(false);
					dispose();
				} else if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					if (e.getSource().equals(detailButton)) {
						toggleDetails();
					} else {
						setVisible(false);
						dispose();
					}
				}
				super.keyReleased(e);
			}

		};

		messageArea.addKeyListener(keyListener);

		if (detailArea != null) {
			detailArea.addKeyListener(keyListener);
		}

		closeButton.addKeyListener(keyListener);

		content.add(buttonPanel, BorderLayout.SOUTH);

		// pack and centering must come before getBounds so normalBounds holds the real collapsed
		// size and position.
		pack();
		// Set position of the dialog relative to the parent component
		setLocationRelativeTo(parentComponent);
		normalBounds = getBounds();
		if (detailButton != null) {
			detailButton.addKeyListener(keyListener);
			detailButton.requestFocus();
		} else {
			closeButton.requestFocus();
		}

	}

	/**
	 * Computes the probable height of the text window.
	 * 
	 * Method: The text is separated into lines by NEWLINE and the height for
	 * each line is calculated separately with the following parameters:
	 * DEFAULTHEIGHT, LINEBREAK_WIDTH (characters per displayed line) and
	 * LINEBREAK_HEIGHT (height added per displayed line).
	 */
	private int computeTextHeight(String message) {
		final int DEFAULTHEIGHT = 14;
		final int LINEBREAK_WIDTH = 56;
		final int LINEBREAK_HEIGHT = 13;
		int lines = 0;
		int index = 0;
		String line = "";
		int linebreak = 0;

		// A null message counts as zero lines and yields only the 14-pixel base height.
		if (message != null) {
			line = "";
			linebreak = 0;

			// Each newline-separated segment counts as 1 + length/56 lines; "ab\ncd" gives two
			// segments, so 14 + 2 * 13 = 40 pixels, and a trailing newline adds an empty one-line
			// segment.
			while (linebreak >= 0) {
				linebreak = message.indexOf(NEWLINE, index);
				if (linebreak < 0) {
					line = message.substring(index);
				} else {
					line = message.substring(index, linebreak);
					index = linebreak + 1;
				}

				lines += (1 + line.length() / LINEBREAK_WIDTH);
			}
		}

		return DEFAULTHEIGHT + (lines * LINEBREAK_HEIGHT);
	}

	// Fixed height of the detail panel
	private int computeDetailHeight(String detail) {
		// The detail text is not used; every detail panel gets the same height.
		return 218;
	}

	private void toggleDetails() {

		// Saves the bounds of the state being left: expanded bounds when hiding, collapsed bounds
		// when showing.
		if (detailsShown) {
			detailBounds = getBounds();
		} else {
			normalBounds = getBounds();
		}
		if (detailsShown) {
			if (detailPanel != null) {
				bodyPanel.remove(detailPanel);
			}
			if (detailButton != null) {
				detailButton.setText(UIProperties
						.getString("CibMessageDialog.DETAIL_ON"));
			}
		} else {
			if (detailPanel != null) {
				bodyPanel.add(detailPanel, BorderLayout.CENTER);
				if (detailArea != null) {
					detailArea.requestFocus();
				}
			}
			if (detailButton != null) {
				detailButton.setText(UIProperties
						.getString("CibMessageDialog.DETAIL_OFF"));
			}
		}

		// The flag flips before pack, so resizability and the repositioning below follow the new
		// state.
		detailsShown = !detailsShown;
		setResizable(detailsShown);
		pack();
		// Since normalBounds is set in the constructor, opening keeps the packed size and reuses
		// the collapsed dialog's top-left corner.
		if (detailsShown) {
			if (normalBounds != null) {
				setLocation(normalBounds.getLocation());
				if (detailBounds != null) {
				}
			} else if (detailBounds != null) {
				setBounds(detailBounds);
			} else {
				setLocationRelativeTo(getParent());
			}
		} else {
			// detailBounds was saved just above when hiding, so the collapsed dialog returns to
			// the expanded dialog's top-left corner.
			if (detailBounds != null) {
				setLocation(detailBounds.getLocation());
			} else if (normalBounds != null) {
				setBounds(normalBounds);
			} else {
				setLocationRelativeTo(getParent());
			}
		}
	}
}
