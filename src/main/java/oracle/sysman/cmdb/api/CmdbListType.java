/*
 * Describes a modeled list type: the type name of its elements plus lower and upper occurrence
 * bounds, reported to the model as "LIST". Copies made through cloneSelf share the element type
 * name reference with the source.
 */
package oracle.sysman.cmdb.api;

/**
   This class serves as an abstraction of a List (possibly containing
   more than one instance in an ordering relationship between them.)
*/ 

public class CmdbListType extends CmdbModeledType
{
  /**
   * Public and not final; each new instance reads its current value into m_minOccurs, so changing
   * it affects only objects built afterward.
   */
  public static int LIST_MIN_OCCURS_DEFAULT = 0;
  
  /**
   * Starts at -1 until setMaxOccurs is called.
   */
  private int m_maxOccurs = -1;
  private int m_minOccurs = LIST_MIN_OCCURS_DEFAULT;
  private CmdbTypeName m_typeName = null;

  public CmdbListType(CmdbListType source)
  {
    super(source);
    m_maxOccurs = source.m_maxOccurs;
    m_minOccurs = source.m_minOccurs;
    m_typeName = source.m_typeName;
  }

  public CmdbListType(CmdbTypeName typeName,
                      String description,
                      String nlsId,
                      CmdbQualifier[] qualifiers,
                      String author,
                      int version)
  {
    // Leaves the element type name null until setElementTypeName is called.
    super(typeName, description, nlsId, qualifiers, author, version);
  }
  
  @Override
  public CmdbListType cloneSelf()
  {
    return new CmdbListType(this);
  }

  public CmdbTypeName getElementTypeName()
  {
    return m_typeName;
  }

  public int getMaxOccurs()
  {
    return m_maxOccurs;
  }

  public int getMinOccurs()
  {
    return m_minOccurs;
  }
 
  @Override
  public String getModelType()
  {
    return "LIST";
  }

  public void setElementTypeName(CmdbTypeName typeName)
  {
    m_typeName = typeName;
  }

   public void setMaxOccurs(int maxOccurs)
  {
    m_maxOccurs = maxOccurs;
  }

  public void setMinOccurs(int minOccurs)
  {
    m_minOccurs = minOccurs;
  }

  @Override
  public String toString()
  {
    return super.toString()
      + "\n maxOccurs: "+ m_maxOccurs
      + "\n minOccurs: "+ m_minOccurs
      + "\n elementTypeName: " + m_typeName;
  }

}
