/*
 * Keeps window and layout settings in a properties file. Each getter loads the whole file again,
 * and each setter loads it, changes one key and rewrites the whole file, so only the File is held
 * between calls. Failures are traced, after which getters return null and setters write nothing. A
 * missing file reads as empty properties.
 */
package de.torlalor.invoice;

import de.torlalor.invoice.trace.JCibTrace;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * The UserPreferences class provides access to the bean's user preferences file,
 * by default in ${user.home}.
 */
public class UserPreferences {

  private static final String defaultFilePath = System.getProperty("user.home") + File.separator + "JCibInvoiceSepa.prefs";
  private static final String frameBoundsKey = "FrameBounds";
  private static final String magnifierPositionKey = "MagnifierPosition";
  private static final String toolbarPositionKey = "ToolbarPosition";
  private static final String tabPaneOpenKey="TabPaneOpen";
  private static final String selectedTabKey = "SelectedTab";
  
  private File file;

  public UserPreferences(final String filePath) {
    super();
    JCibTrace.traceln("Initialize Userpreferences: " + filePath);
    // A null or blank path falls back to JCibInvoiceSepa.prefs in the user's home directory.
    if (filePath == null || filePath.trim().length() == 0) {
      this.file = new File(defaultFilePath);
      } else {
        this.file = new File(filePath);
      }
  }

  public void saveTabPaneStatus(final boolean open) { 
    try {
      StringBuffer sb = new StringBuffer();
      // The flag is stored as "true" or "false".
      sb.append(open);
      Properties props = loadUserPreferences();
      props.put(tabPaneOpenKey, sb.toString());
      saveUserPreferences(props);
    } catch (Exception exc) {
      JCibTrace.trace("ERROR: could not save tabpane status\n", exc);
    }
  }
  
  public Boolean getIsTabpaneOpen() {
    try {
      Properties p = loadUserPreferences();
      String Tabpane = (String)p.get(tabPaneOpenKey);
      if (Tabpane == null) return null;
      // The match ignores case. Any other stored value gives false, and a missing key gives null.
      if (Tabpane.toUpperCase().equals("TRUE")) return true;
      return false;
    } catch(Exception exc) {
      JCibTrace.trace("ERROR: could not load tabpane status\n", exc);
      return null;
    }
  }
  
  public void saveSelectedTab(final String tabname) {
    try {
      StringBuffer sb = new StringBuffer();
      // A null name is stored as the text "null" and is read back as that text.
      sb.append(tabname);
      Properties props = loadUserPreferences();
      props.put(selectedTabKey, sb.toString());
      saveUserPreferences(props);
    } catch (Exception exc) {
      JCibTrace.trace("ERROR: could not save selected tab\n", exc);
    }    
  }
   
  public String getSelectedTabOnStart() {
    try {
      Properties p = loadUserPreferences();
      String tabname = (String)p.get(selectedTabKey);
      return tabname;
    } catch(Exception exc) {
      JCibTrace.trace("ERROR: could not load tabpane status\n", exc);
      return null;
    }
  }
    
  public void saveToolbarLocation(final String Border) {
    try {
      StringBuffer sb = new StringBuffer();
      sb.append(Border);
      Properties props = loadUserPreferences();
      props.put(toolbarPositionKey, sb.toString());
      saveUserPreferences(props);
    } catch (Exception exc) {
      JCibTrace.trace("could not save the window's bounds\n", exc);
    }
  }
	
  public Integer getToolbarLocation() {
    try {
      Properties p = loadUserPreferences();
      String ToolbarPosition = (String)p.get(toolbarPositionKey);
      if (ToolbarPosition == null) return null;
      // The stored text is expected to be a border name such as "North"; it is saved unchanged,
      // without any check.
      ToolbarPosition = ToolbarPosition.trim();
      // These numbers match the SwingConstants values TOP 1, LEFT 2, BOTTOM 3 and RIGHT 4.
      // Anything else gives null.
      if (ToolbarPosition.equals("East")) return new Integer(4);
      else if (ToolbarPosition.equals("North")) return new Integer(1);
      else if (ToolbarPosition.equals("West")) return new Integer(2);
      else if (ToolbarPosition.equals("South")) return new Integer(3);
      return null;
    } catch(Exception exc) {
      JCibTrace.trace("could not load magnifier position\n", exc);
      return null;
    }
  }
  
  public void saveMagnifierLocation(final Window window) {
    try {
      StringBuffer sb = new StringBuffer();
      // A null window returns before the file is touched.
      if (window==null) return;
      Point pos = window.getLocation();
      sb.append(pos.x).append(",").append(pos.y);
      Properties props = loadUserPreferences();
      props.put(magnifierPositionKey, sb.toString());
      saveUserPreferences(props);
    } catch (Exception exc) {
      JCibTrace.trace("could not save the window's bounds\n", exc);
    }
  }
  
  public Point getMagnifierLocation() {
    try {
      Properties p = loadUserPreferences();
      String magnifierLoc = (String)p.get(magnifierPositionKey);
      if (magnifierLoc == null) return null;
      magnifierLoc = magnifierLoc.trim();
      // Negative coordinates are allowed; for example, "-8,120" gives Point(-8,120). A number too
      // large for an int makes parseInt throw, which is caught and gives null.
      if (!magnifierLoc.matches("-?\\d+,-?\\d+")) return null;
      String[] sa = magnifierLoc.split(",");
      Point pos = new Point();
      pos.x = Integer.parseInt(sa[0]);
      pos.y = Integer.parseInt(sa[1]);
      return pos;
    } catch(Exception exc) {
      JCibTrace.trace("could not load magnifier position\n", exc);
      return null;
    }
  }

  public void saveWindowBounds(final Window window) {
    try {
      StringBuffer sb = new StringBuffer();
      Rectangle bounds = window.getBounds();
      // Stored as "x,y,width,height", for example "0,0,1440,810".
      sb.append(bounds.x).append(",").append(bounds.y).append(",").append(bounds.width).append(",").append(bounds.height);
      Properties props = loadUserPreferences();
      props.put(frameBoundsKey, sb.toString());
      saveUserPreferences(props);
    } catch (Exception exc) {
      JCibTrace.trace("could not save the window's bounds\n", exc);
    }
  }
  
  public Rectangle getFrameBounds() {
    try {
      Properties p = loadUserPreferences();
      String bndsStr = (String)p.get(frameBoundsKey);
      if (bndsStr == null) return null;
      bndsStr = bndsStr.trim();
      // Only x and y may be negative; width and height must be plain digits.
      if (!bndsStr.matches("-?\\d+,-?\\d+,\\d+,\\d+")) return null;
      String[] sa = bndsStr.split(",");
      Rectangle bnds = new Rectangle();
      bnds.x = Integer.parseInt(sa[0]);
      bnds.y = Integer.parseInt(sa[1]);
      bnds.width = Integer.parseInt(sa[2]);
      bnds.height = Integer.parseInt(sa[3]);
      return bnds;
    } catch(Exception exc) {
      JCibTrace.trace("could not load frame position\n", exc);
      return null;
    }
  }

  public Properties loadUserPreferences() {
    FileInputStream fis = null;
    Properties props = new Properties();
	  // Without a file, the result is empty and no stream is opened.
	  if (!file.exists()) return props;
	  try {
		  fis = new FileInputStream(file);
		  props.load(fis);
	  } catch (Exception exc) {
	    // On a read failure, the properties loaded up to that point are returned.
	    JCibTrace.trace("Can't load user preferences: ",exc);
	  } finally {
      try {
        if(fis!=null) fis.close();
      } catch (Exception exc) {
        JCibTrace.trace("Can't close user preferences file: ",exc);
      }
    }
	  return props;
  }

	public void saveUserPreferences(final Properties preferences) {
		FileOutputStream fos = null;
		try {
			// The file is replaced as a whole, so callers must pass every key they want to keep,
			// as the setters do by loading first.
			fos = new FileOutputStream(file);
			preferences.store(fos, "JCibInvoiceSepa User Preferences File");
		} catch (Exception exc) {
			JCibTrace.trace("could not save user preferences", exc);
		} finally {
      try {
        if(fos!=null) fos.close();
      } catch (Exception exc) {
        JCibTrace.trace("could not close user preferences file after saving", exc);
      }
			
		}
	}
}
