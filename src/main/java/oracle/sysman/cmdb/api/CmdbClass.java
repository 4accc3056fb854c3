package oracle.sysman.cmdb.api;

import java.io.InputStream;
import java.util.LinkedHashMap;

/**
 * Represents a model of a class.
 *
 */

public class CmdbClass extends CmdbModeledType
{
  private boolean m_isAbstract = false;
  private boolean m_isFinal = false;
  /**
   * A new class is both a managed entity and lifecycle-managed unless set otherwise.
   */
  private boolean m_isManagedEntity = true;
  private boolean m_isCmdbManaged = true;
  private String m_nonCmdbManagedQuery = null;
  private String m_primaryKeyName = null;
  private String m_uIdPropertyName = null;
  private String m_accessProtocolDefinition = null;
  private String m_tableName = null;
  private String m_hierarchicalQuery = null;
  /**
   * Keyed by key name in insertion order. addKeyDefinition rejects a duplicate name.
   */
  private LinkedHashMap<String, CmdbClassKey> m_classKeys = new LinkedHashMap<String, CmdbClassKey>();
  /**
   * Keyed by property name in insertion order. addProperty rejects a duplicate name, but
   * putProperties overwrites without a check.
   */
  private LinkedHashMap<String, CmdbClassProperty> m_properties = new LinkedHashMap<String, CmdbClassProperty>();
  /**
   * Null means no superclasses. getExtends also reports an empty array as null.
   */
  private CmdbTypeName[] m_extendsClasses = null;

  public CmdbClass(CmdbTypeName typeName, String description, String nlsId,
    CmdbQualifier[] qualifiers, String author, int version, String internalName)
  {
    super(typeName, description, nlsId, qualifiers, author, version, internalName);
  }

  /**
   * Constructor
   *
   * @param typeName The name of the type being defined
   * @param description The description
   * @param nlsId The NLS identifier, or null
   * @param qualifiers Any type qualifiers
   * @param author An arbitrary string identifying the author
   * @param version The version
   */

  public CmdbClass(CmdbTypeName typeName, String description, String nlsId,
    CmdbQualifier[] qualifiers, String author, int version)
  {
    this(typeName, description, nlsId, qualifiers, author, version, null);
  }

  /**
   * Copy constructor
   *
   * @param c A previously-defined CmdbClass instance
   */

  public CmdbClass(CmdbClass c)
  {
    // Copy constructor. The key and property maps are new, but they hold the same CmdbClassKey and
    // CmdbClassProperty objects as the source. Likewise, the cloned extends array holds the same
    // type names.
    super(c);
    m_isAbstract = c.m_isAbstract;
    m_isFinal = c.m_isFinal;
    m_isManagedEntity = c.m_isManagedEntity;
    m_isCmdbManaged = c.m_isCmdbManaged;
    m_nonCmdbManagedQuery = c.m_nonCmdbManagedQuery;
    m_primaryKeyName = c.m_primaryKeyName;
    m_uIdPropertyName = c.m_uIdPropertyName;
    m_accessProtocolDefinition = c.m_accessProtocolDefinition;
    m_tableName = c.m_tableName;
    m_hierarchicalQuery = c.m_hierarchicalQuery;
    if (c.m_classKeys != null)
      m_classKeys = new LinkedHashMap<String, CmdbClassKey>(c.m_classKeys);
    if (c.m_properties != null)
      m_properties = new LinkedHashMap<String, CmdbClassProperty>(c.m_properties);
    if (c.m_extendsClasses != null)
      m_extendsClasses = c.m_extendsClasses.clone();
  }

  public CmdbClass cloneSelf()
  {
    return new CmdbClass(this);
  }

  /**
   * Assigns a previously-defined key definition instance to the class
   *
   * @param keyDefinition The previously-defined key definition instance
   */

  public void addKeyDefinition(CmdbClassKey keyDefinition) throws CmdbException
  {
    // The key is rejected before insertion, so a failed call leaves the existing keys unchanged.
    if (m_classKeys.containsKey(keyDefinition.getKeyName()))
      throw new CmdbException("CMDB_ERR_ALREADY_EXISTS", new String[] {keyDefinition.getKeyName()});
    m_classKeys.put(keyDefinition.getKeyName(), keyDefinition);
  }

  /**
   * Adds a property to the class
   *
   * @param property The CmdbClassProperty to add.
   */

  public void addProperty(CmdbClassProperty property) throws CmdbException
  {
    // The error names the property as "<typeName>.<propertyName>". The class is left unchanged on
    // failure.
    if (m_properties.containsKey(property.getName()))
      throw new CmdbException("CMDB_ERR_ALREADY_EXISTS", new String[] {this.getTypeName() +"."+property.getName()});
    m_properties.put(property.getName(), property);
  }

  /**
   * Deletes a class property with a given name
   *
   * @param propertyName The name of the property
   */

  public void deleteProperty(String propertyName)
  {
    m_properties.remove(propertyName);
  }

  /**
   * Obtain the access protocol definition used to
   * connect to the target managed entity to retrieve its attributes.
   *
   * @return An input stream containing the contents of the definition
   */

  public InputStream getAccessProtocolDefinition() throws CmdbException
  {
    return CmdbHelper.stringToByteArrayInputStream(m_accessProtocolDefinition);
  }

  /**
   * Obtain the access protocol definition used to
   * connect to the target managed entity to retrieve its attributes.
   *
   * @return A string containing the definition
   */

  public String getAccessProtocolDefinitionString() throws CmdbException
  {
    return m_accessProtocolDefinition;
  }

  /**
   * Get the classes extended by the class
   *
   * @return The extended class names, or null if none exist
   */

  public CmdbTypeName[] getExtends()
  {
    // An empty array is reported as null, the same as no superclasses.
    return (
      null == m_extendsClasses || 0 >= m_extendsClasses.length)? null:
      m_extendsClasses;  
  }

  /**
   * Get whether the class extends the given class
   *
   * @param className The name of the class to look for
   *
   * @return true if the class is among the extended classes
   */

  public boolean getExtends(CmdbTypeName className)
  {
    // Compares with CmdbTypeName.equals against the direct superclasses only. Superclasses of
    // those are not searched.
    boolean extendsCn = false;
    CmdbTypeName[] scs = getExtends();
    if (scs == null)
      return false;
    for (CmdbTypeName sc : scs)
    {
      if (sc.equals(className))
      {
        extendsCn = true;
        break;
      }
    }
    return extendsCn;
  }

  /**
   * Return the evaluation of whether the class is abstract.
   *
   * @return The evaluation of whether the class is abstract.
   */

  public boolean getIsAbstract()
  {
    return m_isAbstract;
  }

  /**
   * Return the evaluation of whether the class is final.
   *
   * @return The evaluation of whether the class is final.
   */

  public boolean getIsFinal()
  {
    return m_isFinal;
  }

  /**
   * Returns whether CMDB Lifecycle management exists for the class.
   *
   * @return The evaluation of whether Lifecycle management exists.
   */

  public boolean getIsManagedData()
  {
    // Backed by m_isCmdbManaged; "managed data" and "CMDB managed" name the same flag.
    return m_isCmdbManaged;
  }

  /**
   * Returns whether the class represents a managed entity.
   *
   * @return The evaluation of whether the class represents a managed entity.
   */

  public boolean getIsManagedEntity()
  {
    return m_isManagedEntity;
  }

  /**
   * Obtains the key definition instance for the class
   *
   * @param keyName The name of the key definition
   *
   * @return A CmdbClassKey instance containing the definition or null
   */

  public CmdbClassKey getKeyDefinition(String keyName)
  {
    return m_classKeys.get(keyName);
  }

  /**
   * Obtains the key definitions for the class
   *
   * @return A CmdbClassKey array containing the definitions or null
   */

  public CmdbClassKey[] getKeyDefinitions()
  {
    // Returns null rather than an empty array when no keys exist.
    return
        (null == m_classKeys || 0 >= m_classKeys.size())? null:
        m_classKeys.values().toArray(new CmdbClassKey[1]);
  }

  /**
   * If the class is managed entity and is not Lifecycle managed, returns
   * the query that may be executed to obtain all instances.
   *
   * @return The query to obtain all instances
   */

  public String getNonCmdbManagedQuery()
  {
    return m_nonCmdbManagedQuery;
  }

  /**
   * Obtains the primary key name for the class
   *
   * @return The primary key name or null
   */

  public String getPrimaryKeyName()
  {
    return m_primaryKeyName;
  }

  /**
   * Obtains the properties of the class
   *
   * @return A CmdbClassProperty array containing the properties or null
   */

  public CmdbClassProperty[] getProperties()
  {
    // Returns null rather than an empty array when no properties exist.
    return
        (null == m_properties || 0 >= m_properties.size())? null:
        m_properties.values().toArray(new CmdbClassProperty[1]);
  }

  /**
   * Obtain a property of the class
   *
   * @param propertyName The property name
   *
   * @return The CmdbClassProperty defining the property, or null if not
   *   found
   */

  public CmdbClassProperty getProperty(String propertyName)
  {
    return m_properties.get(propertyName);
  }

  /**
   * Get the model type of the instance
   *
   * @return The model object type
   */

  public String getModelType()
  {
    return "CLASS";
  }

  /**
   * Return the Uid property identifier for the class.
   *
   * @return The Uid property identifier
   */

  public String getUIdPropertyName()
  {
    return m_uIdPropertyName;
  }

  /**
   * Assigns properties to the class
   *
   * @param properties The array of instance properties
   */

  public void putProperties(CmdbClassProperty[] properties)
  {
    // Existing properties with the same name are replaced silently, unlike addProperty. The array
    // itself must not be null.
    for (int j = 0, propCount = properties.length; j < propCount; j++)
    {
      m_properties.put(properties[j].getName(), properties[j]);
    }
  }

  /**
   * Sets the access protocol definition used to
   * connect to the target managed entity to retrieve its attributes.
   *
   * @param definition An input stream containing the contents of the definition
   */

  public void setAccessProtocolDefinition(InputStream definition) throws CmdbException
  {
    // The whole stream is read into a string when this is called. Later reads go through
    // getAccessProtocolDefinition.
    m_accessProtocolDefinition = CmdbHelper.inputStreamToString(definition);
  }

  /**
   * Sets the access protocol definition used to
   * connect to the target managed entity to retrieve its attributes.
   *
   * @param definition A string containing the contents of the definition
   */

  public void setAccessProtocolDefinitionString(String definition) throws CmdbException
  {
    m_accessProtocolDefinition = definition;
  }

  /**
   * Sets the classes extended by the class
   *
   * @param extendsClasses An array of extended class names
   */

  public void setExtends(CmdbTypeName[] extendsClasses)
  {
    // The array is stored as given, so later changes by the caller show through.
    m_extendsClasses = extendsClasses;
  }

  /**
   * Set the evaluation of whether the class is abstract.
   *
   * @param isAbstract The evaluation
   */

  public void setIsAbstract(boolean isAbstract)
  {
    m_isAbstract = isAbstract;
  }

  /**
   * Set the evaluation of whether the class is final.
   *
   * @param isFinal The evaluation
   */

  public void setIsFinal(boolean isFinal)
  {
    m_isFinal = isFinal;
  }

  /**
   * Sets whether CMDB Lifecycle management is to exist for the class.
   *
   * @param isCmdbManaged The evaluation
   */

  public void setIsManagedData(boolean isCmdbManaged)
  {
    m_isCmdbManaged = isCmdbManaged;
  }

  /**
   * Sets whether the class is to represent a managed entity.
   *
   * @param isManagedEntity The evaluation
   */

  public void setIsManagedEntity(boolean isManagedEntity)
  {
    m_isManagedEntity = isManagedEntity;
  }

  /**
   * If the class is managed entity and is not Lifecycle managed, this
   * sets the query that may be executed to obtain all instances.
   *
   * @param nonCmdbManagedQuery The query to obtain all instances
   */

  public void setNonCmdbManagedQuery(String nonCmdbManagedQuery)
  {
    m_nonCmdbManagedQuery = nonCmdbManagedQuery;
  }

  /**
   * Sets the primary key name for the class
   *
   * @param primaryKeyName The primary key name
   */

  public void setPrimaryKeyName(String primaryKeyName)
  {
    m_primaryKeyName = primaryKeyName;
  }

  /**
   * Set the Uid property identifier for the class.
   *
   * @param uIdPropertyName The Uid property name
   */

  public void setUIdPropertyName(String uIdPropertyName)
  {
    m_uIdPropertyName = uIdPropertyName;
  }

  /**
   * Converts the class to a string representation showing internal state
   *
   * @return The class represented in a string
   */

  public String toString()
  {
    String ecs = "";
    // Joins the superclass names with ", ", for example two classes A and B give "A, B".
    for (int j = 0; null != m_extendsClasses && j < m_extendsClasses.length; j++)
    {
      if (0 < j)
        ecs += ", ";
      ecs += m_extendsClasses[j];
    }

    StringBuilder
      builder = new StringBuilder()
        .append("\n CLASS:")
        .append(super.toString())
        .append("\n isAbstract: ").append(m_isAbstract)
        .append("\n classExtension: '").append(ecs).append("'")
        .append("\n classKeys: ").append(m_classKeys)
        .append("\n primaryKeyName: ").append(m_primaryKeyName)
        .append("\n isFinal: ").append(m_isFinal)
        .append("\n isManagedEntity: ").append(m_isManagedEntity)
        .append("\n isCmdbManaged: ").append(m_isCmdbManaged)
        .append("\n nonCmdbManagedQuery: '").append(m_nonCmdbManagedQuery).append("'")
        .append("\n tableName: '").append(m_tableName).append("'")
        .append("\n hierarchicalQuery: '").append(m_hierarchicalQuery).append("'")
        .append("\n uIdPropertyName: '").append(m_uIdPropertyName).append("'")
        .append("\n accessProtocolDefinition: '").append(m_accessProtocolDefinition).append("'")
        .append("\n PROPERTIES: ").append(m_properties);

    return builder.toString();
  }

  /**
   * Sets the table name associated with the managed entity
   *
   * @param tableName The table name associated with the managed entity
   */
  public void setTableName(String tableName)
  {
    m_tableName = tableName;
  }

  /**
   * Obtains the table name associated with the managed entity
   *
   * @return The table name associated with the managed entity
   */
  public String getTableName()
  {
    return m_tableName;
  }

  /**
   * Sets the hierarchical name query associated with the managed entity
   *
   * @param hierarchicalQuery The hierarchical name query
   */
  public void setHierarchicalQuery(String hierarchicalQuery)
  {
    m_hierarchicalQuery = hierarchicalQuery;
  }

  /**
   * Obtains the hierarchical name query associated with the managed entity
   *
   * @return The hierarchical name query
   */
  public String getHierarchicalQuery()
  {
    return m_hierarchicalQuery;
  }
}
