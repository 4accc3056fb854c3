/*
 * Declares a defaultResourceLocation string attribute and a list of directory entries.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

public interface DirectoriesType {
  public void setDefaultResourceLocation( String value);
  public String getDefaultResourceLocation();
  public List getDirectory();
}
