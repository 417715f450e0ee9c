/*
 * Keeps the registered selection listeners and the currently selected field. It sends
 * text-selected, field-selected and text-deleted events to every listener in registration order,
 * and after each event it repaints the document pane and the receiver panel container. Text
 * selectors can be purged from the list.
 */
package de.torlalor.invoice.ui;

import java.util.ArrayList;
import java.util.List;

public class SelectionController {
	List<SelectionListener> listeners = new ArrayList<SelectionListener>(); 
	private SepaField currentField;

	public SelectionController() {
	}

	public void addSelectionListener(SelectionListener listener){
		// Duplicates, compared with equals, are ignored.
		if (!listeners.contains(listener)) 
		{
			listeners.add(listener);
		}
	}

	public void removeSelectionListener(SelectionListener listener)
	{
			listeners.remove(listener);
	}

	public void fireTextSelectionEvent(TextSelector textSelector) 
	{
		fireSelectionListenerEvent(new SelectionListenerEvent(
				SelectionListenerEvent.SelectionListenerEventType.TEXT_SELECTED, 
				textSelector));

		// Repainting happens only when the selector is attached to a page.
		if (textSelector.getPage()!=null) 
		{
			textSelector.getPage().getPane().repaint();
			textSelector.getPage().getPane().getViewer().getUI().getFieldsPanel()
			.getReceiverPanelsContainer().repaint();
		}

		// A garbage collection is requested after every text selection.
		System.gc();
	}
	
	/**
	 * On enleve les textSelector des listener pour qu'ils ne
	 * soient plus prise en consideration.
	 */
	public void clearTextSelectionListener()
	{
		// Building a new list instead of removing inside the for-each avoids a
		// ConcurrentModificationException.
		List<SelectionListener> listenerToKeep = new ArrayList<SelectionListener>();
		for (SelectionListener listener : listeners) 
		{
			if (listener instanceof TextSelector == false)
			{
				listenerToKeep.add(listener);
			}
		}
		listeners = listenerToKeep;
	}

	public void fireFieldSelectionEvent(SepaField sepaField)
	{
		fireSelectionListenerEvent(new SelectionListenerEvent(
				SelectionListenerEvent.SelectionListenerEventType.FIELD_SELECTED, 
				sepaField));
		// The field must be non-null and linked to its invoice object.
		sepaField.sepaInvoice.getDocumentPane().repaint();
		sepaField.sepaInvoice.getUI().getFieldsPanel()
		.getReceiverPanelsContainer().repaint();
	}

	public void fireTextDeletionEvent(SepaField sepaField)
	{
		fireSelectionListenerEvent(new SelectionListenerEvent(
				SelectionListenerEvent.SelectionListenerEventType.TEXT_DELETED, 
				sepaField));
		
		sepaField.sepaInvoice.getDocumentPane().repaint();
		sepaField.sepaInvoice.getUI().getFieldsPanel()
		.getReceiverPanelsContainer().repaint();
	}
	
	
	public void fireSelectionListenerEvent(SelectionListenerEvent event)
	{
		// Each listener gets exactly the one callback that matches the event type.
		for (SelectionListener listener : listeners) 
		{
			switch (event.getType()) 
			{
			case TEXT_SELECTED:
				listener.textSelected(event);
				break;
			case FIELD_SELECTED:
				listener.fieldSelected(event);
				break;
			case TEXT_DELETED:
				listener.textDeleted(event);
				break;
			}
		}
	}

	/**
	 * Null clears the selection, as PatternSelectAction does before loading a template.
	 */
	public void setCurrentSelectedField(SepaField selectedField)
	{
		currentField = selectedField;
	}

	public SepaField getCurrentSelectedField()
	{
		return currentField;
	}

}
