/*
 * Builds the Swing front end of the SEPA invoice application and drives it. installUI creates the
 * actions and registers them in the action map under their "JCibAction.*" keys. It then lays out
 * the fields panel and the document's layered pane in the split panel, and fills the bottom
 * toolbar with zoom buttons and the zoom combo box. Zoom, view-mode and document events reach the
 * shared UiEventHandler, which keeps the zoom combo model and the enabled state of the actions in
 * step with the document pane. Saving runs from SaveAction through checkReceiverPanels and an
 * optional pattern popup into saveSepaFile, which writes the invoice model as XML and passes it to
 * generateSepaFile to configure and run the CibInvoiceApi job. Almost all state sits in this
 * instance's fields and in the wrapped JCibInvoiceSepa, so installUI must run before the actions
 * or panels are used.
 */
package de.torlalor.invoice.ui;

import de.torlalor.invoice.ICibApplication;
import de.torlalor.invoice.ICibSepaApplication;
import de.torlalor.invoice.JCibInvoiceSepa;
import de.torlalor.invoice.JCibSepaAction;
import de.torlalor.invoice.UIProperties;
import de.torlalor.invoice.UserPreferences;
import de.torlalor.invoice.api.CibInvoiceApi;
import de.torlalor.invoice.io.ApplicationSetting;
import de.torlalor.invoice.model.Account;
import de.torlalor.invoice.model.InvoiceModel;
import de.torlalor.invoice.model.Postprocessing;
import de.torlalor.invoice.model.Receiver;
import de.torlalor.invoice.postprocessing.PostprocessingDialog;
import de.torlalor.invoice.trace.JCibTrace;
import de.torlalor.invoice.ui.sender.MainWindow;
import de.torlalor.invoice.ui.sender.SenderDialog;
import de.torlalor.invoice.util.ConverterUtil;
import de.torlalor.invoice.util.FileUtil;
import de.torlalor.invoice.util.ImageReaderUtil;
import de.torlalor.invoice.util.SepaUtil;
import de.torlalor.invoice.xml.XMLUtil;
import de.torlalor.updator.api.CibUpdatorApi;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JToolTip;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.SwingPropertyChangeSupport;

/**
 * User interface administration.
 */
@SuppressWarnings({ "serial", "rawtypes", "unchecked" })
public class JCibInvoiceSepaUI implements PopupMenuListener {
	// Both titles are read from UIProperties once, when the class is initialised, and keep that
	// text afterwards.
	static String errorTitle = UIProperties.getString("JCibInvoiceSepaUI.ERROR");
	static String infoTitle = UIProperties.getString("JCibInvoiceSepa.INFO");
	// Divider position in pixels that SplitPaneResizeListener applies on the first resize, just
	// before it collapses the left side.
	private static final int SPLIT_DIVIDER_LOCATION = 200;

	/** Default divider ratio */
	public static final double DEFAULT_VERTICAL_SPLIT_DIVIDER_LOCATION = 0.66;

	/** The default size for a divider */
	public static final int DEFAULT_SPLIT_DIVIDER_SIZE = 10;

	/** No question, just exit the application */
	public final static int CLOSE_MECHANISM_EXIT_APPLICATION_NO_QUESTION = -1;

	/** Close mechanism: exit the application */
	public final static int CLOSE_MECHANISM_EXIT_APPLICATION = 0;

	/** Close mechanism: close the document and keep the application */
	public final static int CLOSE_MECHANISM_CLOSE_DOCUMENT = 1;

	/** Close mechanism: open a new document */
	public final static int CLOSE_MECHANISM_OPEN_NEW_DOCUMENT = 2;

	// The current JCibInvoiceSepa application
	private JCibInvoiceSepa invoiceApplication;

	// Root panel handed out by getApplicationContentPanel: a BorderLayout with the split panel in
	// the center and the bottom toolbar in the south. registerAcceleratorKey binds its keys here.
	private JPanel applicationContentPanel;

	// Created lazily by getEventHandler. The one instance serves as mouse listener for the toolbar
	// controls, change listener for the tabbed pane and property listener for the "document"
	// events.
	private UiEventHandler eventHandler;

	// Carries the "document" and "Document.closed" events this UI fires. The add methods build a
	// SwingPropertyChangeSupport only when this is null.
	PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

	// Text written back into the application's observable info when the mouse leaves a toolbar
	// control.
	private String defaultInfoText = "";

	// Filled once, on the first getActions call, in a fixed order.
	ArrayList<Action> actionList = new ArrayList<Action>();
	// Keyed by "JCibAction.*" names and filled in installUI. The toolbar, the zoom and structure
	// models and applyZoomOrView all look actions up here by those keys.
	ActionMap actionMap = new ActionMap();

	// The action fields stay null until installUI creates them, so anything that reads them must
	// run after installUI.
	OpenAction openAction;
	SenderDataAction senderDataAction;
	PatternAction patternAction;
	SaveAction saveAction;
	ZoomAction zoomAction;
	ZoomInAction zoomInAction;
	ZoomOutAction zoomOutAction;
	CloseAction closeAction;

	ExitAction exitAction;

	// removeSplitPane detaches it from the parent window and then drops the reference.
	private SplitPaneResizeListener splitPaneResizeListener = new SplitPaneResizeListener();

	private JPanel centerPanel = null;
	private JPanel secondaryPanel = null;
	// Set by addPrimarySplitPane or setLeftTabbedPane. getSelectedTab maps its selection to a
	// name, and the resize listener removes it from the split pane.
	private JTabbedPane tabbedPane;
	// Created lazily by getFieldsPanel and shared by the scroll pane, the receiver panel methods
	// and the scale handling.
	private FieldsPanel fieldsPanel;
	// Layered pane of the document currently shown in the center of splitPanel. updateSplitPanel
	// swaps it when another receiver becomes current.
	private JLayeredPane layeredPane;
	// One-shot flag: componentResized adjusts the split pane only on the first resize.
	private boolean splitResized = false;
	private boolean closeRequested;

	// Cached by getSelectedTab each time it is called.
	private Component selectedTabComponent = null;
	// While non-null, installUI returns before registering listeners, and prepareToolBar and
	// clearToolBar do nothing.
	protected Component pendingFocusComponent = null;

	// Last view mode reported by a "viewmode" event. It starts in zoom mode, so zoom events drive
	// the combo selection until a view mode arrives.
	private int viewMode = DocumentPane.ZOOM_MODE;

	// Last zoom reported by a "zoom" event, written into the combo editor.
	private Integer zoomValue = new Integer(100);
	private int pageIndex = -1;

	// getSelectedTab compares the selected tab with these panes by equals. The remove methods
	// clear them and set them to null.
	private JScrollPane structureScrollPane = null;
	private JScrollPane thumbnailScrollPane = null;
	private JScrollPane navigationScrollPane = null;

	// Built once by getStructureViewModel.
	private DefaultComboBoxModel structureViewModel;

	// Created by addZoomComboBox; handleZoomChange writes the current zoom into its editor.
	private JComboBox zoomComboBox;
	// Recreated by getZoomTracker after uninstallUI drops it.
	private ZoomTracker zoomTracker;
	// Shared by the zoom combo box and the event handler. Its selected item is an Action, an
	// Integer or a String, and ZoomAction dispatches on that type.
	private DefaultComboBoxModel zoomModel;
	protected Boolean patternFlag = null;

	// Created lazily by getMessageBarControl once an application is present.
	protected MessageBarControl messageBarControl;
	public String m_CurrentDocument;
	// Created on first use by getPatternPopup, by showPatternPopup or by the pattern button's
	// mouse listener. Each of these anchors it to the button bound in patternAction.
	private PatternPopup patternPopup;

	// Set by SaveAction just before the pattern popup opens. The popup close callbacks clear it
	// and queue exactly one saveSepaFile.
	private boolean savePending;

	private JComboBox scaleComboBox;
	
	// field scale: fieldScaleButton is controlled by FieldScaleAction
	private JButton fieldScaleButton = new JButton(new FieldScaleAction());
	// Built lazily by getFieldScaleModel from the action map.
	private DefaultComboBoxModel fieldScaleModel;
	
	// BorderLayout panel holding the fields scroll pane at EAST and the document's layered pane at
	// CENTER.
	private JPanel splitPanel;
	private JCibScrollPane documentScrollPane;

	/**
	 * Standard constructor.
	 * 
	 * @param application
	 *            JCibInvoiceSepa
	 */
	public JCibInvoiceSepaUI(ICibSepaApplication application) {
		// Only a JCibInvoiceSepa is kept. For any other ICibSepaApplication invoiceApplication
		// stays null, which updateActionsEnableness, uninstallUI and getMessageBarControl test
		// for.
		if (application instanceof JCibInvoiceSepa) {
			this.invoiceApplication = (JCibInvoiceSepa) application;
		}
	}

	/**
	 * Get the JCibInvoiceSepa instace.
	 * 
	 * @return JCibInvoiceSepa.
	 */
	protected JCibInvoiceSepa getInvoiceApplication() {
		return invoiceApplication;
	}

	protected DocumentPane getDocumentPane2() {
		// Asks the application on every call instead of caching, so it follows whatever document
		// pane the application holds at that moment.
		return invoiceApplication.getDocumentPane();
	}

	/**
	 * Creates the UI for the given application and installs it.
	 * 
	 * @param application
	 *            JCibInvoiceSepa
	 * @return JCibInvoiceSepaUI
	 * @see JCibInvoiceSepa
	 */
	public static JCibInvoiceSepaUI createUI(JCibInvoiceSepa application) {
		// The UI is returned only after installUI has built its actions, panels and toolbar.
		JCibInvoiceSepaUI ui = new JCibInvoiceSepaUI(application);
		ui.installUI(application);
		return ui;
	}

	/**
	 * Get a list of actions used.
	 * 
	 * @return the actions
	 */
	public Action[] getActions() {
		// Must follow installUI. The list is filled only while it is empty, so the first call
		// fixes its contents and later calls just copy them.
		if (actionList.size() == 0) {
			actionList.add(openAction);
			actionList.add(senderDataAction);
			actionList.add(patternAction);
			actionList.add(saveAction);
			actionList.add(closeAction);
			actionList.add(zoomAction);
			// The field scale action has no field of its own and is read from the button that owns
			// it.
			actionList.add(fieldScaleButton.getAction());
			actionList.add(exitAction);
		}
		Action[] actions = new Action[actionList.size()];
		// Each call returns a fresh array, so callers cannot change actionList through it.
		actions = actionList.toArray(actions);
		return actions;
	}

	/**
	 * Get a action map.
	 * 
	 * @return ActionMap
	 */
	public ActionMap getActionMap() {
		return actionMap;
	}

	/**
	 * Get the zoom action.
	 * 
	 * @return ZoomAction
	 */
	public ZoomAction getZoomAction() {
		return zoomAction;
	}

	/**
	 * Get the save action.
	 * 
	 * @return SaveAction
	 */
	public SaveAction getSaveAction() {
		return saveAction;
	}

	/**
	 * Get the close action.
	 * 
	 * @return CloseAction
	 */
	public CloseAction getCloseAction() {
		return closeAction;
	}

	/**
	 * Get the exit action.
	 * 
	 * @return ExitAction
	 */
	public ExitAction getExitAction() {
		return exitAction;
	}

	/**
	 * Frees the invoice job and the updator job.
	 */
	public void clean() {
		// Each handle is freed only when nonzero, and is then reset by passing 0. The nonzero
		// checks make a repeated call skip handles already reset.
		if (invoiceApplication.getInvoiceJobHandle() != 0) {
			CibInvoiceApi.freeJob(invoiceApplication.getInvoiceJobHandle());
			// Traced after freeing but before the reset, so the log shows the handle value that
			// was freed.
			JCibTrace.debug("JCibInvoiceSepaUI.clean(): CibInvoiceApi.FreeJob = " + invoiceApplication.getInvoiceJobHandle());
			invoiceApplication.resetInvoiceJobHandle(0);
		}
		if (invoiceApplication.getUpdatorJobHandle() != 0) {
			// The updator job is released the same way, through CibUpdatorApi.
			CibUpdatorApi.FreeJob(invoiceApplication.getUpdatorJobHandle());
			JCibTrace.debug("JCibInvoiceSepaUI.clean(): CibUpdatorApi.FreeJob = " + invoiceApplication.getUpdatorJobHandle());
			invoiceApplication.resetUpdatorJobHandle(0);
		}
	}

	/**
	 * Installs the UI elements on the given application, for example the bottom
	 * toolbar and the title of the parent window.
	 * 
	 * @param sepaApplication
	 */
	public void installUI(JCibInvoiceSepa sepaApplication) {

		// the main application panel
		applicationContentPanel = new JPanel();
		// BorderLayout is needed because the toolbar goes to SOUTH and the split panel takes the
		// default CENTER. The steps below run in order: actions, action map, center component,
		// toolbar, window decoration, listeners.
		applicationContentPanel.setLayout(new BorderLayout());

		// add actions
		openAction = new OpenAction();
		// The actions are built before any map entry or toolbar button, because addZoomButtons
		// finds them by their key.
		senderDataAction = new SenderDataAction();
		patternAction = new PatternAction();
		saveAction = new SaveAction();

		// Zoom
		zoomAction = new ZoomAction();
		// Creating ZoomOutAction and ZoomInAction stores their accelerator keystrokes in
		// UIManager, which registerAcceleratorKey reads later in addZoomButtons.
		zoomInAction = new ZoomInAction();
		zoomOutAction = new ZoomOutAction();
		closeAction = new CloseAction();
		
		exitAction = new ExitAction();

		// actions on the action map
		actionMap.put("JCibAction.sepa-open", openAction);
		// Keys must match the names used by getActions, addZoomButtons, applyZoomOrView and
		// convertZoomToAction.
		actionMap.put("JCibAction.sepa-sender-data", senderDataAction);
		actionMap.put("JCibAction.sepa-pattern", patternAction);
		actionMap.put("JCibAction.sepa-save", saveAction);

		// register the current available actions
		actionMap.put("JCibAction.zoom", zoomAction);
		// The field scale entry comes from fieldScaleButton, whose FieldScaleAction is created
		// with the field.
		actionMap.put("JCibAction.fieldScale", fieldScaleButton.getAction());
		actionMap.put("JCibAction.zoomin", zoomInAction);
		actionMap.put("JCibAction.zoomout", zoomOutAction);
		// The preset factor actions share the command "JCibAction.zoom". ZoomAction appends each
		// one's positive getZoom() value, so the result must equal one of the zoom50 to zoom300
		// keys that applyZoomOrView checks.
		actionMap.put("JCibAction.zoom50", new ZoomFactorAction(this.invoiceApplication, "JCibAction.zoom", ICibApplication.PROZ_50));
		actionMap.put("JCibAction.zoom100", new ZoomFactorAction(this.invoiceApplication, "JCibAction.zoom", ICibApplication.PROZ_100));
		actionMap.put("JCibAction.zoom150", new ZoomFactorAction(this.invoiceApplication, "JCibAction.zoom", ICibApplication.PROZ_150));
		actionMap.put("JCibAction.zoom200", new ZoomFactorAction(this.invoiceApplication, "JCibAction.zoom", ICibApplication.PROZ_200));
		actionMap.put("JCibAction.zoom300", new ZoomFactorAction(this.invoiceApplication, "JCibAction.zoom", ICibApplication.PROZ_300));
		// The view actions use their own key as command, which applyZoomOrView compares through
		// getActionCommand.
		actionMap.put("JCibAction.onepageview", new ZoomViewAction(this.invoiceApplication, "JCibAction.onepageview", DocumentPane.ONE_PAGE_MODE));
		actionMap.put("JCibAction.doublepageview", new ZoomViewAction(this.invoiceApplication, "JCibAction.doublepageview", DocumentPane.DOUBLE_PAGE_MODE));
		actionMap.put("JCibAction.onepagefullwidthview", new ZoomViewAction(this.invoiceApplication, "JCibAction.onepagefullwidthview", DocumentPane.ONE_PAGE_FULL_WIDTH_MODE));

		actionMap.put("JCibAction.close", closeAction);
		actionMap.put("JCibAction.exit", exitAction);

		// Runs after the actions exist and before the toolbar is added. It needs the application's
		// document pane for the layered pane.
		addCenterComponent();

		// The toolbar belongs to the application. addZoomButtons replaces its layout with a
		// GridBagLayout.
		JPanel toolBar = getInvoiceApplication().getBottomToolBar();
		addZoomButtons(toolBar);
		// add the bottom toolbar to the layout
		applicationContentPanel.add(toolBar, BorderLayout.SOUTH);
		applicationContentPanel.setBackground(Color.white);
		toolBar.setBackground(Color.white);
		// A Frame gets icon and title, a Dialog only a title. Any other window, or none, is left
		// untouched.
		Window wnd = getInvoiceApplication().getParentWindow();
		if (wnd instanceof Frame) {
			installFrame((Frame) wnd);
		} else if (wnd instanceof Dialog) {
			installDialog((Dialog) wnd);
		}
		// With a pending focus component the listeners below are not registered and no layout
		// refresh happens.
		if (pendingFocusComponent != null) {
			return;
		}
		// The handler hears the close events and the "document" event that updateSplitPanel fires.
		addPropertyChangeListener("Document.closed", getEventHandler());
		addPropertyChangeListener("document", getEventHandler());
		// Pushes each action's computed enabled state into its stored flag, so buttons bound to
		// the actions show the right state from the start.
		updateActionsEnableness();
		// splitPanel is assigned inside addCenterComponent, so this relies on that call having got
		// past its first line.
		splitPanel.doLayout();
		splitPanel.repaint();
		applicationContentPanel.doLayout();
		applicationContentPanel.repaint();
	}

	public void installFrame(Frame component) {
		if (component == null) {
			return;
		}

		// set the icon
		if (component.getIconImage() == null) {
			// Only a frame without an icon gets one. The ICON property is tried first as a
			// class-path resource, then the same string goes to ImageReaderUtil.
			URL iconResource = this.getClass().getResource((String) getInvoiceApplication().getProperty("ICON"));
			Image image = null;
			if (iconResource != null) {
				try {
					image = Toolkit.getDefaultToolkit().createImage(iconResource);
				} catch (Exception ex) {
					// A failure to create the image is only traced, and the frame keeps no icon.
					JCibTrace.trace("JCibApplicationComponentUI.installFrame: ", ex);
				}
			}
			else {
				image = ImageReaderUtil.loadImage((String) getInvoiceApplication().getProperty("ICON"));
			}

			// A null image, from either path, leaves the frame's icon unset.
			if (image != null) {
				component.setIconImage(image);
			}
		}

		// set the title
		if (component.getTitle().length() == 0) {
			// An existing title is kept. The TITLE property is applied only when it is a String
			// and the frame is a JFrame.
			Object val = getInvoiceApplication().getProperty("TITLE");
			if (val != null && (val instanceof String) && (component instanceof JFrame)) {
				((JFrame) component).setTitle((String) val);
			}
		}

	}

	public void uninstallFrame(Frame component) {
		if (component == null) {
			return;
		}
	}

	public void installDialog(Dialog dialog) {
		if (dialog == null) {
			return;
		}

		// set the title
		if ((dialog.getTitle() != null) && (dialog.getTitle().length() == 0)) {
			// Only a dialog whose title is present and empty takes the TITLE property.
			Object val = getInvoiceApplication().getProperty("TITLE");
			if (val != null && (val instanceof String)) {
				dialog.setTitle((String) val);
			}
		}
	}

	public void uninstallDialog(Dialog dialog) {
		if (dialog == null) {
			return;
		}
	}

	/**
	 * get the SenderDataAction.
	 * 
	 * @return SenderDataAction
	 */
	public SenderDataAction getSenderDataAction() {
		return senderDataAction;
	}

	/**
	 * Get the tabPane.
	 * 
	 * @return tabbedPane
	 */
	public JTabbedPane getTabPane() {
		return tabbedPane;
	}

	/**
	 * 
	 * @return String
	 */
	public String getSelectedTab() {
		// Returns "thumbnails", "navigationtree", "structure" or null. Null means the tab pane is
		// disabled or absent, nothing is selected, or the selected tab is none of the three scroll
		// panes.
		if (!getInvoiceApplication().isPropertyEnabled("tabPane.Enabled")) {
			return null;
		}
		if (tabbedPane == null) {
			return null;
		}

		// The selection is cached in selectedTabComponent as a side effect.
		selectedTabComponent = tabbedPane.getSelectedComponent();
		if (selectedTabComponent == null) {
			return null;
		}

		if (selectedTabComponent.equals(thumbnailScrollPane)) {
			return "thumbnails";
		}

		if (selectedTabComponent.equals(navigationScrollPane)) {
			return "navigationtree";
		}

		if (selectedTabComponent.equals(structureScrollPane)) {
			return "structure";
		}

		return null;

	}

	public void uninstallUI(JComponent component) {

		// remove the bottom toolbar
		if (invoiceApplication != null) {
			// Clearing the toolbar unhooks each button from its action and the event handler
			// before removing it, so the actions no longer hold listeners into the removed
			// buttons.
			clearPanel(getInvoiceApplication().getBottomToolBar());
		}

		// uninstall message bar
		if (getMessageBarControl() != null) {
			// Only a message bar control that getMessageBarControl returns is cleaned up. That
			// call may first create one.
			getMessageBarControl().cleanUp();
		}

		if (invoiceApplication == null) {
			return;
		}

		// The tracker is rebuilt on demand by getZoomTracker.
		zoomTracker = null;
		if (zoomModel != null) {
			// The model is emptied but kept, so getZoomModel afterwards returns this empty model
			// instead of building a new one.
			zoomModel.removeAllElements();
		}

	}

	protected void addCenterComponent() {
		try {
			// The fields scroll pane goes to EAST and the document layered pane to CENTER. Any
			// Throwable is only traced and can leave the content panel without the split panel.
			splitPanel = new JPanel();
			splitPanel.setLayout(new BorderLayout());
			addFieldsPanel(splitPanel, BorderLayout.EAST);
			addLayeredPane(splitPanel, BorderLayout.CENTER);
			
			// BorderLayout.add without a constraint places the panel at CENTER, filling the space
			// above the SOUTH toolbar.
			applicationContentPanel.add(splitPanel);
		} catch (Throwable thr) {
			JCibTrace.traceln("JCibInvoiceSepaUI.addCenterComponent: ", thr);
		}
	}
	
	public JPanel getSplitPanel() {
		return splitPanel;
	}

	public void setSplitPanel(JPanel splitPanel) {
		this.splitPanel = splitPanel;
	}

	protected void addPrimarySplitPane(JComponent primarySplitPane) {
		if (primarySplitPane == null) {
			return;
		}

		try {

			// The fields panel goes directly onto the given component at EAST. The layered pane
			// goes into rightPane, which then fills CENTER.
			JPanel rightPane = new JPanel();
			addFieldsPanel(primarySplitPane, BorderLayout.EAST);

			// tabbedPane is replaced with a new pane; here it only gets the event handler as its
			// change listener.
			tabbedPane = new JTabbedPane();

			tabbedPane.addChangeListener(getEventHandler());

			addLayeredPane(rightPane, BorderLayout.CENTER);

			primarySplitPane.add(rightPane, BorderLayout.CENTER);

		} catch (Throwable thr) {
			JCibTrace.traceln("JCibInvoiceSepaUI.addPrimarySplitPane: ", thr);
		}
	}

	public JPanel getApplicationContentPanel() {
		return this.applicationContentPanel;
	}

	public FieldsPanel getFieldsPanel() {
		if (fieldsPanel == null) {
			// Java versions starting with "1.7" or "1.8" get the full FIELD_PANEL_WIDTH. Any other
			// version, for example "11.0.2", gets 18 less. Both pass 600 as the last argument.
			String jversion = System.getProperty("java.version");
			if (jversion.startsWith("1.7") || jversion.startsWith("1.8")) {
				fieldsPanel = new FieldsPanel(this, FieldsPanel.FIELD_PANEL_WIDTH, 600);
			}
			else {
				fieldsPanel = new FieldsPanel(this, FieldsPanel.FIELD_PANEL_WIDTH-18, 600);
			}
		}
		// The panel is created once and reused by every later call.
		return this.fieldsPanel;
	}

	private void addFieldsPanel(JComponent component, String constraints) {
		// Reassigns the field that getFieldsPanel has already set; the null check covers a panel
		// that could not be built.
		fieldsPanel = getFieldsPanel();
		if (fieldsPanel == null)
			return;

		try {
			JCibScrollPane pane = new JCibScrollPane();
			pane.setName("JFieldScrollPane");
			pane.setBackground(SystemColor.window);
			pane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			pane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
			// The fields panel scrolls in both directions as needed, with a gray viewport behind
			// it.
			pane.setViewportView(fieldsPanel);
			pane.getViewport().setBackground(Color.gray);

			component.add(pane, constraints);
		} catch (Throwable thr) {
			JCibTrace.traceln("JCibInvoiceSepaUI.addFieldsPanel: ", thr);
		}
	}

	// Synchronized with the other listener methods. A null listener is ignored, and this variant
	// hears only events with the given name.
	public synchronized void addPropertyChangeListener(String name, PropertyChangeListener listener) {
		if (listener == null) {
			return;
		}

		if (propertyChangeSupport == null) {
			propertyChangeSupport = new SwingPropertyChangeSupport(this);
		}

		propertyChangeSupport.addPropertyChangeListener(name, listener);
	}

	// Registers for every property name; a null listener is ignored.
	public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
		if (listener == null) {
			return;
		}

		if (propertyChangeSupport == null) {
			propertyChangeSupport = new SwingPropertyChangeSupport(this);
		}

		propertyChangeSupport.addPropertyChangeListener(listener);
	}

	public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
		// Only listeners added through the unnamed variant are removed by this call.
		if (propertyChangeSupport != null) {
			propertyChangeSupport.removePropertyChangeListener(listener);
		}
	}

	public void firePropertyChange(String name, Object oldValue, Object newValue) {
		if (propertyChangeSupport != null) {
			// PropertyChangeSupport skips the event when old and new values are equal and
			// non-null. updateSplitPanel passes null as the old value, so its "document" event
			// always fires.
			propertyChangeSupport.firePropertyChange(name, oldValue, newValue);
		}
	}

	protected void clearSplitPane(JSplitPane splitPane) {
		if (splitPane == null) {
			return;
		}

	}

	protected void removeSplitPane(JComponent primarySplitPane) {
		if (primarySplitPane == null) {
			return;
		}

		// Works on the split pane the application owns, not on a field of this class.
		JSplitPane splitPane = getInvoiceApplication().getSplitPane();
		if (splitPane != null) {
			boolean b = false;
			if (b) {
				clearSplitPane(splitPane);
			} else {
				// The document scroll pane and the layered pane contents are taken out before the
				// split pane itself leaves primarySplitPane.
				removeDocumentScrollPane(splitPane);
			}
			primarySplitPane.remove(splitPane);
			splitPane = null;

			// The resize listener is detached only when a parent window exists, and its reference
			// is then dropped.
			if (getInvoiceApplication().getParentWindow() != null) {
				getInvoiceApplication().getParentWindow().removeComponentListener(splitPaneResizeListener);
				splitPaneResizeListener = null;
			}
		}
	}

	public boolean isToolPanelVisible() {
		// False when the application has no split pane or the pane has no left component;
		// otherwise it reports whether that component is visible.
		JSplitPane splitPane = getInvoiceApplication().getSplitPane();
		if (splitPane != null && splitPane.getLeftComponent() != null) {
			return splitPane.getLeftComponent().isVisible();
		} else {
			return false;
		}
	}

	protected void setLeftTabbedPane(JSplitPane splitPane, JTabbedPane leftTabbedPane) {
		if (splitPane == null) {
			return;
		}

		// The given pane becomes both this UI's tabbedPane, used by getSelectedTab and the resize
		// listener, and the split pane's left side.
		tabbedPane = leftTabbedPane;

		splitPane.setLeftComponent(tabbedPane);

	}

	protected void prepareToolBar(JToolBar toolBar) {
		if (pendingFocusComponent != null) {
			return;
		}

		if (toolBar == null) {
			return;
		}

		// Creating the fields panel is the only effect once the two guards pass.
		fieldsPanel = getFieldsPanel();
	}

	/**
	 * Register accelerator key
	 * 
	 * @param action
	 *            Action
	 */
	protected void registerAcceleratorKey(Action action) {

		// The lookup key is the action's ACTION_COMMAND_KEY value plus ".AcceleratorKey". An
		// action whose command is "JCibAction.zoomout" finds the Ctrl+Minus stroke that
		// ZoomOutAction's constructor stored there.
		Object obj = UIManager.get(action.getValue(Action.ACTION_COMMAND_KEY) + ".AcceleratorKey");
		// A missing value or a non-KeyStroke value leaves the action without a shortcut.
		if (obj == null || !(obj instanceof KeyStroke)) {
			return;
		}

		// The content panel exists before the first document pane and stays when panes are swapped.
		applicationContentPanel.registerKeyboardAction(action, "AcceleratorKey", (KeyStroke) obj, JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	protected void addZoomButtons(JComponent toolBar) {
		if (toolBar == null) {
			return;
		}

		JScrollPane scroller = null;
		ActionMap actionMap = getActionMap();
		// Any earlier layout of the toolbar is replaced.
		toolBar.setLayout(new GridBagLayout());

		// Cells in row 0: zoom out in column 0, zoom in in column 1, the combo box across columns
		// 2 to 5 (gridwidth 4), full width view in column 6 and one page view in column 7. All
		// cells have 5-pixel insets and fill both ways.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridx = 0;
		gbc.gridy = 0;

		GridBagConstraints gbc2 = new GridBagConstraints();
		gbc2.insets = new Insets(5, 5, 5, 5);
		gbc2.fill = GridBagConstraints.BOTH;
		gbc2.gridx = 1;
		gbc2.gridy = 0;

		GridBagConstraints gbc3 = new GridBagConstraints();
		gbc3.insets = new Insets(5, 5, 5, 5);
		gbc3.fill = GridBagConstraints.BOTH;
		gbc3.gridwidth = 4;
		gbc3.gridx = 2;
		gbc3.gridy = 0;

		GridBagConstraints gbc4 = new GridBagConstraints();
		gbc4.insets = new Insets(5, 5, 5, 5);
		gbc4.fill = GridBagConstraints.BOTH;
		gbc4.gridx = 6;
		gbc4.gridy = 0;

		GridBagConstraints gbc5 = new GridBagConstraints();
		gbc5.insets = new Insets(5, 5, 5, 5);
		gbc5.fill = GridBagConstraints.BOTH;
		gbc5.gridx = 7;
		gbc5.gridy = 0;

		
		Action action;
		Boolean enabled;
		
		// Each "*.Enabled" property must hold a Boolean, because it is unboxed in the condition.
		enabled = (Boolean) getInvoiceApplication().getProperty("zoomout.Enabled");
		action = actionMap.get("JCibAction.zoomout");
		if (action != null && enabled) {
			registerAcceleratorKey(action);
			if (action != null && enabled) {
				addToolButton(toolBar, action, gbc);
			}
		}

		enabled = (Boolean) getInvoiceApplication().getProperty("zoomin.Enabled");
		action = actionMap.get("JCibAction.zoomin");
		if (action != null && enabled) {

			registerAcceleratorKey(action);
			if (action != null && enabled) {
				addToolButton(toolBar, action, gbc2);
			}

		}

		// zoom.Enabled decides the combo box and also the two view buttons below, since enabled is
		// not read again for them.
		enabled = (Boolean) getInvoiceApplication().getProperty("zoom.Enabled");
		action = actionMap.get("JCibAction.zoom");
		if (enabled) {
			// The combo box is added even when the "JCibAction.zoom" action is missing;
			// addZoomComboBox then leaves it without an action.
			addZoomComboBox(toolBar, gbc3);
		}

		action = actionMap.get("JCibAction.onepagefullwidthview");
		if (action != null && enabled) {
			registerAcceleratorKey(action);
			if (action != null && enabled) {
				addToolButton(toolBar, action, gbc4);
			}
		} // One Page Full Width View

		action = actionMap.get("JCibAction.onepageview");
		if (action != null && enabled) {
			registerAcceleratorKey(action);
			if (action != null && enabled) {
				addToolButton(toolBar, action, gbc5);
			}
		} // One Page View

		// Repeated here because installUI may run before this method sets the other toolbar
		// colours.
		toolBar.setBackground(Color.white);
	}

	public DefaultComboBoxModel getFieldScaleModel() {
		// Built once from the action map by FieldScaleTracker and reused afterwards.
		if (fieldScaleModel == null) {
			fieldScaleModel = FieldScaleTracker.createFieldScaleModel(getActionMap());
		}
		return fieldScaleModel;
	}

	protected JButton addToolButton(JComponent toolBar, Action action, GridBagConstraints gbc) {

		// Every button created here casts its action to JCibSepaAction in getIcon and
		// getDisabledIcon. At a field scale factor of exactly 2 it shows the action's big icons,
		// for example zoomout_48.png for ZoomOutAction; any other factor uses the normal icons.
		JButton button = new JButton(action) {

			private InvoiceTooltip toolTip;

			@Override
			public Icon getIcon() {
				if (invoiceApplication.getFieldScaleFactor() == 2f) {
					return ((JCibSepaAction)getAction()).getBigIcon();
				}
				return super.getIcon();
			}

			@Override
			public Icon getDisabledIcon() {
				if (invoiceApplication.getFieldScaleFactor() == 2f) {
					return ((JCibSepaAction)getAction()).getDisabledBigIcon();
				}
				return super.getDisabledIcon();
			}

			@Override
			public JToolTip createToolTip() {
				// One tooltip instance is created per button on first hover and reused afterwards.
				if (toolTip == null) {
					toolTip = new InvoiceTooltip();
				}
				return toolTip;
			}
		};
		button.setBackground(Color.white);
		// The button is transparent and borderless, so only its icon or text is drawn on the
		// toolbar.
		button.setOpaque(false);
		button.setBorderPainted(false);
		button.setContentAreaFilled(false);

		// An action with a small icon gets an icon-only button.
		if (action.getValue(Action.SMALL_ICON) != null) {
			button.setText(null);
		}

		// The event handler shows the action's long description while the mouse is over the
		// button.
		button.addMouseListener(getEventHandler());

		toolBar.add(button, gbc);

		return button;
	}

	protected void clearToolBar(JToolBar toolBar) {
		if (pendingFocusComponent != null) {
			return;
		}

		if (toolBar == null) {
			return;
		}

		// Iterates over a snapshot array, so removing components inside the loop does not disturb
		// the iteration.
		Component[] comps = toolBar.getComponents();
		int i = 0;
		while (i < comps.length) {
			Component comp = comps[i];
			if (comp instanceof AbstractButton) {
				AbstractButton button = (AbstractButton) comp;
				// Detaching the action removes the button's listener on the action before the
				// button leaves the toolbar.
				button.setAction(null);

				button.removeMouseListener(getEventHandler());
			}
			toolBar.remove(comp);
			i++;
		}
		// removeAll clears anything added to the toolbar while the loop ran.
		toolBar.removeAll();
	}

	protected void clearPanel(JPanel panel) {
		if (panel == null) {
			return;
		}

		// Same unhooking as clearToolBar, without the pending focus guard and for any JPanel, such
		// as the bottom toolbar.
		Component[] comps = panel.getComponents();
		int i = 0;
		while (i < comps.length) {
			Component comp = comps[i];
			if (comp instanceof AbstractButton) {
				AbstractButton button = (AbstractButton) comp;
				button.setAction(null);

				button.removeMouseListener(getEventHandler());
			}
			panel.remove(comp);
			i++;
		}
		panel.removeAll();
	}

	/**
	 * Get the zoom tracker.
	 * 
	 * @return the zoom tracker
	 */
	public ZoomTracker getZoomTracker() {
		// Created once and kept until uninstallUI sets the field back to null.
		if (zoomTracker == null) {
			zoomTracker = new ZoomTracker();
		}
		return zoomTracker;
	}

	/**
	 * get the zoom model.
	 * 
	 * @return the zoom model
	 */
	public DefaultComboBoxModel getZoomModel() {
		if (zoomModel == null) {
			// Built from the action map on first call, so installUI must have registered the zoom
			// actions before the combo box asks for it.
			zoomModel = ZoomTracker.createZoomModel(getActionMap());
		}
		return zoomModel;
	}

	protected void addZoomComboBox(JComponent toolBar, GridBagConstraints gbc) {
		if (toolBar == null) {
			return;
		}
		
		try {
			// The combo box shows the shared zoom model and reuses one tooltip instance for all
			// hovers.
			zoomComboBox = new JComboBox(getZoomModel()) {
				private InvoiceTooltip toolTip;

				@Override
				public JToolTip createToolTip() {
					if (toolTip == null) {
						toolTip = new InvoiceTooltip();
					}
					return toolTip;
				}
			};
			zoomComboBox.setName("ZoomComboBox");
			zoomComboBox.setAutoscrolls(true);

			Action action = getActionMap().get("JCibAction.zoom");
			if (action != null) {
				// With the zoom action set, every selection change in the combo box calls
				// ZoomAction.actionPerformed, which applies the selected item.
				zoomComboBox.setAction(action);
			}

			// Enables the combo box regardless of the enabled state setAction copied from the zoom
			// action; ZoomAction still checks isEnabled itself.
			zoomComboBox.setEnabled(true);
			zoomComboBox.setMaximumRowCount(10);
			zoomComboBox.setEditable(false);
			zoomComboBox.setBackground(Color.white);

			toolBar.add(zoomComboBox, gbc);

			// The event handler shows the zoom action's long description while the mouse is over
			// the combo box.
			zoomComboBox.addMouseListener(getEventHandler());
		} catch (Throwable thr) {
			JCibTrace.traceln("JCibInvoiceSepaUI.addZoomComboBox: ", thr);
		}
	}

	protected void removeStructureScrollPane(JTabbedPane tabbedPane) {
		if (tabbedPane == null) {
			return;
		}

		if (structureScrollPane == null) {
			return;
		}

		// The viewport is emptied before the pane leaves the tabs. The field is then nulled, so a
		// second call returns early.
		structureScrollPane.setViewportView(null);

		tabbedPane.remove(structureScrollPane);

		structureScrollPane = null;

	}

	private void addLayeredPane(JPanel rightPane, String contraints) {

		// Stores the layered pane of the application's current document pane in the field even
		// when it is null; only a non-null pane is added.
		layeredPane = getInvoiceApplication().getDocumentPane().getLayeredPane();

		if (layeredPane != null) {
			rightPane.add(layeredPane, contraints);
		}

	}

	public JLayeredPane getLayeredPane() {
		return layeredPane;
	}

	public void setDocumentScrollPane(JCibScrollPane pane) {
		documentScrollPane = pane;
	}

	private void removeDocumentScrollPane(JSplitPane splitPane) {
		if (splitPane == null) {
			return;
		}

		// The scroll pane is registered as mouse and mouse-motion listener on its own vertical
		// scrollbar, and both registrations are removed before it leaves the split pane.
		JCibScrollPane scroller = getInvoiceApplication().getDocumentPane().getScrollPane();

		if (scroller == null) {
			return;
		}
		scroller.getVerticalScrollBar().removeMouseListener(scroller);
		scroller.getVerticalScrollBar().removeMouseMotionListener(scroller);

		splitPane.remove(scroller);
		scroller = null;

		JLayeredPane layeredPane = getInvoiceApplication().getDocumentPane().getLayeredPane();
		if (layeredPane != null) {
			// Drop targets on the drag-layer components are cleared before every layer is removed.
			Component[] layers = layeredPane.getComponentsInLayer(JLayeredPane.DRAG_LAYER);
			for (int i = 0; i < layers.length; i++) {
				layers[i].setDropTarget(null);
			}
			layeredPane.removeAll();
		}

		layeredPane = null;
		// Both the local and the field are nulled, so getLayeredPane returns null until
		// updateSplitPanel or addLayeredPane sets a new pane.
		this.layeredPane = null;

	}

	public void updateActionsEnableness() {
		if (getInvoiceApplication() == null) {
			return;
		}
		ActionMap map = getActionMap();

		// ActionMap.allKeys returns null for an empty map without a parent.
		Object[] actions = map.allKeys();
		if (actions == null) {
			return;
		}
		int i = 0;
		while (i < actions.length) {
			Action action = map.get(actions[i]);
			// The actions compute isEnabled from the application state. AbstractAction.setEnabled
			// fires an "enabled" change only when the value differs from its stored flag. After a
			// document loads, ZoomInAction.isEnabled() turns true while the flag is still false,
			// so its button is enabled.
			action.setEnabled(action.isEnabled());
			i += 1;
		}
	}

	protected void refocusPage(Action action) {
		// The action argument is not used; focus always goes to the current page.
		setFocusToCurrentPage();
	}

	public boolean isCloseCurrentDocument(int closeMechanism) {
		JCibInvoiceSepa invoiceSepaApplication = getInvoiceApplication();
		// With no document loaded there is nothing to close and the result is false.
		if (!invoiceSepaApplication.getDocumentPane().containsDocument()) {
			return false;
		}

		int answer = invoiceSepaApplication.saveDocumentBeforeClose(closeMechanism);
		// An answer of -1 from saveDocumentBeforeClose gives false; any other answer gives true.
		// OpenAction still continues on false while the application reports it is closing.
		if (answer == -1) {
			return false;
		}

		return true;
	}

	/**
	 * Get the event handler.
	 * 
	 * @return UiEventHandler
	 */
	public UiEventHandler getEventHandler() {
		// One handler is created and shared by every registration, so
		// removeMouseListener(getEventHandler()) reaches the same instance that was added.
		if (eventHandler == null) {
			eventHandler = new UiEventHandler();
		}
		return eventHandler;
	}

	/**
	 * Get the patternPopup.
	 * 
	 * @return PatternPopup
	 */
	public PatternPopup getPatternPopup() {
		if (patternPopup == null) {
			// Needs the pattern button bound through setPatternButton first, because the popup
			// takes that button as its anchor.
			patternPopup = new PatternPopup(getInvoiceApplication(), patternAction.getPatternButton());
		}
		return this.patternPopup;
	}

	public void showPatternPopup() {
		JButton patternButton = patternAction.getPatternButton();
		if (patternPopup == null) {
			patternPopup = new PatternPopup(getInvoiceApplication(), patternButton);
		}
		// The popup opens left of the button by twice its width and just below it. A button at x
		// 300, y 10, 40 wide and 30 high gives 220 and 40.
		patternPopup.show(patternButton, patternButton.getX() - 2 * patternButton.getWidth(), patternButton.getY() + patternButton.getHeight());
	}

	@Override
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		if (savePending) {
		}
	}

	@Override
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
		// The flag is cleared before the save is queued. If both close callbacks fire for one
		// close, only the first queues a save. invokeLater lets the popup finish hiding before the
		// save dialogs appear.
		if (savePending) {
			savePending = false;
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					saveSepaFile();
				}
			});
		}
		// The unsaved entries added by addUnsavedPatternsOfReceiverPanel are cleared each time the
		// popup closes, whether or not a save follows.
		getPatternPopup().clearNewPatterns();
	}

	@Override
	public void popupMenuCanceled(PopupMenuEvent e) {
		if (savePending) {
			// A cancel takes the same path as a normal close, so a pending save still runs.
			savePending = false;
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					saveSepaFile();
				}
			});
		}
		getPatternPopup().clearNewPatterns();
	}

	public boolean checkAndCloseUnsavedPattern() {
		boolean openPopup = false;
		boolean changedReceiver = false;
		// Deactivated panels are checked too. The scan stops at the first receiver whose name is
		// not in the pattern model, or whose name is known but whose data has changed. With three
		// panels where the second has a new name, the third is never inspected.
		List receiverPanelsList = invoiceApplication.getReceiverPanelsList();
		if (receiverPanelsList != null) {
			Iterator iter = receiverPanelsList.iterator();
			while (iter.hasNext()) {
				ReceiverPanel receiverPanel = (ReceiverPanel) iter.next();
				Receiver receiver = receiverPanel.getReceiver();
				String patternName = receiver.getName();
				if (!invoiceApplication.getPatternModel().contains(patternName)) {
					openPopup = true;
					break;
				} else {
					if (receiver.isChanged()) {
						changedReceiver = true;
						break;
					}
				}
			}
		}
		// Returns true only for Yes. No, a closed dialog, a null list or nothing found all give
		// false, and SaveAction then saves at once.
		if (openPopup || changedReceiver) {
			String sMessage = UIProperties.getString("JCibInvoiceSepaUI.SAVE_PATTERN");
			String sTitle = UIProperties.getString("JCibInvoiceSepa.QUERY");
			return JOptionPane.showConfirmDialog(invoiceApplication.getParentWindow(), sMessage, sTitle, 
					JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
		} else {
			return false;
		}
	}

	public void addUnsavedPatternsOfReceiverPanel() {
		// Check all receiver panels and add their unsaved patterns to the popup menu.
		List receiverPanelsList = invoiceApplication.getReceiverPanelsList();
		if (receiverPanelsList != null) {
			Iterator iter = receiverPanelsList.iterator();
			while (iter.hasNext()) {
				ReceiverPanel receiverPanel = (ReceiverPanel) iter.next();
				Receiver receiver = receiverPanel.getReceiver();
				// Looks up the stored pattern name by the receiver's id rather than by its name. A
				// named receiver with no stored name, or an empty one, is offered as a new unsaved
				// item.
				String oldName = invoiceApplication.getPatternModel().getPatternName(receiver.getId());
				if (receiver.getName() != null && (oldName == null || oldName.isEmpty())) {
					String patternName = receiver.getName();				
					getPatternPopup().addNewUnsavedItem(patternName, receiver);
				}
			}
		}
	}
	
	public void saveSepaFile() {
		// Check Sender data
		JCibInvoiceSepa invoiceSepa = getInvoiceApplication();

		// Without an assigned sender name the user may open the sender dialog. isAssigned is
		// checked again when that call returns, and saving stops if it is still unassigned.
		boolean senderNotAssigned = !invoiceSepa.getSenderNameTextField().isAssigned();
		if (senderNotAssigned) {
			String message = UIProperties.getString("JCibInvoiceSepaUI.SENDER_ACCOUNT_NOT_FILLED") + "\n" 
					+ UIProperties.getString("JCibInvoiceSepaUI.SENDER_ACCOUNT_COMPLETE");
			String title = UIProperties.getString("JCibInvoiceSepaUI.CREATE_SEPA_FILE");
			int answer = JOptionPane.showConfirmDialog(invoiceApplication.getParentWindow(), message, 
					title, JOptionPane.YES_NO_OPTION);
			if (answer != JOptionPane.YES_OPTION) {
				return;
			} else {
				// Passes a null event; SenderDataAction ignores the event and opens the sender
				// dialog.
				getSenderDataAction().actionPerformed(null);
				senderNotAssigned = !invoiceSepa.getSenderNameTextField().isAssigned();
				if (senderNotAssigned) {
					return;
				}
			}
		}

		// Check the total amount against the sender's transfer limit
		Account currentAccount = invoiceApplication.getCurrentAccount();
		// The total is taken as shown in the fields panel and also goes into the output file name
		// in generateSepaFile.
		String totalTransferAmount = getFieldsPanel().getTotalTextField().getText();
		String transferLimit = currentAccount.getSender().getTransferLimit();
		// A sender without a transfer limit skips the limit check entirely.
		if (transferLimit != null && !transferLimit.isEmpty()) {
			double limit = ConverterUtil.convertNumberToDouble(transferLimit);
			double total = ConverterUtil.convertNumberToDouble(totalTransferAmount);
			// Both amounts are parsed with ConverterUtil. No, or closing the dialog, aborts.
			if (total > limit) {
				String msg1 = UIProperties.getString("JCibInvoiceSepaUI.TOTAL_AMOUNT_EXCEEDS_LIMIT");
				String msg2 = UIProperties.getString("JCibInvoiceSepaUI.CREATE_SEPA_FILE_ANYWAY");
				// "%1" in the message is replaced with the limit string as stored, not the parsed
				// number.
				msg1 = msg1.replace("%1", transferLimit);
				msg1 += "\n" + msg2;
				String title = UIProperties.getString("JCibInvoiceSepaUI.TRANSFER_LIMIT_EXCEEDED");
				int answer = JOptionPane.showConfirmDialog(invoiceApplication.getParentWindow(), msg1, 
						title, JOptionPane.YES_NO_OPTION);
				if (answer == JOptionPane.NO_OPTION || answer == JOptionPane.CLOSED_OPTION) {
					return;
				}
			}
		}

		// Post-processing with requester
		if (isAskingForPostprocessing()) {
			// When the setting asks for it, the dialog is shown and the save continues only if its
			// controller reports approval.
			PostprocessingDialog postprocessingDialog = new PostprocessingDialog(invoiceSepa);
			postprocessingDialog.setVisible(true);
			if (!postprocessingDialog.getPostProcessingController().isApproved()) {
				return;
			}
		}

		// Creation InvoiceModel for all active receivers
		InvoiceModel invoiceModel = new InvoiceModel(currentAccount);
		// Only active receivers enter the model, in panel order; deactivated panels stay out of
		// the file.
		List<ReceiverPanel> receiverPanelsList = invoiceSepa.getReceiverPanelsList();
		for (ReceiverPanel receiverPanel : receiverPanelsList) {
			if (!receiverPanel.isDeactivated()) {
				Receiver receiver = receiverPanel.getReceiver();
				invoiceModel.addReceiver(receiver);
			}
		}

		// Creation SepaFile
		boolean created = false;
		String fileNamePart = "InvoiceSepa";
		try {
			// Create a temporary file
			File inputFile = File.createTempFile(fileNamePart, ".xml");
			// The temporary XML is deleted at JVM exit. Its text is read back because the API
			// takes the XML as a string property.
			inputFile.deleteOnExit();
			// Write the invoice model as XML into the temporary file
			XMLUtil.writeInvoiceSepaToXML(invoiceModel, inputFile);  // throws IOException
 
			String strInputXml = FileUtil.getTextFromFile(inputFile);
			// A null or empty XML text stops with a message that names the trace file when one is
			// configured, and created stays false.
			if (strInputXml == null || strInputXml.isEmpty()) {
				JCibTrace.warn("SEPA invoice could not be created: empty xml string");
				String traceFile = (String)invoiceApplication.getProperty("tracefile");
				String message = UIProperties.getString("JCibInvoiceSepaUI.SEPA_FILE_NOT_CREATED") + "\n" + UIProperties.getString("JCibInvoiceSepaUI.DETAILS_SEE_LOGFILE");
				if (traceFile != null && !traceFile.isEmpty()) {
					message += "\n" + traceFile;
				}
				showInformationMessage(message);
			} else {
				created = generateSepaFile(strInputXml, invoiceModel, totalTransferAmount);
			}
		} catch (IOException e) {
			JCibTrace.traceln(e.getMessage());
			showInformationMessage(UIProperties.getString("JCibInvoiceSepaUI.SEPA_FILE_NOT_CREATED"));
		}

		if (created) {

			// Block for invoices closing
			int numberSelected = invoiceModel.getReceivers().size();

			// Counts the active receivers that went into the file; with none the close question is
			// skipped.
			if (numberSelected > 0) {
				String message = UIProperties.getString("JCibInvoiceSepaUI.CLOSE_ASSOCIATED_INVOICES");
				String title = UIProperties.getString("JCibInvoiceSepaUI.SEPA_FILE_CREATED");
				int answer = JOptionPane.showConfirmDialog(invoiceApplication.getParentWindow(), message, title, JOptionPane.YES_NO_OPTION);
				if (answer == JOptionPane.YES_OPTION) {
					// True only when every panel was active. Three panels with one deactivated
					// give 3 - 2 = 1, so the current document stays open and the other active
					// panels are removed.
					boolean closeMainFile = invoiceApplication.getReceiverPanelsList().size() - invoiceModel.getReceivers().size() == 0;
					ReceiverPanel currentReceiverPanel = invoiceApplication.getCurrentReceiverPanel();
					ArrayList<Integer> indices = new ArrayList<>();
					for (ReceiverPanel receiverPanel : receiverPanelsList) {
						if (!receiverPanel.isDeactivated()) {
							// When everything was active the current panel is kept out of the
							// list. It stays and is cleared below instead of removed.
							if (!closeMainFile || !receiverPanel.equals(currentReceiverPanel)) {
								// getNumber() - 1 is used as the position both in the
								// application's list and in the fields container.
								indices.add(receiverPanel.getNumber() - 1);
							}
						}
					}
					// Removal runs from the highest position down, so earlier removals do not
					// shift later ones. Indices 0 and 2 remove 2 first, then 0. Each panel leaves
					// the list, the transfer controller and the container at the same position.
					for (int i = indices.size() - 1; i >= 0; i--) {
						Integer index = indices.get(i);
						ReceiverPanel receiverPanel = invoiceApplication.getReceiverPanelsList().remove(index.intValue());
						invoiceApplication.getTransferController().removeTransferField(receiverPanel.getTransferTextField());
						fieldsPanel.getReceiverPanelsContainer().remove(index.intValue());
					}
					fieldsPanel.revalidate();
					fieldsPanel.repaint();
					// After a full close the kept current panel loses its document and fields, the
					// pattern selection is reset and the title loses the file name.
					if (closeMainFile) {
						getDocumentPane2().closeCurrentDocument();
						invoiceApplication.getCurrentReceiverPanel().clearAll();
						if (getPatternPopup() != null) {
							getPatternPopup().setSelectedPatternName(null);
						}
						invoiceApplication.resetCurrentFileNameInTitle();
					} else {
						// closeMainFile being false means some panel was deactivated, so at least
						// one panel remains here to reload and activate.
						ReceiverPanel firstReceiverPanel = invoiceApplication.getReceiverPanelsList().get(0);
						firstReceiverPanel.reloadAndActivate();
					}
					getDocumentPane2().update();
					getApplicationContentPanel().revalidate();
				}
			}

			// Post-processing

			if (currentAccount != null) {
				String applicationPath = null;
				// The post-processing settings are loaded again after the save.
				Postprocessing postprocessingSetting = invoiceApplication.getApplicationSetting().loadPostProcessing();
				String action = postprocessingSetting.getActionToDo();

				// The save location is opened whenever the setting says so, even if the action
				// below is "do nothing".
				if (postprocessingSetting.isOpenSaveLocation()) {
					invoiceApplication.startPostprocessing(postprocessingSetting.getSaveLocation());
				}
				// The do-nothing command ends the method. Only the standard-application command
				// yields a path to start, and any other command starts nothing.
				if (action.equals(MainWindow.radioDONOTHING_CMD))
					return;
				if (action.equals(MainWindow.radioStandardApp_CMD))
					applicationPath = postprocessingSetting.getApplicationPath();

				if (applicationPath != null) {
					invoiceSepa.startPostprocessing(applicationPath);
				}
			}
		}
	}
	
	private boolean isAskingForPostprocessing() {
		// Read from the application settings on every call, so a changed setting applies to the
		// next save.
		return invoiceApplication.getApplicationSetting().loadAskingForPostprocessing();
	}

	private boolean isConvertingUmlaute() {
		// Read fresh on every call, like the post-processing question.
		return invoiceApplication.getApplicationSetting().loadConvertUmlaute();
	}

	public boolean checkReceiverPanels() {
		// Every active receiver panel is checked, its fields are marked and its arrow is coloured.
		// All problems go into one message; the result is false whenever that message is not
		// empty.
		boolean ok = true;
		String message = "";

		int countBadIban = 0;
		int countBadBic = 0;
		List receiverPanelsList = invoiceApplication.getReceiverPanelsList();
		// Kept across iterations, but read in the message only when this panel's IBAN was checked,
		// because isIbanValid stays true otherwise.
		int ibanCheck = 0;
		int panelNumber = 0;
		Iterator iter = receiverPanelsList.iterator();
		while (iter.hasNext()) {
			ReceiverPanel receiverPanel = (ReceiverPanel) iter.next();
			// Counts every panel, deactivated ones included, so the number in a message matches
			// the panel's position.
			panelNumber++;
			if (receiverPanel.isDeactivated()) {
				continue;
			}
			ArrowButton arrow = receiverPanel.getArrowButton();
			boolean fieldMissing = false;
			boolean isNameMissing = false;
			boolean isIBANMissing = false;
			boolean isTransferMissing = false;
			boolean isIbanValid = true;
			boolean isBicValid = true;
			boolean isTransferValid = true;

			SepaField field = receiverPanel.getNameTextField();
			String name = field.getText();
			// A text equal to the field type's label counts as missing, the same as an empty text.
			if (field.getText().isEmpty() || field.getText().equals(FieldType.getLabel(field.getType()))) {
				receiverPanel.addWarningGlass(field, FieldType.getLabel(field.getType()) + " fehlt");
				field.setAssigned(false);
				isNameMissing = true;
				fieldMissing = true;
			}

			field = receiverPanel.getIbanTextField();
			if (!field.getText().isEmpty() && !field.getText().equals(FieldType.getLabel(field.getType()))) {
				ibanCheck = SepaUtil.isIBAN(field.getText());
				// SepaUtil.isIBAN results of 2 or more pass. 1, 0 and -1 each get their own German
				// warning text on the field, and every failing IBAN is counted.
				isIbanValid = (ibanCheck >= 2);
				if (!isIbanValid) {
					String text = null;
					if (ibanCheck == 1) {
						text = "IBAN-Prüfsumme ungültig";
					}
					else if (ibanCheck == 0){
						text = "Ungültige IBAN";
					}
					else if (ibanCheck == -1) {
						text = "IBAN enthält zu wenige Zeichen";
					}
					receiverPanel.addWarningGlass(field, text);
					
					countBadIban++;
				}
			} else {
				receiverPanel.addWarningGlass(field, FieldType.getLabel(field.getType()) + " fehlt");
				field.setAssigned(false);
				isIBANMissing = true;
				fieldMissing = true;
			}

			field = receiverPanel.getBicTextField();
			if (!field.getText().isEmpty() && !field.getText().equals(FieldType.getLabel(field.getType()))) {
				// The BIC is optional and is checked only when filled. It must pass both the regex
				// and isBIC with a result of at least 1.
				isBicValid = SepaUtil.checkRegexBic(field.getText());
				isBicValid &= SepaUtil.isBIC(field.getText()) >= 1;

				if (!isBicValid) {
					receiverPanel.addWarningGlass(field, "Ungültige BIC");
					
					countBadBic++;
				}
			}

			field = receiverPanel.getTransferTextField();
			if (!field.getText().isEmpty() && !field.getText().equals(FieldType.getLabel(field.getType()))) {
				// The field itself is handed to ConverterUtil, which reports whether the amount is
				// acceptable.
				isTransferValid = ConverterUtil.checkAndFormatCurrencyAmount(field);

				if (!isTransferValid) {
					receiverPanel.addWarningGlass(field, FieldType.getLabel(field.getType()) + " ungültig");
				}
			} else {
				receiverPanel.addWarningGlass(field, FieldType.getLabel(field.getType()) + " fehlt");
				field.setAssigned(false);
				isTransferMissing = true;
				fieldMissing = true;
			}

			if (fieldMissing || !isIbanValid || !isBicValid || !isTransferValid) {

				if (message.isEmpty()) {
					// The header is added once, before the first failing panel; each failing panel
					// then adds a blank line and its own block.
					message = UIProperties.getString("JCibInvoiceSepaUI.MISSING_OR_WRONG_DATA");
				}

				message += "\n \n";
				
				if (isNameMissing) {
					// A missing name is replaced by the panel number plus the MISSING_NAME text;
					// the third panel gives "3" followed by that text.
					name = "" + panelNumber + UIProperties.getString("JCibInvoiceSepaUI.MISSING_NAME");
				}
				
				message += UIProperties.getString("JCibInvoiceSepaUI.TRANSFER_FOR_RECEIVER") + name + ":\n";

				// The branches run in order: missing IBAN with a bad BIC, then an invalid IBAN
				// (with either BIC state), then a missing IBAN alone, then a bad BIC alone. A
				// valid IBAN with a bad BIC adds only BIC_FORMAT_INVALID.
				if (isIBANMissing && !isBicValid) {
					message += UIProperties.getString("JCibInvoiceSepaUI.MISSING_IBAN") + UIProperties.getString("JCibInvoiceSepaUI.B_AND_B") + UIProperties.getString("JCibInvoiceSepaUI.BIC_FORMAT_INVALID");
				} else if (!isIbanValid) {
					// Ungültige IBAN
					if (ibanCheck==0) {
						// A check result of -1 adds no IBAN-specific text, only the joining text
						// and INVALID.
						message += UIProperties.getString("JCibInvoiceSepaUI.IBAN_FORMAT");
					}
					else if  (ibanCheck==1) {
						message += UIProperties.getString("JCibInvoiceSepaUI.IBAN_CHECKSUM");
					}
					if (!isBicValid) {
						message += UIProperties.getString("JCibInvoiceSepaUI.AND_BIC_FORMAT_ARE");
					}
					else {
						message += UIProperties.getString("JCibInvoiceSepaUI.B_IS_B");
					}
					message += UIProperties.getString("JCibInvoiceSepaUI.INVALID");
				} else if (isIBANMissing) {
					message += UIProperties.getString("JCibInvoiceSepaUI.MISSING_IBAN");
					if (!isBicValid) {
						message += UIProperties.getString("JCibInvoiceSepaUI.B_AND_B") + UIProperties.getString("JCibInvoiceSepaUI.BIC_FORMAT_INVALID");
					} else {
						message += ".";
					}
				} else if (!isBicValid) {
					message += UIProperties.getString("JCibInvoiceSepaUI.BIC_FORMAT_INVALID");
				}

				// The transfer text follows the IBAN and BIC text in the same block.
				if (isTransferMissing) {
					message += UIProperties.getString("JCibInvoiceSepaUI.MISSING_TRANSFER");
				} else if (!isTransferValid) {
					message += UIProperties.getString("JCibInvoiceSepaUI.INVALID_TRANSFER_FORMAT");
				}

				// The arrow turns red for any missing or invalid field and green otherwise,
				// so a panel fixed since the last check is reset.
				arrow.changeState(receiverPanel.getDocumentModel().getLoadingType(), ArrowButton.STATE_RED);
			} else {
				// A panel that now passes every check turns green, so a panel fixed since the last
				// check loses its red arrow.
				arrow.changeState(receiverPanel.getDocumentModel().getLoadingType(), ArrowButton.STATE_GREEN);
			}
			receiverPanel.invalidate();
			// Queues a repaint of the whole parent window for each checked panel.
			repaint();
		}

		// All problems are shown in one combined message after the loop.
		if (!message.isEmpty()) {
			ok = false;
			showInformationMessage(message);
		}
		return ok;
	}

	/**
	 * Passes the SEPA input XML to the CibInvoiceApi job and creates the SEPA
	 * output file.
	 * 
	 * @param strInputXml
	 *            String
	 * @param invoiceModel
	 *            InvoiceModel
	 * @param total_EUR
	 *            String
	 * @return boolean
	 */
	public boolean generateSepaFile(String strInputXml, InvoiceModel invoiceModel, String total_EUR) {

		// The job handle belongs to the application, which creates and frees it. This method only
		// sets properties on it and runs it.
		long handle = 0L;

		String methodName = this.getClass().getSimpleName() + ".generateSepaFile: ";

		// Returns false without touching the job when there is no XML.
		if (strInputXml == null || strInputXml.isEmpty()) {
			JCibTrace.warn(methodName + "Empty SEPA input xml.");
			return false;
		}

		handle = invoiceApplication.getInvoiceJobHandle();

		if (handle == 0) {
			JCibTrace.warn(methodName + "CibInvoiceJob could not be created.");
			return false;
		}

		JCibInvoiceSepa invoiceSepa = getInvoiceApplication();
		
		String saveLocation = invoiceSepa.getApplicationSetting().getPostProcessingSaveLocation();
		String senderAccountName = "";
		String outputFileName = "";
		String receiverNameAndTransfer = "";
		String sepaFileType = "";
		// A single receiver puts its name and ", " into the file name and uses the "SPÜ " prefix.
		// Two or more receivers use "SPSÜ " and no name.
		if (invoiceModel.getReceivers().size() == 1) {
			String receiverName = invoiceModel.getReceivers().get(0).getName();
			receiverNameAndTransfer = receiverName + ", ";
			sepaFileType = "SPÜ ";
		}
		else {
			sepaFileType = "SPSÜ ";
		}
		outputFileName = sepaFileType + "SEPA.xml";
		
		senderAccountName = invoiceSepa.getCurrentAccount().getAccountname();
		Calendar currentTimeAndDate = Calendar.getInstance();
		
		// The time parts are separated by dots, so the file name contains no colons.
		SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss");
		String timeStamp = timeStampFormat.format(currentTimeAndDate.getTime());
		File path = new File(saveLocation);
		// Creates the save location and any missing parents; the result is not checked.
		path.mkdirs();
		
		// Builds "<save location>/<yyyy-MM-dd HH.mm.ss>, <total>, <name>, SPÜ SEPA.xml" for one
		// receiver, for example with total "12,50". With several receivers the name part is left
		// out.
		outputFileName = path + File.separator + timeStamp + ", " + total_EUR + ", " + receiverNameAndTransfer + outputFileName;
		File file = new File(outputFileName);
		if (file.exists()) {
			String message = UIProperties.getString("JCibInvoiceSepaUI.OVERWRITE_EXISTING_SEPA_FILE");
			String title2 = UIProperties.getString("JCibInvoiceSepaUI.SAVE_SEPA_FILE");
			int answer = JOptionPane.showConfirmDialog(invoiceSepa.getParentWindow(), 
					message, 
					title2, 
					JOptionPane.YES_NO_CANCEL_OPTION,
					JOptionPane.QUESTION_MESSAGE);
			// Cancel, or closing the dialog, aborts and No opens the save chooser on the generated
			// path. Yes keeps the generated path and overwrites the file.
			if (answer == JOptionPane.CANCEL_OPTION || answer == JOptionPane.CLOSED_OPTION) {
				// Returns false before any job property is set, so nothing is written.
				return false;
			}
			else if (answer == JOptionPane.NO_OPTION) {
				JFileChooser fc =  invoiceApplication.getSaveFileChooser();
				// Without a save file chooser the overwrite question ends the method.
				if (fc==null)
					return false;
				fc.setSelectedFile(file);
				fc.setCurrentDirectory(file.getAbsoluteFile().getParentFile());
				answer = fc.showSaveDialog(invoiceSepa.getParentWindow());
				// Only an approved chooser replaces the path. Otherwise nothing is written.
				if (answer == JFileChooser.APPROVE_OPTION) {
					// The chosen file replaces the generated path, and it is used even if that
					// file exists too.
					file = fc.getSelectedFile();
					outputFileName = file.getAbsolutePath();
				} else {
					return false;
				}
			}
		}

		String sPropertyName = "OutputFilename"; 
		// The properties are set in order: output file name, input XML, output format, license
		// company, license key. The first failure is traced and returns false before the job runs.
		if (!CibInvoiceApi.setProperty(handle, sPropertyName, outputFileName)) {
			JCibTrace.warn(methodName + "Error setting property " + sPropertyName + "=" + outputFileName);
			return false;
		}

		// Convert Umlaute
		if (isConvertingUmlaute()) {
			// Umlaut conversion applies only to the XML, after the output file name, which may
			// itself contain umlauts, has been set.
			strInputXml = ConverterUtil.convertUmlaute(strInputXml);
		}

		sPropertyName = "InputInvoiceXml";
		if (!CibInvoiceApi.setProperty(handle, sPropertyName, strInputXml)) {
			// The trace for a failed XML property includes the whole XML text.
			JCibTrace.warn(methodName + "Error setting property " + sPropertyName + "=" + strInputXml);
			return false;
		}

		sPropertyName = "OutputFormat";
		String strValue = "FormatSepa";
		if (!CibInvoiceApi.setProperty(handle, sPropertyName, strValue)) {
			JCibTrace.warn(methodName + "Error setting property " + sPropertyName + "=" + strValue);
			return false;
		}
		
		String company = null;
		String key = null;
		// The LicenseCompany and LicenseKey properties are the defaults. The license information
		// array replaces both only when its first two entries are non-null and non-empty, so it
		// must hold at least two entries.
		String[] arr = invoiceApplication.getLicenseInformations();
		company = (String)invoiceApplication.getProperty("LicenseCompany");
		key = (String)invoiceApplication.getProperty("LicenseKey");
		if (arr != null && arr[0]!=null && !arr[0].isEmpty() && arr[1] !=null && !arr[1].isEmpty()) {  
			company = arr[0];
			key = arr[1];
		}
		sPropertyName = "LicenseCompany";
		if (!CibInvoiceApi.setProperty(handle, sPropertyName, company)) {
			JCibTrace.warn(methodName + "Error setting property " + sPropertyName + "=" + company);
			return false;
		}
		sPropertyName = "LicenseKey";
		if (!CibInvoiceApi.setProperty(handle, sPropertyName, key)) {
			// Unlike the other failures, the trace leaves out the key value.
			JCibTrace.warn(methodName + "Error setting property " + sPropertyName);
			return false;
		}
		
		// Execute job.
		boolean created = CibInvoiceApi.createInvoice(handle);
		// On failure the API's error code and text are traced. Code 2 shows the API's own text in
		// an error dialog titled for license checking; any other code shows the generic message
		// with the trace file path.
		if (!created) {
			int errorCode = CibInvoiceApi.getErrorCode(handle);
			String errorMessage = CibInvoiceApi.getErrorText(handle);
			JCibTrace.warn(methodName + "SEPA invoice could not be created: " + "\nError = " + errorCode + " - " + errorMessage);
			if (errorCode == 2) {  // wrong company or key
				JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(getInvoiceApplication().getDocumentPane()), 
						errorMessage, "Überprüfung von Lizenzdaten", JOptionPane.ERROR_MESSAGE);			
			}
			else {
				String traceFile = (String)invoiceApplication.getProperty("tracefile");
				String message = UIProperties.getString("JCibInvoiceSepaUI.SEPA_FILE_NOT_CREATED") + "\n" + UIProperties.getString("JCibInvoiceSepaUI.DETAILS_SEE_LOGFILE");
				if (traceFile != null && !traceFile.isEmpty()) {
					message += "\n" + traceFile;
				}
				showInformationMessage(message);
			}
		}
		// True only when createInvoice succeeded; saveSepaFile then offers to close the invoices
		// and runs post-processing.
		return created;
	}

	// One listener for mouse, item, change, property and action events. It routes document, zoom
	// and view-mode changes to the combo model and the action states, and hover events to the
	// observable info text.
	class UiEventHandler extends MouseInputAdapter implements ItemListener, ChangeListener, 
			PropertyChangeListener, ActionListener {

		/**
		 * {@inheritDoc}
		 * 
		 * @param event
		 *            PropertyChangeEvent
		 */
		@Override
		public void propertyChange(PropertyChangeEvent event) {
			// "zoom" updates the combo selection, "Document.closed" refreshes the actions,
			// "document" goes to handleDocumentChange and "viewmode" stores the mode and selects
			// its action.
			final String propertyName = event.getPropertyName();
			if (propertyName == "zoom") {
				handleZoomChange(event);
			}
			else if (propertyName == "Document.closed") {
				updateActionsEnableness();
			}
			else if (propertyName == "document") {
				handleDocumentChange(event);
			}
			else if (propertyName.equals("viewmode")) {
				// A null new value keeps the previous mode but still re-runs the selection below.
				Integer value = (Integer) event.getNewValue();
				if (value != null) {
					viewMode = value.intValue();
				}

				// The one page, double page and full width modes select the matching view action, as
				// registered in installUI. The zoom mode leaves the selection to zoom changes.
				if (viewMode != DocumentPane.ZOOM_MODE) {
					final Action action;
					switch (viewMode) {
						case DocumentPane.ONE_PAGE_MODE : {
							action = findActionByName("JCibAction.onepageview");
						}
							break;
						case DocumentPane.DOUBLE_PAGE_MODE : {
							action = findActionByName("JCibAction.doublepageview");
						}
							break;
						case DocumentPane.ONE_PAGE_FULL_WIDTH_MODE : {
							action = findActionByName("JCibAction.onepagefullwidthview");
						}
							break;
						default : {
							action = null;
						}
							break;
					}

					if (action != null) {
						// Selecting the view action in the shared model makes the combo box show
						// the active view instead of a zoom value.
						getZoomModel().setSelectedItem(action);
					}

				}

			}
		}

		private Action findActionByName(String command) {
			return getActionMap().get(command);
		}

		private void handleDocumentChange(PropertyChangeEvent event) {
			Object newValue = event.getNewValue();
			// A null or empty new value, as fired by updateSplitPanel, refreshes the actions and
			// repaints the content panel. "Document.closed" only refreshes the actions, and any
			// other value is ignored.
			if (newValue != null && !newValue.equals("")) {
				if (newValue.equals("Document.closed")) {
					updateActionsEnableness();
				}
			} else {
				updateActionsEnableness();
				getApplicationContentPanel().repaint();
			}
		}

		private void handleZoomChange(PropertyChangeEvent event) {
			// Stored even outside zoom mode, so the editor below always shows the newest value.
			zoomValue = (Integer) event.getNewValue();
			// The combo selection follows the zoom only in the zoom mode. A preset zoom selects its
			// action, any other value selects the bare Integer, and the editor always shows the
			// number.
			if (zoomValue != null && viewMode == DocumentPane.ZOOM_MODE) {
				DefaultComboBoxModel model = getZoomModel();
				Action action = convertZoomToAction(zoomValue);
				if (action != null) {
					model.setSelectedItem(action);
				} else {
					model.setSelectedItem(zoomValue);
				}
			}
			if (zoomValue != null && zoomComboBox != null) {
				zoomComboBox.getEditor().setItem(zoomValue);
			}
		}

		/**
		 * {@inheritDoc}
		 * 
		 * @param evt
		 *            ItemEvent
		 */
		@Override
		public void itemStateChanged(ItemEvent evt) {
		}

		@Override
		public void mouseReleased(MouseEvent event) {
		}

		/**
		 * {@inheritDoc}
		 * 
		 * @param event
		 *            ChangeEvent
		 * 
		 * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
		 */
		@Override
		public void stateChanged(ChangeEvent event) {
			event.getSource();
		}

		@Override
		public void mouseEntered(MouseEvent event) {
			// Hover text needs an info observer. It takes the hovered control's action long
			// description, when that is a String, from a button, a combo box, or a text field
			// inside a combo box, which is the combo's editor.
			if (invoiceApplication.getInfoObserver() == null) {
				return;
			}

			if (event.getSource() instanceof AbstractButton) {
				Action action = ((AbstractButton) event.getSource()).getAction();
				if (action != null) {
					Object obj = action.getValue(Action.LONG_DESCRIPTION);
					if (obj != null && (obj instanceof String) && invoiceApplication.getObservableInfo() != null) {
						invoiceApplication.getObservableInfo().set((String) obj);
					}
				}
			} else if (event.getSource() instanceof JComboBox) {
				Action action = ((JComboBox) event.getSource()).getAction();
				if (action != null) {
					Object obj = action.getValue(Action.LONG_DESCRIPTION);
					if (obj != null && (obj instanceof String) && invoiceApplication.getObservableInfo() != null) {
						invoiceApplication.getObservableInfo().set((String) obj);
					}
				}
			} else if (event.getSource() instanceof JTextField && ((JComponent) event.getSource()).getParent() instanceof JComboBox) {
				Action action = ((JComboBox) ((JComponent) event.getSource()).getParent()).getAction();
				if (action != null) {
					Object obj = action.getValue(Action.LONG_DESCRIPTION);
					if (obj != null && (obj instanceof String) && invoiceApplication.getObservableInfo() != null) {
						invoiceApplication.getObservableInfo().set((String) obj);
					}
				}
			}
		}

		@Override
		public void mouseExited(MouseEvent e) {
			// Leaving any registered control restores defaultInfoText.
			if (invoiceApplication.getObservableInfo() == null) {
				return;
			}

			invoiceApplication.getObservableInfo().set(defaultInfoText);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// A button event sets the application's file name from the button's name and loads
			// that file.
			if (e.getSource() instanceof AbstractButton) {
				AbstractButton button = (AbstractButton) e.getSource();
				getInvoiceApplication().setFileName(button.getName());
				getInvoiceApplication().load();
			}
		}
	}

	// Zooms the document pane out. It stays enabled only while a zoomable, loaded document is
	// above the smallest value in ZoomTracker.ZOOM_VALUES, and it provides the large toolbar
	// icons.
	class ZoomOutAction extends JCibSepaAction implements PropertyChangeListener {
		ImageIcon bigIcon;
		private ImageIcon disabledBigIcon;

		public ZoomOutAction() {
			super("JCibAction.zoomout");
			// Stored in UIManager at construction so registerAcceleratorKey can find it. installUI
			// creates this action before addZoomButtons runs.
			UIManager.put("JCibAction.zoomout.AcceleratorKey", KeyStroke.getKeyStroke(KeyEvent.VK_MINUS, KeyEvent.CTRL_DOWN_MASK, false));
		}

		private void registerZoomOutKeys() {
			if (getDocumentPane2() != null) {
				final ActionMap actionMap = getActionMap();
				if (actionMap != null) {

					// The listener looks the action up in the map on each key press and runs it,
					// so Ctrl+Minus and the keypad minus act like the toolbar button.
					final ActionListener actionListener1 = new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent event) {

							Action action = actionMap.get("JCibAction.zoomout");
							if (action != null) {
								action.actionPerformed(event);
							}
						}
					};
					bindZoomKey(actionListener1, KeyEvent.VK_MINUS);
					bindZoomKey(actionListener1, KeyEvent.VK_SUBTRACT);
				}
			}
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			// Runs again through isEnabled, so a key press while disabled does nothing.
			if (!isEnabled()) {
				return;
			}

			getDocumentPane2().zoomOut();
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.Action#isEnabled()
		 */
		@Override
		public boolean isEnabled() {
			DocumentPane documentPane = getDocumentPane2();
			if (documentPane == null) {
				return false;
			}

			if (documentPane.isZoomEnabled() == false) {
				return false;
			}

			if (!documentPane.isLoaded()) {
				return false;
			}

			// Zoom out stays possible while the current zoom is above the first element of
			// ZOOM_VALUES.
			Integer min = (Integer) ZoomTracker.ZOOM_VALUES.first();
			return getDocumentPane2().getZoom() > min.intValue();
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
		 */
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			// Any property change recomputes isEnabled and stores the result, which updates bound
			// buttons.
			setEnabled(isEnabled());
		}

		@Override
		public ImageIcon getBigIcon() {
			if (bigIcon == null) {
				// Loaded from the class path on first use and cached; addToolButton asks for it
				// only at a field scale factor of 2.
				bigIcon = new ImageIcon(this.getClass().getResource("/de/torlalor/invoice/resource/zoomout_48.png"));
			}
			return bigIcon;
		}

		@Override
		public ImageIcon getDisabledBigIcon() {
			if (disabledBigIcon == null) {
				disabledBigIcon = new ImageIcon(this.getClass().getResource("/de/torlalor/invoice/resource/zoomout_48_disabled.png"));
			}
			return disabledBigIcon;
		}

	}

	// Counterpart of ZoomOutAction: zooms in while the current zoom is below the last element of
	// ZoomTracker.ZOOM_VALUES.
	class ZoomInAction extends JCibSepaAction implements PropertyChangeListener {

		private ImageIcon bigIcon;
		private ImageIcon disabledBigIcon;

		public ZoomInAction() {
			super("JCibAction.zoomin");
			// Ctrl+Plus is stored in UIManager for registerAcceleratorKey, like the zoom out
			// stroke.
			UIManager.put("JCibAction.zoomin.AcceleratorKey", KeyStroke.getKeyStroke(KeyEvent.VK_PLUS, KeyEvent.CTRL_DOWN_MASK));
		}

		private void registerZoomInKeys() {
			if (getDocumentPane2() != null) {
				final ActionMap actionMap = getActionMap();
				if (actionMap != null) {
					final ActionListener actionListener1 = new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent event) {

							Action action = actionMap.get("JCibAction.zoomin");
							if (action != null) {
								action.actionPerformed(event);
							}
						}
					};
					// Ctrl with Plus, the keypad add key or Equals all trigger zoom in through the
					// action map.
					bindZoomKey(actionListener1, KeyEvent.VK_PLUS);
					bindZoomKey(actionListener1, KeyEvent.VK_ADD);
					bindZoomKey(actionListener1, KeyEvent.VK_EQUALS);
				}
			}
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			if (!isEnabled()) {
				return;
			}

			getDocumentPane2().zoomIn();
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.Action#isEnabled()
		 */
		@Override
		public boolean isEnabled() {
			DocumentPane documentPane = getDocumentPane2();
			if (documentPane == null) {
				return false;
			}

			if (documentPane.isZoomEnabled() == false) {
				return false;
			}

			if (!documentPane.isLoaded()) {
				return false;
			}

			// Zoom in stays possible while the current zoom is below the last element of
			// ZOOM_VALUES.
			Integer max = (Integer) ZoomTracker.ZOOM_VALUES.last();
			return documentPane.getZoom() < max.intValue();
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
		 */
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			setEnabled(isEnabled());
		}

		@Override
		public ImageIcon getBigIcon() {
			if (bigIcon == null) {
				bigIcon = new ImageIcon(this.getClass().getResource("/de/torlalor/invoice/resource/zoomin_48.png"));
			}
			return bigIcon;
		}

		@Override
		public ImageIcon getDisabledBigIcon() {
			if (disabledBigIcon == null) {
				disabledBigIcon = new ImageIcon(this.getClass().getResource("/de/torlalor/invoice/resource/zoomin_48_disabled.png"));
			}
			return disabledBigIcon;
		}

	}

	// Action behind the zoom combo box. It applies the model's selected item as a preset, a view
	// mode or a plain zoom value.
	class ZoomAction extends JCibSepaAction {
		private static final long serialVersionUID = 1L;

		private ImageIcon icon;

		public ZoomAction() {
			super("JCibAction.zoom");
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.Action#isEnabled()
		 */
		@Override
		public boolean isEnabled() {
			// Enabled only with a document pane that allows zooming and has a loaded document.
			DocumentPane documentPane = getDocumentPane2();
			if (documentPane == null) {
				return false;
			}

			if (documentPane.isZoomEnabled() == false) {
				return false;
			}

			if (!documentPane.isLoaded()) {
				return false;
			}

			return true;
		}

		@Override
		public ImageIcon getBigIcon() {
			return null;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			if (!isEnabled()) {
				return;
			}

			if (getInvoiceApplication() != null) {
				// An Action gives its command key, with a positive ZoomFactorAction zoom appended.
				// An Integer is set as the zoom directly, and a String is treated as a command
				// key. The one page view action, for example, gives "JCibAction.onepageview",
				// which applyZoomOrView turns into ONE_PAGE_MODE.
				Object obj = getZoomModel().getSelectedItem();
				if (obj instanceof Action) {
					Action action = (Action) obj;
					String actionCommandKey = (String) action.getValue(Action.ACTION_COMMAND_KEY);

					if (action instanceof ZoomFactorAction) {
						int zoom = ((ZoomFactorAction) action).getZoom();
						if (zoom > 0) {
							actionCommandKey += zoom;
						}
					}
					applyZoomOrView(actionCommandKey);

				}
				else if (obj instanceof Integer) {
					int z = ((Integer) obj).intValue();
					setZoomLevel(z);
				}

				else if (obj instanceof String) {
					String str = (String) obj;
					applyZoomOrView(str);

				}

			}
		}

		@Override
		public ImageIcon getDisabledBigIcon() {
			return null;
		}

	}

	// Starts saving a SEPA file once a document is loaded.
	class SaveAction extends JCibSepaAction {
		private static final long serialVersionUID = 1L;

		public SaveAction() {
			super("JCibAction.sepa-save");
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.Action#isEnabled()
		 */
		@Override
		public boolean isEnabled() {
			if (!invoiceApplication.isLoaded()) {
				return false;
			}
			return true;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			// Invalid receiver data stops the save after the warnings are shown. If the user
			// agrees to save patterns, the save waits in savePending until the pattern popup
			// closes; otherwise it runs at once.
			if (!checkReceiverPanels()) {
				return;
			}
			if (checkAndCloseUnsavedPattern()) {
				addUnsavedPatternsOfReceiverPanel();
				savePending = true;
				showPatternPopup();
			} else {
				saveSepaFile();
			}

		}

		@Override
		public ImageIcon getBigIcon() {
			return null;
		}

		@Override
		public ImageIcon getDisabledBigIcon() {
			return null;
		}

	}

	// Holds the pattern button and opens the pattern popup below it on a mouse press while
	// enabled.
	class PatternAction extends JCibSepaAction {
		private static final long serialVersionUID = 1L;
		JButton patternButton;
		String patternName;

		public PatternAction() {
			super("JCibAction.sepa-pattern");
		}

		public void bindPatternButton(JButton patternButton) {
			// The popup opens on mouse press rather than through actionPerformed, using the same
			// position as showPatternPopup.
			this.patternButton = patternButton;
			patternButton.addMouseListener(new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e) {
					if (!isEnabled()) {
						return;
					}
					if (patternPopup == null) {
						patternPopup = new PatternPopup(getInvoiceApplication(), patternButton);
					}
					patternPopup.show(patternButton, patternButton.getX() - 2 * patternButton.getWidth(), patternButton.getY() + patternButton.getHeight());
				}
			});
		}

		public JButton getPatternButton() {
			return patternButton;
		}

		@Override
		public boolean isEnabled() {
			 // Needs the fields panel to exist and the application's document pane to have a
			 // loaded document.
			 return fieldsPanel != null && getInvoiceApplication().getDocumentPane().isLoaded();
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			performPattern();
		}

		private void performPattern() {
		}

		@Override
		public ImageIcon getBigIcon() {
			return null;
		}

		@Override
		public ImageIcon getDisabledBigIcon() {
			return null;
		}
	}

	// Always enabled; opens a new sender dialog for the SEPA file location setting.
	class SenderDataAction extends JCibSepaAction {
		private static final long serialVersionUID = 1L;

		public SenderDataAction() {
			super("JCibAction.sepa-sender-data");
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.Action#isEnabled()
		 */
		@Override
		public boolean isEnabled() {
			return true;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			openSenderDialog();
		}

		public void openSenderDialog() {
			JCibInvoiceSepa inv = getInvoiceApplication();
			// A new dialog is built for each call and disposed when closed.
			SenderDialog dlg = new SenderDialog(inv, ApplicationSetting.SEPA_FILE_LOCATION);
			dlg.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			dlg.setVisible(true);
		}

		@Override
		public ImageIcon getBigIcon() {
			return null;
		}

		@Override
		public ImageIcon getDisabledBigIcon() {
			return null;
		}
	}

	// Action under the key "JCibAction.sepa-output-type", enabled only while the application has a
	// loaded document.
	class OutputTypeAction extends JCibSepaAction {
		private static final long serialVersionUID = 1L;

		public OutputTypeAction() {
			super("JCibAction.sepa-output-type");
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.Action#isEnabled()
		 */
		@Override
		public boolean isEnabled() {
			if (!getInvoiceApplication().isLoaded()) {
				return false;
			}
			return true;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			runOutputType();
		}

		private void runOutputType() {
			getInvoiceApplication();
		}

		@Override
		public ImageIcon getBigIcon() {
			return null;
		}

		@Override
		public ImageIcon getDisabledBigIcon() {
			return null;
		}

	}

	/**
	 * Implementation of a Close action.
	 */
	protected class CloseAction extends JCibSepaAction {
		/**
		 * Enabled exactly while the application reports a loaded document.
		 */
		private static final long serialVersionUID = 1L;

		/**
		 * Constructor.
		 */
		public CloseAction() {
			super("JCibAction.close");
		}

		/**
		 * {@inheritDoc}
		 * 
		 * @param ae
		 *            ActionEvent
		 * 
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		@Override
		public void actionPerformed(ActionEvent ae) {
		}

		/**
		 * {@inheritDoc}
		 * 
		 * @return true if the application has loaded a document
		 */
		@Override
		public boolean isEnabled() {
			return getInvoiceApplication().isLoaded();
		}

		@Override
		public ImageIcon getBigIcon() {
			return null;
		}

		@Override
		public ImageIcon getDisabledBigIcon() {
			return null;
		}

	}

	/**
	 * Implementation of an Exit action.
	 * 
	 */
	protected class ExitAction extends JCibSepaAction {
		/**
		 * Exit action.
		 * 
		 */
		public ExitAction() {
			super("JCibAction.exit");
		}

		/**
		 * {@inheritDoc}
		 * 
		 * @param e
		 *            ActionEvent
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			try {
				// The exit hook runs synchronously on the calling thread. Any Throwable from it is
				// traced and swallowed, so the action never throws.
				Runnable exitHook = getInvoiceApplication().getExitHook();
				if (exitHook != null) {
					JCibTrace.debug("JCibInvoiceSepaUI.ExitAction - run ExitHook in Thread");
					exitHook.run();
					JCibTrace.debug("JCibInvoiceSepaUI.ExitAction - run ExitHook done");
				}

			} catch (Throwable thr) {
				JCibTrace.trace("ExitAction.actionPerformed: ", thr);
			}
		}

		@Override
		public ImageIcon getBigIcon() {
			return null;
		}

		@Override
		public ImageIcon getDisabledBigIcon() {
			return null;
		}

	}

	// Opens invoice files through the application's open chooser after the license check and the
	// close of the current document.
	class OpenAction extends JCibSepaAction {
		private static final long serialVersionUID = 1L;

		public OpenAction() {
			super("JCibAction.sepa-open");
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			// A shown license message ends the action before anything is closed.
			if (checkMultiInvoiceLicense()) {
				return;
			}
			// If the current document is not closed but the application still reports closing, the
			// chooser opens anyway. With no document loaded isCloseCurrentDocument is false, so
			// this path is taken.
			getInvoiceApplication().setClosing(true);
			if (!isCloseCurrentDocument(CLOSE_MECHANISM_OPEN_NEW_DOCUMENT)) {
				if (!getInvoiceApplication().isClosing()) {
					return;
				}
			}

			chooseAndLoadFile();
		}

		protected void chooseAndLoadFile() {
			// Without an open file chooser nothing happens.
			JFileChooser fc = invoiceApplication.getOpenFileChooser();
			if (fc == null)
				return;
			
			String defaultDirectory = getDefaultDirectory();

			// The previously opened INPUTFILE is preselected with its folder. Otherwise the
			// default directory is used when there is one.
			String inputFileName = (String)invoiceApplication.getDocumentProperties().get("INPUTFILE");
			if (inputFileName != null) {
				File file = new File(inputFileName);
				fc.setSelectedFile(file);
				fc.setCurrentDirectory(file.getAbsoluteFile().getParentFile());
			} else if (defaultDirectory != null) {
				fc.setCurrentDirectory(new File(defaultDirectory));
			}

			int returnVal = fc.showOpenDialog(invoiceApplication.getParentWindow());
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				File[] files = fc.getSelectedFiles();
				// Without a valid license more than two files are cut to the first two after the
				// license message; five selected files load as two.
				if (files.length > 2 && !invoiceApplication.isLicenseValid()) {
					showLicenseMessage();
					files = new File[]{files[0], files[1]};
				}
				else if (files.length==0) {
					// An empty multi-selection falls back to the single selected file.
					files = new File[]{fc.getSelectedFile()};
				}
				invoiceApplication.load(files, null);
			}
		}

		private String getDefaultDirectory() {
			String defaultDirectory = null;
			UserPreferences userPreferences = invoiceApplication.getUserPreferences();
			// Only when user preferences exist but hold no frame bounds does this return user.dir
			// plus "Beispielrechnungen"; otherwise null.
			if (userPreferences != null && userPreferences.getFrameBounds() == null) {
				defaultDirectory = System.getProperty("user.dir")+File.separatorChar+"Beispielrechnungen";
			}
			return defaultDirectory;
		}
		
		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.Action#isEnabled()
		 */
		@Override
		public boolean isEnabled() {
			return true;
		}

		@Override
		public ImageIcon getBigIcon() {
			return null;
		}

		@Override
		public ImageIcon getDisabledBigIcon() {
			return null;
		}
	}

	// Listens for resizes of the parent window and reshapes the application's split pane once.
	class SplitPaneResizeListener implements ComponentListener {

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.awt.event.ComponentListener#componentHidden(java.awt.event.ComponentEvent)
		 */
		@Override
		public void componentHidden(ComponentEvent event) {
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.awt.event.ComponentListener#componentMoved(java.awt.event.ComponentEvent)
		 */
		@Override
		public void componentMoved(ComponentEvent event) {
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.awt.event.ComponentListener#componentResized(java.awt.event.ComponentEvent)
		 */
		@Override
		public void componentResized(ComponentEvent event) {
			// Runs once: the divider is set to 200 pixels with the default size of 10. tabbedPane
			// is then removed, and the divider size and location drop to 0, so only the remaining
			// side of the split pane is shown.
			if (splitResized) {
				return;
			}

			JSplitPane splitPane = getInvoiceApplication().getSplitPane();
			if (splitPane == null) {
				return;
			}
			splitPane.setDividerLocation(SPLIT_DIVIDER_LOCATION);
			splitResized = true;

			splitPane.setDividerSize(DEFAULT_SPLIT_DIVIDER_SIZE);
			splitPane.remove(tabbedPane);
			splitPane.setDividerSize(0);
			splitPane.setDividerLocation(0);

		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.awt.event.ComponentListener#componentShown(java.awt.event.ComponentEvent)
		 */
		@Override
		public void componentShown(ComponentEvent event) {
		}

	}
	
	public static List<String> splitStrEqually(String text, int size) {
	    // Give the list the right capacity to start with.
	    List<String> ret = new ArrayList<String>((text.length() + size - 1) / size);

	    // Cuts text into pieces of size characters, the last one shorter: "abcdefg" with 3 gives
	    // "abc", "def", "g". The initial capacity (7 + 3 - 1) / 3 = 3 matches. Empty text gives an
	    // empty list, and size must be positive.
	    for (int start = 0; start < text.length(); start += size) {
	        ret.add(text.substring(start, Math.min(text.length(), start + size)));
	    }
	    return ret;
	}
	
	private boolean getBooleanProperty(String key) {
		Object obj = getInvoiceApplication().getProperty(key);
		// A missing property reads as false; a value that is not a Boolean fails the cast.
		return (obj == null) ? false : ((Boolean) obj).booleanValue();
	}

	JTabbedPane getTabbedPaneView() {
		return tabbedPane;
	}

    public void repaint() {
        SwingUtilities.invokeLater(new Runnable()
        {    public void run()
             {
                 // Deferred to the event thread and repaints the whole parent window, not just
                 // this UI's panels.
                 getInvoiceApplication().getParentWindow().repaint();
             }
        });
    }

	/**
	 * Shows the license message if a multi invoice is used without a valid license.
	 * 
	 * @return true if the license message was shown
	 */
	boolean checkMultiInvoiceLicense() {
		// && binds before ||. The result is false, with no message, when the license is valid, or
		// when no document is open and there is at most one receiver panel. An open document
		// without a license shows the message and returns true, which stops OpenAction.
		if (!getDocumentPane2().containsDocument() && invoiceApplication.getReceiverPanelsList().size() <= 1 || invoiceApplication.isLicenseValid()) {
			return false;
		}
		showLicenseMessage();
		return true;
	}

	void showLicenseMessage() {
		// Informational only; callers decide what to do after it.
		JOptionPane.showMessageDialog(invoiceApplication.getParentWindow(),
				UIProperties.getString("JCibInvoiceSepa.MULTI_INVOICE_LICENSE_MESSAGE"),
				UIProperties.getString("JCibInvoiceSepa.MULTI_INVOICE_TITLE"), JOptionPane.INFORMATION_MESSAGE);
	}

	public void setPatternButton(JButton button) {
		// Must run before getPatternPopup or showPatternPopup, since both take patternAction's
		// button as the popup anchor.
		patternAction.bindPatternButton(button);
	}
    
	// Toggles the field scale between 1 and 2 and swaps the button icon between touch and mouse.
	// It is enabled while at least one receiver panel exists.
	class FieldScaleAction extends AbstractAction {
		private static final long serialVersionUID = 1L;
		public static final int FIELD_SCALE_NORMAL = 1;
		public static final int FIELD_SCALE_LARGE = 2;

		private ImageIcon touchIcon;
		/**
		 * Both icons are loaded from the class path when the action is created.
		 */
		private ImageIcon mouseIcon = new ImageIcon(this.getClass().getResource("/de/torlalor/invoice/resource/mouse_30.png"));

		public FieldScaleAction() {
			touchIcon = new ImageIcon(this.getClass().getResource("/de/torlalor/invoice/resource/touch_30.png"));
			// The button starts unselected with the touch icon, which stands for the normal scale.
			putValue(Action.SMALL_ICON, touchIcon);
			putValue(Action.SHORT_DESCRIPTION, UIProperties.getString("JCibInvoiceSepa.fieldScale"));
        }

		@Override
		public boolean isEnabled() {
			// Enabled only with an application holding at least one receiver panel.
			if (invoiceApplication!=null && invoiceApplication.getReceiverPanelsList().size()>0) {
				return true;
			}
			else {
				return false;
			}
		}

		/**
		 * {@inheritDoc}
		 * 
		 * @param e
		 *            ActionEvent
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			if (touchIcon==null) {
				touchIcon = (ImageIcon)fieldScaleButton.getAction().getValue(Action.SMALL_ICON);
				fieldScaleButton.setSelectedIcon(mouseIcon);
			}
			JButton button = fieldScaleButton;
			// Unselected means factor 2 with the mouse icon, selected means factor 1 with the
			// touch icon, and the selection then flips. The first click gives factor 2 and a
			// selected button; the second returns to 1.
			if (button.isSelected()) {
				button.getAction().putValue(SMALL_ICON, touchIcon);
				applyScale(1.0F);
			}
			else {
				button.getAction().putValue(SMALL_ICON, mouseIcon);
				applyScale(2.0F);
			}

			button.setSelected(!button.isSelected());
			
			// The fields panel is re-laid out after applyFieldScale has already updated every
			// panel.
			fieldsPanel.revalidate();
		}

		private void applyScale(float factor) {
			applyFieldScale(factor);
		}
	}
	
	private void applyFieldScale(float factor) {
		// The factor is stored first, so toolbar buttons made by addToolButton switch to their big
		// icons when they repaint at factor 2.
		invoiceApplication.setFieldScaleFactor(factor);

		fieldsPanel.updateSenderPanel(factor);
		for (int i = 0; i < invoiceApplication.getReceiverPanelsList().size(); i++) {
			ReceiverPanel receiverPanel = invoiceApplication.getReceiverPanelsList().get(i);
			// Old value 0.0 differs from every factor used here, so each receiver panel gets the
			// "fieldScaleFactor" event even when the factor has not changed.
			receiverPanel.firePropertyChange("fieldScaleFactor", 0.0F, factor);
		}
		// The toolbar is laid out again because its buttons change size with the icons.
		invoiceApplication.getBottomToolBar().doLayout();
		invoiceApplication.getBottomToolBar().revalidate();
		invoiceApplication.getBottomToolBar().repaint();
		
		applicationContentPanel.doLayout();
		applicationContentPanel.repaint();
		// The content panel must already be inside a parent here.
		applicationContentPanel.getParent().repaint();
	}
	
	private void applyZoomOrView(String actionCommandKey) {

		JCibInvoiceSepa application = getInvoiceApplication();
		if (application != null) {
			DocumentPane documentPane = application.getDocumentPane();
			Integer viewMode = null;

			// View keys are compared with the command values of the registered view actions. A
			// view key with no action in the map yields null and never matches.
			if (actionCommandKey.equals(getActionCommand("JCibAction.onepageview"))) {
				viewMode = DocumentPane.ONE_PAGE_MODE;
			}
			else if (actionCommandKey.equals(getActionCommand("JCibAction.onepagefullwidthview"))) {
				viewMode = DocumentPane.ONE_PAGE_FULL_WIDTH_MODE;
			}
			else if (actionCommandKey.equals(getActionCommand("JCibAction.onepagefullheightview"))) {
				viewMode = DocumentPane.ONE_PAGE_FULL_HEIGHT_MODE;
			}
			else if (actionCommandKey.equals(getActionCommand("JCibAction.doublepageview"))) {
				viewMode = DocumentPane.DOUBLE_PAGE_MODE;
			}

			// These view modes go to the document pane. Otherwise only the 50 to 300 percent
			// presets change the zoom, and other keys change nothing.
			if (viewMode != null) {
				documentPane.setViewMode(viewMode.intValue());
			}
			else {
				// Only the 50, 100, 150, 200 and 300 presets are recognised here, through
				// setZoomLevel.
				if (actionCommandKey.equals("JCibAction.zoom50")) {
					setZoomLevel(ICibApplication.PROZ_50.intValue());
				}
				else if (actionCommandKey.equals("JCibAction.zoom100")) {
					setZoomLevel(ICibApplication.PROZ_100.intValue());
				}
				else if (actionCommandKey.equals("JCibAction.zoom150")) {
					setZoomLevel(ICibApplication.PROZ_150.intValue());
				}
				else if (actionCommandKey.equals("JCibAction.zoom200")) {
					setZoomLevel(ICibApplication.PROZ_200.intValue());
				}
				else if (actionCommandKey.equals("JCibAction.zoom300")) {
					setZoomLevel(ICibApplication.PROZ_300.intValue());
				}
			}

			// Runs after any key, matched or not, so the zoom in and out buttons follow the new
			// zoom.
			updateActionsEnableness();
		}
	}

	private String getActionCommand(String actionName) {
		Action action = getActionMap().get(actionName);

		// Null when no action is registered under the name.
		return action == null ? null : (String) action.getValue(Action.ACTION_COMMAND_KEY);
	}

	private String describeAction(String actionName) {
		Action action = getActionMap().get(actionName);
		
		return action + "";
	}
	

	private Action findAction(String key) {
		return getActionMap().get(key);
	}
	

	/**
	 * Binds the given key with the Ctrl modifier to the listener on the document pane.
	 * 
	 * @param actionListener
	 *            ActionListener
	 * @param key
	 *            int
	 */
	private void bindZoomKey(final ActionListener actionListener, int key) {
		// Ctrl plus the given key, active whenever the document pane's window has focus.
		getDocumentPane2().registerKeyboardAction(actionListener, KeyStroke.getKeyStroke(key, KeyEvent.CTRL_DOWN_MASK), JComponent.WHEN_IN_FOCUSED_WINDOW);
	}
	
	public Action convertZoomToAction(Integer zoomLevel) {
		Action action = null;
		String actionCommandKey = null;
		
		// The zoom level must not be null. Each of the eight presets maps to a "JCibAction.zoomN"
		// key, and any other value, or a key with no action in the map, gives null, so
		// handleZoomChange selects the bare Integer instead.
		if (zoomLevel.equals(ICibApplication.PROZ_10)) {
			actionCommandKey = "JCibAction.zoom10";
		}
		else if (zoomLevel.equals(ICibApplication.PROZ_25)) {
			actionCommandKey = "JCibAction.zoom25";
		}
		else if (zoomLevel.equals(ICibApplication.PROZ_50)) {
			actionCommandKey = "JCibAction.zoom50";
		}
		else if (zoomLevel.equals(ICibApplication.PROZ_75)) {
			actionCommandKey = "JCibAction.zoom75";
		}
		else if (zoomLevel.equals(ICibApplication.PROZ_100)) {
			actionCommandKey = "JCibAction.zoom100";
		}
		else if (zoomLevel.equals(ICibApplication.PROZ_150)) {
			actionCommandKey = "JCibAction.zoom150";
		}
		else if (zoomLevel.equals(ICibApplication.PROZ_200)) {
			actionCommandKey = "JCibAction.zoom200";
		}
		else if (zoomLevel.equals(ICibApplication.PROZ_300)) {
			actionCommandKey = "JCibAction.zoom300";
		}
		
		if (actionCommandKey != null) {
			action = findAction(actionCommandKey);
		}
		
		return action;
	}

	public Action convertScaleToAction(Float scaleFactor) {
		Action action = null;
		String actionCommandKey = null;
		
		// The scale factor must not be null. Each of the three scale constants maps to a
		// "JCibAction.fieldscale*" key, and the result is null when that key has no action in the
		// map.
		if (scaleFactor.equals(ICibApplication.SCALE_1)) {
			actionCommandKey = "JCibAction.fieldscale1";
		}
		else if (scaleFactor.equals(ICibApplication.SCALE_1_5)) {
			actionCommandKey = "JCibAction.fieldscale1_5";
		}
		else if (scaleFactor.equals(ICibApplication.SCALE_2)) {
			actionCommandKey = "JCibAction.fieldscale2";
		}
		
		if (actionCommandKey != null) {
			action = findAction(actionCommandKey);
		}
		
		return action;
	}
	
	private void setZoomLevel(int zoom) {
		if (getInvoiceApplication() != null) {
			// A zoom event selects the matching combo item, which makes the combo run ZoomAction
			// again with the same value. This check keeps that from setting the zoom a second
			// time.
			if (getDocumentPane2().getZoom() != zoom) {
				getDocumentPane2().setZoom(zoom);
			}
		}
	}
	
	public DefaultComboBoxModel getStructureViewModel() {

		// Built once. Each action joins the model only when it exists in the map and its
		// "*.Enabled" property, which must be a Boolean, is true.
		if (structureViewModel == null) {
			structureViewModel = new DefaultComboBoxModel();

			ActionMap actionMap = getActionMap();
			Action a;
			Boolean enabled;
			
			enabled = (Boolean) getInvoiceApplication().getProperty("navigationtree.Enabled");
			a = actionMap.get("JCibAction.navigationtree");
			if (a != null && enabled) {
				structureViewModel.addElement(a);
			}

			enabled = (Boolean) getInvoiceApplication().getProperty("thumbnails.Enabled");
			a = actionMap.get("JCibAction.thumbnails");
			if (a != null && enabled) {
				structureViewModel.addElement(a);
			}

			enabled = (Boolean) getInvoiceApplication().getProperty("structure.Enabled");
			a = actionMap.get("JCibAction.properties");
			if (a != null && enabled) {
				structureViewModel.addElement(a);
			}

		}

		return structureViewModel;

	}

	protected void showNotImplemented() {
		showInformationMessage("This feature is currently not implemented!");
	}

	public ReceiverPanel addNewReceiverPanel() {
		// With two panels in the container, the new number is 3. The panel at index 1, the last
		// existing one, is disabled, panel 3 is fetched and appended, and panel 2 is collapsed.
		// The container must hold at least one panel.
		int currentReceiverNumber = fieldsPanel.getReceiverPanelsContainer().getComponentCount();
		int newReceiverNumber = ++currentReceiverNumber;
		ReceiverPanel receiverPanel = (ReceiverPanel) fieldsPanel.getReceiverPanelsContainer().getComponent(newReceiverNumber - 2);
		receiverPanel.setEnabled(false);
		receiverPanel = fieldsPanel.getReceiverPanel(newReceiverNumber);
		DocumentPane documentPane = receiverPanel.getDocumentPane();
		// The new document pane's "document" events reach the event handler, which refreshes the
		// actions.
		documentPane.addPropertyChangeListener("document", getEventHandler());
		fieldsPanel.getReceiverPanelsContainer().add(receiverPanel);
		if (getPatternPopup() != null) {
			// The pattern selection is cleared, so the new receiver starts without a pattern.
			getPatternPopup().getGroup().clearSelection();
			getPatternPopup().setSelectedPatternName(null);
		}
		fieldsPanel.getReceiverPanel(newReceiverNumber - 1).collapse();
		updateSplitPanel(receiverPanel);
		return receiverPanel;
	}

	public synchronized void updateSplitPanel(ReceiverPanel receiverPanel) {
		// Only the current receiver's document replaces the center view. The old layered pane is
		// removed before the new one is added at CENTER.
		if (!receiverPanel.isCurrent()) {
			return;
		}
		JPanel contentPanel = splitPanel;
		// Refresh the center component
		contentPanel.remove(layeredPane);
		layeredPane = receiverPanel.getDocumentPane().getLayeredPane();
		contentPanel.add(layeredPane, BorderLayout.CENTER);
		contentPanel.revalidate();
		contentPanel.repaint();
		applicationContentPanel.revalidate();
		applicationContentPanel.repaint();
	    // Old value null makes the event always fire. Its empty new value makes
	    // handleDocumentChange refresh the actions and repaint.
	    firePropertyChange("document", null, "");
	}

	public void removeReceiverPanel(int i) {
		// Removes the panel only from the fields container. The application's receiver list and
		// transfer controller are not touched here, unlike in saveSepaFile.
		fieldsPanel.getReceiverPanelsContainer().remove(i);
		// Repaint
		fieldsPanel.revalidate();
		fieldsPanel.repaint();
 	}
	
	public MessageBarControl getMessageBarControl() {
		if (invoiceApplication == null) {
			// With no application there is no message bar; otherwise it is created once and
			// reused.
			return null;
		}
		if (messageBarControl == null) {
			messageBarControl = new MessageBarControl(invoiceApplication);
		}
		return messageBarControl;
	}
	
	public void showInformationMessage(String message) {
		// With the information area enabled the message goes to the message bar. Otherwise a modal
		// dialog opens over the document pane's window.
		if (getInvoiceApplication().isPropertyEnabled("informationArea.Enabled")) {
			getMessageBarControl().showMessage(message);
		}
		else {
			JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(getInvoiceApplication().getDocumentPane()), message, UIProperties.getString("JCibInvoiceSepa.INFO"), JOptionPane.INFORMATION_MESSAGE);
		}
	}
	
	private boolean userPreferencesFileExists() {
		String userprefsfileName = (String) getInvoiceApplication().getProperty("userprefsfile");
		// A missing or blank file name counts as no file.
		if (userprefsfileName == null || userprefsfileName.trim().isEmpty()) {
			return false;
		}
		else {
			File prefsFile = new File(userprefsfileName);
			return prefsFile.exists();
		}
		
	}
	
    public void setFocusToCurrentPage()
    {
        // Deferred to the event thread, and focus is taken only when the current page exists.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
            	DocumentPane dp = getInvoiceApplication().getDocumentPane();
            	if (dp.getPage(dp.getCurrentPage()) != null) {
            		dp.getPage(dp.getCurrentPage()).grabFocus();
            	}
            }
        });
    }
	
	public boolean isNavigationTreeShowing() {
		// False before any navigation pane exists or after it has been removed.
		if (navigationScrollPane == null) {
			return false;
		}
		return navigationScrollPane.isShowing();
	}
	

	private void removeNavigationScrollPane(JTabbedPane tabbedPane) {
		if (tabbedPane == null || navigationScrollPane == null) {
			return;
		}

		// When the navigation tree is disabled the pane stays in the tabs, even though it exists.
		if (!getInvoiceApplication().isPropertyEnabled("navigationtree.Enabled")) {
			return;
		}

		navigationScrollPane.setViewportView(null);

		tabbedPane.remove(navigationScrollPane);

		navigationScrollPane = null;

	}
}
