/*
 * A menu action that only carries a zoom factor and labels itself from it; performing it does
 * nothing, it always reports enabled, and it has no big icons.
 */
package de.torlalor.invoice.ui;

import de.torlalor.invoice.JCibSepaAction;
import de.torlalor.invoice.UIProperties;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;

public class ScaleFactorAction extends JCibSepaAction {
	private float scaleFactor;

	public ScaleFactorAction(String key, float scaleFactor) {
		super(key);
		this.scaleFactor = scaleFactor;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public String toString() {
		String label = (String) getValue(Action.NAME);
		// Zero keeps the action's NAME. The values 1, 1.5 and 2 get a fixed or localized label,
		// and other factors keep NAME; 1.5 is exactly representable, so the comparison holds.
		if (scaleFactor == 0f)
			return label;
		if (scaleFactor == 1f)
			label = "Normal";
		else if (scaleFactor == 1.5)
			label = UIProperties.getString("JCibInvoiceSepaUI.ZOOM_LARGE");
		else if (scaleFactor == 2f)
			label = UIProperties.getString("JCibInvoiceSepaUI.ZOOM_HUGE");

		return label;
	}

	public float getScaleFactor() {
		return scaleFactor;
	}

	@Override
	public ImageIcon getBigIcon() {
		return null;
	}

	@Override
	public ImageIcon getDisabledBigIcon() {
		return null;
	}

}
