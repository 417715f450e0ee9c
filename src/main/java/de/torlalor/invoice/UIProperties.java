/*
 * Looks up UI strings in a resource bundle loaded once with the default locale; a missing key
 * returns the key wrapped in exclamation marks, for example "!title!".
 */
package de.torlalor.invoice;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class UIProperties {

  private static final String bundleName = "de.torlalor.invoice.resource.ui";

  private static final ResourceBundle bundle = ResourceBundle.getBundle(bundleName);

  /**
   * No instances, static methods only.
   */
  private UIProperties() {
  }

  public static String getString(final String key) {
    try {
      return bundle.getString(key); 
    } catch (final MissingResourceException me) {
      return '!' + key + '!';
    }
  }
}
