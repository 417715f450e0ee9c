/*
 * Builds and drives one receiver entry of a SEPA transfer form: a Swing panel with name, IBAN,
 * BIC, amount and four purpose fields, paired with its own DocumentPane, DocumentModel and
 * MetaFileDriver for the source document. The constructor wires the model, driver and selection
 * controller before createPanel lays out the fields absolutely and registers each with that
 * controller. As the driver reports pages, pageGenerated builds page models; on the last page it
 * runs the IBAN/BIC search, may restart loading through OCR, and otherwise marks the document
 * loaded. zugferdGenerated instead fills the fields from embedded XML by locating each value on
 * the pages. Panels are numbered from 1 and stack vertically; activation state, the current flag
 * and the arrow button's collapse state decide painting, popup entries and whether the amount is
 * registered with the transfer controller.
 */
package de.torlalor.invoice.ui;

import de.torlalor.invoice.JCibInvoiceSepa;
import de.torlalor.invoice.UIProperties;
import de.torlalor.invoice.driver.MetaFileDriver;
import de.torlalor.invoice.loading.DocumentLoaderControl;
import de.torlalor.invoice.model.DocumentModel;
import de.torlalor.invoice.model.LocatedText;
import de.torlalor.invoice.model.PageModel;
import de.torlalor.invoice.model.Receiver;
import de.torlalor.invoice.trace.JCibTrace;
import de.torlalor.invoice.util.ColorUtil;
import de.torlalor.invoice.xml.XMLUtil;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * The view for the receiver accounts and purposes
 * with an unique number
 */
public class ReceiverPanel extends JPanel implements MouseListener, MouseMotionListener, PropertyChangeListener, DriverListener {
  private static final long   serialVersionUID       = 1L;
  /**
   * The property name for the field scale factor
   */
  public static final String PROPERTY_FIELD_SCALE_FACTOR = "fieldScaleFactor";
  
  /**
   * These four codes serve both as the state stored in activationState and as CommandAction's
   * decoded command; DEACTIVATE_ACTION also selects the deactivation overlay kind in WarningGlass.
   */
  private static final int ACTIVATE_ACTION = 0;
  private static final int DEACTIVATE_ACTION = 1;
  private static final int EDIT_ACTION = 2;
  private static final int DELETE_ACTION = 3;
  
  /**
   * Panel numbers start at 1; subtracting PANEL_INDEX_OFFSET from a number gives the zero-based
   * index of the panel directly above, e.g. panel 3 looks at index 1, which holds panel 2.
   */
  private static final int FIRST_PANEL_NUMBER     = 1;
  private static final int PANEL_INDEX_OFFSET     = 2;
  
  /** 
   * The property name for the current state
   */
  public static final String PROPERTY_IS_CURRENT = "isCurrent";

  // Commands for the popup menu and the panel buttons
  final String activateCommand = "activate";
  final String deactivateCommand = "deactivate"; 
  final String editCommand = "edit"; 
  final String deleteCommand = "delete"; 
  
  /**
   * One-based position of the panel in the stack; it drives the vertical placement and is passed
   * on to the arrow button.
   */
  private int number;
  private JPanel fieldsPanel;
  private SepaField nameField;
  private SepaField ibanField;
  private SepaField bicField;
  private TransferField transferField;
  private SepaField purpose1Field;
  private SepaField purpose2Field;
  private SepaField purpose3Field;                                                            
  private SepaField purpose4Field;
  private JCibInvoiceSepa invoice;
  private DocumentModel documentModel;
  private Receiver receiver;
  private ArrowButton arrowButton;
  private SelectionController selectionController;
  
  /**
   * Holds one of the action codes; it is -1 only until the constructor finishes createPanel and
   * sets ACTIVATE_ACTION. CommandAction may also store DELETE_ACTION here.
   */
  private int activationState = -1;
  private ReceiverFieldListener fieldFocusHandler;
  /**
   * Multiplier for field heights, read from the invoice in createPanel and updated through the
   * fieldScaleFactor property; each field is (int)(24 * scaleFactor) pixels high, so 1.25 gives 30
   * and 1.1 gives 26.
   */
  private float scaleFactor = 1.0f;
  /**
   * Static, so shared by all panels, and returned by getWidth whatever bounds were set elsewhere.
   */
  private static int   panelWidth     = 335;
  /**
   * staticHeight is half the top panel plus 3; contentHeight is the bottom edge of the purpose
   * panel and is what getHeight builds on while the panel is expanded.
   */
  private int staticHeight;
  private int contentHeight;
  /** Shared single-thread scheduler */
  public static ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);

  DocumentPane documentPane;
  private int expectedPageCount;

  MetaFileDriver metaFileDriver;
  private boolean current;
  private DocumentLoaderControl loaderControl;
  /**
   * Counts of IBAN and BIC candidates raised through incrementIbanCount and incrementBicCount;
   * reset after the first search pass in pageGenerated and in clearAll. More than one of either
   * triggers the warning in searchForIbanAndBic.
   */
  private int ibanCount = 0;
  private int bicCount = 0;
  /**
   * Makes searchForIbanAndBic run once per loaded document; only clearAll sets it back to false.
   */
  boolean searchDone = false;
  private Color waitingColor;
  /**
   * Returned as is by getLoadedFilesHistory, so callers change this very list.
   */
  private ArrayList<String> loadedFilesHistory = new ArrayList<String>();
  private WarningGlass deactivatedGlass;
  private boolean xfdfPreloaded;
  private JLabel purpose2Label;
  private JLabel purpose3Label;
  private JLabel purpose4Label;
  private JLabel ibanLabel;
  private JPanel ibanPanel;
  private StatedPanel topPanel;
  private JPanel contentPanel;
  private JLabel bicLabel;
  private StatedPanel bicPanel;
  private StatedPanel transferPanel;
  private StatedPanel purposePanel;
  /**
   * Set while OCR is pending; paintBorder then uses waitingColor and CommandAction refuses to
   * deactivate.
   */
  private boolean waitingForOCR;

  /**
   * Constructor
   * @param invoice current jcibinvoice instance
   * @param panel parent panel
   * @param panelNumber sequence number
   */
  public ReceiverPanel(JCibInvoiceSepa invoice, JPanel panel, int panelNumber ) {
    this.invoice = invoice;
    this.fieldsPanel = panel;
    this.number = panelNumber;
    
    // The document pane must exist before selectionController is taken from it further down, and
    // it is made the invoice's current pane right after the model is built.
    this.documentPane = new DocumentPane(invoice, this);
    File file = null;
    
    // use the configured input file, if any
    if ( this.invoice.getDocumentProperties().get("INPUTFILE") != null ) {
      file = new File((String) this.invoice.getDocumentProperties().get("INPUTFILE"));
    } 
    // The model gets a shallow copy of the invoice's property map through HashMap.clone, so adding
    // or replacing keys in one map leaves the other untouched; the cast requires the properties to
    // be a HashMap.
    HashMap<Object, Object> tmpMap = (HashMap<Object, Object>)((HashMap<Object, Object>)invoice.getDocumentProperties()).clone();
    this.documentModel = new DocumentModel(invoice, tmpMap, file);
    this.documentModel.setReceiverPanel(this);
    this.invoice.setCurrentDocumentPane(documentPane);

    // createNewDocumentDriver also stores the driver in the field itself, so this assignment and
    // the field refer to the same instance.
    this.metaFileDriver = createNewDocumentDriver(invoice);
    // Only the base name of the input file is handed to the driver, not its full path.
    if ( file != null ) {
      getMetaFileDriver().setFile(file.getName());
    }
    this.metaFileDriver.addDriverListener(this);

    this.receiver = new Receiver();
    // Must be set before createPanel, which registers every field as a selection listener on this
    // controller and attaches fieldFocusHandler to it.
    this.selectionController = this.documentPane.getSelectionController();
    this.fieldFocusHandler = new ReceiverFieldListener(this);
            
    // Lays out all sub panels and fields; it reads the scale factor from the invoice and, for a
    // number above 1, needs fieldsPanel to already hold the previous panel.
    createPanel();
    this.activationState = ACTIVATE_ACTION;
    
    addMouseListener(this);
    addMouseMotionListener(this);
    // The panel listens to its own property, so firing fieldScaleFactor on it runs propertyChange
    // and then refreshLayout.
    addPropertyChangeListener(PROPERTY_FIELD_SCALE_FACTOR, this);
    // Registration must come before updateCurrent, which walks the invoice's panel list and marks
    // only this panel as current; a newly built panel thus becomes the current one.
    invoice.addReceiverPanel(this);
    updateCurrent();
  }
  

  /**
   * Mark the panel as the instance, for which all operations are done 
   * @param current currently processed panel
   */
  public void setCurrent(boolean current) {
    this.current = current;
  }
  
  /**
   * @return true if the panel is the current instance
   */
  public boolean isCurrent() {
    return current;
  }
  
  /** 
   * This method updates the bounds and moves the panel animatively if necessary.
   */
  public void updateLocation() { 
    Rectangle rectangle;
    // Panel 1 pins to the top; any other panel goes 3 pixels below the bottom of the panel above
    // it, taken from the invoice's list at number - 2. Example: a neighbour at y 0 with height 72
    // puts this panel at y 75.
    if (this.number == FIRST_PANEL_NUMBER) {
      rectangle = new Rectangle(0, 0, getWidth(), getHeight());
    } else {
      ReceiverPanel receiverPanelUpperNeighbor = this.invoice.getReceiverPanel(this.number - PANEL_INDEX_OFFSET);
      rectangle = new Rectangle(this.getX(), receiverPanelUpperNeighbor.getY() + receiverPanelUpperNeighbor.getHeight() + 3, this.getWidth(), this.getHeight());
    }
    
    // The animator moves from the present bounds to the target; the setBounds that follows leaves
    // the panel exactly at the target.
    PanelAnimator anim = new PanelAnimator(this, fieldsPanel, this.getBounds(), rectangle);
    anim.animate();
    this.setBounds(rectangle);

  }
  
  /**
   * @return the scale factor for a panel
   */
  public float getPanelScaleFactor() {
    return this.scaleFactor;
  }

  /**
   * Color of the waiting frame
   * @param c colorc
   */
  public void setWaitingColor(Color c) {
    this.waitingColor = c;
  }
  
  /**
   * This method creates the panel
   */
  public void createPanel() {    
    // The factor is read again on each build, so a rebuilt panel picks up the invoice's current
    // value.
    this.scaleFactor = this.invoice.getFieldScaleFactor();
    
    // Top panel with name and IBAN
    this.setBackground(Color.WHITE);
    this.setAutoscrolls(true);
    // Absolute layout throughout: each child gets explicit bounds computed from the one above it,
    // so changing a height means shifting every later y as well; refreshLayout repeats the same
    // chain.
    this.setLayout(null);
    // While collapsed, the content panel reports only the static height plus 5, so just the top
    // part shows; it paints the active background when this panel is current.
    contentPanel = new JPanel() {
      /*
       * (non-Javadoc)
       * @see java.awt.Component#getHeight()
       */
      public int getHeight() {
        if (arrowButton.isCollapsed()) {
          return (getStaticPanelHeight() + 5);
        } else {
          return super.getHeight();
        }
      }
      
      /*
       * (non-Javadoc)
       * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
       */
      protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (isCurrent()) {
          g.setColor(ColorUtil.COLOR_SEPA_ACTIVE_PANEL_BACKGROUND);
          g.fillRect(0, 0, getWidth(), getHeight());
        }
      }
    };
    contentPanel.setLayout(null);
    contentPanel.setBackground(Color.WHITE);
    
    // One arrow button is shared by the top panel and the three lower StatedPanels, and its
    // collapsed state drives the getHeight overrides.
    arrowButton  = new ArrowButton(this.fieldsPanel, this.number);
    topPanel = new StatedPanel(false, arrowButton);
    topPanel.setBorder(BorderFactory.createRoundedLineBorder(BorderFactory.darkOrange, 1, 7));
    topPanel.setBackground(ColorUtil.COLOR_SEPA_ORANGE );
    topPanel.setLayout(null);
    
    JLabel panelLabel = new MandatoryLabel(FieldType.getLabel(FieldType.RECEIVER_NAME));
    panelLabel.setFont(new Font("Tahoma", Font.PLAIN, 10));
    panelLabel.setBounds(10, 9, 239, 14);
    topPanel.add(panelLabel);
        
    CommandAction commandAction = new CommandAction();
    // getIcon runs on each paint and resets the action command from the activation state, so this
    // one button sends activate while deactivated and deactivate otherwise.
    JButton activateDeactivateButton = new JButton() {
      ImageIcon activeIcon = new ImageIcon(getClass().getResource("/de/torlalor/invoice/resource/aktiv-deaktiv-green.png"));
      ImageIcon inactiveIcon = new ImageIcon(getClass().getResource("/de/torlalor/invoice/resource/aktiv-deaktiv-red.png"));
      /*
       * (non-Javadoc)
       * @see javax.swing.AbstractButton#getIcon()
       */
      public Icon getIcon() {
        if (isDeactivated()) {
          setActionCommand(activateCommand);
          return inactiveIcon;
        } else {
          setActionCommand(deactivateCommand);
          return activeIcon;
        }
      }
    };

    activateDeactivateButton.setOpaque(false);
    activateDeactivateButton.setFocusPainted(false);
    activateDeactivateButton.setContentAreaFilled(false);
    activateDeactivateButton.setActionCommand("deactivate");
    activateDeactivateButton.addActionListener(commandAction);
    activateDeactivateButton.setBounds(155, 6, 32, 14);
    topPanel.add(activateDeactivateButton);

    ImageIcon editIcon = new ImageIcon(getClass().getResource("/de/torlalor/invoice/resource/pen.png"));
    JButton editButton = new JButton(editIcon);
    editButton.setFocusPainted(false);
    editButton.setContentAreaFilled(false);
    editButton.setActionCommand("edit");
    editButton.addActionListener(commandAction);
    editButton.setBounds(193, 6, 32, 14);
    topPanel.add(editButton);
    
    ImageIcon deleteIcon = new ImageIcon(getClass().getResource("/de/torlalor/invoice/resource/loeschen.png"));
    JButton deleteButton = new JButton(deleteIcon);
    deleteButton.setOpaque(false);
    deleteButton.setFocusPainted(false);
    deleteButton.setContentAreaFilled(false);
    deleteButton.setActionCommand("delete");
    deleteButton.addActionListener(commandAction);
    deleteButton.setBounds(224, 6, 32, 14);
    topPanel.add(deleteButton);
        
    // Each field follows the same pattern: focus handler for mouse and focus, a back-reference to
    // this panel, and registration with the selection controller so page selections can reach it.
    nameField = new SepaField(this.invoice, FieldType.RECEIVER_NAME);
    nameField.addMouseListener(fieldFocusHandler);
    nameField.addFocusListener(fieldFocusHandler);
    nameField.setReceiverPanel(this);
    this.selectionController.addSelectionListener(nameField);
    topPanel.add(nameField);
    // Field height scales with scaleFactor while widths stay fixed, e.g. 24 at 1.0 and 30 at 1.25.
    nameField.setBounds(10, 23, 239, (int)(24 * scaleFactor));
    ibanPanel = new JPanel();
    ibanPanel.setLayout(null);
    ibanPanel.setOpaque(false);
    ibanLabel = new MandatoryLabel(FieldType.getLabel(FieldType.RECEIVER_IBAN));
    ibanLabel.setFont(new Font("Tahoma", Font.PLAIN, 10));
    ibanLabel.setBounds(0, 0, 239, 14);
    ibanPanel.add(ibanLabel);
    topPanel.setSubPanel(ibanPanel);
    ibanField =  new SepaField(this.invoice, FieldType.RECEIVER_IBAN);
    ibanField.addMouseListener(fieldFocusHandler);
    ibanField.addFocusListener(fieldFocusHandler);
    ibanField.setReceiverPanel(this);
    this.selectionController.addSelectionListener(ibanField);
    ibanPanel.add(ibanField);
    ibanField.setBounds(0, 15, 239, (int)(24 * scaleFactor));
    // The IBAN sub panel starts 5 pixels below the name field and is as tall as its label plus
    // field plus 5; at scale 1.0 that is y 52 and height 43.
    ibanPanel.setBounds(10, nameField.getY() + nameField.getHeight() + 5, 259, ibanField.getHeight() + ibanLabel.getHeight() + 5);
    topPanel.add(ibanPanel);
    // The top panel wraps the name and IBAN parts; its height feeds staticHeight and
    // getStaticPanelHeight, and hence the collapsed size.
    topPanel.setBounds(48, 2, 259, ibanPanel.getY() + ibanPanel.getHeight() + 5);
    this.staticHeight = (topPanel.getHeight() / 2) + 3;
    contentPanel.add(arrowButton);
    contentPanel.add(topPanel);
    // The content panel is 5 pixels taller than the top panel, and the BIC panel starts 5 pixels
    // below the content panel.
    contentPanel.setBounds(3, 3, 325, topPanel.getHeight() + 5);
    add(contentPanel);
    
    // BIC panel with blue background
    bicPanel = new StatedPanel(true, arrowButton);
    bicPanel.setLayout(null);
    bicPanel.setBorder(BorderFactory.createRoundedLineBorder(BorderFactory.darkBlue, 1, 7));
    bicPanel.setBackground(ColorUtil.COLOR_SEPA_LIGHTBLUE);
    bicPanel.setParent(this);
    add(bicPanel);
    bicLabel = new JLabel(FieldType.getLabel(FieldType.RECEIVER_BIC));
    bicLabel.setFont(new Font("Tahoma", Font.PLAIN, 10));
    bicLabel.setBounds(10, 11, 240, 14);
    bicPanel.add(bicLabel);
    bicField = new SepaField(this.invoice, FieldType.RECEIVER_BIC);
    bicField.addMouseListener(fieldFocusHandler);
    bicField.addFocusListener(fieldFocusHandler);
    this.selectionController.addSelectionListener(bicField);
    bicField.setReceiverPanel(this);
    bicPanel.add(bicField);
    bicField.setBounds(10, 25, 240, (int)(24 * scaleFactor));
    // Each lower panel is placed a few pixels under the previous one and sized from its label and
    // field, giving the stack order top, BIC, transfer, purpose.
    bicPanel.setBounds(51, contentPanel.getHeight() + 5, 261, bicLabel.getHeight() + bicField.getHeight() + 20);
    
    // Transfer panel with orange background
    transferPanel = new StatedPanel(true, arrowButton);
    transferPanel.setLayout(null);
    transferPanel.setBorder(BorderFactory.createRoundedLineBorder(BorderFactory.darkOrange, 1, 7));
    transferPanel.setBackground(ColorUtil.COLOR_SEPA_ORANGE);
    transferPanel.setParent(this);
    add(transferPanel);
    JLabel transferLabel = new MandatoryLabel(FieldType.getLabel(FieldType.RECEIVER_TRANSFER) + " (in Euro)");
    transferLabel.setFont(new Font("Tahoma", Font.PLAIN, 10));
    transferLabel.setBounds(10, 11, 239, 14);
    transferPanel.add(transferLabel);
    transferField = new TransferField(this.invoice, FieldType.RECEIVER_TRANSFER);
    transferField.addMouseListener(fieldFocusHandler);
    transferField.addFocusListener(fieldFocusHandler);
    this.selectionController.addSelectionListener(transferField);
    transferField.setReceiverPanel(this);
    transferPanel.add(transferField);
    transferField.setBounds(10, 25, 239, (int)(24 * scaleFactor));
    transferPanel.setBounds(51, bicPanel.getY() + bicPanel.getHeight() + 3, 261, transferField.getY() + transferField.getHeight() + 10);
    
    // Purpose panel with blue background
    purposePanel = new StatedPanel(true, arrowButton);
    purposePanel.setLayout(null);
    purposePanel.setBorder(BorderFactory.createRoundedLineBorder(BorderFactory.darkBlue, 1, 7));
    purposePanel.setBackground(ColorUtil.COLOR_SEPA_LIGHTBLUE);
    purposePanel.setParent(this);
    add(purposePanel);
    JLabel purpose1Label = new JLabel(FieldType.getLabel(FieldType.RECEIVER_PURPOSE1));
    purpose1Label.setFont(new Font("Tahoma", Font.PLAIN, 10));
    purpose1Label.setBounds(10, 12, 239, 14);
    purposePanel.add(purpose1Label);
    purpose1Field = new PurposeTextField(this.invoice, FieldType.RECEIVER_PURPOSE1); 
    purpose1Field.addMouseListener(fieldFocusHandler);
    purpose1Field.addFocusListener(fieldFocusHandler);
    this.selectionController.addSelectionListener(purpose1Field);
    purpose1Field.setReceiverPanel(this);
    purposePanel.add(purpose1Field);
    purpose1Field.setBounds(10, 26, 239, (int)(24 * scaleFactor));
    
    purpose2Label = new JLabel(FieldType.getLabel(FieldType.RECEIVER_PURPOSE2));
    purpose2Label.setFont(new Font("Tahoma", Font.PLAIN, 10));
    // Purpose rows alternate label then field: each label starts where the field above ends and
    // each field starts one label height lower; at scale 1.0 the four fields sit at y 26, 64, 102
    // and 140.
    purpose2Label.setBounds(10, purpose1Field.getY() + purpose1Field.getHeight(), 239, 14);
    purposePanel.add(purpose2Label);
    purpose2Field = new PurposeTextField(this.invoice, FieldType.RECEIVER_PURPOSE2);
    purpose2Field.addMouseListener(fieldFocusHandler);
    purpose2Field.addFocusListener(fieldFocusHandler);
    this.selectionController.addSelectionListener(purpose2Field);
    purpose2Field.setReceiverPanel(this);
    purposePanel.add(purpose2Field);
    purpose2Field.setBounds(10, purpose1Field.getY() + purpose1Field.getHeight() + purpose2Label.getHeight(), 239, (int)(24 * scaleFactor));
    
    purpose3Label = new JLabel(FieldType.getLabel(FieldType.RECEIVER_PURPOSE3));
    purpose3Label.setFont(new Font("Tahoma", Font.PLAIN, 10));
    purpose3Label.setBounds(10, purpose2Field.getY() + purpose2Field.getHeight(), 239, 14);
    purposePanel.add(purpose3Label);
    purpose3Field = new PurposeTextField(this.invoice, FieldType.RECEIVER_PURPOSE3);
    purpose3Field.addMouseListener(fieldFocusHandler);
    purpose3Field.addFocusListener(fieldFocusHandler);    
    this.selectionController.addSelectionListener(purpose3Field);
    purpose3Field.setReceiverPanel(this);
    purposePanel.add(purpose3Field);
    purpose3Field.setBounds(10, purpose2Field.getY() + purpose2Field.getHeight() + purpose3Label.getHeight(), 239, (int)(24 * scaleFactor));
    
    purpose4Label = new JLabel(FieldType.getLabel(FieldType.RECEIVER_PURPOSE4));
    purpose4Label.setBounds(10, purpose3Field.getY() + purpose3Field.getHeight(), 239, 14);
    purpose4Label.setFont(new Font("Tahoma", Font.PLAIN, 10));
    purposePanel.add(purpose4Label);
    purpose4Field = new PurposeTextField(this.invoice, FieldType.RECEIVER_PURPOSE4); 
    purpose4Field.addMouseListener(fieldFocusHandler);
    purpose4Field.addFocusListener(fieldFocusHandler);
    this.selectionController.addSelectionListener(purpose4Field);
    purpose4Field.setReceiverPanel(this);
    purposePanel.add(purpose4Field);
    purpose4Field.setBounds(10, purpose3Field.getY() + purpose3Field.getHeight() + purpose4Label.getHeight(), 239, (int)(24 * scaleFactor));
    // The purpose panel ends 10 pixels below the fourth field; its bottom edge becomes
    // contentHeight further down.
    purposePanel.setBounds(51, transferPanel.getY() + transferPanel.getHeight() + 3, 261, purpose4Field.getY() + purpose4Field.getHeight() + 10);
    
    // Prepare the overlay for a deactivated panel.
    deactivatedGlass = new WarningGlass(DEACTIVATE_ACTION, nameField);
    deactivatedGlass.setBounds(nameField.getParent().getX(), nameField.getParent().getY(), 250, 100);
    // Index 0 puts the glass first in the child list, which Swing paints last, so it lies above
    // the fields.
    add(deactivatedGlass, 0);
    
    int y = 0;
    // A later panel starts 3 pixels below the previous component in fieldsPanel, which must
    // already be added there.
    if (this.number > FIRST_PANEL_NUMBER) {
      y = fieldsPanel.getComponent(this.number - PANEL_INDEX_OFFSET).getY() + fieldsPanel.getComponent(this.number - PANEL_INDEX_OFFSET).getHeight() + 3;
    }
    this.contentHeight = purposePanel.getY() + purposePanel.getHeight();
    setBounds(0, y, FieldsPanel.FIELD_PANEL_WIDTH, contentHeight);
  }
  
  /* 
   * (non-Javadoc)
   * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
   */
  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    // The current panel gets a tinted inner area; paintBorder strokes the same inset rectangle.
    if (isCurrent()) {
      g.setColor(ColorUtil.COLOR_SEPA_ACTIVE_PANEL_BACKGROUND);
      g.fillRect(2, 1, getWidth()-5, getHeight()-5);
    } 
  }  
  /**
   * 
   * @return the document loader control, created on first use
   */
  public DocumentLoaderControl getDocumentLoaderControl() {
    // Created lazily on first request; the document pane is subscribed to its property changes at
    // that moment.
    if (this.loaderControl == null) {
      this.loaderControl = new DocumentLoaderControl(invoice);
      this.loaderControl.addPropertyChangeListener(documentPane);
    }
    return loaderControl;
  }
  
  /**
   * 
   * @param pageNumber the real page number 
   * @param width in 1/1440 inch
   * @param height in 1/1440 inch
   * @param pageCount the generated pagecount
   * @param fileName the asset filename of the document document
   */
  public void pageGenerated(int pageNumber, int width, int height, int pageCount, String fileName) {
    long start = System.currentTimeMillis();
    // pageCount is stored on every call; the last page is recognised when pageNumber equals it, so
    // page numbers are expected to start at 1.
    this.expectedPageCount = pageCount;

    // The page number is zero-padded to five digits to form both the image name and the metafile
    // key, e.g. page 7 of file scan gives scan-image00007.png and key 00007.
    String pageId = String.format("%05d", Integer.valueOf(pageNumber));
    String bitmap = fileName + "-image" + pageId + ".png";

    // convert to 300 dpi
    width = (int)(width / 1440f * 300f);
    height = (int)(height / 1440f * 300f);
    // load the image page
    ImagePage page = this.documentModel.loadImagePage(bitmap, pageNumber, width, height);
    // create the page model with the metafile of the page
    PageModel pageModel = new PageModel(this.documentModel, page, this.metaFileDriver.getMetaFile(pageId));
    this.documentModel.addPageModel(pageModel);
    pageModel.addTextRecs();
    
    JCibTrace.debug("end of pageGenerated: --> " + (System.currentTimeMillis() - start));
    // late update (while we know the adjusted number of pages we can set view mode)
    this.getDocumentPane().setViewMode(DocumentPane.ONE_PAGE_MODE);
    this.getDocumentPane().updateZoom();
    // update Docuent Pane layout
    this.getDocumentPane().doLayout();
    this.getDocumentPane().resize(this.getDocumentPane().getPreferredSize());
    this.getDocumentPane().invalidate();
    
    // Only the final page triggers the field search, the OCR decision and the loaded state.
    if (pageNumber == this.expectedPageCount) {
      if (!this.documentModel.hasOCR()) {
        // Firing selection events with searched set lets the IBAN and BIC fields be matched
        // against the loaded text; the flag is cleared right after each event, and the name field
        // is selected last.
        SepaField ibanTextField = getIbanTextField();
        ibanTextField.setSearched(true);
        this.selectionController.fireFieldSelectionEvent(ibanTextField);
        ibanTextField.setSearched(false);
        SepaField bicTextField = getBicTextField();
        bicTextField.setSearched(true);
        this.selectionController.fireFieldSelectionEvent(bicTextField);
        bicTextField.setSearched(false);
        getNameTextField().selectField();
        this.documentModel.checkIfWeNeedOCR();
        // The counters restart after this pass, so a later searchForIbanAndBic that sees both at
        // zero fires the search again.
        this.bicCount = 0;
        this.ibanCount = 0;
        // When OCR is needed, everything loaded so far is dropped and loading restarts through
        // loadOCR; returning here keeps the document from being marked loaded.
        if (this.documentModel.isOcrNeeded()) {
          // Start OCR process
          this.documentModel.clearPages();
          this.documentPane.closeCurrentDocument();
          this.documentModel.setLoaded(false);
          this.documentModel.setOcrNeeded(false);
          // Forget all published selection listener and restart 
          this.selectionController.clearTextSelectionListener();
          this.invoice.loadOCR(this);
          return;
        }
      }
      this.documentPane.setPageCountExpected(expectedPageCount);
      this.documentModel.setLoaded(true);
      // Only the current panel updates the split panel and starts the search; the search is queued
      // on the event thread, runs after this call returns, and only if the document pane is
      // visible.
      if (isCurrent()) {
        this.invoice.getUI().updateSplitPanel(this);
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            if (documentPane.isVisible()) {
              searchForIbanAndBic();
            }
          }
        });
      } 
    }
  }
  
  /**
   * Search for containing IBAN and BIC candidates
   */
  public void searchForIbanAndBic() {
    // searchDone makes this a one-shot per document, so reloadAndActivate and pageGenerated can
    // both call it without a second dialog.
    if (this.searchDone) {
      return;
    }
    // The search events fire only when no candidates have been counted yet; with counts already
    // set, only the warning check runs.
    if (this.ibanCount == 0 && this.bicCount == 0) {
      SepaField ibanTextField = getIbanTextField();
      ibanTextField.setSearched(true);
      this.selectionController.fireFieldSelectionEvent(ibanTextField);
      ibanTextField.setSearched(false);
      
      SepaField bicTextField = getBicTextField();
      bicTextField.setSearched(true);
      this.selectionController.fireFieldSelectionEvent(bicTextField);
      bicTextField.setSearched(false);
      getNameTextField().selectField();
    }
    JCibTrace.debug("ReceiverPanel.searchForIbanAndBic: IBAN count = " + this.ibanCount + ", BIC count = " + this.bicCount);
    // Example: an IBAN count of 2 with a BIC count of 1 shows the warning; counts of 1 and 0 do
    // not.
    if ((this.ibanCount > 1) || (this.bicCount > 1)) {
      JOptionPane.showMessageDialog(invoice.getParentWindow(), UIProperties.getString("JCibInvoiceSepaUI.MULTIPLE_IBAN_BIC"), UIProperties.getString("JCibInvoiceSepa.WARNING"), JOptionPane.WARNING_MESSAGE);
    }
    this.searchDone = true;
  }

  /**
   * Draws the waiting frame while waiting for OCR, otherwise the border of the current panel
   */
  protected void paintBorder(Graphics g) {
    // OCR waiting takes priority, so a waiting panel gets the waiting colour even when not
    // current; other non-current panels return early and get no frame, not even the default
    // border.
    if (this.waitingForOCR && this.waitingColor != null) {
      g.setColor(this.waitingColor);
    } else if (!this.current) {
      return;
    } else {
      g.setColor(ColorUtil.COLOR_SEPA_ACTIVE_PANEL_BORDER);
    }
    ((Graphics2D)g).setStroke(new BasicStroke(2f));
    g.drawRect(2, 1, getWidth()-5, getHeight()-5);
    super.paintBorder(g);
  }

  /**
   * 
   * @return is one of all containing edit fields marked as changed
   */
  public boolean isPanelChanged() {
    // A field counts as unchanged while its text equals its own label, which clearAllFields writes
    // as the empty value; any other text, an empty string included, counts as changed.
    return !getNameTextField().getText().equals(FieldType.getLabel(FieldType.RECEIVER_NAME))
      || !getIbanTextField().getText().equals(FieldType.getLabel(FieldType.RECEIVER_IBAN))
      || !getBicTextField().getText().equals(FieldType.getLabel(FieldType.RECEIVER_BIC))
      || !getPurpose1TextField().getText().equals(FieldType.getLabel(FieldType.RECEIVER_PURPOSE1))
      || !getPurpose2TextField().getText().equals(FieldType.getLabel(FieldType.RECEIVER_PURPOSE2))
      || !getPurpose3TextField().getText().equals(FieldType.getLabel(FieldType.RECEIVER_PURPOSE3))
      || !getPurpose4TextField().getText().equals(FieldType.getLabel(FieldType.RECEIVER_PURPOSE4));
  }
  /** 
   * Clear all data
   */
  public void clearAll() {
    // Resets fields, overlays, page mappings and arrow state before dropping the receiver and
    // model; with the model null, changeArrowButtonState does nothing until setDocumentModel is
    // called, and searchDone false lets the next document search again.
    clearAllFields();
    removeAllWarningGlass();
    deleteAllMapping();
    resetArrowButtonState();
    this.receiver = new Receiver();
    this.documentModel = null;
    this.selectionController.clearTextSelectionListener();
    this.bicCount = 0;
    this.ibanCount = 0;
    this.searchDone = false;
    this.invoice.getUI().repaint();
  }
  
  /**
   * Get the history of files
   * @return stack of files loaded into the current panel 
   */
  public ArrayList<String> getLoadedFilesHistory() {
    return this.loadedFilesHistory;
  }
  
  /**
   * Reset the state for the current panel
   */
  public void resetArrowButtonState() {
    this.arrowButton.changeState(LoadingType.EMPTY, ArrowButton.STATE_WHITE);    
  }
  
  /**
   * Change the state for the current panel
   * @param state new state of the arrow button
   */
  public void changeArrowButtonState(int state) {
    // The loading type comes from the model, so without a model the state change is skipped.
    if (this.documentModel != null) {
      this.arrowButton.changeState(this.documentModel.getLoadingType(), state);
    }
  }
  
  /**
   * Remove all warning glasses
   */
  public void removeAllWarningGlass() {
    // Clears overlays on the name, IBAN, BIC and transfer fields; for a field without one the call
    // does nothing.
    removeWarningGlass(nameField);
    removeWarningGlass(ibanField);
    removeWarningGlass(bicField);
    removeWarningGlass(transferField);
  }
    
  /**
   * Clear all mapping by sending notification to the view
   */
  public void deleteAllMapping() {
    // Sends one deletion event per field, the four purpose fields included, so listeners drop
    // their mappings to this panel's fields.
    this.selectionController.fireTextDeletionEvent(nameField);
    this.selectionController.fireTextDeletionEvent(ibanField);
    this.selectionController.fireTextDeletionEvent(bicField);
    this.selectionController.fireTextDeletionEvent(transferField);
    this.selectionController.fireTextDeletionEvent(purpose1Field);
    this.selectionController.fireTextDeletionEvent(purpose2Field);
    this.selectionController.fireTextDeletionEvent(purpose3Field);
    this.selectionController.fireTextDeletionEvent(purpose4Field);
  }
  
  /**
   * Clear all values of the containing edit fields
   */
  public void clearAllFields() {
    // Each field's empty value is its label text, which isPanelChanged and
    // existEmptyMandatoryFields recognise as unset.
    this.nameField.setText(FieldType.getLabel(FieldType.RECEIVER_NAME));
    this.ibanField.setText(FieldType.getLabel(FieldType.RECEIVER_IBAN));
    this.bicField.setText(FieldType.getLabel(FieldType.RECEIVER_BIC));
    this.transferField.setText(FieldType.getLabel(FieldType.RECEIVER_TRANSFER));
    this.purpose1Field.setText(FieldType.getLabel(FieldType.RECEIVER_PURPOSE1));
    this.purpose2Field.setText(FieldType.getLabel(FieldType.RECEIVER_PURPOSE2));
    this.purpose3Field.setText(FieldType.getLabel(FieldType.RECEIVER_PURPOSE3));
    this.purpose4Field.setText(FieldType.getLabel(FieldType.RECEIVER_PURPOSE4));
  }
  
  /**
   * Expand the current panel manually
   */
  public void expand() {
    // doClick goes through the arrow button's own action, so collapsing and expanding run as for a
    // user click; the guard keeps a repeated call from toggling back.
    if (this.arrowButton.isCollapsed()) {
      this.arrowButton.doClick();
    }
  }
  
  /**
   * Collapse the current panel
   */
  public void collapse() {
    if (!this.arrowButton.isCollapsed()) {
      this.arrowButton.doClick();
    }
  }

  /**
   * Is the receiver panel in the activated state?
   * @return true if the panel is activated
   */
  private boolean isActive() {
    // With EDIT_ACTION or DELETE_ACTION stored, both this and isDeactivated return false.
    return (this.activationState == ACTIVATE_ACTION);
  }
  
  /*
   *(non-Javadoc) 
   * @see java.lang.Object#toString()
   */
  public String toString() {
    return nameField.getName() + ": " +  getNumber() + "("+getX()+","+getY()+")";
  }
 
  /**
   * Show popup for panel operations
   * @param invoker caller 
   * @param x coordinate 
   * @param y coordinate
   */
  public void showPopup(Component invoker, int x, int y) {
    // The popup only appears for a deactivated panel; the first entry's label and command follow
    // the activation state.
    if (!isDeactivated()) {
      return;
    }
    JMenuItem title = new JMenuItem(); 
    if (isActive()) {
      title.setText(UIProperties.getString("JCibInvoiceSepaUI.RECEIVER_DEACTIVATE"));
      title.setActionCommand(deactivateCommand);
    } else {
      title.setText(UIProperties.getString("JCibInvoiceSepaUI.RECEIVER_ACTIVATE"));
      title.setActionCommand(activateCommand);
    }
    CommandAction commandAction = new CommandAction();
    title.addActionListener(commandAction);
    title.setBackground(Color.WHITE);
   
    JPopupMenu popup = new JPopupMenu();
    popup.add(title);
    
    // Edit and delete entries are offered only when more than one receiver exists; edit is left
    // out for the panel whose model is already the invoice's current one.
    if (this.invoice.getReceiverPanelsList().size() > 1) {
      if (!this.invoice.getCurrentDocumentModel().equals(this.documentModel)) {
        JMenuItem editMenu = new JMenuItem(UIProperties.getString("JCibInvoiceSepaUI.RECEIVER_EDIT"));
        editMenu.setActionCommand(editCommand);
        editMenu.addActionListener(commandAction);
        editMenu.setBackground(Color.WHITE);
        popup.add(editMenu);
      } 
      
      JMenuItem deleteMenu = new JMenuItem(UIProperties.getString("JCibInvoiceSepaUI.RECEIVER_DELETE"));
      deleteMenu.setActionCommand(deleteCommand);
      deleteMenu.addActionListener(commandAction);
      deleteMenu.setBackground(Color.WHITE);
      popup.add(deleteMenu);
    }
    // A heavyweight popup stays visible over heavyweight components that would cover a lightweight
    // one; it opens 20 pixels up and left of the click.
    popup.setLightWeightPopupEnabled(false);
    popup.show(invoker, x - 20 , y - 20);
  }
  
  /**
   *(non-Javadoc) 
   * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
   */
  public void mouseClicked(MouseEvent me) {
    // Only the right mouse button opens the popup.
    if (me.getButton() == MouseEvent.BUTTON3) {
      showPopup(this, me.getX(), me.getY());
    }
  }
  
  /**
   * Forward press event to the scroll pane
   * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
   */
  public void mousePressed(MouseEvent me) {
    // The cast expects exactly three containers between this panel and a JCibScrollPane; any other
    // nesting throws ClassCastException. Press, release and drag are all forwarded the same way.
    JCibScrollPane scrollPane = (JCibScrollPane)this.getParent().getParent().getParent();
    scrollPane.mousePressed(me);
  }
  
  /**
   * Forward released event to the scroll pane
   * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
   */
  public void mouseReleased(MouseEvent me) {
    JCibScrollPane scrollPane = (JCibScrollPane)this.getParent().getParent().getParent();
    scrollPane.mouseReleased(me);
  }
  
  /**
   * Ignored
   * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
   */
  public void mouseEntered(MouseEvent me) {}
 
  /**
   * Ignored
   * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
   */
  public void mouseExited(MouseEvent me) {}

  /**
   * Is the panel deactivated by the user?
   * @return true if the panel is deactivated
   */
  public boolean isDeactivated() {
    return activationState == DEACTIVATE_ACTION;
  }

  /**
   * Resets the current state
   */
  public void updateCurrent() {
    // Every panel, this one included, is set, so only this panel ends up current; equals is
    // identity here, since neither JPanel nor this class overrides it.
    for (ReceiverPanel receiverPanel : this.invoice.getReceiverPanelsList()) {
      receiverPanel.setCurrent(receiverPanel.equals(this));
    }
  }
  /**
   * Makes this panel the current one, reloads its document and activates it
   */
  public void reloadAndActivate() {
    // The state before the change is kept so that a deactivated panel gets its transfer field back
    // into the transfer controller and its overlay hidden.
    int previousState = this.activationState;
    updateCurrent();
    this.invoice.setCurrentFileNameInTitle();
    // The invoice reloads this panel's document; then this panel is expanded and every other one
    // collapsed, so only the current entry shows its full fields.
    this.invoice.reload(this);
    expand();
    for (ReceiverPanel receiverPanel : this.invoice.getReceiverPanelsList()) {
      if (!receiverPanel.equals(this)) {
        receiverPanel.collapse();
      }
    }
    if (previousState == DEACTIVATE_ACTION) {
      this.invoice.getTransferController().addTransferField(transferField);
      deactivatedGlass.setVisible(false);
    }
    this.activationState = ACTIVATE_ACTION;
    this.invoice.setCurrentFileNameInTitle();
    
    // If the pattern popup exists, it is pointed at the pattern name stored for this receiver's
    // id.
    if (this.invoice.getUI().getPatternPopup() != null) {
      String patternName = this.invoice.getPatternModel().getPatternName(getReceiver().getId());
      this.invoice.getUI().getPatternPopup().setSelectedPatternName(patternName);
    }
    // Runs the IBAN/BIC search unless it has already run for this document.
    this.searchForIbanAndBic();
  }
  
  /**
   * Check if a containing field is mandatory or not
   * @param f field
   * @return true if the field is mandatory
   */
  public boolean isMandatoryField(SepaField f) {
    // Name, IBAN and transfer are the mandatory fields, matching the MandatoryLabel captions in
    // createPanel; BIC and purposes are optional.
    return getNameTextField().equals(f) 
        || getIbanTextField().equals(f) 
        || getTransferTextField().equals(f);
  }
  
  /** 
   * Check if all mandatory fields in a panel are assigned or not
   * @return true if at least one mandatory field is empty
   */
  public boolean existEmptyMandatoryFields(List<SepaField> fieldList) {
    // All three mandatory fields are checked even after one fails, so the list collects every
    // missing one. A field is empty when its text is empty or still its label; with a list it is
    // added and marked by a warning glass, without one it is only flagged unassigned.
    boolean flag = false;
    SepaField currentField = getNameTextField();
    if (currentField.getText().isEmpty() || currentField.getText().equals(FieldType.getLabel(currentField.getType()))) {
      if (fieldList != null) {
        fieldList.add(currentField);
        addWarningGlass(currentField, FieldType.getLabel(currentField.getType()) + " fehlt");
      }
      currentField.setAssigned(false);
      flag = true;
    } 
    currentField = getIbanTextField();
    if (currentField.getText().isEmpty() || currentField.getText().equals(FieldType.getLabel(currentField.getType()))) {
      if (fieldList != null) {
        fieldList.add(currentField);
        addWarningGlass(currentField, FieldType.getLabel(currentField.getType()) + " fehlt");
      }
      currentField.setAssigned(false);
      flag = true;
    } 
    currentField = getTransferTextField();
    if (currentField.getText().isEmpty() || currentField.getText().equals(FieldType.getLabel(currentField.getType()))) {
      if (fieldList != null) {
        fieldList.add(currentField);
        addWarningGlass(currentField, FieldType.getLabel(currentField.getType()) + " fehlt");
      }
      currentField.setAssigned(false);
      flag = true;
    } 
    return flag;
  }

  /**
   * Add a new warning glass on top of i field
   * @param sepaField field to be set
   * @param message tool tip message
   */
  public void addWarningGlass(SepaField sepaField, String message) {
    // At most one glass per field; a second call keeps the first glass and its tooltip.
    if (sepaField.getWarningGlass() != null) {
      return;
    }
    Container parent = sepaField.getParent();
    // kind 2: invalid field marker
    WarningGlass warningGlass = new WarningGlass(2, sepaField);
    // The bounds follow the y of the field's parent sub panel, 20 pixels higher; index 0 keeps the
    // glass above the fields.
    warningGlass.setBounds(-10, parent.getY() - 20, 200, 80);
    add(warningGlass, 0);
    sepaField.setWarningGlass(warningGlass);
    // A null or empty message leaves the glass without a tooltip.
    if (message != null && !message.isEmpty()) {
      warningGlass.setToolTipText(message);
    }
  }

  /**
   * Delete warning glass
   * @param sepaField field for which a glass is set
   */
  public void removeWarningGlass(SepaField sepaField) {
    // The glass is removed from this panel and the field's reference cleared, so addWarningGlass
    // can place a new one later.
    if (sepaField.getWarningGlass() != null) {
      remove(sepaField.getWarningGlass());
      sepaField.setWarningGlass(null);
    }
  }
  /**
   * Warning message panel layer above text fields
   */
  class WarningGlass extends JComponent {
    /**
     * Overlay kind: DEACTIVATE_ACTION shows the deactivation image, 2 the invalid-field image, and
     * any other value leaves the glass empty.
     */
    private int kind;
    private JLabel overlayLabel = null;

    public WarningGlass(int kind, SepaField field) {
      this.kind = kind;
      Icon icon = null;
      switch (this.kind) {
        case ReceiverPanel.DEACTIVATE_ACTION: {
          icon = new ImageIcon(getClass().getResource("/de/torlalor/invoice/resource/Deactivated36.png"));
          // Overriding isVisible ties the label to the panel state, so the image appears and
          // disappears with isDeactivated without explicit calls.
          overlayLabel = new JLabel(icon) {
            /* 
             * (non-Javadoc)
             * @see java.awt.Component#isVisible()
             */
            public boolean isVisible() { 
              return isDeactivated(); 
            }  
          };
          overlayLabel.setBounds(field.getParent().getX() + 25, field.getParent().getY() - 25, 100, 100);
          break;
        }
        
        case 2: {
          icon = new ImageIcon(getClass().getResource("/de/torlalor/invoice/resource/Invalid25.png"));
          // The invalid marker shows only while the panel is active, so a deactivated panel hides
          // its warnings.
          overlayLabel = new JLabel(icon) {
            /* 
             * (non-Javadoc)
             * @see java.awt.Component#isVisible()
             */
            public boolean isVisible() { 
              return isActive(); 
            }  
          };
          Container jpanel = ReceiverPanel.this.getParent();
          // Positioned from the offset of this panel's container plus the field's own y.
          overlayLabel.setBounds(jpanel.getX() + 25, jpanel.getY() + field.getY(), 75, 75);
          break;
        }
        default : {
        }
      }
      if (overlayLabel != null) { 
        add(overlayLabel);
      }
    }
  }

  /**
   * Internal class for the drop-down menu
   */
  class CommandAction extends AbstractAction {
    public void actionPerformed(ActionEvent ae) {
      // The command string is mapped to an action code; a command matching none of the four leaves
      // the current activation state as the code.
      int currentActionState = activationState;
      if (ae.getActionCommand().equals(activateCommand)) {
        currentActionState = ACTIVATE_ACTION;
      } else if (ae.getActionCommand().equals(deactivateCommand)) {
        currentActionState = DEACTIVATE_ACTION;
      } else if (ae.getActionCommand().equals(editCommand)) {
        currentActionState = EDIT_ACTION;
      } else if (ae.getActionCommand().equals(deleteCommand)) {
        currentActionState = DELETE_ACTION;
      }
      switch(currentActionState) {
        case ACTIVATE_ACTION: {
          // Activating puts the amount back into the transfer controller and hides the overlay.
          invoice.getTransferController().addTransferField(transferField);
          deactivatedGlass.setVisible(false);
          activationState = currentActionState;
          break;
        }
        case DEACTIVATE_ACTION: {
          // Deactivation is refused while OCR is pending or no document is loaded; the early
          // return also skips the repaint at the end.
          if (waitingForOCR || !documentPane.containsDocument()) {
            return;
          }
          invoice.getTransferController().removeTransferField(transferField);
          deactivatedGlass.setVisible(true);
          activationState = currentActionState;
          break;
        }
        case EDIT_ACTION: {
          // Editing the current panel does nothing; any other panel is made current and reloaded.
          if (current) {
            return;
          }
          reloadAndActivate();
          break;
        }
        case DELETE_ACTION: {
          // DocumentCloser is invoked as if clicked, with a null event.
          new DocumentCloser(ReceiverPanel.this).mouseClicked(null);
          activationState = currentActionState;
          break;
        }
        default: {}
      }
      // Repaints the whole fields panel so this panel's overlay and button icon reflect the new
      // state.
      invoice.getUI().getFieldsPanel().repaint();
    }
  }

  /**
   * 
   * @return panel number starting from 1
   */
  public int getFieldsPanelNumber() {
    return this.number;
  }
  
  /** 
   * @return the current document model
   */
  public DocumentModel getDocumentModel() {
    return this.documentModel;
  }
  
  /**
   * 
   * @param model current model
   */
  public void setDocumentModel(DocumentModel model) {
    this.documentModel = model;
  }
  /**
   * 
   * @param receiver the current receiver model 
   */
  public void setReceiver(Receiver receiver) {
    this.receiver = receiver;
  }
  
  /**
   * 
   * @return the current receiver model
   */
  public Receiver getReceiver() {
    return this.receiver;
  }
  
  /**
   * 
   * @return the current arrow button
   */
  public ArrowButton getButton() {
    return this.arrowButton;
  }
  
  /** 
   * Update the sequence number of the panel
   * @param number the new squence number
   */
  public void setNumber(int number) {
    // The arrow button is kept in step with the new number; positions are not recomputed here,
    // which is what updateLocation does.
    this.number = number;
    this.arrowButton.setNumber(number);
  }
  
  /**
   * get Sequence number
   * @return the sequence number
   */
  public int getNumber() {
    return this.number;
  }
 
  /**
   * Calculate the dynamic height of the panel
   * @see java.awt.Component#getHeight()
   */ 
  public int getHeight() { 
    // The panel reports its own height rather than its bounds: collapsed it is the static height
    // plus 15, expanded contentHeight plus 10, e.g. a contentHeight of 400 gives 410. Neighbour
    // placement in updateLocation and createPanel reads this value.
    if (arrowButton.isCollapsed()) {
      return (getStaticPanelHeight() + 15);
    }
    return this.contentHeight + 10;
  }

  /**
   * 
   * @return the panel containing the iban field
   */
  public JPanel getIbanPanel() {
    return this.ibanPanel;
  }
  
  /** 
   * @return the fixed panel width
   * @see java.awt.Component#getWidth()
   */
  public int getWidth() { 
    // Always 335 from the shared static, whatever bounds were set.
    return panelWidth;
  }
  
  /** 
   * @return arrow button of the panel
   */
  public ArrowButton getArrowButton() {
    return this.arrowButton; 
  }
  
  /**
   * @return field for name of the receiver
   */
  public SepaField getNameTextField() {
    return nameField;
  }

  /**
   * @return field for iban of the receiver
   */
  public SepaField getIbanTextField() {
    return ibanField;
  }
  
  /**
   * @return field for bic of the receiver
   */
  public SepaField getBicTextField() {
    return bicField;
  }

  /**
   * @return field for amount of the receiver
   */
  public TransferField getTransferTextField() {
    return transferField;
  }

  /**
   * @return first purpose field of the receiver
   */
  public SepaField getPurpose1TextField() {
    return purpose1Field;
  }
  
  /**
   * @return second purpose field of the receiver
   */
  public SepaField getPurpose2TextField() {
    return purpose2Field;
  }

  /**
   * @return third purpose field of the receiver
   */
  public SepaField getPurpose3TextField() {
    return purpose3Field;
  }

  /**
   * @return fourth purpose field of the receiver
   */
  public SepaField getPurpose4TextField() {
    return purpose4Field;
  }
  
  /**
   * 
   * @param currentField field of the current receiver panel
   * @return the next transaction field
   */
  public SepaField getNextField(SepaField currentField) {
    // Tab order is a ring: name, IBAN, BIC, transfer, purposes 1 to 4, then back to name. null
    // returns null, and a field not on this panel is returned unchanged.
    if (currentField == null) {
      return currentField;
    } else if (currentField.equals(nameField)) {
      return ibanField; 
    } else if (currentField.equals(ibanField)) {
      return bicField; 
    } else if (currentField.equals(bicField)){
      return transferField; 
    } else if (currentField.equals(transferField)) {
      return purpose1Field; 
    } else if (currentField.equals(purpose1Field)) {
      return purpose2Field; 
    } else if (currentField.equals(purpose2Field)) {
      return purpose3Field; 
    } else if (currentField.equals(purpose3Field)) {
      return purpose4Field; 
    } else if (currentField.equals(purpose4Field)) {
      return nameField; 
    } 
    return currentField;
  }
  
  /**
   * 
   * @param currentField field of the current receiver panel
   * @return the previous transaction field
   */
  public SepaField getPreviousField(SepaField currentField) {
    // Walks the same ring backwards, so name steps back to purpose 4.
    if (currentField == null) {
      return currentField;
    } else if (currentField.equals(nameField)) {
      return purpose4Field; 
    } else if (currentField.equals(ibanField)) {
      return nameField; 
    } else if (currentField.equals(bicField)) {
      return ibanField; 
    } else if (currentField.equals(transferField))  {
      return bicField; 
    } else if (currentField.equals(purpose1Field)) {
      return transferField; 
    } else if (currentField.equals(purpose2Field)) {
      return purpose1Field; 
    } else if (currentField.equals(purpose3Field)) {
      return purpose2Field; 
    } else if (currentField.equals(purpose4Field)) {
      return purpose3Field; 
    } 
    return currentField;
  }

  /**
   * @param type field type
   * @return the field of this panel for the given type or null
   */
  public SepaField getField(FieldType type) {
    SepaField mappingZone = null; 
    // The eight receiver types map to their fields in tab order; any other type gives null.
    switch(type.getIndex()) {
      case FieldType.RECEIVERNAME: { 
        mappingZone = nameField;
        break;
      } case FieldType.RECEIVERIBAN: {
        mappingZone = ibanField;
        break;
      } case FieldType.RECEIVERBIC: {
        mappingZone = bicField; 
        break;
      } case FieldType.RECEIVERTRANSFER: {
        mappingZone = transferField; 
        break;
      } case FieldType.RECEIVERPURPOSE1: {
        mappingZone = purpose1Field;
        break;
      } case FieldType.RECEIVERPURPOSE2: {
        mappingZone = purpose2Field;
        break;
      } case FieldType.RECEIVERPURPOSE3: {
        mappingZone = purpose3Field;
        break;
      } case FieldType.RECEIVERPURPOSE4: {
        mappingZone = purpose4Field;
        break;
      } default: {
      }
    }
    return mappingZone;
  }
  
  /**
   * Fills the fields from embedded zugferd data
   * @param zugferd embedded zugferd data
   */
  public void zugferdGenerated(String zugferd) {
    // The receiver model is replaced by the one read from the XML before any field is touched.
    this.receiver = XMLUtil.readDataFromZugferd(zugferd);
    Map<FieldType, TextSelector> selectors = new HashMap<FieldType, TextSelector>();
    
    // Only non-null values get a selector; each value is searched on the loaded pages, falling
    // back to a page-less selector that still carries the value.
    String data = this.receiver.getName();
    if (data != null) {
      selectors.put(FieldType.RECEIVER_NAME, findTextSelector(data, false));
    }
    data = this.receiver.getIban();
    if (data != null) {
      selectors.put(FieldType.RECEIVER_IBAN, findTextSelector(data, false));
    }
    data = this.receiver.getBic();
    if (data != null) {
      selectors.put(FieldType.RECEIVER_BIC, findTextSelector(data, false));
    }
    // The amount is normalised before searching and compared with normalised page text, so
    // 1.234,56 in the XML can match 1,234.56 on the page; both become 1234,56.
    data = this.receiver.getTransfer() == null ? null : normalizeAmount(this.receiver.getTransfer());
    if (data != null) {
      selectors.put(FieldType.RECEIVER_TRANSFER, findTextSelector(data, true));
    }
    data = this.receiver.getPurpose1();
    if (data != null) {
      selectors.put(FieldType.RECEIVER_PURPOSE1, findTextSelector(data, false));
    }
    data = this.receiver.getPurpose2();      
    if (data != null) {
      selectors.put(FieldType.RECEIVER_PURPOSE2, findTextSelector(data, false));
    }
    data = this.receiver.getPurpose3();
    if (data != null) {
      selectors.put(FieldType.RECEIVER_PURPOSE3, findTextSelector(data, false));
    }
    data = this.receiver.getPurpose4();
    if (data != null) {
      selectors.put(FieldType.RECEIVER_PURPOSE4, findTextSelector(data, false));
    }
    
    // With pages loaded, each page receives all selectors under an id zugferd1, zugferd2 and so
    // on; with none, the values go straight into the fields.
    List<PageModel> pageModels = this.documentModel.getAllPages();
    if (!pageModels.isEmpty()) {
      for (int i = 0; i < pageModels.size(); i++) {
        pageModels.get(i).getPage().addZugferdViews("zugferd" + (i + 1), selectors, this);
      }
    } else {
      applyTextSelectors(selectors);
    }
  }
  
  /**
   * 
   * @param selectors list buildt of the read data
   */
  private void applyTextSelectors(Map<FieldType, TextSelector> selectors) {
    // Each non-null selector writes its text into the matching field and marks it assigned;
    // selectors without a page still carry the searched value.
    for (FieldType type : selectors.keySet()) {
      TextSelector selector = selectors.get(type);
      if (selector != null) {
        SepaField mappingZone = null;
        switch(type.getIndex()) {
          case FieldType.RECEIVERNAME: { 
            mappingZone = getNameTextField();
            break;
          } case FieldType.RECEIVERIBAN: {
            mappingZone = getIbanTextField();
            break;
          } case FieldType.RECEIVERBIC: {
            mappingZone = getBicTextField(); 
            break;
          } case FieldType.RECEIVERTRANSFER: {
            mappingZone = getTransferTextField(); 
            break;
          } case FieldType.RECEIVERPURPOSE1: {
            mappingZone = getPurpose1TextField();
            break;
          } case FieldType.RECEIVERPURPOSE2: {
            mappingZone = getPurpose2TextField();
            break;
          } case FieldType.RECEIVERPURPOSE3: {
            mappingZone = getPurpose3TextField();
            break;
          } case FieldType.RECEIVERPURPOSE4: {
            mappingZone = getPurpose4TextField();
            break;
          } default: {
          }
        }
        mappingZone.setText(selector.getText());
        mappingZone.setAssigned(true);
      }
    }
  }
    
  /**
   * Normalize a read amount for fast comparison
   * @param text found and read number
   * @return normlized number
   */
  private String normalizeAmount(String text) {
    // Scans from the end: the rightmost comma or period becomes the single decimal comma and all
    // other separators are dropped. Traced: 1.234,56 gives 6, 5, then a comma, then 4, 3, 2, skips
    // the period, then 1, and reversed yields 1234,56; 1234 stays 1234.
    StringBuilder amount = new StringBuilder();
    boolean decSign = false;
    char[] chars = text.toCharArray();
    for (int i = chars.length-1; i >= 0; i--) {
      if (chars[i] == ',' || chars[i] == '.' ) {
        if (!decSign) {
          decSign = true;
          amount.append(',');
        }
        continue;
      }
      amount.append(chars[i]);
    }
    return amount.reverse().toString();
  }
  
  /**
   * Finds the text on the loaded pages that matches the search text
   * @param searchText searchtext
   * @param ignoreSpecialSigns normalize amount separators before comparing
   * @return the matching text selector, or one without page if nothing matches
   */
  private TextSelector findTextSelector(String searchText, boolean ignoreSpecialSigns) {
    // Fallback when nothing matches: the search text with no page, page 1 and an empty rectangle.
    TextSelector selector = new TextSelector(null, new LocatedText(searchText, 1, new Rectangle(), 0, 0), false);
    this.selectionController.removeSelectionListener(selector);
    boolean found = false;
    
    List<PageModel> pageModels = this.documentModel.getAllPages();
    // Pages are scanned in order, and each page's rectangles in HashMap key order, which is
    // unspecified; the first match ends both loops.
    for (int pageNumber = 0; pageNumber < pageModels.size() && !found; pageNumber++) {
      PageModel pageModel  = pageModels.get(pageNumber);
      ImagePage page  = pageModel.getPage();
      HashMap<Rectangle, String> locatedTextMap = pageModel.getTextRects();
      Iterator<Rectangle> rectIt = locatedTextMap.keySet().iterator();
      while (rectIt.hasNext() && !found) {
        Rectangle rect = rectIt.next();
        String text = locatedTextMap.get(rect);
        // The located text keeps the original page text even when the comparison below uses its
        // normalised form.
        LocatedText locatedText = new LocatedText(text, pageNumber + 1, rect, page.getNonZoomedWidth(), page.getNonZoomedHeight());
        // normalize amount text for easy comparison
        if (ignoreSpecialSigns) {
          text = normalizeAmount(text);
        }
        // Three tests in order: exact equality; the search text starting with this piece, then
        // extended along the line; and this piece containing the whole search text.
        if (text.equals(searchText)) {
          selector = new TextSelector(page, locatedText, false);
          found = true;
        } else if (searchText.startsWith(text)) {
          // read characters for a right combination within a line
          Rectangle2D finalBounds = null;
          TextSelector probeSelector = new TextSelector(page, new LocatedText(text, pageNumber + 1, rect, 0, 0), false);
          this.selectionController.removeSelectionListener(probeSelector);
          // Consecutive pieces from this one along the line are merged while each is part of the
          // search text. Example: searching DE12 3456 with pieces DE12 and 3456 unions both
          // bounds; a piece not found in the search text stops the merge.
          for (TextSelector lineSelector : pageModel.getLineFrom(probeSelector)) {
            if (!searchText.contains(lineSelector.getText())) {
              break;
            }
            if (finalBounds == null) {
              finalBounds = lineSelector.getBounds();
            } else {
              finalBounds = finalBounds.createUnion(lineSelector.getBounds());
            }
          }
          // Accepted only when the union grew beyond the first piece; a lone prefix piece does not
          // count as a match and the scan goes on.
          if (finalBounds != null && finalBounds.getWidth() != rect.getWidth()) {
            // The selector spans the merged bounds but carries the full search text rather than
            // the joined piece texts.
            locatedText = new LocatedText(searchText, pageNumber + 1, finalBounds.getBounds(), page.getNonZoomedWidth(), page.getNonZoomedHeight());
            selector = new TextSelector(page, locatedText, false);
            found = true;
          }
        } else if (text.contains(searchText)) {
          selector = new TextSelector(page, locatedText, false);
          found = true;
        }
      }
    }
    return selector;
  }

  /**
   * 
   * @return true if the preloading is done from another document or xfdf file
   */
  public boolean isXfdfPreloaded() {
    return this.xfdfPreloaded;
  }
  
  /** Set the ready state of external preloading
   * @param preloaded flag
   */
  public void setXFDFPreloaded(boolean preloaded) {
    // Passing false only clears the flag; the activation state is left as it is.
    this.xfdfPreloaded = preloaded;
    // Only receivers that were deactivated at the last exit are preloaded; they come back
    // deactivated, so they stay out of the total and are kept again at the next exit.
    if (preloaded) {
      this.invoice.getTransferController().removeTransferField(transferField);
      deactivatedGlass.setVisible(true);
      this.activationState = DEACTIVATE_ACTION;
    }
  }
  
  /** Calculate the static height based on the top panel
   * 
   * @return height of the visible part 
   */
  public int getStaticPanelHeight() {
    // Half the top panel height plus 7 once the top panel exists; before createPanel builds it,
    // the stored staticHeight is returned.
    if (topPanel != null) {
      return (topPanel.getHeight() / 2) + 7;
    } else {
      return this.staticHeight;  
    }
  }
  
  /** Handle a change of the field scale factor
   * @param event property change event 
   */
  public void propertyChange(PropertyChangeEvent event) {
    // Relayout happens only for a value different from the current one; the new value must be a
    // Float.
    if (PROPERTY_FIELD_SCALE_FACTOR.equals(event.getPropertyName())
        && this.scaleFactor != ((Float)event.getNewValue()).floatValue()) {
      scaleFactor = ((Float)event.getNewValue()).floatValue();
      refreshLayout();
    }
  }
  
  /**
   * Recomputes every bound from the new field height in the same top-to-bottom chain as
   * createPanel, then updates staticHeight and contentHeight and repositions this panel below its
   * upper neighbour.
   */
  private void refreshLayout() {
    this.nameField.setBounds(10, 23, 239, (int)(24 * scaleFactor));
    this.ibanField.setBounds(0, 15, 239, (int)(24 * scaleFactor));
    this.bicField.setBounds(10, 25, 240, (int)(24 * scaleFactor));
    this.transferField.setBounds(10, 25, 239, (int)(24 * scaleFactor));
    this.purpose1Field.setBounds(10, 26, 239, (int)(24 * scaleFactor));
    
    this.purpose2Label.setBounds(10, purpose1Field.getY() + purpose1Field.getHeight(), 239, 14);
    this.purpose2Field.setBounds(10, purpose1Field.getY() + purpose1Field.getHeight() + purpose2Label.getHeight(), 239, (int)(24 * scaleFactor));
    
    this.purpose3Label.setBounds(10, purpose2Field.getY() + purpose2Field.getHeight(), 239, 14);
    this.purpose3Field.setBounds(10, purpose2Field.getY() + purpose2Field.getHeight() + purpose3Label.getHeight(), 239, (int)(24 * scaleFactor));
    
    this.purpose4Label.setBounds(10, purpose3Field.getY() + purpose3Field.getHeight(), 239, 14);
    this.purpose4Field.setBounds(10, purpose3Field.getY() + purpose3Field.getHeight() + purpose4Label.getHeight(), 239, (int)(24 * scaleFactor));
    
    this.ibanPanel.setBounds(10, nameField.getY() + nameField.getHeight(), 259, ibanField.getHeight() + ibanLabel.getHeight() + 5);
    this.topPanel.setBounds(50, 2, 259, ibanPanel.getY() + ibanPanel.getHeight() + 5);
    this.contentPanel.setBounds(3, 3, 325, topPanel.getHeight());
    
    bicPanel.setBounds(51, topPanel.getHeight() + 8, 261, bicLabel.getHeight() + bicField.getHeight() + 20);
    transferPanel.setBounds(51, bicPanel.getY() + bicPanel.getHeight() + 3, 261, transferField.getY() + transferField.getHeight() + 10);
    purposePanel.setBounds(51, transferPanel.getY() + transferPanel.getHeight() + 3, 261, purpose4Field.getY() + purpose4Field.getHeight() + 10);
    this.doLayout();
    this.staticHeight = (topPanel.getHeight() / 2) + 3;
    this.contentHeight = purposePanel.getY() + purposePanel.getHeight();
    int y = 0;
    if (number > FIRST_PANEL_NUMBER) {
      y = fieldsPanel.getComponent(this.number - PANEL_INDEX_OFFSET).getY() + fieldsPanel.getComponent(this.number - PANEL_INDEX_OFFSET).getHeight();
    }
    // The height comes from getHeight, so a collapsed panel keeps its collapsed size.
    setBounds(0, y, FieldsPanel.FIELD_PANEL_WIDTH, getHeight());
    revalidate();
  }

  /**
   * Forward event to visible parent.
   * @see java.awt.event.MouseMotionListener#mouseDragged(java.awt.event.MouseEvent)
   */
  public void mouseDragged(MouseEvent me) {
    JCibScrollPane scrollPane = (JCibScrollPane)this.getParent().getParent().getParent();
    scrollPane.mouseDragged(me);
  }
  
  /**
   * Ignored
   * @see java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent)
   */
  public void mouseMoved(MouseEvent me) {}

  /**
   * 
   * @return embedded document
   */
  public DocumentPane getDocumentPane() {
    return this.documentPane;
  }
  /**
   * 
   * @return the metafiledriver for the current document 
   */
  public MetaFileDriver getMetaFileDriver() {
    // Created lazily if missing; a failure is traced and null is returned.
    if (this.metaFileDriver == null) {
      try {
        this.metaFileDriver = createNewDocumentDriver(this.invoice);
      } catch (Exception e) {
        JCibTrace.trace("JCibInvoiceSepa.getDocumentDriver: " + e.getMessage(), JCibTrace.LEVEL_ERROR, true);
      }
    }
    return this.metaFileDriver;
  }
  
  /**
   * Creates a new metafile driver for the document of this panel
   * @param invoice the current or parent invoice
   * @return the metafile driver for the current document 
   */
  public MetaFileDriver createNewDocumentDriver(JCibInvoiceSepa invoice) {
    // Replaces the stored driver as a side effect, so an earlier driver is no longer referenced by
    // this panel.
    this.metaFileDriver = new MetaFileDriver(invoice);
    return this.metaFileDriver;
  }

  
  /**
   * 
   * @return the selection controller for the containing elements 
   */
  public SelectionController getSelectionController() {
    return this.selectionController;
  }

  /**
   * 
   * @return the number of recognized iban values 
   */
  public int getIbanCount() {
    return this.ibanCount;
  }

  /**
   * 
   * @return the number of recognized bic values 
   */
  public int getBicCount() {
    return this.bicCount;
  }
  
  /**
   * Increment the iban counter
   */
  public void incrementIbanCount() {
    this.ibanCount++;
  }

  /**
   * Increment the bic counter
   */
  public void incrementBicCount() {
    this.bicCount++;
  }
  
  /**
   * 
   * @param state true while waiting for OCR
   */
  public void setWaitingForOCR(boolean state) {
    // Only stored here; nothing is repainted, so the waiting frame shows at the next paintBorder.
    this.waitingForOCR = state;
  }
  
  /**
   * 
   * @return true while waiting for OCR
   */
  public boolean isWaitingForOCR() {
    return waitingForOCR;
  }
}
