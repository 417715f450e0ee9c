/*
 * Implements DataInput over a MetaFile and reads ints, shorts, longs, floats and doubles least
 * significant byte first, not in DataInput's usual big-endian order. Each method pulls single
 * bytes through file.read(), so all methods share the MetaFile's position and move it forward in
 * call order. getOffset and seek expose that position, which MetaObjectReader uses to rewind when
 * a payload overruns its length. Strings are a four-byte length followed by that many UTF-8 bytes.
 */
package de.torlalor.invoice.metaobject;

import de.torlalor.invoice.driver.MetaFile;

import java.io.DataInput;
import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class MFDataInputStream extends InputStream implements DataInput
{
	
	MetaFile file = null;

	public MFDataInputStream (MetaFile file) throws FileNotFoundException {
		this.file = file;
	}
	
	@Override
	public final boolean readBoolean() throws IOException
	{
		// Consumes four bytes and adds them into one byte; a nonzero sum means true.
		byte b = 0;
		
		for (int i=0; i<4; i++) {
			b += (byte)(file.read());
		}
		return (b!=0);
	}		// readBoolean

	@Override
	public final byte readByte() throws IOException {
		return (byte)(file.read());
	}		// readByte

	@Override
	public final double readDouble() throws IOException
	{
		// Bytes arrive lowest first; each one is shifted to its slot and masked to eight bits, and
		// the 64 bits are then read as a double.
		long longValue = (
			  ((long) file.read() << 0)  & (255l << 0)			
			| ((long) file.read() << 8)  & (255l << 8)			
			| ((long) file.read() << 16) & (255l << 16)			
			| ((long) file.read() << 24) & (255l << 24)	
			| ((long) file.read() << 32) & (255l << 32)	
			| ((long) file.read() << 40) & (255l << 40)	
			| ((long) file.read() << 48) & (255l << 48)	
			| ((long) file.read() << 56) & (255l << 56)	
					);
		return Double.longBitsToDouble(longValue);
	}		// readDouble

	@Override
	public final float readFloat() throws IOException
	{
		int intValue = (
				  (file.read() << 0)  & (255 << 0)	
				| (file.read() << 8)  & (255 << 8)	
				| (file.read() << 16) & (255 << 16)	
				| (file.read() << 24) & (255 << 24)	
						);
		return Float.intBitsToFloat(intValue);
	}		// readFloat

	@Override
	public final void readFully(byte[] b) throws IOException
	{
		read(b);
	}		// readFully

	@Override
	public final void readFully(byte[] b, int off, int len) throws IOException
	{
		read(b, off, len);
	}		// readFully

	@Override
	public final int readUnsignedByte() throws IOException
	{
		return file.read();
	}		// readUnsignedByte

	@Override
	public final int readUnsignedShort() throws IOException
	{
		return (0);
	}		// readUnsignedShort

	@Override
	public final int read(byte[] b, int off, int len) throws IOException
	{
		// Fills b from off up to off+len with one file.read() call per byte and reports len as the
		// count.
		for (int i = off; i < off + len; i++) {
			b[i] = (byte)(file.read());
		}

		return len;
	}		// read

	@Override
	public final int read() throws IOException
	{
		return file.read();
	}		// read

	@Override
	public final char readChar() throws IOException{
		return (char)file.read();
	}

	@Override
	public final int readInt() throws IOException
	{
		int i = 0;
		int b = 0; 

		// Little-endian assembly: the bytes 0x01, 0x02, 0x00, 0x00 yield 0x0201, which is 513.
		b += (file.read() & 0xFF) << i; i+=8;
		b += (file.read() & 0xFF) << i; i+=8;
		b += (file.read() & 0xFF) << i; i+=8;
		b += (file.read() & 0xFF) << i;

		return b;

	}		// readInt

	@Override
	public final long readLong() throws IOException
	{
		int i = 0;
		long b = 0; 

		b += ((long)(file.read() & 0xFF)) << i; i+=8;
		b += ((long)(file.read() & 0xFF)) << i; i+=8;
		b += ((long)(file.read() & 0xFF)) << i; i+=8;
		b += ((long)(file.read() & 0xFF)) << i; i+=8;

		b += ((long)(file.read() & 0xFF)) << i; i+=8;
		b += ((long)(file.read() & 0xFF)) << i; i+=8;
		b += ((long)(file.read() & 0xFF)) << i; i+=8;
		b += ((long)(file.read() & 0xFF)) << i;

		return b;

	}		// readLong	

	@Override
	public final short readShort() throws IOException
	{
		int i = 0;
		int s = 0; 

		// Two bytes arrive low first; the bytes 0xFF, 0xFF give s = 65535, and the cast turns that
		// into -1.
		s += (file.read() & 0xFF) << i; i+=8;
		s += (file.read() & 0xFF) << i;

		return (short) s;
	}		// readShort

	@Override
	public final String readUTF() throws IOException
	{
		// The length prefix here is four bytes, not DataInput's two; a length of zero or below
		// yields the empty string after only the prefix has been read.
		int utfLen = readInt();
		String str = "";
		if (utfLen > 0) {
			// A length larger than the bytes left in the file is refused, so a corrupt prefix
			// cannot force a huge allocation.
			long remaining = file.length() - file.getFilePointer();
			if (utfLen > remaining)
				throw new EOFException("String length " + utfLen + " exceeds remaining data (" + remaining + ")");
			byte[] b = new byte[utfLen]; 
			readFully(b);
			str = new String(b, "UTF-8");
		}

		return str;
	}		// readUTF

	@Override
	public final String readLine() throws IOException
	{
		return null;
	}		// readLine

	@Override
	public final int skipBytes(int n) throws IOException
	{
    	int target = n;
     
    	long sum = 0;
    	while (sum != target) {
    		sum += this.skip(n);
    		n -= sum;
    	}
    	
    	return (int)sum;
	}		// skipBytes

	@Override
	public final void close() throws IOException {
		// After close the stream holds no file, so any later read fails.
		file = null;
	}

	/**
	 * Current byte position in the MetaFile, shared by every read method.
	 */
	public long getOffset () throws IOException {
		return file.getFilePointer();
	}

	@Override
	public int available() throws IOException {
		return (int)file.length();
	}

	public final void seek(long offset) throws IOException {
		file.seek(offset);
	}

	@Override
	protected void finalize() throws Throwable
	{
		super.finalize();
	}		// finalize
}
