package de.torlalor.invoice.comod;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Class to restore application configuration. Have to be extented by
 * application specific methods to browse and edit default values and actual configuration.
 */
public abstract class PropertyConfiguration
{
	/**
	 * This constant indicates that data are stored in XML files
	 */
	public static int FORMAT_XML = 1;
	/**
	 * This constant indicates that data are stored in Property files using key-value pairs
	 */
	public static int FORMAT_PROPERTIES = 2;

    /**
     * ProperyChangeSupport, which has 
     * to raise an event if a property changes
     */
    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    

   
	/**
	 * Initialization hook.
	 */
	public void initialize()
	{
		// hook method
	}


    /**
     * Saves the configuration.
     * The implementation decides the strategy to save.
     */
    public abstract void save();

	/**
	 * Gets a property
	 * 
	 * @param aPropertyName
	 *            name of the property
	 * @return value of property
	 */
	public abstract Object getProperty(String aPropertyName);

	/**
	 * Gets the property as object.
	 * 
	 * @param aPropertyName
	 * @return Property object
	 */
	public abstract Property getPropertyObject(String aPropertyName);

	/**
	 * Set a property value
	 * 
	 * @param aPropertyName
	 *            name of the property
	 * @param aPropertyValue
	 *            new value of the property
	 */
	public abstract void setProperty(String aPropertyName,
			Object aPropertyValue);

    /**
     * Initialization of the configuration for different systems.
     * 
     * @param aConfigurationPath Path to the configuration file
     * @param aTypeRestriction Type of configuration storage (xml or ini)
     */
    public void initialize(String aConfigurationPath, int aTypeRestriction){
    // hookmethod
    };


    /**
     * Adds a PryopertyCnhangeListener.
     * The listener will be registered for all Properties.
     * @param l
     */
    public void addPropertyChangeListener(PropertyChangeListener l)
    {
        if (changeSupport != null)
        {
            // Registered without a name, the listener is told about every property. The same
            // listener can be added more than once and is then notified once per registration.
            changeSupport.addPropertyChangeListener(l);
        }
    }

    /**
     * Adds a PropertyChangeListener for a specific property.
     *
     * @param name The name of the property to listen on.
     * @param l The PropertyChangeListener to be added
     */
    public void addPropertyChangeListener(String name, PropertyChangeListener l)
    {
        if (changeSupport != null)
        {
            // Listeners added here are told only about changes to the named property.
            changeSupport.addPropertyChangeListener(name, l);
        }
    }


    /**
     * Removes a PropertyChangeListener.
     *
     * @param l The PropertyChangeListener to be removed
     */
    public void removePropertyChangeListener(PropertyChangeListener l)
    {
        if (changeSupport != null)
        {
            // Removes one registration of the listener. A listener that was never added is
            // ignored.
            changeSupport.removePropertyChangeListener(l);
        }
    }


    /**
     * Removes a PropertyChangeListener for a specific property.
     *
     * @param name The name of the property that was listened on.
     * @param l The PropertyChangeListener to be removed
     */
    public void removePropertyChangeListener(String name, PropertyChangeListener l)
    {
        if (changeSupport != null)
        {
            // Only removes a registration made under the same name.
            changeSupport.removePropertyChangeListener(name, l);
        }
    }

    /**
     * Reports a bound property update to any registered listeners.
     * @param propertyName Name of changed property
     * @param oldValue old value of property
     * @param newValue new value of property
     */
    public void firePropertyChange
    (String propertyName, Object oldValue, Object newValue){
        // PropertyChangeSupport sends nothing when old and new values are equal and non-null.
        // Listeners added without a name receive every change, and named ones only changes to that
        // name.
        changeSupport.firePropertyChange(propertyName, oldValue, newValue);
    };


}
