/*
 * Callbacks, one for each event type that SelectionController sends.
 */
package de.torlalor.invoice.ui;

public interface SelectionListener {
	public void textSelected(SelectionListenerEvent event);
	public void fieldSelected(SelectionListenerEvent event);
	public void textDeleted(SelectionListenerEvent event);
}
