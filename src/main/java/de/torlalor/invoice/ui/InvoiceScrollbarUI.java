/*
 * Paints a flat scroll bar. configureScrollBarColors sets the colours that paintTrack and
 * paintThumb read later. Zero-sized buttons replace both arrows, and getPreferredSize fixes the
 * thickness by orientation.
 */
package de.torlalor.invoice.ui;

import de.torlalor.invoice.util.ColorUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicScrollBarUI;

/**
 * Flat scroll bar for the white panels: a plain track, a rounded gray thumb and no arrow
 * buttons. Works for both orientations.
 */
public class InvoiceScrollbarUI extends BasicScrollBarUI {
	private static final int THICKNESS = 12;

	@Override
	protected void configureScrollBarColors() {
		// Calling super first keeps the basic colours that are not replaced here.
		super.configureScrollBarColors();
		trackColor = Color.WHITE;
		thumbColor = Color.LIGHT_GRAY;
		thumbDarkShadowColor = Color.GRAY;
	}

	@Override
	protected JButton createDecreaseButton(int orientation) {
		return createZeroButton();
	}

	@Override
	protected JButton createIncreaseButton(int orientation) {
		return createZeroButton();
	}

	private JButton createZeroButton() {
		JButton button = new JButton();
		// Zero in preferred, minimum and maximum size leaves the buttons no room in any layout.
		Dimension zero = new Dimension(0, 0);
		button.setPreferredSize(zero);
		button.setMinimumSize(zero);
		button.setMaximumSize(zero);
		return button;
	}

	@Override
	public Dimension getPreferredSize(JComponent c) {
		// 48 is the length along the scroll direction; a vertical bar asks for 12 wide by 48 tall.
		return scrollbar.getOrientation() == VERTICAL ? new Dimension(THICKNESS, 48) : new Dimension(48, THICKNESS);
	}

	@Override
	protected void paintTrack(Graphics g, JComponent c, Rectangle trackBounds) {
		g.setColor(trackColor);
		g.fillRect(trackBounds.x, trackBounds.y, trackBounds.width, trackBounds.height);
	}

	@Override
	protected void paintThumb(Graphics g, JComponent c, Rectangle thumbBounds) {
		if (thumbBounds.isEmpty() || !scrollbar.isEnabled()) {
			return;
		}
		// Painting on a copy keeps the antialiasing hint and colour from reaching later painting.
		Graphics2D g2d = (Graphics2D) g.create();
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setColor(isThumbRollover() ? ColorUtil.COLOR_SEPA_ACTIVE_PANEL_BORDER : thumbColor);
		// The 2-pixel inset on each side makes a 12-pixel-wide thumb fill 8 pixels.
		g2d.fillRoundRect(thumbBounds.x + 2, thumbBounds.y + 2, thumbBounds.width - 4, thumbBounds.height - 4, 8, 8);
		g2d.dispose();
	}
}
