/*
 * Builds a white panel, sized from SenderDialog.DIALOG_HEIGHT, that holds a version box, a box of
 * clickable support links, a scrollable read-only liability text loaded from a classpath resource,
 * and a license box with a company field and three key fields. The four license fields share one
 * focus listener, this panel, so leaving any of them runs checkLicense. checkLicense joins the key
 * parts, asks the viewer reached through mainWindow to validate them, and hands the result to
 * updateLicenseStatus. That method keeps the licensed flag in step with two status labels that
 * share one grid cell, so only one of them is visible at a time. The outer boxes use null layouts
 * with fixed pixel bounds, while the license box uses a GridBagLayout.
 */
package de.torlalor.invoice.ui.sender;

import de.torlalor.invoice.JCibInvoiceSepa;
import de.torlalor.invoice.UIProperties;
import de.torlalor.invoice.util.DesktopUtil;
import de.torlalor.invoice.util.VersionUtil;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URISyntaxException;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

public class InformationPanel extends JPanel implements FocusListener {
	
    /**
     * Supplies the key listener, the FillChecker context and, through
     * getSenderDialogManager().getViewer(), the license check itself.
     */
    MainWindow mainWindow;
	private JLabel licenseStatusInfo;
	private JTextField companyField;
	private JTextField keyField1;
	private JTextField keyField2;
	private JTextField keyField3;
	private JLabel licensedLabel;
	private JLabel notLicensedLabel;

	/**
	 * Mirrors which status label is visible; false matches the starting state, where
	 * notLicensedLabel shows and licensedLabel is hidden.
	 */
	private boolean licensed = false;
	
	/**
	 * mainWindow must be assigned before the build runs, because building the license fields reads
	 * it for the key listener and FillChecker.
	 */
	public InformationPanel(MainWindow mainWindow) {
		this.mainWindow = mainWindow;
		createInformationPanel(mainWindow.getActionController());				
	}

	/**
	 * Each call adds a fresh set of child components and repoints every field at the new ones, so
	 * it is meant to run once from the constructor.
	 */
	public void createInformationPanel(MainWindow.ActionController actionController) {
		setBackground(Color.WHITE);
		setBounds(0, 0, 575,  SenderDialog.DIALOG_HEIGHT - 68);
		// With a null layout only setBounds decides position and size; a child added without
		// bounds has zero size and does not show.
		setLayout(null);		
		
		JPanel panel = new JPanel();
		panel.setAutoscrolls(true);
		panel.setBackground(Color.WHITE);
		panel.setBounds(10, 5, 565, 350);
		add(panel);
		panel.setLayout(null);

        final JPanel panelInfo = new JPanel();
        // A null title font and color make the TitledBorder fall back to its default title font
        // and color.
        panelInfo.setBorder(new TitledBorder(new LineBorder(new Color(0, 0, 0)), UIProperties.getString("JCibInvoiceSepa.VERSION"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        panelInfo.setBackground(Color.WHITE);
        panelInfo.setBounds(10, 0, 285, 95);
        panel.add(panelInfo);
        panelInfo.setLayout(null);
        
        JLabel lblVersion = new JLabel(UIProperties.getString("JCibInvoiceSepa.DEFAULT_TITLE")+":");
        lblVersion.setBounds(10, 20, 105, 14);
        panelInfo.add(lblVersion);
        
        // Whatever string VersionUtil returns for JCibInvoiceSepa.class is shown unchanged.
        String version = VersionUtil.readVersionInfoInManifest(JCibInvoiceSepa.class);
        
        JLabel lblVersionInfo = new JLabel(version);
        lblVersionInfo.setBounds(115, 20, 125, 14);
        panelInfo.add(lblVersionInfo);
        
        JLabel lblCopyrightTitle = new JLabel(UIProperties.getString("JCibInvoiceSepa.COPYRIGHT_TITLE"));
        lblCopyrightTitle.setBounds(10, 44, 200, 14);
        panelInfo.add(lblCopyrightTitle);
        
        JLabel lblCibCopyrightProtection = new JLabel(UIProperties.getString("JCibInvoiceSepa.COPYRIGHT_PROTECTION"));
        lblCibCopyrightProtection.setBounds(10, 68, 240, 14);
        panelInfo.add(lblCibCopyrightProtection);
        final JPanel panelSupport = new JPanel();
        panelSupport.setBorder(new TitledBorder(new LineBorder(new Color(0, 0, 0)), UIProperties.getString("JCibInvoiceSepa.SUPPORT"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        panelSupport.setBackground(Color.WHITE);
        panelSupport.setBounds(305, 0, 260, 95);
        panel.add(panelSupport);
        panelSupport.setLayout(null);
                        
        // Each link label shows its URL as a tooltip, and the same string is what a click opens.
        String linkSupport = UIProperties.getString("JCibInvoiceSepa.FORUM_LINK");
        LinkLabel linkLabelSupport = new LinkLabel(UIProperties.getString("JCibInvoiceSepa.CIB_SUPPORT"), linkSupport);
        linkLabelSupport.setToolTipText(linkSupport);
        linkLabelSupport.setBounds(10, 20, 150, 14);
        panelSupport.add(linkLabelSupport);
        
        String linkSeparator = UIProperties.getString("JCibInvoiceSepa.LANDING_PAGE_SEPARATOR");
        LinkLabel linkLabelSeparator = new LinkLabel(UIProperties.getString("JCibInvoiceSepa.CIB_SEPARATOR"), linkSeparator);
        linkLabelSeparator.setToolTipText(linkSeparator);
        linkLabelSeparator.setBounds(10, 44, 150, 14);
        panelSupport.add(linkLabelSeparator);
        
        String linkNews = UIProperties.getString("JCibInvoiceSepa.NEWSLETTER_URL");
        LinkLabel linkLabelNews = new LinkLabel(UIProperties.getString("JCibInvoiceSepa.NEWSLETTER"), linkNews);
        linkLabelNews.setToolTipText(linkNews);		
		linkLabelNews.setBounds(10, 68, 150, 14);
		panelSupport.add(linkLabelNews);
					
		JScrollPane scrollLiability = new JScrollPane();
		scrollLiability.setViewportBorder(new LineBorder(new Color(0, 0, 0)));
		scrollLiability.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollLiability.setBackground(Color.WHITE);
		scrollLiability.setBorder(new TitledBorder(new LineBorder(new Color(0, 0, 0)), UIProperties.getString("JCibInvoiceSepa.LIABILITY_LIMITATION"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		scrollLiability.setBounds(10, 102, 555, 135 );
		panel.add(scrollLiability);
		
		// The fixed insets give 5 px of padding on the left, top and right and none at the bottom,
		// in place of whatever the border would report.
		JTextArea liabilityTextArea = new JTextArea() {

			@Override
			public Insets getInsets() {
				return new Insets(5,5,0,5);
			}			
			
		};
		
		liabilityTextArea.setBackground(Color.WHITE);
		liabilityTextArea.setAutoscrolls(false);
		liabilityTextArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
		
		// The property value is the name of a resource file, not the text itself; loading before
		// wrapping is switched on is harmless, since wrapping only affects display.
		loadCopyrightText(UIProperties.getString("JCibInvoiceSepa.COPYRIGHT_TEXT"), liabilityTextArea);
		
		// Together with the horizontal scrollbar set to never, long lines wrap at word boundaries
		// within the viewport width.
		liabilityTextArea.setWrapStyleWord(true);
		liabilityTextArea.setLineWrap(true);
		liabilityTextArea.setEditable(false);
		scrollLiability.setViewportView(liabilityTextArea);
		
		JPanel licensePanel = new JPanel();
		
		licensePanel.setBorder(new TitledBorder(new LineBorder(new Color(0, 0, 0)), UIProperties.getString("JCibInvoiceSepa.LICENCE_DATA"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		licensePanel.setBackground(Color.WHITE);
		licensePanel.setBounds(10, 247, 555, 100 );
		panel.add(licensePanel);
		
		// The seven columns all have weight 1.0 and share spare width equally; row weights of 0
		// keep the three rows at their preferred height.
		GridBagLayout gbl_licensePanel = new GridBagLayout();
		gbl_licensePanel.columnWidths = new int[]{0, 0, 0, 0, 0, 0, 0};
		gbl_licensePanel.rowHeights = new int[]{0, 0, 0};
		gbl_licensePanel.columnWeights = new double[]{1.0, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0};
		gbl_licensePanel.rowWeights = new double[]{0.0, 0.0, 0.0};
		licensePanel.setLayout(gbl_licensePanel);
		
		JLabel licenseStatusLabel = new JLabel(UIProperties.getString("JCibInvoiceSepa.LICENCE_STATUS"));
		licenseStatusLabel.setAlignmentX(LEFT_ALIGNMENT);
		GridBagConstraints gbc_lblNeuLabel = new GridBagConstraints();
		gbc_lblNeuLabel.anchor = GridBagConstraints.WEST;
		gbc_lblNeuLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblNeuLabel.insets = new Insets(0, 15, 5, 30);
		gbc_lblNeuLabel.gridx = 0;
		gbc_lblNeuLabel.gridy = 0;
		licensePanel.add(licenseStatusLabel, gbc_lblNeuLabel);		

		String resUrl = new String(UIProperties.getString("JCibInvoiceSepa.RESOURCE_PATH") + "ok_16.gif");
		// The icon is resolved through getClass().getResource from RESOURCE_PATH plus a file name.
		// This label starts hidden and sits in the same cell (1,0) as notLicensedLabel.
		licensedLabel = new JLabel(UIProperties.getString("JCibInvoiceSepa.LICENCE_PRO"), new ImageIcon(getClass().getResource(resUrl)), SwingConstants.LEFT);
		licensedLabel.setVisible(false);
		GridBagConstraints gbc_licenseInfo = new GridBagConstraints();
		gbc_licenseInfo.anchor = GridBagConstraints.WEST;
		gbc_licenseInfo.insets = new Insets(0, 15, 5, 150);
		gbc_licenseInfo.fill = GridBagConstraints.HORIZONTAL;
		// REMAINDER makes this the last cell of row 0, spanning to the end of the grid.
		gbc_licenseInfo.gridwidth = GridBagConstraints.REMAINDER;
		gbc_licenseInfo.gridx = 1;
		gbc_licenseInfo.gridy = 0;
		licensePanel.add(licensedLabel, gbc_licenseInfo);	

		resUrl = new String(UIProperties.getString("JCibInvoiceSepa.RESOURCE_PATH") + "Stop16.gif");		
		// Left visible, which matches licensed starting as false.
		notLicensedLabel = new JLabel(UIProperties.getString("JCibInvoiceSepa.LICENCE_FREEWARE"), new ImageIcon(getClass().getResource(resUrl)), SwingConstants.LEFT);
		GridBagConstraints gbc_notLicenseInfo = new GridBagConstraints();
		gbc_notLicenseInfo.anchor = GridBagConstraints.WEST;
		gbc_notLicenseInfo.insets = new Insets(0, 15, 5, 150);
		gbc_notLicenseInfo.fill = GridBagConstraints.HORIZONTAL;
		gbc_notLicenseInfo.gridwidth = GridBagConstraints.REMAINDER;
		gbc_notLicenseInfo.gridx = 1;
		gbc_notLicenseInfo.gridy = 0;
		licensePanel.add(notLicensedLabel, gbc_notLicenseInfo);		

		JLabel licenseHolderLabel = new JLabel(UIProperties.getString("JCibInvoiceSepa.LICENCE_HOLDER"));
		licenseHolderLabel.setAlignmentX(LEFT_ALIGNMENT);
		GridBagConstraints gbc_licenseHolderLabel = new GridBagConstraints();
		gbc_licenseHolderLabel.anchor = GridBagConstraints.WEST;
		gbc_licenseHolderLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_licenseHolderLabel.insets = new Insets(3, 15, 5, 30);
		gbc_licenseHolderLabel.gridx = 0;
		gbc_licenseHolderLabel.gridy = 1;
		licensePanel.add(licenseHolderLabel, gbc_licenseHolderLabel);		
		
		companyField = new JTextField();
		companyField.setMargin(new Insets(1,5,1,2));
		// The placeholder is real field text: checkLicense sends it as the company name if the
		// user never types, and resetLicenseInformations restores the same value.
		companyField.setText(FillChecker.PLEASE_FILL_IT);
		@SuppressWarnings("unused")
		FillChecker fillChecker = new FillChecker(mainWindow, companyField);
		
		GridBagConstraints gbc_companyField = new GridBagConstraints();
		gbc_companyField.insets = new Insets(2,15,5,150);
		gbc_companyField.fill = GridBagConstraints.HORIZONTAL;
		// A width of 5 spans columns 1 to 5, the same span as the three key fields and two dashes
		// in row 2.
		gbc_companyField.gridwidth = 5;
		gbc_companyField.gridx = 1;
		gbc_companyField.gridy = 1;
		licensePanel.add(companyField, gbc_companyField);
		companyField.setColumns(10);
		// Each of the four license fields gets mainWindow's key listener plus this panel as focus
		// listener; focusLost depends on the latter.
		companyField.addKeyListener(mainWindow.getKeyListener());
		companyField.addFocusListener(this);
		
		JLabel licenseKeyLabel = new JLabel(UIProperties.getString("JCibInvoiceSepa.LICENCE_KEY"));
		licenseKeyLabel.setAlignmentX(LEFT_ALIGNMENT);
		GridBagConstraints gbc_licenseKeyLabel = new GridBagConstraints();
		gbc_licenseKeyLabel.anchor = GridBagConstraints.WEST;
		gbc_licenseKeyLabel.insets = new Insets(4, 15, 5, 30);
		gbc_licenseKeyLabel.gridx = 0;
		gbc_licenseKeyLabel.gridy = 2;
		licensePanel.add(licenseKeyLabel, gbc_licenseKeyLabel);		
		
		// LicenseKeyField(4) ignores inserts once it holds 4 characters and trims setText input to
		// 4.
		keyField1 = new LicenseKeyField(4);
		keyField1.setMargin(new Insets(1,5,1,2));
		GridBagConstraints gbc_licenseKeyField = new GridBagConstraints();
		gbc_licenseKeyField.anchor = GridBagConstraints.WEST;
		gbc_licenseKeyField.insets = new Insets(0, 15, 0, 20);
		gbc_licenseKeyField.fill = GridBagConstraints.HORIZONTAL;
		gbc_licenseKeyField.gridx = 1;
		gbc_licenseKeyField.gridy = 2;
		licensePanel.add(keyField1, gbc_licenseKeyField);
		keyField1.setColumns(4);
		keyField1.addKeyListener(mainWindow.getKeyListener());
		keyField1.addFocusListener(this);
				
		// The separator is a label in its own grid column, at 24 pt derived from the label's
		// default font.
		JLabel minusLabel1 = new JLabel("—");
		minusLabel1.setFont(minusLabel1.getFont().deriveFont(24f));
		licenseKeyLabel.setAlignmentX(LEFT_ALIGNMENT);
		GridBagConstraints gbc_minusLabel1 = new GridBagConstraints();
		gbc_minusLabel1.anchor = GridBagConstraints.WEST;
		gbc_minusLabel1.insets = new Insets(0, 6, 0, 18);
		gbc_minusLabel1.gridx = 2;
		gbc_minusLabel1.gridy = 2;
		licensePanel.add(minusLabel1, gbc_minusLabel1);	
		
		keyField2 = new LicenseKeyField(4);
		keyField2.setMargin(new Insets(1,5,1,2));
		GridBagConstraints gbc_licenseKeyField2 = new GridBagConstraints();
		gbc_licenseKeyField2.anchor = GridBagConstraints.WEST;
		gbc_licenseKeyField2.insets = new Insets(0, 5, 0, 20);	
		gbc_licenseKeyField2.gridwidth = 1;
		gbc_licenseKeyField2.gridx = 3;
		gbc_licenseKeyField2.gridy = 2;
		licensePanel.add(keyField2, gbc_licenseKeyField2);
		keyField2.setColumns(4);
		keyField2.addKeyListener(mainWindow.getKeyListener());
		keyField2.addFocusListener(this);
		
		JLabel minusLabel2 = new JLabel("—");
		minusLabel2.setFont(minusLabel2.getFont().deriveFont(24f));
		licenseKeyLabel.setAlignmentX(LEFT_ALIGNMENT);
		GridBagConstraints gbc_minusLabel2 = new GridBagConstraints();
		gbc_minusLabel2.anchor = GridBagConstraints.WEST;
		gbc_minusLabel2.insets = new Insets(0, 5, 0, 10);

		gbc_minusLabel2.gridx = 4;
		gbc_minusLabel2.gridy = 2;
		licensePanel.add(minusLabel2, gbc_minusLabel2);			
			
		// This part accepts up to 8 characters, while the setColumns(7) below only sets its
		// preferred width.
		keyField3 = new LicenseKeyField(8);
		keyField3.setMargin(new Insets(1,5,1,2));
		GridBagConstraints gbc_licenseKeyField3 = new GridBagConstraints();
		gbc_licenseKeyField3.anchor = GridBagConstraints.WEST;
		gbc_licenseKeyField3.insets = new Insets(0, 15, 0, 150);	
		gbc_licenseKeyField3.fill = GridBagConstraints.HORIZONTAL;
		gbc_licenseKeyField3.gridx = 5;
		gbc_licenseKeyField3.gridy = 2;
		licensePanel.add(keyField3, gbc_licenseKeyField3);
		keyField3.setColumns(7);
		keyField3.addKeyListener(mainWindow.getKeyListener());
		keyField3.addFocusListener(this);

	}
	
	/**
	 * Reads a classpath resource under /de/torlalor/invoice/resource/ whose file name is the property
	 * value. Each line is appended with a trailing newline, using the platform default charset.
	 * Any failure, including a missing resource, is only printed, leaving the area empty or partly
	 * filled. The caret is then moved to 0 so the view opens at the top rather than the end.
	 */
	private void loadCopyrightText(String propertiesKey, JTextArea liabilityTextArea) {

		try{  
		
			// The leading slash resolves from the classpath root rather than this class's package;
			// for example, a value "x.txt" gives "/de/torlalor/invoice/resource/x.txt".
			BufferedReader br = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream("/de/torlalor/invoice/resource/"+propertiesKey)));
					
		    String text;
    
			while((text = br.readLine()) != null){
				
				liabilityTextArea.append(text);
				liabilityTextArea.append("\n");
			}
			
			br.close();
			
		}catch(Exception ex){
		         
			ex.printStackTrace();			
		}	
		
		liabilityTextArea.setCaretPosition(0);
	}

	/**
	 * Element 0 is the raw company text, and element 1 joins the key parts with hyphens. For
	 * example, "ABCD", "EFGH" and "1234ABCD" give "ABCD-EFGH-1234ABCD", while three empty fields
	 * give "--". The labels are updated before returning, so they match what the caller receives.
	 */
	public boolean checkLicense() {
		
		String[] licenseData = new String[2];
		licenseData[0] = companyField.getText();
		licenseData[1] = keyField1.getText() + "-" + keyField2.getText() + "-" + keyField3.getText();
		
		boolean licenseStatus = mainWindow.getSenderDialogManager().getViewer().checkLicense(licenseData);
		updateLicenseStatus(licenseStatus);
		
		return licenseStatus;
	}
	
	public void updateLicenseStatus(boolean status) {
	
		// Returning early when nothing changed avoids re-toggling; this relies on licensed
		// matching the visible label.
		if(status == licensed) {
			return;
		}

		if(status) {
			getNotLicensedLabel().setVisible(false);
			getLicensedLabel().setVisible(true);
		}else {
			getLicensedLabel().setVisible(false);
			getNotLicensedLabel().setVisible(true);
		}

		licensed = status;
	}

	public JTextField getLicenseCompanyField() {
		return companyField;
	}

	public JTextField getLicenseKeyField1() {
		return keyField1;
	}

	public JTextField getLicenseKeyField2() {
		return keyField2;
	}

	public JTextField getLicenseKeyField3() {
		return keyField3;
	}

	/**
	 * No license check runs here, so licensed and the status labels keep their previous state
	 * until a field next loses focus.
	 */
	public void resetLicenseInformations() {
		companyField.setText(FillChecker.PLEASE_FILL_IT);
		keyField1.setText("");
		keyField2.setText("");
		keyField3.setText("");
	}
	
	public JLabel getLicenseStatusInfo() {
		return licenseStatusInfo;
	}

	public JLabel getNotLicensedLabel() {
		return notLicensedLabel;
	}

	public JLabel getLicensedLabel() {
		return licensedLabel;
	}

	public void focusGained(FocusEvent event) {
	}

	/**
	 * The cast holds because this class registers the listener only on its four text fields. A
	 * check runs on every focus loss, even when no text changed.
	 */
	public void focusLost(FocusEvent event) {
		
		JTextField sourceField = (JTextField)event.getSource();
		
		if(sourceField.equals(companyField) || sourceField.equals(keyField1) || sourceField.equals(keyField2) || sourceField.equals(keyField3)) {
		
			licensed = checkLicense();		
		}		
	}
	
	/**
	 * A blue, underlined label that opens its URL in the desktop handler when clicked.
	 */
	class LinkLabel extends JLabel {
	     
		String url;
		private boolean hovered;
	    
	    public LinkLabel( String text, String url ) {
	        super( text );
	        this.url = url;
	        setForeground( Color.BLUE );
	        // The listener captures the constructor parameter url, which shadows the field, so
	        // reassigning the field later does not change where a click goes.
	        addMouseListener( new MouseAdapter() {
	            public void mouseClicked( MouseEvent e ) {
	                // getClickCount is at least 1 for any click, so every click opens the link;
	                // failures are only printed.
	                if ( e.getClickCount() > 0 ){
	                	try {
	                		DesktopUtil.openUrl(url);
	                	}catch(IOException ex) {
	                		ex.printStackTrace();
	                	}catch(URISyntaxException exc) {
	                		exc.printStackTrace();
	                	}
	                }
	            }
	    
	            public void mouseEntered(MouseEvent e) {
	                hovered = true;
	                // A component cursor only shows while the pointer is over that component, so
	                // no reset is needed on exit.
	                setCursor( Cursor.getPredefinedCursor( Cursor.HAND_CURSOR ) );
	                repaint();
	            }
	    
	            public void mouseExited(MouseEvent e) {
	                hovered = false;
	                repaint();
	            }
	        } );
	    }
	    
	    protected void paintComponent( Graphics g ) {
	        super.paintComponent( g );
	        // The underline runs from x 0 to the text width along the bottom pixel row, which
	        // assumes the text starts at the left edge, as it does for a text-only label in
	        // left-to-right layout.
	        int width = getFontMetrics( getFont() ).stringWidth( getText() );
	        g.drawLine( 0, getHeight() - 1, width, getHeight() - 1 );
	    }
	}
}
