/*
 * A Swing text field for one invoice field: it shows a placeholder label until text is bound, then
 * shows that text cleaned and spaced for its type. For receiver types it reacts to keys, mouse and
 * selection events. Picking a TextSelector or typing builds a LocatedText and hands it to the
 * receiver of its ReceiverPanel through bindToReceiver, while the delete label and textDeleted
 * undo that binding. Sender-type fields only run the sender data action when clicked. Colours,
 * insets and font size are recomputed on each call from the active and assigned flags and from
 * whether the text still equals the placeholder label, and most receiver paths need
 * setReceiverPanel to have been called first.
 */
package de.torlalor.invoice.ui;

import de.torlalor.invoice.JCibInvoiceSepa;
import de.torlalor.invoice.UIProperties;
import de.torlalor.invoice.model.LocatedText;
import de.torlalor.invoice.trace.JCibTrace;
import de.torlalor.invoice.util.ColorUtil;
import de.torlalor.invoice.util.ConverterUtil;
import de.torlalor.invoice.util.SepaUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

public class SepaField extends JTextField implements MouseListener,
		MouseMotionListener, SelectionListener, KeyListener {
	private static final long serialVersionUID = 1L;
	/**
	 * Decides the placeholder label, formatting, key filtering and which receiver property is
	 * bound. It stays null after the no-argument constructor, which setText and formatText
	 * tolerate.
	 */
	FieldType fieldType;
	/**
	 * Set when this field was the last one selected; it drives the yellow background, black text
	 * and the visibility of the delete and pin labels.
	 */
	boolean active; // select FieldType
	/**
	 * True once text has been bound; setAssigned leaves it untouched while the placeholder label
	 * is shown.
	 */
	boolean assigned;
	/**
	 * True after a key release leaves non-placeholder text; cleared again when the delete label is
	 * clicked.
	 */
	boolean changed;
	JCibInvoiceSepa sepaInvoice;

	Color assignedColor = ColorUtil.COLOR_SEPA_GREEN;
	Color activeColor = ColorUtil.COLOR_SEPA_YELLOW;

	private TextSelector textSelector;
	private JLabel deleteLabel;
	private ReceiverPanel.WarningGlass warningGlass;
	private boolean mousePressed;
	private boolean tabPressed;
	private boolean searched;
	private ReceiverPanel receiverPanel;
	private JToolTip toolTip;
	
	/**
	 * Also reserves room in getInsets, getWidth and getFont, so changing it shifts text, pin and
	 * label together.
	 */
	private int deleteLabelWidth = 23;
	private int deleteLabelHeight = 24;

	private PinLabel pinLabel;
	/**
	 * Base font, created lazily in getFont as Tahoma bold 11.
	 */
	private Font font;
	/**
	 * The text most recently bound to the receiver; the pin label copies its pinned state into it.
	 */
	private LocatedText locatedText;
	
	public SepaField() {

		super("");
	}

	/**
	 * Starts with the placeholder label as text. Focus traversal keys are disabled so that Tab
	 * reaches keyPressed, which moves between fields itself.
	 */
	public SepaField(FieldType fieldType) {
		super(FieldType.getLabel(fieldType));
		this.fieldType = fieldType;
		this.setFocusTraversalKeysEnabled(false);
	}

	/**
	 * Receiver fields get key and motion listeners and the pin label. Mandatory ones, except the
	 * receiver BIC, are light gray and the rest dark blue; sender fields are light gray and get no
	 * key listener.
	 */
	public SepaField(JCibInvoiceSepa sepa, FieldType fieldType) {
		this(fieldType);
		sepaInvoice = sepa;
		if (!fieldType.isSenderType()) {
			this.addKeyListener(this);
			this.addMouseMotionListener(this);
			addPinLabel();
			if (fieldType.isMandatory() && !fieldType.isReceiverBIC()) {
				this.setBackground(ColorUtil.COLOR_SEPA_LIGHTGRAY);
			} else
				this.setBackground(ColorUtil.COLOR_SEPA_DARKBLUE);
		} else {
			this.setBackground(ColorUtil.COLOR_SEPA_LIGHTGRAY);
		}
		this.addMouseListener(this);
		// Stays read-only until Left or Right is pressed in keyPressed.
		this.setEditable(false);
		this.setFont(font);
		
		if (fieldType.isReceiverBIC())
			setToolTipText(UIProperties.getString("JCibInvoiceSepaUI.RECEIVER_BIC_TOOLTIP"));
	}
	
	/**
	 * Keeps the delete label at the right edge. The first call creates the label and adds it to
	 * the parent, so the field must already have a parent when it is laid out.
	 */
	@Override
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		addDeleteLabel(x + width, y);
	}

	/**
	 * One tooltip instance is reused for the field's lifetime.
	 */
	public JToolTip createToolTip() {
		if (toolTip == null) {
			toolTip = new InvoiceTooltip();
		}
		return toolTip;
	}

	public void setReceiverPanel(ReceiverPanel receiverPanel) {
		this.receiverPanel = receiverPanel;
	}

	/**
	 * Without a panel the field counts as enabled; it is disabled while the owning panel is
	 * deactivated.
	 */
	public boolean isEnabled() {
		if (receiverPanel == null)
			return true;
		else if (receiverPanel.isDeactivated())
			return false;
		else
			return receiverPanel.equals(receiverPanel);
	}

	/**
	 * Setting the placeholder label clears the active and assigned flags. Any other text first
	 * removes the panel's warning, so that a warning added by formatText for the new text
	 * survives. Once this is a mandatory field and no mandatory field is empty, the panel's arrow
	 * button turns green.
	 */
	@Override
	public void setText(String text) {

		if (fieldType != null && text.equals(FieldType.getLabel(fieldType))) {
			setActive(false);
			setAssigned(false);
		} else if (receiverPanel != null) {
			receiverPanel.removeWarningGlass(this);					
		}
		super.setText(formatText(text));
		if (receiverPanel != null &&
				receiverPanel.isMandatoryField(this)) {
			// Once no mandatory field is empty, the arrow button is switched to green.
			if (receiverPanel.existEmptyMandatoryFields(null) == false) {	
				this.receiverPanel.getArrowButton().changeState(
						receiverPanel.getDocumentModel().getLoadingType(),
						ArrowButton.STATE_GREEN);
			}
		}

	}
	
	/**
	 * Receiver name and the four purpose fields lose trailing characters that are not letters,
	 * digits, '!', '?' or ')'. For example, "Invoice 42.," loses ',' and then '.', and stops at
	 * '2'. IBAN and BIC text is normalised and grouped, and every other type, as well as the
	 * placeholder label, passes through unchanged.
	 */
	private String formatText(String text) {
		String check = null;
		int len = 0;
		
		if (fieldType != null) {
			if (fieldType.isReceiverName()
					|| (fieldType.getIndex() >= FieldType.RECEIVERPURPOSE1 && fieldType.getIndex() <= FieldType.RECEIVERPURPOSE4)) {
				// Purpose remove trailing garbage
				len = text.length();
				// len > 1 keeps at least one character, so a lone "." is left as it is.
				while (len > 1) {
					check = text.substring(len - 1, len);
					if (check.matches("[^\\p{L}0-9!?)]*")) {
						len = len - 1;
						text = text.substring(0, len);
					} else {
						break;
					}
				}
			} else if (!text.equals(FieldType.getLabel(fieldType))) {
			if (fieldType.isReceiverIBAN() ||
					fieldType.isReceiverBIC()) { // IBAN, BIC
					
					// Lower-case l and t are read as the digit 1 before upper-casing. After that,
					// everything except A-Z and 0-9, including earlier group spaces, is dropped,
					// so reformatting already grouped text gives the same result.
					text = text.replaceAll("l", "1");
					text = text.replaceAll("t", "1").toUpperCase();
					text = text.replaceAll("[^A-Z0-9]", "");				
					if (fieldType.isReceiverIBAN()) {	
						// Groups of four from the start, with the remainder as the last group. For
						// example, 22 characters DE89370400440532013000 give DE89 3704 0044 0532
						// 0130 00, and empty text stays empty.
						int start = 0;
						int act = 0;
						int end = 0;
						int checkInt = 0;
						len = text.length();
						act = Math.min(4, len);
						check = text.substring(start, act);
						for (end = act + 4; end <= len; end = end + 4) {
							check = check + " " + text.substring(act, end);
							act = end;
						}
						if (act < len)
							check = check + " " + text.substring(act);
						text = check;
						
						// The grouped text is what gets checked. Results below 2 add a warning
						// through the receiver panel: 1, 0 and -1 each pick their own message.
						checkInt = SepaUtil.isIBAN(check);
						if (checkInt < 2) {
							String warningText = null;
							if (checkInt == 1) {
								warningText = "IBAN-Prüfsumme ungültig";
							} else if (checkInt == 0) {
								warningText = "Ungültige IBAN";
							} else if (checkInt == -1) {
								warningText = "IBAN enthält zu wenige Zeichen";
							}
							receiverPanel.addWarningGlass(this, warningText);	
						}
					} else if (fieldType.isReceiverBIC()) {
						// Four characters, then two-character groups up to the eighth character,
						// then the rest: ABCDDEFFXXX gives ABCD DE FF XXX, and ABC stays ABC.
						int end = 0;
						len = text.length();
						end = Math.min(4, len); // 4 Zeichen für Banken-Identifikation
						check = text.substring(0, end);
						end = end + 2; // Länderkennzeichen 2 Zeichen
						for (;end <= Math.min(8, len); end = end + 2) {
							check = check + " " +  text.substring(end - 2, end);
						}
						if (end - 2 < len)
							check = check + " " + text.substring(end - 2);
						text = check;
						int checkInt = SepaUtil.isBIC(check);
						// Results below 1 add a warning: 0 and -1 each pick their own message.
						if (checkInt < 1) {
							String warningText = null;
							if (checkInt == 0) {
								warningText = "Ungültige BIC";
							} else if (checkInt == -1) {
								warningText = "BIC enthält zu wenige Zeichen";
							}
							receiverPanel.addWarningGlass(this, warningText);	
						}
					}
				}
		}
		}
		return text;
	}
	
	/**
	 * While the delete label shows, the reported width shrinks by 16 (23/2 + 5). The pin label
	 * position and the font fitting in getFont are based on this width.
	 */
	public int getWidth() {
		if ((deleteLabel != null) && deleteLabel.isVisible())
			return super.getWidth() - deleteLabelWidth / 2 - 5;
		else
			return super.getWidth();
		
	}
	
	/**
	 * x is the field's right edge. The label starts 14 pixels left of it (23/2 + 3), so it
	 * overlaps the field's corner. It is created once and later calls only move it.
	 */
	public void addDeleteLabel(int x, int y) {
		if (deleteLabel != null) {
			Rectangle bounds = new Rectangle(x - deleteLabelWidth / 2 - 3, y,
					deleteLabelWidth, deleteLabelHeight);
			deleteLabel.setBounds(bounds);
		} else {
			ImageIcon icon = new ImageIcon(getClass().getResource(
					"/de/torlalor/invoice/resource/kreuz_22.png"));
			deleteLabel = new JLabel(icon) {
				@Override
				public boolean isVisible() {
					// Visible only on the active field with real text, so its visibility follows
					// the flags without any setVisible calls.
					if (active
							&& !SepaField.this.getText().equals(
									FieldType.getLabel(fieldType)))
						return true;
					else
						return false;
				}
			};

			deleteLabel.setBorder(new LineBorder(Color.GRAY));
			deleteLabel.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent arg0) {
					setText(FieldType.getLabel(fieldType));
					receiverPanel.getSelectionController()
							.fireTextDeletionEvent(SepaField.this);

					receiverPanel.getReceiver().setChanged(true);
					active = true;
					changed = false;
					setEditable(false);
					grabFocus();
					
					SwingUtilities.invokeLater(new Runnable() {
						
						public void run() {
							sepaInvoice.getUI().getFieldsPanel()
								.getReceiverPanelsContainer().repaint();							
						}
					} );
				}
			});
			Rectangle bounds = new Rectangle(x - deleteLabelWidth / 2 - 3, y,
					deleteLabelWidth, deleteLabelHeight);
			deleteLabel.setBounds(bounds);
			// Index 0 places the label first among the parent's children, so it is painted above
			// the field.
			getParent().add(deleteLabel, 0);
		}
	}

	/**
	 * Added as a child of the text field itself; PinLabel places itself at the right end.
	 */
	public void addPinLabel() {
		pinLabel = new PinLabel();
		add(pinLabel);
	}

	/**
	 * Placeholder or empty text uses the base 11-point font. Real text starts at bold 15. If its
	 * width plus the left inset and the delete-label room reaches the field width, the size drops
	 * one point at a time, down to no less than 9, until the text fits. Because it is recomputed
	 * on every call, the size follows the text as it is typed.
	 */
	@Override
	public Font getFont() {

		if (font == null)
			font = new Font("Tahoma", Font.BOLD, 11);
		Font result = font;
		if ((result != null) && (getDocument() != null) && (!getText().isEmpty())) {
			if ((fieldType != null) &&
					(!getText().equals(FieldType.getLabel(fieldType)))) {
				result = result.deriveFont(Font.BOLD, 15.0f);
				int labelLen = (int) new TextLayout("/" + getText(), result,
						new FontRenderContext(new AffineTransform(), true,
								false)).getBounds().getWidth()+ getInsets().left + deleteLabelWidth;
				float fontSize = result.getSize();
				if (labelLen >= getWidth()) {
					int fieldLen = getWidth();
					while ((labelLen > fieldLen) &&
							(fontSize>9)) {
						fontSize--;
						result = result.deriveFont(fontSize);
						labelLen = (int) new TextLayout(getText(), result,
								new FontRenderContext(new AffineTransform(), true,
										false)).getBounds().getWidth() + 
									getInsets().left + getInsets().right;
					}
				}			
			}
		}
		return result;
	}

	/**
	 * The left inset is always 8. The right inset is 8, or 23 with the delete label, plus 17 with
	 * the pin label: 25 with only the pin and 40 with both.
	 */
	@Override
	public Insets getInsets() {
		int labelRightInset = 8; // Inset rechts
		if (deleteLabel != null && deleteLabel.isVisible()) {
			labelRightInset = deleteLabelWidth;
		} 
		if ((pinLabel != null) && (pinLabel.isVisible())) {
			labelRightInset = labelRightInset + 17;
		}
		if ( labelRightInset != 8) // Inset rechts ist verändert
			return new Insets(0, 8, 0, labelRightInset);
		else
			return new Insets(0, 8, 0, 8);

	}

	/**
	 * Black while active or assigned, gray otherwise, whatever setForeground was given.
	 */
	public Color getForeground() {
		Color result = super.getForeground();
		if (active || assigned) {
			result = Color.BLACK;
		} else
			result = Color.GRAY;
		return result;
	}

	/**
	 * Yellow only when active and the panel is current and not deactivated; otherwise green when
	 * assigned, or else the colour set in the constructor. When active, this reads the receiver
	 * panel.
	 */
	public Color getBackground() {
		Color result = super.getBackground();
		if (active && !receiverPanel.isDeactivated() && receiverPanel.isCurrent())
			result = activeColor;
		else if (assigned)
			result = assignedColor;
		return result;
	}

	/**
	 * Ignores the given border and installs a rounded line border from the package's
	 * BorderFactory: black when assigned, gray otherwise. The colour is fixed at the moment the
	 * border is set.
	 */
	public void setBorder(Border b) {
		Color borderColor = Color.BLACK;
		if (!assigned)
			borderColor = Color.GRAY;
		super.setBorder(BorderFactory
				.createRoundedLineBorder(borderColor, 1, 4));
	}

	public boolean isAssigned() {
		return assigned;
	}

	/**
	 * While the placeholder label shows, the flag is kept and only a repaint happens.
	 */
	public void setAssigned(boolean assigned) {
		if (getText().equals(FieldType.getLabel(fieldType))) {
			repaint();
		} else {
			this.assigned = assigned;
			repaint();
		}
	}

	public boolean isActive() {
		return active;
	}

	/**
	 * validate and repaint pick up the insets, colours and label visibility, all of which depend
	 * on this flag.
	 */
	public void setActive(boolean active) {
		this.active = active;
		validate();
		repaint();
	}

	public boolean isChanged() {
		return changed;
	}

	public void setChanged(boolean changed) {
		this.changed = changed;
	}

	public ReceiverPanel.WarningGlass getWarningGlass() {
		return warningGlass;
	}

	public void setWarningGlass(ReceiverPanel.WarningGlass warningGlass) {
		this.warningGlass = warningGlass;
	}

	/**
	 * Focuses the field and notifies listeners, where fieldSelected leaves only this field active.
	 * It then records the field as current and repaints the panel.
	 */
	public void selectField() {
		grabFocus();
		receiverPanel.getSelectionController().fireFieldSelectionEvent(this);
		receiverPanel.getSelectionController().setCurrentSelectedField(this);
		receiverPanel.repaint();
	}

	/**
	 * Sender fields only run the sender data action. A click inside the visible pin toggles the
	 * pin. Otherwise, selection events fire only if the field already has focus.
	 */
	public void mouseClicked(MouseEvent e) {
		if (fieldType.isSenderType()) {
			sepaInvoice.getUI().getSenderDataAction().actionPerformed(null);
			return;
		} else if (pinLabel != null && pinLabel.isVisible()
				&& pinLabel.getBounds().contains(e.getPoint())) {
			pinLabel.mouseClicked(e);
			return;
		} else if (!fieldType.isSenderType()) {
			if (hasFocus()) {
				receiverPanel.getSelectionController()
						.fireFieldSelectionEvent(this);
				receiverPanel.getSelectionController()
						.setCurrentSelectedField(this);
			}
			receiverPanel.repaint();
		}
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if (fieldType.isSenderType())
			return;
		mousePressed = true;
		// A press on a field that shows a warning in a non-current panel first reloads and
		// activates that panel.
		if (!receiverPanel.isCurrent() && warningGlass != null) {
			receiverPanel.reloadAndActivate();
		}
		receiverPanel.mousePressed(e);
		receiverPanel.repaint();
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (fieldType.isSenderType())
			return;
		receiverPanel.mouseReleased(e);
	}

	@Override
	public void mouseEntered(MouseEvent e) {

	}

	@Override
	public void mouseExited(MouseEvent e) {
		if (fieldType.isSenderType())
			return;
		// mousePressed is cleared here, not in mouseReleased.
		mousePressed = false;
		receiverPanel.repaint();
	}

	/**
	 * Clearing the selector resets the old one first.
	 */
	public void setTextSelector(TextSelector textSelector) {
		if (textSelector == null && this.textSelector != null)
			this.textSelector.reset();
		this.textSelector = textSelector;
	}

	public TextSelector getTextSelector() {
		return textSelector;
	}

	/**
	 * Only the active field takes the new selector. A different previous selector is reset, its
	 * tooltip removed and the receiver marked changed.
	 */
	public void textSelected(SelectionListenerEvent selectionEvent) {
		if (active) {
			if (textSelector != null && !selectionEvent.getTextSelector().equals(textSelector)) {
				textSelector.reset();
				receiverPanel.getReceiver().setChanged(true);
				
				// Tooltip TextAbgleichAssistent entfernen
				if (textSelector.getToolTip() != null)
					textSelector.resetToolTip();
			}
			textSelector = selectionEvent.getTextSelector();
		}
	}
	

	/**
	 * Every field receives every selection event; only the field named in it stays active.
	 */
	public void fieldSelected(SelectionListenerEvent selectionEvent) {
		setActive(this.equals(selectionEvent.getField()));
		receiverPanel.repaint();
	}

	/**
	 * Only the field named in the event unbinds its type from the receiver and drops its selector.
	 */
	public void textDeleted(SelectionListenerEvent selectionEvent) {
		if (selectionEvent.getField().equals(this)) {
			receiverPanel.getReceiver().unbind(fieldType);
			assigned = false;
			setTextSelector(null);
		}
	}

	@Override
	public String toString() {
		return fieldType.getTextType();
	}

	public FieldType getType() {
		return fieldType;
	}
	
	public void setType(FieldType type) {
		this.fieldType = type;
	}
	
	public void unBindType() {
		
		// The mapping entry for this type is nulled and the receiver marked changed before the
		// receiver properties are cleared.
		receiverPanel.getReceiver().getMapping().put(fieldType, null);
		receiverPanel.getReceiver().setChanged(true);
		// The eight receiver fields clear the matching receiver property. Other types only clear
		// the mapping.
		switch (fieldType.getIndex()) {
		
		case FieldType.RECEIVERNAME:
			receiverPanel.getReceiver().setName(null);
			break;
		case FieldType.RECEIVERIBAN:
			receiverPanel.getReceiver().setIban(null);
			break;
		case FieldType.RECEIVERBIC:
			receiverPanel.getReceiver().setBic(null);
			break;
		case FieldType.RECEIVERTRANSFER:
			receiverPanel.getReceiver().setTransfer(null);
			break;
		case FieldType.RECEIVERPURPOSE1:
			receiverPanel.getReceiver().setPurpose1(null);
			break;
		case FieldType.RECEIVERPURPOSE2:
			receiverPanel.getReceiver().setPurpose2(null);
			break;
		case FieldType.RECEIVERPURPOSE3:
			receiverPanel.getReceiver().setPurpose3(null);
			break;
		case FieldType.RECEIVERPURPOSE4:
			receiverPanel.getReceiver().setPurpose4(null);
			break;
		}
		
		
	}

	/**
	 * Needs a selector, otherwise nothing is bound. The text goes through setText, so it is
	 * cleaned and grouped, and the formatted result is written back into locatedText before
	 * binding, so field and receiver hold the same string. If the text equals the placeholder
	 * label, setText clears assigned again.
	 */
	public void bindTypeWithLocatedText(LocatedText locatedText) {
		if (textSelector != null) {
			textSelector.setSepaField(this);
			this.assigned = true;
			this.setText(locatedText.getText());
			locatedText.setText(this.getText());
			this.locatedText =locatedText;
			bindToReceiver(locatedText);
			repaint();
		}
	}

	
	/**
	 * Routes the text to the receiver binder for its type. Other types bind nothing but still mark
	 * the receiver changed.
	 */
	private void bindToReceiver(LocatedText locatedText) {
		
		switch (fieldType.getIndex()) {
		
		case FieldType.RECEIVERNAME:
			receiverPanel.getReceiver().bindName(fieldType, locatedText);
			break;
		case FieldType.RECEIVERIBAN:
			receiverPanel.getReceiver().bindIban(fieldType, locatedText);
			break;
		case FieldType.RECEIVERBIC:
			receiverPanel.getReceiver().bindBic(fieldType, locatedText);
			break;
		case FieldType.RECEIVERTRANSFER:
			receiverPanel.getReceiver().bindTransfer(fieldType, locatedText);
			break;
		case FieldType.RECEIVERPURPOSE1:
			receiverPanel.getReceiver().bindPurpose1(fieldType, locatedText);
			break;
		case FieldType.RECEIVERPURPOSE2:
			receiverPanel.getReceiver().bindPurpose2(fieldType, locatedText);
			break;
		case FieldType.RECEIVERPURPOSE3:
			receiverPanel.getReceiver().bindPurpose3(fieldType, locatedText);
			break;
		case FieldType.RECEIVERPURPOSE4:
			receiverPanel.getReceiver().bindPurpose4(fieldType, locatedText);
			break;
		}
		receiverPanel.getReceiver().setChanged(true);
	}

	public boolean isMousePressed() {
		return mousePressed;
	}

	public boolean isTabPressed() {
		return tabPressed;
	}

	/**
	 * Set on the target field when Tab or Enter moves to it. Any other key pressed in a field
	 * clears that field's own flag.
	 */
	public void setTabPressed() {
		this.tabPressed = true;
	}

	public void resetTabPressed() {
		this.tabPressed = false;
	}

	public boolean isSearched() {
		return searched;
	}

	public void setSearched(boolean searched) {
		this.searched = searched;
	}

	/**
	 * Needs the pin label, which only receiver fields have.
	 */
	public void setFieldPinbar(boolean pinned) {
		
		pinLabel.setPinned(pinned);
		
	}

	/**
	 * In the IBAN and BIC fields, a to z are uppercased by subtracting 32, e.g. 'a' (97) becomes 'A'
	 * (65). In the amount field, only digits and ',' are accepted; Enter, Tab, Backspace and Delete
	 * (127) pass, and anything else, including '.', is consumed with a beep.
	 */
	public void keyTyped(KeyEvent ke) {
		// The type comes from the event source, which is this field, since the listener is
		// registered only on itself.
		int posIndex = ((SepaField) ke.getSource()).getType().getIndex();
		char keyChar = 0;
		
		switch (posIndex) {
		case FieldType.RECEIVERIBAN:
		case FieldType.RECEIVERBIC:
			// Großschreibung erzwingen
			keyChar = ke.getKeyChar();
			if (keyChar >= 'a' && keyChar <= 'z') {
				keyChar = (char) (keyChar - 32);
				ke.setKeyChar(keyChar);
				return;
			}
			break;
		case FieldType.RECEIVERTRANSFER:
			// Eingabe Überweisungsbetrag
			keyChar = ke.getKeyChar();
			if (keyChar == '\n' || keyChar == '\t' || keyChar == '\b' ||
					keyChar == 127) {
				
			} else  if (!(keyChar == ',' || (keyChar >= '0' && keyChar <= '9'))) {
				ke.consume(); 
				Toolkit.getDefaultToolkit().beep();
				
			}
			break;
		}
	}

	public void keyPressed(KeyEvent ke) {

		receiverPanel.repaint();
		SepaField tf;
		int keyCode = ke.getKeyCode();
		// Tab and Enter move to another field. An invalid amount shows a dialog and the focus
		// stays. Shift moves backwards.
		if (keyCode == KeyEvent.VK_TAB || keyCode == KeyEvent.VK_ENTER) {
			// Tab oder Enter
			if (ke.isAltDown() || ke.isAltGraphDown()) {
				return;
			}
			SepaField tfResult = null;
			tf = (SepaField) ke.getSource();
			// Only an amount that is neither empty nor the label is checked. On failure the dialog
			// shows and focus stays, since return skips the move.
			if (tf.getType().getIndex() == FieldType.RECEIVERTRANSFER) {
				// Überweisungsbetrag Wert prüfen
				String cAmount = tf.getText();
				if (!cAmount.isEmpty() && !cAmount.equals(FieldType.getLabel(FieldType.RECEIVER_TRANSFER))) {
					boolean isValid = ConverterUtil.checkAndFormatCurrencyAmount(tf);
					if (!isValid) {
						JCibTrace.warn("ConverterUtil.checkAndformatCurrencyAmount: Invalid currency amount = " + cAmount);
						String warnMsg = UIProperties.getString("JCibInvoiceSepaUI.INVALID_AMOUNT_FORMAT");
						String warnMsgTitle = UIProperties.getString("JCibInvoiceSepaUI.INVALID_AMOUNT");
						JOptionPane.showMessageDialog(sepaInvoice.getParentWindow(), warnMsg, warnMsgTitle, JOptionPane.INFORMATION_MESSAGE);
						return;
					}
				}
			}
			
			if (ke.isShiftDown()) {
				tfResult = receiverPanel.getPreviousField((SepaField)ke.getSource());	
			} else {
				tfResult = receiverPanel.getNextField((SepaField)ke.getSource());					
			}
			// A null neighbour leaves focus where it is.
			if (tfResult != null) {
				tfResult.setTabPressed();
				tfResult.selectField();
			}
		} else if (keyCode == KeyEvent.VK_LEFT) {
			// Links-Taste
			tabPressed = false;
			tf = (SepaField) ke.getSource();
			// Left and right switch a read-only field into editing, put the caret at the
			// end and drop the warning.
			if (tf.isEditable() == false) {
				tf.setEditable(true);
				tf.setCaret(this.getCaret());
				tf.setCaretPosition(tf.getText().length());
				if (receiverPanel != null) 
					receiverPanel.removeWarningGlass(this);
			}
		} else if (keyCode == KeyEvent.VK_RIGHT) {
			// Rechts-Taste
			tabPressed = false;
			tf = (SepaField) ke.getSource();
			if (tf.isEditable() == false) {
				tf.setEditable(true);
				tf.setCaret(tf.getCaret());
				tf.setCaretPosition(tf.getText().length());
				if (receiverPanel != null)
					receiverPanel.removeWarningGlass(this);
			}
		} else 	{
			// Reset tabPressed
			tabPressed = false;	
		}
			

	}

	public void keyReleased(KeyEvent ke) {
		int keyCode = ke.getKeyCode();
		if (keyCode == KeyEvent.VK_LEFT || keyCode == KeyEvent.VK_RIGHT || keyCode == KeyEvent.VK_UP || keyCode == KeyEvent.VK_DOWN ||
				keyCode == KeyEvent.VK_HOME || keyCode == KeyEvent.VK_END)
			return;			// cursor moves are ignored
		// The text is rebound with the page coordinates of its selector, changed or not. Without a
		// selector on a page, it is bound on page 1 with an empty rectangle. A field that only
		// shows its placeholder label binds nothing.
		boolean placeholder = getText().equals(FieldType.getLabel(fieldType));
		if (!placeholder && textSelector != null && textSelector.getPage() != null) {
			ImagePage page = textSelector.getPage();
			// The rectangle is converted with the page's unzoomed height, and the unzoomed size is
			// stored alongside it.
			locatedText = new LocatedText(getText(), page.getPageNumber(),
					ConverterUtil.convertToXfdfRectangle(textSelector.getBounds(),
							page.getNonZoomedHeight()),
							page.getNonZoomedWidth(),
							page.getNonZoomedHeight());
			bindToReceiver(locatedText);
			// Keeps the selector's text in step with the typed text.
			textSelector.setText(getText());
		} else if (!placeholder) {
			locatedText = new LocatedText(getText(), 1, new Rectangle(), 0, 0);
			bindToReceiver(locatedText);
		}
		// When only the placeholder shows, this still refreshes the pin flag of an earlier
		// binding.
		if (locatedText != null)
			locatedText.setPinbar(isFieldPinbar());
		// changed means the text differs from the placeholder. Only then are the receiver marked
		// changed and the document pane repainted.
		setChanged(!getText().equals(FieldType.getLabel(fieldType)));
		if (isChanged()) {
			receiverPanel.getReceiver().setChanged(true);
			sepaInvoice.getDocumentPane().repaint();
		}
		
	}

	/**
	 * Pin toggle at the right end of the field. Its own state lives in pinned, but it reports
	 * pinned whenever the document model says isZugferd.
	 */
	class PinLabel extends JLabel implements MouseListener {
		private final static int PIN_WIDTH = 23;
		private final static int PIN_HEIGHT = 23;

		private ImageIcon pinOnIcon;
		private ImageIcon pinOffIcon;
		private boolean pinned = false;

		public PinLabel() {
			// Only the initial position; getX and getBounds recompute it.
			setBounds(SepaField.this.getWidth() - PIN_WIDTH, 0, PIN_WIDTH, PIN_HEIGHT);
			addMouseListener(this);
		}

		public Icon getIcon() {
			if (pinOnIcon == null)
				pinOnIcon = new ImageIcon(getClass().getResource(
						"/de/torlalor/invoice/resource/Pin_ON.png"));
			if (pinOffIcon == null)
				pinOffIcon = new ImageIcon(getClass().getResource(
						"/de/torlalor/invoice/resource/Pin_OFF.png"));
			
			if (isPinned())
				return pinOnIcon;
			else
				return pinOffIcon;
		}

		/**
		 * Built from the overridden getX, so the hit test in SepaField.mouseClicked matches where
		 * the pin is drawn.
		 */
		public Rectangle getBounds() {
			return new Rectangle(getX(), getY(), PIN_WIDTH, PIN_HEIGHT);
		}

		public boolean isPinned() {
			if (receiverPanel.getDocumentModel() != null && receiverPanel.getDocumentModel().isZugferd())
				return true;
			else
				return pinned;
		}

		public void setPinned(boolean pinned) {
			this.pinned = pinned;
		}

		/**
		 * Recomputed from the field's reported width on each call, so the pin moves 16 pixels left
		 * while the delete label shows.
		 */
		public int getX() {
			return SepaField.this.getWidth() - PIN_WIDTH;
		}

		/**
		 * Same rule as the delete label: the active field with real text.
		 */
		public boolean isVisible() {
			if (active
					&& !SepaField.this.getText().equals(FieldType.getLabel(fieldType)))
				return true;
			else
				return false;
		}

		@Override
		public void mouseClicked(MouseEvent e) {

			// Toggles the stored flag and copies it into the bound text, so the pin state travels
			// with the receiver data.
			setPinned(!pinned);
			locatedText.setPinbar(pinned);
			receiverPanel.getReceiver().setChanged(true);
			repaint();
		}

		@Override
		public void mousePressed(MouseEvent e) {

		}

		@Override
		public void mouseReleased(MouseEvent e) {

		}

		@Override
		public void mouseEntered(MouseEvent e) {

		}

		@Override
		public void mouseExited(MouseEvent e) {

		}

	}

	/**
	 * Sender fields ignore drags; receiver fields forward them to the panel.
	 */
	public void mouseDragged(MouseEvent e) {
		if (fieldType.isSenderType())
			return;
		receiverPanel.mouseDragged(e);
	}

	public void mouseMoved(MouseEvent e) {

	}

	/**
	 * False for sender fields, which have no pin label.
	 */
	public boolean isFieldPinbar() {
		
		return pinLabel != null && pinLabel.isPinned();
		
	}

}
