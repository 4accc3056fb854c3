/*
 * Declares a list value as a list of element entries.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

public interface CmdbListValueType {
  public List getElement();

}
