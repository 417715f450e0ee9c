package de.torlalor.invoice.metaobject;

/**
 * This interface should be implemented by classes that
 * process (handle) MetaObjects.
 */
public interface MetaObjectHandler
{
	/**
	 * Handle the supplied MetaObject.
	 * @param aMetaObject   MetaObject that should be handled
	 */
	void handleMetaObject(MetaObject aMetaObject)
	throws Exception;

}
