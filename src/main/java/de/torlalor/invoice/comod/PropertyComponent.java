package de.torlalor.invoice.comod;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.UIManager;

public class PropertyComponent extends JComponent
{

	/**
	 * Constant for UI class. Dont't change this value
	 */
	private static final String UI_CLASS_ID = "PropertyComponentUI";

	/**
	 * Property of the component
	 */
	private final Property property;

	static
	{
		// UIManager.getUI finds the delegate class by getUIClassID, so this mapping must be in
		// place before any instance calls updateUI.
		UIManager.getDefaults().put(UI_CLASS_ID,
				"de.torlalor.invoice.comod.PropertyComponentUI");
	}

	/**
	 * Get string key of UI class
	 * 
	 * @return String UI class identifier
	 */
	public String getUIClassID()
	{
		return UI_CLASS_ID;
	}

	/**
	 * Update UI of component using UIManager
	 */
	public void updateUI()
	{
		setUI(UIManager.getUI(this));
	}

	/**
	 * Get UI for this component
	 * 
	 * @return ComponentUI component
	 */
	public PropertyComponentUI getUI()
	{
		return (PropertyComponentUI) ui;
	}

	/**
	 * Constructor
	 * 
	 * @param newProperty
	 *            Property
	 */
	public PropertyComponent(Property newProperty)
	{
		super();
		// The property is assigned before updateUI because installing the UI builds the panel from
		// this component's property getters.
		property = newProperty;
		updateUI();
	}

	/**
	 * Get property ID Delegate for property class
	 * 
	 * @return String Property ID
	 */
	public String getPropertyID()
	{
		return property.getPropertyId();
	}

	/**
	 * Get property name Delegate for property class
	 * 
	 * @return String Property Name
	 */
	public String getPropertyName()
	{
		return property.getPropertyName();
	}

	/**
	 * Get property value Delegate for property class
	 * 
	 * @return String Property Value
	 */
	public String getPropertyValue()
	{
		return property.getPropertyValue();
	}

	/**
	 * @param newPropertyValue
	 *            The propertyValue to set. Fires propertyChange event on
	 *            component using old value from Property and new value received
	 */
	public void setPropertyValue(String newPropertyValue)
	{
		// Fired before the store so the old value is still readable. Component.firePropertyChange
		// sends nothing when old and new values are equal and non-null.
		firePropertyChange(getPropertyID(), getPropertyValue(),
				newPropertyValue);
		property.setPropertyValue(newPropertyValue);
	}

	/**
	 * Get property type Delegate for property class
	 * 
	 * @return Class PropertyType
	 */
	public Class getPropertyType()
	{
		return property.getPropertyType();
	}

	/**
	 * @see javax.swing.JComponent#getPreferredSize()
	 */
	public Dimension getPreferredSize()
	{
		return super.getPreferredSize();
	}

	/**
	 * @see javax.swing.JComponent#getMaximumSize()
	 */
	public Dimension getMaximumSize()
	{
		// Minimum and maximum follow the preferred size so layouts keep the component at that
		// size.
		return getPreferredSize();
	}

	/**
	 * @see javax.swing.JComponent#getMinimumSize()
	 */
	public Dimension getMinimumSize()
	{
		return getPreferredSize();
	}
}
