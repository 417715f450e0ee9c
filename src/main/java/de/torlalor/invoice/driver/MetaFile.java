package de.torlalor.invoice.driver;

import de.torlalor.invoice.trace.JCibTrace;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * This class decorates a read-only RandomAccessFile with a read buffer.
 * 
 */
public class MetaFile extends RandomAccessFile implements MetaFileSpec {

	/**
	 * Size of buffer for read(), defaults to 64kb.
	 */
	static int BUFFER_SIZE = (int) Math.pow(2, 16);

	/**
	 * File format of the object.
	 */
	int specification;

	/**
	 * byte buffer to hold file contents in read().
	 */
	byte[] buffer;

	/**
	 * Number of bytes actually in buffer, may be less than BUFFER_SIZE.
	 */
	int bufferLength = 0;

	/**
	 * Number of bytes "consumed" from the buffer
	 */
	int bufferPos = 0;

	/**
	 * File position of the underlying file just behind the buffered data.
	 */
	long basePosition = 0;

	/**
	 * The resolution of the file. We assume it to be STANDARD (1) by default.
	 */
	int resolution = 1;

	/**
	 * path to file.
	 * <p/>
	 * For files given as File this is the absolute path.
	 */
	String path;

	/**
	 * Counts successful close() calls, so that the file is closed only once.
	 */

	int closeCount = 0;

	/**
	 * Constructor opens file in read-only mode.
	 * <p/>
	 * @param _path path to existing file to open
	 */
	public MetaFile(final String _path) throws FileNotFoundException {
		super(_path, "r");
		try {
			// At open the file pointer is 0, so basePosition starts at 0. Errors are only traced,
			// not thrown.
			this.resetBuffer();
		} catch (final Exception e) {
			JCibTrace.error("MetaFile.MetaFile: Error on open: " + e.getMessage());
		} // try-catch
		// Allocated after resetBuffer(), which touches only the counters and never the array.
		this.buffer = new byte[MetaFile.BUFFER_SIZE];
		this.path = _path;

		JCibTrace.debugAll("MetaFile opened: " + this.path + " (" + this.hashCode() + ")");
	} // MetaFile(String)

	/**
	 * Constructor opens file in read-only mode.
	 * <p/>
	 * @param _file file to open
	 * @throws FileNotFoundException
	 * @see super(File _file, String str)
	 */
	public MetaFile(final File _file) throws FileNotFoundException {
		super(_file, "r");
		try {
			this.resetBuffer();
		} catch (final Exception e) {
			JCibTrace.error("MetaFile.MetaFile: Error on open: " + e.getMessage());
		} // try-catch
		this.buffer = new byte[MetaFile.BUFFER_SIZE];
		this.path = _file.getAbsolutePath();

		JCibTrace.debugAll("MetaFile opened: " + this.path + " (" + this.hashCode() + ")");
	} // MetaFile(File)

	/**
	 * Reads and returns one byte from the current file position and advances the
	 * file position by one byte.
	 * <p/>
	 * If no byte is available because the end of the file has been reached, the
	 * value -1 is returned. This method blocks until input data is available, the
	 * end of the file is detected, or an exception is thrown.
	 * <p/>
	 */
	public final int read() throws IOException {
		if (this.bufferPos >= this.bufferLength) {
			Thread.yield();
			if (this.fillBuffer() < 0) {
				return -1;
			} // if
		} // if
		// Also returns -1 if a fill yields 0 bytes.
		if (this.bufferLength == 0) { // empty file
			return -1;
		} // if
		// The mask maps bytes to 0..255, so a 0xFF byte is never mistaken for the -1 end-of-file
		// value.
		return this.buffer[this.bufferPos++] & 0xFF;
	} // read

	/**
	 * Fill internal buffer for quicker/faster reading.
	 * <p/>
	 * @return number of bytes available for reading, may be less than BUFFER_SIZE
	 */
	private final int fillBuffer() throws IOException {
		// basePosition advances by the bytes read, so it stays the underlying file position just
		// behind the buffered block.
		final int result = super.read(this.buffer, 0, MetaFile.BUFFER_SIZE);
		if (result >= 0) {
			this.basePosition += result;
			this.bufferLength = result;
			this.bufferPos = 0;
		} // if
		return result;
	} // fillBuffer

	/**
	 * Discards the buffered data and takes the position of the underlying file.
	 * <p/>
	 */
	private final void resetBuffer() throws IOException {
		this.bufferLength = this.bufferPos = 0;
		this.basePosition = super.getFilePointer();
	} // resetBuffer

	/**
	 * Reads up to <code>length</code> bytes of data from this file into
	 * <code>buffer</code>.
	 * <p/>
	 * @param buffer the buffer into which the data is read.
	 * @param offset the start offset of the data.
	 * @param length the maximum number of bytes read.
	 * @return the actual number of bytes read, less than <code>length</code> when
	 *         the end of the file is reached, and -1 when the file is at its end.
	 */
	public final int read(final byte[] buffer, final int offset, final int length)
	        throws IOException {
		// Fast path when the whole request fits in the unread part of the buffer. Otherwise bytes
		// are copied one at a time through read(), refilling as needed. For example, with
		// bufferLength 65536, bufferPos 65530 and length 10, the slow path runs.
		if (length <= this.bufferLength - this.bufferPos) {
			System.arraycopy(this.buffer, this.bufferPos, buffer, offset, length);
			this.bufferPos += length;
			return length;
		}
		for (int i = 0; i < length; i++) {
			final int a = this.read();
			if (a == -1) {
				// Returns the count copied before end of file, or -1 if the end was reached at
				// once.
				return i > 0 ? i : -1;
			} // if
			buffer[offset + i] = (byte) a;
		} // for
		return length;
	} // read

	/**
	 * @return offset from start of file in bytes
	 */
	public long getFilePointer() throws IOException {
		// Logical position is the underlying position minus the bytes not yet consumed. For
		// example, after one 65536-byte fill from 0 with bufferPos 100, this gives 65536 - 65536 +
		// 100 = 100.
		return this.basePosition - this.bufferLength + this.bufferPos;
	}

	/**
	 * Sets the file-pointer offset for future read operations.
	 * @param seekPositionParameter offset from the beginning of the file, in bytes,
	 *            at which the next read or write occurs.
	 * @see super.seek()
	 */
	public final void seek(final long seekPositionParameter) throws IOException {
		// pos is the distance back from the end of the buffered block. For example, with
		// basePosition 65536 and bufferLength 65536, seeking 1000 gives pos 64536 and bufferPos
		// 1000, and no disk access.
		final int pos = (int) (this.basePosition - seekPositionParameter);
		if (pos < 0 || pos > this.bufferLength) {
			// The target lies outside the buffered block, so the underlying file is moved and the
			// buffer dropped. The next read refills it.
			super.seek(seekPositionParameter);
			this.resetBuffer();
		} else {
			this.bufferPos = this.bufferLength - pos;
		} // else
	} // seek

	/**
	 * Get specification.
	 * @return specification
	 */
	public int getSpecification() {
		return this.specification;
	} // getSpecification()

	/**
	 * Set specification.
	 * @param i specification
	 */
	public void setSpecification(final int i) {
		this.specification = i;
	} // setSpecification()

	/**
	 * Set resolution for this file.
	 * <p/>
	 * @param i one of MetaFileSpec.RESOLUTION_...
	 */
	public void setResolution(final int i) {
		this.resolution = i;
	} // setResolution()

	/**
	 * Get resolution for this file.
	 * <p/>
	 * @return one of MetaFileSpec.RESOLUTION_...
	 */
	public int getResolution() {
		return this.resolution;
	} // getResolution()

	/**
	 * Returns the path of the file.
	 * <p/>
	 * @return pathname of file
	 */
	public String getPath() {
		return this.path;
	} // getPath()

	/**
	 * Opens a new MetaFile on the same path with the same specification and
	 * resolution; the file is marked for deletion on exit.
	 * <p/>
	 * @return the new MetaFile, null if it could not be opened
	 */
	public Object clone() throws CloneNotSupportedException {
		MetaFile f = null;
		try {
			final File copy = new File(this.getPath());
			f = new MetaFile(copy);
			// Marks the file at this shared path, which is also used by this object, for deletion
			// when the JVM exits.
			copy.deleteOnExit();
		} catch (final Exception e) {
		} // try-catch

		// Any open error was swallowed, so callers must handle a null result. The copy starts at
		// position 0.
		if (f != null) {
			f.setSpecification(this.specification);
			f.setResolution(this.resolution);
		}
		return f;
	} // clone

	/**
	 * Closes access request to the file.
	 * <p/>
	 */
	public void close() {
		// Only a successful close increments closeCount, so a failed close can be tried again.
		if (this.closeCount > 0) {
			return;
		}
		try {
			super.close();
			this.closeCount++;
			JCibTrace.debugAll("MetaFile closed: " + this.getPath() + " (" + this.hashCode() + ") -> "
			        + this.closeCount);
		} catch (final Exception e) {
			JCibTrace.error("MetaFile.close: Could not close MetaFile " + this.getPath());
		}
		// The buffer is released even when close failed.
		this.buffer = null; // because of GC
	} // close()

} // MetaFile
