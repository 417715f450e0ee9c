package de.torlalor.invoice.ui;

import de.torlalor.invoice.JCibInvoiceSepa;
import de.torlalor.invoice.UIProperties;
import de.torlalor.invoice.model.Receiver;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

/**
 * Diese Klasse schaltet die Iconic Sicht auf Normal um sobald
 * ein Dokument geschlossen wird
 */
public class DocumentCloser extends MouseAdapter {

	ReceiverPanel receiverPanel = null;

	public DocumentCloser (ReceiverPanel pReceiverPanel) {
		super();
		receiverPanel = pReceiverPanel;
	}

	@Override
	public void mouseClicked(MouseEvent e) {

		// Kein Dokument geladen, nichts zu schließen
		if (receiverPanel.getDocumentModel() == null)
			return;

		// Fetched before the panel may be removed below, because every later step works through
		// the main window.
		JCibInvoiceSepa mainWindow = receiverPanel.getDocumentPane().getViewer();

		if (receiverPanel.isPanelChanged()) {
			int result = JOptionPane.showConfirmDialog(mainWindow.getParentWindow(),
					UIProperties.getString("JCibInvoiceSepaUI.DATA_DISCARD_CLOSE_ANYWAY"),
					UIProperties.getString("JCibInvoiceSepaUI.CLOSE_DOCUMENT"),
					JOptionPane.YES_NO_OPTION);
			// Only "Yes" goes on to close it; "No" and a dialog closed without an answer keep the
			// document open.
			if (result != JOptionPane.YES_OPTION)
				return;
		}

		// Das eigentliche Schließen durchführen
		this.receiverPanel.getDocumentPane().closeCurrentDocument();
		// We have to make sure the model is ready for a potential next load
		this.receiverPanel.getDocumentModel().setLoaded(false);

		// Bei mehreren Dokumenten das Panel entfernen, sonst das einzige Panel leeren
		if (mainWindow.getReceiverPanelsList().size() > 1) {
			mainWindow.removeReceiverPanel(receiverPanel.getNumber());
			if (!mainWindow.containsDocument())
				mainWindow.getCurrentReceiverPanel().reloadAndActivate();

			mainWindow.setCurrentFileNameInTitle();
		}
		else {
			this.receiverPanel.clearAll();
			mainWindow.resetCurrentFileNameInTitle();

			// Pattern-Selection cleared
			if (mainWindow.getUI().getPatternPopup() != null)
				mainWindow.getUI().getPatternPopup().setSelectedPatternName(null);
		}

		// Deselect the selected pattern if it belongs to the closed receiver
		if (mainWindow.getUI().getPatternPopup() != null && mainWindow.getUI().getPatternPopup().getSelectedPattern() != null) {
			// The selected pattern name maps to a receiver. The selection is cleared only when
			// that receiver equals the closed panel's receiver, which the panel still holds after
			// its removal.
			Receiver pReceiver = mainWindow.getPatternModel().getPattern().get(mainWindow.getUI().getPatternPopup().getSelectedPattern());
			if (pReceiver != null && pReceiver.equals(receiverPanel.getReceiver()))
				mainWindow.getUI().getPatternPopup().getGroup().clearSelection();
		}

		// we need to readjust
		mainWindow.getUI().updateSplitPanel(mainWindow.getCurrentReceiverPanel());
		mainWindow.getCurrentReceiverPanel().expand();
	}
}
