/*
 * Declares a value made of a list of class properties.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

public interface CmdbClassValueType {
  public List getProperty();
}
