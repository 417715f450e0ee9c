/*
 * A text field that reports its value trimmed, shows its error label only when the background is
 * set to red, and offers a right-click popup with copy and paste. Copy puts the selection on the
 * system clipboard with this field as owner. Paste replaces the whole text if the field shows only
 * the "insert please" placeholder, and otherwise splices the clipboard text into the current
 * selection. The error label passed to the constructor may be null.
 */
package de.torlalor.invoice.ui.sender;

import de.torlalor.invoice.UIProperties;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

public class SenderField extends JTextField implements MouseListener, ClipboardOwner {
	
	CopyAction copyAction;
	PasteAction pasteAction;
	JLabel label;
	
	public SenderField(JLabel label) {
		this.label = label;
		addMouseListener(this);
		copyAction = new CopyAction();
		pasteAction = new PasteAction();
	}

	@Override
	public String getText() {
		// Trimmed, so "  ab " reads as "ab". The paste logic below works on the untrimmed text,
		// which the selection offsets refer to.
		return super.getText().trim();
	}
	
	
	/**
	 * Red is never painted. It only reveals the label, and the previous colour stays. Any other
	 * colour hides the label and is applied. The null check covers fields built without a label
	 * and calls made before the constructor assigns it.
	 */
	@Override
	public void setBackground(Color bg) {
		boolean error = bg.equals(Color.RED);
		if(label!= null) {
			label.setVisible(error);
		}
		
		if(error) {
			return;
		}
		super.setBackground(bg);
	}
	
	@Override
	public void mouseClicked(MouseEvent e) {
		
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		
	}

	@Override
	public void mouseExited(MouseEvent e) {
		
	}

	/**
	 * A fresh popup replaces the previous one on every right press, so the copy item appears only
	 * while text is selected at that moment. The paste item is always offered.
	 */
	@Override
	public void mousePressed(MouseEvent e) {
		if (e.getButton() == MouseEvent.BUTTON3) { // right-click
			JPopupMenu popup = new JPopupMenu();
			this.setComponentPopupMenu(popup);
			
			if(getSelectedText() != null ) {
				JMenuItem copyMenuItem = new JMenuItem(
						UIProperties.getString("JCibInvoiceSepa.COPY"));
				copyMenuItem.addActionListener(copyAction);
				popup.add(copyMenuItem);
			}
			
			JMenuItem pasteMenuItem = new JMenuItem(
					UIProperties.getString("JCibInvoiceSepa.PASTE"));
			pasteMenuItem.addActionListener(pasteAction);
			popup.add(pasteMenuItem);
			
			
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		
	}
	
	public void setClipboardContents( String aString ){
		StringSelection stringSelection = new StringSelection( aString );
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		clipboard.setContents( stringSelection, this );
	}

	@Override
	public void lostOwnership( Clipboard aClipboard, Transferable aContents ) {
	}
	
	class PasteAction extends AbstractAction {

		@Override
		public void actionPerformed(ActionEvent e) {
			Toolkit toolkit = Toolkit.getDefaultToolkit();
			// THE CLIPBOARD THE CONTENT IS GOT FROM
			Clipboard clipBoard = toolkit.getSystemClipboard();

			// An empty clipboard or non-text content is skipped silently. Failures while reading
			// the data are only printed.
			Transferable contents = clipBoard.getContents(this);
			if (contents != null) {
				// DATAFLAVOR IS STRING
				if(contents.isDataFlavorSupported(DataFlavor.stringFlavor)){
					String data;
					try {
						//GET STRING FROM TRANSFERABLE INTERFACE
						data = (String)contents.getTransferData(DataFlavor.stringFlavor);
						//IF ONLY THE PLACEHOLDER IS SHOWN, REPLACE IT COMPLETELY
						
						String original = getText();
						if(original.equals(
								UIProperties.getString("JCibInvoiceSepaUI.INSERT_PLEASE"))) {
							setText(data);	
						} else{
							// Uses the untrimmed text because the selection offsets index it. Text
							// " ab" with "b" selected (2 to 3) and "x" pasted becomes " ax". With
							// no selection, start equals end and the data is inserted at the
							// caret.
							StringBuffer origBuffer = new StringBuffer(SenderField.super.getText());
							//REPLACE SELECTION WITH DATA FROM CLIPBOARD
							origBuffer.replace(getSelectionStart(),
									getSelectionEnd(),
									data);
							setText(origBuffer.toString());
						}
					} catch (Exception ufe) {
						ufe.printStackTrace();
					}
				}
			}
		}

	} 
	
	class CopyAction extends AbstractAction {
		
		@Override
		public void actionPerformed(ActionEvent e) {
			// Only offered when text is selected, so the clipboard receives that selection.
			setClipboardContents(getSelectedText());
		}
	
	} 
}
