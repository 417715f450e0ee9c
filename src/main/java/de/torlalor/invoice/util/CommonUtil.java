/*
 * Finds version strings in two ways: getVersion scans the class path for "name-" and takes the
 * text up to the next ".jar", while readVersionNumber reads the manifest implementation version of
 * a class's package. The String overload loads the class by name and delegates to the Class
 * overload.
 */
package de.torlalor.invoice.util;

import de.torlalor.invoice.UIProperties;

/**
 * Helper class for reading version numbers.
 */
public class CommonUtil {

    public static String getVersion(String name) {

        String version = "";
        if (name == null || name.trim().length() <= 0) {
            return version;
        }
        String search = new StringBuilder().append(name).append("-").toString();
        String exp = System.getProperty("java.class.path");
        int pos = exp.indexOf(search);
        // A match at index 0 is skipped; "lib/foo-1.2.jar" with name "foo" yields "1.2", and with
        // no later ".jar" the result is "".
        if (pos > 0) {
            version = exp.substring(pos + search.length());
            pos = version.indexOf(".jar");
            version = (pos >= 0) ? version.substring(0, pos) : "";
        }
        return version;
    }

    public static String readVersionNumber(Class cd) {
        if (cd != null) {
            String verNo = cd.getPackage().getImplementationVersion();
            if (verNo == null || verNo.trim().length() ==0 ) {
                return UIProperties.getString("JCibInvoiceSepa.NO_VERSION_NUMBER");
            }
            verNo = verNo.trim();
            // Keeps only the first word, so "1.4 build 7" becomes "1.4".
            int i = verNo.indexOf(' ');
            if (i > 0) {
                verNo = verNo.substring(0,i);
            }
            
            return verNo;
        }
        return "Class is null -> no version number.";
    }

    public static String readVersionNumber(String className) {
        Class cd = null;
        if (className != null) {
            try {
                cd = Class.forName(className);
            } catch (ClassNotFoundException e) {
                return "Class not found.";
            }
        }
        return readVersionNumber(cd);
    }
}
