/*
 * Contract for one property entry: name and cmdbTypeName attributes plus a single nested value
 * element, set and read as a ConfigPropertyValueType.
 */
package oracle.sysman.provision.dlib.jaxb;

public interface ConfigPropertyClassPropertyType
{
  public void setName(String value);

  public String getName();

  public void setCmdbTypeName(String value);

  public String getCmdbTypeName();

  /**
   * @see ConfigPropertyClassPropertyTypeImpl#setValue
   */
  public void setValue(ConfigPropertyValueType value);

  /**
   * @see ConfigPropertyClassPropertyTypeImpl#setValue
   */
  public ConfigPropertyValueType getValue();

}
