/*
 * Declares a name string and an AnyCmdbValueType value, each with a setter and getter.
 */
package oracle.sysman.provision.dlib.jaxb;

public interface CmdbClassPropertyType {
  public void setName(String name);

  public String getName();

  public void setValue(AnyCmdbValueType value);

  public AnyCmdbValueType getValue();

}
