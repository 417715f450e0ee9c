/*
 * Builds a panel of five language radio buttons in one ButtonGroup, each carrying a two-letter
 * language code as its action command and reporting changes to the MainWindow change controller.
 * Only the German and English buttons are enabled. On construction, the button matching the
 * default Locale's language is selected, which also notifies the controller because the listeners
 * are attached first. fillLanguagePanel sets the selection from a stored code, and
 * getLanguagesPanelState returns a string that changes with the selection.
 */
package de.torlalor.invoice.ui.sender;

import de.torlalor.invoice.UIProperties;

import java.awt.Color;
import java.util.Locale;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

public class LanguagesPanel extends JPanel {

    private MainWindow mainWindow;

	private ButtonGroup languageGroup;
	private JRadioButton germanyRadio;
	private JRadioButton englishRadio;
	private JRadioButton frenchRadio;
	private JRadioButton spanishRadio;
	private JRadioButton italianRadio;
	

	/**
	 * These are the visible button labels; the action commands are the code fields below, so a
	 * selection reads as "de", "en" and so on.
	 */
	public static final String german_CMD = "deutsch";
	public static final String english_CMD = "english";
	public static final String french_CMD = "français";
	public static final String spanish_CMD = "español";
	public static final String italian_CMD = "italiano";
	
	/**
	 * selectLanguageFromLocale compares these codes with contains and fillLanguagePanel with
	 * equals; the English flag file uses "gb" instead.
	 */
	String germanCode = "de";
	String englishCode = "en";
	String frenchCode = "fr";
	String spanishCode = "es";
	String italianCode = "it";

	public LanguagesPanel(MainWindow mainWindow) {
		this.mainWindow = mainWindow;
		createLanguagesPanel(mainWindow.getChangeController());
	}
	
	public void createLanguagesPanel(MainWindow.ChangeController changeController) {
		setBackground(Color.WHITE);
		setBounds(0, 0, 575,  SenderDialog.DIALOG_HEIGHT - 68);
		setLayout(null);		
		
		JPanel languagePanel = new JPanel();
		
		languagePanel.setBorder(new TitledBorder(new LineBorder(new Color(0, 0, 0)), UIProperties.getString("JCibInvoiceSepaUI.LANGUAGE_SETTING"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		languagePanel.setBackground(Color.WHITE);
		languagePanel.setBounds(20, 5, 555, 327);
		add(languagePanel);
		languagePanel.setLayout(null);
				
		JLabel lblChooseLanguage = new JLabel(UIProperties.getString("JCibInvoiceSepaUI.CHOOSE_LANGUAGE"));
		lblChooseLanguage.setBounds(20, 97, 170, 14);
		languagePanel.add(lblChooseLanguage);

		languageGroup = new ButtonGroup();
				
		germanyRadio = new JRadioButton(german_CMD);
		germanyRadio.setActionCommand(germanCode);
		germanyRadio.addChangeListener(changeController);
		languageGroup.add(germanyRadio);
		germanyRadio.setBackground(Color.WHITE);
		germanyRadio.setBounds(212, 93, 79, 23);
		languagePanel.add(germanyRadio);

		englishRadio = new JRadioButton(english_CMD);
		englishRadio.setActionCommand(englishCode);
		englishRadio.addChangeListener(changeController);
		languageGroup.add(englishRadio);
		englishRadio.setBackground(Color.WHITE);
		englishRadio.setBounds(212, 119, 82, 23);
		languagePanel.add(englishRadio);

		frenchRadio = new JRadioButton(french_CMD);
		frenchRadio.setActionCommand(frenchCode);
		frenchRadio.addChangeListener(changeController);
		// Disabled only blocks user clicks; selectLanguageFromLocale or fillLanguagePanel can
		// still select this button.
		frenchRadio.setEnabled(false);
		languageGroup.add(frenchRadio);
		frenchRadio.setBackground(Color.WHITE);
		frenchRadio.setBounds(212, 145, 95, 23);
		languagePanel.add(frenchRadio);
				
		spanishRadio = new JRadioButton(spanish_CMD);
		spanishRadio.setActionCommand(spanishCode);
		spanishRadio.addChangeListener(changeController);
		spanishRadio.setEnabled(false);
		languageGroup.add(spanishRadio);
		spanishRadio.setBackground(Color.WHITE);
		spanishRadio.setBounds(212, 171, 92, 23);
		languagePanel.add(spanishRadio);
		
		italianRadio = new JRadioButton(italian_CMD);
		italianRadio.setActionCommand(italianCode);
		italianRadio.addChangeListener(changeController);
		italianRadio.setEnabled(false);
		languageGroup.add(italianRadio);
		italianRadio.setBackground(Color.WHITE);
		italianRadio.setBounds(212, 197, 92, 23);
		languagePanel.add(italianRadio);
		
		// This runs after the change listeners are attached, so the initial selection already
		// fires a state change to the controller.
		selectLanguageFromLocale();
				
		addFlagIcon(languagePanel, germanCode, 93);
		addFlagIcon(languagePanel, "gb", 119);
		addFlagIcon(languagePanel, frenchCode, 145);
		addFlagIcon(languagePanel, spanishCode, 171);
		addFlagIcon(languagePanel, italianCode, 197);
		
	}
	
	/**
	 * The file name is the code plus ".png" under RESOURCE_PATH. A 22 px square is placed at x
	 * 315, right of the buttons, with y matching the radio row.
	 */
	private void addFlagIcon(JPanel panel, String countryCode, int y) {
		String resourcePath = UIProperties.getString("JCibInvoiceSepa.RESOURCE_PATH")+countryCode+".png";
		JLabel flag = new JLabel(new ImageIcon(getClass().getResource(resourcePath)));
		flag.setBounds(315, y, 22, 22);
		panel.add(flag);
	}
	
	private void selectLanguageFromLocale() {

		// getLanguage yields a lowercase code such as "de", or "" when none is set. The checks run
		// in the order de, fr, es, it, so "de" selects German while "" matches nothing and falls
		// through to English.
		String language = Locale.getDefault().getLanguage();

		if (language.contains(germanCode)) {

			languageGroup.setSelected(germanyRadio.getModel(), true);
		} else if (language.contains(frenchCode)) {

			languageGroup.setSelected(frenchRadio.getModel(), true);
		} else if (language.contains(spanishCode)) {

			languageGroup.setSelected(spanishRadio.getModel(), true);
		} else if (language.contains(italianCode)) {

			languageGroup.setSelected(italianRadio.getModel(), true);
		} else {
			// set english as default.
			languageGroup.setSelected(englishRadio.getModel(), true);
		}
	}

	public String getLanguagesPanelState() {
		// The string is the panel's identity hash plus the selected command. For example, hash
		// 12345 with German gives "12345de", and no selection gives "12345", so strings from the
		// same panel are equal only when the same code is selected.
		String languagePanelData = "" + hashCode();
	
		if(languageGroup.getSelection() != null)
			languagePanelData += languageGroup.getSelection().getActionCommand();	
		
		return languagePanelData;
	}
	
	/**
	 * Only an exact code match selects a button, and the group deselects the others; null or an
	 * unknown code leaves the current selection untouched.
	 */
	public void fillLanguagePanel(String language) {
		
		if(germanCode.equals(language)) {
			
			germanyRadio.setSelected(true);
			
		}else if(englishCode.equals(language)){
			
			englishRadio.setSelected(true);
		}else if(frenchCode.equals(language)){

			frenchRadio.setSelected(true);
		}else if(spanishCode.equals(language)){
		
			spanishRadio.setSelected(true);
		}else if(italianCode.equals(language)){
			
			italianRadio.setSelected(true);
		}
	}
	
	public ButtonGroup getLanguagesGroup() {
		return languageGroup;
	}
	/**
	 * Only the reference changes: the buttons stay registered in the old group, while
	 * getLanguagesPanelState reads the new one.
	 */
	public void setLanguagesGroup(ButtonGroup languagesGroup) {
		this.languageGroup = languagesGroup;
	}
	public JRadioButton getRadioGermany() {
		return germanyRadio;
	}
	public void setRadioGermany(JRadioButton radioGermany) {
		this.germanyRadio = radioGermany;
	}
	public JRadioButton getRadioEnglish() {
		return englishRadio;
	}
	public void setRadioEnglish(JRadioButton radioEnglish) {
		this.englishRadio = radioEnglish;
	}
	public JRadioButton getRadioFrench() {
		return frenchRadio;
	}
	public void setRadioFrench(JRadioButton radioFrench) {
		this.frenchRadio = radioFrench;
	}
	public JRadioButton getRadioSpanish() {
		return spanishRadio;
	}
	public void setRadioSpanish(JRadioButton radioSpanish) {
		this.spanishRadio = radioSpanish;
	}
	public JRadioButton getRadioItalian() {
		return italianRadio;
	}
	public void setRadioItalian(JRadioButton radioItalian) {
		this.italianRadio = radioItalian;
	}		
}
