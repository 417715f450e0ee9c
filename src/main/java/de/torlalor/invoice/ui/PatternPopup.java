/*
 * Builds a popup menu that lists receiver templates (Vorlagen). The rows come from the pattern
 * model plus templates held only in memory. Each row has a checkbox, an editable name field and
 * save/delete icons, and a fixed "add" row always comes last. Every show() records the checked
 * template in pendingSelection, discards all rows and the ButtonGroup, and rebuilds them;
 * checkBox() then re-checks the matching row as each row is created. Save and delete clicks go
 * through savePattern/deletePattern, which update the model, the pattern files and the path list
 * in the application settings, then notify invoiceSepa as an Observer.
 */
package de.torlalor.invoice.ui;

import de.torlalor.invoice.JCibInvoiceSepa;
import de.torlalor.invoice.UIProperties;
import de.torlalor.invoice.model.Receiver;
import de.torlalor.invoice.pattern.PatternModel;
import de.torlalor.invoice.xml.XMLUtil;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.TreeMap;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Erzeugt PopUp Menu mit Vorlagen 
 */
public class PatternPopup extends JPopupMenu {

	private static final long serialVersionUID = 1L;
	private JCibInvoiceSepa invoiceSepa;
	/**
	 * Replaced on every show(); each PatternItem constructor adds its checkbox to whichever group
	 * is current, so the new group must exist before populateItems runs.
	 */
	private ButtonGroup patternGroup;
	/**
	 * Names of the rows currently listed; used for the duplicate-name suffix in addNewItem and to
	 * block the add row while an unsaved row exists.
	 */
	private List<String> patternNames = new ArrayList<String>();
	/**
	 * Set only when a checkbox click actually loads a template into the document pane.
	 */
	private String selectedPattern;
	private JButton triggerButton;
	private JPanel addPanel;
	private String buttonLabel;
	/**
	 * Action command of the template to check after the next rebuild; null means nothing is
	 * pending. Also compared against a clicked name to detect a second click on the checked
	 * template.
	 */
	private String pendingSelection;
	/**
	 * Für das Namensfeld für die Vorlagen werden nicht alle Zeichen akzeptiert.
	 * Mit der Pattern lässt sich feststellen, ob ein Zeichen akzeptiert ist,
	 * oder
	 * nicht
	 */
	private final Pattern nameFilter = Pattern
			.compile("[\\p{L}\\s\\\\(\\\\)\\\\@\\d_-]*");
	/**
	 * Map von Vorlagen, die erstellt wurden, ohne dass eine XML-Datei existiert
	 */
	private Map<String, Receiver> unsavedReceivers = new TreeMap<String, Receiver>();

	/**
	 * Rows are built immediately, so invoiceSepa must already hold a pattern model; the
	 * application's UI receives the popup's open and close events.
	 */
	public PatternPopup(JCibInvoiceSepa invoiceSepa, JButton triggerButton) {
		this.invoiceSepa = invoiceSepa;
		this.triggerButton = triggerButton;
		buttonLabel = triggerButton.getText();
		patternGroup = new ButtonGroup();
		// A vertical box stacks the rows, which have a fixed preferred size.
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		populateItems();
		addPopupMenuListener(invoiceSepa.getUI());
	}

	public ButtonGroup getGroup() {
		return patternGroup;
	}

	/**
	 * The checked template's command is captured before removeAll and the group replacement
	 * discard it; the new rows restore it through checkBox().
	 */
	@Override
	public void show(Component invoker, int x, int y) {
		/*
		 * Pattern model zurücksetzen
		 */
		invoiceSepa.setPatternModel(null);
		if (patternGroup != null && patternGroup.getSelection() != null)
			pendingSelection = patternGroup.getSelection().getActionCommand();
		removeAll();
		// Refreshed before populateItems so that its duplicate test for unsaved names sees the
		// current model keys.
		updatePatternNameList();
		patternGroup = new ButtonGroup();
		/**
		 * Wenn der aktuelle Receiver bearbeitet wurde: Änderungen speichern.
		 */
		if (invoiceSepa.getCurrentReceiverPanel().getReceiver().isChanged())
			invoiceSepa.getPatternModel()
					.updateReceiver(
							invoiceSepa.getCurrentReceiverPanel().getReceiver());
		populateItems();
		super.show(invoker, x, y);
	}

	/**
	 * ein neues Item wird an zuletzt an die Liste der vorhandenen Vorlagen
	 * hinzugefügt.
	 * 
	 * @param select
	 *            ob es ausgewählt sein soll
	 */
	public void addNewItem(boolean select) {
		// buildAddPanel returns the cached panel, so it is removed here and re-added at the end,
		// which keeps the add row below the new row.
		remove(buildAddPanel());
		// The name comes from the current receiver panel's name field and is stripped of
		// characters rejected by nameFilter; the field's default label text is not accepted as a
		// name.
		String name = sanitizeName(invoiceSepa.getCurrentReceiverPanel()
				.getNameTextField().getText());
		if (!name.equals(FieldType.getLabel(FieldType.RECEIVER_NAME))
				&& name != null && !name.isEmpty()) {
			// A duplicate gets a suffix based on the list size, e.g. with 3 listed names and
			// "Meier" already present, the new row becomes "Meier((4))".
			if (patternNames.contains(name)) {
				String suffix = "((" + (patternNames.size() + 1) + "))";
				if (name.contains(suffix))
					name.replace(suffix, "");
				name = name + suffix;
			}
			// New rows start with save enabled and delete disabled.
			add(new PatternItem(name, true));
			patternNames.add(name);
			// Only records the wish; the box is checked when checkBox() next runs, because this
			// row's constructor has already run.
			if (select)
				pendingSelection = name;
		}
		add(buildAddPanel());
	}

	/**
	 * neue erstellte und ungespeicherte Receiver
	 */
	public void addNewUnsavedItem(String patternName, Receiver receiver) {
		// Entries survive show() rebuilds until clearNewPatterns; a second put with the same name
		// replaces the earlier receiver.
		unsavedReceivers.put(patternName, receiver);
	}

	public void clearNewPatterns() {
		unsavedReceivers.clear();
	}

	/**
	 * Created once and then reused, so remove() and add() in addNewItem act on the same component.
	 */
	private JPanel buildAddPanel() {
		if (addPanel != null)
			return addPanel;
		ImageIcon addBtnImg = new ImageIcon(
				this.getClass().getResource(
						"/de/torlalor/invoice/resource/addPattern16.png"));
		addPanel = new JPanel();
		addPanel.setBackground(Color.WHITE);
		addPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		JLabel label = new JLabel(
				UIProperties.getString("JCibInvoiceSepaUI.ADD_INVOICE_PATTERN"),
				addBtnImg, SwingConstants.CENTER);
		label.setForeground(Color.GRAY);
		label.setBackground(Color.WHITE);
		label.setPreferredSize(new Dimension(300, 20));
		addPanel.add(label);
		label.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Ignored while more rows are listed than the model holds, e.g. 2 model templates
				// and 3 listed names, so only one unsaved row can exist at a time.
				if (patternNames.size() > invoiceSepa.getPatternModel()
						.getPattern().size())
					return;
				// Hiding and reshowing around the change forces the popup to lay out again with
				// the extra row.
				setVisible(false);
				addNewItem(false);
				revalidate();
				setVisible(true);
				repaint();
			}
		});
		return addPanel;
	}

	/**
	 * Adds model templates in key order, then unsaved names that are not already listed, then the
	 * add row last. Model names are not added to patternNames here; show() fills that list
	 * beforehand.
	 */
	private void populateItems() {
		for (String patternName : invoiceSepa.getPatternModel().getPattern()
				.keySet()) {
			if (patternName != null && !patternName.isEmpty())
				add(new PatternItem(patternName, false));
		}
		/**
		 * Falls neue Vorlagen erstellt wurden, ohne dass die XML-Datei
		 * erzeugt wurde.
		 */
		if (unsavedReceivers != null && unsavedReceivers.size() > 0) {
			for (String patternName : unsavedReceivers.keySet()) {
				if (patternName != null && !patternName.isEmpty()
						&& !patternNames.contains(patternName)) {
					patternNames.add(patternName);
					add(new PatternItem(patternName, false));
				}
			}
		}

		add(buildAddPanel());
	}

	/**
	 * Namen säubern. Ungültige Zeichen entfernen.
	 */
	private String sanitizeName(String newPatternName) {
		if (!nameFilter.matcher(newPatternName).matches()) {
			String newName = "";
			for (int i = 0; i < newPatternName.length(); i++) {
				if (nameFilter.matcher("" + newPatternName.charAt(i)).matches())
					newName += newPatternName.charAt(i);
			}
			newPatternName = newName;
		}
		return newPatternName;
	}

	/**
	 * Neuer Name oder neu erzeugter Receiver
	 */
	public void savePattern(String patternKey, String newPatternName,
			Receiver receiver) {
		// Persists a template under newPatternName. On a rename (key differs from the new name)
		// where a file is recorded, the old file and model entry are removed and the model's
		// receiver replaces the argument. The receiver is then added to the model or renamed there
		// and marked unchanged. Finally its XFDF file is written and the path map is stored in the
		// settings.
		PatternModel patternModel = invoiceSepa.getPatternModel();
		/**
		 * Umbenannt Muster löschen. Keine doppelten Muster erlaubt!
		 */
		if (patternKey != null && !patternKey.isEmpty()
				&& !patternKey.equals(newPatternName)) {
			String filePath = patternModel.getPaths().get(patternKey);
			if (filePath != null) {
				File file = new File(filePath);
				file.delete();
				receiver = patternModel.getPattern().get(patternKey);
				patternModel.removePattern(patternKey);
			}
		}
		// With neither an argument nor a renamed model entry, the receiver in the current panel is
		// saved.
		if (receiver == null)
			receiver = invoiceSepa.getCurrentReceiverPanel().getReceiver();
		// An empty model takes a plain add; otherwise patternKey is compared, so callers pass a
		// non-null key whenever the model holds templates.
		if (patternModel.getPattern().isEmpty())
			patternModel.addReceiver(newPatternName, receiver);
		else {
			if (patternKey.equals(newPatternName)) {
				patternModel.addReceiver(newPatternName, receiver);
				patternModel.addPath(newPatternName);
			} else
				patternModel.updatePatternName(patternKey, newPatternName);
		}
		// Clearing the flag stops show() from pushing this receiver back into the model on the
		// next opening.
		receiver.setChanged(false);
		patternModel.addPath(newPatternName);
		XMLUtil.writeXFDFPattern(invoiceSepa.getFileName(), newPatternName,
				receiver, false);
		invoiceSepa.getApplicationSetting().writePatternPath(
				patternModel.getPaths());
	}

	/**
	 * Acts on the model only when the row's key has a recorded file path. The entry is removed
	 * from the model whatever the file's state; a missing or read-only file is reported in a
	 * dialog instead of being deleted. The row is always removed from the menu, and the return
	 * value tells the caller whether to notify observers.
	 */
	private boolean deletePattern(PatternItem item) {
		PatternModel patternModel = invoiceSepa.getPatternModel();
		String patternFilePath = patternModel.getPaths().get(
				item.getPatternKey());
		if (patternFilePath != null) {
			File patternFile = new File(patternFilePath);
			patternModel.removePattern(item.getPatternKey());
			if (!patternFile.exists())
				JOptionPane.showMessageDialog(
						invoiceSepa.getParentWindow(),
						patternFile.getAbsoluteFile()
								+ UIProperties
										.getString("JCibInvoiceSepaUI.NOT_EXISTS"));
			else if (!patternFile.canWrite())
				JOptionPane.showMessageDialog(
						invoiceSepa.getParentWindow(),
						patternFile.getAbsoluteFile()
								+ UIProperties
										.getString("JCibInvoiceSepaUI.CANNOT_BE_DELETED"));
			else
				patternFile.delete();
			invoiceSepa.getApplicationSetting().writePatternPath(
					patternModel.getPaths());
		}
		remove(item);
		return patternFilePath != null;
	}

	/**
	 * Called from each PatternItem constructor, so rows built while a selection is pending are
	 * checked as they appear. The cast holds because the group only receives PatternItem
	 * checkboxes, and ButtonGroup ignores setSelected with false, so only the matching box
	 * changes.
	 */
	public void checkBox() {
		if (pendingSelection == null)
			return;
		Enumeration<AbstractButton> elements = patternGroup.getElements();
		while (elements.hasMoreElements()) {
			JCheckBox checkBox = (JCheckBox) elements.nextElement();
			patternGroup.setSelected(checkBox.getModel(),
					pendingSelection.equals(checkBox.getActionCommand()));
		}
	}

	/**
	 * Unsaved names are dropped here; populateItems adds them back.
	 */
	public void updatePatternNameList() {
		patternNames.clear();
		for (String name : invoiceSepa.getPatternModel().getPattern().keySet()) {
			patternNames.add(name);
		}
	}

	public String getSelectedPattern() {
		return selectedPattern;
	}

	/**
	 * Null or empty clears every box; otherwise the first button whose command equals the name is
	 * checked, and rows built later are checked through checkBox().
	 */
	public void setSelectedPatternName(String name) {
		pendingSelection = name;
		if (name == null || (name != null && name.isEmpty()))
			patternGroup.clearSelection();
		else {
			Enumeration<AbstractButton> elements = patternGroup.getElements();
			while (elements.hasMoreElements()) {
				AbstractButton button = elements.nextElement();
				if (button.getActionCommand().equals(name)) {
					patternGroup.setSelected(button.getModel(), true);
					break;
				}
			}
		}

	}

	/**
	 * Runs on a checkbox click. The name is read from the source's action command, which
	 * PatternNameDocument keeps equal to the edited name, or to the original key when the field is
	 * empty.
	 */
	class PatternSelectAction extends AbstractAction implements ActionListener {

		String patternName;

		public PatternSelectAction(String patternName) {
			this.patternName = patternName;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			invoiceSepa.getCurrentReceiverPanel().getSelectionController()
					.setCurrentSelectedField(null);
			JCheckBox source = (JCheckBox) e.getSource();
			String patternName = source.getActionCommand();
			ReceiverPanel receiverPanel = invoiceSepa.getCurrentReceiverPanel();
			/**
			 * ReceiverPanel leeren, damit nur die relevanten Informationen
			 * übernommen werden.
			 */
			receiverPanel.clearAllFields();
			// Null for names without a model entry, such as unsaved or renamed but unsaved rows.
			Receiver receiver = invoiceSepa.getPatternModel().getPattern()
					.get(patternName);
			/**
			 * Vorhandene Texlayout löschen, damit sie nicht aufs
			 * Rechnungsfenster geladen werden.
			 */
			if (patternGroup.getSelection() != null)
				invoiceSepa.getDocumentPane().keepOnlyPattern(
						patternGroup.getSelection().getActionCommand());
			if (receiver != null)
				receiverPanel.setReceiver(receiver);
			/**
			 * Erneuter Klick auf die bereits ausgewählte Vorlage hebt die
			 * Auswahl auf.
			 */
			if (patternName.equals(pendingSelection)) {
				// Returns before setVisible(false), so the popup stays open after a deselection.
				patternGroup.clearSelection();
				invoiceSepa.getDocumentPane().clearViews();
				pendingSelection = null;
				return;
			} else if (receiver != null) {
				// The receiver is marked unchanged after loading, so show() does not write it
				// straight back to the model.
				invoiceSepa.getDocumentPane().loadPattern(receiverPanel,
						patternName);
				selectedPattern = patternName;
				receiver.setChanged(false);
			} else
				patternGroup.getSelection().setSelected(false);
			// Closing the popup after a selection, or after a click on a name without a receiver.
			setVisible(false);
			invoiceSepa.getUI().repaint();
		}
	}

	/**
	 * A disabled menu item used only as a container: checkbox on the west, name field in the
	 * center, save and delete icons on the east. displayName is the receiver's own name when the
	 * model has one for the key, otherwise the key itself.
	 */
	class PatternItem extends JMenuItem {
		String patternKey; // in der patternMap
		String displayName; // Anzeigename
		private JTextField nameField;

		public PatternItem(String patternName, boolean newPattern) {
			this.patternKey = patternName;
			PatternModel patternModel = invoiceSepa.getPatternModel();
			displayName = patternModel.getPattern().get(patternName) == null ? patternName
					: patternModel.getPattern().get(patternName).getName();
			setLayout(new BorderLayout());
			setBackground(Color.WHITE);
			setEnabled(false);
			JCheckBox checkBox = new JCheckBox(new PatternSelectAction(
					displayName));
			checkBox.setMargin(new Insets(0, 5, 5, 5));
			checkBox.setIcon(new CheckBoxIcon());
			checkBox.setBackground(Color.WHITE);
			// Joins the group that is current at construction time, which after show() is the
			// fresh one.
			patternGroup.add(checkBox);
			add(checkBox, BorderLayout.WEST);
			JPanel txtLabelPanel = new JPanel(new GridLayout(1, 4));
			ImageIcon saveBtnImg = new ImageIcon(this.getClass().getResource(
					"/de/torlalor/invoice/resource/save.png"));
			/* Delete Button */
			ImageIcon deleteBtnImg = new ImageIcon(FieldsPanel.class
					.getResource("/de/torlalor/invoice/resource/delete.png"));
			/*
			 * Save Label
			 */
			JLabel saveLabel = new JLabel(saveBtnImg);
			saveLabel.addMouseListener(new PatternButtonListener(
					PatternButtonListener.SAVE_ACTION, this));
			// Save starts enabled only for new rows and delete only for existing ones;
			// PatternNameDocument changes both as the name is edited.
			saveLabel.setEnabled(newPattern);
			/* Save button Panel */
			txtLabelPanel.add(Box.createRigidArea(new Dimension(2, 5)));
			txtLabelPanel.add(saveLabel);
			txtLabelPanel.add(Box.createRigidArea(new Dimension(2, 5)));
			/*
			 * Delete Button
			 */
			JLabel deleteLabel = new JLabel(deleteBtnImg);
			deleteLabel.setEnabled(!newPattern);
			deleteLabel.addMouseListener(new PatternButtonListener(
					PatternButtonListener.DELETE_ACTION, this));
			/* Delete button panel */
			txtLabelPanel.add(deleteLabel);
			txtLabelPanel.add(Box.createRigidArea(new Dimension(2, 5)));
			txtLabelPanel.setBackground(Color.WHITE);
			nameField = new JTextField();
			// The document is installed before setText, so the initial text already passes through
			// insertString and sets the action command and the icon states.
			nameField.setDocument(new PatternNameDocument(patternModel,
					patternName, checkBox, saveLabel, deleteLabel));
			nameField.setText(patternName);
			nameField.setHorizontalAlignment(JTextField.LEFT);
			nameField.setCaretPosition(0);

			// Runs after this row's checkbox has joined the group, so a pending selection that
			// matches this name is checked at once.
			checkBox();
			add(nameField, BorderLayout.CENTER);
			setPreferredSize(new Dimension(310, 27));
			add(txtLabelPanel, BorderLayout.EAST);
		}

		/**
		 * Returns the name from construction time, not the text currently in the field.
		 */
		public String getPatternName() {
			return displayName;
		}

		public String getEditedName() {
			return nameField.getText();
		}

		public String getPatternKey() {
			return patternKey;
		}

		/**
		 * Updated after a save so that later saves and deletes use the new name as the key.
		 */
		public void setPatternKey(String key) {
			patternKey = key;
		}
	}

	/**
	 * Each icon gets its own Observable with invoiceSepa as observer; setChanged must precede
	 * notifyObservers or no notification is sent.
	 */
	class PatternButtonListener extends Observable implements MouseListener {

		public static final String SAVE_ACTION = "save";
		public static final String DELETE_ACTION = "delete";
		String action;
		PatternItem item;

		public PatternButtonListener(String action, PatternItem item) {
			this.action = action;
			this.item = item;
			addObserver(invoiceSepa);
		}

		public void mouseClicked(MouseEvent e) {
			if (action.equals(SAVE_ACTION)) {
				// Receiver lookup by the pattern's key: the model, then the unsaved map, then the
				// current receiver panel.
				String patternName = item.getPatternName();
				Receiver receiver = invoiceSepa.getPatternModel().getPattern()
						.get(item.getPatternKey());
				if (receiver == null && unsavedReceivers != null)
					receiver = unsavedReceivers.get(item.getPatternKey());
				/*
				 * depuis l'ajout d'un pattern. Pour empecher NullPointerException
				 * 
				 */
				if (receiver == null) {
					receiver = invoiceSepa.getCurrentReceiverPanel()
							.getReceiver();
				}
				// Saved under the edited text; the key is then moved to that text so the row now
				// refers to the renamed entry.
				savePattern(item.getPatternKey(), item.getEditedName(), receiver);
				item.setPatternKey(item.getEditedName());
				setChanged();
				notifyObservers(patternName);
				// Save stays disabled until the next edit re-enables it.
				JLabel saveLabel = (JLabel) e.getSource();
				saveLabel.setEnabled(false);
			} else if (action.equals(DELETE_ACTION)) {
				// Observers are notified only when a file path was recorded for the row.
				if (deletePattern(item)) {
					setChanged();
					notifyObservers(item.getPatternName());
				}
				// Dropping the name lets the add row and the duplicate check stop counting this
				// row.
				patternNames.remove(item.nameField.getText());
				setVisible(false);
			}
			// Hiding and reshowing forces the popup to lay out again after the change.
			revalidate();
			setVisible(true);
			repaint();

		}

		public void mousePressed(MouseEvent e) {
		}

		public void mouseReleased(MouseEvent e) {
		}

		public void mouseEntered(MouseEvent e) {
		}

		public void mouseExited(MouseEvent e) {
		}
	}

	/**
	 * 
	 * CheckBox Symbol
	 * 
	 */
	class CheckBoxIcon implements Icon {

		/**
		 * Draws a 15×15 square with a 2-pixel stroke: green when selected, otherwise black if
		 * enabled and gray if not. A check mark of two lines is added when selected. The component
		 * must be an AbstractButton.
		 */
		@Override
		public void paintIcon(Component c, Graphics g, int x, int y) {
			Graphics2D g2 = (Graphics2D) g;
			AbstractButton btn = (AbstractButton) c;
			ButtonModel model = btn.getModel();
			g.setColor(model.isSelected() ? Color.GREEN.darker()
					: (model.isEnabled() ? Color.BLACK : Color.GRAY));
			g2.setStroke(new BasicStroke(2));
			g.drawRect(3, 3, 15, 15);
			if (model.isSelected()) {
				g.drawLine(6, 11, 9, 14);
				g.drawLine(9, 14, 15, 7);
			}

		}

		@Override
		public int getIconWidth() {
			return 15;
		}

		@Override
		public int getIconHeight() {
			return 15;
		}

	}

	/**
	 * The document of a row's name field. Each edit is filtered and then updates the save/delete
	 * icons and the checkbox; originalName is the key the row was built with.
	 */
	class PatternNameDocument extends PlainDocument {

		String originalName;
		JCheckBox actionBox;
		JLabel saveLabel;
		JLabel deleteLabel;

		public PatternNameDocument(PatternModel patternModel,
				String originalName, JCheckBox actionBox, JLabel saveLabel,
				JLabel deleteLabel) {
			this.originalName = originalName;
			this.actionBox = actionBox;
			this.saveLabel = saveLabel;
			this.deleteLabel = deleteLabel;
		}

		/**
		 * Text is sanitized before storing. For a template in the model, the unchanged name
		 * enables save only when the current panel shows that same receiver (same id) with
		 * changes, and it enables delete. A different name counts as a pending rename: save on,
		 * delete off. For a template not in the model, save needs a non-empty name.
		 */
		@Override
		public void insertString(int offs, String str, AttributeSet a)
				throws BadLocationException {
			str = sanitizeName(str);
			super.insertString(offs, str, a);
			boolean nameEmpty = getLength() == 0;
			if (invoiceSepa.getPatternModel().getPattern().get(originalName) != null) {
				if (originalName.equals(super.getText(0, getLength()))) {
					if (invoiceSepa.getPatternModel().getPattern()
							.get(originalName).getId()
							.equals(invoiceSepa.getCurrentReceiverPanel()
									.getReceiver().getId())
							&& invoiceSepa.getCurrentReceiverPanel()
									.getReceiver().isChanged())
						saveLabel.setEnabled(true);
					else
						saveLabel.setEnabled(false);
					deleteLabel.setEnabled(true);
				} else {
					saveLabel.setEnabled(true);
					deleteLabel.setEnabled(false);
				}
			} else {
				saveLabel.setEnabled(!nameEmpty);
				deleteLabel.setEnabled(true);
			}

			// An empty name disables the checkbox and its command falls back to originalName.
			actionBox.setEnabled(!nameEmpty);
			if (nameEmpty)
				actionBox.setActionCommand(originalName);
			else
				actionBox.setActionCommand(super.getText(0, getLength()));

		}

		@Override
		protected void removeUpdate(DefaultDocumentEvent chng) {
			super.removeUpdate(chng);
			boolean nameEmpty = getLength() - chng.getLength() == 0;
			try {
				String text = super.getText(0, getLength() - chng.getLength());
				if (invoiceSepa.getPatternModel().getPattern()
						.get(originalName) != null) {
					// Going back to the original name enables delete only. Another existing
					// template's name disables both icons, which blocks a duplicate. Otherwise
					// save is allowed if the name is not empty.
					if (text.equals(originalName)) {
						deleteLabel.setEnabled(true);
						saveLabel.setEnabled(false);
					} else if (invoiceSepa.getPatternModel().getPattern()
							.get(text) != null) {
						deleteLabel.setEnabled(false);
						saveLabel.setEnabled(false);
					} else {
						deleteLabel.setEnabled(false);
						saveLabel.setEnabled(!nameEmpty);
					}
				} else {
					saveLabel.setEnabled(!nameEmpty);
					deleteLabel.setEnabled(true);
				}
			} catch (BadLocationException e) {
				e.printStackTrace();
			}
			actionBox.setEnabled(!nameEmpty);
		}

	}
}
