/*
 * Holds a text color read as one four-byte int; the reader uses Id to place this object in its
 * registry.
 */
package de.torlalor.invoice.metaobject;

import java.io.DataInput;
import java.io.IOException;

public final class JCmoTextColor extends MetaObject
{
	public static final byte Id = (byte) METAID_TEXTCOLOR;

    @Override
	protected final byte getId(){
    	return Id;
    }

	public int m_Color;

	public JCmoTextColor()
	{}

	@Override
	protected final int readPayload(DataInput mf, int ml) throws IOException
	{
		int read = 0;
		m_Color = mf.readInt();
		read += 4;

		return read;
	}

}
