/*
 * Keeps the registered transfer fields and their listeners and tells every listener to update
 * whenever the set of fields changes. Adding a field already held, or removing one not held, does
 * nothing and fires no event. Fields also call fireValueUpdateEvent themselves when their text
 * changes, so listeners hear about both kinds of change through update().
 */
package de.torlalor.invoice.ui;

import java.util.ArrayList;
import java.util.List;

public class TransferController{

	List<TransferListener> listeners = new ArrayList<TransferListener>();
	/**
	 * Insertion order is kept, and getTransferList hands out this same list object, so callers see
	 * and can change the controller's own state.
	 */
	List<TransferField> transferFields = new ArrayList<TransferField>();
	
	
	public void addTransferListener(TransferListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}
	
	public void addTransferField(TransferField transferField){
		if (!transferFields.contains(transferField)){
			transferFields.add(transferField);
			fireValueUpdateEvent();
		}
	}
	
	
	public void removeTransferField(TransferField transferField){
		if (transferFields.contains(transferField)){
			transferFields.remove(transferField);
			fireValueUpdateEvent();
		}
	}

	public void removeTransferListener(TransferField tField) {
		listeners.remove(tField);
	}


	public void fireValueUpdateEvent(){
		fireTransferListenerEvent(new TransferListenerEvent(TransferListenerEvent.TransferListenerEventType.VALUE_UPDATED));
	}
	public void fireTransferListenerEvent(TransferListenerEvent event) {
		for (TransferListener listener : listeners) {
			switch (event.getType()) {
			case VALUE_UPDATED:
				listener.update();
			default:
				break;
			}
		}
		
	}
	
	public List<TransferField> getTransferList(){
		return transferFields;
	}
	
}
