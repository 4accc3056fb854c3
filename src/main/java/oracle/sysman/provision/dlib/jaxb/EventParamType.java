/*
 * Exposes a single "name" attribute, with no namespace, as a string get/set pair.
 */
package oracle.sysman.provision.dlib.jaxb;

public interface EventParamType
{
  // The attribute accessors
  public void setName(String value);
  public String getName();
}
