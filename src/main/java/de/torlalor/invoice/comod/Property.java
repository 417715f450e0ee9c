package de.torlalor.invoice.comod;

/**
 * This class provides part of Properties from an Properties file. On default
 * Properties are loaded with name and value. Optional you can setup also
 * the type.
 */
public class Property
{
	/**
	 * Property ID
	 */
	private String propertyId = null;
	/**
	 * Property Name
	 */
	private String propertyName = null;
	/**
	 * Property value
	 */
	private String propertyValue = null;
	/**
	 * Property type
	 */
	private Class propertyType = null;

	/**
	 * Stores the four values as given, and none is checked for null.
	 * JComodProperties.getPropertyObject passes the default value as the name, which
	 * PropertyComponentUI shows as the label.
	 */
	public Property(String newPropertyId, String newPropertyName,
			String newPropertyValue, Class newPropertyType)
	{
		super();
		propertyId = newPropertyId;
		propertyName = newPropertyName;
		propertyValue = newPropertyValue;
		propertyType = newPropertyType;
	}

	/**
	 * @return Returns the propertyName.
	 */
	public String getPropertyName()
	{
		return propertyName;
	}

	/**
	 * @return Returns the propertyType.
	 */
	public Class getPropertyType()
	{
		return propertyType;
	}

	/**
	 * @return Returns the propertyValue.
	 */
	public String getPropertyValue()
	{
		return propertyValue;
	}

	/**
	 * @param newPropertyValue
	 *            The propertyValue to set.
	 */
	public void setPropertyValue(String newPropertyValue)
	{
		propertyValue = newPropertyValue;
	}

	/**
	 * @return Returns the propertyID.
	 */
	public String getPropertyId()
	{
		return propertyId;
	}

	/**
	 * @param newPropertyName
	 *            The propertyName to set.
	 */
	public void setPropertyName(String newPropertyName)
	{
		propertyName = newPropertyName;
	}

	/**
	 * @param newPropertyType
	 *            The propertyType to set.
	 */
	public void setPropertyType(Class newPropertyType)
	{
		propertyType = newPropertyType;
	}

	/**
	 * @param newPropertyId
	 *            The propertyId to set.
	 */
	public void setPropertyId(String newPropertyId)
	{
		propertyId = newPropertyId;
	}

}
