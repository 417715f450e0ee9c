/*
 * Builds the modal dialog shown after export, where the user picks a save directory, either no
 * follow-up action or a banking application, and flags for umlaut conversion, opening the save
 * location and asking again. Stored Postprocessing settings preset the fields. Every button and
 * check box reports to one PostprocessingController. On Execute, the controller reads the state
 * back through this dialog's getters, stores it and disposes the dialog.
 */
package de.torlalor.invoice.postprocessing;

import de.torlalor.invoice.JCibInvoiceSepa;
import de.torlalor.invoice.UIProperties;
import de.torlalor.invoice.model.Postprocessing;
import de.torlalor.invoice.ui.sender.MainWindow;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * The {@link PostprocessingDialog} is the dialog which can open after exporting
 * an invoice.
 * 
 * Here the user can choose his post processing actions and save the data
 * in the settings.
 */
public class PostprocessingDialog extends JDialog 
{
	/** standard id for Java Serializable */
	private static final long serialVersionUID = 1L;
	
	/** the main application */
	JCibInvoiceSepa sepa;
	
	/** the {@link PostprocessingController}  */
	PostprocessingController controller;
	
	/** the field for the save location */
	private JTextField savedPathField;
	
	/** button for browsing for the save location */
	private JButton browsePathButton;
	
	/** the buttonGroup for the actions */
	private ButtonGroup buttonGroup;

	/** the radioButton for opening no application */
	private JRadioButton doNothingRadioButton;
	
	/** the radioButton for opening the banking-application */
	private JRadioButton bankingAppRadioButton;
	
	/** button for browsing for the application */
	private JButton browseAppButton;
	
	/** the field for the banking-application name */
	private JTextField bankingAppField;
	
	/** flag for opening the save-location */
	private JCheckBox openSaveLocationBox;
	
	/** flag for converting umlaute */
	private JCheckBox convertUmlauteBox;
	
	/** flag for displaying the PostProccessing-Dialog */
	private JCheckBox noLongerAskBox;
	
	/**
	 * the constructor
	 * 
	 * @param sepa the parenting {@link JCibInvoiceSepa}
	 */
	public PostprocessingDialog(JCibInvoiceSepa sepa)
	{
		// The parent window becomes the owner and is also the reference for centering below.
		super(sepa.getParentWindow());
		Window frame = sepa.getParentWindow();
		this.sepa = sepa;
		buttonGroup = new ButtonGroup();
		// The controller must exist before buildPanel, because every button and check box
		// registers it as its listener. It receives this dialog so it can read and fill the
		// fields.
		this.controller = new PostprocessingController(sepa,this);
		JPanel panel = buildPanel();
		add(panel);
		setResizable(false);
		// Because the dialog is modal, showing it blocks the caller until the controller disposes
		// it on Execute or Cancel.
		setModal(true);
		setTitle(UIProperties.getString("JCibInvoiceSepaUI.POSTPROCESSING_TITLE"));
		setSize(520, 245);
		// The dialog is centered over the parent but kept at least 32 px from the parent's
		// top-left corner. Example: a parent at (100,50) that is 400x600 gives x = 100 + max(32,
		// -60) = 132 and y = 50 + max(32, 177) = 227.
		setLocation(frame.getX() + Math.max(32, (frame.getWidth() - getWidth()) / 2), 
				    frame.getY() + Math.max(32, (frame.getHeight() - getHeight()) / 2));
	}

	/**
	 * builds the Panel
	 * 
	 * @return the final {@link JPanel}.
	 */
	private JPanel buildPanel() 
	{
		/* get account data */
		sepa.getCurrentAccount();
		// The stored settings preset the check boxes, the save location and the selected action
		// below. Before any are stored (no [PostProcessing] section) this is null.
		Postprocessing postprocessing = sepa.getApplicationSetting().loadPostProcessing();
		JPanel mainPanel = new JPanel();
		mainPanel.setBackground(Color.WHITE);
		GridBagLayout mainPanelLayout = new GridBagLayout();
		// The layout has four columns and nine rows. Column 1 takes most of the extra width
		// (weight 1.0 against 0.2 for column 0), and the browse buttons sit alone in column 3.
		mainPanelLayout.columnWidths = new int[]{0,40,0,0};
		mainPanelLayout.rowHeights = new int[]{0,0,0,0,0,0,0,0,0};
		mainPanelLayout.columnWeights = new double[]{0.2,1.0,0,0};
		mainPanel.setLayout(mainPanelLayout);

		/** Text-Output*/
		JLabel textLabel = new JLabel(UIProperties.getString("JCibInvoiceSepaUI.TEXT_OUTPUT"));
		GridBagConstraints labelC = new GridBagConstraints();
		labelC.gridwidth = 1;
		labelC.anchor = GridBagConstraints.WEST;
		labelC.fill = GridBagConstraints.HORIZONTAL;
		labelC.insets = new Insets(10,10,0,0);
		labelC.gridx = 0;
		labelC.gridy = 0;
		mainPanel.add(textLabel,labelC);

		/** Auto-Convert-Umlaute */
		convertUmlauteBox = new JCheckBox(UIProperties.getString("JCibInvoiceSepaUI.CONVERT_UMLAUTE"));
		convertUmlauteBox.setBackground(Color.WHITE);
		// The box stays unchecked when no settings are stored.
		convertUmlauteBox.setSelected(postprocessing != null && postprocessing.isConvertUmlaute());
		labelC = new GridBagConstraints();
		labelC.gridwidth = 2;
		labelC.insets = new Insets(10,1,0,0);
		labelC.anchor = GridBagConstraints.WEST;
		labelC.fill = GridBagConstraints.BOTH;
		labelC.gridx = 1;
		labelC.gridy = 0;
		mainPanel.add(convertUmlauteBox,labelC);

		/** Save-Location */
		JLabel saveLocationLabel = new JLabel(UIProperties.getString("JCibInvoiceSepaUI.SAVE_LOCATION"));
		labelC = new GridBagConstraints();
		labelC.gridwidth = 1;
		labelC.fill = GridBagConstraints.BOTH;
		labelC.insets = new Insets(5,10,0,0);
		labelC.gridx = 0;
		labelC.gridy = 1;
		mainPanel.add(saveLocationLabel,labelC);
		String savedLocation = postprocessing == null ? null : postprocessing.getSaveLocation(); 
		// A missing or empty stored location falls back to the user's home directory.
		if(savedLocation == null || savedLocation.isEmpty())
		{
			savedLocation = System.getProperty("user.home");
		}
		savedPathField = new JTextField(savedLocation);
		labelC = new GridBagConstraints();
		labelC.gridwidth = 2;
		labelC.insets = new Insets(10,5,5,5);
		labelC.anchor = GridBagConstraints.WEST;
		labelC.fill = GridBagConstraints.BOTH;
		labelC.gridx = 1;
		labelC.gridy = 1;
		mainPanel.add(savedPathField,labelC);
		/* button for selecting the save location */
		browsePathButton = new JButton(UIProperties.getString("JCibInvoiceSepaUI.THREE_DOTS"));
		browsePathButton.addActionListener(controller);
		// This command makes the controller open a directory chooser and write the result into
		// savedPathField.
		browsePathButton.setActionCommand(PostprocessingController.SELECT_PATH_CMD);
		labelC = new GridBagConstraints();
		labelC.gridwidth = 1;
		labelC.insets = new Insets(10,0,5,10);
		labelC.anchor = GridBagConstraints.EAST;
		labelC.fill = GridBagConstraints.HORIZONTAL;
		labelC.gridx = 3;
		labelC.gridy = 1;
		mainPanel.add(browsePathButton,labelC);

		/** Continue Transfer*/
		JLabel continueLabel = new JLabel(UIProperties.getString("JCibInvoiceSepaUI.CONTINUE_TRANSFER"));
		continueLabel.setHorizontalAlignment(SwingConstants.LEFT);
		labelC = new GridBagConstraints();
		labelC.fill = GridBagConstraints.HORIZONTAL;
		labelC.gridwidth = 4;
		labelC.insets = new Insets(10,10,10,5);
		labelC.gridx = 0;
		// Row 2 is left empty, as are rows 6 and 7, which gives vertical gaps between the groups.
		labelC.gridy = 3;
		mainPanel.add(continueLabel,labelC);

		/*RadioButton for doing nothing*/
		doNothingRadioButton = new JRadioButton(UIProperties.getString("JCibInvoiceSepaUI.DO_NOTHING"));
		doNothingRadioButton.addActionListener(controller);
		// The command is a MainWindow constant shared with the controller. On Execute, the
		// controller compares the selected button's command against it.
		doNothingRadioButton.setActionCommand(MainWindow.radioDONOTHING_CMD);
		buttonGroup.add(doNothingRadioButton);
		doNothingRadioButton.setBackground(Color.WHITE);
		doNothingRadioButton.setHorizontalAlignment(SwingConstants.LEFT);
		labelC = new GridBagConstraints();
		labelC.fill = GridBagConstraints.HORIZONTAL;
		labelC.insets = new Insets(0,10,5,5);
		labelC.gridx = 0;
		labelC.gridy = 4;
		mainPanel.add(doNothingRadioButton,labelC);

		/** Open-Save-Location*/
		openSaveLocationBox = new JCheckBox(UIProperties.getString("JCibInvoiceSepaUI.OPEN_SAVE_LOCATION"));
		openSaveLocationBox.setBackground(Color.WHITE);
		openSaveLocationBox.setSelected(postprocessing != null && postprocessing.isOpenSaveLocation());
		labelC = new GridBagConstraints();
		labelC.anchor = GridBagConstraints.CENTER;
		labelC.fill = GridBagConstraints.BOTH;
		labelC.insets = new Insets(0,1,5,5);
		labelC.gridwidth = 2;
		labelC.gridx = 1;
		labelC.gridy = 4;
		mainPanel.add(openSaveLocationBox,labelC);

		/*RadioButton for opening the banking-application*/
		bankingAppRadioButton = new JRadioButton(UIProperties.getString("JCibInvoiceSepaUI.OPEN_BANKING_APPLICATION"));
		bankingAppRadioButton.addActionListener(controller);
		bankingAppRadioButton.setActionCommand(MainWindow.radioStandardApp_CMD);
		// Both radio buttons share one group, so at most one is selected. The controller reads the
		// group's selection to decide the action.
		buttonGroup.add(bankingAppRadioButton);
		bankingAppRadioButton.setBackground(Color.WHITE);
		bankingAppRadioButton.setHorizontalAlignment(SwingConstants.LEFT);
		labelC = new GridBagConstraints();
		labelC.anchor = GridBagConstraints.WEST;
		labelC.fill = GridBagConstraints.BOTH;
		labelC.insets = new Insets(0,10,5,5);
		labelC.gridx = 0;
		labelC.gridy = 5;
		labelC.gridwidth = 1;
		mainPanel.add(bankingAppRadioButton,labelC);
		/* field for selecting a application */
		bankingAppField = new JTextField();
		// The field is read-only. Only the controller fills it, with the chosen file's name, while
		// the full path stays in the controller.
		bankingAppField.setEditable(false);
		bankingAppField.setBackground(Color.WHITE);
		bankingAppField.setColumns(25);
		labelC = new GridBagConstraints();
		labelC.anchor = GridBagConstraints.CENTER;
		labelC.fill = GridBagConstraints.BOTH;
		labelC.insets = new Insets(0,5,5,5);
		labelC.gridwidth = 2;
		labelC.gridx = 1;
		labelC.gridy = 5;
		mainPanel.add(bankingAppField,labelC);
		/* button for selecting a application */
		browseAppButton = new JButton(UIProperties.getString("JCibInvoiceSepaUI.THREE_DOTS"));
		browseAppButton.addActionListener(controller);
		browseAppButton.setActionCommand(PostprocessingController.SELECT_APP_CMD);
		labelC = new GridBagConstraints();
		labelC.anchor = GridBagConstraints.EAST;
		labelC.fill = GridBagConstraints.HORIZONTAL;
		labelC.insets = new Insets(0,0,5,10);
		labelC.gridx = 3;
		labelC.gridy = 5;
		labelC.gridwidth = 1;
		mainPanel.add(browseAppButton,labelC);
		/* checkbox for avoiding asking */
		noLongerAskBox = new JCheckBox(UIProperties.getString("JCibInvoiceSepaUI.NO_LONGER_ASK"));
		noLongerAskBox.addActionListener(controller);
		// The controller stores the inverse of this box's state as its asking flag.
		noLongerAskBox.setActionCommand(PostprocessingController.ASK_CMD);
		noLongerAskBox.setBackground(Color.WHITE);
		labelC = new GridBagConstraints();
		labelC.fill = GridBagConstraints.HORIZONTAL;
		labelC.insets = new Insets(10,10,5,5);
		labelC.gridx = 0;
		labelC.gridy = 8;
		mainPanel.add(noLongerAskBox,labelC);

		/* button for executing the selected actions */
		JButton executeButton = new JButton(UIProperties.getString("JCibInvoiceSepaUI.EXECUTE"));
		executeButton.setActionCommand(PostprocessingController.EXECUTE_CMD);
		executeButton.addActionListener(controller);
		labelC = new GridBagConstraints();
		labelC.fill = GridBagConstraints.HORIZONTAL;
		labelC.anchor = GridBagConstraints.EAST;
		labelC.insets = new Insets(15,0,10,5);
		labelC.gridx = 2;
		labelC.gridy = 8;
		mainPanel.add(executeButton,labelC);

		/* button for running no action */
		JButton cancelButton = new JButton(UIProperties.getString("JCibInvoiceSepa.CANCEL"));
		cancelButton.addActionListener(controller);
		cancelButton.setActionCommand(PostprocessingController.CANCEL_CMD);
		labelC = new GridBagConstraints();
		labelC.fill = GridBagConstraints.HORIZONTAL;
		labelC.anchor = GridBagConstraints.EAST;
		labelC.insets = new Insets(15,0,10,10);
		labelC.gridx = 3;
		labelC.gridy = 8;
		mainPanel.add(cancelButton,labelC);
		
		// Without stored settings, "do nothing" is preselected. A stored action that matches
		// neither button leaves both buttons unselected.
		String actionToDo = postprocessing == null ? doNothingRadioButton.getActionCommand():
									   				 postprocessing.getActionToDo();
		if(doNothingRadioButton.getActionCommand().equals(actionToDo))
		{
			buttonGroup.setSelected(doNothingRadioButton.getModel(), true);
		}
		else
		{
			if(bankingAppRadioButton.getActionCommand().equals(actionToDo))
			{
				buttonGroup.setSelected(bankingAppRadioButton.getModel(), true);
				// This branch is only reached with stored settings, because a null setting selects
				// "do nothing". The field shows only the file name.
				File app = new File(postprocessing.getApplicationPath());
				if(app != null)
				{
					bankingAppField.setText(app.getName());
				}
			}
		}
		return mainPanel;
	}

	public boolean isOpenSaveLocation() 
	{
		return openSaveLocationBox.getModel().isSelected();
	}

	public boolean isConvertUmlaute() 
	{
		return convertUmlauteBox.getModel().isSelected();
	}

	public boolean isDisplayDialog() 
	{
		// The value is inverted: a checked "no longer ask" box yields false, which the controller
		// passes to setOpenPostProcessing.
		return !noLongerAskBox.getModel().isSelected();
	}

	public JRadioButton getDoNothingRadioButton() 
	{
		return doNothingRadioButton;
	}

	public JRadioButton getBankingAppRadioButton() 
	{
		return bankingAppRadioButton;
	}

	public ButtonGroup getGroup() 
	{
		return buttonGroup;
	}

	public JTextField getBankingAppField() 
	{
		return bankingAppField;
	}

	public String getSavedLocation() 
	{
		// The raw text is returned, so a path typed by hand is used as is, just like one picked
		// with the chooser.
		return savedPathField.getText();
	}

	public PostprocessingController getPostProcessingController() 
	{
		return controller;
	}

	public JTextField savedPathTextField() 
	{
		// The controller writes the chosen or newly created directory into this field.
		return savedPathField;
	}
}
