/*
 * Text found on a page, with its page number, bounding rectangle and the page size it was measured
 * against. The text and the pinbar flag can change; the position cannot.
 */
package de.torlalor.invoice.model;

import java.awt.Rectangle;

public class LocatedText
{
    String text;
    int pageNumber;
    Rectangle bounds;
    int pageWidth;
    int pageHeight;
    boolean pinbar;


    public LocatedText(String text, int pageNumber, Rectangle bounds, int pageWidth, int pageHeight)
    {
        this.text = text;
        this.pageNumber = pageNumber;
        // The Rectangle is stored as given, so later changes made by its owner show through
        // getBounds.
        this.bounds = bounds;
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;
    }

    public boolean isPinbar() {
        return pinbar;
    }

    public void setPinbar(boolean pinbar)
    {
        this.pinbar = pinbar;
    }

    public int getPageWidth()
    {
        return pageWidth;
    }

    public int getPageHeight()
    {
        return pageHeight;
    }

    public String getText()
    {
        return text;
    }

    public int getPageNumber()
    {
        return pageNumber;
    }

    public Rectangle getBounds()
    {
        return bounds;
    }

    @Override
    public String toString()
    {
        // Prints as text, a colon and Rectangle.toString, e.g.
        // "IBAN:java.awt.Rectangle[x=1,y=2,width=3,height=4]".
        return text+":"+bounds;
    }


    public void setText(String text) {
        this.text = text;
    }
}
