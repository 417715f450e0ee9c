package de.torlalor.invoice.comod;

import java.awt.Dimension;
import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * A component that shows the properties of a property configuration and
 * writes changed values back into it.
 */
public class PropertySheet extends JComponent implements PropertyChangeListener {
	private static final String uiClassId = "PropertySheetUI";

	private PropertyConfiguration propertyConfiguration;

	private final Vector properties = new Vector();

	static {
		// Registers the UI class name under getUIClassID(), so that UIManager.getUI(this) in
		// updateUI() can resolve a UI for this component.
		UIManager.getDefaults().put(uiClassId, "de.torlalor.invoice.comod.PropertySheetUI");
	}

	/**
	 * Creates a property sheet for the property configuration.
	 */
	public PropertySheet(
			final PropertyConfiguration propertyConfigurationParameter) {
		super();

		this.setPropertyConfiguration(propertyConfigurationParameter);
	}

	/**
	 * Returns the PropertySheetUI.
	 * 
	 * @return the UI
	 */
	public PropertySheetUI getUI() {
		return (PropertySheetUI) this.ui;
	}

	/**
	 * Gets the attached property configuration.
	 * 
	 * @return the property configuration
	 */
	public PropertyConfiguration getPropertyConfiguration() {
		return this.propertyConfiguration;
	}

	/**
	 * Sets the property configuration for this property sheet.
	 * 
	 * @param propertyConfigurationParameter
	 */
	public void setPropertyConfiguration(
			final PropertyConfiguration propertyConfigurationParameter) {
		this.propertyConfiguration = propertyConfigurationParameter;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see javax.swing.JComponent#getUIClassID()
	 */
	@Override
	public String getUIClassID() {
		return uiClassId;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see javax.swing.JComponent#updateUI()
	 */
	@Override
	public void updateUI() {
		this.setUI(UIManager.getUI(this));
	}

	/**
	 * Returns the live vector, not a copy. The UI reads it when it builds its panel.
	 */
	public Vector getProperties() {
		return this.properties;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see javax.swing.JComponent#paint(java.awt.Graphics)
	 */
	@Override
	public void paint(final Graphics g) {
		super.paint(g);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see javax.swing.JComponent#getPreferredSize()
	 */
	@Override
	public Dimension getPreferredSize() {
		return super.getPreferredSize();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see javax.swing.JComponent#getMaximumSize()
	 */
	@Override
	public Dimension getMaximumSize() {
		// Minimum and maximum both equal the preferred size, so layouts neither stretch nor shrink
		// the sheet.
		return this.getPreferredSize();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see javax.swing.JComponent#getMinimumSize()
	 */
	@Override
	public Dimension getMinimumSize() {
		return this.getPreferredSize();
	}

	/**
	 * ${@inheritDoc}.
	 * 
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	public void propertyChange(final PropertyChangeEvent evt) {
		final String propertyId = evt.getPropertyName();
		// The event's property name is used as the property id. The configuration must be set
		// before any change arrives.
		this.propertyConfiguration.setProperty(propertyId, evt.getNewValue());
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see java.awt.Component#setVisible(boolean)
	 */
	@Override
	public void setVisible(final boolean aFlag) {
		// Reinstalls the UI on every call, so the panel is rebuilt from the properties added so
		// far. Call add() before making the sheet visible.
		this.updateUI();
		super.setVisible(aFlag);
	}

	/**
	 * Convenience method for adding a Property to a PropertySheet.
	 * 
	 * @param pcId
	 * @return the property object taken from the property configuration.
	 */
	public Property add(final String pcId) {
		// The configuration must be set first. The same id can be added twice, and each entry gets
		// its own row.
		final Property retVal = this.getPropertyConfiguration().getPropertyObject(pcId);

		this.properties.add(retVal);
		return retVal;
	}

	/**
	 * Default constructor.
	 */
	public PropertySheet() {
		// This constructor leaves the configuration null, so call setPropertyConfiguration()
		// before add() or before any change event.
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		this.setOpaque(true);
	}
}
