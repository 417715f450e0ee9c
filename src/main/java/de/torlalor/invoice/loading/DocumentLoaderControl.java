package de.torlalor.invoice.loading;

import de.torlalor.invoice.JCibInvoiceSepa;
import de.torlalor.invoice.model.DocumentModel;
import de.torlalor.invoice.trace.JCibTrace;
import de.torlalor.invoice.ui.DocumentPane;
import de.torlalor.invoice.ui.ReceiverPanel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class DocumentLoaderControl {
    protected JCibInvoiceSepa invoiceApp;

    /**
     * Only the most recently started thread is tracked. loadDocument overwrites this field, and
     * isLoading reflects only that thread.
     */
    protected Thread loaderThread = null;

    protected ArrayList<AbstractImageReader> imageReaders = new ArrayList<>(); // A list of AbstractImageReader instances

    // Property names for change support
    public static final String PROPERTY_BUNDLE_ADDED = "bundle.added";
    public static final String PROPERTY_PAGE_ADDED = "page.added";
    public static final String PROPERTY_DOCUMENT_ADDED = "document.added";
    public static final String PROPERTY_COPY_ADDED = "copy.added";
    public static final String PROPERTY_LOADING_STARTED = "loading.started";
    public static final String PROPERTY_LOADING_FINISHED = "loading.finished";
    public static final String PROPERTY_LOADING_SUCCESSFUL = "loading.successful";
    public static final String PROPERTY_IMAGE_LOADING_SUCCESSFUL = "image.loading.successful";
    public static final String PROPERTY_HTML_LOADING_SUCCESSFUL = "html.loading.successful";
    public static final String PROPERTY_LOADING_EXEPTION_OCCURED = "loading.exception.occured";
    public static final String PROPERTY_LOADING_ERROR_OCCURED = "loading.error.occured";
    public static final String PROPERTY_LOADING_FIRE_PAGECALLBACK = "loading.fire.page.callback";
    public static final String PROPERTY_LOADING_UPDATEPAGECOUNT_EXPECTED = "loading.update.pagecount.expected";
    /**
     * Fired only when loading was not cancelled; see AbstractDocumentLoaderThread.run.
     */
    public static final String PROPERTY_LOADING_ENDED = "loading.document.ended"; // Fired after the
    // async loading operation has ended
    public static final String PROPERTY_LOADING_CREATE_IMAGEPAGE = "loading.create.imagepage";

    /**
     * 
     * {@link PropertyChangeSupport} support for recieveing events from document loading engine.
     */
    protected PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    public DocumentLoaderControl(JCibInvoiceSepa invoiceApp) {
        this.invoiceApp = invoiceApp;
    }

    /**
     * Registers a property change listener callback to receive event notififcations when the metadocument control changes
     * ( loading start / end, page(s) added .. )
     * 
     * @param listener
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        this.changeSupport.addPropertyChangeListener(listener);
    }

    /**
     * Removes a property change listener callback to receive event notififcations when the metadocument control changes
     * ( loading start / end, page(s) added .. )
     * 
     * @param listener
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        this.changeSupport.removePropertyChangeListener(listener);
    }

    /**
     * Fires a new event to the ChangeSupport layer.
     * 
     * @param propertyName
     * @param oldValue
     * @param newValue
     */
    public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        changeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }


    /**
     * False before the first load and after reset.
     */
    public boolean isLoading() {
        if (this.loaderThread == null)
            return false;

        return this.loaderThread.isAlive();
    }

    public boolean isInterrupted() {
        if (this.loaderThread == null)
            return false;
        return this.loaderThread.isInterrupted();
    }

    public void interruptLoading() {
        if (!isLoading())
            return; // Nothing to do

        // interrupt only sets the thread's flag, so the join below waits until the loader itself
        // ends.
        this.loaderThread.interrupt();
        waitUntilLoadingIsFinished();

    }

    /**
     * Waits until the loader thread has finished.
     */
    public void waitUntilLoadingIsFinished() {
        if (!isLoading())
            return; // Nothing to do

        try {
            this.loaderThread.join();
        } catch (InterruptedException e) {
            JCibTrace.info("Exception joining DocumentLoader Thread is interrupted.");
        }
    }
    /**
     * Resets control instance
     */
    public void reset() {
        if(this.isLoading())
            interruptLoading();
        // After this, isLoading is false even if an interrupted join left the thread running.
        loaderThread = null;
    }

    public void registerImageReader(AbstractImageReader imageReader) {
        // Flushes and drops every earlier reader, so at most one reader is held. Passing null only
        // clears.
        cleanImageReaders();
        if (imageReader != null)
            imageReaders.add(imageReader);
    }

    public void cleanImageReaders() {
        if (this.imageReaders != null) {
            for (AbstractImageReader reader : this.imageReaders)
                reader.flush();
            this.imageReaders.clear();
        }
    }

    public void clean() {
        this.cleanImageReaders();
    }

  
    /**
     * Returns false when INPUTFILE is absent or the format is unsupported. True means the loader
     * thread was started, not that loading finished.
     */
    public boolean load(ReceiverPanel panel, HashMap<Object, Object> hmConfiguration) {
        this.clean(); // Previous instance ?
        
        String sDocumentPath = (String) hmConfiguration.get("INPUTFILE");
        if (sDocumentPath == null)
            return false;
        // Reuse the panel's DocumentModel
        File file = new File(sDocumentPath);
        DocumentModel documentModel = panel.getDocumentModel();
        // The format of the new file is checked before the model receives the configuration and
        // file, so a rejected file leaves the panel and its model unchanged.
        if(!new DocumentModel(this.invoiceApp, hmConfiguration, file).isFormatSupported()) {
            // Hinweis, dass nur PDFs unterstützt sind.
            JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(this.invoiceApp.getDocumentPane()),
                "Es können nur PDF-Dokumente geöffnet werden.",
                "Unzulässiger Dokumenttyp", JOptionPane.INFORMATION_MESSAGE);
            return false;
 
        }
        documentModel.setProperties(hmConfiguration); 
        documentModel.setFile(file); 
        panel.setDocumentModel(documentModel);
        // Must be set before loadDocument, because the thread name and the DocumentLoaderThread
        // constructor both read model.getReceiverPanel().
        documentModel.setReceiverPanel(panel); // BIDI
        panel.getMetaFileDriver().setFile(documentModel.getFileName());
        // The path is recorded before loading starts, so it is kept even if loading later fails.
        panel.getLoadedFilesHistory().add(sDocumentPath);

        this.loadDocument( panel, documentModel );

        // Fired on the caller's thread right after start, so it may interleave with loader events.
        firePropertyChange("document", null, file.getName()); 
        return true;        
    }
    

    /**
     * Loads a single document in a separate loader thread.
     * 
     * @param panel
     *            the receiver panel the document belongs to
     * @param model
     *            the document model to load
     */
    public void loadDocument(final ReceiverPanel panel, final DocumentModel model) {
        // A null model or file name returns silently, and no events fire.
        if (model == null)
            return; // Nothing to load
        // Check if title-name can be referenced
        if (model.getFileName() == null)
            return;

        // onStart fires LOADING_STARTED again from the loader thread, so listeners receive it
        // twice per load.
        this.firePropertyChange(DocumentLoaderControl.PROPERTY_LOADING_STARTED, null, panel); // always before loader thread is created on const.

        // This path always does a fresh load, never a reload.
        boolean bIsReload = false;
        invoiceApp.setCurrentFileNameInTitle();
        this.loaderThread = this.createDocumentLoaderThread(changeSupport, model, invoiceApp.getDocumentPane(), bIsReload);
        this.loaderThread.start();
    }

    /**
     * Creates a document loader thread. Exposed for overriding.
     * 
     * @param changeSupport
     * @param documentModel
     * @param documentPane
     * @param reload
     * @return
     */
    public Thread createDocumentLoaderThread(PropertyChangeSupport changeSupport, DocumentModel documentModel, DocumentPane documentPane, boolean reload) {
        // The name ends with the panel number, e.g. "DocumentReloader-Thread_2". The model must
        // already have a receiver panel.
        Thread ret = new Thread(new DocumentLoaderThread(changeSupport, (reload), documentModel, documentPane), "DocumentReloader-Thread_" + documentModel.getReceiverPanel().getNumber());
        ret.setPriority(Thread.MIN_PRIORITY);
        return ret;
    }

    /**
     * @return the loaderThread
     */
    public Thread getThread() {
        return loaderThread;
    }


 
}
