package de.torlalor.invoice.io;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.filechooser.FileFilter;

/**
 * The class filters files by their extensions. A text description of those extensions may
 * also be specified.
 * 
 * 
 * <p>
 * Example:
 * 
 * <pre>
 * JFileChooser chooser = new JFileChooser();
 * FileFilter filter = new JCibFileFilter(&quot;jpg&quot;, &quot;JPG Images&quot;);
 * chooser.setFileFilter(filter);
 * int returnVal = chooser.showOpenDialog(parent);
 * </pre>
 */

public class JCibFileFilter extends FileFilter {
    /**
     * Keys are lower-cased extensions and the values are never read, so only key presence matters.
     * A "*" key makes the filter accept every file.
     */
    private Hashtable extensions = new Hashtable(5);

    private String description;

    private String cachedDescription;

    /**
     * Defaults to true, so a filter with a description still lists its extensions unless this is
     * switched off.
     */
    private boolean extensionListInDescription = true;

    private static String typeUnknownDescription = "Type Unknown";

    private static String hiddenFileDescription = "Hidden File";

    /**
     * Creates a file filter without any extensions.
     */
    public JCibFileFilter() {
        this.extensions = new Hashtable();
    }

    /**
     * Creates a file filter from the given string array and description.
     * 
     * @param filters
     *            array of extensions
     * @param description
     *            file type description
     * 
     * @see #addExtension
     */
    public JCibFileFilter(String[] filters, String description) {
        // The array must not be null; an empty one leaves the filter without extensions.
        for (String filter : filters) {
            // add filters one by one
            addExtension(filter);
        }

        if (description != null) {
            setDescription(description);
        }
    }

    /**
     * Creates a file filter from the given string array. The default description is used.
     * 
     * @param filters
     *            File Filters
     * 
     * @see #addExtension
     */
    public JCibFileFilter(String[] filters) {
        this(filters, null);
    }

    /**
     * Creates a file filter that matches files with the given extension. {@literal For
     * example: new JCibFileFilter("jpg", "JPEG Image Files");} .
     * 
     * @param extension
     *            file extension
     * 
     * @param description
     *            file type description
     * 
     * @see #addExtension
     */
    public JCibFileFilter(String extension, String description) {
        // A null extension adds nothing.
        if (extension != null) {
            addExtension(extension);
        }

        if (description != null) {
            setDescription(description);
        }
    }

    /**
     * Creates a file filter that matches files with the given extension. {@literal For
     * example: new JCibFileFilter("jpg");} .
     * 
     * @param extension
     *            file extension
     * 
     * @see #addExtension
     */
    public JCibFileFilter(String extension) {
        this(extension, null);
    }

    /**
     * Return true if this file should be shown in the directory pane, false if it shouldn't.
     * 
     * @param f
     *            File
     * @return true if file should be accepted
     */
    @Override
    public boolean accept(File f) {
        // A null file is rejected. Directories are always accepted so the chooser can still
        // navigate into folders.
        if (f != null) {
            if (f.isDirectory()) {
                return true;
            }

            // A "*" entry accepts every file whatever its extension; lower-casing leaves "*"
            // unchanged.
            if (this.extensions.get("*") != null) {
                return true;
            }

            // getExtension lower-cases its result, so "SCAN.PDF" matches an entry added as "pdf"
            // or "PDF".
            if ((this.getExtension(f) != null) && (this.extensions.get(this.getExtension(f)) != null)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Adds a filetype "dot" extension to filter against.
     * <p>
     * For example: the following code will create a filter that filters out all files except those that end in ".jpg" and
     * ".tif":
     * <p>
     * &nbsp;&nbsp;&nbsp;&nbsp;JCibFileFilter filter = new JCibFileFilter();<br>
     * &nbsp;&nbsp;&nbsp;&nbsp;filter.addExtension("jpg");<br>
     * &nbsp;&nbsp;&nbsp;&nbsp;filter.addExtension("tif");
     * 
     * @param extension
     *            file extension to be added
     */
    public void addExtension(String extension) {
        if (this.extensions == null) {
            this.extensions = new Hashtable(5);
        }

        // Lower-casing makes matching case-insensitive, and adding the same extension twice keeps
        // one entry. The extension must not be null.
        this.extensions.put(extension.toLowerCase(), this);
        // Drops the cached text so the next getDescription includes the new extension.
        this.cachedDescription = null;
    }

    /**
     * Returns the human readable description of this filter. For example: "JPEG and GIF Image Files (*.jpg, *.gif)"
     * 
     * @see setDescription
     * @see setExtensionListInDescription
     * @see isExtensionListInDescription
     */
    @Override
    public String getDescription() {
        // The cached text stays valid until addExtension, setDescription or
        // setExtensionListInDescription clears it.
        if (this.cachedDescription == null) {
            if ((this.description == null) || this.isExtensionListInDescription()) {
                // For example, description "Images" with "jpg" and "gif" gives "Images (*.jpg,
                // *.gif)". The order follows the Hashtable's key enumeration, not insertion order.
                this.cachedDescription = (this.description == null) ? "(" : this.description + " (";

                // build the description from the extension list
                Enumeration extensions = this.extensions.keys();

                if (extensions.hasMoreElements()) {
                    this.cachedDescription += "*." + extensions.nextElement();

                    while (extensions.hasMoreElements()) {
                        this.cachedDescription += ", *." + extensions.nextElement();
                    }
                }

                this.cachedDescription += ")";
            } else {
                // Reached only when a description exists and the extension list is switched off.
                this.cachedDescription = this.description;
            }
        }

        return this.cachedDescription;
    }

    /**
     * Return the extension portion of the file's name .
     * 
     * @param f
     *            File
     * @return extension
     * 
     * @see #getExtension
     * @see FileFilter#accept
     */
    protected String getExtension(File f) {
        if (f != null) {
            String filename = f.getName();
            // The last dot counts, so "a.tar.gz" yields "gz".
            int i = filename.lastIndexOf('.');

            // i > 0 gives ".profile" no extension, and the upper bound gives "file." no extension
            // either.
            if ((i > 0) && (i < (filename.length() - 1))) {
                return filename.substring(i + 1).toLowerCase();
            }
        }

        return null;
    }

    /**
     * Determines whether the extension list (.jpg, .gif, etc) should show up in the human readable description.
     * 
     * @return true if the list of extensions is in the description
     * 
     * @see setExtensionListInDescription
     * @see getDescription
     */
    public boolean isExtensionListInDescription() {
        return this.extensionListInDescription;
    }

    /**
     * Sets the human readable description of this filter. For example: filter.setDescription("Gif and JPG Images");
     * 
     * @param description
     *            the description of the filter
     * 
     * @see setDescription
     * @see setExtensionListInDescription
     * @see isExtensionListInDescription
     */
    public void setDescription(String description) {
        this.description = description;
        // Forces getDescription to rebuild the text.
        this.cachedDescription = null;
    }

    /**
     * Determines whether the extension list (.jpg, .gif, etc) should show up in the human readable description.
     * 
     * Only relevant if a description was provided in the constructor or using setDescription();
     * 
     * @param extensionListInDescription
     *            true if list of extensions shall be added to the description
     * 
     * @see setDescription
     * @see isExtensionListInDescription
     */
    public void setExtensionListInDescription(boolean extensionListInDescription) {
        // Has effect only with a non-null description; without one, the list is always shown.
        this.extensionListInDescription = extensionListInDescription;
        this.cachedDescription = null;
    }
}
