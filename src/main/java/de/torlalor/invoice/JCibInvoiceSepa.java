/*
 * Coordinates a desktop application that loads documents into receiver panels, keeps the current
 * account and license state, and drives a native invoice job and a native updater job. The static
 * blocks register every known property name on a shared JComodProperties and set its defaults.
 * Each instance then works on a clone of those defaults, while other settings go into
 * documentProperties. start() configures tracing, creates the UI delegate, selects the zoom, and
 * loads the accounts and the license, then defers the update check to the event thread. load()
 * restores the panels saved as deactivated by stop() and opens INPUTFILE, and each document gets a
 * ReceiverPanel whose DocumentPane becomes the current pane that most getters read through.
 */
package de.torlalor.invoice;

import de.torlalor.invoice.api.CibInvoiceApi;
import de.torlalor.invoice.comod.JComodProperties;
import de.torlalor.invoice.driver.MetaFileDriver;
import de.torlalor.invoice.io.ApplicationSetting;
import de.torlalor.invoice.loading.DocumentLoaderControl;
import de.torlalor.invoice.model.Account;
import de.torlalor.invoice.model.DocumentModel;
import de.torlalor.invoice.model.PageModel;
import de.torlalor.invoice.pattern.PatternModel;
import de.torlalor.invoice.trace.JCibTrace;
import de.torlalor.invoice.ui.ArrowButton;
import de.torlalor.invoice.ui.DocumentPane;
import de.torlalor.invoice.ui.ImagePage;
import de.torlalor.invoice.ui.JCibInvoiceSepaUI;
import de.torlalor.invoice.ui.JCibScrollPane;
import de.torlalor.invoice.ui.LoadingType;
import de.torlalor.invoice.ui.ObservableString;
import de.torlalor.invoice.ui.ReceiverPanel;
import de.torlalor.invoice.ui.ReceiverPanelsContainer;
import de.torlalor.invoice.ui.SepaField;
import de.torlalor.invoice.ui.TransferController;
import de.torlalor.invoice.ui.WaitingOCRCallback;
import de.torlalor.invoice.ui.messagedialog.CibMessageDialog;
import de.torlalor.invoice.ui.progress.CibProgressDialog;
import de.torlalor.invoice.ui.progress.JCibProgressBar;
import de.torlalor.invoice.ui.progress.JCibProgressMonitor;
import de.torlalor.invoice.util.ColorUtil;
import de.torlalor.invoice.util.CommonUtil;
import de.torlalor.invoice.util.DesktopUtil;
import de.torlalor.invoice.xml.XMLUtil;
import de.torlalor.updator.api.CibUpdatorApi;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.filechooser.FileFilter;

/**
 * Implements the window-state and Observer callbacks. windowStateChanged records the state of the
 * frame or dialog, and update() rebuilds the pattern model whenever an observed object notifies.
 */
public class JCibInvoiceSepa implements ICibSepaApplication, WindowStateListener, Observer {

	private static final long VERSION_ID = 1L;

	/** Holds the data for the user's config. */
	private static JComodProperties comodProperties;

	static {
		// This block must come before the one below, because static initializers run top to bottom
		// and the second block registers properties on this object and sets their defaults.
		comodProperties = new JComodProperties();
	}

	static String useHardwareAccelerationKey = "use.hardware.acceleration";

	public static String javaVersion = System.getProperty("java.version");

	static {
		// The version check only writes a trace line and does not stop loading. Names are
		// registered first and their defaults set afterwards, and the boolean results of both
		// calls are ignored.
		if (javaVersion.startsWith("1.4") || javaVersion.startsWith("1.3"))
			JCibTrace.debug("JCibInvoiceSepa is supported only with jdk 1.5 and higher.");

		// Read the required properties
		initRequiredProperties();

		// Read the production settings
		initDefaultProperties();

	}

	private static final String tmpDirName = "tmp";

	private static final String lineSeparator = System.getProperty("line.separator");

	/* Default icon used when an icon cannot be loaded */
	private final static Image blankImage = new BufferedImage(24, 24, BufferedImage.TYPE_INT_RGB);
	
	/**
	 * Returned by loadImageIcon when neither the file system nor the class path gives an icon; it
	 * wraps a 24x24 RGB image that nothing draws on.
	 */
	private final static ImageIcon defaultIcon = new ImageIcon(blankImage);

	/**
	 * Zero marks a job that has not been created yet; getInvoiceJobHandle and getUpdatorJobHandle
	 * create the job on first use and cache its handle here.
	 */
	private long invoiceJobHandle = 0;
	private long updatorJobHandle = 0;

	/**
	 * Set on the background download thread started by searchForUpdatesAndInstall, with the result
	 * of downloadUpdate.
	 */
	private boolean downloadSucceeded = false;

	/**
	 * getPropertyChangeListenersList hands out this list itself, so callers register and remove
	 * listeners by changing it directly.
	 */
	private List<PropertyChangeListener> propertyChangeListeners = new ArrayList<PropertyChangeListener>();

	/**
	 * Maps the language of the default locale to the numeric code sent as the updater's language
	 * property. Only the language is compared, so de-AT and de-CH both give 1031, and any language
	 * not listed, e.g. "nl", falls back to the German code.
	 */
	public String getLanguageCode() {
		String languageCode = "1031"; // de-DE
		String ll = Locale.getDefault().getLanguage();
		if (ll.equals("de"))
			languageCode = "1031"; // de-DE
		else if (ll.equals("en"))
			languageCode = "2057"; // en-GB
		else if (ll.equals("fr"))
			languageCode = "1036"; // fr-FR
		else if (ll.equals("es"))
			languageCode = "3082"; // es-ES
		else if (ll.equals("it"))
			languageCode = "1040"; // it-IT
		return languageCode;
	}

	/**
	 * Sent as the updatorregistry property by downloadUpdate; searchForUpdate does not send it.
	 */
	public String getUpdatorRegistry() {
		return "Software\\CIB software GmbH\\CIB SEPArator\\Updator";
	}

	public List<PropertyChangeListener> getPropertyChangeListenersList() {
		return propertyChangeListeners;
	}

	/** Instance copy of the default properties. */
	protected JComodProperties properties;

	/** The document specific properties */
	protected HashMap documentProperties = new HashMap();

	/** Holds the data of the documents */
	protected DocumentModel documentModel;

	/**
	 * getParentWindow prefers this frame over the dialog when both are set.
	 */
	private Frame frame;

	private Dialog dialog;

	private JToolBar toolBar;

	private JPanel statusBar;

	/**
	 * Built once by getBevelBorder and shared by the progress bar and the progress monitor.
	 */
	private Border bevelBorder;

	/** The observer of information state. */
	protected Observer infoObserver;

	/** The observer of file loading state. */
	protected Observer fileObserver;

	private ObservableString observableInfo = new ObservableString();

	/** The dialog used by the open action. */
	private JFileChooser openFileChooser;

	/** The dialog used by the save action. */
	private JFileChooser saveFileChooser;

	private SepaField activeSepaField;

	private JLabel selectedBankLabel;

	private SepaField senderNameField;

	private SepaField recipientField;

	/**
	 * Set through setCurrentAccount, which also updates the bank label and the sender field;
	 * stop() persists it through writeLastAccount.
	 */
	private Account currentAccount;

	/**
	 * Panels in display order. getReceiverPanel takes 0-based indexes, removeReceiverPanel takes
	 * 1-based numbers, and load(File[], String[]) treats index 0 as the slot to reuse first.
	 */
	private List<ReceiverPanel> receiverPanels = new ArrayList<ReceiverPanel>();

	/** The UI delegate. */
	protected JCibInvoiceSepaUI invoiceSepaUI;

	/** Handles all the loads of a document */
	protected DocumentLoaderControl documentLoaderControl;

	/** The viewport for the pages. */
	protected DocumentPane documentPane = null;

	/** It handles the scrolling of the pages */
	protected JCibScrollPane scrollPane;

	private JSplitPane splitPane;

	private JSplitPane extensionsSplitPane;

	private JTree navigationTree;

	protected JPanel bottomToolBar;

	/* The user preferences */
	private UserPreferences userPreferences = null;

	/**
	 * start() replaces this colour from highlightColorSelectedPage whenever that property is
	 * non-null.
	 */
	private Color highlightColor = new Color(0, 255, 255, 64);

	/** True while the application is closing. */
	private boolean closing;
	
	/**
	 * Created lazily; go through getApplicationSetting rather than reading this field.
	 */
	ApplicationSetting applicationSetting;

	/** Creates a runnable object that is called on exit. */
	protected Runnable exitHook = new Runnable() {
		// Runs stop(), which persists the account and the deactivated panels before clean();
		// setExitHook can replace this hook.
		public void run() {
			JCibTrace.trace("Stopping application", JCibTrace.LEVEL_INFO, true);
			stop();
		}
	};

	/**
	 * Slot 0 holds the company and slot 1 the key, as read by loadLicenseInformation; checkLicense
	 * reads these two slots.
	 */
	private String[] licenseInformations;

	/**
	 * saveDocumentBeforeClose returns this when the user cancels or saving throws; passing it back
	 * in as the count skips the question.
	 */
	public static final int cancelAction = -1;

	/**
	 * Holds the last state from windowStateChanged. It starts as NORMAL, so isViewerMinimized is
	 * false until the first event arrives.
	 */
	private int windowState = Frame.NORMAL;

	private TransferController transferController;

	/**
	 * Null until loadAccounts runs in start(); loadLastAccountName writes into it and must
	 * therefore run after loadAccounts.
	 */
	private Map<String, Account> accountNameToAccountMap;

	private PatternModel patternModel;

	/**
	 * Result of the last checkLicense; createFileChooser reads it to decide on multiple selection.
	 */
	private boolean licenseValid;

	/**
	 * getBottomToolBar doubles its reported height only when this factor is exactly 2.0f.
	 */
	private float fieldScaleFactor = 1.0f;

	/**
	 * The pane of the active receiver panel. getCurrentReceiverPanel and getCurrentDocumentModel
	 * dereference it, so they need setCurrentDocumentPane to have been called. This field is
	 * separate from documentPane, which clean() clears.
	 */
	private DocumentPane currentDocumentPane;

	// ******************************** Constructor ********************************

	/** Default Constructor */
	public JCibInvoiceSepa() {
		// Writes from setProperty go to this clone and not to the static comodProperties object.
		this.properties = (JComodProperties) comodProperties.clone();
	}

	public JCibInvoiceSepa(Frame frame) {
		// A non-null frame is passed to setFrame, which registers this object for window-state
		// events.
		this();
		if (frame != null) {
			setFrame(frame);
		}
	}

	// ******************************* ui-delegate methods *******************************

	/**
	 * Returns the name of the L&F class that renders this component.
	 * 
	 * @return the string "JCibInvoiceSepaUI" followed by the hash code of the class loader
	 */
	public String getUIClassID() {
		// Appending the class loader's hash code gives a different ID for each class loader that
		// loads this class, e.g. "JCibInvoiceSepaUI" followed by 12345678.
		return "JCibInvoiceSepaUI" + getClass().getClassLoader().hashCode();
	}

	/**
	 * Returns the name of the L&F class that renders this component.
	 * 
	 * @return the string "de.torlalor.invoice.ui.JCibInvoiceSepaUI" followed by the hash code of the class loader
	 */
	public String getUIClassName() {
		// Uses the same suffix as getUIClassID, so the ID and the class name stay paired for one
		// class loader.
		return "de.torlalor.invoice.ui.JCibInvoiceSepaUI" + getClass().getClassLoader().hashCode();
	}

	public Class getUIClass() {
		return JCibInvoiceSepaUI.class;
	}

	/**
	 * Returns the L&F object that renders this component.
	 * 
	 * @return the <code>JCibInvoiceSepaUI</code> object that renders this component
	 */
	public JCibInvoiceSepaUI getUI() {
		return invoiceSepaUI;
	}

	public JCibInvoiceSepaUI getInvoiceSepaUI() {
		return invoiceSepaUI;
	}

	// ******************************** Properties ********************************

	protected Border getBevelBorder() {
		// Created on the first call from the parent window's background, or from light gray when
		// there is no window or the window reports null. That colour gives the light edge and its
		// darker() gives the shadow; later changes to the background are not picked up.
		if (bevelBorder == null) {
			Window parentWindow = getParentWindow();
			Color background = Color.lightGray;
			if (parentWindow != null) {
				background = parentWindow.getBackground();
			}
			if (background == null)
				background = Color.lightGray;
			bevelBorder = BorderFactory.createBevelBorder(BevelBorder.LOWERED, background, background.darker());
		}
		return bevelBorder;
	}

	public Frame getFrame() {
		return frame;
	}

	public Window getParentWindow() {
		if (frame != null) {
			return frame;
		} else if (dialog != null) {
			return dialog;
		} else
			return null;
	}

	/**
	 * Registering for state changes lets windowStateChanged track minimizing.
	 */
	public void setFrame(Frame frame) {
		this.frame = frame;
		if (frame != null) {
			frame.addWindowStateListener(this);
		}
	}

	/**
	 * Stores the dialog separately from the frame; getParentWindow returns it only when no frame
	 * is set.
	 */
	public void setFrame(JDialog dialog) {
		this.dialog = dialog;
		if (dialog != null) {
			dialog.addWindowStateListener(this);
		}
	}

	/**
	 * The "off" message is traced before tracing stops and the "on" message after it starts, so
	 * both messages are written.
	 */
	public static void enableDebug(boolean traceOn) {
		if (!traceOn) {
			JCibTrace.trace("Trace not enabled.", JCibTrace.LEVEL_ZERO, true);
			JCibTrace.traceOff();
		} else {
			JCibTrace.traceOn();
			JCibTrace.trace("Trace enabled.", JCibTrace.LEVEL_ZERO, true);
		}
	}

	public ObservableString getObservableInfo() {
		return observableInfo;
	}

	/**
	 * Builds a title such as "invoice.pdf - <default title>" from the current panel's model, so a
	 * current pane whose panel holds a model is required.
	 */
	public void setCurrentFileNameInTitle() {
		String title = UIProperties.getString("JCibInvoiceSepa.DEFAULT_TITLE");
		String filename = getCurrentReceiverPanel().getDocumentModel().getFileName();
		setWindowTitle(filename + " - " + title);
	}

	/**
	 * Queues one task per file. xfdfFiles, when non-null, must be aligned with files by index:
	 * entry i is the pattern for files[i], which is how load() builds the two arrays.
	 */
	public void load(final File[] files, final String[] xfdfFiles) {
		// The pool has one worker thread, so the per-file tasks below run one at a time, never
		// overlap, and run off the calling thread.
		final ScheduledExecutorService scheduler =
				Executors.newScheduledThreadPool(1);
		final List<Runnable> taskList = new ArrayList<Runnable>();
		
		for (int i = 0; i < files.length; i++) {
			final int index = i;
			taskList.add(new Runnable() {
				public void run() {
					// Rebuilding the File from its absolute path makes relative inputs absolute
					// before they are stored as INPUTFILE and compared.
					File file = new File(files[index].getAbsolutePath());
					@SuppressWarnings("unchecked")
					final HashMap properties = (HashMap) documentProperties.clone();
					properties.put("INPUTFILE", file.getAbsolutePath());
					
					DocumentModel model = new DocumentModel(JCibInvoiceSepa.this, properties, file);
					// An unsupported format stops here with an information dialog, and no panel is
					// touched.
					if (!model.isFormatSupported()) {
						JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(documentPane),
								model.getFileName() + " ist kein gültiges Dokument.", "Unzulässiger Dokumenttyp",
								JOptionPane.INFORMATION_MESSAGE);
						return;
					}
	
					ReceiverPanel receiverPanel = null;
	
					/*
					 * Try to find existing document model
					 */
					if (getReceiverPanel(0).getDocumentModel() == null
							|| getReceiverPanel(0).getDocumentModel().getFile() == null) {
						// The first panel is reused when it has no model or a model without a
						// file, and its loaded-files history is cleared before reuse.
						receiverPanel = getReceiverPanel(0);
						receiverPanel.getLoadedFilesHistory().clear();
					} else {
						/*
						 * At least one document is already loaded
						 */
						List<ReceiverPanel> receiverPanelsList = getReceiverPanelsList();
						// Otherwise a model whose path matches an open panel's path is only marked
						// as loaded, which skips the loading block below.
						for (ReceiverPanel panel : receiverPanelsList) {
							DocumentModel docModel = panel.getDocumentModel();
							if (model.getFilePath().equals(docModel.getFilePath())) {
								model.setLoaded(true);
								break;
							}
						}
					}
	
					// A path already in a panel's history returns here, after isFileAlreadyOpened
					// has shown its dialog.
					if (isFileAlreadyOpened(file.getAbsolutePath())) {
						return;
					}
	
					/*
					 * Document is not loaded: pattern matching can be started
					 */
					if (!model.isLoaded()) {
						// A new panel is added only when the first panel was not reused above.
						if (receiverPanel == null) {
							receiverPanel = getUI().addNewReceiverPanel();
						}
						// Panel and model point to each other before the loader starts, because
						// the loader receives only the panel and the per-file properties.
						receiverPanel.setDocumentModel(model);
						model.setReceiverPanel(receiverPanel);
						receiverPanel.changeArrowButtonState(ArrowButton.STATE_WHITE);
	
						receiverPanel.getDocumentLoaderControl().load(receiverPanel, properties);
					}
	
					/*
					 * Xfdf pattern existing: load pattern
					 */
					if (xfdfFiles != null) {
						// Restores the receiver data from the pattern file with the same index,
						// then shows it in the current document pane.
						receiverPanel.setReceiver(XMLUtil.readXFDF(xfdfFiles[index], true));
						receiverPanel.setXFDFPreloaded(true);
						getDocumentPane().loadViews(receiverPanel, true);
					}
	
					// The scroll runs on the event thread and brings the current panel into the
					// visible area of its parent.
					if (!getCurrentReceiverPanel().isVisible()) {
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								((JComponent) getCurrentReceiverPanel()
										.getParent())
										.scrollRectToVisible(getCurrentReceiverPanel().getBounds());
							}
						});
					}
				}
			});
		}
		
		for (int i = 0; i < taskList.size(); i++) {
		    final ScheduledFuture<?> future =
		        scheduler.scheduleWithFixedDelay(taskList.get(i), 10, 10, TimeUnit.MILLISECONDS);
		    scheduler.schedule(new Runnable() {
		        public void run() { future.cancel(true); }
		    }, 10, TimeUnit.MILLISECONDS);
		}
		// Scheduled last, so it runs after every task and cancel; the scheduler thread then ends.
		scheduler.schedule(new Runnable() {
			public void run() { scheduler.shutdown(); }
		}, 10, TimeUnit.MILLISECONDS);
	}

	/**
	 * Runs OCR for one panel on its own thread, named "_" plus the panel number, e.g. "_2". The
	 * overlay is added at position 0 of the layered pane and the waiting flag is set before OCR
	 * starts, because the animation thread loops only while that flag is true. Every exit path
	 * clears the flag.
	 */
	public void loadOCR(final ReceiverPanel receiverPanel) {
		Thread patternMatching = new Thread(new Runnable() {
			public void run() {
				try {
					JPanel waitingForOCRDialog = receiverPanel.getDocumentPane().getWaitingForOcrDialog();
					receiverPanel.getDocumentPane().getLayeredPane().add(waitingForOCRDialog, 0);
					waitingForOCRDialog.setVisible(true);
					receiverPanel.setWaitingForOCR(true);
					startWaitingAnimation(receiverPanel);
					// Returns once the driver has finished; a null model afterwards ends the wait
					// without marking the document as loaded by OCR.
					receiverPanel.getMetaFileDriver().executeOCR(receiverPanel.getDocumentLoaderControl(),
							receiverPanel);
					if (receiverPanel.getDocumentModel() == null){
						receiverPanel.setWaitingForOCR(false);
						return;
					}
					// Marks the document as loaded by OCR and tells the overlay, which must
					// implement WaitingOCRCallback, that OCR output exists.
					receiverPanel.getDocumentModel().setLoadingType(LoadingType.OCR);
					receiverPanel.changeArrowButtonState(ArrowButton.STATE_WHITE);
					
					((WaitingOCRCallback) waitingForOCRDialog).ocrGenerated();
					// Clearing the flag ends the loop in startWaitingAnimation within one 350 ms
					// sleep.
					receiverPanel.setWaitingForOCR(false);
					receiverPanel.repaint();
				} catch (Exception e) {
					e.printStackTrace();
					// A failed OCR ends the waiting as well: the overlay goes and the animation
					// thread stops.
					receiverPanel.getDocumentPane().getLayeredPane().remove(receiverPanel.getDocumentPane().getWaitingForOcrDialog());
					receiverPanel.setWaitingForOCR(false);
					receiverPanel.repaint();
				}
			}
		}, "_" + receiverPanel.getNumber());
		patternMatching.start();
	}

	/**
	 * Repaints the panel in a random colour every 350 ms while it waits. Each channel runs from 0
	 * to 254, because nextInt(255) excludes 255. An interrupt is only printed, so the loop goes on
	 * until the waiting flag is cleared.
	 */
	private void startWaitingAnimation(final ReceiverPanel receiverPanel) {
		Thread waitingAnimation = new Thread(new Runnable() {
			public void run() {
				while (receiverPanel.isWaitingForOCR()) {
					receiverPanel.setWaitingColor(new Color(new Random()
							.nextInt(255), new Random().nextInt(255),
							new Random().nextInt(255)));
					receiverPanel.repaint();
					try {
						Thread.sleep(350);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
		waitingAnimation.start();
	}

	/**
	 * Opens and init the viewers.
	 */
	public void load() {
		// Restores the transfers saved as deactivated by the last stop(), then opens INPUTFILE
		// from documentProperties into a panel. When INPUTFILE is among the restored files, it is
		// not opened a second time.
		JCibTrace.debug("Call JCibInvoiceSepa load()");
		String inputFile = (String) documentProperties.get("INPUTFILE");
		
		// Maps each document path to its saved pattern file, as written by
		// saveDeactivatedReceiverPanels; the map is turned into two arrays aligned by index for
		// load(File[], String[]).
		Map inputMap = getApplicationSetting().loadDeactivatedTransferData();
		if (inputMap != null) {
			Iterator iter = inputMap.keySet().iterator();
			File[] files = new File[inputMap.size()];
			String[] xfdfFiles = new String[files.length];
			int i = 0;
			while(iter.hasNext()) {
				String pdfPath = (String) iter.next();
				String xfdfPath = (String) inputMap.get(pdfPath);
				files[i] = new File(pdfPath);
				xfdfFiles[i++] = xfdfPath;
			}
			load(files, xfdfFiles);
			if (inputFile != null && inputMap.containsKey(inputFile)) {
				return;				
			}
		}
		
		// Without INPUTFILE nothing else happens. The checks below warn about a missing file and
		// stop on a file that is already open.
		if (inputFile == null)
			return;

		if (showWarningIfFileNotExists(inputFile))
			return;
		
		if (isFileAlreadyOpened(inputFile))
			return;

		// The loading state is only traced here and does not change what follows.
		boolean loading = getCurrentReceiverPanel().getDocumentLoaderControl().isLoading();
		JCibTrace.debug("Call JCibInvoiceSepa load() - getDocumentLoaderControl().isLoading() = " + loading);

		// A tracefile property turns tracing on here only while no trace file is active, so a file
		// already set by start() is kept.
		String property = (String) getProperty("tracefile");
		if (property != null && !property.isEmpty() && JCibTrace.getTraceFileName() == null) {
			enableDebug(true);
			JCibTrace.setTraceFile(property);
		}

		ReceiverPanel receiverPanel = null;
		// With no document in the current pane, the panel that getFieldsPanel returns for 1 is
		// reused; otherwise a new panel is added.
		if (!containsDocument()) {
			receiverPanel = getUI().getFieldsPanel().getReceiverPanel(1);
		} else {
			receiverPanel = getUI().addNewReceiverPanel();
		}

		JCibTrace.debug("Call JCibInvoiceSepa load() - load via document properties");
		// Loads with the shared documentProperties map itself, not with a clone as load(File[],
		// String[]) does.
		receiverPanel.getDocumentLoaderControl().load(receiverPanel, documentProperties);
		JCibTrace.debug("Call JCibInvoiceSepa load() - load via document properties finished");
		
		receiverPanel.changeArrowButtonState(ArrowButton.STATE_WHITE);
		JCibTrace.debug("Call JCibInvoiceSepa load() - finished");
	}
	
	/**
	 * Returns true when the path is already open in any panel, which callers treat as a reason to
	 * stop. A hit in the current panel's history only shows a notice. A hit in another panel asks
	 * whether to reopen it, and YES calls reloadAndActivate on that panel. Both cases return true,
	 * so the caller never opens a second copy.
	 */
	private boolean isFileAlreadyOpened(String filepath) {
		if (getCurrentReceiverPanel().getLoadedFilesHistory().contains(filepath)) {
			JOptionPane.showMessageDialog(getParentWindow(),
					UIProperties.getString("JCibInvoiceSepaUI.INVOICE_ALREADY_OPENED"),
					UIProperties.getString("JCibInvoiceSepa.INFO"), JOptionPane.INFORMATION_MESSAGE);
			return true;
		}

		ReceiverPanel panelToReload = null;
		List<ReceiverPanel> receiverPanelsList = getReceiverPanelsList();
		// Only the first other panel whose history holds the path is considered.
		for (ReceiverPanel panel : receiverPanelsList) {
			if (!panel.equals(getCurrentReceiverPanel())
					&& panel.getLoadedFilesHistory().contains(filepath)) {
				panelToReload = panel;
				break;
			}
		}

		if (panelToReload != null) {
			int decision = JOptionPane.showConfirmDialog(getParentWindow(),
					UIProperties.getString("JCibInvoiceSepaUI.INVOICE_LOADED_REOPEN"),
					UIProperties.getString("JCibInvoiceSepaUI.OPEN_DOCUMENT"),
					JOptionPane.YES_NO_OPTION);

			if (decision == JOptionPane.YES_OPTION) {
				panelToReload.reloadAndActivate();
			}
			return true;
		}
		return false;
	}

	public long getInvoiceJobHandle() {
		// Loads the native library and creates the job on first use. A creation result of 0 leaves
		// the "not created" marker in place, so the next call tries again.
		if (invoiceJobHandle == 0) {
			CibInvoiceApi.load();
			invoiceJobHandle = CibInvoiceApi.createJob();
			JCibTrace.debug("JCibInvoiceSepaUI.getInvoiceJobHandle: CibInvoiceApi.CreateJob = " + invoiceJobHandle);
		}
		return invoiceJobHandle;
	}

	/**
	 * Passing 0 makes the next getInvoiceJobHandle create a new job.
	 */
	public void resetInvoiceJobHandle(long newInvoiceJobHandle) {
		this.invoiceJobHandle = newInvoiceJobHandle;
	}

	public long getUpdatorJobHandle() {
		// Same lazy creation as getInvoiceJobHandle, for the updater job; 0 again means "not
		// created".
		if (updatorJobHandle == 0) {
			CibUpdatorApi.load();
			updatorJobHandle = CibUpdatorApi.CreateJob();
			JCibTrace.debug("JCibInvoiceSepaUI.getUpdatorJobHandle: CibUpdatorApi.CreateJob = " + updatorJobHandle);
		}
		return updatorJobHandle;
	}

	public void resetUpdatorJobHandle(long updatorJobHandle) {
		this.updatorJobHandle = updatorJobHandle;
	}

	/**
	 * Sets the updater job's properties one by one, then asks it to search. The first property the
	 * updater refuses aborts with false, and later properties are not sent. show selects the
	 * ShowDialog download type over ShowNotifier and is also passed to SearchForUpdate. A zero
	 * result shows the error text, plus the trace file path when one is set, in an information
	 * message.
	 */
	public boolean searchForUpdate(Window owner, boolean show) {
		boolean result = false;
		long jobHandle = 0;
		final String methodName = this.getClass().getSimpleName() + ".searchForUpdate: ";
		String name;
		String value;

		jobHandle = getUpdatorJobHandle();
		// Without an updater job nothing is sent, and false is returned without a dialog.
		if (jobHandle == 0) {
			JCibTrace.warn(methodName + "CibUpdatorJob could not be created.");
		} else {

			name = "product";
			value = "CIB SEPArator";
			if (CibUpdatorApi.SetProperty(jobHandle, name, value) == false) {
				JCibTrace.warn(methodName + "Error setting property " + name + "=" + value);
				return false;
			}

			name = "version";
			value = CommonUtil.readVersionNumber(JCibInvoiceSepa.class);
			JCibTrace.debug(methodName + "Version number = " + value);
			// When no version number can be read, a fixed fallback version is sent in place of the
			// placeholder text.
			if (value.equals(UIProperties.getString("JCibInvoiceSepa.NO_VERSION_NUMBER"))) {
				value = "0.9.32";
			}
			if (CibUpdatorApi.SetProperty(jobHandle, name, value) == false) {
				JCibTrace.warn(methodName + "Error setting property " + name + "=" + value);
				return false;
			}

			name = "language";
			value = getLanguageCode();
			if (CibUpdatorApi.SetProperty(jobHandle, name, value) == false) {
				JCibTrace.warn(methodName + "Error setting property " + name + "=" + value);
				return false;
			}

			name = "user";
			// The user property is the license key read from the invoice job, which
			// getInvoiceJobHandle creates if needed.
			value = CibInvoiceApi.getProperty(getInvoiceJobHandle(), "LicenseKey");
			if (CibUpdatorApi.SetProperty(jobHandle, name, value) == false) {
				JCibTrace.warn(methodName + "Error setting property " + name + "=" + value);
				return false;
			}

			name = "msilogpath";
			// Concatenation turns an unset environment variable into the text "null", which is why
			// the check below replaces the whole value.
			value = System.getenv("ProgramFiles") + File.separator + "CIB software GmbH" + File.separator + "CIB SEPArator";
			// Without ProgramFiles (Linux) the log goes to the program's own settings folder.
			if (System.getenv("ProgramFiles") == null) {
				value = ApplicationSetting.DEFAULT_SAVE_LOCATION;
			}
			File f = new File(value);
			// Creates the log directory, with any missing parents, before the path is passed to
			// the updater.
			if (!f.exists()) {
				f.mkdirs();
			}
			if (CibUpdatorApi.SetProperty(jobHandle, name, value) == false) {
				JCibTrace.warn(methodName + "Error setting property " + name + "=" + value);
				return false;
			}

			name = "msilogfile";
			value = "install.txt";
			if (CibUpdatorApi.SetProperty(jobHandle, name, value) == false) {
				JCibTrace.warn(methodName + "Error setting property " + name + "=" + value);
				return false;
			}

			name = "downloadtype";
			value = show ? "ShowDialog" : "ShowNotifier";
			if (CibUpdatorApi.SetProperty(jobHandle, name, value) == false) {
				JCibTrace.warn(methodName + "Error setting property " + name + "=" + value);
				return false;
			}

			name = "updatelink";
			value = "https://update.example/update";
			if (CibUpdatorApi.SetProperty(jobHandle, name, value) == false) {
				JCibTrace.warn(methodName + "Error setting property " + name + "=" + value);
				return false;
			}

			name = "parenthwnd";
			long parentHwnd;
			// The native window handle is sent only when DesktopUtil resolves one, so a handle of
			// 0 leaves parenthwnd unset.
			parentHwnd = DesktopUtil.getHWnd(owner);
			if (parentHwnd != 0) {
				value = String.valueOf(parentHwnd);
				if (CibUpdatorApi.SetProperty(jobHandle, name, value) == false) {
					JCibTrace.warn(methodName + "Error setting property " + name + "=" + value);
					return false;
				}
			}

			// A return value of 0 means the search failed.
			long returnValue = CibUpdatorApi.SearchForUpdate(jobHandle, show);
			if (returnValue == 0) {
				String text = CibUpdatorApi.GetErrorText(jobHandle);
				JCibTrace.warn(methodName + "Call to CIB updator failed: \nError = " + text);
				String infoText = (String) getProperty("tracefile");
				text += "\n" + UIProperties.getString("JCibInvoiceSepaUI.DETAILS_SEE_LOGFILE");
				if (infoText != null && !infoText.isEmpty()) {
					text += "\n" + infoText;
				}
				getUI().showInformationMessage(text);
			}

			result = (returnValue != 0);
		}
		return result;
	}

	/**
	 * Uses the same property sequence as searchForUpdate, but sends updatorregistry instead of the
	 * version and log settings. downloadtype is ShowDialog when includeInstall is true and an
	 * empty string otherwise. Failures are only traced, with no dialog, and the result is true
	 * only for a non-zero DownloadUpdate return.
	 */
	public boolean downloadUpdate(Window owner, String newVersionNumber, boolean includeInstall) {
		boolean result = false;
		long jobHandle = 0;
		long returnValue = 0;
		final String methodName = this.getClass().getSimpleName() + ".downloadUpdate: ";
		String name;
		String value;

		jobHandle = getUpdatorJobHandle();
		if (jobHandle == 0) {
			JCibTrace.warn(methodName + "CibUpdatorJob could not be created.");
		} else {

			name = "product";
			value = "CIB SEPArator";
			if (CibUpdatorApi.SetProperty(jobHandle, name, value) == false) {
				JCibTrace.warn(methodName + "Error setting property " + name + "=" + value);
				return false;
			}

			name = "language";
			value = getLanguageCode();
			if (CibUpdatorApi.SetProperty(jobHandle, name, value) == false) {
				JCibTrace.warn(methodName + "Error setting property " + name + "=" + value);
				return false;
			}

			name = "updatorregistry";
			value = getUpdatorRegistry();
			if (CibUpdatorApi.SetProperty(jobHandle, name, value) == false) {
				JCibTrace.warn(methodName + "Error setting property " + name + "=" + value);
				return false;
			}

			name = "user";
			value = CibInvoiceApi.getProperty(getInvoiceJobHandle(), "LicenseKey");
			if (CibUpdatorApi.SetProperty(jobHandle, name, value) == false) {
				JCibTrace.warn(methodName + "Error setting property " + name + "=" + value);
				return false;
			}

			name = "downloadtype";
			value = includeInstall ? "ShowDialog" : "";
			if (CibUpdatorApi.SetProperty(jobHandle, name, value) == false) {
				JCibTrace.warn(methodName + "Error setting property " + name + "=" + value);
				return false;
			}

			name = "updatelink";
			value = "https://update.example/update";
			if (CibUpdatorApi.SetProperty(jobHandle, name, value) == false) {
				JCibTrace.warn(methodName + "Error setting property " + name + "=" + value);
				return false;
			}

			name = "parenthwnd";
			long parentHwnd;
			parentHwnd = DesktopUtil.getHWnd(owner);
			if (parentHwnd != 0) {
				value = String.valueOf(parentHwnd);
				if (CibUpdatorApi.SetProperty(jobHandle, name, value) == false) {
					JCibTrace.warn(methodName + "Error setting property " + name + "=" + value);
					return false;
				}
			}

			returnValue = CibUpdatorApi.DownloadUpdate(jobHandle, includeInstall);

			if (returnValue == 0) {
				String text = CibUpdatorApi.GetErrorText(jobHandle);
				JCibTrace.warn(methodName + "Call to CIB updator failed: \nError = " + text);
			}

			result = (returnValue != 0);
		}
		return result;
	}
	
	/**
	 * Created on first use and then reused by every caller that reads or writes stored settings.
	 */
	public ApplicationSetting getApplicationSetting() {
		if (applicationSetting == null) {
			applicationSetting = new ApplicationSetting();
		}
		return applicationSetting;
	}

	/**
	 * Re-adds the pages of an already loaded model to its pane at the pane's current zoom and view
	 * mode, then lets the UI refresh the split panel. Only the current panel is reloaded; any
	 * other panel only causes a message on standard error.
	 */
	public void reload(ReceiverPanel panel) {
		if (!panel.isCurrent()) {
			System.err.println("Panel" + panel + "is not current");
			return;
		}

		DocumentPane docPane = panel.getDocumentPane();
		// The panel's pane becomes current first, so later calls through getDocumentPane refer to
		// it.
		setCurrentDocumentPane(docPane);

		float zoomFactor = docPane.getZoom() / 100;
		int viewMode = docPane.getViewMode();

		List<PageModel> pageModels = panel.getDocumentModel().getPages();
		// The expected page count is set before any page is added.
		docPane.setPageCountExpected(pageModels.size());

		if (pageModels != null && !pageModels.isEmpty()) {
			for (PageModel pageModel : pageModels) {
				ImagePage imagePage = pageModel.getPage();
				docPane.add(imagePage);
				imagePage.setViewMode(viewMode);
				// Every page gets the same view mode and scale, and updateScale applies them.
				imagePage.setScale(zoomFactor);
				imagePage.updateScale();
			}
		}

		getUI().updateSplitPanel(panel);
	}

	/**
	 * Cleans up some data. This is called when the application is stopped.
	 */
	public void clean() {
		// Releases the per-view parts. Once the cached components are dropped, the lazy getters
		// build fresh ones. The current model is cleared through currentDocumentPane, which
		// clean() leaves set, before the UI cleans itself.
		if (documentLoaderControl != null) {
			documentLoaderControl.clean();
		}

		if (documentPane != null) {
			documentPane.removeAll();
			documentPane = null;
		}
		scrollPane = null;
		splitPane = null;
		navigationTree = null;
		bottomToolBar = null;

		openFileChooser = null;
		saveFileChooser = null;

		DocumentModel docModel = getCurrentDocumentModel();
		JCibTrace.debug("JCibInvoiceSepa clean() - clear document model");
		if (docModel != null)
			docModel.clear();
		getUI().clean();
	}

	/**
	 * Starts the application.
	 */
	public void start() {

		// Tracing is configured first so the rest of start-up is traced; a non-empty tracefile
		// turns tracing on even when trace.Enabled is false.
		boolean traceOn = isPropertyEnabled("trace.Enabled");
		String traceFile = (String) getProperty("tracefile");
		if (traceFile != null && !traceFile.isEmpty()) {
			JCibTrace.setTraceFile(traceFile);
			traceOn = true;
		}
		if (traceOn)
			enableDebug(traceOn);

		// traceLevel must be an Integer or absent; its default is LEVEL_DEBUG.
		Integer traceLevel = (Integer) getProperty("traceLevel");
		if (traceLevel != null)
			JCibTrace.setTraceLevel(traceLevel);

		JCibTrace.info("Starting CIB SEPArator ...");

		if (JCibTrace.isTraceOn()) {
			String product = "CibInvoiceSepa";
			String version = CommonUtil.readVersionNumber(JCibInvoiceSepa.class);
			JCibTrace.traceln(product + "-Version: " + version);
		}

		String highlightColorString = (String) getProperty("highlightColorSelectedPage");
		if (highlightColorString != null) {
			highlightColor = ColorUtil.readColor(highlightColorString);
		}
		
		// The UI delegate must exist before the next steps: selectZoomAction reads its action map
		// and zoom model, and setCurrentAccount, reached from loadLastAccountName, calls getUI().
		invoiceSepaUI = JCibInvoiceSepaUI.createUI(this);

		// select the starting zoom action according to the properties
		selectZoomAction();

		// Load all accounts from XML and select last account
		loadAccounts();
		// Must come after loadAccounts, because it puts the restored account into
		// accountNameToAccountMap, which is null before then.
		loadLastAccountName();
		
		// Loads the stored company and key and validates them against the invoice job, which
		// checkLicense creates on first use.
		loadLicenseInformation();
		
		// The update check is queued on the event thread, so it runs after start() returns and can
		// show dialogs.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				searchForUpdatesAndInstall();
			}
		});

		JCibTrace.info("CIB SEPArator successfully started.");
	}
	
	/**
	 * Acts only when the stored settings enable both automatic search and automatic download. A
	 * successful search is followed by reading newversion from the same job. A non-empty value
	 * leads to the question dialog, and YES starts the download on a low-priority thread that
	 * shows a progress dialog while it runs.
	 */
	public void searchForUpdatesAndInstall() {
		String[] autoUpdateInfos = getApplicationSetting().loadUpdateInfo();
		// No stored update settings means no check at all.
		if (autoUpdateInfos == null) {
			return;
		}
		
		boolean autoSearch = false, autoDownload = false;
		// Slot 0 holds the search flag and slot 1 the download flag. Each is compared as text
		// ignoring case, so "True" counts, while an empty value or one such as "yes" does not.
		if (!autoUpdateInfos[0].isEmpty()) {
			autoSearch = autoUpdateInfos[0].toLowerCase().equals("true") ? true : false;
		}
		if (!autoUpdateInfos[1].isEmpty()) {
			autoDownload = autoUpdateInfos[1].toLowerCase().equals("true") ? true : false;
		}
		
		if (autoSearch && autoDownload) {
			// show is false, so the updater is asked for its notifier style rather than its
			// dialog.
			if (searchForUpdate(getParentWindow(), false)) {
				long updatorJobHandle = getUpdatorJobHandle();
				if (updatorJobHandle == 0) {
					return;
				}
				final String newVersion = CibUpdatorApi.GetProperty(updatorJobHandle, "newversion");
				
				if (newVersion != null && !newVersion.isEmpty()) {
					int choice = showNewVersionInfoAndAskForDownload(getParentWindow(), newVersion);
					if (choice == JOptionPane.YES_OPTION) {
						Thread downloadUpdaterThread = new Thread("CIB SEPArator DownloadUpdater-Thread") {
							public void run() {
								CibProgressDialog progressDialog = new CibProgressDialog(
										getParentWindow(),
										"Neue Version CIB SEPArator wird heruntergeladen...",
										false, true);
								progressDialog.setVisible(true);
								// The download runs with includeInstall true, which sends
								// downloadtype ShowDialog, and the result is stored in
								// downloadSucceeded.
								downloadSucceeded = downloadUpdate(
										getParentWindow(), newVersion, true);
								progressDialog.setVisible(false);
								progressDialog.cleanUp();
								progressDialog.dispose();
							}
						};
						downloadUpdaterThread.setPriority(Thread.MIN_PRIORITY);
						downloadUpdaterThread.start();
					}
				}
			}
		}
	}

	/**
	 * Puts newVersion in place of the first %1 in the message text and returns the JOptionPane
	 * choice, e.g. YES_OPTION. replaceFirst treats '$' and '\' in the replacement specially, so
	 * the version text is expected to contain neither.
	 */
	public int showNewVersionInfoAndAskForDownload(Window owner, String newVersion) {
		String label = UIProperties.getString("JCibInvoiceSepa.NEW_VERSION_EXISTS");
		label = label.replaceFirst("%1", newVersion);

		int choice =
				JOptionPane.showConfirmDialog(owner,
						label + "\n" + UIProperties.getString("JCibInvoiceSepa.DOWNLOAD_VERSION"),
						UIProperties.getString("JCibInvoiceSepa.UPDATE_VERSION"), JOptionPane.YES_NO_OPTION);
		return choice;
	}

	/**
	 * Same as showNewVersionInfoAndAskForDownload, except that the question asks about downloading
	 * and installing.
	 */
	public int showNewVersionInfoAndAskForDownloadAndInstall(Window owner, String newVersion) {
		String label = UIProperties.getString("JCibInvoiceSepa.NEW_VERSION_EXISTS");
		label = label.replaceFirst("%1", newVersion);

		int choice =
				JOptionPane.showConfirmDialog(owner,
						label + "\n" + UIProperties.getString("JCibInvoiceSepa.DOWNLOAD_AND_INSTALL_VERSION"),
						UIProperties.getString("JCibInvoiceSepa.UPDATE_VERSION"), JOptionPane.YES_NO_OPTION);
		return choice;
	}

	/**
	 * Stores the loaded array before checking it, so getLicenseInformations returns it whatever
	 * the check decides.
	 */
	private void loadLicenseInformation() {
		licenseInformations = getApplicationSetting().loadInformation();
		checkLicense(licenseInformations);
	}

	public String[] getLicenseInformations() {
		return licenseInformations;
	}

	private void loadAccounts() {
		accountNameToAccountMap = loadAccountMap();
	}

	/**
	 * Reads name-to-directory pairs from the settings and loads each account from
	 * <dir>/<name>.xml; for example, name "Main" in directory "/acc" gives "/acc/Main.xml". A null
	 * result from the settings gives an empty map, and each account is stored as
	 * readAccountFromXML returns it.
	 */
	private Map<String, Account> loadAccountMap() {
		Map<String, Account> accountMap = new HashMap<String, Account>();
		Map<String, String> accountNamesWithDirs = getApplicationSetting().loadAccountNames();
		if (accountNamesWithDirs == null) {
			return accountMap;
		}

		Iterator<String> it = accountNamesWithDirs.keySet().iterator();
		String name, accountDir;
		Account account;
		while (it.hasNext()) {
			name = it.next();
			accountDir = accountNamesWithDirs.get(name);
			account = XMLUtil
					.readAccountFromXML(accountDir + File.separatorChar + name + ".xml");
			accountMap.put(name, account);
		}

		return accountMap;
	}

	/**
	 * Only the first entry of the returned map is used. A readable account becomes current and
	 * replaces the map entry under its name; a null read leaves both the current account and the
	 * map unchanged.
	 */
	public void loadLastAccountName() {
		String tempFileName = "";
		Map<String, String> lastAccountNameWithDir = getApplicationSetting()
				.loadLastAccountName();
		String accountName;
		String accountDir;
		Account account;
		if (lastAccountNameWithDir != null) {
			Iterator<String> it = lastAccountNameWithDir.keySet().iterator();
			if (it.hasNext()) {
				accountName = it.next();
				accountDir = lastAccountNameWithDir.get(accountName);
				tempFileName = accountDir + File.separatorChar + accountName + ".xml";
				account = XMLUtil.readAccountFromXML(tempFileName);
				if (account != null) {
					setCurrentAccount(account);
					accountNameToAccountMap.put(accountName, account);
				}
			}
		}
	}

	/**
	 * Stops the application.
	 */
	public void stop() {
		// Marks the application as closing before anything else, then writes the last account.
		// With deactivated panels, their data is saved for the next load(); without them, the
		// leftover deactivated pattern files are added to the temporary-file list of the current
		// panel's driver. The current model is cleared before clean(), which clears it again
		// through the same path.
		setClosing(true);

		JCibTrace.debug("JCibInvoiceSepa stop() - started");

		DocumentModel docModel = getCurrentDocumentModel();
		getApplicationSetting().writeLastAccount(getCurrentAccount());
		
		// Writing an empty map first means a stop with no deactivated panels leaves no stale
		// entries for load() to restore.
		clearDeactivatedTransferData();
		
		if (getUI().getFieldsPanel().getReceiverPanelsContainer().containsDeactivatedPanels()) {
			saveDeactivatedReceiverPanels();
		}
		/* Collect deactivated pattern files for cleaning up */
		else {
			collectDeactivatedPatternFiles();
		}

		JCibTrace.debug("JCibInvoiceSepa stop() - close metafile");
		if (docModel != null)
			docModel.clear();

		JCibTrace.debug("JCibInvoiceSepa stop() - clean()");
		clean();
		JCibTrace.debug("JCibInvoiceSepa stop() - clean() - finished");

	}

	private void clearDeactivatedTransferData() {
		Map transferMap = new HashMap();
		getApplicationSetting().writeDeactivatedTransferData(transferMap);
	}

	/**
	 * Lists the pattern folder and registers every path containing _Deactivated.xfdf as a
	 * temporary file of the current panel's driver. The test matches anywhere in the whole path
	 * string, not only at its end.
	 */
	private void collectDeactivatedPatternFiles() {
		final String PatternDeactivatedFileExtension = "_Deactivated.xfdf";
		File patternFolder = new File(ApplicationSetting.PATTERN_LOCATION);
		if (patternFolder.exists()) {
			String[] files = patternFolder.list();
			String tmpFileName;
			for (int i = 0; i < files.length; i++) {
				tmpFileName = ApplicationSetting.PATTERN_LOCATION + File.separator + files[i];
				if (tmpFileName.contains(PatternDeactivatedFileExtension)) {
					getDocumentPane().getReceiverPanel().getMetaFileDriver()
							.getTemporaryFiles().add(tmpFileName);
				}
			}
		}
	}

	/**
	 * For each deactivated panel, writes its receiver data as a pattern named after the document
	 * without its extension plus _Deactivated; for example, "invoice.pdf" gives
	 * "invoice_Deactivated", and the document's absolute path is mapped to
	 * <PATTERN_LOCATION>/invoice_Deactivated.xfdf. The map replaces the stored transfer data that
	 * load() reads back. A file name with no dot makes substring(0, -1) throw.
	 */
	private void saveDeactivatedReceiverPanels() {
		ReceiverPanelsContainer receiverPanelsContainer = getUI().getFieldsPanel()
				.getReceiverPanelsContainer();

		Map tmpMap = new HashMap();

		ReceiverPanel receiverPanel;
		String fileName;
		String targetName;
		String sourceName;
		// Walks the container's children in display order and casts each one to ReceiverPanel, so
		// the container is expected to hold only receiver panels.
		for (int i = 0; i < receiverPanelsContainer.getComponentCount(); i++) {
			receiverPanel = (ReceiverPanel) receiverPanelsContainer.getComponent(i);
			if (receiverPanel.isDeactivated()) {
				fileName = receiverPanel.getDocumentModel().getFileName();
				targetName = fileName.substring(0, fileName.lastIndexOf('.')) + "_Deactivated";
				sourceName = receiverPanel.getDocumentModel().getFile().getAbsolutePath();
				XMLUtil.writeXFDFPattern(sourceName, targetName,
						receiverPanel.getReceiver(), true);
				tmpMap.put(sourceName, ApplicationSetting.PATTERN_LOCATION + File.separator
						+ targetName + ".xfdf");
			}
		}
		
		getApplicationSetting().writeDeactivatedTransferData(tmpMap);
	}

	/**
	 * Indicates whether the object is closing.
	 * 
	 * @return true if the object is closing, otherwise false
	 */
	public boolean isClosing() {
		return closing;
	}

	public void setClosing(boolean closing) {
		this.closing = closing;
	}

	/**
	 * Indicates whether a document is loaded into the viewer.
	 * 
	 * @return true if document is loaded, otherwise false
	 */
	public boolean containsDocument() {
		// Delegates to the current pane, which must be set.
		return getDocumentPane().containsDocument();
	}

	/**
	 * Gets the hook that is called when the application wants to exit.
	 * 
	 * @return the runnable hook that is called when the application wants to exit
	 */
	public Runnable getExitHook() {
		return exitHook;
	}

	public void setExitHook(Runnable exitHook) {
		this.exitHook = exitHook;
	}

	/**
	 * Gets the current document pane.
	 * 
	 * @return the current document pane
	 */
	public DocumentPane getDocumentPane() {
		return currentDocumentPane;
	}

	/**
	 * Created once, starting in the directory of the current file when there is one, with the PDF
	 * filter preselected. The cached chooser keeps its directory, title and multi-selection
	 * setting from that first call.
	 */
	public JFileChooser getOpenFileChooser() {
		if (openFileChooser == null) {
			openFileChooser = newOpenFileChooser(getFile());
			openFileChooser.setFileFilter(MetaFileDriver.FILEFILTER_PDF);
		}

		return openFileChooser;
	}

	/**
	 * Created once, like the open chooser, and then kept with the directory of the file that was
	 * current at that time.
	 */
	public JFileChooser getSaveFileChooser() {
		if (saveFileChooser == null) {
			saveFileChooser = newSaveFileChooser(getFile());
		}

		return saveFileChooser;
	}

	public JFileChooser newOpenFileChooser(File file) {
		JFileChooser fileChooser = createFileChooser(file);
		fileChooser.setDialogTitle(getOpenDialogTitle());
		return fileChooser;
	}

	public JFileChooser newSaveFileChooser(File file) {
		JFileChooser fileChooser = createFileChooser(file);
		fileChooser.setDialogTitle(getSaveDialogTitle());
		return fileChooser;
	}

	/**
	 * A null file, or a file without a parent, passes a null directory, which JFileChooser treats
	 * as the user's default directory. Multiple selection depends on the license state at creation
	 * time.
	 */
	private JFileChooser createFileChooser(File file) {
		JFileChooser fileChooser = new JFileChooser(file != null ? file.getParent() : null);
		fileChooser.setAcceptAllFileFilterUsed(true);
		if (isLicenseValid()) {
			fileChooser.setMultiSelectionEnabled(true);
		}
		return fileChooser;
	}

	/**
	 * The filter comes from the driver of the panel that owns the current model.
	 */
	public FileFilter getFileFilter() {
		return getCurrentDocumentModel().getReceiverPanel().getMetaFileDriver().getFormat();
	}

	/**
	 * Gets the observer of file loading state.
	 * 
	 * @return the observer of file loading state
	 */
	public Observer getFileObserver() {
		// Built only when statusfile.Enabled is on. Otherwise null is returned, and the check is
		// repeated on every call.
		if (fileObserver == null && isPropertyEnabled("statusfile.Enabled")) {
			JCibProgressBar fileObserv = new JCibProgressBar();
			fileObserv.setBorder(getBevelBorder());
			fileObserv.setFont(new Font("Sansserif", Font.PLAIN, 12));
			fileObserver = fileObserv;
		}

		return fileObserver;
	}

	/**
	 * Gets the observer of information state.
	 * 
	 * @return the observer of information state
	 */
	public Observer getInfoObserver() {
		// statusinfo.Enabled must be a Boolean here, unlike in isPropertyEnabled, which also
		// accepts strings. The monitor is attached to the pane that is current when the monitor is
		// created.
		if (infoObserver == null) {
			Boolean infoEnabled = (Boolean) getProperty("statusinfo.Enabled");
			if ((infoEnabled != null) && (infoEnabled.booleanValue())) {
				infoObserver = new JCibProgressMonitor(getDocumentPane(), "Seiten werden geladen...", "note", 0, 0);
				((JCibProgressMonitor) infoObserver).getProgressBar().setBorder(getBevelBorder());
			}
		}

		return infoObserver;
	}

	/**
	 * Gets the split pane component that handles the navigation tree and the pages.
	 * 
	 * @return the split pane component that handles the navigation tree and the pages
	 */
	public JSplitPane getSplitPane() {
		// Created once. A failure during construction is traced, null is returned, and the next
		// call tries again.
		if (splitPane == null) {
			try {
				splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
				splitPane.setOneTouchExpandable(true);
				splitPane.setBackground(Color.gray);
			} catch (Throwable ex) {
				JCibTrace.traceln("JCibInvoiceSepa.getSplitPane: ", ex);
			}
		}
		return splitPane;
	}

	/**
	 * Gets the split pane component that is used for extensions.
	 * 
	 * @return the split pane component used for extensions
	 */
	public JSplitPane getExtensionsSplitPane() {
		// Same lazy, failure-tolerant creation as getSplitPane, with a component name set for
		// lookup.
		if (extensionsSplitPane == null) {
			try {
				extensionsSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
				extensionsSplitPane.setName("ExtensionsJSplitpane");

				extensionsSplitPane.setOneTouchExpandable(true);
				extensionsSplitPane.setBackground(Color.gray);

			} catch (Throwable ex) {
				JCibTrace.traceln("JCibInvoiceSepa.getExtensionsSplitPane: ", ex);
			}

		}

		return extensionsSplitPane;
	}

	/**
	 * Returns true if a document is loaded, otherwise false
	 */
	public boolean isLoaded() {
		// False whenever no current pane is set, without asking any pane.
		return ((getDocumentPane() != null) && getDocumentPane().isLoaded());
	}

	/**
	 * Maps the numeric PAGESIZE, read from the static defaults and not from the instance copy, to
	 * a zoom action and selects it in the zoom combo model. Values 2 to 5 pick the page-view
	 * modes, 50 to 300 the fixed zooms, and any other number, e.g. 75, full width. The default of
	 * 2 selects the one-page view, and so does a missing or non-Integer value, through the catch.
	 * An action absent from the map leaves the selection unchanged.
	 */
	protected void selectZoomAction() {

		ActionMap actions = getUI().getActionMap();
		Action action = null;
		Action zoomAction = getUI().getZoomAction();
		DefaultComboBoxModel zoomModel = getUI().getZoomModel();

		try {

			Integer pageSizeInteger = (Integer) comodProperties.getProperty("PAGESIZE");
			int pageSize = pageSizeInteger.intValue();

			switch (pageSize) {
				case 2:
					action = actions.get("JCibAction.onepageview");
					break;

				case 3:
					action = actions.get("JCibAction.doublepageview");
					break;

				case 4:
					action = actions.get("JCibAction.onepagefullwidthview");
					break;

				case 5:
					action = actions.get("JCibAction.onepagefullheightview");
					break;

				case 50:
					action = actions.get("JCibAction.zoom50");
					break;

				case 100:
					action = actions.get("JCibAction.zoom100");
					break;

				case 150:
					action = actions.get("JCibAction.zoom150");
					break;

				case 200:
					action = actions.get("JCibAction.zoom200");
					break;

				case 300:
					action = actions.get("JCibAction.zoom300");
					break;

				default:
					action = actions.get("JCibAction.onepagefullwidthview");
					break;
			}

		}
		catch (Exception ex) {
			action = actions.get("JCibAction.onepageview");
		}

		if (action != null) {
			zoomModel.setSelectedItem(action);
		}
	}

	/**
	 * Gets the toolbar component that contains the command buttons.
	 * 
	 * @return the toolbar component that contains the command buttons
	 */
	public JToolBar getToolBar() {
		if (toolBar == null) {
			try {
				// A missing or false showtool.Enabled returns null without caching, so the
				// property is checked again on later calls; a non-Boolean value fails the cast and
				// is traced.
				if (getProperty("showtool.Enabled") != null) {
					if (((Boolean) getProperty("showtool.Enabled")).booleanValue() == false)
						return null;
				} else
					return null;

				toolBar = new JToolBar();
				toolBar.setName("JInternalFrameJToolBar");
				toolBar.setFloatable(false);
				toolBar.setDoubleBuffered(true);
				toolBar.setOrientation(JToolBar.HORIZONTAL);
			} catch (Throwable ex) {
				JCibTrace.trace("JCibApplication.getToolBar: ", ex);
			}
		}

		return toolBar;
	}

	public JPanel getBottomToolBar() {
		if (bottomToolBar == null) {
			try {
				// getHeight reports twice the real height when fieldScaleFactor is exactly 2.0f,
				// e.g. 60 for a real 30; any other factor, such as 1.5f, reports the real height.
				bottomToolBar = new JPanel() {
					public int getHeight() {
						if (fieldScaleFactor == 2.0f)
							return super.getHeight() * 2;
						else
							return super.getHeight();
					}
				};
				bottomToolBar.setBackground(Color.white);
			} catch (Throwable ex) {
				JCibTrace.traceln("JCibInvoiceSepaUI.getBottomToolBar: ", ex);
			}
		}

		return bottomToolBar;
	}

	/**
	 * Get the statusbar component that shows informations, file-state and current page.
	 * 
	 * @return the statusbar...
	 */
	public JPanel getStatusBar() {
		if (statusBar == null) {
			try {
				// Follows the same null-without-caching rule as getToolBar, keyed on
				// showstatus.Enabled.
				if (getProperty("showstatus.Enabled") != null) {
					if (((Boolean) getProperty("showstatus.Enabled")).booleanValue() == false)
						return null;
				} else
					return null;

				statusBar = new JPanel();
				// GridLayout(1, 0) places every added part in one row of equal-width cells.
				statusBar.setPreferredSize(new Dimension(800, 20));
				statusBar.setLayout(new GridLayout(1, 0));
				statusBar.setBackground(Color.white);
			} catch (Throwable ex) {
				JCibTrace.trace("JCibApplication.getStatusBar: ", ex);
			}
		}

		return statusBar;
	}

	/**
	 * Clear all check mask properties
	 */
	public void resetCheckMask() {
		// These writes go wherever setProperty routes them: to the instance properties when the
		// name is registered and writable, to documentProperties otherwise.
		setProperty("DrawCheckMask", Boolean.FALSE);
		setProperty("DrawCheckMaskViolations", Boolean.FALSE);
		setProperty("CheckMask", "");
	}

	// ---------------------------------
	// Methods that use DocumentInstance
	// ---------------------------------

	/**
	 * Indicates whether the current document was modified.
	 * 
	 * @return true if the current document was modified, otherwise false
	 */
	public boolean isDocumentModified() {
		// A missing current model counts as unmodified.
		if (getCurrentDocumentModel() == null)
			return false;

		return getCurrentDocumentModel().isDocumentModified();
	}

	public void save() {
	}

	/**
	 * Presents a question, whether model should be saved before closing.
	 */
	public int saveDocumentBeforeClose(int countReceiverPanels) {
		// Returns YES_OPTION to mean "go ahead" and cancelAction to mean "stop". It returns
		// YES_OPTION without asking when there is no pane, UI or current model, when the model is
		// unmodified, or when cancelAction is passed in. A count of 2 selects the question about
		// loading a new document; any other count selects the one about closing.
		if ((getDocumentPane() == null) || (getUI() == null))
			return JOptionPane.YES_OPTION;

		if (getCurrentDocumentModel() == null)
			return JOptionPane.YES_OPTION;

		if (!getCurrentDocumentModel().isDocumentModified())
			return JOptionPane.YES_OPTION;

		if (countReceiverPanels == cancelAction)
			return JOptionPane.YES_OPTION;
		String message = "";
		if (countReceiverPanels == 2)
			message = UIProperties.getString("JCibInvoiceSepa.SAVE_THE_FILE_BEVORE_LOADING_NEW_DOCUMENT");
		else
			message = UIProperties.getString("JCibInvoiceSepa.SAVE_THE_FILE_BEVORE_CLOSING");
		int answer = JOptionPane.showConfirmDialog(getParentWindow(), message,
				UIProperties.getString("JCibInvoiceSepa.QUERY"), JOptionPane.YES_NO_CANCEL_OPTION);

		// YES runs the UI's save action with closing set. An exception resets closing and returns
		// cancelAction, while a successful save leaves closing true.
		if (answer == JOptionPane.YES_OPTION) {
			Action saveAction = getUI().getSaveAction();

			if (saveAction != null) {
				ActionEvent e = new ActionEvent(this, 0, null);
				try {
					setClosing(true);
					saveAction.actionPerformed(e);
				} catch (Exception ex) {
					JCibTrace.trace("JCibInvoiceSepa.saveDocument: " + ex.getMessage());
					setClosing(false);
					return cancelAction;
				}
			}
			return JOptionPane.YES_OPTION;
		} else if (answer == JOptionPane.CANCEL_OPTION) {
			setClosing(false);
			return cancelAction;
		} else {
			return JOptionPane.YES_OPTION;
		}
	}

	/**
	 * Loads the image icon. or default if unavailable.
	 * 
	 * @return the image icon (or default if unavailable)
	 */
	public ImageIcon loadImageIcon(String filename) {
		// Tries the path on the file system first, then as a class-path resource relative to this
		// class. An exception in either attempt falls through, and a null filename or two failed
		// attempts give defaultIcon.
		ImageIcon icon = null;

		if (filename != null) {

			// first try to load the icon from file
			if (new File(filename).exists()) {
				try {
					icon = new ImageIcon(filename);
				}
				catch (Exception ex) {
					// empty
				}

				if (icon != null) {
					return icon;
				}
			}

			// try to load the icon from the class path
			try {
				icon = new ImageIcon(getClass().getResource(filename));
			}
			catch (Exception ex) {
				// empty
			}

			if (icon != null) {
				return icon;
			}
		}

		return defaultIcon;
	}

	public boolean isLoadOnDemand() {
		return isPropertyEnabled("pageOnDemand.Enabled");
	}

	// ------------------------------- Application protocol -------------------------------

	/**
	 * Indicates whether an application defined property is enabled.
	 * 
	 * @param name the name of the property
	 * @return <code>true</code> if the property is enabled, otherwise <code>false</code>
	 */
	public boolean isPropertyEnabled(String name) {

		// A Boolean counts only when it is TRUE, and a String only when it is exactly "1", so the
		// string "true" gives false. Other objects go through toString, which must be longer than
		// one character and parse as true; an Integer 1 therefore gives false, because "1" has
		// length 1. Unregistered names read as null and give false.
		if (name == null)
			return false;

		Object property = getProperty(name);
		if (property instanceof Boolean)
			return property.equals(Boolean.TRUE);

		try {
			if (property instanceof String)
				return property.equals("1");
			else if (property != null && property.toString().length() > 1)
				return Boolean.TRUE.equals(new Boolean(property.toString()));
			else
				return false;
		}
		catch (Exception ex) {
			JCibTrace.trace("JCibInvoiceSepa.isDocumentPropertyEnabled:", ex);
			return false;
		}
	}

	/**
	 * Gets an application defined property.
	 * 
	 * @param name the name of the property
	 * @return the value that is assigned to the key in the function. <code>null</code> is returned if the property is not defined.
	 */
	public Object getProperty(String name) {
		// Answers only names registered in the instance properties; values that setProperty stored
		// in documentProperties are not returned here.
		if (isAvailableProperty(name))
			return properties.getProperty(name);
		else
			return null;
	}

	/**
	 * Gets the properties needed for loading the document.
	 */
	public Map<Object, Object> getDocumentProperties() {
		// Returns the live map, so changes made by a caller reach the next load().
		return (Map) documentProperties;
	}

	/**
	 * Sets an application defined property.
	 * 
	 * @param name the name of the property
	 * @param value the value to set
	 */
	public void setProperty(String name, Object value) {

		// Names starting with JCibAction. also go into the UIManager defaults. SmallIcon values
		// are loaded as icons, and their path is kept in documentProperties. MnemonicKey stores
		// the code of the first character, e.g. 79 for "O". AcceleratorKey is parsed by
		// KeyStroke.getKeyStroke, e.g. "control O". Any other suffix is stored as given.
		if (name.startsWith("JCibAction.")) {
			if (name.endsWith(".SmallIcon") && (value != null)) {
				ImageIcon icon = loadImageIcon((String) value);

				UIManager.getDefaults().put(name, icon);
				documentProperties.put(name, value);
			}
			else if (name.endsWith(".MnemonicKey") && (value != null)) {
				Integer mnemonic = new Integer(((String) value).charAt(0));
				UIManager.getDefaults().put(name, mnemonic);
			}
			else if (name.endsWith(".AcceleratorKey") && (value != null)) {
				KeyStroke accelerator = KeyStroke.getKeyStroke((String) value);
				UIManager.getDefaults().put(name, accelerator);
			}
			else {
				UIManager.getDefaults().put(name, value);
			}
		}

		try {
			// Registered, writable names go to the instance properties, and a relative tracefile
			// is placed under the default save location, e.g. "trace.log" becomes
			// <DEFAULT_SAVE_LOCATION>/trace.log. Every other name, including registered read-only
			// ones, goes to documentProperties unless it starts with JCibAction.
			if (isAvailableProperty(name) && !isReadonlyProperty(name)) {
				if (name.equals("tracefile")) {
					File file = new File((String) value);
					if (!file.isAbsolute()) {
						value = ApplicationSetting.DEFAULT_SAVE_LOCATION + File.separatorChar + value;
						properties.setProperty(name, value);
					} else
						properties.setProperty(name, value);
				} else
					properties.setProperty(name, value);

				JCibTrace.trace("JCibApplication.setProperty: property = " + name + ", value = " + value,
						JCibTrace.LEVEL_DEBUG, true);
			} else if (!name.startsWith("JCibAction.")) {
				// document specific property
				documentProperties.put(name, value);
			}
		}
		catch (Exception ex) {
			JCibTrace.traceln("JCibApplication.setProperty: property = " + name + ", value = " + value, ex);
		}
	}

	/**
	 * Indicates whether the specified property belongs to application configuration.
	 * 
	 * @param name the name of the property
	 * @return <code>true</code> if the property is available, otherwise <code>false</code>
	 */
	public boolean isAvailableProperty(String name) {
		// False until the constructor has set properties; a name counts when it is registered for
		// reading or for writing.
		return ((properties != null) && (properties.isGetProperty(name) || properties.isSetProperty(name)));
	}

	/**
	 * Indicates whether the specified property is read-only.
	 * 
	 * @param name the name of the property
	 * @return <code>true</code> if the property is read-only, otherwise <code>false</code>
	 */
	public boolean isReadonlyProperty(String name) {
		// Read-only means registered for reading but not for writing.
		return (isAvailableProperty(name) && !properties.isSetProperty(name));
	}

	// ------------------------------- Application protocol -------------------------------

	/**
	 * Gets the document model of the current receiver panel.
	 * 
	 * @return the document model of the current receiver panel
	 */
	public DocumentModel getCurrentDocumentModel() {
		// Follows the current pane to its receiver panel and then to that panel's model. The pane
		// must be set, and the result may be null.
		return getDocumentPane().getReceiverPanel().getDocumentModel();
	}

	// -------------------------------------------------------------
	// Methods that define default application properties.
	// -------------------------------------------------------------

	/**
	 * Registers the properties supported by the application.
	 */
	protected static boolean initRequiredProperties() {
		// Uses the non-short-circuit &, so every registration runs even after one of them returns
		// false; the result is true only when all of them succeed.
		return
		// ---- trace ----
		initBooleanProperty("traceLevel", 1)
				& initBooleanProperty("tracefile", 3)
				& initBooleanProperty("application.Name", 3)

				// ---- common properties ----
				& initBooleanProperty("TITLE", 3)
				& initBooleanProperty("ICON", 3)
				& initBooleanProperty("INIFILENAME", 3)
				& initBooleanProperty("gotopage.Enabled", 2)
				& initBooleanProperty("OUTPUTFILE", 3)

				// ---- accelerators ----
				& initBooleanProperty("dnd.Enabled", 2)
				& initBooleanProperty("search.Enabled", 2)
				& initBooleanProperty("saveas.Enabled", 2)
				& initBooleanProperty("open.Enabled", 2)
				& initBooleanProperty("close.Enabled", 2)
				& initBooleanProperty("about.Enabled", 2)
				& initBooleanProperty("help.Enabled", 2)

				// ---- status bar and toolbar ----
				& initBooleanProperty("showstatus.Enabled", 2)
				& initBooleanProperty("statusfile.Enabled", 2)
				& initBooleanProperty("statusinfo.Enabled", 2)
				& initBooleanProperty("statusprinter.Enabled", 2)
				& initBooleanProperty("showtool.Enabled", 2)

				// ---- Stream properties ----
				& initBooleanProperty("BlockSize", 3)

				// ---- Application properties ----
				& initBooleanProperty("askSaveClosingWindow", 2)
				& initBooleanProperty("restorewndbounds.Enabled", 2)
				& initBooleanProperty("userprefsfile", 3)

				// ---- Information area ----
				& initBooleanProperty("informationArea.Enabled", 2)
				& initBooleanProperty("informationAreaBackgroundColor", 3)

				// ---- Rendering ----
				& initBooleanProperty("ANTIALIASING", 2)
				& initBooleanProperty("TEXTANTIALIASING", 2)
				& initBooleanProperty("DITHERING", 2)
				& initBooleanProperty("ALPHAINTERPOLATION", 2)
				& initBooleanProperty("RENDERING", 2)

				// ---- navigation ----
				& initBooleanProperty("PAGESIZE", 1)
				& initBooleanProperty("navigationtree.Enabled", 2)
				& initBooleanProperty("createTreeImageIcons.Enabled", 2)
				& initBooleanProperty("tabPane.Enabled", 2)
				& initBooleanProperty("structure.Enabled", 2)
				& initBooleanProperty("thumbnails.Enabled", 2)
				& initBooleanProperty("showruler.Enabled", 2)

				// ---- ZOOM ----
				& initBooleanProperty("zoomin.Enabled", 2)
				& initBooleanProperty("zoomout.Enabled", 2)
				& initBooleanProperty("zoom.Enabled", 2)
				& initBooleanProperty("fieldScale.Enabled", 2)
				& initBooleanProperty("zoomSetting", 3)
				& initBooleanProperty("onepageview.Enabled", 2)
				& initBooleanProperty("onepagefullwidthview.Enabled", 2)
				& initBooleanProperty("onepagefullheightview.Enabled", 2)
				& initBooleanProperty("doublepageview.Enabled", 2)

				// ---- save as / print ----
				& initBooleanProperty("SAVEASDIALOG", 2)
				& initBooleanProperty("SHOWJAVAPRINTDIALOG", 2)

				// ---- page mode ----
				& initBooleanProperty("rotateleft.Enabled", 2)
				& initBooleanProperty("rotateright.Enabled", 2)
				& initBooleanProperty("rotate180.Enabled", 2)
				& initBooleanProperty("rotateleftAll.Enabled", 2)
				& initBooleanProperty("rotaterightAll.Enabled", 2)
				& initBooleanProperty("rotate180All.Enabled", 2)
				& initBooleanProperty("magnifier.Enabled", 2)

				// ---- image pages ----
				& initBooleanProperty("useImagePage", 2)
				& initBooleanProperty("use_new_pagecallback", 2)
				& initBooleanProperty("useJAIForImageViews", 2)
				& initBooleanProperty("pixelthreshold.for.blank.images", 1)
				& initBooleanProperty("borderwidth.for.blank.images", 1)
				& initBooleanProperty("readDpiFromImage", 2)

				// ---- mimetypes ----
				& initBooleanProperty("unsupportedMimeType.Enabled", 2)
				& initBooleanProperty("unsupportedMimeTypeList", 3)

				// ---- support infos ----
				& initBooleanProperty("supportinfocreate.Enabled", 2)
				& initBooleanProperty("supportinfosave.Enabled", 2)

				// ---- key scrolling ----
				& initBooleanProperty("pagewise.keyscrolling.Enabled", 2)

				// ---- rotate selected page ----
				& initBooleanProperty("rotateOnlySelectedPage.Enabled", 2)
				& initBooleanProperty("ROTATE_IMAGE_ON_THE_FLY", 2)
				& initBooleanProperty("DrawCheckMaskOnStart.Enabled", 2)

				// ---- highlight rectangle ----
				& initBooleanProperty("highlightSelectedPage.Enabled", 2)
				& initBooleanProperty("highlightColorSelectedPage", 3)

				// ---- update zoom to page ----
				& initBooleanProperty("updateZoomToCurrentPage.Enabled", 2)
				& initBooleanProperty("wwwLinks.Enabled", 2)

				// ---- annotations ----
				& initBooleanProperty("selection.Enabled", 2)
				
				// ---- license information ----
				& initBooleanProperty("LicenseCompany", 3)
				& initBooleanProperty("LicenseKey", 3);
	}

	/**
	 * Registers a property at the default properties.
	 * 
	 * @param name the name of the property.
	 * @param valueType the value type code passed on to <code>JComodProperties.initializeProperty</code>:
	 *            1 for an integer, 2 for a boolean, 3 for a string.
	 */
	protected static boolean initBooleanProperty(String name, int valueType) {
		// Every name is registered with an empty string as its initial value and both flags true.
		return comodProperties.initializeProperty(name, valueType, "", true, true);
	}

	/**
	 * Initializes the default application properties.
	 */
	protected static boolean initDefaultProperties() {

		// ---- common ----
		setDefaultProperty("application.Name", "CIB JCibInvoiceSepa");

		// These defaults come from UIProperties, so that resource is read while the class is being
		// initialized.
		setDefaultProperty("TITLE", UIProperties.getString("JCibInvoiceSepa.DEFAULT_TITLE"));
		setDefaultProperty("ICON", UIProperties.getString("JCibInvoiceSepa.DEFAULT_ICON_PATH"));

		setDefaultProperty("INIFILENAME", UIProperties.getString("JCibInvoiceSepa.DEFAULT_INI_FILE"));

		// ---- trace ----
		setDefaultProperty("trace.Enabled", Boolean.valueOf(false));
		
		setDefaultProperty("traceLevel", Integer.valueOf(JCibTrace.LEVEL_DEBUG));
		// No trace file by default; start() and load() turn file tracing on only for a non-empty
		// value.
		setDefaultProperty("tracefile", null);

		// ---- general parameters ----
		setDefaultProperty("PdfPrintScaleFit.Enabled", Boolean.valueOf(true));

		// ---- navigation ----
		setDefaultProperty("navigationtreefontsize", Integer.valueOf(10));

		// ---- accelerators ----
		setDefaultProperty("dnd.Enabled", Boolean.valueOf(true));

		setDefaultProperty("gotopage.Enabled", Boolean.valueOf(true));
		setDefaultProperty("search.Enabled", Boolean.valueOf(true));
		setDefaultProperty("saveas.Enabled", Boolean.valueOf(true));
		setDefaultProperty("open.Enabled", Boolean.valueOf(true));
		setDefaultProperty("close.Enabled", Boolean.valueOf(true));
		setDefaultProperty("about.Enabled", Boolean.valueOf(true));
		setDefaultProperty("help.Enabled", Boolean.valueOf(true));

		// ---- status bar and toolbar ----
		setDefaultProperty("statusfile.Enabled", Boolean.valueOf(true));
		setDefaultProperty("statusprinter.Enabled", Boolean.valueOf(true));
		setDefaultProperty("statusinfo.Enabled", Boolean.valueOf(true));
		setDefaultProperty("showstatus.Enabled", Boolean.valueOf(true));
		setDefaultProperty("showtool.Enabled", Boolean.valueOf(true));

		// Application properties
		setDefaultProperty("askSaveClosingWindow", Boolean.valueOf(true));
		setDefaultProperty("restorewndbounds.Enabled", Boolean.valueOf(true));
		setDefaultProperty("MAILADDRESS", "");

		// Information area
		setDefaultProperty("informationArea.Enabled", Boolean.valueOf(true));

		// Java Graphics2D rendering hints
		setDefaultProperty("ANTIALIASING", Boolean.valueOf(false));
		setDefaultProperty("TEXTANTIALIASING", Boolean.valueOf(true));
		setDefaultProperty("DITHERING", Boolean.valueOf(true));
		setDefaultProperty("ALPHAINTERPOLATION", Boolean.valueOf(true));
		setDefaultProperty("RENDERING", Boolean.valueOf(true));

		// tabpane
		setDefaultProperty("tabPane.Enabled", Boolean.valueOf(true));

		// ---- navigation ----
		setDefaultProperty("structure.Enabled", Boolean.valueOf(false));
		setDefaultProperty("thumbnails.Enabled", Boolean.valueOf(true));
		setDefaultProperty("navigationtree.Enabled", Boolean.valueOf(true));
		setDefaultProperty("createTreeImageIcons.Enabled", Boolean.valueOf(false));
		setDefaultProperty("showruler.Enabled", Boolean.valueOf(false));
		// With this default, selectZoomAction picks the one-page view.
		setDefaultProperty("PAGESIZE", Integer.valueOf(2));

		// ---- zoom ----
		setDefaultProperty("onepageview.Enabled", Boolean.valueOf(true));
		setDefaultProperty("onepagefullwidthview.Enabled", Boolean.valueOf(true));
		setDefaultProperty("onepagefullheightview.Enabled", Boolean.valueOf(true));
		setDefaultProperty("doublepageview.Enabled", Boolean.valueOf(true));

		setDefaultProperty("zoomin.Enabled", Boolean.valueOf(true));
		setDefaultProperty("zoomout.Enabled", Boolean.valueOf(true));
		setDefaultProperty("zoom.Enabled", Boolean.valueOf(true));
		setDefaultProperty("fieldScale.Enabled", Boolean.valueOf(true));
		setDefaultProperty("zoomSetting", "pageWidth");

		// ---- save as / print ----
		setDefaultProperty("saveas.Enabled", Boolean.valueOf(true));
		setDefaultProperty("SAVEASDIALOG", Boolean.valueOf(true));

		// ---- page mode ----
		setDefaultProperty("rotateleft.Enabled", Boolean.valueOf(true));
		setDefaultProperty("rotateright.Enabled", Boolean.valueOf(true));
		setDefaultProperty("rotate180.Enabled", Boolean.valueOf(false));
		setDefaultProperty("rotateleftAll.Enabled", Boolean.valueOf(true));
		setDefaultProperty("rotaterightAll.Enabled", Boolean.valueOf(true));
		setDefaultProperty("rotate180All.Enabled", Boolean.valueOf(false));
		setDefaultProperty("magnifier.Enabled", Boolean.valueOf(false));

		// use the JAI interfaces
		setDefaultProperty("useJAIForImageViews", Boolean.valueOf(true));

		setDefaultProperty("useImagePage", Boolean.valueOf(true));
		setDefaultProperty("pixelthreshold.for.blank.images", Integer.valueOf(0));
		setDefaultProperty("borderwidth.for.blank.images", Integer.valueOf(0));

		setDefaultProperty("readDpiFromImage", Boolean.valueOf(false));
		setDefaultProperty("use_new_pagecallback", Boolean.valueOf(true));

		setDefaultProperty("BlockSize", "3145728");

		// ---- mimetypes ----
		setDefaultProperty("unsupportedMimeType.Enabled", Boolean.valueOf(false));
		setDefaultProperty("unsupportedMimeTypeList", "");

		// ---- support infos ----
		setDefaultProperty("supportinfocreate.Enabled", Boolean.valueOf(false));
		setDefaultProperty("supportinfosave.Enabled", Boolean.valueOf(true));

		// ---- key scrolling ----
		setDefaultProperty("pagewise.keyscrolling.Enabled", Boolean.valueOf(false));

		// ---- rotate page ----
		setDefaultProperty("rotateOnlySelectedPage.Enabled", Boolean.valueOf(true));
		setDefaultProperty("ROTATE_IMAGE_ON_THE_FLY", Boolean.valueOf(true));

		// ---- highlight rectangle ----
		setDefaultProperty("highlightSelectedPage.Enabled", Boolean.valueOf(false));
		// Holds the same four components as the highlightColor field initializer, as
		// semicolon-separated text for ColorUtil.readColor.
		setDefaultProperty("highlightColorSelectedPage", "0;255;255;64");

		// ---- update zoom to page ----
		setDefaultProperty("updateZoomToCurrentPage.Enabled", Boolean.valueOf(false));

		// ---- annotations ----
		setDefaultProperty("selection.Enabled", Boolean.valueOf(false));
		setDefaultProperty("wwwLinks.Enabled", Boolean.valueOf(false));
		
		// ---- license information ----
		setDefaultProperty("LicenseCompany", "CIB SEPArator Freeware");
		setDefaultProperty("LicenseKey", "YOUR-LICENSE-KEY");
		
		return true;
	}

	/**
	 * Sets a default property.
	 * 
	 * @param name the property to set.
	 * @param value the value for the property.
	 */
	protected static void setDefaultProperty(String name, Object value) {
		// Writes to the shared static defaults; instances created earlier already hold their own
		// clone.
		comodProperties.setProperty(name, value);
	}

	/**
	 * Enabled when userprefsfile names a non-blank path. A missing file is created as a side
	 * effect, and true is returned even when creation throws, because the IOException is only
	 * printed.
	 */
	public boolean isUserPreferencesEnabled() {
		if (getProperty("userprefsfile") == null)
			return false;
		String filePath = (String) getProperty("userprefsfile");
		if (filePath.trim().isEmpty())
			return false;
		File file = new File(filePath);
		if (!file.exists()) {
			try {
				file.createNewFile();
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	/**
	 * Builds UserPreferences once from the path, but returns null whenever the feature is
	 * disabled, even if an instance was built before.
	 */
	public UserPreferences getUserPreferences() {
		if (!isUserPreferencesEnabled())
			return null;
		if (userPreferences == null) {
			userPreferences = new UserPreferences((String) getProperty("userprefsfile"));
		}
		return userPreferences;
	}

	public void windowStateChanged(WindowEvent e) {
		// Stores the whole state bit set. isViewerMinimized compares it for equality with
		// ICONIFIED, so a minimized maximized window, state 7 (ICONIFIED | MAXIMIZED_BOTH), is not
		// reported as minimized.
		windowState = e.getNewState();

		if ((e.getNewState() & Frame.ICONIFIED) != 0) {
			if (getUI() == null)
				return;
		}
	}

	public boolean isViewerMinimized() {
		return (windowState == Frame.ICONIFIED);
	}

	public File getFile() {
		if (getCurrentDocumentModel() != null)
			return getCurrentDocumentModel().getFile();
		else
			return null;
	}

	public String getFileName() {
		if (getCurrentDocumentModel() != null)
			return getCurrentDocumentModel().getFileName();
		else
			return null;
	}

	/**
	 * Sets INPUTFILE, which the next call to load() opens.
	 */
	public void setFileName(String name) {
		documentProperties.put("INPUTFILE", name);
	}

	/**
	 * Returns true only for a non-null path that does not exist. Before that, it passes the
	 * message to the native error callback of the current driver, when one is set, and shows a
	 * warning dialog. Null paths and existing files return false. A current document model is
	 * needed.
	 */
	public boolean showWarningIfFileNotExists(String filepath) {
		if (filepath != null && !new File(filepath).exists()) {
			String title = UIProperties.getString("JCibInvoiceSepa.DOCUMENT_WAS_NOT_LOADED");
			String warningMessage = UIProperties.getString("JCibInvoiceSepa.THE_FILE") +
					filepath + UIProperties.getString("JCibInvoiceSepa.NOT_EXISTS");

			MetaFileDriver driver = getCurrentDocumentModel().getReceiverPanel().getMetaFileDriver();
			if (driver != null && driver.getNativeErrorCallback() != null) {
				driver.getNativeErrorCallback()
						.getErrorInformation(121, warningMessage);
			}

			CibMessageDialog.showDetailedWarningDialog(getParentWindow(),
					UIProperties.getString("JCibInvoiceSepa.WARNING"), title, warningMessage);
			return true;
		}
		return false;
	}

	private static String getOpenDialogTitle() {
		return UIProperties.getString("JCibInvoiceSepaUI.OPEN_DOCUMENT");
	}

	private static String getSaveDialogTitle() {
		return UIProperties.getString("JCibInvoiceSepaUI.SAVE_AS");
	}

	/**
	 * False when there is no current model; otherwise the model's own format check decides.
	 */
	public boolean isDocumentSupported() {
		DocumentModel currentDocumentModel = getCurrentDocumentModel();
		if (currentDocumentModel == null)
			return false;

		return currentDocumentModel.isFormatSupported();
	}

	public Color getHighlightColor() {
		return highlightColor;
	}

	public SepaField getActiveSepaField() {
		return activeSepaField;
	}

	public void setActiveSepaField(SepaField fieldComp) {
		this.activeSepaField = fieldComp;
	}

	public void setSelectedBank(JLabel bankComp) {
		this.selectedBankLabel = bankComp;
	}

	public SepaField getSenderNameTextField() {
		return senderNameField;
	}

	public void setSenderNameField(SepaField senderNameField) {
		this.senderNameField = senderNameField;
	}

	/**
	 * Shows the account's name and sender. When the account name equals the SELECTED_BANK UI text,
	 * the sender field is marked unassigned. The label and the sender field must already be set
	 * through setSelectedBank and setSenderNameField, and getUI() is called to refresh the action
	 * states.
	 */
	public void setCurrentAccount(Account account) {
		currentAccount = account;
		selectedBankLabel.setText(account.getAccountname());
		senderNameField.setText(account.getSender().getName());
		if (account.getAccountname().equals(UIProperties.getString("JCibInvoiceSepaUI.SELECTED_BANK"))) {
			senderNameField.setAssigned(false);
		} else {
			senderNameField.setAssigned(true);
		}
		getUI().updateActionsEnableness();
	}

	public Account getCurrentAccount() {
		return currentAccount;
	}

	/**
	 * Appends to the list; its order defines the 0-based indexes used by getReceiverPanel.
	 */
	public void addReceiverPanel(ReceiverPanel receiverPanel) {
		this.receiverPanels.add(receiverPanel);
	}

	public List<ReceiverPanel> getReceiverPanelsList() {
		return this.receiverPanels;
	}

	/**
	 * Zero-based; an index outside the list throws IndexOutOfBoundsException.
	 */
	public ReceiverPanel getReceiverPanel(int index) {
		return this.receiverPanels.get(index);
	}

	public ReceiverPanel getCurrentReceiverPanel() {
		return getDocumentPane().getReceiverPanel();
	}

	public void setPatternModel(PatternModel patternModel) {
		this.patternModel = patternModel;
	}

	public PatternModel getPatternModel() {
		// Built once from the stored pattern paths, using an empty map when none are stored;
		// setPatternModel and update() replace it.
		if (patternModel == null) {
			Map patternMap = getApplicationSetting().loadPatternPaths();
			if (patternMap == null) {
				patternMap = new HashMap();
			}
			patternModel = new PatternModel(patternMap);
		}
		return patternModel;
	}

	/**
	 * number is 1-based. The panel at number-1 is removed from the list, the transfer controller
	 * and the UI. If it was current, the panel now at the same index becomes current, or the new
	 * last panel when the removed panel was last. With three panels, removing 3 makes index 1
	 * current; removing 2 also makes index 1 current, which is now the former third panel. The
	 * current panel is then refreshed and expanded.
	 */
	public void removeReceiverPanel(int number) {
		boolean lastPanel = (number == this.receiverPanels.size()) ? true : false;
		number--;
		ReceiverPanel receiverPanel;
		if (number < this.receiverPanels.size()) {
			receiverPanel = this.receiverPanels.remove(number);
			getTransferController().removeTransferField(
					receiverPanel.getTransferTextField());
			getUI().removeReceiverPanel(number);

			if (lastPanel) {
				number = this.receiverPanels.size() - 1;
			}

			if (getCurrentReceiverPanel().equals(receiverPanel)) {
				setCurrentDocumentPane(this.receiverPanels.get(number).getDocumentPane());
			}

			getCurrentReceiverPanel().updateCurrent();
			getCurrentReceiverPanel().expand();
			getCurrentReceiverPanel().revalidate();
		}
	}

	/**
	 * Observer callback: every notification reloads the pattern paths and replaces the pattern
	 * model.
	 */
	public void update(Observable o, Object arg) {
		Map patternMap = getApplicationSetting().loadPatternPaths();
		setPatternModel(new PatternModel(patternMap));
	}

	/**
	 * Created on first use and shared from then on; removeReceiverPanel unregisters transfer
	 * fields from it.
	 */
	public TransferController getTransferController() {
		if (transferController == null) {
			transferController = new TransferController();
		}
		return transferController;
	}

	public void startPostprocessing(String target) {
		try {
			if (target.toLowerCase().contains("http")
					|| target.toLowerCase().contains("www")) {
				DesktopUtil.openUrl(target);
			} else {
				DesktopUtil.startAssociatedReader(new File(target));
			}
		}
		catch (Exception e) {
			JCibTrace.traceln(e.getMessage());
		}
	}

	public void setAccountNameToAccountMap(Map<String, Account> accountNameToAccountMap) {
		this.accountNameToAccountMap = accountNameToAccountMap;
	}

	public Map<String, Account> getAccountNameToAccountMap() {
		return accountNameToAccountMap;
	}

	public void resetCurrentFileNameInTitle() {
		setWindowTitle(UIProperties.getString("JCibInvoiceSepa.DEFAULT_TITLE"));
	}

	/**
	 * Without a parent window the title is not set.
	 */
	private void setWindowTitle(String title) {
		Window owner = getParentWindow();
		if (owner instanceof Frame) {
			((Frame) owner).setTitle(title);
		} else if (owner instanceof Dialog) {
			((Dialog) owner).setTitle(title);
		}
	}

	public void setLicenseInformation(String[] licenseInformations) {
		this.licenseInformations = licenseInformations;
	}

	public boolean isLicenseValid() {
		return licenseValid;
	}

	/**
	 * Slot 0 is the company and slot 1 the key. A null array or a null slot gives false without
	 * contacting the invoice job. Otherwise both values are set on the invoice job, and validity
	 * is read from its LicenseValue property, which must be exactly "License OK".
	 */
	public boolean checkLicense(String[] licenseInformations) {
		if (licenseInformations == null) {
			licenseValid = false;
			return licenseValid;
		}
		
		if (licenseInformations[0] == null || licenseInformations[1] == null) {
			licenseValid = false;
			return licenseValid;
		}
		if (CibInvoiceApi.setProperty(getInvoiceJobHandle(), "LicenseCompany",
				licenseInformations[0]) == false) {
			licenseValid = false;
		}
		if (CibInvoiceApi.setProperty(getInvoiceJobHandle(), "LicenseKey", licenseInformations[1]) == false) {
			licenseValid = false;
		}
		
		licenseValid = CibInvoiceApi.getProperty(getInvoiceJobHandle(), "LicenseValue").equals("License OK") ? true : false;
		return licenseValid;
	}

	public float getFieldScaleFactor() {
		return fieldScaleFactor;
	}

	/**
	 * Only the value 2.0f changes the height that the bottom toolbar reports.
	 */
	public void setFieldScaleFactor(float fieldScaleFactor) {
		this.fieldScaleFactor = fieldScaleFactor;
	}

	/**
	 * Switches the panel that all the "current" getters refer to; reload and removeReceiverPanel
	 * call this.
	 */
	public void setCurrentDocumentPane(DocumentPane documentPane) {
		this.currentDocumentPane = documentPane;
	}
}
