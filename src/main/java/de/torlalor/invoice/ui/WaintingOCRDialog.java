/*
 * A panel that shows a message with the receiver panel's invoice number and a loading animation
 * while OCR data extraction runs. It counts as visible only while its receiver panel is current,
 * whatever setVisible was given. When ocrGenerated is called it takes itself out of its parent
 * container.
 */
package de.torlalor.invoice.ui;

import de.torlalor.invoice.util.ColorUtil;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class WaintingOCRDialog extends JPanel  implements WaitingOCRCallback {

	ReceiverPanel receiverPanel;
	 
	public WaintingOCRDialog(ReceiverPanel p) {
		
		setSize(325,75);
		setOpaque(false);
		receiverPanel = p;
		buildContent();
	}

	private void buildContent() {
		JPanel roundLabel = new JPanel();
		roundLabel.setBackground(ColorUtil.COLOR_SEPA_ORANGE);
		roundLabel.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
		JLabel message = new JLabel("Datenextraktion f\u00fcr Rechnung "+receiverPanel.getNumber()+" mit CIB ocr ...");
		message.setBackground(Color.WHITE);
		message.setOpaque(false);
		message.setFont(new Font("Tahoma", Font.PLAIN, 20));
		
		roundLabel.add(message);
		roundLabel.add(new JLabel(new ImageIcon(
				getClass().getResource("/de/torlalor/invoice/resource/loading.gif"))));
		roundLabel.setBorder(BorderFactory.createRoundedLineBorder(Color.RED.darker(),
				1,2));
		add(roundLabel);
	}

	@Override
	public void ocrGenerated() {
		// It must still be inside a container when this is called, because getParent() returns
		// null once it has been removed.
		getParent().remove(this);
	}
	
	@Override
	public boolean isVisible() {
		return receiverPanel.isCurrent();
	}
}
