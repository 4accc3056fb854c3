/*
 * Declares the contract for a types list: a default package name attribute, plus one list that can
 * hold both Measures groups, each with its own Measure list, and Type elements.
 */
package oracle.sysman.cmdb.api.xmlm;

import java.util.List;

public interface TypesT 
{
   
  public void setDefaultPackageName(String value);
  public String getDefaultPackageName();
  
  
  public interface Type 
    extends oracle.sysman.cmdb.api.xmlm.AnyT, javax.xml.bind.Element
  {
  }

  public interface MeasuresType {
    public interface Measure 
    extends oracle.sysman.cmdb.api.xmlm.MeasureT, javax.xml.bind.Element
    {
     }
    List getMeasure();
  }
  
  public interface Measures 
  extends oracle.sysman.cmdb.api.xmlm.TypesT.MeasuresType, javax.xml.bind.Element
  {
  }

  public List getMeasuresAndType(); // heterogeneous: holds both Measures and Type elements
}
