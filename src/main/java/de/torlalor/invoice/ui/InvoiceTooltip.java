package de.torlalor.invoice.ui;

import de.torlalor.invoice.util.ColorUtil;

import java.awt.Color;

import javax.swing.JToolTip;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

/**
 * Tooltip in the look of the SEPA panels: light background, dark text and a rounded border.
 * One instance is reused for every tooltip of its component, so it keeps no state of its own.
 */
public class InvoiceTooltip extends JToolTip {
	private static final long serialVersionUID = 1L;

	public InvoiceTooltip() {
		setBackground(ColorUtil.COLOR_SEPA_LIGHTBLUE);
		setForeground(Color.BLACK);
		// RoundedBorder has no insets, so the padding comes from an inner empty border.
		setBorder(new CompoundBorder(
				BorderFactory.createRoundedLineBorder(ColorUtil.COLOR_SEPA_ACTIVE_PANEL_BORDER, 1, 6),
				new EmptyBorder(3, 6, 3, 6)));
	}
}
