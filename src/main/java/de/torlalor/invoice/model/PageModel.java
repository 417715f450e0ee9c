/*
 * Holds one page of a DocumentModel: its image view, plus the page number and unzoomed size read
 * from that view. It also holds the metafile used for text, a map from rectangles to text, and
 * TextSelectors ordered in a TreeSet. The constructor links the view back to this model.
 * addTextRecs runs the document's TextRectBuilder on this page and metafile, then hands textRects
 * to the view. clearViews empties the view and repeats that step, and the line queries walk the
 * ordered selectors to collect neighbouring text.
 */
package de.torlalor.invoice.model;

import de.torlalor.invoice.driver.MetaFile;
import de.torlalor.invoice.ui.FieldType;
import de.torlalor.invoice.ui.ImagePage;
import de.torlalor.invoice.ui.TextSelector;

import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.NavigableSet;
import java.util.TreeSet;

public class PageModel
{
    private int pageNumber = -1;
    private int paperWidth;
    private int paperHeight;

    private ImagePage page;

    private MetaFile metaFile;

    private DocumentModel document;

    private HashMap<Rectangle, String> textRects = new HashMap<Rectangle, String>();

    /**
     * Ordering comes from TextSelector's own comparison, and both line queries depend on it.
     */
    private TreeSet<TextSelector> sortedCoordinates = new TreeSet<>();

    public PageModel(DocumentModel document, ImagePage page, MetaFile metaFile)
    {
        this.document = document;
        this.page = page;
        page.setModel(this);
        this.metaFile = metaFile;
        this.pageNumber = page.getPageNumber();
        this.paperWidth = page.getNonZoomedWidth();
        this.paperHeight = page.getNonZoomedHeight();
    }

    public NavigableSet<TextSelector> getTextSelectorsTo(TextSelector from)
    {
        TreeSet<TextSelector> lineText = new TreeSet<>();
        // Box the size of from, shifted one unit up and left. With from at (10,20) and size 30x8,
        // it accepts x 9 to 38 and y 19 to 26.
        Rectangle bounds = new Rectangle(from.getX() - 1, from.getY() - 1, from.getWidth(), from.getHeight());
        TextSelector current = from;
        // Walks downward from from through ever lower selectors. The first selector whose corner
        // falls outside the box stops the walk, so from itself is always included.
        while (current != null && bounds.contains(current.getX(), current.getY()))
        {
            lineText.add(current);
            current = sortedCoordinates.lower(current);
        }
        return lineText;
    }

    public NavigableSet<TextSelector> getLineFrom(TextSelector from)
    {
        TreeSet<TextSelector> lineText = new TreeSet<>();
        lineText.add(from);
        Iterator<TextSelector> iterator = sortedCoordinates.iterator();
        // Scans every selector, not only the neighbours of from, so the cost grows with the whole
        // page.
        while (iterator.hasNext())
        {
            TextSelector current = iterator.next();
            //take that lines that are nearly on the same line and bigger x values
            if (Math.abs(current.getY() - from.getY()) <= 3 && current.getX() > from.getX() + from.getWidth())
            {
                lineText.add(current);
            }
        }
        return lineText;
    }

    public TreeSet<TextSelector> getSortedCoordinates()
    {
        return sortedCoordinates;
    }

    private void buildTextRects()
    {
        // The builder receives this page and its metafile; the text data it yields is what
        // addTextRecs passes on.
        document.getTextRectBuilder().build(this, metaFile);
    }

    public void updatePage(ImagePage page)
    {
        this.page = page;
    }

    public ImagePage getPage()
    {
        return page;
    }


    public int getPageNumber()
    {
        return pageNumber;
    }

    public DocumentModel getDocument()
    {
        return document;
    }

    public int getPaperWidth()
    {
        return paperWidth;
    }

    public int getPaperHeight()
    {
        return paperHeight;
    }

    public void setPaperWidth(int paperWidth)
    {
        this.paperWidth = paperWidth;
    }

    public void setPaperHeight(int paperHeight)
    {
        this.paperHeight = paperHeight;
    }

    public boolean isPartOfCopy()
    {
        return false;
    }

    public boolean isFirstPage()
    {
        return true;
    }

    public boolean isFollowingPage()
    {
        return !isFirstPage();
    }

    public void setTextRect(HashMap<Rectangle, String> textRects)
    {
        // Replaces the map reference without copying it.
        this.textRects = textRects;
    }

    public HashMap<Rectangle, String> getTextRects()
    {
        return textRects;
    }

    public void addSortedCoordinates(TextSelector rectangle)
    {
        sortedCoordinates.add(rectangle);
    }

    public void addTextRecs()
    {

        buildTextRects();
        page.addViews(textRects);
    }

    public void addView(String name, Map<FieldType, LocatedText> fields)
    {
        page.addViews(name, fields, getDocument().getReceiverPanel());
    }

    public void addViews(Map<FieldType, LocatedText> fields)
    {
        page.addViews(fields, getDocument().getReceiverPanel());
    }

    public void clearViews()
    {
        // The view is emptied first, then the text rectangles are rebuilt from the metafile and
        // added back.
        page.removeAll();
        addTextRecs();
    }

    public void keepOnlyPattern(String pattern)
    {
        page.keepOnlyPattern(pattern);
    }

    public void cleanPattern(String pattern)
    {
        page.cleanPattern(pattern);
    }
}
