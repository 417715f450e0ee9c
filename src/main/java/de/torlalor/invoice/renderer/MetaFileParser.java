package de.torlalor.invoice.renderer;

import de.torlalor.invoice.driver.MetaFile;
import de.torlalor.invoice.metaobject.MFDataInputStream;
import de.torlalor.invoice.metaobject.MetaObject;
import de.torlalor.invoice.metaobject.MetaObjectException;
import de.torlalor.invoice.metaobject.MetaObjectHandler;
import de.torlalor.invoice.metaobject.MetaObjectReader;
import de.torlalor.invoice.trace.JCibTrace;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * MetaFile parser class. Use to parse a file.
 */
public class MetaFileParser
{
	/**
	 * Kept so that close() can release the file after the stream.
	 */
	MetaFile file;
	private MetaObjectReader reader = null;
	private MFDataInputStream input;

	long startOffset = 0;

	/**
	 * Constructor. Initializes the data members.
	 * 
	 * @param file
	 *            The Metafile object to be parsed.
	 * @param startOffset
	 *            the starting offset
	 * 
	 * @throws FileNotFoundException
	 *             the file not found exception
	 */
	public MetaFileParser(MetaFile file, long startOffset)
			throws FileNotFoundException
	{
		/**
		 * Create the MetaObject reader for the MetaFile to be parsed.
		 */
		this.input = new MFDataInputStream(file);
		// The reader shares this.input, and both parse methods position it only by seeking that
		// stream.
		this.reader = new MetaObjectReader(this.input, file.getSpecification());
		this.startOffset = startOffset;
		this.file = file;
	}

	public MetaFile getMetaFile()
	{
		return this.file;
	}

	/**
	 * Closes the stream first, then the file. Any exception is printed and reported as false. Once
	 * input is null it is skipped, so a second call only repeats file.close().
	 */
	public boolean close()
	{
		try
		{
			if (this.input != null)
				this.input.close();

			this.input = null;
			
			this.file.close();
			
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Method used to parse the file.
	 * 
	 * @throws MetaObjectException
	 *             the meta object exception
	 * @throws IOException
	 *             the iO exception
	 * @throws Exception
	 */
	public void parse(MetaObjectHandler handler) throws MetaObjectException,
			IOException, Exception
	{
		MetaObject nextObject = null;
		boolean stop = false;

		// Always starts at offset 0; startOffset is not used here.
		this.input.seek(0);

		// Read the MetaObject from metafile till there are no more
		// metaobjects.
		while (!stop)
		{
			try
			{
				// Checked before every read. On interrupt the parser closes itself and returns
				// normally. isInterrupted() does not clear the flag, so callers still see it.
				if (!Thread.currentThread().isInterrupted())
				{
					nextObject = this.reader.readObject();
					
					if (nextObject != null)
						handler.handleMetaObject(nextObject);
				}
				else
				{
					// input is nulled before close() so that close() skips the already closed
					// stream and only closes the file.
					this.input.close();
					this.input = null;
					this.close();
					break;
				}
			}
			catch (MetaObjectException e)
			{
				JCibTrace.trace("MetaFileParser.parse: ", e);
				stop = false;
			}
			catch (IOException e)
			{
				stop = true;
				nextObject = null;

			}
			catch (Exception e)
			{
				JCibTrace.trace("MetaFileParser.parse: ", e);
				stop = false;
			}
		}
	}

	/**
	 * Method used to parse the file.
	 * 
	 * @throws MetaObjectException
	 *             the meta object exception
	 * @throws IOException
	 *             the iO exception
	 * @throws Exception
	 */
	public void parseMetaFileObjects(MetaObjectHandler handler, long offset,
			int[] objects) throws MetaObjectException, IOException, Exception
	{
		MetaObject nextObject = null;
		boolean stop = false;

		// Returns quietly after close() or after an interrupted parse.
		if (this.input == null)
			return;

		this.input.seek(offset);

		// Read the MetaObject from metafile till there are no more
		// metaobjects.
		while (!stop)
		{
			if (!Thread.currentThread().isInterrupted())
				nextObject = this.reader.readObject(objects);
			else
			{
				this.input.close();
				this.input = null;
				this.close();
				break;
			}

			// Here a null object ends reading. Exceptions from the reader or the handler go to the
			// caller.
			if (nextObject != null)
			{
				handler.handleMetaObject(nextObject);
			}
			else
			{
				stop = true;
			}
		}
	}

	/**
	 * Only delegates and releases nothing, so close() has to be called explicitly.
	 */
	@Override
	protected void finalize() throws Throwable
	{
		super.finalize();
	}
}
