package oracle.sysman.cmdb.api;

/**
 * Represents a basic type class
 *
 */

public abstract class CmdbBasicType extends CmdbModeledType
{
  /**
   * Null until setBasicClassName is called; the field constructor does not set it.
   */
  private CmdbTypeName m_basicClassName;

  /**
   * Copy constructor
   *
   * @param source A previously-defined CmdbBasicType instance
   */

  public CmdbBasicType(CmdbBasicType source)
  {
    // The type name object is shared with the source, not copied.
    super(source);
    m_basicClassName = source.m_basicClassName;
  }

  public CmdbBasicType(CmdbTypeName typeName, String description,
    String nlsId, CmdbQualifier[] qualifiers, String author, int version)
  {
    super(typeName, description, nlsId, qualifiers, author, version);
  }

  /**
   * Get the model type of the instance
   *
   * @return The model object type
   */

  public String getModelType()
  {
    return "BASIC";
  }

  /**
   * Gets the class the basic type implements
   *
   * @return The class name
   */

  public CmdbTypeName getBasicClassName()
  {
    return m_basicClassName;
  }

  /**
   * Sets the class the basic type implements
   *
   * @param basicClassName The fully qualified class name implementing the basic type
   */

  public void setBasicClassName(CmdbTypeName basicClassName)
  {
    m_basicClassName = basicClassName;
  }

}
