package oracle.sysman.provision.dlib.api;

import oracle.sysman.cmdb.api.CmdbPropertyValue;
import oracle.sysman.provision.common.UneditablePropertyException;

/**
 * An {@code EntityProperty} is a {@code Property} in a library.
 */
public interface EntityProperty extends Property
{
  
  /**
   * Returns <tt>true</tt> if the {@code EntityProperty} is searchable.
   * 
   * @return <tt>true</tt> if the {@code EntityProperty} is searchable.  
   */
  public boolean isSearchable();
  
  /**
   * Returns the propagation scope of the {@code EntityProperty}.
   * 
   * @return the propagation scope of the {@code EntityProperty}.  
   * @deprecated
   */
  @Deprecated
  public PropertyScope getPropertyScope();
  
  /**
   * Returns <tt>true</tt> if the {@code EntityProperty} is revision independent.
   * 
   * @return <tt>true</tt> if the {@code EntityProperty} is revision independent.  
   */
  public boolean isRevisionIndependent();

  /**
   * Returns the property's inherited assignment.
   * 
   * @return The inherited assignment
   * @throws LibraryException Unexpected error retrieving the assignment.
   */
  public CmdbPropertyValue getInheritedAssignment() throws LibraryException;
  
  /**
   * Returns the property's calculated assignment.
   * 
   * @return The calculated assignment
   * @throws LibraryException Unexpected error retrieving the assignment.
   */
  public CmdbPropertyValue evaluateAssignment() throws LibraryException;
  
  /**
   * These are declared again from Property with the types an entity property uses.
   */
  @Override
  public CmdbPropertyValue getValue();

  /**
   * Callers must handle UneditablePropertyException for a property that cannot be edited.
   */
  @Override
  public void setValue(CmdbPropertyValue value)
      throws UneditablePropertyException;

  /**
   * Returns a PropertyFolder, not an EntityPropertyFolder.
   */
  @Override
  public PropertyFolder getMetadata();
  
  /**
   * An enumeration describing the available property propagation scopes.
   * 
   * @deprecated
   */
  @Deprecated
  public static enum PropertyScope
  {
    /** Property is only propagated to uploads */
    UPLOAD_ONLY,
    /** Property is propagated to the entity and to uploads */
    UPLOAD,
    /** Normal property scope */
    NORMAL
  }
}
