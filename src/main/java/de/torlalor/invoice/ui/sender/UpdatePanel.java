/*
 * Builds the update settings tab from absolutely positioned components inside a titled border. Two
 * radios share one group, with automatic search selected by default, and there is an auto-download
 * checkbox, ticked by default, and an update-now button. The radios and the button send their
 * MainWindow command constants to the window's action controller, and the checkbox reports to its
 * change controller, so both controllers must exist before construction. The latest-version label
 * and the loading panel are built lazily by their getters, added hidden, and overlap in the same
 * area, so callers toggle which one is visible.
 */
package de.torlalor.invoice.ui.sender;

import de.torlalor.invoice.UIProperties;

import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

public class UpdatePanel extends JPanel{

	MainWindow mainWindow;

	private ButtonGroup buttonGroup;
	
	private JRadioButton updateAutoSearchRadio;
	
	private JRadioButton updateManualSearchRadio;
	
	private JCheckBox updateAutoDownloadCheckbox;
	
	private JButton updateNowButton;
	
	private JLabel latestVersionLabel;
	
	private JLabel updateLoadingLabel;
	
	private JPanel updateLoadingPanel;
	
	public UpdatePanel(MainWindow mainWindow) {
		this.mainWindow = mainWindow;
		createUpdatePanel(mainWindow.getActionController());
	}
	
	public void createUpdatePanel(
			MainWindow.ActionController actionController) {
		this.setBackground(Color.WHITE);
		// Height follows the dialog height minus 68. With a null layout, every child needs
		// explicit bounds or it stays invisible at zero size.
		this.setBounds(0, 0, 575, SenderDialog.DIALOG_HEIGHT - 68);
		setLayout(null);

		JPanel updatePanel = new JPanel();
		updatePanel.setBorder(new TitledBorder(new LineBorder(new Color(0, 0,
				0)), UIProperties.getString("JCibInvoiceSepaUI.UPDATE"),
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		updatePanel.setAutoscrolls(true);
		updatePanel.setBackground(Color.WHITE);
		updatePanel.setBounds(20, 5, 555, 327);
		add(updatePanel);
		updatePanel.setLayout(null);

		buttonGroup = new ButtonGroup();
		updateAutoSearchRadio = new JRadioButton(UIProperties
				.getString("JCibInvoiceSepaUI.PERIODIC_UPDATE_SEARCH"));
		updateAutoSearchRadio.addActionListener(actionController);
		updateAutoSearchRadio.setActionCommand(MainWindow.radioAutoSearch_CMD);
		buttonGroup.add(updateAutoSearchRadio);
		
		updateAutoSearchRadio.setBackground(Color.WHITE);
		updateAutoSearchRadio.setBounds(20, 22, 500, 23);
		// setSelected fires no ActionEvent, so the controller does not see this default as a user
		// choice.
		updateAutoSearchRadio.setSelected(true);
		updatePanel.add(updateAutoSearchRadio);

		updateAutoDownloadCheckbox = new JCheckBox(UIProperties
				.getString("JCibInvoiceSepaUI.AUTO_UPDATE_DOWNLOAD"));
		updateAutoDownloadCheckbox.setBackground(Color.WHITE);
		updateAutoDownloadCheckbox.setBounds(38, 50, 500, 23);
		updateAutoDownloadCheckbox.setSelected(true);
		// The checkbox reports to the change controller. The radios and the button go to
		// actionController, told apart by their action commands.
		updateAutoDownloadCheckbox.addChangeListener(mainWindow
				.getChangeController());
		
		updatePanel.add(updateAutoDownloadCheckbox);

		updateManualSearchRadio = new JRadioButton(UIProperties
				.getString("JCibInvoiceSepaUI.MANUAL_UPDATE_SEARCH"));
		updateManualSearchRadio.addActionListener(actionController);
		updateManualSearchRadio.setActionCommand(MainWindow.radioManualSearch_CMD);
		buttonGroup.add(updateManualSearchRadio);
		updateManualSearchRadio.setBackground(Color.WHITE);
		updateManualSearchRadio.setBounds(20, 90, 500, 23);
		updatePanel.add(updateManualSearchRadio);

		updateNowButton = new JButton(UIProperties
				.getString("JCibInvoiceSepaUI.UPDATE_SEARCH_NOW"));
		updateNowButton.addActionListener(actionController);
		updateNowButton.setActionCommand(MainWindow.buttonUpdateNow_CMD);
		updateNowButton.setBounds(22, 130, 290, 23);
		updatePanel.add(updateNowButton);
		
		latestVersionLabel = getLatestVersionLabel();
		latestVersionLabel.setVisible(false);
		updatePanel.add(latestVersionLabel);

		updateLoadingPanel = getUpdateLoadingPanel();
		updateLoadingPanel.setVisible(false);
		updatePanel.add(updateLoadingPanel);

	}

	public JRadioButton getUpdateAutoSearchRadio() {
		return updateAutoSearchRadio;
	}
	
	public JRadioButton getUpdateManualSearchRadio() {
		return updateManualSearchRadio;
	}
	
	public JCheckBox getUpdateAutoDownloadCheckbox() {
		return updateAutoDownloadCheckbox;
	}
	
	/**
	 * Built on first call. The icon is resource path plus "ok_16.gif" and must exist on the
	 * classpath, because getResource returns null for a missing one.
	 */
	public JLabel getLatestVersionLabel() {
		if(latestVersionLabel==null) {
			String imageName = UIProperties
					.getString("JCibInvoiceSepa.RESOURCE_PATH")
					+ "ok_16.gif";
		ImageIcon icon = new ImageIcon(getClass().getResource(imageName));
		String infoPopup = UIProperties.getString("JCibInvoiceSepaUI.LATEST_VERSION_IN_USE");
		latestVersionLabel = new JLabel(infoPopup, icon, JLabel.LEFT);
		latestVersionLabel.setBounds(25, 170, 500, 23);
		}
		return latestVersionLabel;
	}
	
	/**
	 * Null until getUpdateLoadingPanel has run. The constructor runs it, so it is set afterwards.
	 * It starts empty for callers to fill with status text.
	 */
	public JLabel getUpdateLoadingLabel() {
	      return updateLoadingLabel;
	 }
	
	public JPanel getUpdateLoadingPanel() {
		if (updateLoadingPanel == null) {
			updateLoadingLabel = new JLabel();
			String imageName = UIProperties
					.getString("JCibInvoiceSepa.RESOURCE_PATH")
					+ "loading.gif";
			ImageIcon icon = new ImageIcon(getClass().getResource(imageName));
			JLabel loadingLabel = new JLabel(icon);

			updateLoadingPanel = new JPanel();
			updateLoadingPanel.setBackground(Color.WHITE);
			updateLoadingPanel.setBounds(45, 165, 400, 32);
			// One row, two columns, 15 px apart: the text label on the left and the animated icon
			// on the right.
			updateLoadingPanel.setLayout(new GridLayout(1, 2, 15, 0));
			updateLoadingPanel.add(updateLoadingLabel);
			updateLoadingPanel.add(loadingLabel);
		}
		return updateLoadingPanel;
	}
}
