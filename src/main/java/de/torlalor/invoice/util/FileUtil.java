package de.torlalor.invoice.util;

import de.torlalor.invoice.trace.JCibTrace;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Static file helpers; the private constructor prevents instances.
 */
public class FileUtil {

    /**
     * When false, the listing and reading methods return null without touching the file system.
     */
    private static final boolean ENABLED = true;

    private FileUtil() {
    }

    /**
     * Copies through a pipe that one thread fills and another drains. A missing source or
     * unwritable destination throws FileNotFoundException, and both files are closed on every
     * path. Later errors, including a read or write error in a pump and an interrupted join,
     * return false.
     */
    public static boolean copy(File srcFile, File destFile) throws FileNotFoundException {
        FileInputStream in = new FileInputStream(srcFile);
        FileOutputStream out = null;

        try {
            out = new FileOutputStream(destFile);
            PipedInputStream pin = new PipedInputStream();
            PipedOutputStream pout = new PipedOutputStream(pin);
            StreamPump reader = new StreamPump("reader", in, pout);
            StreamPump writer = new StreamPump("writer", pin, out);
            // Piped streams need separate reader and writer threads. On a single thread, a write
            // blocks forever once the pipe buffer is full.
            reader.start();
            writer.start();
            // Both pumps must finish before out is flushed and closed, or the tail of the data
            // could be lost.
            reader.join();
            // Closing the write end gives the writer the end of the stream.
            pout.close();
            writer.join();
            out.flush();
            out.close();
            return reader.error == null && writer.error == null;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                in.close();
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                // nothing left to release
            }
        }
    }

    /**
     * Move a file, falling back to copying byte by byte if renaming fails.
     * 
     * @param fromFile
     * @param toFile
     * @param overwrite
     * @throws IOException
     */
    public static File moveFile(File fromFile, File toFile, boolean overwrite) throws IOException {
        // Tries a plain rename first. If the platform refuses it, the content is copied byte by
        // byte to the destination. Returns the destination file.

        // Without overwrite, an existing destination aborts before anything changes. With
        // overwrite, it is deleted before the rename.
        if (!overwrite && toFile.exists()) {
            throw new IOException("Destination file already exists: " + toFile);
        } else if (toFile.exists()) {
            toFile.delete();
        }
        // Try Java rename method first.
        if (fromFile.renameTo(toFile)) {
            return toFile;
        }

        File destination = new File(toFile.getAbsolutePath());

        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(fromFile);
            out = new FileOutputStream(destination);

            int c;

            while ((c = in.read()) != -1) {
                out.write(c);
            }
            // A move leaves no copy behind; the source is closed first, since Windows deletes
            // no open file.
            in.close();
            fromFile.delete();
            return destination;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception ex) {
                // do nothing
            }
        }
    }

    /**
     * Creates or truncates the file. Returns false on a write error; flush or close errors are
     * only logged and do not change the result.
     */
    public static boolean copyByteArrayToFile(byte[] bytes, File file) {
        FileOutputStream fout = null;
        boolean success = false;
        try {
            fout = new FileOutputStream(file);
            fout.write(bytes);
            success = true;
        } catch (IOException e) {
            JCibTrace.trace("Error writing file [" + file.getAbsolutePath() + "]");
        } finally {
            if (fout != null) {
                try {
                    fout.flush();
                    fout.close();
                } catch (IOException e) {
                    JCibTrace.trace("Error closing file [" + file.getAbsolutePath() + "]");
                }
            }
        }
        return success;
    }

    public static File copyByteArrayToFile(byte[] bytes, String directory, String filename) {
        File dir = new File(directory);
        // The mkdirs result is not checked, so a missing directory shows up as a failed write and
        // a null return.
        dir.mkdirs();
        File file = new File(dir, filename);
        if (copyByteArrayToFile(bytes, file)) {
            return file;
        } else {
            return null;
        }
    }

    /**
     * Directory is just a descriptive word! Do NOT assume this method returns
     * only directories! It returns File objects that denote either directories
     * or files. It is strictly read-only and modifies nothing.
     * 
     * @param aStartingDir
     *            is a valid directory, which can be read.
     */
    public static List getFileListing(File aStartingDir, FileFilter per, boolean recursive)
            throws FileNotFoundException {
        List result = null;
        if (!ENABLED) {
            return result;
        }
        checkDirectory(aStartingDir);

        result = new ArrayList();
        File[] filesAndDirs = aStartingDir.listFiles();
        List filesDirs = Arrays.asList(filesAndDirs);
        Iterator filesIter = filesDirs.iterator();
        File file = null;
        while (filesIter.hasNext()) {
            file = (File) filesIter.next();

            // In recursive mode, non-files are descended into but not listed themselves, and the
            // filter sees only files. Without recursion, directories are listed and filtered like
            // files.
            if (recursive && !file.isFile()) {
                List deeperList = getFileListing(file, per, recursive);
                result.addAll(deeperList);
            } else {
                if (per == null) {
                    result.add(file);
                } else {
                    if (per.accept(file)) {
                        result.add(file);
                    }
                }
            }
        }
        // Sorted by File's natural order, which compares abstract path names and ignores case on
        // Windows.
        Collections.sort(result);
        return result;
    }

    /**
     * A null or empty folder means fileName is resolved alone, relative to the working directory.
     * Any error is logged and null is returned, never a partial read.
     */
    public static byte[] readFile(String folder, String fileName) {
        byte[] fileData = null;
        if (!ENABLED) {
            return fileData;
        }
        FileInputStream fis = null;
        ByteArrayOutputStream baos = null;
        try {
            File file = null;
            if (folder != null && folder.length() > 0) {
                file = new File(folder, fileName);
            } else {
                file = new File(fileName);
            }

            fis = new FileInputStream(file);
            baos = new ByteArrayOutputStream();

            byte[] buffer = new byte[16384];
            int ii;
            while ((ii = fis.read(buffer)) != -1) {
                baos.write(buffer, 0, ii);
            }
            baos.flush();
            fileData = baos.toByteArray();
        } catch (Exception e) {
            JCibTrace.trace("Error reading file", e);
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                if (baos != null) {
                    baos.close();
                }
            } catch (Exception e) {
                JCibTrace.trace("Error closing file stream", e);
            }
        }
        return fileData;
    }

    /**
     * Decodes the whole file as UTF-8 and writes it all to the trace. Returns null for a null file
     * or on a read error.
     */
    public static String getTextFromFile(File file) {
        String data = null;
        if (!ENABLED) {
            return data;
        }
        if (file == null) {
            return data;
        }
        FileInputStream fis = null;
        ByteArrayOutputStream baos = null;
        try {
            fis = new FileInputStream(file);
            baos = new ByteArrayOutputStream();

            byte[] buffer = new byte[16384];
            int ii;
            while ((ii = fis.read(buffer)) != -1) {
                baos.write(buffer, 0, ii);
            }
            data = new String(baos.toByteArray(), "UTF-8");
            JCibTrace.traceln("Text of file: " + file);
            JCibTrace.traceln(data);
            baos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                if (baos != null) {
                    baos.close();
                }
            } catch (Exception e) {
                JCibTrace.trace("Error closing file stream", e);
            }
        }
        return data;
    }

    /**
     * Check that the directory is really a readable directory.
     * 
     * @param aDirectory
     *            is a valid directory, which can be read.
     */
    private static void checkDirectory(File aDirectory) throws FileNotFoundException {
        // Only a missing directory raises the checked FileNotFoundException. Null, non-directory
        // and unreadable paths raise the unchecked IllegalArgumentException.
        if (aDirectory == null) {
            throw new IllegalArgumentException("Directory should not be null.");
        }
        if (!aDirectory.exists()) {
            throw new FileNotFoundException("Directory does not exist: " + aDirectory);
        }
        if (!aDirectory.isDirectory()) {
            throw new IllegalArgumentException("Is not a directory: " + aDirectory);
        }
        if (!aDirectory.canRead()) {
            throw new IllegalArgumentException("Directory cannot be read: " + aDirectory);
        }
    }

    /**
     * Copies from in to out until end of stream in 16 KB chunks. Any error ends the thread and is
     * kept in error. Neither stream is closed here; the caller owns both.
     */
    static class StreamPump extends Thread implements Runnable {
        InputStream in;
        OutputStream out;
        String name;
        Exception error;

        StreamPump(String n, InputStream in, OutputStream out) {
            this.in = in;
            this.out = out;
            name = n;
        }

        @Override
        public void run() {
            byte[] buf = new byte[16384];
            int num;
            try {
                while ((num = in.read(buf)) != -1) {
                    out.write(buf, 0, num);
                }
            } catch (Exception e) {
                error = e;
            }
        }
    } // Class StreamPump
}
