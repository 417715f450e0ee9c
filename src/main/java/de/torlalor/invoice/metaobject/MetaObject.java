/*
 * Base type for records parsed from a meta file: each subclass gives its byte tag through getId
 * and parses its body in readPayload. MetaObjectReader keeps one instance per tag, passes it the
 * record length minus 9, and compares the returned byte count with that length to skip the rest or
 * rewind on excess. toString and clone use reflection over the fields the runtime class itself
 * declares.
 */
package de.torlalor.invoice.metaobject;

import de.torlalor.invoice.driver.MetaFileSpec;
import de.torlalor.invoice.trace.JCibTrace;

import java.io.DataInput;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;

public abstract class MetaObject implements MetaFileSpec
{
    /**
     * Default tag 0xFF; each subclass declares its own Id, which hides this one.
     */
    public static byte Id = (byte)(0xFF);

    protected abstract byte getId();

    protected static String stripBom(String aStr) throws UnsupportedEncodingException
    {
        // getBytes() uses the platform default charset; the first three bytes are dropped only
        // when they are EF BB BF, with the rest decoded as UTF-8, and otherwise the input comes
        // back unchanged.
        byte[] buf = aStr.getBytes();
        if ((buf.length >= 3) && (buf[0] == (byte)0xEF) && (buf[1] == (byte)0xBB) && (buf[2] == (byte)0xBF))
        {
            return new String(buf, 3, buf.length-3, "UTF-8");
        }

        return aStr;
    }


    public String toString()
    {
        String CR = System.getProperty("line.separator");
        StringBuffer buf_out = new StringBuffer();
        try
        {
            String cname = this.getClass().getName();

            buf_out.append(cname);
            buf_out.append(CR);
            // Create set of name/value pairs.

            java.lang.reflect.Field[] fields = this.getClass().getDeclaredFields();
            buf_out.append(CR);

            // Only fields that the runtime class declares are listed, not inherited ones such as
            // offset, and a null value prints as its name alone.
            for (int i = 0; i < fields.length; i++)
            {
                buf_out.append(fields[i].getName()+": ");
                fields[i].setAccessible(true);
                Object obj = fields[i].get(this);

                if (obj != null)
                {
                    if (obj.getClass().isArray())
                    {
                        int len = Array.getLength(obj);
                        buf_out.append("{");
                        // Arrays of 101 or more elements print as empty braces.
                        for (int j = 0; (j < len) && (len < 101); j++)
                        {
                            buf_out.append(Array.get(obj, j).toString());
                            if (j == len-1)
                                buf_out.append("");
                            else
                                buf_out.append(", ");
                        }
                        buf_out.append("}");
                    }  // end if(is array)
                    else
                    {
                        buf_out.append(obj.toString());
                    }
                }  // end if(value!=null), skip to next line
                buf_out.append(CR);
            }  // end for()

            buf_out.append("OBJECT HASHCODE: "+hashCode());
            buf_out.append(CR);
            buf_out.append(CR);

        }
        catch (Exception e)
        {
        	// On any exception the text built so far is still returned.
        	e.printStackTrace();
        }
        return buf_out.toString();
    }		// toString

	/**
	 * Returns the number of bytes consumed; ml is the payload length the reader expects.
	 */
	protected abstract int readPayload(DataInput mf, int ml) throws IOException;

	protected long offset = 0;

	public long getOffset ()
	{
		return offset;
	}

	@Override
	public Object clone() throws CloneNotSupportedException
	{
		MetaObject mo = null;

		try
		{
			// Needs a no-argument constructor; if creating the instance fails, mo stays null, the
			// copy step throws, and clone returns null.
			mo = this.getClass().newInstance();
		} catch (Exception e)
		{
			JCibTrace.trace("MetaObject.clone: \n", e);
		}
		try
		{

			java.lang.reflect.Field[] fields = this.getClass().getDeclaredFields();
			for (int i = 0; i < fields.length; i++)
			{
				java.lang.reflect.Field f = fields[i];
				// skip final values:
				if ((f.getModifiers() & java.lang.reflect.Modifier.FINAL) > 0)
					continue;
				f.setAccessible(true);
				Object obj = f.get(this);
				if (obj != null)
				{
					// by name 
					java.lang.reflect.Field f2 = mo.getClass().getDeclaredField(f.getName());
					f2.setAccessible(true);
					// An array field gets a new array holding the same elements, so the element
					// objects stay shared; other references are copied as they are.
					if (obj.getClass().isArray())
					{
						Object obj_new = Array.newInstance(obj.getClass().getComponentType(), Array.getLength(obj));
						System.arraycopy(obj, 0, obj_new, 0, Array.getLength(obj));
						f2.set(mo, obj_new);
					} else
					{
						f2.set(mo, obj);
					}
				}
			}
		} catch (Exception e)
		{
			JCibTrace.trace("MetaObject.clone: " + e.getMessage() + "\n");
		}
		return mo;
	}

}
