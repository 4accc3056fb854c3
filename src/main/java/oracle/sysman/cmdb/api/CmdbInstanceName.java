package oracle.sysman.cmdb.api;

/**
   A CmdbInstanceName holds a CmdbPropertyValueSet that holds the key
   elements for an instance, a CmdbCollectionGroup, and the type name.
*/
public class CmdbInstanceName extends CmdbTypeName implements Cloneable
{

  private CmdbCollectionGroup m_collectionGroup = null;
  private CmdbPropertyValueSet m_keyList = null;

   /**
      Constructor to construct a CmdbInstanceName from the given parameters.
      @param packageName The package name of this instance name.
      @param name The name of this instance name.
      @param type The metamodel type of this instance name.
      @param keyPropertyValues The property values for this instance name.
      @param collectionGroup The collection group for this instance name.
   */
  public CmdbInstanceName(String packageName, 
                          String name, 
                          String type,
                          CmdbPropertyValueSet keyPropertyValues,
                          CmdbCollectionGroup collectionGroup)
  {
    super(packageName, name, type);
    m_collectionGroup = collectionGroup;
    m_keyList = keyPropertyValues;
  }

  /**
     Returns the CmdbInstanceName CmdbCollectionGroup.
     @return The CmdbInstanceName CmdbCollectionGroup.
  */
  public CmdbCollectionGroup getCollectionGroup()
  {
    return m_collectionGroup;
  }

  /**
     Returns the CmdbInstanceName CmdbPropertyValueSet.
     @return The CmdbInstanceName CmdbPropertyValueSet.
  */
  public CmdbPropertyValueSet getKeyList()
  {
    return m_keyList;
  }

 
  @Override
  public String toString()
  {
    // A null collection group or key list is printed as "null" and does not throw.
    return super.toString() + ":" + m_collectionGroup + ":" + m_keyList;
  }

  @Override
  public Object clone() throws CloneNotSupportedException
  {
    CmdbInstanceName cloneInstanceName = (CmdbInstanceName) super.clone();
    // Unlike CmdbInstance.clone(), this requires both the collection group and the key list to be
    // non-null.
    cloneInstanceName.m_collectionGroup = (CmdbCollectionGroup)m_collectionGroup.clone();
    cloneInstanceName.m_keyList = (CmdbPropertyValueSet)m_keyList.clone();
    return cloneInstanceName;
  }

}
