package oracle.sysman.cmdb.api;

/**
 * Represents a boolean value
 *
 */

public class CmdbBooleanValue extends CmdbPropertyValue implements Cloneable
{
  public CmdbBooleanValue(boolean value)
  {
    // The value is set at construction, so getValue's cast always finds a Boolean.
    setValue(value);
  }

  /**
   * Obtains the value
   *
   * @return The boolean value
   */

  public boolean getValue()
  {
    return ((Boolean)m_value).booleanValue();
  }

  /**
   * Set the value
   *
   * @param value The boolean value
   */

  public void setValue(boolean value) 
  {
    m_value = new Boolean(value);
  }
  
  public Object clone() throws CloneNotSupportedException 
  {
    // A field-by-field clone is enough, because a Boolean cannot be changed once created.
    return ((CmdbBooleanValue)super.clone());
  }

  public boolean equals(Object o)
  {
    if (o instanceof CmdbBooleanValue)
    {
      CmdbBooleanValue cbv = (CmdbBooleanValue)o;
      return 
          null != cbv && ((Boolean)m_value).equals((Boolean)cbv.m_value);
    }
    else 
      return false;
  }
  
  /**
   * Returns the hash code for the object
   *
   * @return The object's hash code
   */

  public int hashCode()
  {
    // Derived from the string form with the type name as a prefix. Equal values must therefore
    // produce the same toString.
    return ("CmdbBooleanValue" + toString()).hashCode();
  }

}
