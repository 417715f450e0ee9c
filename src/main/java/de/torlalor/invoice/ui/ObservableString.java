/*
 * Holds a string and notifies every observer with the new value on each set, even if unchanged.
 */
package de.torlalor.invoice.ui;

import java.util.Observable;

/**
 * Observable string object. See observer pattern.
 *
 */
public class ObservableString extends Observable
{
	private String value;

	public void set(String value)
	{
		setChanged();
		this.value = value;
		notifyObservers(value);
	}

	public String get()
	{
		return value;
	}
}
