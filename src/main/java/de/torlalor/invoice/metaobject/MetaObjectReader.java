package de.torlalor.invoice.metaobject;

import de.torlalor.invoice.driver.MetaFileSpec;
import de.torlalor.invoice.trace.JCibTrace;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

/**
 * This class is used to read MetaObjects from MetaFiles. <br><br>
 *
 * It is important to note, that due to descriptive and not identificating
 * objects, at least the last object ID gets saved on every object reading.
 */

public class MetaObjectReader
{

	MFDataInputStream stream = null;
	private int limit = 0;

	/**
	 * The id of the last MetaObject that has been read from an MetaFile.
	 * Reading will set this when processed.
	 */
	private byte lastId = 0;
	private MetaObject[] registry = new MetaObject[MetaFileSpec.METAOBJECTS_COUNT];

	private final void registerBuiltInObjects(int created)
	{
		if (registry[0]!=null)
			return;
		for (int i = 0; i < registry.length; i++)
		{
			switch (i) {
				case JCmoTextColor.Id: registry[JCmoTextColor.Id] = new JCmoTextColor();
					break;
				case JCmoTextRect.Id: registry[JCmoTextRect.Id] = new JCmoTextRect();
					break;
				case JCmoOutline.Id: registry[JCmoOutline.Id] = new JCmoOutline();
					break;
				case JCmoExternalImage.Id: registry[JCmoExternalImage.Id] = new JCmoExternalImage();
					break;
			}
		}				
	}

	private final void registerLoadedClasses(int created)
	{
		Iterator it = null;
		try
		{
			it = listAllMetaObjects(this.getClass().getClassLoader());
		} catch (Exception e)
		{
			JCibTrace.traceln("Error listing loaded classes.");
		}
		MetaObject mo_new;
		while (it != null && it.hasNext())
		{
			Class cls = (Class) it.next();
			mo_new = null;
			try
			{
				mo_new = (MetaObject)cls.newInstance();
			} catch (Exception e)
			{
				JCibTrace.traceln("MetaObjectReader.initializeMetaObjectArray: Error instantiating "+cls.getName());
			}

			if (mo_new != null)
				registry[mo_new.getId()] = mo_new;
		}
	}

	/** Lists the classes loaded in the given classloader */
	private static Iterator getLoadedClasses(ClassLoader classLoader) throws NoSuchFieldException, IllegalAccessException
	{
		Class classLoaderClass = classLoader.getClass();

		// Walk up the class hierarchy of this classLoader to ClassLoader
		while (classLoaderClass != ClassLoader.class)
		{
			classLoaderClass = classLoaderClass.getSuperclass();
		}

		// Extract the Vector from the ClassLoader object.
		Field fieldClasses = classLoaderClass.getDeclaredField("classes");
		fieldClasses.setAccessible(true);

		Vector classes = (Vector) fieldClasses.get(classLoader);

		return classes.iterator();
	}

	public static Iterator listAllMetaObjects(ClassLoader cl)
		throws NoSuchFieldException, IllegalAccessException
	{
		Iterator itr = getLoadedClasses(cl);
		Vector al = new Vector(MetaFileSpec.METAOBJECTS_COUNT);
		while (itr!=null && itr.hasNext())
		{
			Class c = (Class) itr.next();
			if (c.getName().startsWith("de.torlalor.metafile.io.metaobject"))
				al.add(c);
		}
		return al.iterator();
	}

	/**
	 * Constructs a MetaObjectReader for the given stream.
	 */
	public MetaObjectReader(MFDataInputStream stream, int limit)
	{
		registerBuiltInObjects(limit);
		this.stream = stream;
		this.limit = limit;
	}

	/**
	 * Read the next MetaObject from the MetaFile.
	 */
	final MetaObject readMetaObject() throws IOException, MetaObjectException
	{
		MetaObject mo = null;
		byte id = stream.readByte();

		if (id == -1)
			throw new IOException("MetaObjectReader.END_OF_STREAM");

		int moLen = stream.readInt();
		int moPayloadLen = moLen - 8 - 1;

		if ((moLen < 0) || (moPayloadLen < 0))
			throw new MetaObjectException("MetaObjectReader.INCORRECT_METAOBJECT");

		if ((0 < id) && (id < registry.length))
			mo = registry[id];
		else
			{ // Skip this MetaObject and throw an appropriate exception:
			stream.skipBytes(moPayloadLen + 4);
			throw new MetaObjectException("MetaObjectReader.UNKNOWN_METAOBJECT" + id + " ("
				+ "MetaObjectReader.LAST_METAOBJECT_ID"
				+ "=" + lastId + ")");
			}

		if (mo == null)
			{ // Skip this MetaObject and continue with the next one:
			stream.skipBytes(moPayloadLen + 4);

			if (id != MetaFileSpec.METAID_ENDPAGE)
				JCibTrace.traceln("MetaObject with ID = " + id + " is not supported.");

			return mo;
			}

		int read = mo.readPayload(stream, moPayloadLen);

		if (read < moPayloadLen)
			stream.skipBytes(moPayloadLen - read);
		else
			if (read > moPayloadLen)
			{
				stream.seek(stream.getOffset() - (read - moPayloadLen));
				stream.skipBytes(4);

				throw new MetaObjectException("MetaObjectReader.READ_TOO_MUCH " + id + ": "
					+ (read - moPayloadLen) + "\n");
			}

		int moLenCP = stream.readInt();

		if (moLen != moLenCP)
			throw new MetaObjectException("MetaObjectReader.AT_METAOBJECT ID = " + id + " :"
				+ "MetaObjectReader.LENGTH_CONFLICT" + " ("
				+ moLen + "!=" + moLenCP + ")\n");

		lastId = id;
		return mo;
	}		// readMetaObject

	/**
	 * Read the next MetaObjects ID Byte.
	 */
	final byte readId() throws IOException
	{
		byte id = stream.readByte();

		if (id == -1)
			throw new IOException("MetaObjectReader.readId; END_OF_STREAM");

		return id;
	}		// readId

	/**
	 * Read the next MetaObject (after ID Byte) from the MetaFile.
	 */
	final MetaObject readMetaObjectAfterId(byte id) throws IOException, MetaObjectException
	{

		MetaObject mo = null;

		if (id<0) throw new IOException("MetaObjectReader.readAfterID: INCORRECT_METAOBJECT_ID");

		int moLen = stream.readInt();
		int moPayloadLen = moLen - 8 - 1;		// INT[LENGTH] ID ...

		if ((moLen < 0) || (moPayloadLen < 0))
			throw new MetaObjectException("MetaObjectReader.INCORRECT_METAOBJECT");

		if ((0 < id) && (id < registry.length))
			mo = registry[id];
		else
			{ // Skip this MetaObject and throw an appropriate exception:
			stream.skipBytes(moPayloadLen + 4);
			throw new MetaObjectException("MetaObjectReader.UNKNOWN_METAOBJECT" + id + " ("
				+ "MetaObjectReader.LAST_METAOBJECT_ID"
				+ "=" + lastId + ")");
			}

		if (mo == null)
			{ // Skip this MetaObject and continue with the next one:
			stream.skipBytes(moPayloadLen + 4);

			if (id != MetaFileSpec.METAID_ENDPAGE)
				JCibTrace.traceln("MetaObject with ID = " + id + " is not supported.");

			return mo;
			}

		int read = mo.readPayload(stream, moPayloadLen);

		if (read < moPayloadLen)
			stream.skipBytes(moPayloadLen - read);
		else
			if (read > moPayloadLen)
			{
				stream.seek(stream.getOffset() - (read - moPayloadLen));
				stream.skipBytes(4);

				throw new MetaObjectException("MetaObjectReader.READ_TOO_MUCH " + id + ": "
					+ (read - moPayloadLen) + "\n");
			}

		int moLenCP = stream.readInt();

		if (moLen != moLenCP)
			throw new MetaObjectException("MetaObjectReader.AT_METAOBJECT ID = " + id + " :"
				+ "MetaObjectReader.LENGTH_CONFLICT" + " ("
				+ moLen + "!=" + moLenCP + ")\n");

		lastId = id;
		return mo;
	}		// readMetaObjectAfterId

	final int skipAfterId(byte id) throws IOException, MetaObjectException
	{
		int moLen = stream.readInt();
		int moPayloadLen = moLen - 8 - 1;		// INT[LENGTH] ID ...

		if ((moLen < 0) || (moPayloadLen < 0))
			throw new MetaObjectException("MetaObjectReader.skipAfterID: INCORRECT_METAOBJECT"); 

		int skip = stream.skipBytes(moPayloadLen + 4);

		return skip;
	}

	public MetaObject readObject (int objNum) {
		MetaObject mo = null;

		try {
			byte id;
			do {
				id = readId();
				if (id != objNum) {
					skipAfterId(id);
				}
			} while (id != objNum);
			mo = readMetaObjectAfterId(id); 
		} catch (Exception ex) {
			mo = null;
		}
		return mo;

	}

	public MetaObject readObject () throws IOException, MetaObjectException {
		return readMetaObjectAfterId(readId());
	}
	
	public MetaObject readObject (int[] ids) {
		MetaObject mo = null;

		try {
			byte id;
			boolean found;
			do {
				id = readId();
				found = Arrays.binarySearch(ids, id) >= 0; 
				if (found) {
					mo = readMetaObjectAfterId(id);
				} else {
					skipAfterId(id);
				}
			} while (!found);
		} catch (Exception ex) {
			mo = null;
		}
		return mo;

	}
}
