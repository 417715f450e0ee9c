/*
 * Checked exception the reader throws for malformed, unknown or overrunning records.
 */
package de.torlalor.invoice.metaobject;

public class MetaObjectException extends Exception
{
	public MetaObjectException()
	{
		// Nothing.
	}

	public MetaObjectException(String aDetailMessage)
	{
		super(aDetailMessage);
	}

}
