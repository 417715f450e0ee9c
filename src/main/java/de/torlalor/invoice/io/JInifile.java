package de.torlalor.invoice.io;

import de.torlalor.invoice.trace.JCibTrace;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

/**
 * Class, that helps to read .ini files.
 *
 */
public final class JInifile {
    /**
     * Sections. Keys are section names, values are Properties objects.
     */
    protected Hashtable sections;
    
    /**
     * Create a new Inifile.
     */
    public JInifile() {
        // Maps section name to Properties. Writing follows the Hashtable's order, not the order in
        // which sections were read or added.
        sections = new Hashtable();
    }
    
    /**
     * Add a new entry to the ini-file specified by section name, key name and
     * value.
     */
    public void addEntry(final String section, final String key, final String value) {
        // Sections are created on first use. A repeated key replaces the earlier value. Hashtable
        // rejects null keys and values.
        Properties props = (Properties) sections.get(section);
        if (props == null) {
            props = new Properties();
            sections.put(section, props);
        }
        props.put(key, value);

    }
    
    /**
     * Returns null for an unknown section.
     */
    public Properties getSection(final String section) {
        return (Properties) sections.get(section);
    }
    
    /**
     * Loads content of the ini from {@link InputStream}.
     */
    public boolean read(final InputStream in) {
        try {
            int bytesAvailable = 0;
            String buffer = "";
            // Reads to the end of the stream and decodes the whole content at once with the
            // platform default charset.
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            byte[] tmp = new byte[4096];
            while ((bytesAvailable = in.read(tmp)) != -1) {
                content.write(tmp, 0, bytesAvailable);
            }
            buffer = content.toString();
            // Each '[' starts a new section; text before the first '[' is ignored.
            while (buffer.indexOf('[') >= 0) {
                // Neuen Bereich lesen
                buffer = buffer.substring(buffer.indexOf('[') + 1);
                // An unclosed '[' returns false, and entries added before it stay in place.
                if (buffer.indexOf(']') < 0) {
                    return false;
                }
                String section = buffer.substring(0, buffer.indexOf(']'));
                section = section.replace('\r', ' ');
                section = section.replace('\n', ' ');
                section = section.trim();
                buffer = buffer.substring(buffer.indexOf(']') + 1);
                // Keeps reading key=value pairs while an '=' remains and either no '[' follows or
                // that '=' comes before the next ']'. An '=' at index 0 ends the loop.
                while ((buffer.indexOf('=') > 0) && ((buffer.indexOf('[') < 0) || (buffer.indexOf('=') < buffer.indexOf(']')))) {
                    if (buffer.indexOf('=') < 0) {
                        return true;
                    }
                    // New VAlues are found, parse only these
                    String key = buffer.substring(0, buffer.indexOf('='));
                    // Replace chars such as \r \n
                    key = key.replace('\r', ' ');
                    key = key.replace('\n', ' ');
                    key = key.trim();
                    buffer = buffer.substring(buffer.indexOf('=') + 1);
                    String value = "";
                    // A last line without a newline is taken verbatim, with no trimming.
                    if (buffer.indexOf('\n') < 0) // Continue processing since last element was reched. Only perform what was left in the buffer
                    {
                        value = buffer;
                    } else {
                        value = buffer.substring(0, buffer.indexOf('\n'));
                        // replace chars such as \r \n
                        value = value.replace('\r', ' ');
                        value = value.replace('\n', ' ');
                        value = value.trim();
                    }
                    if (buffer.indexOf('\n') < 0) {
                        buffer = "";
                    } else {
                        buffer = buffer.substring(buffer.indexOf('\n') + 1);
                    }
                    // A repeated key in the same section overwrites the earlier value.
                    addEntry(section, key, value);
                }
            }
            return true;
        } catch (IOException e) {
            JCibTrace.trace("JInifile.read: Problems reading IniFile ", e);
        }
        // Reached only after an IOException, which is traced and reported as a failed read.
        return false;
    }

    public void removeSection(final String section) {
        sections.remove(section);
    }

    /**
     * Writes "[name]" and then "key=value" lines with CRLF endings, with a blank line after each
     * section, encoded with the platform default charset.
     */
    public boolean write(final OutputStream out) {
        boolean written = true;
        Enumeration keys = sections.keys();
        while (keys.hasMoreElements()) {
            try {
                String name = (String) keys.nextElement();
                Properties props = (Properties) sections.get(name);
                out.write(("[" + name + "]\r\n").getBytes());
                Enumeration sectionKeys = props.keys();
                while (sectionKeys.hasMoreElements()) {
                    String key = (String)sectionKeys.nextElement();
                    String value = (String)props.get(key);
                    out.write((key + "=" + value + "\r\n").getBytes());
                }
                out.write("\r\n".getBytes()); // Add Empty Line
            } catch (IOException e) {
                System.err.println("JINIFILE: (read) Problems writing IniFile: " + e.getMessage());
                written = false;
            }
        }
        return written;
    }

    /**
     * Returns the live table, not a copy.
     */
    Hashtable getSections() {
        return sections;
    }
    public void removeAll() {
        sections.clear();
    }

    /**
     * The section must exist, or props is null and remove throws a NullPointerException.
     */
    public void removeEntry(final String section, final String key) {
        Properties props = (Properties) sections.get(section);
        props.remove(key);
    }
}
