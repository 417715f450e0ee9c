/*
 * Swing action labelled with the given name; triggering it asks the controller to fire a
 * text-selection event for the TextSelector given at construction.
 */
package de.torlalor.invoice.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class AssignerAction extends AbstractAction {

  String label;
  private SelectionController controller;
  private TextSelector selector;

  public AssignerAction(String name, SelectionController controller, TextSelector selector) {
    super(name);
    label = name;
    this.controller = controller;
    this.selector = selector;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    controller.fireTextSelectionEvent(selector);
  }
}
