package oracle.sysman.cmdb.api;

import java.util.LinkedHashMap;

/** 
 * Represents a key definition of a class, naming the properties that
 * participate in the key. The key may be marked as not enforced.
 *
 */

public class CmdbClassKey
{
  private boolean m_doNotEnforce = false;
  private String m_keyName = null;
  /**
   * Used as an ordered set: only the keys matter and every value is null. A repeated name appears
   * once, at its first position.
   */
  private LinkedHashMap<String, Object> m_propertyNames = new LinkedHashMap<String, Object>();
  // Name of the class in which the key is declared
  private String m_originClassName = null;

  /**
   * Constructor
   *
   * @param keyName The name of the key
   * @param doNotEnforce Whether the key is not to be enforced
   * @param propertyNames An array of Strings containing names of properties participating
   *   in the key
   */

  public CmdbClassKey(String keyName, boolean doNotEnforce, String[] propertyNames)
  {
    // The other constructor sets the name and properties first, and the enforcement flag is
    // applied afterwards.
    this(keyName, propertyNames);
    m_doNotEnforce = doNotEnforce;
  }

  /**
   * Constructor. The value for non-enforcement is false.
   *
   * @param keyName The name of the key
   * @param propertyNames An array of Strings containing names of properties participating
   *   in the key
   */

  public CmdbClassKey(String keyName, String[] propertyNames)
  {
    m_keyName = keyName;
    // propertyNames must not be null. Names keep the array's order.
    for (int j = 0, propNameCount = propertyNames.length; j < propNameCount; j++)
    {
      m_propertyNames.put(propertyNames[j], null);
    }
  }

  /**
   * Adds the property name to participate in the key.
   *
   * @param propertyName The name of the property
   */

  public void addPropertyName(String propertyName) throws CmdbException
  {
    // Adding a name already present keeps its original position. No CmdbException is thrown here
    // despite the declaration.
    m_propertyNames.put(propertyName, null);
  }

  /**
   * Deletes the property name from participation in the key.
   *
   * @param propertyName The name of the property
   */

  public void deletePropertyName(String propertyName) throws CmdbException
  {
    // Removing a name that is not present has no effect.
    m_propertyNames.remove(propertyName);
  }

  public String getKeyName()
  {
    return m_keyName;
  }

  public boolean getDoNotEnforce()
  {
    return m_doNotEnforce;
  }

  public void setDoNotEnforce(boolean doNotEnforce)
  {
    m_doNotEnforce = doNotEnforce;
  }

  /**
   * @return The name of the class in which the key is declared.
   */

  public String getOriginClassName()
  {
    return m_originClassName;
  }

  public String[] getPropertyNames()
  {
    // With no property names this returns an empty array.
    return m_propertyNames.keySet().toArray(new String[0]);
  }

  public void setKeyName(String keyName)
  {
    m_keyName = keyName;
  }

  /**
   * @param orginClassName The name of the class in which the key is declared.
   */

  public void setOriginClassName(String orginClassName)
  {
    m_originClassName = orginClassName;
  }

  /**
   * Converts the class key definition to a string representation showing
   * internal state
   *
   * @return The class key represented in a string
   */

  public String toString()
  {
    StringBuilder
      builder = new StringBuilder()
        .append("\n keyName: '").append(m_keyName).append("'")
        .append("\n doNotEnforce: ").append(m_doNotEnforce)
        .append("\n originClassName: '").append(m_originClassName).append("'")
        .append("\n propertyNames: ").append(m_propertyNames);

    return builder.toString();
  }
}
