/*
 * The name and value, as strings, of an attribute that a JMX step sets.
 */
package oracle.sysman.provision.dsvc.api.oper;

public interface JMXSetAttribute
{

  public String getAttributeName();

  public void setAttributeName(String pAttributeName);

  public String getAttributeValue();

  public void setAttributeValue(String pAttributeValue);

}
