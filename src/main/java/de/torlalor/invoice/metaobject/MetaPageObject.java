/*
 * Abstract MetaObject subtype that adds only a type parameter and no members.
 */
package de.torlalor.invoice.metaobject;

public abstract class MetaPageObject<MetaFilePageRenderer> extends MetaObject{

}
