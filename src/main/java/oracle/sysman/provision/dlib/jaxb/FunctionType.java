/*
 * Exposes a function's classname and name strings plus localized display name and description,
 * each through a matching getter and setter.
 */
package oracle.sysman.provision.dlib.jaxb;

public interface FunctionType   
{
  public void setClassname(String value);
  public String getClassname();
  public void setName(String value);
  public String getName();
  public void setDisplayName(LocalizedStringType value);
  public LocalizedStringType getDisplayName();
  public void setDescription(LocalizedStringType value);
  public LocalizedStringType getDescription();
}
