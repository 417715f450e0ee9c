package de.torlalor.invoice.comod;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.plaf.ComponentUI;

/**
 * A UI object for the PropertySheet that creates UI_Components out of a set of
 * Properties.
 */
public class PropertySheetUI extends ComponentUI {

	/**
	 * The property sheet this UI is installed on.
	 */
	private PropertySheet propertySheet;

	/**
	 * Installs the property panel on the property sheet.
	 * 
	 * @see javax.swing.plaf.ComponentUI#installUI(javax.swing.JComponent)
	 */
	public void installUI(final JComponent arg0) {
		super.installUI(arg0);

		// Works only on a PropertySheet; any other component fails the cast.
		this.propertySheet = (PropertySheet) arg0;
		this.propertySheet.setLayout(new BorderLayout());
		this.propertySheet.add(this.createPropertyPanel(), BorderLayout.NORTH);
	}

	/**
	 * Panel factory.
	 * 
	 * @return the panel to use.
	 */
	private JPanel createPropertyPanel() {
		final JPanel retVal = new JPanel();

		final Vector v = this.propertySheet.getProperties();
		// One row per property, all rows of equal height. With no properties the grid has 0 rows,
		// which GridLayout accepts because columns is 1.
		retVal.setLayout(new GridLayout(v.size(), 1));

		int height = 0;

		// add components
		for (Enumeration e = v.elements(); e.hasMoreElements();) {
			final Property p = (Property) e.nextElement();
			final PropertyComponent pc = new PropertyComponent(p);
			// Listens only to events named with this property's id, so each component's changes
			// are written back under that id.
			pc.addPropertyChangeListener(p.getPropertyId(), this.propertySheet);
			height = height + pc.getHeight();
			retVal.add(pc);
		} // for

		retVal.setSize(retVal.getWidth(), height);
		return retVal;
	}

	/**
	 * Cleanup.
	 * 
	 * @see javax.swing.plaf.ComponentUI#uninstallUI(javax.swing.JComponent)
	 */
	public void uninstallUI(final JComponent arg0) {
		super.uninstallUI(arg0);
		// Removes the panel, so the next installUI shows only the panel it builds.
		this.propertySheet.removeAll();
	}

	/**
	 * UI Factory.
	 * 
	 * @param component
	 * @return a UI
	 */
	public static ComponentUI createUI(final JComponent component) {
		// Each component gets a new instance, because the UI stores the sheet it was installed on.
		return new PropertySheetUI();
	}
}
