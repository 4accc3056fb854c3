/*
 * Declares a unit: a float multiplier, a name, and a list of synonym elements, each holding one
 * string value.
 */
package oracle.sysman.cmdb.api.xmlm;

import java.util.List;

public interface UnitT 
{
   
  public void setMultiplier(float value);
  public float getMultiplier();
  public void setName(String value);
  public String getName();
  
  
  public interface Synonym  extends javax.xml.bind.Element{
        void setValue(String value);
        String getValue();
      }

  List getSynonym();
}
