/*
 * Declares a cmdbTypeName accessor pair and a keyProperty list.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

public interface CmdbInstanceType {
  public void setCmdbTypeName(String cmdb_type_name);

  public String getCmdbTypeName();

  public List getKeyProperty();

}
