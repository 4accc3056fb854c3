/*
 * Declares a property folder whose subfolder lookup, property lookup and property creation return
 * entity-level types. Both createProperty forms can fail with UneditablePropertyException. Only
 * getSubfolder declares LibraryException.
 */
package oracle.sysman.provision.dlib.api;

import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.common.UneditablePropertyException;

/**
 * {@code EntityPropertyFolder} is an encapsulation of entity property folder.
 */
public interface EntityPropertyFolder extends PropertyFolder
{
  EntityPropertyFolder getSubfolder(final CanonicalName propertyFolderName) throws LibraryException;
  
  public EntityProperty getProperty(CanonicalName name);
  
  public EntityProperty createProperty(CanonicalName name) throws UneditablePropertyException;
  
  public EntityProperty createProperty() throws UneditablePropertyException;
}
