/*
 * Panel whose visibility and height follow an ArrowButton. With hideWhenCollapsed it disappears
 * while collapsed. Otherwise, when collapsed, it hides its sub panel and reports a height ending 5
 * pixels below the IBAN panel of the ReceiverPanel two parents up.
 */
package de.torlalor.invoice.ui;

import javax.swing.JPanel;

public class StatedPanel extends JPanel {

	ArrowButton arrowButton;
	JPanel subPanel;
	
	JPanel parent;
	boolean hideWhenCollapsed;

	public StatedPanel(boolean hideWhenCollapsed, ArrowButton arrowButton) {

		this.hideWhenCollapsed = hideWhenCollapsed;
		this.arrowButton = arrowButton;
	}

	public void setParent(JPanel parent) {

		this.parent = parent;

	}

	public boolean isVisible() {
		boolean result = true;
		if (hideWhenCollapsed && arrowButton.isCollapsed()) {
			result = false;
		}
		return result;
	}

	/**
	 * Expanded, it shows the sub panel again.
	 */
	public int getHeight() {
		if (!hideWhenCollapsed && arrowButton.isCollapsed()) {
			subPanel.setVisible(false);
			ReceiverPanel rp = (ReceiverPanel) this.getParent().getParent();
			return rp.getIbanPanel().getY() + rp.getIbanPanel().getHeight()+5;
		} else {
			if (subPanel != null) {
				subPanel.setVisible(true);
			}
			return super.getHeight();
		}
	}

	public void setSubPanel(JPanel panel) {
		this.subPanel = panel;

	}
}
