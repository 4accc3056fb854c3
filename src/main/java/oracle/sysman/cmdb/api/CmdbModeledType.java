package oracle.sysman.cmdb.api;

import java.util.Calendar;

/**
 * The abstract class CmdbModeledType is used to represent all 
 * first level metadata types supported by CMDB. It is used when
 * access to a more specific type hasn't been defined.
 * 
 * 
 * @see CmdbBasicType
 * @see CmdbClass
 * @see CmdbList
 * @see CmdbEnumType
 * @see CmdbAssociation
 */

public abstract class CmdbModeledType extends CmdbModeledObject implements Comparable<CmdbModeledType>
{
  
  /**
   * The UNBOUNDED means that there is no bound on the possible list items.
   */
  public static final int UNBOUNDED = -1;

  /**
   * The UNASSIGNED means that the minimum or maximum list items should be considered to be null.
   */
  public static final int  UNASSIGNED = -1;

  /**
   * ModelType variable: Name of the package where this type is defined.
   */
  private String    m_packageName = null;


  /**
   * Version variable: The version of this specific type.
   */
  private int       m_version = 0;
  
  /**
   * createdDate: The date and time when this object was created.
   */
  private Calendar  m_createdDate = null;
  
  /**
   * updatedDate: The date and time when this object was last updated.
   */
  private Calendar  m_lastUpdated = null;
  
  /**
   * The m_author: optional id of the owner/creator
   * of the Modeled Object.
   */
  private String    m_author = null;

  /**
   * The m_internalName: optional separate internal identifier of the Modeled Object.
   */
  private String    m_internalName = null;

  /**
   * Creates and returns an instance of the CmdbModeledType object based on the input parameters.
   * 
   * @param typeName - The name to be used for this new type.
   * @param description - A human readable description to be associated with the type.
   * @param nlsId - the resource that can be translated into human languages.
   * @param qualifiers - an array of any number of qualifiers to be applied to this class.
   * @param author - the identifier for the individual who was responsible for creating this type in the model
   * @param version - The version number for the model type.
   * @param internalName - optional unique name value for the instance 
   * @see CmdbTypeName
   * @see CmdbQualifier
   */
  public CmdbModeledType( final CmdbTypeName typeName, final String description, 
		                  final String nlsId, final CmdbQualifier[] qualifiers, 
		                  final String  author, final int version, final String internalName )
  {     
	// typeName must not be null. Only its package and name are kept; the kind comes from the
	// subclass's getModelType(), not from typeName.
	super(typeName.getName(),description,nlsId,qualifiers);
	m_packageName   = typeName.getPackage();
	m_author        = author;
	m_version 		= version;
	// Both dates stay null here and are set only through setCreatedDate and setUpdateDate.
	m_internalName  = internalName;
  }

  /**
   * Creates and returns an instance of the CmdbModeledType object based on the input parameters.
   * 
   * @param typeName - The name to be used for this new type.
   * @param description - A human readable description to be associated with the type.
   * @param nlsId - the resource that can be translated into human languages.
   * @param qualifiers - an array of any number of qualifiers to be applied to this class.
   * @param author - the identifier for the individual who was responsible for creating this type in the model
   * @param version - The version number for the model type.
   * @see CmdbTypeName
   * @see CmdbQualifier
   */
  public CmdbModeledType( final CmdbTypeName typeName, final String description, 
                          final String nlsId, final CmdbQualifier[] qualifiers, 
                          final String  author, final int version )
  { 
  	// Same as the seven-argument constructor, with no internal name.
  	this(typeName, description, nlsId, qualifiers, author, version, null);
  }

  /**
   * Constructor to create an instance of this subtype using the values from another instance.
   * 
   * @param c - the other instance whose values are to be used.
   */
  public CmdbModeledType( final CmdbModeledType c )
  {
	  // c must not be null; the superclass copies name, description, nlsId and qualifiers.
	  super(c);
      m_packageName = c.m_packageName; 
      m_version   = c.m_version;
      if ( null != c.m_createdDate)
      {
          // The Calendars are cloned, so changing a date on the copy leaves the source unchanged.
          // The other fields are Strings and ints.
          m_createdDate      = (Calendar) c.m_createdDate.clone();
      }
      if ( null != c.m_lastUpdated)
      {
          m_lastUpdated      = (Calendar) c.m_lastUpdated.clone();         
      }
      m_author        = c.m_author;
      m_internalName  = c.m_internalName;
  }

  
  /**
   * Subclasses return a copy of their own class; CmdbMeasure does this through its copy
   * constructor.
   */
  public abstract CmdbModeledType cloneSelf();
  
  /**
   * Returns the author attribute for this instance.
   * @return the author - the unique author for this object.
   */
  public String getAuthor()
  {
  	return m_author;
  }

  /**
   * Returns the date and time when the modeled type was created.
   * @return createdDate - the date and time when the instance was created.
   */
  public Calendar getCreatedDate()
  {
  	// Returns the stored Calendar itself, so changing it changes this type's created date.
  	// getUpdateDate behaves the same way.
  	return m_createdDate;
  }
  
  /**
   * Returns the internal name of the modeled type.
   * @return internalName - the optional separate internal identifier used in metadata of some model providers.
   */
  public String getInternalName()
  {
  	return m_internalName;
  }

  /**
   * Returns the name of the Modeled Type's Package to which it belongs.
   * @return packageName - the name of the package associated with this type.
   */
  public String getPackage()
  {
    return m_packageName;
  }
  
  /**
   * Returns a String that represents the modeled type for this instance.
   * 
   * @return ModelType - the constant identifier of the type used for this instance.
   */
  public abstract String getModelType();
    
  /**
   * Returns a new CmdbTypeName instance whose values match the name data from this
   * modeled type object.
   * 
   * @return the type name with the Package, name and modeltype.
   * @see CmdbTypeName
   */
  public CmdbTypeName getTypeName()
  {
    // Builds a new CmdbTypeName on each call, so changing the result does not rename this type.
    // Example: package "pkg" and name "Load" on a CmdbMeasure give ("pkg", "Load", "MEASURE").
    CmdbTypeName tn = new CmdbTypeName(getPackage(), getName(), getModelType()); 
    return tn;
  }
  

  /**
   * Retrieves the value for the date and time when the instance was updated.
   * @return m_lastUpdated - the date and time when the instance was updated.
   */
  public Calendar getUpdateDate()
  {
  	return m_lastUpdated;
  }
  
  /**
   * Retrieves the value to be used for versioning this model type's definition.
   * @return m_version - the version attribute value for this object.
   */
  public int getVersion()
  {
  	return m_version;
  }
    
  /**
   * Returns true if the object is a basic type; otherwise returns false.
   * 
   * @return a boolean value to indicate if this instance is of a basic type
   * @see Kinds 
   */
  public boolean isBasicType()
  {  
    // The kind tests compare against the Kinds strings, so getModelType must return one of them
    // exactly.
    return( Kinds.BASIC.equals(getModelType()) );
  }

  /**
   * Returns true if the object is a class; otherwise returns false.
   * 
   * @return a boolean value to indicate if this instance is of a class type
   * @see Kinds 
   */
  public boolean isClassType()
  {  
    return( Kinds.CLASS.equals(getModelType()) );
  }

  /**
   * Returns true if the object is an explicit association; otherwise returns false.
   * 
   * @return a boolean value to indicate if this instance is an explicit association
   * @see Kinds 
   */
  public boolean isExplicitAssociation()
  {  
    // An ASSOCIATION kind alone is not enough; the concrete class decides between explicit and
    // implicit.
    return( Kinds.ASSOCIATION.equals(getModelType()) && (this instanceof CmdbExplicitAssociation) );
  }

  /**
   * Returns true if the object is an implicit association; otherwise returns false.
   * 
   * @return a boolean value to indicate if this instance is an implicit association
   * @see Kinds 
   */
  public boolean isImplicitAssociation()
  {  
    return( Kinds.ASSOCIATION.equals(getModelType()) && (this instanceof CmdbImplicitAssociation) );
  }

  /**
   * Returns true if the object is a list; otherwise returns false.
   * 
   * @return a boolean value to indicate if this instance is of a list type
   * @see Kinds 
   */
  public boolean isListType()
  {  
    return( Kinds.LIST.equals(getModelType()) );
  }

  /**
   * Returns true if the object is a MEASURE; otherwise returns false.
   * 
   * @return a boolean value to indicate if this instance is of a measure type
   * @see Kinds 
   */
  public boolean isMeasure()
  {  
    return( Kinds.MEASURE.equals(getModelType()) );
  }

  /**
   * Sets the author identifying string to be stored as an attribute for this instance.
   * 
   * @param author - the new author string for this object or null.
   */
  public void setAuthor(String author)
  {
    m_author = author;
  }
  
   /**
   * Sets the value of the CreatedDate attribute for this instance.
   * 
   * @param created - the new created date value or null.
   */
  public void setCreatedDate(Calendar created)
  {
      // The reference is stored without cloning, unlike in the copy constructor.
      m_createdDate = created;
  }

  /**
   * Sets the String to be stored as the internalName attribute for this instance.
   * 
   * @param internalName - the new internalName string for this object or null.
   */
  public void setInternalName(String internalName)
  {
    m_internalName = internalName;
  }
  
  /**
   * Sets the name of the Modeled Type's Package to which it belongs.
   * @param packageName - the name of the package associated with this type.
   */
  public void setPackage(String packageName)
  {
    m_packageName = packageName;
  }
     
   /**
   * Sets the value of the UpdateDate attribute for this instance.
   * 
   * @param updated - the new update date value to be entered. Null if no update date is being used.
   */
  public void setUpdateDate(Calendar updated)
  {
      m_lastUpdated = updated;
  }
  
  /**
   * Sets the Version for this modeled object instance.
   * @param version - int value of the version attribute value for this object.
   */
  public void setVersion(int version)
  {
  	m_version = version;
  }

  /**
   * Compares two instances of this type by their type names.
   *
   */
  @Override
  public int compareTo (CmdbModeledType ctn)
  {
      // Ordering follows CmdbTypeName.compareTo on freshly built type names; ctn must not be null.
      return(  this.getTypeName().compareTo(ctn.getTypeName()) );
  }
   
  /**
   * Returns a String representation of the data content of this CmdbModeledType instance.
   * 
   * @return  the text representation of this instance.
   */
  @Override
  public String toString()
  {
    return ( new StringBuilder()
                   .append(super.toString())
                   .append("\n internalName: '")
                   .append(m_internalName).append("'")
                   .append("\n packageName: '")
                   .append(m_packageName).append("'")
                   .append("\n version: ")
                   .append(m_version)
                   .append("\n createdDate: ")
                   .append(m_createdDate)
                   .append("\n lastUpdated: ")
                   .append(m_lastUpdated)
                   .append("\n author: '")
                   .append(m_author).append("'")
                   .append("\n type: '")
                   .append(getModelType()).append("'")
                   .toString()
              );
  }
  
  /**
   * Defines constant values that can be used as ModelTypes.
   * 
   */
  public static interface Kinds
  {
	/** String identifier for an Association type */
	public static final String ASSOCIATION = "ASSOCIATION";
	/** String identifier for an Basic type */
	public static final String BASIC     = "BASIC";
	/** String identifier for a Class type */
	public static final String CLASS       = "CLASS";
	/** String identifier for a List type */
	public static final String LIST      = "LIST";
	/** String identifier for a Measure type */
	public static final String MEASURE      = "MEASURE";
  }  
}
