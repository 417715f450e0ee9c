/*
 * Handles focus and mouse events on the SepaField components of one ReceiverPanel: leaving a field
 * locks it again, a right click opens the panel's popup, and a double click unlocks the field for
 * editing.
 */
package de.torlalor.invoice.ui;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Listener for mouse and focus events of the fields of a receiver panel
 */
class ReceiverFieldListener extends MouseAdapter implements FocusListener {
  private final ReceiverPanel panel;

  public ReceiverFieldListener(final ReceiverPanel panel) {
    this.panel = panel;
  }

  @Override
  public void focusGained(FocusEvent event) {
  }

  @Override
  public void focusLost(FocusEvent event) {
    SepaField field = (SepaField) event.getSource();
    // On leaving, the selection is cleared and the field made read-only; an emptied field gets its
    // type's label back as text.
    field.select(0, 0);
    field.setEditable(false);
    if(field.getText().isEmpty()) {
      field.setText(FieldType.getLabel(field.getType()));
    }
  }

  @Override
  public void mouseClicked(final MouseEvent evt) {
    // The popup check comes before the deactivated check, so a right click works even on a
    // deactivated panel.
    if(evt.getButton() == MouseEvent.BUTTON3) {
      panel.showPopup((Component) evt.getSource(), evt.getX(), evt.getY());
      return;
    }
    if(panel.isDeactivated()) {
      return;
    }
    if(evt.getClickCount() == 2) {
      SepaField field = (SepaField) evt.getSource();
      panel.removeWarningGlass(field);
      boolean foundEmpty = panel.existEmptyMandatoryFields(null);
      ArrowButton trigger = panel.getArrowButton();
      // When no mandatory field is empty, the arrow button shows the green icons for the
      // document's loading type.
      if(!foundEmpty) {
        trigger.changeState(panel.getDocumentModel().getLoadingType(), ArrowButton.STATE_GREEN);
      }
      field.setEditable(true);
      field.setCaret(field.getCaret());
      // The caret moves to the end and all text is selected, so typing replaces the shown value.
      field.setCaretPosition(field.getText().length());
      field.selectAll();
    }
  }
}
