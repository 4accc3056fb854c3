package oracle.sysman.cmdb.api;

/**
   @see CmdbInstance for fields that constitute this pattern.  
   A CmdbInstancePattern allows users to query for instances with a condition set on 
   its fields.
*/
public class CmdbInstancePattern extends CmdbInstance
{
  /**
     Default constructor.
  */
  public CmdbInstancePattern()
  {
  }

  /**
     Constructor to construct a CmdbInstancePattern from the given parameters.
     @param typeName The TypeName of this instance pattern.
     @param propertyValues The property values for this instance pattern.
     @param instanceUId The UniversalId for this instance pattern.
     @param collectionGroup The collection group for this instance.
     @deprecated
  */
  @Deprecated
  public CmdbInstancePattern(CmdbTypeName typeName,
                      CmdbPropertyValueSet propertyValues,
                      UniversalId instanceUId,
                      CmdbCollectionGroup collectionGroup)
  {
    // Null arguments are allowed; getInstances uses only the non-null members of a pattern as
    // search conditions.
    super(typeName, propertyValues, instanceUId, collectionGroup);
  }

  @Deprecated
  public CmdbInstancePattern(String packageName, 
                      String name, 
                      String type,
                      CmdbPropertyValueSet propertyValues,
                      UniversalId instanceUId, 
                      CmdbCollectionGroup collectionGroup)
  {
    // The type name is always built from the strings, so it is never null even when the strings
    // are.
    super(packageName, name, type, propertyValues, instanceUId, collectionGroup);
  }

  /**
     Constructor to construct a CmdbInstancePattern from the given parameters.
     Some of the parameters can be null in order to construct a variety 
     of valid patterns.
     @param typeName The TypeName of this instance pattern.
     @param propertyValues The property values for this instance pattern.
     @param collectionGroup The collection group for this instance.
  */
  public CmdbInstancePattern(CmdbTypeName typeName,
                      CmdbPropertyValueSet propertyValues,
                     
                      CmdbCollectionGroup collectionGroup)
  {
    // Leave any argument null to drop that condition from the search; the universal id is never
    // set by this constructor.
    super(typeName, propertyValues, collectionGroup);
  }

  public CmdbInstancePattern(String packageName,
                      String name,
                      String type,
                      CmdbPropertyValueSet propertyValues,
                      
                      CmdbCollectionGroup collectionGroup)
  {
    // The type name is always built here, so a pattern from this constructor always constrains the
    // type.
    super(packageName, name, type, propertyValues, collectionGroup);
  }

}
