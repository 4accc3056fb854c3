/*
 * Holds a reference name and three lists of property overrides: plain, target-list and imported.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

public interface ImportedConfigPropertyOverridesType    
{
  public void setReferenceName(String value);
  public String getReferenceName();
  public List getPropertyOverride();
  public List getTargetListPropertyOverride();
  public List getImportedPropertyOverride();
}
