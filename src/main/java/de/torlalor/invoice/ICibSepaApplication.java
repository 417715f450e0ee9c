package de.torlalor.invoice;

import de.torlalor.invoice.model.Account;
import de.torlalor.invoice.pattern.PatternModel;
import de.torlalor.invoice.ui.DocumentPane;
import de.torlalor.invoice.ui.JCibInvoiceSepaUI;
import de.torlalor.invoice.ui.SepaField;

/**
 * Interface for SEPArator implementations.
 */
public interface ICibSepaApplication extends ICibApplication {

	//
	// SEPArator action names
	//
	public static final String ACTION_ENABLED_SUFFIX = ".Enabled";

	/**
	 * Built from the action name "sepa-about" plus ACTION_ENABLED_SUFFIX.
	 */
	public static final String PROPERTY_SEPA_ABOUT_ENABLED = "sepa-about.Enabled";

	public static final String ACTION_SEPA_OPEN = "JCibAction.sepa-open";

	public static final String ACTION_SEPA_SENDER_DATA = "JCibAction.sepa-sender-data";

	public static final String ACTION_SEPA_PATTERN = "JCibAction.sepa-pattern";

	public static final String ACTION_SEPA_SAVE = "JCibAction.sepa-save";

	public static final String ACTION_SEPA_OUTPUT_TYPE = "JCibAction.sepa-output-type";

	public static final String ACTION_SEPA_ABOUT = "JCibAction.sepa-about";

	/**
	 * The ACTION_SEPA_ABOUT_* keys are the command name, a dot and a Swing Action key name.
	 * JCibSepaAction.getValue builds its lookup keys the same way.
	 */
	public static final String ACTION_SEPA_ABOUT_NAME = "JCibAction.sepa-about.Name";

	public static final String ACTION_SEPA_ABOUT_SHORTDESCRIPTION = "JCibAction.sepa-about.ShortDescription";

	public static final String ACTION_SEPA_ABOUT_LONGDESCRIPTION = "JCibAction.sepa-about.LongDescription";

	public static final String ACTION_SEPA_ABOUT_SMALLICON = "JCibAction.sepa-about.SmallIcon";

	public static final String ACTION_SEPA_ABOUT_MNEMONICKEY = "JCibAction.sepa-about.MnemonicKey";

	public static final String ACTION_SEPA_ABOUT_ACCELERATORKEY = "JCibAction.sepa-about.AcceleratorKey";

	DocumentPane getDocumentPane();

	/**
	 * Returns the UI instance of this application.
	 * 
	 * @return the JCibInvoiceSepaUI instance.
	 */
	JCibInvoiceSepaUI getUI();

	/**
	 * Sets the currently active SepaField for text offering
	 * @param entry null to clear it
	 */
	void setActiveSepaField(SepaField entry);

	/**
	 * Returns the field last passed to setActiveSepaField. It is null after the field has been
	 * cleared.
	 */
	SepaField getActiveSepaField();

	/**
	 * Sets the current account.
	 * 
	 * @param anAccount  null for no current account
	 */
	void setCurrentAccount(Account anAccount);

	PatternModel getPatternModel();
	
}
