/*
 * Receives update() when a transfer field is added, removed or edited.
 */
package de.torlalor.invoice.ui;

public interface TransferListener{
	void update();
}
