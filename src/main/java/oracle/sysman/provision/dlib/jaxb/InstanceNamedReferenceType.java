/*
 * Contract that adds a name string plus localized displayName and description values to the basic
 * instance reference type.
 */
package oracle.sysman.provision.dlib.jaxb;

public interface InstanceNamedReferenceType extends InstanceBasicReferenceType {

  public void setName(String value);
  public String getName();

  public void setDisplayName(LocalizedStringType value);
  public LocalizedStringType getDisplayName();

  public void setDescription(LocalizedStringType value);
  public LocalizedStringType getDescription();

}
