/*
 * Carries one selection notification: its kind plus whichever source matched, a SepaField or a
 * TextSelector. The other getter then returns null, and any other source leaves both null.
 */
package de.torlalor.invoice.ui;

public class SelectionListenerEvent
{
	SelectionListenerEventType type;
	
	SepaField field;
	TextSelector textSelector;

	public SelectionListenerEvent(SelectionListenerEventType type, Object source)
	{
		this.type = type;
		if (source instanceof SepaField)
		{
			this.field = (SepaField) source;
		}
		else if (source instanceof TextSelector)
		{
			this.textSelector = (TextSelector) source;
		}
	}
	
	public SelectionListenerEventType getType()
	{
		return type;
	}
	
	public SepaField getField()
	{
		return field;
	}
	
	public TextSelector getTextSelector()
	{
		return textSelector;
	}
	
	public enum SelectionListenerEventType
	{
		TEXT_SELECTED,
		FIELD_SELECTED,
		TEXT_DELETED
	}
}
