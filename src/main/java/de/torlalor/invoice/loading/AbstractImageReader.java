package de.torlalor.invoice.loading;

import java.io.IOException;

import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

public class AbstractImageReader {
    protected int pageCount = 0;
    protected ImageInputStream inputStream = null;
    protected ImageReader imageReader = null;


    /**
     * Closes the ImageInputStream used to read data and disposes the ImageReader.
     */
    public void flush() {
        // The stream is closed before the reader is disposed. A close failure is printed and the
        // reader is still disposed.
        try {
            if (inputStream != null)
                inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (imageReader != null)
            imageReader.dispose();

        // With both fields nulled, a second flush does nothing. pageCount is kept, so getNumPages
        // still returns the old count.
        imageReader = null;
        inputStream = null;
    }

    /**
     * Returns the number of pages.
     * 
     * @return pageCount
     */
    public int getNumPages() {
        return pageCount;
    }

    /**
     * @return the imageReader
     */
    public ImageReader getImageReader() {
        return imageReader;
    }
}
