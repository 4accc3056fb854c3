package oracle.sysman.cmdb.api;

/** 
 * This represents a boolean typedef
 *
 */

public class CmdbBooleanType extends CmdbBasicType
{
  public CmdbBooleanType(CmdbTypeName typeName, String description, String nlsId,
    CmdbQualifier[] qualifiers, String author, int version)
  {
    super(typeName, description, nlsId, qualifiers, author, version);
  }

  /**
   * Copy constructor
   *
   * @param source A previously-defined CmdbBooleanType instance
   */

  public CmdbBooleanType(CmdbBooleanType source)
  {
    // This subclass adds no state, so copying is left entirely to CmdbBasicType.
    super(source);
  }

  /**
   * Returns an independent copy built by the copy constructor.
   */
  public CmdbBooleanType cloneSelf()
  {
    return new CmdbBooleanType(this);
  }

}
