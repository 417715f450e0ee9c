package de.torlalor.invoice.ui.sender;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingConstants;

/**
 * A button that shows its state by changing its text and icon.
 * Changing the ok status resets the status icon, it is recomputed on request.
 */
class StatusButton extends JButton {

	private static final long serialVersionUID = 1L;
	private Icon icon;
	private String previousText;
	private boolean highlighted;
	private boolean ok;
	private boolean iconEnabled;

	/**
	 * Creates a status button.
	 * The Text and the action command are set to given strings. When withIcon is true
	 * the button shows a status icon while it is selected.
	 *
	 * @param text the text of the button
	 * @param actionCommand the action command of the button
	 * @param withIcon specifies that this button can display an icon
	 */
	public StatusButton(String text, String actionCommand, boolean withIcon) {
		super(text);
		setActionCommand(actionCommand);
		iconEnabled = withIcon;
		highlighted = false;
		setHorizontalTextPosition(SwingConstants.LEFT);
		setHorizontalAlignment(SwingConstants.LEFT);
		setBackground(Color.WHITE);
		setFocusPainted(false);
		setFocusable(false);
	}

	/**
	 * Sets background based on the state of the button before to paint
	 * the inner content of the button.
	 *
	 * @see javax.swing.JButton#paintChildren(java.awt.Graphics)
	 */
	@Override
    protected void paintChildren(Graphics g) {

		if (isSelected()) {
			// The background follows the selection state on every paint, so callers only need to
			// toggle selection.
			setBackground(new Color(142, 186, 221));
		} else {
			setBackground(Color.WHITE);
		}
		super.paintChildren(g);

	}

	/**
	 * Provides a way to restore the previous name after it has been temporarily changed.
	 * The text shown before this call is remembered.
	 *
	 * @param text the new text
	 * @see de.torlalor.invoice.ui.sender.StatusButton#getPreviousText()
	 */
	@Override
    public void setText(String text) {
		// The superclass constructor also passes the initial text through this method.
		previousText = getText();
		super.setText(text);
	}

	/** Returns the text that was displayed by the button before the last call to setText.
	 *
	 * @return the previous text of the button
	 * @see de.torlalor.invoice.ui.sender.StatusButton#setText(String)
	 */
	public String getPreviousText() {
		return previousText;
	}

	/**
	 * Returns the status icon when the button is selected, or null if the button
	 * is not selected. Whether an icon is created at all is controlled by the constructor.
	 *
	 * @return the icon
	 */
	@Override
    public Icon getIcon() {

		if (isSelected()) {
			if (iconEnabled) {
				// The icon is built once and kept until setOk clears it.
				if(icon == null) {
					String iconFile = null;
					if (ok) {
						iconFile = "/de/torlalor/invoice/resource/ok_16.gif";
					} else {
						iconFile = "/de/torlalor/invoice/resource/incorrect.png";
					}
					icon = new ImageIcon(getClass().getResource(iconFile));
				}
			}
			// Without withIcon this returns the field, which stays null because only the branch
			// above fills it.
			return icon;
		} else {
			return null;
		}
	}

	/**
	 * Returns the highlighting state of the button.
	 *
	 * @see #setHighlighted(boolean)
	 * @return true if the button is highlighted
	 */
	 public boolean isHighlighted() {
		return highlighted;
	}

	 /**
	  * Sets the highlighting state of the button.
	  * Nothing happens with the area of the button.
	  *
	  * @param value true to activate highlighting
	  */
	public void setHighlighted(boolean value) {
		highlighted = value;
	}

	/**
	 * Returns the last ok status value passed to setOk.
	 *
	 * @return the ok status
	 * @see de.torlalor.invoice.ui.sender.StatusButton#setOk(boolean)
	 */
	public boolean isOk() {
		return ok;
	}

	/**
	 * Sets the current ok status of the button.
	 * If the status changes the button is repainted.
	 * Switching the ok status changes the icon.
	 *
	 * @param value the new ok status
	 * @see de.torlalor.invoice.ui.sender.StatusButton#isOk()
	 */
	public void setOk(boolean value) {
		// The cached icon is dropped on every call, even when the status is unchanged, so getIcon
		// loads the image for the current status on its next request.
		icon = null;
		// A repaint is requested only on a real change. The field is set after the request, which
		// works because painting happens later on the event thread.
		if (value != ok) {
			repaint();
		}
		ok = value;
	}

}
