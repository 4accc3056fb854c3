/*
 * Describes one property of a modeled class: on top of the name, description, message id and
 * qualifiers kept by the parent, it holds the property's type name, required and user-provided
 * flags, unknown and default values, an internal name, an origin class name and a read-only flag.
 * The four constructors all funnel into the ten-argument one, each filling the arguments it lacks
 * with null or false, and every field can later be changed through its setter.
 */
package oracle.sysman.cmdb.api;

public class CmdbClassProperty extends CmdbModeledObject {

  private boolean m_isRequired = false;

  private boolean m_isUserProvided = false;

  private CmdbTypeName m_typeName = null;

  private String m_unknownValue = null;

  /**
   * The origin class name and the read-only flag below are never set by a constructor, so every
   * new property starts with null and false here until the setters are called.
   */
  private String m_originClassName = null;

  private boolean m_readOnly = false;

  private String m_defaultValue = null;

  private String m_internalName = null;

  /**
   * Target of every other constructor; null strings and a null type name are stored as given, with
   * no checks.
   */
  public CmdbClassProperty(String name, String description, String nlsId, CmdbQualifier[] qualifiers, 
                           boolean isRequired, boolean isUserProvided, 
                           CmdbTypeName typeName, String unknownValue, String defaultValue, String internalName) {
    super (name, description, nlsId, qualifiers);
    m_isRequired = isRequired;
    m_isUserProvided = isUserProvided;
    m_typeName = typeName;
    m_unknownValue = unknownValue;
    m_defaultValue = defaultValue;
    m_internalName = internalName;
  }


  /**
   * Same as the full constructor, with the internal name left null.
   */
  public CmdbClassProperty(String name, String description, String nlsId, CmdbQualifier[] qualifiers, 
                           boolean isRequired, boolean isUserProvided, 
                           CmdbTypeName typeName, String unknownValue, String defaultValue) {
    this(name, description, nlsId, qualifiers, isRequired, isUserProvided, typeName,
         unknownValue, defaultValue, null);
  }


  public CmdbClassProperty(String name, String description, String nlsId, CmdbQualifier[] qualifiers, 
                           boolean isRequired,
                           CmdbTypeName typeName, String unknownValue, String defaultValue,
                           String internalName) {
    this(name, description, nlsId, qualifiers, isRequired, false, typeName, unknownValue,defaultValue,
         internalName); // setting isUserProvided to false.
  }
  /**
   * Like the constructor above, but it also leaves the internal name null.
   */
  public CmdbClassProperty(String name, String description, String nlsId, CmdbQualifier[] qualifiers,
                           boolean isRequired,
                           CmdbTypeName typeName, String unknownValue , String defaultValue) {
    this(name, description, nlsId, qualifiers, isRequired, false, typeName, unknownValue,defaultValue,
         null); // setting isUserProvided to false.
  }

  public String getDefaultValue () { return m_defaultValue; }
  public String getInternalName () { return m_internalName; }
  public boolean getIsRequired () { return m_isRequired; }
  public boolean getIsUserProvided () { return m_isUserProvided; }
  public String getOriginClassName () { return m_originClassName; }
  public boolean getReadOnly () { return m_readOnly; }
  public CmdbTypeName getTypeName () { return m_typeName; }
  public String getUnknownValue () { return m_unknownValue; }
  public void setDefaultValue (String defaultValue) { m_defaultValue = defaultValue; }
  public void setInternalName (String internalName) { m_internalName = internalName; }
  public void setIsRequired (boolean isRequired) { 
    m_isRequired = isRequired;
  }
  
  public void setIsUserProvided (boolean isUserProvided) { 
    m_isUserProvided = isUserProvided;
  }
  
  public void setOriginClassName (String orginClassName) { 
    m_originClassName = orginClassName;
  }
  
  public void setReadOnly (boolean readOnly)  { m_readOnly = readOnly; }
  
  public void setTypeName (CmdbTypeName typeName) { m_typeName = typeName; }
  public void setUnknownValue(String unknownValue) { m_unknownValue = unknownValue; }

  /**
   * Multi-line dump appended to the parent's text; the type name, unknown value and origin class
   * name are wrapped in single quotes, so a null shows as 'null', while the default value and
   * internal name are printed unquoted.
   */
  public String toString() {
    return super.toString() + "\n typeName: '" + m_typeName+ "'"
                            + "\n required: " + m_isRequired
                            + "\n userProvided: " + m_isUserProvided
                            + "\n unknownValue: '" + m_unknownValue + "'"
                            + "\n originClassName: '" + m_originClassName + "'"
                            + "\n readOnly: " + m_readOnly
			    + "\n defaultValue: " + m_defaultValue
			    + "\n internalName: " + m_internalName+ "\n";
  }
}
