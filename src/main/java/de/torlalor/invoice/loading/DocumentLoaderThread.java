package de.torlalor.invoice.loading;

import com.cib.tools.WrongPasswordException;

import de.torlalor.invoice.driver.MetaFileDriver;
import de.torlalor.invoice.model.DocumentModel;
import de.torlalor.invoice.model.PageModel;
import de.torlalor.invoice.trace.JCibTrace;
import de.torlalor.invoice.ui.DocumentPane;

import java.beans.PropertyChangeSupport;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Document loading Thread. Creates a DocumentModel concurrently.
 */
public class DocumentLoaderThread extends AbstractDocumentLoaderThread {
    /**
     * The document model instance to be operated.
     */
    protected DocumentModel model;

    /**
     * Driver instance used to load the document.
     */
    protected MetaFileDriver metaFileDriver;

  
    /**
     * Constructs a document loading thread.
     * 
     * @param changeSupport
     *            support where property changes will be fired to.
     * @param reload
     *            reloading document ?
     * @param model
     *            document model to operate
     * @param pane
     *            document pane instance
     */
    public DocumentLoaderThread(PropertyChangeSupport changeSupport, boolean reload, DocumentModel model, DocumentPane pane) {
        super(changeSupport, reload, pane);

        this.model = model;
        // The model must be non-null and have a receiver panel set when this thread object is
        // constructed.
        this.metaFileDriver = model.getReceiverPanel().getMetaFileDriver();
    }

    /**
     * Check preconditions. Overriding AbstractDocumentLoaderThread.checkPreconditions() here, due to additional checks to
     * perform.
     */
    protected boolean checkPreconditions() {          
        // Returning false makes run() exit without firing any event.
        if (this.metaFileDriver == null) {
            JCibTrace.trace("Can't load document: document driver was not initialized.", JCibTrace.LEVEL_ERROR, true);
            return false;
        }
                    
        if (this.model == null) {
            JCibTrace.trace("Can't load document: document model was not initialized.", JCibTrace.LEVEL_ERROR, true);
            return false;
        }
        return true;
    }

    /**
     * Fires the notification event for a successfully completed loading task.
     */
    protected void onSuccess() {
        this.changeSupport.firePropertyChange(DocumentLoaderControl.PROPERTY_LOADING_SUCCESSFUL, false, true);
    }


    protected void loadDocument() throws WrongPasswordException, FileNotFoundException, Exception {
        // Load file and create metafile
        JCibTrace.trace("Load document: " + this.model.getFileName(), JCibTrace.LEVEL_INFO, true);
        // Blocks until the metafile is built; exceptions propagate to run(), which maps them to
        // events.
        this.metaFileDriver.view(this.model);
        JCibTrace.trace("Metafile creation finished", JCibTrace.LEVEL_INFO, true);
    }

    /**
     * Fires the notification event that loading has started.
     */
    protected void onStart() {
        // The second LOADING_STARTED of a load, fired on the loader thread with the panel as the
        // new value.
        this.changeSupport.firePropertyChange(DocumentLoaderControl.PROPERTY_LOADING_STARTED, null, this.model.getReceiverPanel());
    }

    /**
     * Single document reloading algorithm. Fires a callback event for every single page contained.
     */
    protected void reloadDocument() throws WrongPasswordException, FileNotFoundException, Exception {
        JCibTrace.trace("Reload document: " + this.model.getFileName(), JCibTrace.LEVEL_INFO, true);

        // Iterate all pages and trigger a page callback to reupdate the PageControl //
        List<PageModel> pages = this.model.getAllPages();
        // Keyed by page number; if two pages share a number, the later one wins.
        Map<Integer, PageModel> map = new HashMap<Integer, PageModel>();

        // Store the pages by page number, so the callbacks are fired in ascending page order
        for (PageModel page : pages) {
            map.put(page.getPageNumber(), page);
        }

        // Callbacks go out for numbers 1 up to the count of distinct page numbers, so numbering is
        // expected to run from 1 without gaps.
        for (int idxPageNumber = 1; idxPageNumber <= map.size(); idxPageNumber++)
            this.changeSupport.firePropertyChange(DocumentLoaderControl.PROPERTY_LOADING_FIRE_PAGECALLBACK, null, map.get(Integer
                    .valueOf(idxPageNumber)));
    }
}
