/*
 * Holds an SNMP OID prefix and the ordered attribute names. EventType.addSNMPSpecification builds
 * each attribute's OID from the prefix and the attribute's position in this list.
 */
package oracle.sysman.core.model.events.evtmodel.metadata;

import java.util.List;

public class SNMPSpecification
{
  private String mSNMPOID = null;
  private List<String> mSNMPAttribList = null;

  public SNMPSpecification(String oid)
  {
    this.mSNMPOID = oid;
  }

  public void addSNMPAttributes(List<String> attribList)
  {
    this.mSNMPAttribList = attribList;
  }

  public String getOIDPrefix()
  {
    return this.mSNMPOID;
  }

  public List<String> getSNMPAttribNameList()
  {
    return this.mSNMPAttribList;
  }
}
