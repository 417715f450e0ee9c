package de.torlalor.invoice.postprocessing;

import de.torlalor.invoice.JCibInvoiceSepa;
import de.torlalor.invoice.UIProperties;
import de.torlalor.invoice.model.Postprocessing;
import de.torlalor.invoice.ui.sender.MainWindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * The {@link PostprocessingController} controls the dialog
 * which is displayed after the user has exported the invoice.
 *
 */
public class PostprocessingController implements ActionListener 
{
	
	/***********************************************************************************************
	 * Properties.
	 **********************************************************************************************/
	/** The Constant SELECT_APP_CMD. */
	public static final String  SELECT_APP_CMD = "browseApp";
	
	/** The Constant SELECT_PATH_CMD. */
	public static final String SELECT_PATH_CMD = "browsePath";
	
	/** The Constant EXECUTE_CMD. */
	public static final String EXECUTE_CMD = "excecute";
	
	/** The Constant CANCEL_CMD. */
	public static final String CANCEL_CMD = "cancel";
	
	/** The Constant ASK_CMD. */
	public static final String ASK_CMD = "ask";
	
	/** the PostProcessing-Dialog */
	private PostprocessingDialog dialog;
	
	/** the {@link JCibInvoiceSepa} */
	private JCibInvoiceSepa sepa;

	/** path to the post processing application */
	private String applicationPath = "";
	
	/** flag for asking to display the post-processing dialog */
	private boolean asking = true; 
	
	/** boolean for exit the SEPA-creation */
	private boolean approved = false;
	
	/***********************************************************************************************
	 * Constructor.
	 **********************************************************************************************/
	/**
	 * Contructor.
	 * 
	 * @param sepa {@link JCibInvoiceSepa} 
	 * @param dialog {@link PostprocessingDialog}
	 */
	PostprocessingController(JCibInvoiceSepa sepa, PostprocessingDialog dialog)
	{
		
		this.sepa = sepa;
		this.dialog = dialog;
		// Starts from the stored path, which SELECT_APP_CMD may later replace.
		applicationPath = sepa.getApplicationSetting().getPostProcessingApplicationPath();
	}

	/***********************************************************************************************
	 * The Method actionPerformed reacts on all kinds of ActionEvents.
	 * 
	 * @param actionEvent the Event
	 **********************************************************************************************/
	@Override
	public void actionPerformed(ActionEvent actionEvent) 
	{
		String action = actionEvent.getActionCommand();
		if(actionEvent.getActionCommand().equals(SELECT_PATH_CMD))
		{
			/*Open the FileChooser for choosing a last-save-path*/
			JFileChooser fileChooser = new JFileChooser(System.getProperty("user.home"));
			fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			int option = fileChooser.showOpenDialog(dialog);
			if(option==JFileChooser.APPROVE_OPTION)
			{
				File newOptionFile = fileChooser.getSelectedFile();
				if(!newOptionFile.exists())
				{
					/*Offer creating the directory*/
					String quest = UIProperties.getString("JCibInvoiceSepaUI.CREATE_NOT_EXISTING_DIR");
					int ja = JOptionPane.showConfirmDialog(dialog, quest);
					if(ja == JOptionPane.YES_OPTION)
					{
						// mkdir creates only the last directory level. The path field changes when the
						// chosen directory exists or the user agrees to create it.
						newOptionFile.mkdir();
						dialog.savedPathTextField().setText(newOptionFile.getAbsolutePath());
					}
				} 
				else
				{
					dialog.savedPathTextField().setText(newOptionFile.getAbsolutePath());
				}
			}
		}
		else if(action.equals(SELECT_APP_CMD))
		{
			File flPath = new File(applicationPath);
			File file = chooseApplication(flPath);
			if(file != null)
			{
				dialog.getBankingAppRadioButton().setSelected(true);    
				// The full path is kept here, while the field shows only the file name.
				applicationPath = file.getAbsolutePath();
				dialog.getBankingAppField().setText(file.getName());
			}
		}
		else if(action.equals(MainWindow.radioDONOTHING_CMD))
		{
			// Only the display is cleared. applicationPath keeps its value and is still written on
			// execute.
			dialog.getBankingAppField().setText("");
		}
		else if(action.equals(MainWindow.radioStandardApp_CMD))
		{
			// Reloads the stored path, discarding any application picked earlier with the browse
			// button in this dialog.
			applicationPath = sepa.getApplicationSetting().getPostProcessingApplicationPath();
			if(applicationPath != null && !applicationPath.isEmpty())
			{
				String fileName = new File(applicationPath).getName();
				dialog.getBankingAppField().setText(fileName);
			}
			else
			{
				// If no application is stored, the user is asked for one. On cancel, the field and
				// the radio selection stay as they were.
				File file = chooseApplication(null);
				if(file != null)
				{
					applicationPath = file.getAbsolutePath();
					dialog.getBankingAppRadioButton().setSelected(true);
					dialog.getBankingAppField().setText(file.getName());
				}
			}
		}
		else if(actionEvent.getActionCommand().equals(EXECUTE_CMD))
		{
			// This is stored before the confirmation below, so it persists even if the user
			// answers no and stays in the dialog.
			sepa.getApplicationSetting().writeAskingForPostprocessing(asking);
			String actionToDo = dialog.getGroup().getSelection().getActionCommand();
			String title = UIProperties.getString("JCibInvoiceSepaUI.EXECUTE");
			String question = "";
			if(actionToDo.equals(MainWindow.radioStandardApp_CMD))
			{
				if(applicationPath.isEmpty())
				{
					question = UIProperties.getString("JCibInvoiceSepaUI.NO_BANKING_APPLICATION");
				}
			}
			if(!question.isEmpty())
			{
				question += "\n"+UIProperties.getString("JCibInvoiceSepaUI.CONTINUE_TO_SAVE_ONLY")+"\n";
				question += UIProperties.getString("JCibInvoiceSepaUI.CONTINUE_OR_ADD_DATA");
				int ja = JOptionPane.showConfirmDialog(dialog, question, title, JOptionPane.YES_NO_OPTION);
				// On "no" the dialog stays open and approved keeps its value.
				if(ja != JOptionPane.YES_OPTION)
					return;
				// Continuing without an application path falls back to saving only.
				actionToDo = MainWindow.radioDONOTHING_CMD;
			}
			// applicationPath is written whatever action is chosen, including do-nothing.
			Postprocessing postprocessing = new Postprocessing(dialog.getSavedLocation(),actionToDo,applicationPath,"");
			postprocessing.setOpenSaveLocation(dialog.isOpenSaveLocation());
			postprocessing.setConvertUmlaute(dialog.isConvertUmlaute());
			postprocessing.setOpenPostProcessing(dialog.isDisplayDialog());
			sepa.getApplicationSetting().writePostProcessing(postprocessing);
			dialog.dispose();
			// Only this branch sets approved to true. Cancel or closing the window leaves it
			// false.
			approved = true;
		}
		else if(actionEvent.getActionCommand().equals(CANCEL_CMD))
		{
			dialog.dispose();
			approved = false;
		}
		else if(actionEvent.getActionCommand().equals(ASK_CMD))
		{
			// The box means "no longer ask", so asking is its inverse.
			asking = !((JCheckBox)actionEvent.getSource()).getModel().isSelected();
		}
	}

	/***********************************************************************************************
	 * Returns true if export was approved
	 * 
	 * @returns true approved
	 **********************************************************************************************/
	public boolean isApproved() 
	{
		return approved;
	}

	/***********************************************************************************************
	 * Returns the selected postproccesing-application
	 * 
	 * @param dirPath the preselected file in the chooser
	 * @returns the choosen application
	 **********************************************************************************************/
	private File chooseApplication(File  dirPath) 
	{
		File file = null;
		// ProgramFiles is a Windows environment variable. When it is unset, the chooser opens at
		// its default directory.
		JFileChooser chooser = new JFileChooser(System.getenv("ProgramFiles"));

		chooser.setSelectedFile(dirPath);
		int option = chooser.showOpenDialog(dialog);
		if(option == JFileChooser.APPROVE_OPTION)
		{
			file = chooser.getSelectedFile();
		}
		return file;
	}
}
