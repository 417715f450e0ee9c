package de.torlalor.invoice.util;

import de.torlalor.invoice.trace.JCibTrace;

import java.awt.Desktop;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * Opens files and URLs with the programs the desktop associates with them.
 */
public class DesktopUtil {

    public final static String DESKTOP_CLASS_NAME = "java.awt.Desktop";

    static Class desktopClass = null;
    static boolean desktopAvailable = false;
    static boolean isWindows = true;
    static {
        try {
            // A failed lookup leaves desktopAvailable false, which sends startAssociatedReader
            // straight to the rundll32 path.
            desktopClass = Class.forName(DESKTOP_CLASS_NAME);
            desktopAvailable = true;
        } catch (ClassNotFoundException e) {
            desktopAvailable = false;
        }
        String os = System.getProperty("os.name");
        if (os.startsWith("Windows")) {
            isWindows = true;
        } else {
            isWindows = false;
        }
    }

    /**
     * Open the file with the application associated to it.
     * 
     * @param file
     * @throws Exception
     */
    public static void startAssociatedReader(File file) throws Exception {
        // Each failed check below falls back to rundll32 instead of giving up.
        if (!desktopAvailable) {
            JCibTrace.trace("Desktop is loadable - try with windows solution");
            startAssociatedReaderByExecInWindows(file);
            return;
        }

        if (!Desktop.isDesktopSupported()) {
            JCibTrace.trace("Desktop is not supported, cant open file");
            startAssociatedReaderByExecInWindows(file);
            return;
        }

        // Before more Desktop API is used, first check
        // whether the API is supported by this particular
        // virtual machine (VM) on this particular host.
        if (!Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
            JCibTrace.trace("Open action is not supported by desktop. Cant open file.");
            startAssociatedReaderByExecInWindows(file);
            return;
        }

        // Errors from open are logged and passed on to the caller.
        try {
            Desktop.getDesktop().open(file);
        } catch (Exception e) {
            JCibTrace.trace("Error while launching standard application for file: ");
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Check whether the provided string is a correct URL.
     * 
     * @param url
     */
    @SuppressWarnings("unused")
    private static boolean isValidUrl(String url) {
        // Passes only if the text parses both as a URL and as a URI. URL parsing alone is laxer
        // and accepts, for example, spaces.
        URL obj = null;
        try {
            obj = new URL(url);
        } catch (MalformedURLException e1) {
            return false;
        }
        try {
            obj.toURI();
            return true;
        } catch (URISyntaxException e) {
            return false;
        }
    }

    /**
     * Start external program in Windows operating system using rundll32.
     * 
     * @param file
     * @throws IOException
     */
    public static void startAssociatedReaderByExecInWindows(File file) throws IOException {
        if (isWindows) {
            // OS is Windows.
            Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + file.getAbsolutePath());
        } else {
            JCibTrace.trace("File cannot be opened because OS is not Windows.");
            String commands[] = { "rundll32 url.dll,FileProtocolHandler " + file.getAbsolutePath() };
            Runtime.getRuntime().exec(commands);
        }
    }

    /**
     * Does nothing when the desktop or its BROWSE action is unsupported. A malformed URL raises
     * URISyntaxException.
     */
    public static void openUrl(String url) throws IOException, URISyntaxException {
        if (Desktop.isDesktopSupported()) {
            Desktop desktop = Desktop.getDesktop();
            if (desktop.isSupported(Desktop.Action.BROWSE)) {
                desktop.browse(new URI(url));
            }
        }
    }
    
    
 /**
* Returns the native window handle or 0 if the window has no peer.
*/
public static long getHWnd(Window win) {
// Window peers are no longer reachable (JDK 9+), so there is no handle.
return 0;
}
}
