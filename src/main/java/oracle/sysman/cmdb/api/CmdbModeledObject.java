package oracle.sysman.cmdb.api;

import java.util.LinkedHashMap;

/**
 * The Abstract class CmdbModeledObject provides the base class functionality for all 
 * white box representations of modeled types that can be created in the repository. 
 * Each concrete subclass that extends this one is a container object that provides 
 * access to the associated metadata content values as needed.
 * <p>This class represents a Java PoJo interface for object-oriented programmatic 
 * access to value attributes for a model object.
 * 
 * @see CmdbTypeName
 * @see CmdbModeledType
 */
public abstract class CmdbModeledObject 
{
	/**
	 * Field m_name: The unique name for this instance of the ModeledObject within the system on 
	 * a per Package basis. If it is null, the value is used to indicate undefined name.
	 */
	private String  	m_name 			 = null;
   /**
   * Field m_nlsId: The external identifier that references the object value used for translation 
   * or other retrieval operations into multiple languages, and locations. If it is null, the value is used 
   * to indicate undefined identifier value.  
   */
  private String    m_nlsId        = null;	
  /**
   * Field m_description: Text that defines the purpose of this type, and when it should be used or extended.
   * If it is null, the value is used to indicate undefined description.  
   */
  private String    m_description  = null;
  /**
   * The m_qualifiers are optional: Each qualifier is kept by its
   * name within the context of that type.
   */
  private LinkedHashMap<String, CmdbQualifier> m_qualifiers = null;



  /**
   * Constructs a new ModeledObject using the parameters specified.
   * 
   * @param name - This value can be null if the object is not going to be persisted.
   * @param description - a text describing this object.
   * @param nlsId - a constant that can be used to translate the name and description of the modeled type.
   * @param qualifiers - the optional set of qualifier objects that assign metadata property values associated with this value.
   */
  public CmdbModeledObject(final String name, final String description, final String nlsId, final CmdbQualifier[] qualifiers)
  {
	// Values are stored as given; null means undefined for each of them.
	m_name 		 = name;
	m_description  = description;
	m_nlsId        = nlsId;
	// A null qualifiers array leaves m_qualifiers null, so both qualifier getters return null.
	setQualifiers(qualifiers);	  
  }

  /**
   * Construct a new ModeledObject by populating the object from another object.
   * 
   * @param c - the container object from which objects are to be built.
   */
  public CmdbModeledObject(final CmdbModeledObject c)
  {	
    // Goes through getQualifiers(), so the copy gets its own map but shares the CmdbQualifier
    // objects. With no qualifiers, the copy's map stays null.
    this(c.m_name, c.m_description, c.m_nlsId, c.getQualifiers());
  }

  
  /**
   * Return the value of the m_description for this object.
   * @return the description of this instance.
   */
  public String getDescription()
  {  	
    return m_description;
  }
  
  /**
   * Returns the unique name for this instance of the ModeledObject within a Package.
   * @return the name - the unique name for this object.
   */
  public String getName()
  {
  	return m_name;
  }
  
  /**
   * Retrieves the value for the m_nlsId attribute for this instance. It will be null if 
   * the NLS Identifier value was not previously set.
   * 
   * @return the nlsId - the unique NLS identifier for this object.
   */
  public String getNlsId()
  {
  	return m_nlsId;
  }

  /**
   * Provides access how to get the values of the requested qualifier from
   * this modeled object.
   * @param qualifierName the name the caller is asking for.
   * @return the qualifier associated with the name passed in the parameter; null if there are no qualifiers.
   * @see CmdbQualifier 
   */
  public CmdbQualifier getQualifier(String qualifierName)
  {
    // Null both when the name is unknown and when the object has no qualifiers.
    return ( ((null != m_qualifiers) && 0 < m_qualifiers.size()) ? m_qualifiers.get(qualifierName) : null );
  }
  
  /**
   * Provides access to the array of qualifier objects from the 
   * current instance of the ModeledObject object type.
   * 
   * @return the full collection of qualifiers; null if there are none.
   * @see CmdbQualifier
   */
  public CmdbQualifier[] getQualifiers()
  {
    // Returns a fresh array in insertion order. The map is non-empty here, so the array holds no
    // padding. An empty or missing map gives null, not an empty array.
    return ( ((null != m_qualifiers) && 0 != m_qualifiers.size()) ? m_qualifiers.values().toArray(new CmdbQualifier[1]) : null );
  }


  /**
   * Sets the value of the m_description attribute for this object.
   * 
   * @param description - the new value to be attached to the description attribute.
   */
  public void setDescription(String description)
  {
	m_description = description;
  }
    
  /**
   * Sets the value for the m_name attribute for this object.  
   * 
   * @param name  - the new unique name for this object.
   */
  public void setName(String name)
  {
	m_name = name;
  }

  /**
   * Sets the value for the m_nlsId attribute for this object.  
   * @param nlsId  - the new NLS identifier for this object.
   */
  public void setNlsId(String nlsId)
  {
	 m_nlsId = nlsId;
  }
  
  /**
   * Sets the qualifiers of this object, keyed by qualifier name.
   * A null array leaves the current qualifiers unchanged.
   *
   * @param qualifiers the ref to the array to be set in the member
   * @see CmdbQualifier
   */
  public void setQualifiers(CmdbQualifier[] qualifiers)
  {
    if (null != qualifiers)
    {
      // Replaces rather than merges: qualifiers set earlier that are not in this array are
      // dropped. An empty array leaves an empty map, which the getters report as null.
      m_qualifiers = new LinkedHashMap<String,CmdbQualifier>();
      for (int j=0; j<qualifiers.length; j++)
      {
    	// A later qualifier with the same name overwrites the earlier one but keeps its position.
    	// A null element throws NullPointerException.
    	m_qualifiers.put(qualifiers[j].getName(),qualifiers[j]);
      }
    }
  }
  
  /**
   * Returns a String representation of the data content of this CmdbModeledObject.
   * 
   * @return  the text representation of this value.
   */
  @Override
  public String toString()
  {
    return ( new StringBuilder()
                   .append("\n name: '")
                   .append(m_name).append("'")
                   .append("\n description: '")
                   .append(m_description).append("'")
                   .append("\n nlsId: '")
                   .append(m_nlsId).append("'")
                   .append("\n QUALIFIERS: ")
                   .append(m_qualifiers)
                   
                   .toString()
              );
  }
}
