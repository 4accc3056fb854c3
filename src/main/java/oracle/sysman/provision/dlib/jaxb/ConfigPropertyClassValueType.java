/*
 * Contract for a configuration class value: a cmdbTypeName string and a list of property entries.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

public interface ConfigPropertyClassValueType
{
  public void setCmdbTypeName(String value);

  public String getCmdbTypeName();

  /**
   * @see ConfigPropertyClassValueTypeImpl#getProperty
   */
  public List getProperty();

}
