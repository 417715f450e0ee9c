/*
 * Wraps an event type. The controller acts only on VALUE_UPDATED, which calls update(), and passes
 * over the other types.
 */
package de.torlalor.invoice.ui;

public class TransferListenerEvent{
	
	TransferListenerEventType type;
	
	public TransferListenerEvent(TransferListenerEventType type) {
		this.type=type;
		
	}
	
	public TransferListenerEventType getType(){
		return type;
	}
	
	
	public enum TransferListenerEventType{
		VALUE_SUBTRACT,
		VALUE_ADDED,
		VALUE_UPDATED
	}
	
}
