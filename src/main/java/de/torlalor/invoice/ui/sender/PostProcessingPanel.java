/*
 * Builds a fixed-layout panel of output and after-saving options: umlaut conversion, save
 * location, whether to open the save folder or show post-processing options, and a pair of radio
 * buttons choosing what happens after saving. The constructor takes every controller and the
 * default save location from the given MainWindow, so the window must supply them before this
 * panel is created. Check boxes report to the window's change controller, while the browse buttons
 * and radio buttons send MainWindow action commands to its action controller.
 * getPostProcessingState joins the current values into one string, and the getters and setters
 * hand out the components themselves.
 */
package de.torlalor.invoice.ui.sender;

import de.torlalor.invoice.UIProperties;

import java.awt.Color;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

/**
 * Manages and contains all GUI components for the PostProcessingPanel
 */
public class PostProcessingPanel extends JPanel
{
	/**
	 * Makes the two radio buttons mutually exclusive; its selection decides which action command
	 * getPostProcessingState appends.
	 */
	private ButtonGroup processingGroup;
	private JRadioButton doNothingRadio;
	private JRadioButton bankingAppOpenRadio;
	private JButton bankingAppOpenButton;
	private JTextField bankingAppField;
	private JCheckBox openPostProcessingCheckBox;
	private JCheckBox openDirectoryCheckBox;
	private JCheckBox convertUmlauteCheckBox;
	private JTextField saveLocationField;
	/**
	 * Source of the controllers, key listener and default save location used while the components
	 * are built.
	 */
	MainWindow mainWindow;
	
	public PostProcessingPanel(MainWindow mainWindow)
	{
		this.mainWindow = mainWindow;
		
		createPostProcessingPanel(mainWindow.getActionController());
	}
	
	/**
	 * Every child is placed at absolute pixel bounds inside a null layout, so moving or resizing
	 * one component means adjusting its neighbours by hand.
	 */
	public void createPostProcessingPanel(MainWindow.ActionController actionController) {

		setBorder(new TitledBorder(new LineBorder(new Color(0, 0, 0)), UIProperties.getString("JCibInvoiceSepaUI.POST_PROCESSING"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        setBackground(Color.WHITE);
        setBounds(10, 203, 567, 175);
        setLayout(null);
        
        JLabel lblTextOutput = new JLabel(UIProperties.getString("JCibInvoiceSepaUI.TEXT_OUTPUT"));
        lblTextOutput.setBounds(10, 27, 152, 14);
        add(lblTextOutput);
        
        convertUmlauteCheckBox = new JCheckBox(UIProperties.getString("JCibInvoiceSepaUI.CONVERT_UMLAUTE"));
        convertUmlauteCheckBox.setBackground(Color.WHITE);
        convertUmlauteCheckBox.setBounds(166, 23, 208, 23);        
        convertUmlauteCheckBox.addChangeListener(mainWindow.getChangeController());
        add(convertUmlauteCheckBox);
        
        JLabel lblSaveLocation = new JLabel(UIProperties.getString("JCibInvoiceSepaUI.SAVE_LOCATION"));
        lblSaveLocation.setBounds(10, 57, 152, 14);
        add(lblSaveLocation);       
        
        // The text is taken once, when the panel is built; later changes to the window's default
        // save location do not reach this field.
        saveLocationField = new JTextField(mainWindow.getDefaultSaveLocation());
        saveLocationField.setColumns(10);
        saveLocationField.setBounds(170, 54, 350, 20);
        saveLocationField.addKeyListener(mainWindow.getKeyListener());
        add(saveLocationField);
        
        // The command is read only when the button fires, so setting it after adding the listener
        // makes no difference.
        JButton btnThreeDotsSaveLoc = new JButton(UIProperties.getString("JCibInvoiceSepaUI.THREE_DOTS"));
        btnThreeDotsSaveLoc.addActionListener(actionController);        
		btnThreeDotsSaveLoc.setActionCommand(MainWindow.browseSaveLocationCommand);
        btnThreeDotsSaveLoc.setBounds(530, 52, 26, 23);
        add(btnThreeDotsSaveLoc);
        
        JLabel lblAfterSaving = new JLabel(UIProperties.getString("JCibInvoiceSepaUI.AFTER_SAVING"));
        lblAfterSaving.setBounds(10, 88, 152, 14);
        add(lblAfterSaving);
        
        openDirectoryCheckBox = new JCheckBox(UIProperties.getString("JCibInvoiceSepaUI.OPEN_SAVE_LOCATION"));
        openDirectoryCheckBox.setBackground(Color.WHITE);
        openDirectoryCheckBox.setBounds(166, 84, 148, 23);        
        openDirectoryCheckBox.addChangeListener(mainWindow.getChangeController());
        add(openDirectoryCheckBox);
        
        openPostProcessingCheckBox = new JCheckBox(UIProperties.getString("JCibInvoiceSepaUI.SHOW_POSTPROCESSING_OPTIONS"));
        openPostProcessingCheckBox.setBackground(Color.WHITE);
        openPostProcessingCheckBox.setBounds(335, 84, 220, 23);        
        openPostProcessingCheckBox.addChangeListener(mainWindow.getChangeController());
        add(openPostProcessingCheckBox);

        //Button Group für PostProcess Einstellungen
        processingGroup = new ButtonGroup();

        // Selected from the start, so until the user picks the other option the state string ends
        // with MainWindow.radioDONOTHING_CMD.
        doNothingRadio = new JRadioButton(UIProperties.getString("JCibInvoiceSepaUI.DO_NOTHING"));        
        doNothingRadio.addActionListener(actionController);
        doNothingRadio.setActionCommand(MainWindow.radioDONOTHING_CMD);
        processingGroup.add(doNothingRadio);
        doNothingRadio.setBackground(Color.WHITE);
        doNothingRadio.setBounds(166, 111, 140, 23);
        doNothingRadio.setSelected(true);
        add(doNothingRadio);
        
        bankingAppOpenRadio = new JRadioButton(UIProperties.getString("JCibInvoiceSepaUI.OPEN_BANKING_APPLICATION"));
        bankingAppOpenRadio.addActionListener(actionController);
        bankingAppOpenRadio.setActionCommand(MainWindow.radioStandardApp_CMD);
        processingGroup.add(bankingAppOpenRadio);
        bankingAppOpenRadio.setBackground(Color.WHITE);
        bankingAppOpenRadio.setBounds(167, 138, 170, 23);
        add(bankingAppOpenRadio);        

        // Not editable, so the user cannot type a path here; its text changes only when code sets
        // it, for example through the component returned by getBankingAppField.
        bankingAppField = new JTextField();
        bankingAppField.setEditable(false);
        bankingAppField.setBackground(Color.WHITE);
        bankingAppField.setColumns(10);
        bankingAppField.setBounds(339, 138, 181, 20);
        bankingAppField.addKeyListener(mainWindow.getKeyListener());
        add(bankingAppField);
        
        bankingAppOpenButton = new JButton(UIProperties.getString("JCibInvoiceSepaUI.THREE_DOTS"));
        bankingAppOpenButton.addActionListener(actionController);
        bankingAppOpenButton.setActionCommand(MainWindow.browseStandardAppCommand);
        bankingAppOpenButton.setBounds(530, 136, 26, 23);
        add(bankingAppOpenButton);
	}

	/**
	 * Concatenates the panel's hashCode, the save path, the open-directory, convert-umlaute and
	 * show-options flags as "true" or "false" in that order, the banking application text and the
	 * selected radio's command. For example, path C:\out with only the first box checked, an empty
	 * application field and the default radio gives the hash digits, then "C:\outtruefalsefalse",
	 * then the do-nothing command. The hash prefix depends on the object, so two panel objects
	 * give different strings even with equal settings.
	 */
	public String getPostProcessingState() {
		String state = "" + hashCode();		
		state += saveLocationField.getText();
		state += openDirectoryCheckBox.isSelected();
		state += convertUmlauteCheckBox.isSelected();
		state += openPostProcessingCheckBox.isSelected();
		state += bankingAppField.getText();
		
		// No selection exists only if it was cleared or setProcessingGroup installed a group with
		// nothing selected; then no command is appended.
		if(processingGroup.getSelection() != null)
			state += processingGroup.getSelection().getActionCommand();
		
		return state;
	}

	public JTextField getSaveLocationField() {
		return saveLocationField;
	}
	
	/**
	 * Replaces only the reference: the field already added to the panel stays on screen, while
	 * getPostProcessingState and getSaveLocationField then use the new one.
	 */
	public void setSaveLocationField(JTextField saveLocationField) {
		this.saveLocationField = saveLocationField;
	}
	
	public JCheckBox getConvertUmlauteCheckBox() {
		return convertUmlauteCheckBox;
	}

	public JCheckBox getOpenDirectoryCheckBox() {
		return openDirectoryCheckBox;
	}

	public JCheckBox getOpenPostProcessingCheckBox() {
		return openPostProcessingCheckBox;
	}

	public ButtonGroup getProcessingGroup() {
		return processingGroup;
	}
	
	/**
	 * Like the other setters, this swaps the reference only; the radio buttons stay registered
	 * with the group created in createPostProcessingPanel.
	 */
	public void setProcessingGroup(ButtonGroup processingGroup) {
		this.processingGroup = processingGroup;
	}

	public JRadioButton getDoNotingRadio() {
		return doNothingRadio;
	}

	public JRadioButton getBankingAppOpenRadio() {
		return bankingAppOpenRadio;
	}
	
	public void setBankingAppOpenRadio(JRadioButton bankingAppOpenRadio) {
		this.bankingAppOpenRadio = bankingAppOpenRadio;
	}
	
	public JButton getBankingAppOpenButton() {
		return bankingAppOpenButton;
	}
	
	public void setBankingAppOpenButton(JButton bankingAppOpenButton) {
		this.bankingAppOpenButton = bankingAppOpenButton;
	}

	public JTextField getBankingAppField() {
		return bankingAppField;
	}
	
	public void setBankingAppField(JTextField bankingAppField) {
		this.bankingAppField = bankingAppField;
	}
	
}
