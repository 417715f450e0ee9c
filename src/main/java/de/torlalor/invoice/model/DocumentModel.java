/*
 * Tracks one loaded PDF: its file, a property map, the pages built so far, and flags for loading,
 * modification, ZUGFeRD and OCR. Pages arrive one at a time through addPageModel, which keeps at
 * most one entry per page number. A new page is shown in the receiver panel's document pane only
 * while that panel is current. checkIfWeNeedOCR decides whether text recognition must run, first
 * from the panel's IBAN and BIC fields and then from the text of each page. addPageModel always
 * dereferences the panel, and checkIfWeNeedOCR does so unless OCR or ZUGFeRD is already set, so
 * setReceiverPanel must come first.
 */
package de.torlalor.invoice.model;

import de.torlalor.invoice.JCibInvoiceSepa;
import de.torlalor.invoice.renderer.TextRectBuilder;
import de.torlalor.invoice.ui.ImagePage;
import de.torlalor.invoice.ui.LoadingType;
import de.torlalor.invoice.ui.ReceiverPanel;
import de.torlalor.invoice.util.MimeUtil;
import de.torlalor.invoice.util.SepaUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DocumentModel
{
    /**
     * Key for a property whose value is cast to String and parsed with Boolean.parseBoolean. Only
     * "true", ignoring case, counts as having OCR.
     */
    public static final Object PROPERTY_DOCUMENT_HAS_OCR = "document.hasOCR";

    protected File file;

    /**
     * The constructor keeps the caller's map itself, while setProperties stores a shallow copy.
     * clear() empties whichever map is held at that moment.
     */
    protected HashMap<Object, Object> properties;

    protected boolean documentModified = false;

    /**
     * Kept in arrival order, so list index and page number can differ. getPage searches by number,
     * and getPageModel by index.
     */
    private List<PageModel> pages;

    protected boolean loaded;

    private TextRectBuilder textRectBuilder;

    private boolean zugferd;

    private ReceiverPanel receiverPanel;

    private LoadingType loadingType;

    /**
     * Changed only by checkIfWeNeedOCR or setOcrNeeded, and false until one of them runs.
     */
    private boolean ocrNeeded;
    private JCibInvoiceSepa sepa;

    public DocumentModel(JCibInvoiceSepa sepa, HashMap<Object,Object> properties, File file)
    {
        this.sepa = sepa;
        this.properties = properties;
        this.file = file;
        this.pages = new ArrayList<>();
        this.textRectBuilder = new TextRectBuilder();
        // Every new document starts as searchable until setLoadingType changes it.
        loadingType = LoadingType.SEARCHABLE;
    }

    //we need to check if there is a recognized word that help's us to detekt if there are bank information's in the pdf text otherwise we start the ocr process to get the information
    public void checkIfWeNeedOCR()
    {
        // Documents that already have OCR text or are ZUGFeRD are skipped entirely, so ocrNeeded
        // keeps its previous value.
        if (!hasOCR() && !isZugferd())
        {
            // The panel's typed text is scored by SepaUtil. If the IBAN score is at least 2 and
            // the BIC score at least 1, no page text is searched.
            if(SepaUtil.isIBAN(receiverPanel.getIbanTextField().getText()) >= 2 && SepaUtil.isBIC(receiverPanel.getBicTextField().getText()) >= 1)
            {
                setOcrNeeded(false);
                return;
            }
            boolean keyWordFound = false;
            for (int i = 0; i < getPages().size(); i++)
            {
                // Loop index i is turned into page number i + 1. For three stored pages, numbers
                // 1, 2 and 3 are looked up by number, not by list position.
                PageModel pageModel = getPage(i + 1);
                Set keys = pageModel.getTextRects().keySet();
                for (Iterator it = keys.iterator(); it.hasNext();)
                {
                    // Each text rectangle's string is tested by substring. "BAN" on its own only
                    // counts at the start of a text.
                    String text = pageModel.getTextRects().get(it.next());
                    // also accept common misreadings of "IBAN"
                    if (text.contains("IBAN") || text.contains("1BAN") || text.contains("|BAN") || text.contains("rBAN")
                            || text.contains("tBAN") || text.startsWith("BAN"))
                    {
                        //we found the first word that help us so we stop the process
                        setOcrNeeded(false);
                        keyWordFound = true;
                        // This break leaves only the inner loop; the check below then leaves the
                        // page loop.
                        break;
                    }
                }
                //check if it's time to start ocr on this document
                if (keyWordFound)
                    break;
            }
            // Reached after every search. A keyword leaves false here, and no keyword on any page
            // sets true. A document with zero pages therefore asks for OCR.
            setOcrNeeded(!keyWordFound);
        }
    }

    /**
     * Builds a view for the temporary image file using the unzoomed paper size.
     */
    public ImagePage loadImagePage(String tmpFile, int pageNumber, int nonZoomedPaperWidth, int nonZoomedPaperHeight)
    {
        // The page belongs to this model's panel, not to the current pane: another file may be
        // loading into a newer panel at the same time.
        return new ImagePage(pageNumber, nonZoomedPaperWidth, nonZoomedPaperHeight, tmpFile, receiverPanel.getDocumentPane());
    }

    public void setReceiverPanel(ReceiverPanel receiverPanel)
    {
        this.receiverPanel = receiverPanel;
    }

    public ReceiverPanel getReceiverPanel()
    {
        return receiverPanel;
    }

    public TextRectBuilder getTextRectBuilder()
    {
        return textRectBuilder;
    }
    
    public HashMap<Object, Object> getProperties()
    {
        return properties;
    }

    public void setProperties(HashMap<Object, Object> properties) {
        // HashMap.clone gives a shallow copy: later changes to the caller's map are not seen, but
        // shared values are. A null argument throws here.
        this.properties = (HashMap<Object, Object>) properties.clone();
    }

    public String getFileName()
    {
        return file.getName();
    }

    public String getFilePath()
    {
        return file.getAbsolutePath();
    }

    
    public File getFile() 
    {
        return file;
    }

    public boolean isFormatSupported()
    {
        // Null files and directories are rejected before MimeUtil probes the type. Only files
        // reported as application/pdf pass.
        if(file == null)
        {
            return false;
        }
        if(file.isDirectory())
        {
            return false;
        }
        if("application/pdf".equals(MimeUtil.getMimeType(file)))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public void setDocumentModified(boolean documentModified)
    {
        this.documentModified = documentModified;
    }

    public boolean isDocumentModified() 
    {
        return documentModified;
    }

    public PageModel getPage(int pageNumber)
    {
        // Linear search that returns the first page with a matching number, or null. An empty list
        // gives the same null as a missing number.
        if (pages == null || pages.size() == 0)
        {
            return null;
        }
        for (PageModel pageModel : pages) 
        {
            if (pageModel.getPageNumber() == pageNumber) 
            {
                return pageModel;
            }
        }
        return null;
    }

    public boolean containsPage(int pageNumber)
    {
        return getPage(pageNumber) != null;
    }

    public void addPageModel(PageModel pageModel)
    {
        // A duplicate page number is ignored, so a page that arrives twice is neither stored nor
        // shown again.
        if (!containsPage(pageModel.getPageNumber()))
        {
            pages.add(pageModel);
            // Only the current panel's pane receives the image now. Pages for a background panel
            // are stored but not added to any pane here.
            if (receiverPanel.isCurrent())
            {
                receiverPanel.getDocumentPane().addImagePage(pageModel.getPage());
            }

        }
    }

    public List<PageModel> getAllPages() 
    {
        // Returns a new list, so callers can change it without touching the stored pages, unlike
        // getPages, which hands out the live list.
        List<PageModel> pageModels = new ArrayList<PageModel>();
        for (PageModel pageModel : pages) 
        {
            pageModels.add(pageModel);
        }
        return pageModels;
    }

    public void removePage(PageModel pageModel) 
    {
        // The check matches by page number, but List.remove then removes by equals on the given
        // object.
        if (containsPage(pageModel.getPageNumber())) 
        {
            pages.remove(pageModel);
        }
    }



    public List<PageModel> getPages() 
    {
        return pages;
    }

    public PageModel getPageModel(int index) 
    {
        // Uses a 0-based list position, unlike getPage's page number. An index out of range gives
        // null.
        if (index >= 0 && index < pages.size()) 
        {
            return pages.get(index);
        }
        return null;
    }

    public PageModel getPageFromAllPages(int pageNumber)
    {
        if (pages != null)
        {
            for (PageModel pageModel : pages)
            {
                if (pageModel.getPageNumber() == pageNumber)
                {
                    return pageModel;
                }
            }
        }
        return null;
    }

    public int countPages() {
        List<PageModel> allPages = getAllPages();
        // Counts distinct page numbers: pages numbered 1, 2, 2 give 2. The local map shadows the
        // pages field.
        Map<Integer,PageModel> pages = new HashMap<Integer,PageModel>();
        for (PageModel pageModel : allPages) {
            pages.put(pageModel.getPageNumber(), pageModel);
        }
        return pages.size();
    }

    public void clear()
    {
        // Empties the properties and pages in place. A map passed to the constructor is therefore
        // emptied for its other holders too. The loaded, zugferd and ocrNeeded flags are left as
        // they are.
        file = null;
        if (properties != null)
        {
            properties.clear();
        }
        if (pages != null)
        {
            pages.clear();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded)
    {
        this.loaded = loaded;
    }

    public void setZugferd(boolean zugferd)
    {
        this.zugferd = zugferd;
    }

    public boolean isZugferd()
    {
        return zugferd;
    }

    public void setLoadingType(LoadingType loadingType)
    {
        this.loadingType = loadingType;
    }

    public LoadingType getLoadingType()
    {
        return loadingType;
    }

    public boolean isOcrNeeded()
    {
        return ocrNeeded;
    }

    public void setOcrNeeded(boolean ocrNeeded)
    {
        this.ocrNeeded = ocrNeeded;
    }

    public boolean hasOCR()
    {
        // False when the map is null or the key is absent, before the cast and parse run.
        return properties != null && properties.get(PROPERTY_DOCUMENT_HAS_OCR) != null && Boolean.parseBoolean((String) properties.get(PROPERTY_DOCUMENT_HAS_OCR));
    }

    public void setFile(File file)
    {
        this.file = file;
    }

    public void clearPages()
    {
        pages.clear();
    }
}
