/*
 * Renders an input document through a native PDF join job into per-page view files and images in
 * the temp directory, and reports each rendered page to registered DriverListener objects. view()
 * takes the input file and properties from a DocumentModel and runs the creation hook
 * synchronously. The hook lazily creates the shared pdfJob through getPDFJob, copies the
 * properties onto it and executes it with view and page callbacks active. callbackFormatOnPage
 * then collects page ids into pageRange and fires pageGenerated, and getMetaFile and getMetaFiles
 * wrap the resulting files as MetaFile objects and record them for deletion by a shutdown hook.
 * Separate short-lived jobs, which copy the license of the shared job, run OCR and extract an
 * embedded zugferd XML.
 */
package de.torlalor.invoice.driver;

import com.cib.comod.jobs.IComodJob;
import com.cib.comod.jobs.JCibEpdfJob;
import com.cib.comod.jobs.JCibFormatJob;
import com.cib.comod.jobs.JCibPdfJoinJob;
import com.cib.comod.jobs.JComodJob;
import com.cib.comod.jobs.event.FormatOnAbortDocCallbackEvent;
import com.cib.comod.jobs.event.FormatOnFieldCallbackEvent;
import com.cib.comod.jobs.event.FormatOnPageCallbackEvent;
import com.cib.comod.jobs.event.FormatOnRecCallbackEvent;
import com.cib.comod.jobs.event.FormatOnSignCallbackEvent;
import com.cib.comod.jobs.event.FormatOnSignInfoCallbackEvent;
import com.cib.comod.jobs.event.FormatOnViewCallbackEvent;
import com.cib.comod.jobs.event.ICibFormatCallbackListener;
import com.cib.tools.JCibPasswordDialog;
import com.cib.tools.Mutex;
import com.cib.tools.WrongPasswordException;

import de.torlalor.invoice.JCibInvoiceSepa;
import de.torlalor.invoice.UIProperties;
import de.torlalor.invoice.io.JCibFileFilter;
import de.torlalor.invoice.loading.DocumentLoaderControl;
import de.torlalor.invoice.model.DocumentModel;
import de.torlalor.invoice.renderer.NativeErrorCallback;
import de.torlalor.invoice.trace.JCibTrace;
import de.torlalor.invoice.ui.ArrowButton;
import de.torlalor.invoice.ui.DriverListener;
import de.torlalor.invoice.ui.LoadingType;
import de.torlalor.invoice.ui.ReceiverPanel;

import java.awt.Frame;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.event.EventListenerList;

/**
 * Registered as callback listener on each shared job that getPDFJob creates; of the callbacks,
 * only the page callback does any work.
 */
public class MetaFileDriver implements ICibFormatCallbackListener {

	/**
	 * Filter for files ending in pdf, returned by getFormat.
	 */
	public static final JCibFileFilter FILEFILTER_PDF = new JCibFileFilter("pdf", UIProperties.getString("DocumentDriver.PDF_FORMAT_FILES"));

	/**
	 * Relative path, so it resolves against the process working directory; passed to OCR jobs as
	 * their data folder.
	 */
	private static final String TESSDATA_PATH = "./lib/tessdata";
	NativeErrorCallback nativeErrorCallback = null;

	/**
	 * Shared job, created lazily by getPDFJob and set back to null on dispose or on a failed run,
	 * so the next getPDFJob call builds and registers a fresh job.
	 */
	JCibPdfJoinJob pdfJob;
	/**
	 * Set only by cancel, which dispose also calls, and never cleared here; once set, page
	 * callbacks stop the job and firePageGenerated stops notifying.
	 */
	private boolean cancelled;
	protected EventListenerList driverListeners = new EventListenerList();
	protected EventListenerList callbackListeners = new EventListenerList();
	private String tempFilePrefix;

	/** The file, that is loaded */
	String inputFile = null;

	/** The properties of the document */
	HashMap properties = null;

	/**
	 * Semicolon-separated five-digit page ids of the last run, cleared by execute and appended by
	 * callbackFormatOnPage.
	 */
	private String pageRange = "";

	/**
	 * Shutdown hook thread; created once so that repeated views do not register the cleaner twice.
	 */
	private Thread cleanerThread;

	/**
	 * Paths to delete at cleanup; the add calls from getMetaFile(s) rely on Vector's own locking,
	 * while deleteTemporaryFiles locks the vector for the whole pass.
	 */
	private Vector<String> temporaryFiles = new Vector<>();

	JCibInvoiceSepa invoice;

	/**
	 * Holds the list lock while deleting, so no path can be added between the loop and the clear.
	 * A path that does not exist is skipped; a failed delete is traced and deferred to JVM exit
	 * via deleteOnExit. The list is always emptied afterwards, so a second call does nothing.
	 */
	protected final void deleteTemporaryFiles() {
		synchronized (temporaryFiles) {
			if (temporaryFiles.size() > 0) {
				JCibTrace.debug("MetaFileDriver.deleteTemporaryFiles()...");
			}
			for (int i = 0; i < temporaryFiles.size(); i++) {
				String file = temporaryFiles.get(i);
				File f = new File(file);
				if (f.exists()) {
					if (f.delete()) {
						JCibTrace.debug("Deleting " + file + " OK.");
					} else {
						JCibTrace.debug("Deleting " + file + " NOT OK.");
						f.deleteOnExit();
					}
				}
			}
			temporaryFiles.clear();
		}
	}

	/**
	 * Takes the properties of the invoice's current document model, if one exists, and creates the
	 * shared job right away to copy license and printer settings onto it. Any failure is
	 * swallowed, so the driver can exist without a job; later getPDFJob calls then try again, and
	 * that new job gets no license or printer settings.
	 */
	public MetaFileDriver(JCibInvoiceSepa invoice) {
		this.invoice = invoice;
		if (invoice.getCurrentDocumentModel() != null) {
			this.properties = invoice.getCurrentDocumentModel().getProperties();
		}

		Object licenseCompany = invoice.getProperty("LicenseCompany");
		Object licenseKey = invoice.getProperty("LicenseKey");
		Object printerName = invoice.getProperty("PRINTERNAME");
		try {
			JCibTrace.debug("JCibInvoiceSepa getOutputComponent() - Set license: getPDFJob()");
			JCibPdfJoinJob job = getPDFJob();
			JCibTrace.debug("JCibInvoiceSepa getOutputComponent() - Set license: getPDFJob() finished");
			if (job != null) {
				if (licenseCompany != null) {
					job.setProperty("LICENSECOMPANY", licenseCompany);

				}
				if (licenseKey != null) {
					job.setProperty("LICENSEKEY", licenseKey);
				}
				if (printerName != null) {
					job.setProperty("PRINTERNAME", printerName);
				}
			}
		} catch (Exception e) {
		}
	}

	
	public MetaFile getMetaFile(String id) {
		// Resolution passed to every created MetaFile; getMetaFiles uses the same value.
		int resolution = 1440;
		
		// The job is created here only so that a driver whose job cannot be initialized returns
		// null instead of a file.
		try {
			getPDFJob();
		} catch (Exception e) {
			return null;
		}
		// With prefix "/tmp/171" and id "00003", the name is "/tmp/171-doc00003.view", and the
		// matching image is "/tmp/171-image00003.png".
		String metaFileName = this.tempFilePrefix + "-doc" + id + ".view";
		File metaFileNameFile = new File(metaFileName);
		MetaFile metaFile = null;
		try {
			metaFile = new MetaFile(metaFileNameFile);
			JCibTrace.info("MetaFileDriver.getMetaFile(): Meta file created: " + metaFileName);
			metaFileNameFile.deleteOnExit();
			metaFile.setSpecification(MetaFileSpec.METAFILE_SPECIFICATION_PDF);
			if (metaFile != null) {
				metaFile.setResolution(resolution);
			}
		} catch (FileNotFoundException e) {
			// A missing file is only printed; null is returned, but both paths below are still
			// registered for deletion.
			e.printStackTrace();
		}
		temporaryFiles.add(this.tempFilePrefix + "-doc" + id + ".view");
		temporaryFiles.add(this.tempFilePrefix + "-image" + id + ".png");
		return metaFile;
	}


	/**
	 * Returns the live vector itself, so changes made by callers alter what deleteTemporaryFiles
	 * removes.
	 */
	public Vector<String> getTemporaryFiles() {
		return temporaryFiles;
	}

	/**
	 * Creates a meta file for each page of the page range and registers the
	 * ".view" and ".png" files of each page as temporary files.
	 */
	public MetaFile[] getMetaFiles() throws FileNotFoundException {
		// Splitting an empty pageRange yields one empty id, so a run that reported no page still
		// produces one MetaFile named "<prefix>-doc.view".
		String[] currentPages = pageRange.split(";");
		MetaFile metaFile[] = new MetaFile[currentPages.length];
		String metaFileName[] = new String[currentPages.length];
		File metaFileNameFile = null;
		int resolution = 1440;
		
		try {
			getPDFJob();
		} catch (Exception e) {
			return null;
		}
		for (int i = 0; i < currentPages.length; i++) {
			metaFileName[i] = this.tempFilePrefix + "-doc" + currentPages[i] + ".view";
			if (metaFileName == null) {
				throw new FileNotFoundException("MetaFileDriver.NO_METAFILE");
			}

			// Unlike getMetaFile, a missing file throws here, and the pages handled before it stay
			// registered as temporary files.
			metaFileNameFile = new File(metaFileName[i]);
			metaFile[i] = new MetaFile(metaFileNameFile);
			JCibTrace.info("MetaFileDriver.getMetaFile(): Meta file created: " + metaFileName[i]);
			metaFileNameFile.deleteOnExit();
			metaFile[i].setSpecification(MetaFileSpec.METAFILE_SPECIFICATION_PDF);
			if (metaFile[i] != null) {
				metaFile[i].setResolution(resolution);
			}
			
			temporaryFiles.add(this.tempFilePrefix + "-doc" + currentPages[i] + ".view");
			temporaryFiles.add(this.tempFilePrefix + "-image" + currentPages[i] + ".png");
		}
		
		return metaFile;
	}

	/**
	 * Wraps runMetaFileCreation with the driver's current inputFile and properties. On failure the
	 * hook disposes the shared job, detaches the listener and rethrows as a RuntimeException
	 * carrying only the message; prepareMetaFile catches and traces that.
	 */
	public Runnable getMetaFileCreationHook() {
		return new Runnable() {
			public void run() {
				try {
					runMetaFileCreation(inputFile, properties);
				} catch (Exception err) {
					JCibTrace.traceln("ComodMetaFileDriver.getMetaFileCreationHook: ", err);

					if (pdfJob != null) {
						Integer format_error = (Integer) pdfJob.getProperty("ERROR");

						pdfJob.dispose();
						pdfJob.removeCibPdfJoinCallbackListener(MetaFileDriver.this);
						pdfJob = null;
					}

					throw new RuntimeException(err.getMessage());
				}
			}
		};
	}

	/**
	 * Does nothing when no initialized job is available. Every failure inside, including a
	 * password or error-code exception from runJobWithMutex, is traced, and the shared job is
	 * disposed and set to null instead of being rethrown, so callers see a silent return.
	 */
	protected void runMetaFileCreation(String inputFile, HashMap properties) throws FileNotFoundException, WrongPasswordException, Exception {
		try {
			if (getPDFJob() == null || !getPDFJob().isInitialized()) {
				return;
			}

			runJobWithMutex(getPDFJob(), properties);
		} catch (Exception err) {
			JCibTrace.traceln("ComodMetaFileDriver.getMetaFileCreationHook: ", err);

			if (pdfJob != null) {
				Integer format_error = (Integer) pdfJob.getProperty("ERROR");
				pdfJob.dispose();
				pdfJob = null;
			}
		}
	}

	/**
	 * Lazy creation: a job that fails to initialize is dropped and an exception is thrown, so
	 * every call retries from scratch; a successful job gets this driver as callback listener
	 * exactly once.
	 */
	public JCibPdfJoinJob getPDFJob() throws Exception {
		if (pdfJob == null) {
			pdfJob = new JCibPdfJoinJob();
			pdfJob.initialize();

			if (!pdfJob.isInitialized()) {
				pdfJob = null;

				throw new Exception("MetaFileDriver.INITIALIZATION_ERROR");
			}

			pdfJob.addCibPdfJoinCallbackListener(this);
		}
		return pdfJob;

	}

	/**
	 * Executes the meta file generation job, for older format jobs inside a
	 * critical section
	 * 
	 * @param job Job to execute
	 * @param properties Properties for job
	 * @return False, operation has been cancelled
	 * @throws Exception 
	 */
	private boolean runJobWithMutex(final JComodJob job, HashMap properties) throws Exception {
		// Returns true after a successful run, or false only when the user declines to retry the
		// critical section.
		try {
			/* Only older format jobs need exclusive access */
			boolean record = false;
			// Only a JCibFormatJob whose VERSION property is below the threshold is run under the
			// mutex; every other job runs directly.
			if (job instanceof JCibFormatJob) {
				Integer comodVersion = (Integer) job.getProperty("VERSION");
				if (comodVersion.intValue() < 84017152) {
					record = true;
				}
			}
			if (!record) {
				/* Make the job without the mutex */
				final Runnable metaFileJob = new MetaFileJobRunnable(job, properties);

				// Runs synchronously on the calling thread, so execute and all page callbacks
				// finish before this returns.
				metaFileJob.run();
			} else {
				/* Prevent more than one concurrent access to get the meta file */
				Runnable metaFileJob = new MetaFileJobRunnable(job, properties);
				// A false result means the critical section could not be entered and the job has
				// not run.
				if (!Mutex.enterCriticalSection(metaFileJob, job)) {
					/*
					 * the job returns false, that means mutex could not been
					 * entered
					 */
					/* ask the user to try again as long as the mutex cannot be entered */
					int res;
					// The question repeats while the user answers yes and the mutex still
					// cannot be entered, and each retry builds a fresh runnable. Only a no
					// returns false. Closing the dialog leaves the loop and falls through to the
					// error check.
					while ((res = JOptionPane.showConfirmDialog(null,
							"MetaFileDriver.CONCURRENT_ACCESS_TRY_AGAIN_QUESTION", "",
							JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE)) == JOptionPane.YES_OPTION
							&& !Mutex.enterCriticalSection(new MetaFileJobRunnable(job, properties), job)) {
					}
					/* return the result */
					if (res == JOptionPane.NO_OPTION) {
						/* indicate, that the call has been cancelled */
						return false;
					}
				}
			}
			// Turns a non-zero ERROR left on the job into an exception, except error 1000, which
			// is only traced.
			throwExceptionOnError(job);
			return true;
		} catch (Exception err) {
			// Rewrapping keeps only the message, so a WrongPasswordException or another specific
			// type reaches the caller as a plain Exception without cause.
			throw new Exception(err.getMessage());
		}
	}

	/**
	 * Uses the driver's properties field, so it must be non-null here. When WORKSPACE is missing,
	 * it is derived from INPUTFILE: "/data/in/a.pdf" gives "/data/in".
	 */
	public void execute(JComodJob job) {

		if (properties.get("WORKSPACE") == null) {
			job.setProperty("WORKSPACE", new File((String) properties.get("INPUTFILE")).getParent());
		}

		// Ties callbacks to this driver instance by its hash code.
		job.setProperty("CALLBACKUSERDATA", new Integer(this.hashCode()));

		/*
		 * we want to record the data
		 */
		activateCallbacks(job, true, true);
		// A new prefix is taken for every execute, so getMetaFile(s) and page listeners only match
		// files of the most recent run. With prefix "<tmpdir>/123" and page id 3, the files are
		// "<tmpdir>/123-doc3.view" and "<tmpdir>/123-image3.png".
		this.tempFilePrefix = new File(System.getProperty("java.io.tmpdir"), Long.toString(System.currentTimeMillis())).getPath();
		// Cleared so getMetaFiles never mixes pages of an earlier run with those of this one.
		this.pageRange = "";
		
		
		 // View output with images; the files land under the prefix, with the per-page suffixes
		 // that getMetaFile and getMetaFiles expect.
		 job.setProperty("OutputFormat", "FormatWebview");
		job.setProperty("RenderingEngine", "CIBRenderer");
		job.setProperty("IncludeInvisibleText", "1");

		job.setProperty("OutputFilename", this.tempFilePrefix);
		job.setProperty("TiffResolution", MetaFileSpec.IMAGE_RESOLUTION);
		job.setProperty("TiffColorDepth", "TrueColor");
		

		/*
		 * execute the job
		 */
		job.execute();

		/*
		 * deactivate the view callback
		 */
		deactivateCallbacks(job, true,false);
	}

	/**
	 * Turns on the named engine callbacks; execute requests both view and page events, but
	 * afterwards deactivates only the view callback.
	 */
	private void activateCallbacks(JComodJob job, boolean view, boolean page) {

		if (view) {
			setCallbackState(job, "ViewCallback", true);
		}
		if (page) {
			setCallbackState(job, "PageCallback", true);
		}
	}

	/**
	 * Runs OCR on INPUTFILE with a separate job, writing a searchable PDF to a temp file that is
	 * deleted on exit. It then points INPUTFILE at that file and flags the document as OCRed. If
	 * the receiver panel has no model, it stops loading; otherwise it reloads the panel from the
	 * new file. Returns without work only when no job is produced.
	 */
	public void executeOCR(DocumentLoaderControl loaderControl, ReceiverPanel receiverPanel) throws Exception {
		JCibPdfJoinJob job = createInitializedJob();
		if (job == null) {
			return;
		}

		File outputFile = File.createTempFile("OCR_", ".pdf");
		outputFile.deleteOnExit();

		/* Names and formats */
		job.setProperty("InputFilename", this.properties.get("INPUTFILE"));
		job.setProperty("OutputFormat", "FormatSearchablePdf");
		job.setProperty("OutputFilename", outputFile.getAbsolutePath());

		/* OCR specific */
		job.setProperty("CibOcrDataFolder", TESSDATA_PATH);
		// Locale.equals also compares country and variant, so a default such as German with a
		// country set matches neither branch and no OCR language is set.
		if (Locale.getDefault().equals(Locale.GERMAN)) {
			job.setProperty("CibOcrOCRLanguage", "deu");
		} else if (Locale.getDefault().equals(Locale.ENGLISH)) {
			job.setProperty("CibOcrOCRLanguage", "eng");
		}

		/* do the work */
		job.execute();

		// The shared properties are changed before the model check, so they point at the OCR file
		// even when loading is interrupted.
		this.properties.put("INPUTFILE", outputFile.getAbsolutePath());
		this.properties.put(DocumentModel.PROPERTY_DOCUMENT_HAS_OCR, "true");
		if (receiverPanel.getDocumentModel() == null) {
			job.dispose();
			loaderControl.interruptLoading();
			return;
		}

		receiverPanel.getDocumentModel().setProperties(this.properties);

		receiverPanel.getDocumentModel().setFile(outputFile);
		loaderControl.load(receiverPanel, this.properties);
		job.dispose();
	}

	/**
	 * Builds a stand-alone job carrying the license of the shared job, so the shared job must be
	 * creatable or this throws. The new job is not registered as listener, so its pages never
	 * reach firePageGenerated, and the caller must dispose it.
	 */
	private JCibPdfJoinJob createInitializedJob() throws Exception {
		JCibPdfJoinJob job = new JCibPdfJoinJob();
		job.initialize();

		job.setProperty("LICENSECOMPANY", getPDFJob().getProperty("LICENSECOMPANY"));
		job.setProperty("LICENSEKEY", getPDFJob().getProperty("LICENSEKEY"));

		if (!job.isInitialized()) {
			job = null;

			throw new Exception("MetaFileDriver.INITIALIZATION_ERROR");
		}
		return job;
	}

	/**
	 * Mirror of activateCallbacks; execute passes view true and page false here.
	 */
	private void deactivateCallbacks(JComodJob job, boolean view, boolean page) {

		if (view) {
			setCallbackState(job, "ViewCallback", false);
		}
		if (page) {
			setCallbackState(job, "PageCallback", false);
		}
	}

	/**
	 * Switches a callback through the job functions ACTIVATECALLBACK and DEACTIVATECALLBACK, with
	 * the callback name as argument.
	 */
	private void setCallbackState(JComodJob job, String callbackName, boolean active) {
		if (active) {
			job.executeFunction("ACTIVATECALLBACK", callbackName);
		} else {
			job.executeFunction("DEACTIVATECALLBACK", callbackName);
		}
	}

	/**
	 * Copies every map entry onto the job as a property; keys must be Strings. A null map is a
	 * no-op, and the first entry that throws stops the copy, leaving later entries unset, with
	 * only a trace.
	 */
	private void applyProperties(JComodJob job, HashMap properties) {
		if (properties == null) {
			return;
		}

		try {
			Iterator iter = properties.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				job.setProperty((String) entry.getKey(), entry.getValue());
			}
		} catch (Exception ex) {
			JCibTrace.trace("Setting Format Properties: " + ex.getMessage());
		}
	}

	/**
	 * Returns the dialog's name in slot 0 and password in slot 1; MetaFileJobRunnable uses only
	 * slot 1, for both the user and the owner password.
	 */
	protected String[] promptPassword(String filename) throws Exception {
		String[] pw = new String[2];
		String msg = " \"" + filename + "MetaFileDriver.PROTECTED";
		msg = msg + "MetaFileDriver.ENTER_PASSWORD";
		JCibPasswordDialog dialog = new JCibPasswordDialog((Frame) null, "MetaFileDriver.PASSWORD", msg, null);
		dialog.showDialog();
		pw[0] = dialog.getName();
		pw[1] = new String(dialog.getPassword());
		return pw;
	}

	/**
	 * Runs the EPDF info function of an EPDF job on the given file
	 * 
	 * @param inputFile The file which should get checked
	 * @return true if the job reported an error, else false
	 * @throws Exception if the EPDF job could not be initialized
	 */
	private boolean checkEpdfInfo(String inputFile) throws Exception {
		// An empty or null name counts as no error, without creating a job.
		if (inputFile == null || inputFile.equals("")) {
			return false;
		}

		JCibEpdfJob job = new JCibEpdfJob();
		boolean retVal = job.initialize();
		if (retVal) {
			job.setProperty("INPUTFILE", inputFile);

			String epdfInfo = (String) job.executeFunction("GETEPDFINFO");
			// True whenever ERROR is non-zero after GETEPDFINFO; the info string itself is not
			// evaluated.
			retVal = ((Integer) job.getProperty("ERROR")).intValue() != 0;

			return retVal;
		} else {
			// When initialization fails and ERROR is null, zero or 1000, nothing is thrown and the
			// method returns false.
			throwExceptionOnError(job);
		}
		return false;

	}

	/**
	 * Null for a null job, a missing ERROR or ERROR 0. Otherwise the message names the job class
	 * and the number; without ERRORTEXT, error 5 yields "5" as its text.
	 */
	public static String getErrorText(IComodJob job) {
		if (job == null) {
			return null;
		}

		Object errorObject = job.getProperty("ERROR");
		if (errorObject == null) {
			return null;
		}
		int errno = ((Integer) errorObject).intValue();
		if (errno != 0) {
			String msg = "";
			errorObject = job.getProperty("ERRORTEXT");
			if (errorObject == null) {
				msg += errno;
			} else {
				msg = (String) errorObject;
			}
			String text = "MetaFileDriver.ERROR_CREATE_JOB " + job.getClass().getName() + "\n"
					+ "MetaFileDriver.ERROR_NUMBER" + " = " + errno + " --- " + msg;
			return text;
		} else {
			return null;
		}
	}

	/**
	 * Same error reading as getErrorText, but it throws instead of returning text; a null job, a
	 * missing ERROR, ERROR 0 and ERROR 1000 all return normally.
	 */
	public static void throwExceptionOnError(IComodJob job) throws Exception {
		if (job == null) {
			return;
		}

		String exText = "";
		Object errorObject = job.getProperty("ERROR");
		if (errorObject == null) {
			return;
		}
		int errno = ((Integer) errorObject).intValue();
		if (errno != 0) {
			String msg = "";
			errorObject = job.getProperty("ERRORTEXT");
			if (errorObject == null) {
				msg += errno;
			} else {
				msg = (String) errorObject;
			}

			/*
			 * error 1000 is only traced, not thrown
			 */
			if (errno == 1000) {
				JCibTrace.trace("ComodMetaFileDriver: error " + errno + " - " + msg);
				return;
			}

			exText += "MetaFileDriver.ERROR - MetaFileDriver.ERROR_NUMBER: " + errno + "\n" + msg;
		}
		if (!exText.equals("")) {
			throw new Exception(exText);
		}
	}

	public void callbackFormatOnAbortDoc(FormatOnAbortDocCallbackEvent event) {
	}

	public void callbackFormatOnField(FormatOnFieldCallbackEvent event) {
	}

	/**
	 * Notifies the driver listeners about a generated page, or stops the job
	 * if the driver has been cancelled.
	 * 
	 * @param event
	 *            information about the actual rendered page
	 */
	public void callbackFormatOnPage(FormatOnPageCallbackEvent event) {
		// Events already marked as not to continue are ignored.
		if (event.Return == false) {
			return;
		}

		JCibTrace.traceln("MetafileDriver.callbackFormatOnPage: Page = " + event.ActPageNr);
		JCibTrace.traceln("Metafile:" + getMetaFilePath());

		if (!this.cancelled) {
			// Only events without page info count as rendered pages.
			if(event.PageInfo == null || event.PageInfo.length == 0){
				// The page id as the engine writes it into the names of the page's files.
				pageRange += (pageRange.isEmpty() ? "" : ";") + String.format("%05d", event.ActPageNr);
				firePageGenerated(event.ActPageNr, event.PaperWidth, event.PaperHeight, event.PageCount);
			}
		} else {
			JCibTrace.traceln("MetafileDriver.callbackFormatOnPage: JOB CANCELED!!!");
			// Setting Return to false asks the engine to stop the running job.
			event.Return = false;
		}
	}

	public void callbackFormatOnRec(FormatOnRecCallbackEvent event) {
	}

	public void callbackFormatOnSign(FormatOnSignCallbackEvent event) {
	}

	public void callbackFormatOnSignInfo(FormatOnSignInfoCallbackEvent event) {
	}

	public void callbackFormatOnView(FormatOnViewCallbackEvent event) {
	}

	/**
	 * Checks the cancel flag before each listener, so a cancel during notification skips the
	 * remaining listeners; the prefix lets listeners locate the page's files.
	 */
	public void firePageGenerated(int pageNr, int width, int height, int pageCount) {
		if (driverListeners != null) {
			DriverListener[] listeners = driverListeners.getListeners(DriverListener.class);
			for (int i = 0; i < listeners.length && !isCancel(); i++)
				listeners[i].pageGenerated(pageNr, width, height, pageCount, tempFilePrefix);
		}
	}
	
	/**
	 * Hands the extracted XML path to the model's own receiver panel; the model must have one.
	 */
	public void fireZugferdGenerated(DocumentModel model, String zugferdXmlFile) {
		model.getReceiverPanel().zugferdGenerated(zugferdXmlFile);
	}
	

	public void addDriverListener(DriverListener listener) {
		if (driverListeners != null)
			driverListeners.add(DriverListener.class, listener);
	}

	public void removeDriverListener(DriverListener listener) {
		if (driverListeners != null)
			driverListeners.remove(DriverListener.class, listener);
	}

	/**
	 * Without a job, dispose does nothing, not even cancel. Otherwise the listener is detached
	 * before the job is disposed, the field is cleared so getPDFJob can create a new job, and the
	 * driver is marked cancelled.
	 */
	public void dispose() {
		if (pdfJob != null) {
			pdfJob.removeCibPdfJoinCallbackListener(this);
			if (pdfJob != null)
				pdfJob.dispose();
			pdfJob = null;
			cancel();
			JCibTrace.debug("MetaFileDriver: PDFJob disposed.");
		}
	}

	public void setFile(String inputFile) {
		this.inputFile = inputFile;
	}

	public void cancel() {
		this.cancelled = true;
		JCibTrace.traceln("ComodMetaFileDriver.cancel called");
	}

	public boolean isCancel() {
		return cancelled;
	}

	/**
	 * Replaces inputFile and properties with those of the model; past this point the properties
	 * must be non-null, since INPUTFILE is read from them. The meta file run finishes before the
	 * zugferd check, and a detected zugferd document clears ZUGFeRDXml on the shared job.
	 */
	public void view(DocumentModel documentModel) throws FileNotFoundException, WrongPasswordException, Exception {
		this.inputFile = null;
		HashMap newProperties = null;
		if (documentModel != null) {
			newProperties = documentModel.getProperties();
		}
		if (newProperties != null) {
			this.inputFile = (String) newProperties.get("INPUTFILE");
		}
		boolean zugferdDocument = false;
		properties = newProperties;

		String oldinputFile = (String) properties.get("INPUTFILE");

		prepareMetaFile();

		/*
		 * Check for zugFerd and emedded PDF Information
		 */
		checkAndExtractZugferd(documentModel.getReceiverPanel());
		if (documentModel.isZugferd()) {
			getPDFJob().setProperty("ZUGFeRDXml", null);

		}
		
		if (zugferdDocument && !isCancel()) {
			properties.put("INPUTFILE", oldinputFile);
		}
	
	}

	/**
	 * Retrieve zugferd.xml from Pdf File
	 */
	public synchronized void checkAndExtractZugferd(ReceiverPanel receiverPanel) {
		JCibPdfJoinJob job = null;
		try {
			job = createInitializedJob();

			File zugferdFile = File.createTempFile("zugferd_"+System.currentTimeMillis(), ".xml");
			zugferdFile.deleteOnExit();
			
			job.setProperty("InputFilename", receiverPanel.getDocumentModel().getFilePath());
			job.setProperty("OutputFilename", zugferdFile.getAbsolutePath());
			job.setProperty("ExtractEmbeddedFile", "zugferd");

			/* do the work */
			job.execute();

			String zugFerdInfo = ((String) job.getProperty("ZUGFeRDXml"));
			boolean zugFerdInfoFound = !zugFerdInfo.equals("");
			
			receiverPanel.getDocumentModel().setZugferd(zugFerdInfoFound);

			if (receiverPanel.getDocumentModel().isZugferd()) {
				receiverPanel.getDocumentModel().setLoadingType(LoadingType.ZUGFERD);
				fireZugferdGenerated(receiverPanel.getDocumentModel(), zugferdFile.getAbsolutePath());
				receiverPanel.changeArrowButtonState(ArrowButton.STATE_WHITE);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (job != null) {
				job.dispose();
			}
		}
	}

	private void clearMetaFileName() {
		JCibPdfJoinJob job = null;
		try {
			job = getPDFJob();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		String metaName = (String) job.getPropertyImmediate("MetaFilename");
		if (metaName != null) {
			job.setPropertyImmediate("MetaFilename", null);
		}
	}

	/**
	 * Empty or null input returns before any job runs and before the cleaner is registered.
	 */
	private void prepareMetaFile() throws FileNotFoundException, WrongPasswordException, Exception {
		/*
		 * return for empty string
		 */
		if (this.inputFile == null || this.inputFile.equals("")) {
			return;
		}

		/*
		 * Run the meta file creation hook
		 */
		Runnable fileInfoHook = getMetaFileCreationHook();
		if (fileInfoHook != null) {
			try {
				// Hook failures are traced, not thrown, so view continues with the zugferd check.
				fileInfoHook.run();
			} catch (Exception err) {
				JCibTrace.trace(err.getMessage());
			}
		}
		// The first call registers the shutdown hook; at JVM exit it deletes all registered
		// temporary files and disposes the job.
		if (this.cleanerThread == null) {
			this.cleanerThread = new Thread(new TemporaryFileCleaner(), "MetaFileCleaner-Thread");
			Runtime.getRuntime().addShutdownHook(cleanerThread);
		}
	}

	/**
	 * Null when the shared job cannot be created or the engine has no MetaFilename set.
	 */
	public String getMetaFilePath() {
		JCibPdfJoinJob job = null;
		try {
			job = getPDFJob();
		} catch (Exception ex) {
			return null;
		}
		String metaFilename = (String) job.getPropertyImmediate("MetaFilename");
		return metaFilename;
	}

	/**
	 * Joins the wrapper name and version with the library name and version. The library part is
	 * left out when the job is not initialized, and shows "---" when creating the job throws.
	 */
	public String getVersionString() {
		String wrapperVersion = null;
		String libraryVersion = "";
		JCibPdfJoinJob job = null;

		String versionName = "";
		try {
			job = getPDFJob();
			wrapperVersion = (String) job.getProperty("WRAPPERVERSIONSTRING");
			if (job.isInitialized()) {
				libraryVersion = (String) job.getProperty("VERSIONSTRING");
			} else {
				libraryVersion = null;
			}
		} catch (Exception ex) {
			libraryVersion = "---";
		}
		versionName = UIProperties.getString("MetaFileDriver.WRAPPER_NAME") + wrapperVersion;

		if (libraryVersion != null && !libraryVersion.equals("")) {
			versionName += UIProperties.getString("MetaFileDriver.PDF_LIBRARY_NAME") + libraryVersion;
		}
		return versionName;
	}

	public final JCibFileFilter getFormat() {
		return FILEFILTER_PDF;
	}

	public NativeErrorCallback getNativeErrorCallback() {
		return nativeErrorCallback;
	}

	public void setNativeErrorCallback(NativeErrorCallback callback) {
		this.nativeErrorCallback = callback;
	}

	/**
	 * Definition of the metafile Generation
	 */
	class MetaFileJobRunnable implements Runnable {

		JComodJob job;
		HashMap properties;

		public MetaFileJobRunnable(JComodJob job, HashMap properties) {
			this.job = job;
			this.properties = properties;
		}

		public void run() {
			// applyProperties runs afterwards, so an INPUTFILE key in the map overrides this
			// value.
			this.job.setProperty("INPUTFILE", MetaFileDriver.this.inputFile);

			applyProperties(this.job, this.properties);

			JCibTrace.debug("Start MetaFile generation: execute()");
			MetaFileDriver.this.execute(this.job);
			JCibTrace.debug("Finished MetaFile generation: execute()");
			Object error = this.job.getProperty("ERROR");
			if (error == null) {
				return;
			}
			int errno = ((Integer) error).intValue();
			// After error 324 the user is asked once and the job runs a second time; a second
			// failure is not retried here and is left for throwExceptionOnError.
			if (errno == 324) /* wrong password */
			{
				String pw[] = null;
				try {
					pw = promptPassword(inputFile);
				} catch (Exception e) {
					/* a failed prompt is ignored */
				}
				// If the prompt throws, the job is still rerun, with its passwords unchanged.
				if (pw != null) {
					this.job.setProperty("ENCRYPTUSERPASSWORD", pw[1]);
					this.job.setProperty("ENCRYPTOWNERPASSWORD", pw[1]);
				}
				MetaFileDriver.this.execute(this.job);
			}
		}
	}

	/**
	 * Shutdown hook body: the files are deleted before the job is disposed.
	 */
	class TemporaryFileCleaner implements Runnable {

		public void run() {
			deleteTemporaryFiles();
			dispose();
		}
	}

}
