package de.torlalor.invoice.comod;

import de.torlalor.invoice.io.JInifile;

import de.torlalor.invoice.trace.JCibTrace;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Properties;

/**
 * This class holds typed properties with default values and flags.
 * Values can be read from and saved to INI files with sections.
 */
public class JComodProperties extends PropertyConfiguration implements Cloneable{
    /**
     * All three tables are keyed by property name and hold strings only. flags keeps the bit mask
     * as a decimal string, e.g. "15".
     */
    private Properties defaults= new Properties();
    private Properties values= new Properties();
    private Properties flags=new Properties();


    /**
     * Flag bits are combined with |. A settable and gettable IntProperty is 1|2|4|8 = 15, and
     * setting a value clears FLAG_DEFAULT, leaving 14.
     */
    protected static final int FLAG_DEFAULT= 1;
    static final int FLAG_SETTABLE= 2;
    static final int FLAG_GETTABLE= 4;

    /**
     * Value type:
     */
    private static final int FLAG_INT= 8;

    private static final int FLAG_BOOL= 16;
    static final int FLAG_STRING= 32;

    /** Alternative integer flag, set for LONG_PROPERTY
     */
    private static final int FLAG_INT_ALT= 128;
    static final int FLAG_NONE= 0;
    /**
     * Type codes passed to initializeProperty. Each known code maps to one type bit there, and an
     * unknown code adds none.
     */
    public static final int IntProperty= 1;
    public static final int BoolProperty= 2;
    public static final int StringProperty= 3;
    static final int LONG_PROPERTY= 4;
    static final int BYTE_ARRAY_PROPERTY= 5;
    static final int FLAG_BYTE_ARRAY= 64;
    /*
     * Constant for color Key (color)
     * Property names containing it are of type Color
     */
    static final String COLOR_KEY= "color";
    /*
     * Constant for file key (file)
     * Property names containing it are of type File
     */
    static final String FILE_KEY= "file";

    protected static final int DEFAULT_BUFFER_SIZE= 256;

    /**
     * Returns a new Instance of this Class with all data (clone).
     */
    public synchronized Object clone()
    {
        // Copies what the accessors return and then the fields, so a subclass that overrides the
        // accessors still gets this instance's entries merged in. The copy gets its own tables.
        JComodProperties clone= new JComodProperties();
        clone.defaults= (Properties)getDefaults().clone();
        clone.defaults.putAll(defaults);
        clone.flags=(Properties)getFlags().clone();
        clone.flags.putAll(flags);
        clone.values= (Properties)getValues().clone();
        clone.values.putAll(values);
        return clone;
    }

    /**
     * Gets the property value.
     *
     * @param propertyName
     */
    public Object getProperty(String propertyName)
    {
        int iPropertyValueType= FLAG_NONE;
        // A name without flags is treated as defaulted with no type, so getProperty returns null
        // for it.
        if (flags.getProperty(propertyName)== null)
        {   iPropertyValueType=FLAG_DEFAULT;
        }
        else
            iPropertyValueType= Integer.valueOf(flags.getProperty(propertyName));
        // While FLAG_DEFAULT is set, a typed empty value (0, false, "" or an empty array) is
        // returned. The defaults table is not consulted.
        if ((iPropertyValueType& FLAG_DEFAULT)!= 0)
        {
            if ((iPropertyValueType& FLAG_INT) > 0)
                return new Integer(0);
            else if ((iPropertyValueType& FLAG_BOOL) > 0)
                return new Boolean(false);
            else if ((iPropertyValueType& FLAG_INT_ALT) > 0)
                return new Integer(0);
            else if ((iPropertyValueType& FLAG_STRING) > 0)
                return "";
            else if ((iPropertyValueType& FLAG_BYTE_ARRAY) > 0)
                return new byte[0];
            else
                return null;
        }
        else
        {
            // Values are stored as strings and converted back here. A Boolean is true only for
            // "1". Integer.valueOf throws NumberFormatException if the stored text is not a whole
            // number.
            if ((iPropertyValueType& FLAG_INT) > 0)
                return Integer.valueOf(values.getProperty(propertyName));
            else if ((iPropertyValueType& FLAG_BOOL) > 0)
                return new Boolean(values.getProperty(propertyName).equals("1"));
            else if ((iPropertyValueType& FLAG_STRING) > 0)
                return values.getProperty(propertyName);
            else if ((iPropertyValueType& FLAG_BYTE_ARRAY) > 0)
                return values.getProperty(propertyName).getBytes();
            else if ((iPropertyValueType& FLAG_INT_ALT) > 0)
                return Integer.valueOf(values.getProperty(propertyName));
            else
                return null;
        }
    }

    /**
     * Gets the property as object.
     *
     * @param propertyID
     */
    public Property getPropertyObject(String propertyID)
    {
        // The default value fills the Property's name slot. When no default is given,
        // initializeProperty stores the property name there, so an initialized property always has
        // a name to show.
        return new Property(propertyID, defaults.getProperty(propertyID), values.getProperty(propertyID), getType(propertyID));
    }

    private int getTypeCode(String propertyName)
    {
        int iFlag;
        if (flags.getProperty(propertyName)== null)
            iFlag= 0;
        else
            iFlag= Integer.valueOf(flags.getProperty(propertyName)).intValue();
        // The bits are tested in this order, so if several type bits were set, string wins over
        // long, bool, int and byte array.
        if ((iFlag& FLAG_STRING) != 0)
            return StringProperty;
        else if ((iFlag& FLAG_INT_ALT) != 0)
            return LONG_PROPERTY;
        else if ((iFlag& FLAG_BOOL) != 0)
            return BoolProperty;
        else if ((iFlag& FLAG_INT) != 0)
            return IntProperty;
        else if ((iFlag& FLAG_BYTE_ARRAY)!= 0)
            return BYTE_ARRAY_PROPERTY;
        else
            return 0;
    }


    /**
     * Get the class of the property type.
     * return Class, Object if unknown.
     **/

    public Class getType(String propertyName)
    {
        // A name containing "file" or "color", in any case, decides the type before the flags do.
        // LONG_PROPERTY and BYTE_ARRAY_PROPERTY fall through to Object.
        if (propertyName.toLowerCase().contains(FILE_KEY))
            return File.class;
        if (propertyName.toLowerCase().contains(COLOR_KEY))
            return java.awt.Color.class;
        switch (getTypeCode(propertyName))
        {
            case IntProperty:
                return Integer.class;
            case BoolProperty:
                return Boolean.class;
            case StringProperty:
                return String.class;
        } // switch
        return Object.class;
    }

    /**
     * Sets property.
     *
     * @param propertyName
     * @param iPropertyValueType
     * @param defaultValue default value, the property name if null or empty
     * @param settable
     * @param gettable
     */
    public boolean initializeProperty(String propertyName, int iPropertyValueType, String defaultValue, boolean settable, boolean gettable)
    {
        if (propertyName == null)
            return false;
        // Starts with FLAG_DEFAULT, so getProperty returns the typed empty value until a value is
        // set.
        int iFlags= FLAG_DEFAULT;
        switch (iPropertyValueType)
        {
            case IntProperty:
                iFlags|= FLAG_INT;
                break;
            case BoolProperty:
                iFlags|= FLAG_BOOL;
                break;
            case StringProperty:
                iFlags|= FLAG_STRING;
                break;
            case LONG_PROPERTY:
                iFlags|= FLAG_INT_ALT;
                break;
            case BYTE_ARRAY_PROPERTY:
                iFlags|= FLAG_BYTE_ARRAY;
                break;
            default:
                break;
        }
        if (settable)
            iFlags|= FLAG_SETTABLE;
        if (gettable)
            iFlags|= FLAG_GETTABLE;
        defaults.put(propertyName, (defaultValue == null || defaultValue.equals(""))? propertyName: defaultValue);
        flags.put(propertyName, new String(String.valueOf(iFlags)));
        // Re-initializing a name discards any value set before.
        values.remove(propertyName);
        return true;
    }

    /**
     * Get the true value if property is accessible to get.
     *
     */
    public boolean isGetProperty(String propertyName)
    {
        String sFlag= flags.getProperty(propertyName);
        if (sFlag== null)
            return false;
        int iFlag= Integer.valueOf(sFlag).intValue();
        return (iFlag& FLAG_GETTABLE) != 0;
    }

    /**
     * Get the true value if property is accessible to set.
     *
     */
    public boolean isSetProperty(String propertyName)
    {
        String sFlag= flags.getProperty(propertyName);
        if (sFlag== null)
            return false;
        int iFlag= Integer.valueOf(sFlag).intValue();
        return (iFlag& FLAG_SETTABLE) != 0;
    }


    /**
     * Sets property.
     *
     * @param propertyName
     * @param newPropertyValueObject
     */
    public void setProperty(String propertyName, Object newPropertyValueObject)
    {
        if (propertyName == null || propertyName.length()== 0)
            return;
        int iFlag;
        // For a name not yet initialized, the flags become 0 once a value is set, so getProperty
        // returns null for it.
        if (flags.getProperty(propertyName)== null)
            iFlag= FLAG_DEFAULT;
        else
            iFlag= Integer.valueOf(flags.getProperty(propertyName));
        // if object is null or an empty string the default value is used
        if (newPropertyValueObject== null || ((iFlag& FLAG_STRING) > 0&& newPropertyValueObject instanceof String && ((String)newPropertyValueObject).length()== 0))
        {
            // Only String-typed properties treat "" as a reset. For other types an empty string is
            // stored as given.
            values.remove(propertyName);
            flags.put(propertyName, String.valueOf((iFlag|FLAG_DEFAULT)));
        }
        else
        {
            // Properties will hold their string representations
            if (newPropertyValueObject instanceof Boolean)
                values.put(propertyName, ((Boolean)newPropertyValueObject).booleanValue()? "1": "0");
            else if (newPropertyValueObject instanceof Integer)
                values.put(propertyName, String.valueOf(newPropertyValueObject));
            else if (newPropertyValueObject instanceof String)
                values.put(propertyName, newPropertyValueObject);
            else if (newPropertyValueObject instanceof byte[])
                values.put(propertyName, new String((byte[])newPropertyValueObject));
            else
                values.put(propertyName, String.valueOf(newPropertyValueObject));
            // Clearing FLAG_DEFAULT makes getProperty read from values from now on.
            flags.put(propertyName, String.valueOf(iFlag& ~FLAG_DEFAULT));
        }
    }

    /**
     * **************************************************************************
     * Gets the default values, protected to get and change by derived classes.
     */
    protected Properties getDefaults()
    {
        return defaults;
    }

    /**
     * **************************************************************************
     * Gets the set property values, package protected.
     */
    Properties getValues()
    {
        return values;
    }

    /**
     * **************************************************************************
     * Gets property flags. Has to be protected to allow derived classes to by
     * pass formal settings for read only values. Calling functions are
     * responsible, that values do not get inconsistent.
     */
    protected Properties getFlags()
    {
        return flags;
    }

    /**
     * Clear all Property values.
     */
    public void clear()
    {
        flags.clear();
        defaults.clear();
        values.clear();
    }

    /* Initialization hook.
     *
     */
    public void initialize()
    {
        super.initialize();
    }

    /* Save hook, does nothing here.
     *
     */
    public void save()
    {
    }


    /*************************************************************************
     * Gets the default value of a property.
     *
     * return default value
     */
    protected String getDefaultValue(String propertyName)
    {
        return defaults.getProperty(propertyName);
    }
    // ****************************************************************************
    /**
     * Read Properties from a section of an Inifile. Only settable
     * properties with non-empty values are taken over.
     *
     * @param propertyFileName IniFile to read.
     ***/
    public boolean readProperties(String propertyFileName,String propertySection)
    {
        JInifile sect= new JInifile();
        InputStream is= null;
        File f= new File(propertyFileName);
        JCibTrace.trace(JCibTrace.LINE_SEPARATOR+ "read Properties: "+ f.getAbsolutePath()+
                JCibTrace.LINE_SEPARATOR);
        try
        {
            // A missing file counts as success, with nothing read.
            is= new FileInputStream(propertyFileName);
            if (!(sect.read(is)))
            {
                is.close();
                return false;
            }
            is.close();
            if (sect.getSection(propertySection) != null)
            {
                Properties inifile= sect.getSection(propertySection);
                Enumeration keys= inifile.keys();
                while (keys.hasMoreElements())
                {
                    String key= (String)keys.nextElement();
                    String value= inifile.getProperty(key);
                    // Only keys already initialized as settable, and only non-empty values, are
                    // taken over. Other keys in the section are ignored.
                    if (isSetProperty(key) && value.length()> 0)
                    {
                        JCibTrace.trace("setting Property ["+
                                propertySection+ "] "+ key+ "="+ value+ " from Inifile "+ propertyFileName+ "\n");
                        // isSetProperty has confirmed a flags entry exists, so this lookup finds a
                        // number.
                        int iFlag= Integer.valueOf(flags.getProperty(key)).intValue();
                        flags.put(key, String.valueOf(iFlag & ~FLAG_DEFAULT));
                        values.put(key, value);
                    }
                }
            }
            return true;
        }
        catch (FileNotFoundException ng)
        {
            return true;
        }
        catch (Exception ex)
        {
            return false;
        }
    }

    /**
     * Save settable Properties to a section of an Inifile
     *
     * @param propertyFileName IniFile to write.
     ***/

    protected boolean saveSection(String propertyFileName, String propertySection)
    {
        JInifile sect= new JInifile();
        InputStream is= null;
        OutputStream os= null;
        File f= new File(propertyFileName);
        try
        {
            try
            {
                // The existing file is read first so other sections survive. Only this section is
                // replaced.
                is= new FileInputStream(f.getAbsolutePath());
                if (!(sect.read(is)))
                {
                    is.close();
                    return false;
                }
                is.close();
            }
            catch (FileNotFoundException ng)
            {
                // no file yet: start with an empty inifile
            }
            catch (Exception ex)
            {
                return false;
            }
            sect.removeSection(propertySection);
            // Only explicitly set values are written. Defaulted properties are left out of the
            // section.
            Enumeration keys= values.keys();
            while (keys.hasMoreElements())
            {
                String key= (String)keys.nextElement();
                String value= values.getProperty(key);
                if (value.length()> 0 && isSetProperty(key))
                {
                    JCibTrace.trace("adding ["+ propertySection+ "] "+ key+ "="+ value+ " to Inifile "+ f.getAbsolutePath()+ "\n");
                    sect.addEntry(propertySection, key, value);
                }
            }
            // The file is created or overwritten in full with the merged content.
            os= new FileOutputStream(f.getAbsolutePath());
            if (!(sect.write(os)))
            {
                os.close();
                return false;
            }
            os.close();
            return true;
        }
        catch (Exception ex)
        {
            return false;
        }
    }
    
    public boolean containsKey(Object key)
    {
	    // Reports whether a name was initialized, by checking the defaults table.
	    if (defaults!=null) {
		if (key==null)
			return false;
		return defaults.containsKey(key);
	    }
	    else 
		    return false;
    }

}
