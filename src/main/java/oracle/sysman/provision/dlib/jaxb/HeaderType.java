/*
 * Pairs a header's string value with a separate name, each get/set.
 */
package oracle.sysman.provision.dlib.jaxb;

public interface HeaderType   
{
  public void setValue(String value);
  public String getValue();
  public void setName(String value);
  public String getName();
}
