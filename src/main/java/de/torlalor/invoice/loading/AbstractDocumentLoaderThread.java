/*
 * Runs one document load as a fixed sequence that subclasses fill in: checkPreconditions, then
 * onStart, then reloadDocument or loadDocument depending on the reload flag, then onSuccess.
 * Results reach listeners only as events on the shared PropertyChangeSupport, keyed by
 * DocumentLoaderControl's property names. Password and missing-file failures are reported as
 * exceptions, and any other failure as an error.
 */
package de.torlalor.invoice.loading;

import com.cib.tools.WrongPasswordException;

import de.torlalor.invoice.driver.MetaFileDriver;
import de.torlalor.invoice.trace.JCibTrace;
import de.torlalor.invoice.ui.DocumentPane;

import java.beans.PropertyChangeSupport;
import java.io.FileNotFoundException;

/**
 * Document loading Thread. Creates a DocumentModel concurrently.
 */
public abstract class AbstractDocumentLoaderThread implements Runnable {
    /**
     * {@link PropertyChangeSupport} support, where occuring events will be fired to.
     */
    protected PropertyChangeSupport changeSupport;

    /**
     * Reload document ?
     */
    protected boolean reload;

    /**
     * {@link DocumentPane} instance.
     */
    protected DocumentPane pane;

    /**
     * Constructs {@link Runnable} for loading a document.
     * 
     * @param changeSupport
     *            {@link PropertyChangeSupport} support, where occuring events will be fired to.
     * @param reload
     *            reload document ?
     * @param pane
     *            {@link DocumentPane} instance.
     */
    public AbstractDocumentLoaderThread(PropertyChangeSupport changeSupport, boolean reload, DocumentPane pane) {
        this.changeSupport = changeSupport;
        this.reload = reload;
        this.pane = pane;
    }

    /**
     * Check preconditions.
     */
    protected abstract boolean checkPreconditions();

    protected abstract void loadDocument() throws WrongPasswordException, FileNotFoundException, Exception;

    protected abstract void reloadDocument() throws WrongPasswordException, FileNotFoundException, Exception;

    protected abstract void onSuccess();

    protected abstract void onStart();
    
    public void run() {
        // When the preconditions fail, run returns before onStart, so listeners get neither a
        // finished nor an ended event.
        if (!checkPreconditions())
            return;

        this.onStart();

        try {
            JCibTrace.trace("DocumentLoader thread " + this.getClass().getName(), JCibTrace.LEVEL_ZERO, true);

            if (this.reload)
                this.reloadDocument();
            else
                this.loadDocument();

            // The driver is read from the viewer's current document model, not from this loader,
            // so a null or cancelled driver there skips onSuccess.
            MetaFileDriver metaFileDriver = this.pane.getViewer().getCurrentDocumentModel().getReceiverPanel().getMetaFileDriver();
            if (metaFileDriver == null || metaFileDriver.isCancel()) {
                JCibTrace.trace("DocumentDriver is canceled - Document loading aborted", JCibTrace.LEVEL_DEBUG, true);
                // Returning here still runs the finally block, so finished is fired, but the ended
                // event below is skipped.
                return;
            }

            this.onSuccess();
        } catch (WrongPasswordException wpe) {
            this.changeSupport.firePropertyChange(DocumentLoaderControl.PROPERTY_LOADING_EXEPTION_OCCURED, null, wpe);
        } catch (FileNotFoundException e) {
            this.changeSupport.firePropertyChange(DocumentLoaderControl.PROPERTY_LOADING_EXEPTION_OCCURED, null, e);
        } catch (Exception e) {
            this.changeSupport.firePropertyChange(DocumentLoaderControl.PROPERTY_LOADING_ERROR_OCCURED, null, e);
        } finally {
            // Fired on every path past onStart, whether loading succeeded, was cancelled or
            // failed.
            changeSupport.firePropertyChange(DocumentLoaderControl.PROPERTY_LOADING_FINISHED, false, true);
        }

        // Reached after success or after a caught exception, but not after the cancel return
        // above.
        changeSupport.firePropertyChange(DocumentLoaderControl.PROPERTY_LOADING_ENDED, false, true);
        JCibTrace.trace("DocumentLoader thread finished.", JCibTrace.LEVEL_ZERO, true);
    }
}
