/*
 * Parses an outline record into a level, an option count and twice that many strings, which are
 * stored in m_NameValue.
 */
package de.torlalor.invoice.metaobject;

import java.io.DataInput;
import java.io.IOException;

public class JCmoOutline extends MetaObject
{

	public static final byte Id = (byte) METAID_OUTLINE;

    @Override
	protected byte getId(){
    	return Id;
    }

    public short m_Level;
    public short m_OptionCount;
    public String[] m_NameValue;

	public JCmoOutline() {
	}

	@Override
	protected int readPayload(DataInput mf, int ml) throws IOException
	{
		int read = 0;

		m_Level = mf.readShort();
		read += 2;

		m_OptionCount = mf.readShort();
		read += 2;

		// Every string takes at least its 4-byte prefix, so a count of 3 needs 24 payload bytes;
		// fewer bytes, or a negative count, is rejected before the array is allocated.
		if (m_OptionCount < 0 || (long) m_OptionCount * 2 * 4 > ml)
			throw new IOException("Invalid outline option count: " + m_OptionCount);

		m_NameValue = new String[2 * m_OptionCount];
		for (int i = 0; i < 2 * m_OptionCount; i++)
		{
			m_NameValue[i] = mf.readUTF();
			read += m_NameValue[i].getBytes("UTF-8").length + 4;
		}
		return read;
	}

}
