/*
 * Holds one column of a credential row as a property value: a column name, its value and a flag
 * for whether it is to be encrypted. JobCredRecordValue reads only the name and value when it
 * turns these into credential row records.
 */
package oracle.sysman.provision.dlib.api;

import oracle.sysman.cmdb.api.CmdbPropertyValue;
import oracle.sysman.provision.util.Objects;

public class CredRowRecordValue extends CmdbPropertyValue
{
  String m_columnName;
  String m_value;
  boolean m_encrypt;

  public CredRowRecordValue(String name, String value, boolean encrypt)
  {
    m_columnName = name;
    m_value = value;
    m_encrypt = encrypt;
  }

  public Object clone() throws CloneNotSupportedException
  {
    return (CredRowRecordValue) super.clone();
  }

  public String getColumnName()
  {
    return m_columnName;
  }

  public String getValue()
  {
    return m_value;
  }

  public boolean isEncrypt()
  {
    return m_encrypt;
  }

  /**
   * Two values are equal only when their classes match exactly, their column names are equal and
   * their values match. The encrypt flag is not compared.
   */
  public boolean equals(Object o)
  {
    if (o == null)
    {
      return false;
    }
    if (!o.getClass().equals(getClass()))
    {
      return false;
    }
    CredRowRecordValue rhs = (CredRowRecordValue) o;
    if (!m_columnName.equals(rhs.getColumnName()))
    {
      return false;
    }
    return Objects.equalCheckNull(rhs.getValue(), getValue());
  }
}
