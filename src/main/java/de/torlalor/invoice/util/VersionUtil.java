package de.torlalor.invoice.util;

import de.torlalor.invoice.trace.JCibTrace;

public final class VersionUtil {
    public static String readVersionInfoInManifest(final Class clazz) {
        final Package p = clazz.getPackage();
        final String title = p.getSpecificationTitle();
        final String version = p.getImplementationVersion();
        JCibTrace.traceln(title + ": " + version);
        return version;
    }

    public static String readVersionNumberInManifest(final Class clazz) {
        final Package p = clazz.getPackage();
        final String title = p.getSpecificationTitle();
        // Without a version in the manifest there is no number, as in readVersionInfoInManifest.
        if (p.getImplementationVersion() == null) {
            return null;
        }
        // Trimmed so a leading blank cannot end the number.
        final String version = p.getImplementationVersion().trim();
        // the number ends at the first blank, or else at the first '('
        int pos = version.indexOf(' ');
        if (pos < 0) {
            pos = version.indexOf('(');
        }

        final String n;
        // A cut at index 0 would give an empty number, so the whole trimmed version is kept then;
        // "2.1.0 (b7)" gives "2.1.0".
        if (pos > 0) {
            n = version.substring(0, pos);
        } else {
            n = version;
        }

        JCibTrace.traceln(title + ": " + n);
        return n;
    }
}
